package com.obnotec.comaxinviocesscanning.database.entities;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A company the user may pick, as the server's companies table lists it; mapped by
 * CategoryEntityDao.
 */
public class CategoryEntity {
    /**
     * Local row key; parse never sets it, so it stays null until an insert fills it.
     */
    private Long id;
    private String C;
    private String Code;
    private String Name;

    public CategoryEntity() {
    }

    public CategoryEntity(Long id, String C, String Code, String Name) {
        this.id = id;
        this.C = C;
        this.Code = Code;
        this.Name = Name;
    }

    /**
     * Reads one row of the server's table: C (key), Kod (code) and Nm (name).
     */
    public void parse(JSONObject row) throws JSONException {
        // getString throws JSONException when a key is missing or null; fields read before that
        // one keep their new values.
        C = row.getString("C");
        Code = row.getString("Kod");
        Name = row.getString("Nm");
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getC() {
        return C;
    }

    public void setC(String C) {
        this.C = C;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String Code) {
        this.Code = Code;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }
}
