/*
 * Measures and empties the app's internal cache directory and, when external storage is mounted,
 * the external one too. getFolderSize sums file lengths recursively and getFormatSize turns the
 * total into text; clearing walks the same trees with deleteDir.
 */
package com.britelio.mtmc.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * 应用缓存(内部和外部缓存目录)的大小和清除
 */
public class DataCleanManager {

	public static String getTotalCacheSize(Context context) throws Exception {
		long size = getFolderSize(context.getCacheDir());
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			size += getFolderSize(context.getExternalCacheDir());
		}
		return getFormatSize(size);
	}

	public static void clearAllCache(Context context) {
		deleteDir(context.getCacheDir());
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			deleteDir(context.getExternalCacheDir());
		}
	}

	/**
	 * 删除目录下的所有文件, 目录本身保留
	 */
	private static void deleteDir(File dir) {
		if (dir == null || !dir.isDirectory()) {
			return;
		}
		for (File file : dir.listFiles()) {
			if (file.isDirectory()) {
				// A directory's children go first because File.delete fails on a directory that
				// still has entries.
				deleteDir(file);
			}
			file.delete();
		}
	}

	private static long getFolderSize(File file) {
		if (file == null || !file.exists()) {
			// A null directory, which getExternalCacheDir can return, or a missing path counts as
			// zero bytes.
			return 0;
		}
		if (!file.isDirectory()) {
			return file.length();
		}
		long size = 0;
		for (File child : file.listFiles()) {
			size += getFolderSize(child);
		}
		return size;
	}

	/**
	 * 字节数转 B/KB/MB/GB, 保留两位小数
	 */
	private static String getFormatSize(double size) {
		String[] units = {"B", "KB", "MB", "GB"};
		int i = 0;
		// Divides by 1024 until the value is below 1024 or the unit is GB: 1536 bytes gives 1.5
		// and prints as 1.50KB, while 1024 GB and more stay in GB.
		while (size >= 1024 && i < units.length - 1) {
			size = size / 1024;
			i++;
		}
		return new BigDecimal(size).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + units[i];
	}
}
