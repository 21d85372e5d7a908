/*
 * Member detail screen. The member bean passed in the intent fills the name, sex, phone and
 * birthday at once. A detail request (type 0, sent with stId and mbId) then replaces those fields
 * and fills the car, membership-card and consumption lists. initData runs in onCreate and again in
 * onResume, so coming back from the add-car or card-recharge screens reloads everything. Request
 * type 5 reports a car deletion and reloads the detail on success.
 */
package com.britelio.mtmc.ui.jiedai;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.britelio.mtmc.R;
import com.britelio.mtmc.adapter.HuiyuankaAdapter;
import com.britelio.mtmc.adapter.MemCarAdapter;
import com.britelio.mtmc.adapter.RecordsAdapter;
import com.britelio.mtmc.base.AppUrl;
import com.britelio.mtmc.base.BaseActivity;
import com.britelio.mtmc.bean.HistoryRecord;
import com.britelio.mtmc.bean.HuiyuanV2bean;
import com.britelio.mtmc.bean.HuiyuankaBean;
import com.britelio.mtmc.bean.MemberCarBean;
import com.britelio.mtmc.utils.DataRequest;
import com.britelio.mtmc.utils.QxUtils;
import com.britelio.mtmc.view.ListViewForScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描 　　述 ：会员详情页
 */
public class HuiyuanDetailActivity extends BaseActivity implements View.OnClickListener {

