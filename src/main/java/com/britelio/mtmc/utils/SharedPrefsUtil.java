/*
 * Reads and writes strings in a named private preferences file. Objects are stored by serializing
 * them, Base64-encoding the bytes and saving the text with putValue, and getObject reverses those
 * steps. Failures on either object path are printed and swallowed.
 */
package com.britelio.mtmc.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * SharedPreferences 存取, 对象以 Java 序列化后的 Base64 文本保存
 */
public class SharedPrefsUtil {

	public static SharedPreferences.Editor getEditor(Context context, String name) {
		// Returns a fresh editor each call; its changes are saved only when the caller commits or
		// applies it.
		return context.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
	}

	public static void putValue(Context context, String name, String key, String value) {
		// commit writes to disk synchronously on the calling thread.
		getEditor(context, name).putString(key, value).commit();
	}

	public static String getValue(Context context, String name, String key, String defValue) {
		return context.getSharedPreferences(name, Context.MODE_PRIVATE).getString(key, defValue);
	}

	/**
	 * 保存对象, object 须实现 Serializable
	 */
	public static void putObject(Context context, String name, String key, Object object) {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(bos);
			oos.writeObject(object);
			// Closing the object stream before reading bos flushes its buffered bytes, so the
			// array holds the complete stream.
			oos.close();
			putValue(context, name, key, Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 读取对象, 没有保存过或读取失败时返回 null
	 */
	public static Object getObject(Context context, String name, String key) {
		String value = getValue(context, name, key, null);
		if (value == null) {
			return null;
		}
		try {
			// Text that is not valid Base64 or not a serialized object, such as a plain string
			// saved under the same key with putValue, ends in the catch and yields null.
			ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(value, Base64.DEFAULT)));
			Object object = ois.readObject();
			ois.close();
			return object;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
