/*
 * Reads a department's C, Kod and Nm values from JSON into three strings that cannot be changed
 * after construction, because the setters are private.
 */
package com.obnotec.comaxinviocesscanning.objects;

import org.json.JSONException;
import org.json.JSONObject;

public class Department {
    private String code = null;
    private String kod = null;
    private String name = null;

    /**
     * A missing key makes getString throw JSONException out of the constructor, so no half-filled
     * Department is ever returned.
     */
    public Department(JSONObject department) throws JSONException {
        setCode(department.getString("C"));
        setKod(department.getString("Kod"));
        setName(department.getString("Nm"));
    }

    public String getCode() {
        return code;
    }

    private void setCode(String code) {
        this.code = code;
    }

    public String getKod() {
        return kod;
    }

    private void setKod(String kod) {
        this.kod = kod;
    }

    public String getName() {
        return name;
    }

    private void setName(String name) {
        this.name = name;
    }
}
