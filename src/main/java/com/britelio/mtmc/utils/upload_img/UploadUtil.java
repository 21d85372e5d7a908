/*
 * Sends files to a URL as a multipart/form-data POST over HttpURLConnection and returns the
 * response body as UTF-8 text. post writes one part per map entry, each opened by a random
 * boundary, then reads the status and the body; the singleton holds no state of its own.
 * getSmallBitmap reads an image's bounds first, picks a sample size from them and decodes again
 * with it.
 */
package com.britelio.mtmc.utils.upload_img;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

/**
 * 图片上传: multipart/form-data 提交文件, 返回服务器的响应内容
 */
public class UploadUtil {

	private static final String LINE_END = "\r\n";
	private static final String PREFIX = "--";

	private static UploadUtil mInstance;

	public static synchronized UploadUtil getInstance() {
		if (mInstance == null) {
			mInstance = new UploadUtil();
		}
		return mInstance;
	}

	/**
	 * 上传文件, files 的 key 为表单字段名. 须在子线程调用; 响应码不是 200 时抛出 IOException
	 */
	public String post(String url, Map<String, File> files) throws IOException {
		// A random UUID as the boundary makes it very unlikely that the marker occurs inside the
		// file bytes.
		String boundary = UUID.randomUUID().toString();
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(30 * 1000);
		conn.setReadTimeout(30 * 1000);
		conn.setDoInput(true);
		conn.setDoOutput(true);
		conn.setUseCaches(false);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Charset", "UTF-8");
		// Request properties must all be set before getOutputStream, which starts the request.
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		try {
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			for (Map.Entry<String, File> entry : files.entrySet()) {
				File file = entry.getValue();
				StringBuilder sb = new StringBuilder();
				// Each part is the boundary line, the disposition and type headers, a blank line,
				// the raw file bytes and a CRLF. An empty map sends only the closing --boundary--
				// line.
				sb.append(PREFIX).append(boundary).append(LINE_END);
				sb.append("Content-Disposition: form-data; name=\"").append(entry.getKey())
						.append("\"; filename=\"").append(file.getName()).append("\"").append(LINE_END);
				sb.append("Content-Type: application/octet-stream").append(LINE_END);
				sb.append(LINE_END);
				out.write(sb.toString().getBytes("UTF-8"));
				InputStream is = new FileInputStream(file);
				byte[] buffer = new byte[8192];
				int len;
				try {
					while ((len = is.read(buffer)) != -1) {
						out.write(buffer, 0, len);
					}
				} finally {
					is.close();
				}
				out.write(LINE_END.getBytes("UTF-8"));
			}
			out.write((PREFIX + boundary + PREFIX + LINE_END).getBytes("UTF-8"));
			out.flush();
			// The body must be complete and closed before getResponseCode, which waits for the
			// server's reply.
			out.close();

			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				throw new IOException("upload failed, response code " + code);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream result = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			while ((len = in.read(buffer)) != -1) {
				result.write(buffer, 0, len);
			}
			in.close();
			return result.toString("UTF-8");
		} finally {
			// Runs on every path, including a non-200 status or an exception while writing or
			// reading.
			conn.disconnect();
		}
	}

	/**
	 * 按 480x800 缩小读取图片, 避免大图占用过多内存
	 */
	public static Bitmap getSmallBitmap(String filePath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		// The first decode only fills outWidth and outHeight and allocates no pixels. The second
		// decodes at the chosen sample and returns null if the file cannot be decoded.
		options.inSampleSize = calculateInSampleSize(options, 480, 800);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(filePath, options);
	}

	private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int height = options.outHeight;
		int width = options.outWidth;
		int inSampleSize = 1;
		if (height > reqHeight || width > reqWidth) {
			int heightRatio = Math.round((float) height / (float) reqHeight);
			int widthRatio = Math.round((float) width / (float) reqWidth);
			// The smaller rounded ratio wins: a 3000x4000 image gives a width ratio of round(6.25)
			// = 6 and a height ratio of 5, so 5 is used. Ratios below 1.5 round to 1, and the
			// image then decodes at full size.
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		return inSampleSize;
	}
}
