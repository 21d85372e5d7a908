/*
 * Lists a member's past orders. onCreate reads mbId from the intent (-1 if absent), sends a single
 * request as type 14, and builds the list view. The response's page.content array is parsed with
 * Gson and handed to the adapter. Tapping a row opens the order detail screen with that row's
 * order id. No refresh or load-more listener is set, so the list loads once each time the activity
 * is created.
 */
package com.britelio.mtmc.ui.jiedai;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.britelio.mtmc.R;
import com.britelio.mtmc.adapter.HistoryOrdAdapter;
import com.britelio.mtmc.base.AppUrl;
import com.britelio.mtmc.base.BaseActivity;
import com.britelio.mtmc.bean.OrderHistoryBean;
import com.britelio.mtmc.utils.DataRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HistoryOrdActivity extends BaseActivity implements View.OnClickListener {

	private PullToRefreshListView lvHistoryOrd;
	// 请求参数
	private int mbId = -1;
	// 存放数据的数组
	private ArrayList<OrderHistoryBean> ohAdata;
	//历史订单的Adapter
	private HistoryOrdAdapter mOrder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history_ord);
		getCurrentUserInfo(true);
		// 请求参数	
		mbId = getIntent().getIntExtra("mbId", -1);
		// 数据数组
		ohAdata = new ArrayList<OrderHistoryBean>();
		initData();
		initView();
	}

	// 请求历史订单
	private void initData() {
		Map<String, String> mParams = new HashMap<String, String>();
		//组装请求参数
		mParams.put("mbId", String.valueOf(mbId));
		mParams.put("stId", String.valueOf(stId));
		// The page is fixed at "0", so only the first page the server returns is shown.
		mParams.put("page", "0");
		Log.e("TAG",  "--------参数---------" + mParams);
		// 请求服务器
		DataRequest.formRequest(this, AppUrl.GET_HISTORY_ORDER, mParams, 14);
	}

	// 初始化界面控件
	private void initView() {
		tvTitle = (TextView) findViewById(R.id.tv_title);
		setTitle("历史订单");
		ivReturn = (ImageView) findViewById(R.id.iv_return);
		ivReturn.setOnClickListener(this);
		tvRightBtn = (TextView) findViewById(R.id.tv_right_button);
		tvRightBtn.setVisibility(View.GONE);
		lvHistoryOrd = (PullToRefreshListView) findViewById(R.id.lv_history_ord);
		// 建立Adapter
		mOrder = new HistoryOrdAdapter(ohAdata, this);
		lvHistoryOrd.setAdapter(mOrder);
		
		//点击事件
		lvHistoryOrd.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				// Positions count the pull-to-refresh header row, so position 1 maps to index 0.
				// ohAdata is the list from the latest response.
				intent.putExtra("orderId", ohAdata.get(position-1).getOrd_id());
				intent.setClass(HistoryOrdActivity.this,
						OrderContentActivity.class);
				startActivity(intent);
			}

		});
	}

	// 获取网络返回的数据
	@Override
	public void onCompleteSucess(JSONObject result, int requestType) {
		super.onCompleteSucess(result, requestType);
		switch (requestType) {
		case 14:
			// 历史订单的页面
			Log.e("TAG", "--------历史订单----------" + result);
			try {
				int state = result.getInt("success");
				if (state == 1) {
					// Orders sit under page.content; a missing key throws JSONException, which is
					// only logged, and the list stays as it was.
					JSONObject pages = result.getJSONObject("page");
					JSONArray jsonArray =  pages.getJSONArray("content");
					Gson gson = new Gson();
					// The field is replaced rather than filled, and the same list is given to the
					// adapter, so row clicks and the displayed rows use one list.
					ohAdata = gson.fromJson(jsonArray.toString(),
							new TypeToken<List<OrderHistoryBean>>() {
							}.getType());
					//更新Adapter
					mOrder.setOhAdata(ohAdata);
					mOrder.notifyDataSetChanged();
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			break;
		}
	}

	// 点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//返回按钮
		case R.id.iv_return:
			finish();
			break;
		}
	}

}
