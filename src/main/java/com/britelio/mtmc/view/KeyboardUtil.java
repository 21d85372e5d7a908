/*
 * Drives a custom KeyboardView for typing a plate number into one EditText. It starts on the
 * province keyboard, inserts each key's character at the cursor, and swaps to the letter and
 * number keyboard once a character is entered on the province one. Delete removes the character
 * before the cursor, done hides the view, and showChinese brings back the province keyboard and
 * shows the view.
 */
package com.britelio.mtmc.view;

import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import com.britelio.mtmc.R;

/**
 * 车牌号键盘：先用省份简称键盘输入第一个字，之后换成字母数字键盘，按键直接写入 EditText
 */
public class KeyboardUtil {

    private KeyboardView keyboardView;
    private Keyboard provinceKeyboard;// 省份简称键盘
    private Keyboard letterKeyboard;// 字母数字键盘
    private EditText ed;

    /**
     * The activity is accepted for the callers' sake; the keyboards are built from the context.
     */
    public KeyboardUtil(Activity act, Context ctx, EditText edit, KeyboardView keyboardView) {
        this.ed = edit;
        this.keyboardView = keyboardView;
        provinceKeyboard = new Keyboard(ctx, R.xml.province_abbreviation);
        letterKeyboard = new Keyboard(ctx, R.xml.number_or_letters);
        keyboardView.setKeyboard(provinceKeyboard);
        keyboardView.setEnabled(true);
        keyboardView.setPreviewEnabled(false);
        // listener is a field initializer, so it is already set when the constructor body runs,
        // even though it is declared below.
        keyboardView.setOnKeyboardActionListener(listener);
    }

    private KeyboardView.OnKeyboardActionListener listener = new KeyboardView.OnKeyboardActionListener() {

        /**
         * Keys without codes in the XML send their label's character. Text is inserted at the
         * cursor, or appended when the field has none.
         */
        @Override
        public void onKey(int primaryCode, int[] keyCodes) {
            Editable editable = ed.getText();
            int start = ed.getSelectionStart();
            if (start < 0) {
                start = editable.length();
            }
            if (primaryCode == Keyboard.KEYCODE_DELETE) {
                // With the cursor at the start there is nothing before it, so delete does nothing.
                if (start > 0) {
                    editable.delete(start - 1, start);
                }
            } else if (primaryCode == Keyboard.KEYCODE_DONE) {
                hideKeyboard();
            } else {
                // The code is cast to one char, so each key adds a single UTF-16 unit.
                editable.insert(start, Character.toString((char) primaryCode));
                // 省份简称之后输入字母和数字
                if (keyboardView.getKeyboard() == provinceKeyboard) {
                    keyboardView.setKeyboard(letterKeyboard);
                }
            }
        }

        // Only onKey acts; the remaining callbacks are required by the interface and left empty.
        @Override
        public void onPress(int primaryCode) {
        }

        @Override
        public void onRelease(int primaryCode) {
        }

        @Override
        public void onText(CharSequence text) {
        }

        @Override
        public void swipeLeft() {
        }

        @Override
        public void swipeRight() {
        }

        @Override
        public void swipeDown() {
        }

        @Override
        public void swipeUp() {
        }
    };

    /**
     * 显示省份简称键盘
     */
    public void showChinese() {
        keyboardView.setKeyboard(provinceKeyboard);
        keyboardView.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard() {
        if (keyboardView.getVisibility() == View.VISIBLE) {
            keyboardView.setVisibility(View.GONE);
        }
    }
}
