/*
 * Records a stock-in for one goods item passed under "bean". It shows the item's name, price,
 * stock and unit, lets the user pick the staff member credited with the entry, and posts the
 * quantity, total price and note. onCreate reads the extras, builds the views with the current
 * user as the default staff member, and then requests the store's staff list with code 12, which
 * fills the picker's data. The submit reply arrives as code 0 and closes the screen on success.
 */
package com.britelio.mtmc.ui.dianzhang;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.britelio.mtmc.R;
import com.britelio.mtmc.adapter.ChioceXsAdapter;
import com.britelio.mtmc.base.AppUrl;
import com.britelio.mtmc.base.BaseActivity;
import com.britelio.mtmc.bean.SpV1Bean;
import com.britelio.mtmc.bean.StaffBean;
import com.britelio.mtmc.utils.DataRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RukuActivity extends BaseActivity implements View.OnClickListener {
	private TextView tvSpName;
	private TextView tvSpPrice;
	private TextView tvSpNub;
	private TextView tvSpUnit;
	private TextView tvRukuSte;
	private EditText etRkNub;
	private EditText etBeizhu;
	private Button btCancel;
	/**
	 * May be null when the extra is missing. initView then leaves the goods fields empty, and
	 * submit refuses with a message.
	 */
	private SpV1Bean.ListBean bean;
	private Button btSure;
	/**
	 * Stays empty until the code 12 reply arrives, so a picker opened before then shows no rows.
	 */
	private ArrayList<StaffBean> mData;
	private String xsPerson;
	/**
	 * Only this id is sent, as steId. xsPerson is used only for display.
	 */
	private int xsPersonId;
	private EditText etAllPrice;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ruku);
		// get当前index对于的用户信息
		getCurrentUserInfo(true);
		// Must run before initView, which reads bean, and before the picker, which needs mData to
		// be non-null.
		getInitData();
		initView();
		getSteListData();
	}

	// 请求当前店销售人员信息
	private void getSteListData() {
		Map<String, String> mParams = new HashMap<>();
		mParams.put("stId", String.valueOf(stId));
		mParams.put("key", "");
		// Request code 12 routes the reply to the staff-list branch of onCompleteSucess.
		DataRequest.formRequest(this, AppUrl.getRequstPath(AppUrl.GET_STAFF_LIST, this), mParams, 12);
	}

	private void getInitData() {
		mData = new ArrayList<>();
		bean = (SpV1Bean.ListBean) getIntent().getSerializableExtra("bean");
	}

	private void initView() {
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText("商品入库");

		ivReturn = (ImageView) findViewById(R.id.iv_return);
		ivReturn.setOnClickListener(this);

		tvSpName = (TextView) findViewById(R.id.tv_sp_name);
		tvSpPrice = (TextView) findViewById(R.id.tv_price_nub);
		tvSpNub = (TextView) findViewById(R.id.tv_sp_kuchun);
		tvSpUnit = (TextView) findViewById(R.id.tv_sp_unit);
		tvRukuSte = (TextView) findViewById(R.id.tv_rk_ste);
		etRkNub = (EditText) findViewById(R.id.et_rk_nub);
		etBeizhu = (EditText) findViewById(R.id.et_beizhu);
		btCancel = (Button) findViewById(R.id.bt_rk_cancel);
		btSure = (Button) findViewById(R.id.bt_rk_sure);
		etAllPrice = (EditText) findViewById(R.id.et_sp_all);
		tvRukuSte.setOnClickListener(this);
		btCancel.setOnClickListener(this);
		btSure.setOnClickListener(this);
		tvRukuSte.setText(userName);// 默认是当前的用户名

		// userName and steId are inherited fields filled by getCurrentUserInfo(true) in onCreate.
		xsPerson = userName;// 入库人员默认是当前用户
		xsPersonId = steId;

		if (bean != null) {
			tvSpName.setText(bean.getGoods_name());
			tvSpPrice.setText(String.valueOf(bean.getGoods_sell_price()));
			tvSpNub.setText("当前库存：" + bean.getGoods_kucun());
			tvSpUnit.setText(bean.getGoods_unit());
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_return:
			finish();
			break;
		case R.id.tv_rk_ste:
			// 入库人员选择
			choiceXs();
			break;
		case R.id.bt_rk_cancel:
			finish();
			break;
		case R.id.bt_rk_sure:
			// 入库数量
			String rkNub = etRkNub.getText().toString().trim();
			if (TextUtils.isEmpty(rkNub)) {
				showMsg(this, "入库数量不能为空~");
			} else if (bean == null) {
				showMsg(this, "商品信息缺失~");
			} else {
				Map<String, String> mParams = new HashMap<>();
				mParams.put("goodsId", String.valueOf(bean.getGoods_id()));
				mParams.put("stId", String.valueOf(stId));
				// 当前库存
				mParams.put("goodsKucun", String.valueOf(bean.getGoods_kucun()));
				// 销售人员id
				mParams.put("steId", String.valueOf(xsPersonId));
				// 入库数量
				mParams.put("changeAmount", rkNub);
				mParams.put("goodsTotalPrice", etAllPrice.getText().toString());
				// 备注
				mParams.put("changeDesc", etBeizhu.getText().toString());
				// The dialog is shown only after validation passes, so the error toasts never
				// leave a dialog on screen.
				showProgressDialog("数据提交中...");
				DataRequest.formRequest(this, AppUrl.GOODS_RUKU, mParams, 0);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onCompleteSucess(JSONObject result, int requestType) {
		super.onCompleteSucess(result, requestType);
		switch (requestType) {
		// 入库成功
		case 0:
			// Only this branch dismisses the dialog, because the staff-list request never shows
			// one.
			disMissProgressDialog();
			try {
				// Success is read here as an int equal to 1. Any other value keeps the screen open
				// with no message, and a missing key throws and is caught.
				if (result.getInt("success") == 1) {
					showMsg(this, "入库成功");
					finish();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		// 请求销售人员列表
		case 12:
			try {
				JSONArray jsonArray = result.getJSONArray("data");
				// This replaces the mData reference. choiceXs builds its adapter from mData each
				// time it opens, so pickers opened later see the new list.
				mData = (ArrayList<StaffBean>) new Gson().fromJson(jsonArray.toString(), new TypeToken<List<StaffBean>>() {
				}.getType());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		}
	}

	/**
	 * Builds a new dialog on every tap, backed by the current mData. Picking a row copies that
	 * staff member's name and id into xsPerson and xsPersonId, updates the label and closes the
	 * dialog.
	 */
	public void choiceXs() {
		final Dialog dialogs = new Dialog(this, R.style.myDialogTheme);
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_ywlx, null);
		ListView lv = (ListView) view.findViewById(R.id.lv_select_ywlx);
		ChioceXsAdapter adapter = new ChioceXsAdapter(this, mData);
		lv.setAdapter(adapter);
		dialogs.setContentView(view);
		dialogs.setCanceledOnTouchOutside(true);
		dialogs.setCancelable(true);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes mData directly, which matches the list the adapter was
				// built from.
				xsPerson = mData.get(position).getSteName();
				xsPersonId = mData.get(position).getSteId();
				tvRukuSte.setText(xsPerson);
				dialogs.dismiss();
			}
		});
		dialogs.show();
	}
}
