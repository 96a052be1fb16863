package com.obnotec.comaxinviocesscanning.ui.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

/**
 * Reads a captured photo for display.
 */
public class BitmapUtil {

    /**
     * The photo at a file Uri, or null when there is none or it is not an image.
     */
    public static Bitmap getBitmap(Context context, Uri uri) {
        // Only the path part of the Uri is read, so only file Uris work. decodeFile gives null for
        // a missing file or one it cannot decode.
        return uri == null ? null : BitmapFactory.decodeFile(uri.getPath());
    }
}
