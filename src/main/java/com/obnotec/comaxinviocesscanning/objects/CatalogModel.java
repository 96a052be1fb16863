/*
 * Builds a catalog entry from a server JSON object and holds its code, kod, name, item count,
 * balance and four picture flags. Each key is read in its own try block, so a missing or mistyped
 * key leaves only that field at its default and the other fields still load. hasImage folds the
 * four flags into one answer.
 */
package com.obnotec.comaxinviocesscanning.objects;

import org.json.JSONObject;

public class CatalogModel {
    private Long code;
    private String kod;
    private String name;
    private Long items;
    private Double balance;
    private boolean swPic = false;
    private boolean swPic1 = false;
    private boolean swPic2 = false;
    private boolean swPic3 = false;

    /**
     * The object fields start as null, so any key that fails to read stays null, and callers must
     * allow for that when unboxing.
     */
    public CatalogModel(JSONObject model) {
        code = null;
        kod = null;
        name = null;

        items = null;
        balance = null;

        try {
            // org.json turns a numeric string into a long here; a non-numeric value or a missing
            // key throws, the exception is caught, and code stays null.
            code = model.getLong("C");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            kod = model.getString("Kod");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Unlike the three numbered flags, SwPic is read without a has() check, so when it is
            // absent a stack trace is printed and swPic stays false.
            swPic = model.getBoolean("SwPic");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (model.has("SwPic1"))
                swPic1 = model.getBoolean("SwPic1");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (model.has("SwPic2"))
                swPic2 = model.getBoolean("SwPic2");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (model.has("SwPic3"))
                swPic3 = model.getBoolean("SwPic3");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            name = model.getString("Nm");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            items = model.getLong("Items");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            balance = model.getDouble("Balance");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True when any one flag is set; for example, SwPic false and SwPic2 true gives true.
     */
    public boolean hasImage(){
        return swPic || swPic1 || swPic2 || swPic3;
    }

    public Long getCode() {
        return code;
    }

    public void setCode(Long code) {
        this.code = code;
    }

    public String getKod() {
        return kod;
    }

    public void setKod(String kod) {
        this.kod = kod;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getItems() {
        return items;
    }

    public void setItems(Long items) {
        this.items = items;
    }

    public Double getBalance() {
        return balance;
    }

    public void setBalance(Double balance) {
        this.balance = balance;
    }

    public boolean isSwPic() {
        return swPic;
    }

    public boolean isSwPic1() {
        return swPic1;
    }

    public void setSwPic1(boolean swPic1) {
        this.swPic1 = swPic1;
    }

    public boolean isSwPic2() {
        return swPic2;
    }

    public void setSwPic2(boolean swPic2) {
        this.swPic2 = swPic2;
    }

    public boolean isSwPic3() {
        return swPic3;
    }

    public void setSwPic3(boolean swPic3) {
        this.swPic3 = swPic3;
    }

    public void setSwPic(boolean swPic) {
        this.swPic = swPic;
    }
}
