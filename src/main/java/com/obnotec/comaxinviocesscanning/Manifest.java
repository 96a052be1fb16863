package com.obnotec.comaxinviocesscanning;

/**
 * Permission name strings for this package. Each value matches the platform's android.permission
 * constant of the same name.
 */
public final class Manifest {
    public static final class permission {
        /**
         * Allows an application to access the camera.
         */
        public static final String CAMERA = "android.permission.CAMERA";
        /**
         * Allows an application to set the system time.
         */
        public static final String SET_TIME = "android.permission.SET_TIME";
        /**
         * Allows an application to write to external storage.
         */
        public static final String WRITE_EXTERNAL_STORAGE="android.permission.WRITE_EXTERNAL_STORAGE";


    }
}
