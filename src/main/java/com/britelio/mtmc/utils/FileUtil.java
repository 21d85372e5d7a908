/*
 * Holds the image directory path under the app's internal files directory and creates that
 * directory on demand.
 */
package com.britelio.mtmc.utils;

import com.britelio.mtmc.base.App;

import java.io.File;

/**
 * 应用内的文件目录
 */
public class FileUtil {

	/**
	 * 拍照图片目录(应用私有目录, 通过 FileProvider7 交给相机)
	 */
	public static String PATH_IMAGE = App.getContextApp().getFilesDir().getAbsolutePath() + "/image";

	/**
	 * 创建不存在的目录
	 */
	public static void initDirs() {
		File dir = new File(PATH_IMAGE);
		if (!dir.exists()) {
			dir.mkdirs();
		}
	}
}
