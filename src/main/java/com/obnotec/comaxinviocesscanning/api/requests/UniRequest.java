/*
 * Builds an HTTP request description made of a target URL, a header map and a parameter map, and
 * holds the logged-in user's session values as static state. setupUserData copies a parsed
 * LoginDTO into the statics. After that, createBasic and createBasicUser add the session keys to
 * each new request, and isNotLogged reports whether the needed fields are filled. Each constructor
 * adds the same device header and device-type parameter. Each also prefixes a base URL from
 * ServerChooser, except the Boolean overload, which takes the URL as given. Senders read the maps
 * through the package-private getters.
 */
package com.obnotec.comaxinviocesscanning.api.requests;

import com.obnotec.comaxinviocesscanning.InvoicesScanningApplication;
import com.obnotec.comaxinviocesscanning.api.responseDto.LoginDTO;
import com.obnotec.comaxinviocesscanning.objects.Project;
import com.obnotec.comaxinviocesscanning.utils.Cache;
import com.obnotec.comaxinviocesscanning.utils.TextUtils;

import java.util.HashMap;

public class UniRequest {
    public static final String DEVICE = "Mesofon_Android";

    // User data.
    public static String LkC = "";
    public static String SwSQL = "";
    public static String UserC = "";
    public static String UserCode = "";
    public static String LogC = "";

    // User properties.
    public static Integer Super = 0;
    private static Integer SwBlockToBuyPrices = 0;
    private static Integer SwBlockToSalePrices = 0;
    public static String UserName = "";

    public static String dep = null;
    public static String agent = null;

    public static Project project;

    private static final boolean[][] access;

    static {
        access = new boolean[9][10];

        for (int i = 0; i < access.length; i++) {
            for (int j = 0; j < access.length; j++) {
                access[i][j] = false;
            }
        }
    }

    /**
     * This is taken from the application instance at construction, so the application must exist
     * before any request is built.
     */
    public final String userAgent;
    private String url = null;
    private HashMap<String, String> mHeadersMap;
    private HashMap<String, String> mParamsMap;

    public UniRequest(String table) {
        this.url = ServerChooser.getUrl() + table;
        this.userAgent = InvoicesScanningApplication.getInstance().getUserAgent();
        addHeader("Device", "Ipad");
        addLine("DeviceType", DEVICE);
    }

    public UniRequest(String table, String command) {
        this.url = ServerChooser.getUrl() + table;
        this.userAgent = InvoicesScanningApplication.getInstance().getUserAgent();
        addHeader("Device", "Ipad");
        addLine("DeviceType", DEVICE);
        addParameter("cmd", command);
    }

    /**
     * The Boolean's value has no effect; choosing this overload makes table the complete URL, with
     * no ServerChooser prefix.
     */
    public UniRequest(String table, String command, Boolean Swurl) {
        this.url = table;
        this.userAgent = InvoicesScanningApplication.getInstance().getUserAgent();
        addHeader("Device", "Ipad");
        addLine("DeviceType", DEVICE);
        addParameter("cmd", command);
    }

    /**
     * Because this constructor is private, within this class only createRamiProcurementBasic
     * reaches the rami base URL, and it adds cmd itself.
     */
    private UniRequest(String table, boolean isRami) {
        if (isRami) {
            this.url = ServerChooser.getRamiUrl() + table;
        } else {
            this.url = ServerChooser.getUrl() + table;
        }

        this.userAgent = InvoicesScanningApplication.getInstance().getUserAgent();
        addHeader("Device", "Ipad");
        addLine("DeviceType", DEVICE);
    }

    public static boolean isNoBranch() {
        return Cache.getInstance().getBranch() == null;
    }

    private void addHeader(String name, String value) {
        // A null name is dropped silently, and a repeated name replaces the earlier value.
        if (name == null) {
            return;
        }

        if (mHeadersMap == null) {
            mHeadersMap = new HashMap<>();
        }

        mHeadersMap.put(name, value);
    }

    private void addParameter(String name, String value) {
        if (name == null) {
            return;
        }

        if (mParamsMap == null) {
            mParamsMap = new HashMap<>();
        }

        // Null values are stored as they are, so addLine("SwLang", null) still puts the key in the
        // map.
        mParamsMap.put(name, value);
    }

    /**
     * Each constructor adds one header and one parameter, so both maps are non-null once an
     * instance exists.
     */
    HashMap<String, String> getHttpHeadersMap() {
        return mHeadersMap;
    }

    HashMap<String, String> getHttpParamsMap() {
        return mParamsMap;
    }

    String getUrl() {
        return url;
    }

    public void addLine(String key, String value) {
        addParameter(key, value);
    }

    public static boolean isNotLogged() {
        // Missing any one of the three values counts as not logged in; UserCode and LogC are not
        // checked.
        return TextUtils.isEmpty(LkC) || TextUtils.isEmpty(SwSQL) || TextUtils.isEmpty(UserC);
    }

    public static UniRequest createBasic(String url, String command) {
        UniRequest ur = new UniRequest(url, command);

        // Session values are read when the request is built, so a later setupUserData affects only
        // requests built after it.
        ur.addLine("Lk", LkC);
        ur.addLine("SwSQL", SwSQL);

        return ur;
    }

    public static UniRequest createRamiProcurementBasic(String url, String command) {
        UniRequest ur = new UniRequest(url, true);

        ur.addParameter("cmd", command);
        ur.addLine("Lk", LkC);
        ur.addLine("SwSQL", SwSQL);

        return ur;
    }

    public static UniRequest createBasicUser(String url, String command) {
        UniRequest ur = createBasic(url, command);

        ur.addLine("UserC", UserC);

        return ur;
    }

    public static void setupUserData(LoginDTO result) {
        // Every session static is overwritten, so a second login fully replaces the first user's
        // values.
        LkC = result.getLkc();
        SwSQL = result.getSwSql();
        UserC = result.getUserC();
        UserCode = result.getUserCode();
        LogC = result.getLogC();

        SwBlockToBuyPrices = result.getBlockToBuyPrices();
        SwBlockToSalePrices = result.getBlockToSalePrices();
        Super = result.getaSuper();

        UserName = result.getUserName();
    }

    /**
     * The flag counts as set only when it equals exactly 1, so 0 or 2 read as false. Comparing
     * with 1 unboxes Super, which must therefore not be null.
     */
    public static boolean isSuper() {
        return 1 == UniRequest.Super;
    }

    public static boolean isBlockToBuyPrices() {
        return 1 == SwBlockToBuyPrices;
    }

    public static boolean isBlockToSalePrices() {
        return 1 == SwBlockToSalePrices;
    }
}