	private HuiyuanV2bean.ListBean bean;
	private TextView tvName;
	private TextView tvSex;
	private TextView tvPhone;
	private TextView tvBirthday;
	private ListViewForScrollView lvCars;
	private ArrayList<MemberCarBean> carsList;
	private MemCarAdapter carAdapter;
	private Button btAddCar;
	private Button btHuiyuanka;
	private ListViewForScrollView lvHyk;
	private HuiyuankaAdapter hykAdapter;
	private ArrayList<HuiyuankaBean> hykData;
	private ListViewForScrollView lvRecords;
	private RecordsAdapter mAdapter;
	private ArrayList<HistoryRecord> recordsData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_huiyuan_detail);
		getCurrentUserInfo(true);
		// 建立会员卡的数组 与Adapter一起使用
		hykData = new ArrayList<HuiyuankaBean>();
		recordsData = new ArrayList<HistoryRecord>();
		// 获取传过来的会员信息
		bean = (HuiyuanV2bean.ListBean) getIntent().getSerializableExtra("bean");
		// 建立会员车辆信息数组 与适配器一起使用
		carsList = new ArrayList<MemberCarBean>();
		// initView runs first so the adapters exist before any response is handled.
		initView();
		initData();
	}

	// 初始化数据
	private void initData() {
		// 设置请求参数
		Map<String, String> mParams = new HashMap<String, String>();
		mParams.put("stId", String.valueOf(stId));
		// The member id always comes from the intent bean, never from the detail response.
		mParams.put("mbId", String.valueOf(bean.getMb_id()));
		// 网络请求
		DataRequest.formRequest(this,
				AppUrl.getRequstPath(AppUrl.GET_MEMBER_DETAIL, this), mParams,
				0);
	}

	// 初始化控件
	private void initView() {
		// 标题
		tvTitle = (TextView) findViewById(R.id.tv_title);
		setTitle("会员详情");
		// 返回的箭头
		ivReturn = (ImageView) findViewById(R.id.iv_return);
		ivReturn.setOnClickListener(this);
		// 右边的按钮
		tvRightBtn = (TextView) findViewById(R.id.tv_right_button);
		tvRightBtn.setVisibility(View.GONE);
		// 姓名
		tvName = (TextView) findViewById(R.id.tv_mem_name);
		// 性别
		tvSex = (TextView) findViewById(R.id.tv_mem_sex);
		// 手机
		tvPhone = (TextView) findViewById(R.id.tv_mem_phone);
		// 生日
		tvBirthday = (TextView) findViewById(R.id.tv_mem_birthday);

		// Intent values fill the header so it isn't blank while the detail request is pending.
		tvName.setText(bean.getMb_name());
		tvSex.setText(bean.getGender());
		tvPhone.setText(bean.getMb_mobilephone());
		tvBirthday.setText(bean.getBirthday());

		// 会员的消费记录
		lvRecords = (ListViewForScrollView) findViewById(R.id.lv_czxf);
		mAdapter = new RecordsAdapter(this, recordsData);
		lvRecords.setAdapter(mAdapter);

		// 会员的车辆信息
		lvCars = (ListViewForScrollView) findViewById(R.id.lv_mem_cars);
		carAdapter = new MemCarAdapter(this, carsList, stId);
		lvCars.setAdapter(carAdapter);

		// 添加车辆
		btAddCar = (Button) findViewById(R.id.bt_add_car);
		btAddCar.setOnClickListener(this);

		// 充会员卡的按钮
		btHuiyuanka = (Button) findViewById(R.id.bt_member_hyk);
		btHuiyuanka.setOnClickListener(this);

		// 会员的会员卡信息
		lvHyk = (ListViewForScrollView) findViewById(R.id.lv_mem_hyk);
		hykAdapter = new HuiyuankaAdapter(this, hykData);
		lvHyk.setAdapter(hykAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 添加车辆按钮
		case R.id.bt_add_car:
			// Adding a car needs the permission checked by QxUtils.isQx for this module/action
			// pair; without it only a toast is shown.
			if (!QxUtils.isQx("会员管理","添加车辆")) {
				Toast.makeText(this, "你没有该权限", Toast.LENGTH_SHORT).show();
			} else {
				// 页面跳转
				Intent mIntent = new Intent();
				mIntent.setClass(this, AddCarActivity.class);
				mIntent.putExtra("mbId", bean.getMb_id());
				startActivity(mIntent);
			}
			break;
		// 充会员卡
		case R.id.bt_member_hyk:
			Intent intent = new Intent();
			// Passes the card list from the last detail response; it is still the empty list if no
			// response has arrived yet.
			intent.putExtra("hykData", hykData);
			intent.putExtra("hyId", bean.getMb_id());
			intent.putExtra("hyName", bean.getMb_name());
			intent.putExtra("hyPhone", bean.getMb_mobilephone());
			// 页面跳转
			intent.setClass(this, PayHykActivity.class);
			startActivity(intent);
			break;
		// 返回
		case R.id.iv_return:
			finish();
			break;
		}
	}
	// 页面恢复时重新请求数据 更新列表
		@Override
		protected void onResume() {
			super.onResume();
			// onResume always follows onCreate, so a freshly opened screen sends the detail
			// request twice.
			initData();
		}

	// 获取服务器返回的结果
	@Override
	public void onCompleteSucess(JSONObject result, int requestType) {
		super.onCompleteSucess(result, requestType);
		switch (requestType) {
		case 0:
			// 会员信息
			Log.e("TAG", "会员详情"+result.toString());
			try {
				int satet = result.getInt("success");
				if (satet == 1) {
					// 会员基础信息
					JSONObject json = result.getJSONObject("base");
					tvName.setText(json.getString("mbName"));
					tvSex.setText(json.getString("gender"));
					tvPhone.setText(json.getString("mbMobilephone"));
					tvBirthday.setText(json.getString("birthday"));
					// 更新车辆列表
					JSONArray jACars = result.getJSONArray("CarsList");
					Gson gson = new Gson();
					// Each list field is replaced by the parsed list and handed back to its
					// adapter before notifyDataSetChanged.
					carsList = gson.fromJson(jACars.toString(),
							new TypeToken<List<MemberCarBean>>() {
							}.getType());
					carAdapter.setCars(carsList);
					carAdapter.notifyDataSetChanged();

					// 更新会员卡信息
					JSONArray jAKaquan = result.getJSONArray("CardList");
					hykData = gson.fromJson(jAKaquan.toString(),
							new TypeToken<List<HuiyuankaBean>>() {
							}.getType());
					hykAdapter.setmData(hykData);
					hykAdapter.notifyDataSetChanged();
					
					// 会员的消费记录
					JSONArray jAXiaofei = result.getJSONArray("XF");
					recordsData = gson.fromJson(jAXiaofei.toString(), new TypeToken<List<HistoryRecord>>() {}.getType());
					mAdapter.setPays(recordsData);
					mAdapter.notifyDataSetChanged();
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			break;
		// 删除车辆接口
		case 5:
			try {
				int state = result.getInt("success");
				if (state == 1) {
					showMsg(HuiyuanDetailActivity.this, "删除车辆成功");
					// A successful deletion reloads the whole detail; a failure shows the server's
					// msg text.
					initData();
				} else {
					String msg = result.getString("msg");
					showMsg(HuiyuanDetailActivity.this, msg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;

		}
	}
}
