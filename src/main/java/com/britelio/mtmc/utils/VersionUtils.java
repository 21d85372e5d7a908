/*
 * Reads the installed package's versionCode and hands an APK download to the system
 * DownloadManager.
 */
package com.britelio.mtmc.utils;

import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * 版本号和新版本下载
 */
public class VersionUtils {

	/**
	 * 当前应用的 versionCode
	 */
	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * 用系统下载管理器下载安装包, 下载完成后点通知栏安装
	 */
	public static void downLoadApk(String url, Context context) {
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		// The APK MIME type lets the finished download be opened by the package installer.
		request.setMimeType("application/vnd.android.package-archive");
		DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		// enqueue returns the download id, which is not kept, so the download cannot be tracked or
		// cancelled from here.
		manager.enqueue(request);
	}
}
