/*
 * Holds the login response fields that UniRequest.setupUserData copies into its session statics.
 * parse fills every field from a JSONObject through private setters, so from outside a LoginDTO is
 * filled only through parse. Until parse has run, every getter returns null.
 */
package com.obnotec.comaxinviocesscanning.api.responseDto;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginDTO {
    private String lkc;
    private String swSql;
    private String userC;
    private String userCode;
    private String logC;
    private Integer blockToBuyPrices;
    private Integer blockToSalePrices;
    private Integer aSuper;
    private String userName;

    private void setLkc(String lkc) {
        this.lkc = lkc;
    }

    public String getLkc() {
        return lkc;
    }

    private void setSwSql(String swSql) {
        this.swSql = swSql;
    }

    public String getSwSql() {
        return swSql;
    }

    private void setUserC(String userC) {
        this.userC = userC;
    }

    public String getUserC() {
        return userC;
    }

    private void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getUserCode() {
        return userCode;
    }

    private void setLogC(String logC) {
        this.logC = logC;
    }

    public String getLogC() {
        return logC;
    }

    private void setBlockToBuyPrices(Integer blockToBuyPrices) {
        this.blockToBuyPrices = blockToBuyPrices;
    }

    public Integer getBlockToBuyPrices() {
        return blockToBuyPrices;
    }

    private void setBlockToSalePrices(Integer blockToSalePrices) {
        this.blockToSalePrices = blockToSalePrices;
    }

    public Integer getBlockToSalePrices() {
        return blockToSalePrices;
    }

    private void setSuper(Integer aSuper) {
        this.aSuper = aSuper;
    }

    public Integer getaSuper() {
        return aSuper;
    }

    private void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * Every key is required: getString and getInt throw JSONException when a key is missing, and
     * getInt also throws when a value can't be read as a number. Fields set before a throw keep
     * their values, so a failed parse leaves the object partly filled.
     */
    public void parse(JSONObject result) throws JSONException {
        // getString coerces non-string values, so a numeric LkC arrives as its text, for example
        // 12 becomes "12".
        setLkc(result.getString("LkC"));
        setSwSql(result.getString("SwSQL"));
        setUserC(result.getString("UserC"));
        setUserCode(result.getString("UserCode"));
        setLogC(result.getString("LogC"));

        // getInt coerces and truncates, so "1" gives 1 and 1.9 gives 1. Since it returns a
        // primitive, these three fields are never null after a successful parse.
        setBlockToBuyPrices(result.getInt("SwBlockToBuyPrices"));
        setBlockToSalePrices(result.getInt("SwBlockToSalePrices"));
        setSuper(result.getInt("Super"));

        setUserName(result.getString("UserName"));
    }
}
