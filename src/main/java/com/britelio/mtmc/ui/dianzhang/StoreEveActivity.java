/*
 * Lists the reviews of one store, whose name and id come from the intent extras "storeName" and
 * "storeId". onCreate builds the views first, so tvStoreName exists when initData sets it, and
 * then requests the reviews for storeId. onCompleteSucess parses page.content and switches between
 * the list container and the no-data placeholder.
 */
package com.britelio.mtmc.ui.dianzhang;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.britelio.mtmc.R;
import com.britelio.mtmc.adapter.EvaAdapter;
import com.britelio.mtmc.base.AppUrl;
import com.britelio.mtmc.base.BaseActivity;
import com.britelio.mtmc.bean.EveBean;
import com.britelio.mtmc.utils.DataRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 店内评价
 */
public class StoreEveActivity extends BaseActivity implements View.OnClickListener {
	private ListView lvEve;
	private TextView tvStoreName;
	private ArrayList<EveBean> mData;
	private EvaAdapter evaAdapter;
	// 有数据
	private LinearLayout llData;
	// 无数据
	private RelativeLayout rlNodate;
	private String stName;
	/**
	 * Defaults to 0 when the extra is missing, and 0 is then sent as stId.
	 */
	private int storeId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_store_eve);
		mData = new ArrayList<>();
		// initView must come first, because initData writes to tvStoreName.
		initView();
		initData();
	}

	private void initData() {
		stName = getIntent().getStringExtra("storeName");
		storeId = getIntent().getIntExtra("storeId", 0);// 获得门店id
		// The name is set only when it is non-empty; otherwise the layout's text stays.
		if (!TextUtils.isEmpty(stName)) {
			tvStoreName.setText(stName);
		}
		Map<String, String> mParams = new HashMap<>();
		mParams.put("stId", String.valueOf(storeId));
		DataRequest.formRequest(this, AppUrl.GET_EVE, mParams, 0);
	}

	private void initView() {
		tvTitle = (TextView) findViewById(R.id.tv_title);
		setTitle("店内评价");
		ivReturn = (ImageView) findViewById(R.id.iv_return);
		ivReturn.setOnClickListener(this);
		tvStoreName = (TextView) findViewById(R.id.tv_store_name);

		lvEve = (ListView) findViewById(R.id.lv_store_eve);
		evaAdapter = new EvaAdapter(mData, this);
		lvEve.setAdapter(evaAdapter);

		llData = (LinearLayout) findViewById(R.id.ll_data);
		rlNodate = (RelativeLayout) findViewById(R.id.rl_no_data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_return:// 返回键
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onCompleteSucess(JSONObject result, int requestType) {
		super.onCompleteSucess(result, requestType);
		try {
			JSONArray jArray = result.getJSONObject("page").getJSONArray("content");
			mData = (ArrayList<EveBean>) new Gson().fromJson(jArray.toString(), new TypeToken<List<EveBean>>() {
			}.getType());
			// An empty result shows the placeholder and leaves the adapter with its earlier list,
			// which starts out empty.
			if (mData.size() == 0) {
				llData.setVisibility(View.GONE);
				rlNodate.setVisibility(View.VISIBLE);
			} else {
				llData.setVisibility(View.VISIBLE);
				rlNodate.setVisibility(View.GONE);
				// The parse makes a new list object, so it has to be handed to the adapter, which
				// was built with the list from onCreate.
				evaAdapter.setmData(mData);
				evaAdapter.notifyDataSetChanged();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
