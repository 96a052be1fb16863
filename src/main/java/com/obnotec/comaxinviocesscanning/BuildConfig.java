package com.obnotec.comaxinviocesscanning;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.ellaTia";
    public static final String BUILD_TYPE = "debug";
    public static final String FLAVOR = "full";
    public static final int VERSION_CODE = 104;
    public static final String VERSION_NAME = "1.0.4  16/03/2021";
}
