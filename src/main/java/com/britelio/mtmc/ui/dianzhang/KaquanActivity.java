/*
 * Loads the coupons available to the current store and returns the adapter's list to the calling
 * screen. onCreate fetches user info, creates the list and adapter, posts the inherited stId as
 * request type 0, and then binds the views. The response is parsed with Gson and handed to the
 * adapter. The confirm button sends the adapter's data back under "kaquan_nub" with RESULT_OK.
 */
package com.britelio.mtmc.ui.dianzhang;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.britelio.mtmc.R;
import com.britelio.mtmc.adapter.KaquanAdapter;
import com.britelio.mtmc.base.AppUrl;
import com.britelio.mtmc.base.BaseActivity;
import com.britelio.mtmc.bean.KaquanBean;
import com.britelio.mtmc.utils.DataRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会员卡设置优惠券
 */

public class KaquanActivity extends BaseActivity implements View.OnClickListener {

	private ListView lvKaquan;
	private KaquanAdapter kqAdapter;
	private ArrayList<KaquanBean> mKaquanData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kaquan);
		// This runs before initData, which reads the inherited stId into the request parameters.
		getCurrentUserInfo(true);
		mKaquanData = new ArrayList<KaquanBean>();
		kqAdapter = new KaquanAdapter(this, mKaquanData);
		// The request is sent before the views are bound; this works because the adapter already
		// exists and the reply arrives later through the callback.
		initData();
		initView();
	}

	private void initView() {
		tvTitle = (TextView) findViewById(R.id.tv_title);
		setTitle("赠送优惠券");
		ivReturn = (ImageView) findViewById(R.id.iv_return);
		ivReturn.setOnClickListener(this);
		tvRightBtn = (TextView) findViewById(R.id.tv_right_button);
		tvRightBtn.setText("确定");
		tvRightBtn.setOnClickListener(this);

		lvKaquan = (ListView) findViewById(R.id.lv_kaquan_list);
		lvKaquan.setAdapter(kqAdapter);

	}

	private void initData() {
		Map<String, String> mParams = new HashMap<String, String>();
		mParams.put("stId", String.valueOf(stId));
		DataRequest.formRequest(this, AppUrl.ADD_YOUHUIQUAN, mParams, 0);
	}

	@Override
	public void onCompleteSucess(JSONObject result, int requestType) {
		super.onCompleteSucess(result, requestType);
		Log.e("TAG", "--卡券详情----" + result.toString());
		if (requestType == 0) {
			try {
				Boolean state = result.getBoolean("success");
				if (state) {
					JSONArray jArray = result.getJSONArray("KJList");
					Gson gson = new Gson();
					// mKaquanData is replaced by the list Gson creates, and setmKaquanData hands
					// that new reference to the adapter.
					mKaquanData = (ArrayList<KaquanBean>) gson.fromJson(jArray.toString(), new TypeToken<List<KaquanBean>>(){}.getType());
					kqAdapter.setmKaquanData(mKaquanData);
					kqAdapter.notifyDataSetChanged();
				} else {
					// When success is false, a message is shown; a JSONException is only printed
					// and leaves the list unchanged.
					showMsg(KaquanActivity.this, "数据获取异常");
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_return:
			finish();
			break;
		// The back arrow finishes without setting a result, so the caller receives
		// RESULT_CANCELED. Only this button returns data.
		case R.id.tv_right_button:
			Intent intent = new Intent();
			// This sends whatever list the adapter currently holds, so any choices recorded in the
			// adapter travel back to the caller.
			intent.putExtra("kaquan_nub", kqAdapter.getmKaquanData());
			setResult(RESULT_OK, intent);
			finish();
			break;
		default:
			break;
		}
	}

}
