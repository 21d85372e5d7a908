/*
 * Builds the camera intent that asks a camera app to write its photo to a given Uri.
 */
package com.britelio.mtmc.utils;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 常用的 Intent
 */
public class IntentCenter {

	/**
	 * 拍照, 照片保存到 output
	 */
	public static Intent getCameraIntent(Uri output) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
		// The grant flags let the camera app write through a content Uri, such as one returned by
		// FileProvider7.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		return intent;
	}
}
