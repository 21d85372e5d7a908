/*
 * Formats millisecond timestamps and Date values as text in fixed patterns, and opens a date
 * picker that writes its choice back to a TextView through showData. Each call builds a new
 * SimpleDateFormat, which uses the device's default time zone and locale.
 */
package com.britelio.mtmc.utils;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Paint;
import android.widget.DatePicker;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期格式化、选择日期等常用方法
 */
public class BaseUtils {

	/**
	 * 毫秒转 yyyy-MM-dd
	 */
	public static String dateUtile(long time) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
	}

	public static String dateUtile(String time) {
		// Long.parseLong throws NumberFormatException for text that is not a plain decimal number,
		// and that exception reaches the caller.
		return dateUtile(Long.parseLong(time));
	}

	/**
	 * 毫秒转 yyyy-MM-dd HH:mm
	 */
	public static String dateUtiles(long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
	}

	public static String dateUtiles(String time) {
		return dateUtiles(Long.parseLong(time));
	}

	/**
	 * 毫秒转 yyyy-MM-dd HH:mm:ss
	 */
	public static String dateU(long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
	}

	/**
	 * 日期转 yyyy-MM-dd
	 */
	public static String showData(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd").format(date);
	}

	/**
	 * 弹出日期选择框, 选中的日期以 yyyy-MM-dd 写入 textView
	 */
	public static void choiceDate(Context context, String title, final TextView textView) {
		// The picker opens on today's date.
		Calendar cal = Calendar.getInstance();
		DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
				Calendar selected = Calendar.getInstance();
				// The picker's month is zero-based like Calendar's, so it is passed on unchanged:
				// a picked March arrives as 2 and prints as 03. Hour and minute stay those of the
				// current time, and the date-only format drops them.
				selected.set(year, month, dayOfMonth);
				textView.setText(showData(selected.getTime()));
			}
		}, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
		dialog.setTitle(title);
		dialog.show();
	}

	/**
	 * 文字加删除线(原价)
	 */
	public static void addLine(TextView textView) {
		// setFlags replaces the paint's whole flag set, so any other flag set earlier is cleared.
		textView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
	}
}
