/*
 * Holds one company row in thirteen fields, all of boxed types, so any of them can be null; the
 * type is registered with CompanyEntityDao in DaoSession. Values come in either through the full
 * constructor or through the no-argument constructor followed by setters. They leave through plain
 * getters with no checks or conversion.
 */
package com.obnotec.comaxinviocesscanning.database.entities;

public class CompanyEntity {


    /**
     * Boxed so it can stay null until an id is set.
     */
    private Long id;


    private String name = null;

    private Long code = null;

    /**
     * Stored as a Long; setC assigns it from a parameter whose name differs only in case.
     */
    private Long C = null;

    private Long prt_company = null;


    private String tel = null;


    private Long store = null;

    private String address = null;



    private Double maxCMT;

    private Long terminalMultiLines;

    private Long price;

    private String business;

    private String itemCompanyName;




    public CompanyEntity() {
    }


    /**
     * Parameters follow the field order. code, C, prt_company, store, terminalMultiLines and price
     * are all Long, so two of them passed in swapped order still compile and land in the wrong
     * fields.
     */
    public CompanyEntity(Long id, String name, Long code, Long C, Long prt_company, String tel, Long store, String address, Double maxCMT, Long terminalMultiLines, Long price, String business, String itemCompanyName) {
        this.id = id;
        this.name = name;
        this.code = code;
        this.C = C;
        this.prt_company = prt_company;
        this.tel = tel;
        this.store = store;
        this.address = address;
        this.maxCMT = maxCMT;
        this.terminalMultiLines = terminalMultiLines;
        this.price = price;
        this.business = business;
        this.itemCompanyName = itemCompanyName;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Long getCode() {
        return code;
    }

    public void setCode(Long code) {
        this.code = code;
    }

    /**
     * Returns the boxed value, so unboxing it to long while it is null throws a
     * NullPointerException; the same holds for every getter here.
     */
    public Long getC() {
        return C;
    }

    public void setC(Long c) {
        C = c;
    }


    public Long getPrt_company() {
        return prt_company;
    }

    public void setPrt_company(Long prt_company) {
        this.prt_company = prt_company;
    }

    public Long getStore() {
        return store;
    }

    public void setStore(Long store) {
        this.store = store;
    }

    public void setMaxCMT(Double maxCMT) {
        this.maxCMT = maxCMT;
    }

    public Double getMaxCMT() {
        return maxCMT;
    }

    public void setTerminalMultiLines(Long terminalMultiLines) {
        this.terminalMultiLines = terminalMultiLines;
    }

    public Long getTerminalMultiLines() {
        return terminalMultiLines;
    }

    public void setPrice(Long price) {
        this.price = price;
    }

    public Long getPrice() {
        return price;
    }

    public void setBusiness(String business) {
        this.business = business;
    }

    public String getBusiness() {
        return business;
    }

    public void setItemCompanyName(String itemCompanyName) {
        this.itemCompanyName = itemCompanyName;
    }

    public String getItemCompanyName() {
        return itemCompanyName;
    }

}
