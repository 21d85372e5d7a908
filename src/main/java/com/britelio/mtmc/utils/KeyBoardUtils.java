/*
 * Shows or hides the soft keyboard for an EditText through the InputMethodManager.
 */
package com.britelio.mtmc.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 打开或关闭软键盘
 */
public class KeyBoardUtils {

	public static void openKeybord(EditText editText, Context context) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(editText, 0);
		// 输入框还没有焦点时 showSoftInput 不起作用, 所以再强制显示
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
	}

	public static void closeKeybord(EditText editText, Context context) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hiding needs only the field's window token, so the field does not have to hold focus; 0
		// means no extra hide flags.
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}
}
