package com.ellaTia;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ellaTia";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 10100;
  public static final String VERSION_NAME = "1.1.00";
}
