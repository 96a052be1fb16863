package com.obnotec.comaxinviocesscanning.utils;

import android.net.Uri;
import android.os.Environment;

import com.obnotec.comaxinviocesscanning.utils.interfaces.IFileUtil;
import com.obnotec.comaxinviocesscanning.utils.logging.FileUtils;

import java.io.File;
import java.util.Date;

/**
 * Where the log files and the captured photos go.
 */
public class FileUtil implements IFileUtil {
    public static final int MEDIA_TYPE_IMAGE = 1;

    @Override
    public File getLogDir() {
        // The folder is not created here.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), FileUtils.LOG_FOLDER);
    }

    /**
     * A new file for the camera to write; type MEDIA_TYPE_IMAGE gives a JPEG under Pictures.
     */
    @Override
    public Uri getOutputMediaFileUri(int type) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The result is ignored; mkdirs also returns false when the folder already exists.
        dir.mkdirs();
        // The name comes from the current time. A type other than MEDIA_TYPE_IMAGE gets no
        // extension.
        String name = "IMG_" + Formatter.getFileTimeStamp(new Date()) + (type == MEDIA_TYPE_IMAGE ? ".jpg" : "");
        return Uri.fromFile(new File(dir, name));
    }
}
