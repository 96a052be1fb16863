/*
 * Picks the server base URL that requests prefix to their page paths, driven by a compile-time
 * mode constant.
 */
package com.obnotec.comaxinviocesscanning.api.requests;

class ServerChooser {
    private static final short mode = 1; // 1 - ISRAEL; 0 - MOLDOVA
    private static final short MOLDOVA = 0;
    private static final short ISRAEL = 1;

    public static final String url_rami = "https://ws-procurement.example/";

    private static final String url_israel = "https://ws-primary.example/";
    private static final String url_moldova = "https://ws-secondary.example/";

    static String getUrl() {
        // With mode 1, this always returns the primary address.
        return (mode == ISRAEL ? url_israel : url_moldova);
    }

    static String getRamiUrl() {
        // The rami address is used only in ISRAEL mode; MOLDOVA mode falls back to the same
        // address as getUrl.
        return (mode == ISRAEL ? url_rami : url_moldova);
    }
}
