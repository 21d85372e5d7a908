/*
 * CountDownTimer that disables a button and shows the remaining seconds on each tick, then
 * restores the button's text, size, background and clickability when it finishes. The caller has
 * to call start().
 */
package com.britelio.mtmc.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.Button;

import com.britelio.mtmc.R;

public class TimeCountUtil  extends CountDownTimer {
	private Button btn;
	private Activity mActivity;

	/**
	 * 该方法的第一个参数是剩余的总时间，第二个参数是时间间隔 当实现这个方法是，传入的参数是多少，则每隔多少毫秒进行一次重新回调
	 * 
	 * @param millisInFuture
	 *            表示以毫秒为单位，倒计时的总数，例如 60000 表示一分钟
	 * @param countDownInterval
	 *            表示 间隔 多少毫秒 调用一次 onTick() 方法 例如： 1000 表示每一秒 调用一次 onTick() 方法
	 */
	public TimeCountUtil(Activity mActivity, long millisInFuture,
			long countDownInterval, Button btn) {
		super(millisInFuture, countDownInterval);
		this.mActivity = mActivity;
		this.btn = btn;
	}

	@SuppressLint("NewApi")
	@Override
	public void onTick(long millisUntilFinished) {
		btn.setClickable(false); // 设置不可点击
		// Integer division truncates, so 59500 ms is shown as "59秒后重新发送".
		btn.setText(millisUntilFinished / 1000 + "秒后重新发送"); // 设置倒计时时间
		btn.setBackground(mActivity.getResources().getDrawable(R.drawable.code_un_bt));

		Spannable span = new SpannableString(btn.getText().toString());
		// 将下标0到2（不包括结束位置）的字符设为红色

		span.setSpan(new ForegroundColorSpan(Color.RED), 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

		btn.setText(span);
		btn.setTextSize(12);
	}

	@SuppressLint("NewApi")
	@Override
	public void onFinish() {
		// Sets the retry text and makes the button clickable again.
		btn.setText("重新获取");
		btn.setTextSize(14);
		btn.setClickable(true);// 重新获得点击
		btn.setBackground(mActivity.getResources().getDrawable(R.drawable.bt_huang_bg));
	}
}
