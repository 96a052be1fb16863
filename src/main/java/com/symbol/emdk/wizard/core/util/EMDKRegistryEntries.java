/*
 * Reads the uninstall entry of the EMDK for Android install from the 32-bit view of the Windows
 * registry, one value per getter. Each getter queries the registry through WindowsReqistry, stores
 * the answer in its matching public static field and returns it. A missing value or a failed query
 * becomes an empty string.
 */
package com.symbol.emdk.wizard.core.util;

public class EMDKRegistryEntries {

    private static final String VER_KEY = "\"HKLM\\SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\EMDK for Android\"";
    private static final String UNINSTALL_STRING = "UninstallString";
    private static final String DISPLAY_NAME = "DisplayName";
    private static final String VER_MAJOR = "VersionMajor";
    private static final String VER_MINOR = "VersionMinor";

    /**
     * Each field holds the result of the latest call to its getter. It stays empty until that
     * getter runs, and no getter reads it back.
     */
    public static String UNINSTALL_STRING_VALUE = "";
    public static String DISPLAY_NAME_VALUE = "";
    public static String VER_MAJOR_VALUE = "";
    public static String VER_MINOR_VALUE = "";

    public static String getUninstallString() {
        UNINSTALL_STRING_VALUE = WindowsReqistry.readString(
                VER_KEY, UNINSTALL_STRING, WindowsReqistry.KEY_32);
        UNINSTALL_STRING_VALUE = (UNINSTALL_STRING_VALUE == null) ? "" : UNINSTALL_STRING_VALUE;
        return UNINSTALL_STRING_VALUE;
    }

    public static String getDisplayName() {
        DISPLAY_NAME_VALUE = WindowsReqistry.readString(
            VER_KEY, DISPLAY_NAME, WindowsReqistry.KEY_32);
        DISPLAY_NAME_VALUE = (DISPLAY_NAME_VALUE == null) ? "" : DISPLAY_NAME_VALUE;
        return DISPLAY_NAME_VALUE;
    }

    public static String getVersionMajor() {
        // readDWord returns the value in base 10, so a stored 0x0a comes back as "10".
        VER_MAJOR_VALUE = WindowsReqistry.readDWord(
            VER_KEY, VER_MAJOR, WindowsReqistry.KEY_32);
        VER_MAJOR_VALUE = (VER_MAJOR_VALUE == null) ? "" : VER_MAJOR_VALUE;
        return VER_MAJOR_VALUE;
    }

    public static String getVersionMinor() {
        VER_MINOR_VALUE = WindowsReqistry.readDWord(
            VER_KEY, VER_MINOR, WindowsReqistry.KEY_32);
        VER_MINOR_VALUE = (VER_MINOR_VALUE == null) ? "" : VER_MINOR_VALUE;
        return VER_MINOR_VALUE;
    }
}
