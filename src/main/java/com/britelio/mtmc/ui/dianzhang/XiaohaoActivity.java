/*
 * Records consumption of one goods item. The item arrives as "bean", the user types an amount and
 * a note, and may pick another staff member as operator from a dialog. onCreate reads the bean,
 * fills the view and requests the store's staff list without a progress dialog (request type 12);
 * the confirm button posts the consumption (type 0). onCompleteSucess routes the two replies by
 * request type, and the picker dialog reads the staff list that the type 12 reply stored in mData.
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

/**
 * 物料消耗: the goods item passed as "bean", the amount used and the operator (the current user by default).
 */
public class XiaohaoActivity extends BaseActivity implements View.OnClickListener {
	private TextView tvSpName;
	private TextView tvSpPrice;
	private TextView tvSpNub;
	private TextView tvSpUnit;
	private TextView tvXhSte;
	private EditText etXhNub;
	private EditText etBeizhu;
	private Button btCancel;
	private Button btSure;
	private SpV1Bean.ListBean bean;
	private ArrayList<StaffBean> mData;
	/**
	 * Staff id sent as steId. It starts as the current user's steId and changes only through the
	 * picker dialog.
	 */
	private int xsPersonId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xiaohao);
		getCurrentUserInfo(true);
		mData = new ArrayList<>();
		// Read before initView, which fills the labels from this bean.
		bean = (SpV1Bean.ListBean) getIntent().getSerializableExtra("bean");
		initView();
		getSteListData();
	}

	// 请求当前店人员信息
	private void getSteListData() {
		Map<String, String> mParams = new HashMap<>();
		mParams.put("stId", String.valueOf(stId));
		mParams.put("key", "");
		// Sent with an empty key and no progress dialog; request code 12 routes the reply to the
		// staff branch.
		DataRequest.formRequest(this, AppUrl.getRequstPath(AppUrl.GET_STAFF_LIST, this), mParams, 12);
	}

	private void initView() {
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText("商品消耗");
		ivReturn = (ImageView) findViewById(R.id.iv_return);
		ivReturn.setOnClickListener(this);

		tvSpName = (TextView) findViewById(R.id.tv_sp_name);
		tvSpPrice = (TextView) findViewById(R.id.tv_price_nub);
		tvSpNub = (TextView) findViewById(R.id.tv_sp_kuchun);
		tvSpUnit = (TextView) findViewById(R.id.tv_sp_unit);
		tvXhSte = (TextView) findViewById(R.id.tv_xh_ste);
		etXhNub = (EditText) findViewById(R.id.et_xh_nub);
		etBeizhu = (EditText) findViewById(R.id.et_beizhu);
		btCancel = (Button) findViewById(R.id.bt_xh_cancel);
		btSure = (Button) findViewById(R.id.bt_xh_sure);
		tvXhSte.setOnClickListener(this);
		btCancel.setOnClickListener(this);
		btSure.setOnClickListener(this);
		tvXhSte.setText(userName);// 默认是当前的用户名
		xsPersonId = steId;

		tvSpName.setText(bean.getGoods_name());
		tvSpPrice.setText(String.valueOf(bean.getGoods_sell_price()));
		tvSpNub.setText("当前库存：" + bean.getGoods_kucun());
		tvSpUnit.setText(bean.getGoods_unit());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_return:
		case R.id.bt_xh_cancel:
			finish();
			break;
		case R.id.tv_xh_ste:
			choiceXs();
			break;
		case R.id.bt_xh_sure:
			// 消耗数量
			String xhNub = etXhNub.getText().toString().trim();
			// Only emptiness is checked. The trimmed text, for example "3", is sent as
			// changeAmount as typed, with the stock shown on screen sent alongside as goodsKucun.
			if (TextUtils.isEmpty(xhNub)) {
				showMsg(this, "消耗数量不能为空~");
			} else {
				Map<String, String> mParams = new HashMap<>();
				mParams.put("goodsId", String.valueOf(bean.getGoods_id()));
				mParams.put("stId", String.valueOf(stId));
				mParams.put("steId", String.valueOf(xsPersonId));
				mParams.put("changeAmount", xhNub);
				// 当前库存
				mParams.put("goodsKucun", String.valueOf(bean.getGoods_kucun()));
				// 备注
				mParams.put("changeDesc", etBeizhu.getText().toString());
				showProgressDialog("数据提交中...");
				DataRequest.formRequest(this, AppUrl.GOODS_XIAOHAO, mParams, 0);
			}
			break;
		}
	}

	@Override
	public void onCompleteSucess(JSONObject result, int requestType) {
		super.onCompleteSucess(result, requestType);
		switch (requestType) {
		case 0:
			disMissProgressDialog();
			try {
				// On success a toast is shown and the screen closes; otherwise only the dialog is
				// dismissed and the form stays for another try.
				if (result.getInt("success") == 1) {
					showMsg(this, "消耗成功");
					finish();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		// 请求人员列表
		case 12:
			try {
				// Read from "data" with no success check. On a JSON error mData keeps its previous
				// contents, which at first is the empty list.
				JSONArray jsonArray = result.getJSONArray("data");
				mData = new Gson().fromJson(jsonArray.toString(), new TypeToken<List<StaffBean>>() {
				}.getType());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		}
	}

	public void choiceXs() {
		final Dialog dialogs = new Dialog(this, R.style.myDialogTheme);
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_ywlx, null);
		ListView lv = (ListView) view.findViewById(R.id.lv_select_ywlx);
		// The adapter is built from mData at the moment the dialog opens, so before the staff
		// reply arrives the list is empty and only the default operator can be used.
		lv.setAdapter(new ChioceXsAdapter(this, mData));
		dialogs.setContentView(view);
		dialogs.setCanceledOnTouchOutside(true);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position indexes mData. The tapped staff member's id becomes the operator sent
				// on confirm, and their name replaces the label.
				xsPersonId = mData.get(position).getSteId();
				tvXhSte.setText(mData.get(position).getSteName());
				dialogs.dismiss();
			}
		});
		dialogs.show();
	}
}
