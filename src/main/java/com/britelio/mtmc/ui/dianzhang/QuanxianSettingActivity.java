/*
 * Shows the permissions of the role passed under "QXbean", lets the user change them, saves the
 * changes and then refreshes the app-wide permission data. onCreate loads that role's permissions
 * with request code 0 into the adapter's list. The save button posts the adapter's checked states
 * with code 11. A successful save triggers a reload of the signed-in user's own role with code 22,
 * and that list is stored app-wide before the screen closes. Every reply arrives in
 * onCompleteSucess and is routed by its request code. The inherited stId is filled by
 * getCurrentUserInfo(true), which runs before any request is built.
 */
package com.britelio.mtmc.ui.dianzhang;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.britelio.mtmc.R;
import com.britelio.mtmc.adapter.QuanxEditAdapter;
import com.britelio.mtmc.base.App;
import com.britelio.mtmc.base.AppUrl;
import com.britelio.mtmc.base.BaseActivity;
import com.britelio.mtmc.bean.QuanxianBean;
import com.britelio.mtmc.bean.RolesBean;
import com.britelio.mtmc.utils.DataRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuanxianSettingActivity extends BaseActivity implements View.OnClickListener {
	private ListView lvEditQx;
	private QuanxEditAdapter qAdapter;
	private ArrayList<QuanxianBean> mData;
	private RolesBean bean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quanxian_setting);
		// 获得当前index对于的用户信息
		getCurrentUserInfo(true);
		// The extra must be present, because initData calls bean.getId() without a null check.
		bean = (RolesBean) getIntent().getSerializableExtra("QXbean");
		// Created before initView, so the adapter starts with a non-null empty list; the code 0
		// reply replaces it later.
		mData = new ArrayList<>();
		initData();
		initView();
	}

	private void initData() {
		Map<String, String> mParams = new HashMap<>();
		mParams.put("stId", String.valueOf(stId));
		// This is the role being edited, which need not be the signed-in user's role. setUpdateQx
		// sends the signed-in user's role instead.
		mParams.put("roleId", String.valueOf(bean.getId()));
		DataRequest.formRequest(this, AppUrl.QUANXIAN, mParams, 0);
	}

	// 获得编辑权限后更改当前店长的权限信息
	private void setUpdateQx() {
		Map<String, String> mParams = new HashMap<>();
		mParams.put("stId", String.valueOf(stId));
		mParams.put("roleId", String.valueOf(App.getCurrentUser().getRoleId()));
		// Same endpoint as initData(), for the signed-in user's own role. Request code 22 sends the
		// reply to the branch that replaces the app-wide permission data instead of the adapter's list.
		DataRequest.formRequest(this, AppUrl.QUANXIAN, mParams, 22);
	}

	private void initView() {
		tvTitle = (TextView) findViewById(R.id.tv_title);
		setTitle("编辑权限");
		ivReturn = (ImageView) findViewById(R.id.iv_return);
		ivReturn.setOnClickListener(this);

		tvRightBtn = (TextView) findViewById(R.id.tv_right_button);
		tvRightBtn.setText("保存");
		tvRightBtn.setOnClickListener(this);

		lvEditQx = (ListView) findViewById(R.id.lv_edit_quanxian);
		qAdapter = new QuanxEditAdapter(this, mData);
		lvEditQx.setAdapter(qAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_return:
			finish();
			break;
		// 权限修改提交
		case R.id.tv_right_button:
			showProgressDialog("数据提交中...");
			JSONArray jArray = new JSONArray();
			// Maps each sub-permission item to its state value. Each entry becomes one JSON object
			// in the submitted array.
			Map<QuanxianBean.MediumBean, Integer> tbChecked = qAdapter.getTbChecked();
			qAdapter.getAllData();
			Iterator<Map.Entry<QuanxianBean.MediumBean, Integer>> iter = tbChecked.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry<QuanxianBean.MediumBean, Integer> entry = iter.next();
				JSONObject json = new JSONObject();
				QuanxianBean.MediumBean key = entry.getKey();
				int val = entry.getValue();
				// A JSONException drops only the current entry before jArray.put, and the
				// remaining entries are still sent.
				try {
					// For example, an entry whose per1Id is 3, per2Id is 17 and value is 1 becomes
					// {"resourceId":3,"id":17,"stId":…,"roleId":…,"state":1}.
					json.put("resourceId", key.getPer1Id());
					json.put("id", key.getPer2Id());
					json.put("stId", stId);
					json.put("roleId", bean.getId());
					json.put("state", val);
					jArray.put(json);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			HashMap<String, String> mParams = new HashMap<>();
			// The whole array goes as one string form field; an empty map sends "[]".
			mParams.put("per", jArray.toString());
			DataRequest.formRequest(this, AppUrl.QUANXIAN_EDIT, mParams, 11);
			break;

		default:
			break;
		}
	}

	@Override
	public void onCompleteSucess(JSONObject result, int requestType) {
		super.onCompleteSucess(result, requestType);
		// Runs for every reply, so both the save dialog and the update dialog are closed here
		// before the branch is chosen.
		disMissProgressDialog();
		switch (requestType) {
		case 0:
			try {
				// Only a true "success" fills the list. A false value leaves the list as it was
				// and shows no message.
				if (Boolean.valueOf(result.getBoolean("success"))) {
					JSONArray jArray = result.getJSONArray("roles");
					// The parse makes a new list object, so it has to be handed to the adapter,
					// which still holds the list from initView.
					mData = (ArrayList<QuanxianBean>) new Gson().fromJson(jArray.toString(), new TypeToken<List<QuanxianBean>>() {
					}.getType());
					qAdapter.setmQxData(mData);
					qAdapter.notifyDataSetChanged();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 11:
			try {
				Boolean state = result.getBoolean("success");
				if (state) {
					showMsg(this, "编辑权限成功");
					// This second dialog stays up until the code 22 reply comes back.
					showProgressDialog("权限更新中...");
					setUpdateQx();
				} else {
					showMsg(this, "编辑权限失败");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		// 重新获取权限 更改全局变量
		case 22:
			disMissProgressDialog();
			try {
				Boolean states = result.getBoolean("success");
				if (states) {
					// Same parse as case 0, but the result goes to the app-wide data rather than
					// to the adapter.
					JSONArray jArray = result.getJSONArray("roles");
					mData = (ArrayList<QuanxianBean>) new Gson().fromJson(jArray.toString(), new TypeToken<List<QuanxianBean>>() {
					}.getType());
					// The screen closes only after a successful reload. On failure it stays open.
					// A brand admin has no permission set (MainActivity), and keeps none.
					if (!"是".equals(App.getCurrentUser().getIs_pp_admin())) App.getContextApp().setAllQxData(mData);
					finish();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}
}
