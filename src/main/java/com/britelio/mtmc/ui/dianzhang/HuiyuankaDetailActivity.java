/*
 * Shows the detail screen for one membership card. The card bean comes in as the serializable
 * "hykDetails" intent extra, and initData uses it to fill the header text and the renewal state.
 * Each onResume posts the card id to the detail endpoint. The type 0 response fills the field
 * lists, splitting gifts into card-issue and top-up groups, hands each list to its adapter, and
 * hides gift sections that come back empty. A type 5 response reports an unlink result and reloads
 * the card. onCreate builds the lists before initView, because the adapters are created over those
 * list references, and initView must run before initData, which writes into the views.
 */
package com.britelio.mtmc.ui.dianzhang;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.britelio.mtmc.R;
import com.britelio.mtmc.adapter.AddZhekouAdapter;
import com.britelio.mtmc.adapter.GlHykAdapter;
import com.britelio.mtmc.adapter.KaquanShowV1Adapter;
import com.britelio.mtmc.base.AppUrl;
import com.britelio.mtmc.base.BaseActivity;
import com.britelio.mtmc.bean.GlHuiyuankaBean;
import com.britelio.mtmc.bean.HuiyuankaBean;
import com.britelio.mtmc.bean.KaquanBean;
import com.britelio.mtmc.bean.ShowZkBean;
import com.britelio.mtmc.utils.BaseUtils;
import com.britelio.mtmc.utils.DataRequest;
import com.britelio.mtmc.view.ListViewForScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会员卡详情
 */

public class HuiyuankaDetailActivity extends BaseActivity implements View.OnClickListener{

	private LinearLayout llShowZhekou;
	private LinearLayout llShowZsxm;
	private LinearLayout llKaquan;
	private LinearLayout llZsKaquan;
	private LinearLayout llGlHyk;
	private LinearLayout llXufei;
	
	private ListViewForScrollView lvZkHuiyuanka;
	private ListViewForScrollView lvZsxm;
	private ListViewForScrollView lvKaquan;
	private ListViewForScrollView lvCzKaquan;
	private ListViewForScrollView lvGlHyk;
	
	private ListViewForScrollView lvXfZsxm;
	private LinearLayout llShowXfZsxm;
	private AddZhekouAdapter xfZsxmAdapter;
	
	private GlHykAdapter glHykAdapter;
	
	private HuiyuankaBean hykBean;
	
	private KaquanShowV1Adapter kaquanAdapter;
	private KaquanShowV1Adapter czKaquanAdapter;
	
	private TextView tvName;
	private TextView tvJine;
	private TextView tvYouxiaoqi;
	private TextView tvGuanlian;
	private TextView tvXfShuoming;
	private AddZhekouAdapter zkAdapter;
	private AddZhekouAdapter zsxmAdapter;
	
	private ArrayList<ShowZkBean> mzhekou;
	private ArrayList<ShowZkBean> mzengsong;
	private ArrayList<KaquanBean> mkaquan;
	private ArrayList<ShowZkBean> mCzzengsong;
	private ArrayList<KaquanBean> mCzkaquan;
	private ArrayList<GlHuiyuankaBean> glhykData;
	
