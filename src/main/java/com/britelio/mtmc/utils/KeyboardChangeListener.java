/*
 * Detects the soft keyboard opening and closing from how much of the root view the visible window
 * frame leaves covered after each layout pass. The constructor registers the object on the content
 * view's tree observer; mShowFlag keeps the last reported state, so only changes reach the
 * optional listener.
 */
package com.britelio.mtmc.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 监听软键盘的打开和关闭: 根据页面可见区域的变化判断
 */
public class KeyboardChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {

	private View mContentView;
	private KeyBoardListener mKeyBoardListener;
	/**
	 * Starts false, so layouts with the keyboard closed report nothing until it first opens.
	 */
	private boolean mShowFlag = false;

	public interface KeyBoardListener {
		void onKeyboardChange(boolean isShow, int keyboardHeight);
	}

	public KeyboardChangeListener(Activity activity) {
		mContentView = activity.findViewById(android.R.id.content);
		mContentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
	}

	public void setKeyBoardListener(KeyBoardListener keyBoardListener) {
		this.mKeyBoardListener = keyBoardListener;
	}

	@Override
	public void onGlobalLayout() {
		Rect rect = new Rect();
		mContentView.getWindowVisibleDisplayFrame(rect);
		int screenHeight = mContentView.getRootView().getHeight();
		int keyboardHeight = screenHeight - rect.bottom;
		// 被遮住的高度超过屏幕的四分之一认为键盘已打开
		boolean isShow = keyboardHeight > screenHeight / 4;
		if (isShow != mShowFlag) {
			mShowFlag = isShow;
			if (mKeyBoardListener != null) {
				mKeyBoardListener.onKeyboardChange(isShow, isShow ? keyboardHeight : 0);
			}
		}
	}
}
