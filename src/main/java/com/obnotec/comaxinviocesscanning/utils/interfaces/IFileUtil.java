/*
 * Declares lookups for the log directory and a media output Uri.
 */
package com.obnotec.comaxinviocesscanning.utils.interfaces;

import android.net.Uri;

import java.io.File;

public interface IFileUtil
{



	File getLogDir();

	Uri getOutputMediaFileUri(int type);

}
