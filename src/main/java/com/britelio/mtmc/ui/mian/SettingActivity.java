/*
 * Settings screen that requests the server's version record as soon as it is created and shows the
 * update label when the server's version code is higher than the installed one. initData sends the
 * request through DataRequest.formRequest, and the reply comes back to onCompleteSucess, which
 * stores the parsed VersionBean in bena. checkUpdateVersion reuses that stored record, so tapping
 * check-update before the reply has been parsed does nothing. The other rows clear the cache, dial
 * the support number, open the usage agreement, or erase the "session" preferences and return to
 * MainActivity.
 */
package com.britelio.mtmc.ui.mian;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.britelio.mtmc.R;
import com.britelio.mtmc.base.AppUrl;
import com.britelio.mtmc.base.BaseActivity;
import com.britelio.mtmc.bean.VersionBean;
import com.britelio.mtmc.utils.DataCleanManager;
import com.britelio.mtmc.utils.DataRequest;
import com.britelio.mtmc.utils.SharedPrefsUtil;
import com.britelio.mtmc.utils.VersionUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 常用设置页面
 */

public class SettingActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout llCheckUpdate;// 检查更新
	private Button btExitApp;// 退出账号
	private TextView tvCallPhone;// 客服电话
	private TextView tvShowCaChe;// 显示缓存大小
	private TextView tvIsUpdate;// 是否像要更新
	private TextView tvShiyongXieyi;// 使用协议
	/**
	 * Set only by onCompleteSucess, and stays null until a reply with a "version" object has been
	 * parsed.
	 */
	VersionBean bena;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		initView();
		// Runs after initView because the reply callback writes to tvIsUpdate, which initView
		// assigns.
		initData() ;
		
	}
	

	private void initData() {
		// Sends no parameters and request type 0. formRequest casts this activity to
		// CompleteListener, so the reply arrives at onCompleteSucess below.
		DataRequest.formRequest(this,AppUrl.GET_VERSION,null,0) ;
	
		
	}


	@Override
	public void onCompleteSucess(JSONObject result, int requestType) {
		super.onCompleteSucess(result, requestType);
		JSONObject jVersion = null ;
		try {
			// A reply without a "version" object returns early, which leaves bena null and makes
			// check-update silent.
			jVersion = result.getJSONObject("version") ;
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		 bena = new Gson().fromJson(jVersion.toString(), VersionBean.class);
		// The version string must be a plain integer, or parseInt throws. For example, a server
		// value "12" against an installed code of 11 shows the label.
		int  serviceVersionCode = Integer.parseInt(bena.getVersion() ) ;
		int currentVersion = VersionUtils.getVersionCode(SettingActivity.this);
		if (serviceVersionCode > currentVersion) {
			tvIsUpdate.setVisibility(View.VISIBLE);

		} 
	}


	/**
	 * 检查更新
	 */
	private void checkUpdateVersion() {
		// Repeats the comparison on the cached record rather than sending a new request.
		if(bena!=null){
		int  serviceVersionCode = Integer.parseInt(bena.getVersion() ) ;
		int currentVersion = VersionUtils.getVersionCode(SettingActivity.this);
		if (serviceVersionCode > currentVersion) {
			tvIsUpdate.setVisibility(View.VISIBLE);
			String path = bena.getUrl() ;
			Log.e("version","--------path----"+ path);
			String name = bena.getTitle() ;
			ShowUpdateDialog(path,name);
			
		} else {
			showMsg(this,"现在已是最新版本");
		}
		}
	}

	/**
	 * The second argument is only displayed after the "最新版本：" prefix, and the caller passes the
	 * title.
	 */
	protected void ShowUpdateDialog(final String  path ,String vcode) {
		// 弹出对话框
		final Dialog dialog = new Dialog(this, R.style.myDialogTheme);
		View view = LayoutInflater.from(this).inflate(
				R.layout.dialog_is_updatev, null);
		
		TextView tvCode = (TextView) view.findViewById(R.id.tv_show_newvc);
		tvCode.setText("最新版本："+vcode);
		Button tvUp = (Button) view.findViewById(R.id.bt_srue_up);
		Button tvnotUp = (Button) view.findViewById(R.id.bt_not_up);
		tvUp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			// Starts the download with the record's URL, then closes the dialog; the other button
			// only closes it.
			VersionUtils.downLoadApk(path,SettingActivity.this) ;
				dialog.dismiss();
			}
		});
		tvnotUp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});
		dialog.setContentView(view);
		// Applied after setContentView so the dialog spans the full screen width.
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		dialog.show();

	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		tvTitle = (TextView) findViewById(R.id.tv_title);
		setTitle("常用设置");
		ivReturn = (ImageView) findViewById(R.id.iv_return);
		ivReturn.setOnClickListener(this);
		tvRightBtn = (TextView) findViewById(R.id.tv_right_button);
		tvRightBtn.setVisibility(View.GONE);
		llCheckUpdate = (LinearLayout) findViewById(R.id.ll_check_update);
		llCheckUpdate.setOnClickListener(this);
		btExitApp = (Button) findViewById(R.id.bt_set_exitapp);
		btExitApp.setOnClickListener(this);
		tvCallPhone = (TextView) findViewById(R.id.tv_show_phone);
		tvCallPhone.setOnClickListener(this);
		tvShowCaChe = (TextView) findViewById(R.id.tv_show_chache);
		tvShowCaChe.setOnClickListener(this);
		tvIsUpdate = (TextView) findViewById(R.id.tv_is_up);
		// If reading the size throws, the label is set to null, which shows as empty text.
		String chache = null;
		try {
			chache = DataCleanManager.getTotalCacheSize(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		tvShowCaChe.setText(chache);
		tvShiyongXieyi = (TextView) findViewById(R.id.tv_set_shiyongxieyi) ;
		tvShiyongXieyi.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.iv_return:// 返回按钮
			finish();
			break;
		case R.id.tv_set_shiyongxieyi:// 使用协议
			Intent inte = new Intent() ;
			inte.setClass(this, SyxyActivity.class);
			startActivity(inte);
			break;
		case R.id.tv_show_chache:// 缓存显示栏
			// Clears the cache first and then reads the size again, so the label shows what is
			// left after clearing.
			DataCleanManager.clearAllCache(getApplicationContext());
			String cleanDown = null;
			try {
				cleanDown = DataCleanManager.getTotalCacheSize(this);
			} catch (Exception e) {
				e.printStackTrace();
			}
			tvShowCaChe.setText(cleanDown);
			// A duration of 0 is Toast.LENGTH_SHORT.
			Toast.makeText(this, "缓存已清空", 0).show();
			break;
		case R.id.ll_check_update:// 检查更新按钮
			checkUpdateVersion();

			break;
		case R.id.tv_show_phone:// 客户电话
			intent.setAction("android.intent.action.DIAL");
			intent.setData(Uri.parse("tel:400-000-0000"));
			startActivity(intent);
			break;
		case R.id.bt_set_exitapp:// 退出应用
			// commit writes synchronously, so the stored session is already empty before
			// MainActivity is started.
			SharedPrefsUtil.getEditor(this, "session").clear().commit();// 删除保存的用户信息
			intent.setClass(this,MainActivity.class) ;
			// CLEAR_TOP removes any activities above an existing MainActivity in the task.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP) ;
			startActivity(intent);
			finish() ;
			break;
		}

	}
}
