/*
 * Holds the login credentials and device details, and turns them into a UniRequest aimed at the
 * organization login page with the login command. setupRequest builds a fresh request on each
 * call. Since isDemo returns false, the branch taken sends organization, user, password, app name,
 * phone number, device identifier, hardware serial and version code as parameters.
 */
package com.obnotec.comaxinviocesscanning.api.requestDto;

import android.os.Build;

import com.obnotec.comaxinviocesscanning.api.requests.UniRequest;

public class RequestLogin {
    public final String organization;
    public final String username;
    public final String password;
    public final String appName;
    private String mobileNo;
    private String uniqueID;
    private int versionCode;

    private final short taskType = 1;

    private final String url = "Organization/Login.aspx";
    private final String command = "login";
    private final String lang = null;

    public RequestLogin(String organization, String username, String password, String appName, String mobileNo, String uniqueID, int versionCode) {
        this.organization = organization;
        this.username = username;
        this.password = password;
        this.appName = appName;
        this.mobileNo = mobileNo;
        this.uniqueID = uniqueID;
        this.versionCode = versionCode;
    }

    private boolean isDemo() {
        return false;
    }

    public UniRequest setupRequest() {
        final UniRequest ur = new UniRequest(url, command);

        // The demo branch sends only the language parameter, and lang is null here; UniRequest
        // stores a null value as it is.
        if (isDemo()) {
            ur.addLine("SwLang", lang);
        } else {
            ur.addLine("org", organization);
            ur.addLine("username", username);
            ur.addLine("password", password);
            ur.addLine("appName", appName);
            ur.addLine("MobileNo", mobileNo);
            ur.addLine("deviceOpenUDID", uniqueID);
            // The serial is read from the platform when the request is built, not passed in
            // through the constructor.
            ur.addLine("SerialNo", Build.SERIAL);
            // The version code is sent as its decimal text, so 42 becomes "42".
            ur.addLine("CurrVer", String.valueOf(versionCode));
        }

        return ur;
    }

}