	private CheckBox cbIsXufei;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_huiyuanka_detail);
		
		// The adapters in initView receive these exact list objects, so the lists must exist
		// first; later calls to clear and add change what the adapters already hold.
		mzhekou = new ArrayList<ShowZkBean>();
		mzengsong = new ArrayList<ShowZkBean>();
		mkaquan = new ArrayList<KaquanBean>();
		mCzzengsong = new ArrayList<ShowZkBean>();
		mCzkaquan = new ArrayList<KaquanBean>();
		glhykData = new ArrayList<GlHuiyuankaBean>();
		
		initView();
		// initData sets hykBean, which initRequestData and toGuanlian both read later, so it must
		// run before the first onResume.
		initData();
		
	}
	/**
	 * Request type 0 routes the reply to the first case of onCompleteSucess. It is called from
	 * onResume and after a successful type 5 reply, so the card reloads each time the screen
	 * returns to the front, for example after coming back from GuanlianActivity.
	 */
	private void initRequestData(){
		Map<String,String> mParams = new HashMap<String, String>();
		mParams.put("cardId", String.valueOf(hykBean.getId()));
		showProgressDialog("数据加载中...");
		DataRequest.formRequest(this, AppUrl.HUIYUANKA_DETAIL, mParams, 0);
	}
	private void initData() {
		// getSerializableExtra returns null when the extra is absent, and the next line would then
		// throw, so callers must always pass the card under this key.
		hykBean = (HuiyuankaBean) getIntent().getSerializableExtra("hykDetails");
		tvName.setText(hykBean.getCard_name());
		// With add money 1000 and give money 200, this shows "冲1000送200".
		tvJine.setText("冲" + hykBean.getAdd_money()+ "送" + hykBean.getGive_money());
		// create_time is parsed with Long.valueOf, so a value that is not a plain integer string
		// throws NumberFormatException here.
		tvYouxiaoqi.setText("创建日期：" + BaseUtils.dateUtile(Long.valueOf(hykBean.getCreate_time())));
		// Renewal counts as supported only when the value exactly equals "支持"; any other text
		// takes the else branch and hides the renewal row.
		if(hykBean.getIs_keepno().equals("支持")){
			cbIsXufei.setChecked(true);
			// With a minimum of 500 and a bonus of 50, this shows "最低续费500 赠50".
			tvXfShuoming.setText("最低续费" + hykBean.getMin_add_money()+ " 赠" + hykBean.getAdd_money_give());
		}else{
			cbIsXufei.setChecked(false);
			cbIsXufei.setTextColor(Color.parseColor("#999999"));
			cbIsXufei.setText("不支持续费");
			llXufei.setVisibility(View.GONE);
		}
		
	}
	
	private void initView() {
		tvTitle = (TextView) findViewById(R.id.tv_title);
		setTitle("会员卡详情");
		ivReturn = (ImageView) findViewById(R.id.iv_return);
		ivReturn.setOnClickListener(this);
		tvRightBtn = (TextView) findViewById(R.id.tv_right_button);
		tvRightBtn.setVisibility(View.GONE);
		
		tvName = (TextView) findViewById(R.id.tv_hyk_name);
		tvJine = (TextView) findViewById(R.id.tv_hyk_sj);
		tvYouxiaoqi = (TextView) findViewById(R.id.tv_youxiaoqi);
		
		lvZkHuiyuanka = (ListViewForScrollView) findViewById(R.id.lv_show_zhekou);
		zkAdapter = new AddZhekouAdapter(this, mzhekou, 0);
		lvZkHuiyuanka.setAdapter(zkAdapter);
		llShowZhekou = (LinearLayout) findViewById(R.id.ll_zhekou_show);
		
		llShowZsxm = (LinearLayout) findViewById(R.id.ll_zengsong_pro);
		lvZsxm = (ListViewForScrollView) findViewById(R.id.lv_zengs_pro);
		zsxmAdapter = new AddZhekouAdapter(this, mzengsong, 1);
		lvZsxm.setAdapter(zsxmAdapter);
		
		llShowXfZsxm = (LinearLayout) findViewById(R.id.ll_xf_zsxm);
		lvXfZsxm = (ListViewForScrollView) findViewById(R.id.lv_xf_zsxm);
		xfZsxmAdapter = new AddZhekouAdapter(this, mCzzengsong, 1);
		lvXfZsxm.setAdapter(xfZsxmAdapter);
		
		lvKaquan = (ListViewForScrollView) findViewById(R.id.lv_zengs_kaquan);
		llKaquan = (LinearLayout) findViewById(R.id.ll_zengsong_kaquan);
		kaquanAdapter = new KaquanShowV1Adapter(this, mkaquan);
		lvKaquan.setAdapter(kaquanAdapter);
		llZsKaquan = (LinearLayout) findViewById(R.id.ll_xf_kaquan);
		lvCzKaquan = (ListViewForScrollView) findViewById(R.id.lv_xf_kaquan);
		czKaquanAdapter = new KaquanShowV1Adapter(this, mCzkaquan);
		lvCzKaquan.setAdapter(czKaquanAdapter);
		
		llGlHyk = (LinearLayout) findViewById(R.id.ll_gl_hyk);
		lvGlHyk = (ListViewForScrollView) findViewById(R.id.lv_gl_hyk);
		glHykAdapter = new GlHykAdapter(this, glhykData);
		lvGlHyk.setAdapter(glHykAdapter);
		tvGuanlian = (TextView) findViewById(R.id.tv_set_guanlian);
		tvGuanlian.setOnClickListener(this);
		
		cbIsXufei = (CheckBox) findViewById(R.id.cb_is_xufei);
		llXufei = (LinearLayout) findViewById(R.id.ll_xufei_show);
		tvXfShuoming = (TextView) findViewById(R.id.tv_xf_jine);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_set_guanlian:
			toGuanlian();
			break;
		case R.id.iv_return:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Opens GuanlianActivity with this card's id under "cardId"; returning from it triggers
	 * onResume, which reloads the linked-card list.
	 */
	private void toGuanlian() {
		Intent intent = new Intent();
		intent.putExtra("cardId", hykBean.getId());
		intent.setClass(this, GuanlianActivity.class);
		startActivity(intent);
	}
	@Override
	public void onCompleteSucess(JSONObject result, int requestType) {
		super.onCompleteSucess(result, requestType);
		switch (requestType) {
		case 0:
			// The dialog is dismissed before parsing, so it closes even when a JSONException cuts
			// the parse short.
			disMissProgressDialog();
			try {
				// When success is false, nothing below runs and every section keeps its previous
				// content.
				Boolean state = result.getBoolean("success");
				if(state){
					// getJSONArray throws if any of these four keys is missing, and the catch then
					// skips the whole update.
					JSONArray jZhekou = result.getJSONArray("ZKList");//会员卡折扣数组
					JSONArray jYewu = result.getJSONArray("YWList");//会员卡业务数组
					JSONArray jShangpin = result.getJSONArray("SPList");//会员卡赠送商品数组
					JSONArray jKaquan = result.getJSONArray("KJList");//会员卡绑定卡卷数组
					
					
					// The list is cleared before refilling so that each reload replaces the
					// entries rather than appending duplicates.
					if(mzhekou.size() != 0){    //会员卡折扣
						mzhekou.clear();
					}
					if(jZhekou.length() != 0){
						
						for(int i = 0; i < jZhekou.length(); i++){
							JSONObject joZhekou = jZhekou.getJSONObject(i);
							ShowZkBean bean = new ShowZkBean();
							bean.setZk_name(joZhekou.getString("stb_name"));
							// getDouble throws JSONException for a non-numeric price, which aborts
							// the rest of the refresh.
							bean.setZk_price(joZhekou.getDouble("stb_price"));
							bean.setZk_type(joZhekou.getString("type"));
							bean.setZk_acount(joZhekou.getString("std_value"));
							mzhekou.add(bean);
						}
						llShowZhekou.setVisibility(View.VISIBLE);
						zkAdapter.setmZhekouData(mzhekou);
						zkAdapter.notifyDataSetChanged();
					}else{
						// A section hidden here is shown again when a later reload returns entries.
						llShowZhekou.setVisibility(View.GONE);
					}
					
					if(glhykData.size() != 0){
						glhykData.clear();
					}
					// If GROUP_LIST is missing, the discount section has already been refreshed
					// but every section after it keeps its old data.
					JSONArray jGuanlian = result.getJSONArray("GROUP_LIST");
					Gson gson = new Gson();
					// Gson builds a new list, so glhykData now points to a different object than
					// the one cleared above, and setmData hands that new reference to the adapter.
					// This section has no visibility toggle; it is shown whether or not the list
					// is empty.
					glhykData = (ArrayList<GlHuiyuankaBean>) gson.fromJson(jGuanlian.toString(), new TypeToken<List<GlHuiyuankaBean>>() {}.getType());
					glHykAdapter.setmData(glhykData);
					glHykAdapter.notifyDataSetChanged();
					
					if(mzengsong.size() != 0){   //会员卡赠送服务业务
						mzengsong.clear();
					}
					if(mCzzengsong.size() != 0){ //会员卡充值赠送
						mCzzengsong.clear();
					}
					for(int i = 0; i < jYewu.length(); i++){
						JSONObject joYewu = jYewu.getJSONObject(i);
						// Only the exact text "办卡赠送业务" goes to the card-issue list; every other
						// type value falls into the top-up list.
						String type = joYewu.getString("type");//判断是充值赠送业务还是办卡赠送业务
						ShowZkBean bean = new ShowZkBean();
						bean.setZk_name(joYewu.getString("stb_name"));
						bean.setZk_price(joYewu.getDouble("stb_price"));
						// Services and goods share the same two lists, so the fixed labels "业务"
						// and "商品" are what tell their rows apart.
						bean.setZk_type("业务");
						bean.setZk_acount(joYewu.getString("stb_amount"));
						if(type.equals("办卡赠送业务")){
							mzengsong.add(bean);
						}else{
							mCzzengsong.add(bean);
						}
					}
					// Goods are appended after services, so within each gift section the service
					// rows come first.
					for(int i = 0; i < jShangpin.length(); i++){
						JSONObject joSp = jShangpin.getJSONObject(i);
						String type = joSp.getString("type");//判断是充值赠送商品还是办卡赠送商品
						ShowZkBean bean = new ShowZkBean();
						bean.setZk_name(joSp.getString("goods_name"));
						bean.setZk_price(joSp.getDouble("goods_sell_price"));
						bean.setZk_type("商品");
						bean.setZk_acount(joSp.getString("goods_amount"));
						if(type.equals("办卡赠送商品")){
							mzengsong.add(bean);
						}else{
							mCzzengsong.add(bean);
						}
					}
					// Each section is visible only when its list gained at least one entry in this
					// response.
					if(mzengsong.size() != 0){
						llShowZsxm.setVisibility(View.VISIBLE);
						zsxmAdapter.setmZhekouData(mzengsong);
						zsxmAdapter.notifyDataSetChanged();
					}else{
						llShowZsxm.setVisibility(View.GONE);
					}
					if(mCzzengsong.size() != 0){
						llShowXfZsxm.setVisibility(View.VISIBLE);
						xfZsxmAdapter.setmZhekouData(mCzzengsong);
						xfZsxmAdapter.notifyDataSetChanged();
					}else{
						llShowXfZsxm.setVisibility(View.GONE);
					}
					
					gson = new Gson();
					// Coupons are parsed in one pass and then partitioned by type. Only the exact
					// text "办卡赠送优惠卷" goes to the card-issue coupons; anything else goes to the
					// top-up coupons.
					ArrayList<KaquanBean> mAllKaquan = (ArrayList<KaquanBean>) gson.fromJson(jKaquan.toString(), new TypeToken<List<KaquanBean>>(){}.getType());
					if(mkaquan.size() != 0){
						mkaquan.clear();
					}
					if(mCzkaquan.size() != 0){
						mCzkaquan.clear();
					}
					for (KaquanBean kaquanBean : mAllKaquan) {
						String type = kaquanBean.getType();
						if(type.equals("办卡赠送优惠卷")){
							mkaquan.add(kaquanBean);
						}else{
							mCzkaquan.add(kaquanBean);
						}
					}
					if(mkaquan.size() != 0){
						llKaquan.setVisibility(View.VISIBLE);
						kaquanAdapter.setmKaquanData(mkaquan);
						kaquanAdapter.notifyDataSetChanged();
					}else{
						llKaquan.setVisibility(View.GONE);
					}
					if(mCzkaquan.size() != 0){
						llZsKaquan.setVisibility(View.VISIBLE);
						czKaquanAdapter.setmKaquanData(mCzkaquan);
						czKaquanAdapter.notifyDataSetChanged();
					}else{
						llZsKaquan.setVisibility(View.GONE);
					}
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
			// Unlike type 0, this reply carries success as an int, and only 1 counts as success.
			// initRequestData then shows the dialog again and refreshes every section.
			case 5:
				disMissProgressDialog();
				try {
					int state = result.getInt("success");
					if(state == 1){
						Toast.makeText(this, "解除关联成功", Toast.LENGTH_SHORT).show();
						initRequestData();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				break;
			default:
				break;
		}
		
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		initRequestData();
	}
}
