package android.support.v4.app;

import android.app.Activity;

/**
 * Stand-in for the support library's ActivityCompat (support-v4 is not served here).
 */
public class ActivityCompat {

    /**
     * Calls the API 23 method directly; ActivityCompat also serves older versions.
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
