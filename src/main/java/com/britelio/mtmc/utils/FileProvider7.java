/*
 * Turns a File into a Uri that can be passed to another app, choosing a content Uri or a file Uri
 * by platform level.
 */
package com.britelio.mtmc.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * 文件转 Uri, Android 7.0 及以上用 FileProvider(authority 为 包名.fileprovider)
 */
public class FileProvider7 {

	public static Uri getUriForFile(Context context, File file) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			// The authority must match a FileProvider declared in the manifest, and the file must
			// lie under one of its paths, or getUriForFile throws IllegalArgumentException.
			return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
		}
		return Uri.fromFile(file);
	}
}
