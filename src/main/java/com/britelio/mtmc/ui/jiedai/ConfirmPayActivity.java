/*
 * Shows an order fetched from the server so the user can edit line prices, add one extra item and
 * pick a coupon before payment. onCreate reads the OrderBean from the launching Intent, and
 * initData asks for its detail, tagged as request 1. onCompleteSucess case 1 fills the project,
 * goods and card lists and the price fields. Tapping the coupon row sends request 5, and that
 * response opens ChoiceKaqaunActivity for result 0x92. The checkout button then reads the edited
 * prices from the visible rows and passes every collected value on to OrderPayActivity.
 */
package com.britelio.mtmc.ui.jiedai;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.britelio.mtmc.R;
import com.britelio.mtmc.adapter.KaquanChoiceAdapter;
import com.britelio.mtmc.base.AppUrl;
import com.britelio.mtmc.base.BaseActivity;
import com.britelio.mtmc.bean.BaseBean;
import com.britelio.mtmc.bean.KykqBean;
import com.britelio.mtmc.bean.OrderBean;
import com.britelio.mtmc.bean.ShowKaqBean;
import com.britelio.mtmc.bean.ShowProBean;
import com.britelio.mtmc.bean.ShowSpBean;
import com.britelio.mtmc.utils.ActivityUtils;
import com.britelio.mtmc.utils.DataRequest;
import com.britelio.mtmc.utils.KeyBoardUtils;
import com.britelio.mtmc.view.ListViewForScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick switch handles the return, add-item, confirm, cancel, coupon and checkout views,
 * because the activity registers itself as their listener.
 */
public class ConfirmPayActivity extends BaseActivity implements View.OnClickListener{
	private ListViewForScrollView lvOrderdetail,lvSp,lvKaquan,lvAddPro;
	private ArrayList<ShowProBean> proData;
	private  ArrayList<ShowSpBean> spBeanArrayList;
	private ProAdapter proAdapter;
	private ShangPindapter  shangPindapter;
	private MyKaqdapter  kqqAdapter;
	private MyAddProdapter addProAdapter;
	private  ArrayList<ShowKaqBean> kaquanData;
	private TextView tvOrderMonly,tvOrderDiscount,tvOrderAdd,tvKaquanNub, tvOrderYhq;
	/**
	 * yjPrice and zkPrice come from ord_money and ord_discount_money. addPrice is the added item's
	 * price and yhqPrice the chosen coupon's value. gjPrice is the sum of edited prices, rebuilt
	 * on every checkout click; all start at 0 and are forwarded as they stand.
	 */
	private float  yjPrice=0,zkPrice=0,addPrice=0, yhqPrice=0,gjPrice = 0;
	private LinearLayout llOrderPro,llOrderSp,llOrderKq,llAddPro,llCheckEdYhq;
	private OrderBean bean;
	private KaquanChoiceAdapter choiceAdapter;
	private ArrayList<BaseBean> mAddPro;
	private ArrayList<KykqBean> kyYhqData;
	private ArrayList<KykqBean> choiceYhqData;
	private ListViewForScrollView lvChoiceYhq;
	/**
	 * -1 in yhqId or hykId means no coupon chosen or no card on the order. mbId stays 0 until the
	 * detail response sets it, and checkout uses that as its guard.
	 */
	private int yhqId=-1,orderId, mbId,hykId =-1;
	private Button btIfAddPro,btnCancelAdd,btnSureAdd,btNextStep;
	private EditText etProName,etProPrice;
	private RelativeLayout rlAddPro;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_confirm_pay);
		ActivityUtils.getInstance().addActivity(this);
		getCurrentUserInfo(true);
		proData = new ArrayList<ShowProBean>();
		spBeanArrayList = new ArrayList<ShowSpBean>();
		kaquanData = new ArrayList<ShowKaqBean>();
		mAddPro = new  ArrayList<BaseBean>();
		kyYhqData = new ArrayList<KykqBean>();
		choiceYhqData = new ArrayList<KykqBean>();
		// The launching Intent must carry a Serializable OrderBean under "order", because its id
		// is read right away.
		bean = (OrderBean) getIntent().getSerializableExtra("order");
		orderId = bean.getOrd_id();
		initData();
		initView();
	}
	private void initData() {
			Map<String, String> mParams = new HashMap<String, String>();
			mParams.put("ordId", String.valueOf(bean.getOrd_id()));
			// The tag 1 routes the server reply to case 1 of onCompleteSucess.
			DataRequest.formRequest(this, AppUrl.ORDER_DETAIL, mParams,1);
	}
	private void initView() {
		tvTitle = (TextView) findViewById(R.id.tv_title);
		setTitle("订单确认");
		ivReturn = (ImageView) findViewById(R.id.iv_return);
		ivReturn.setOnClickListener(this);
		tvRightBtn = (TextView) findViewById(R.id.tv_right_button);
		tvRightBtn.setVisibility(View.GONE);
		lvOrderdetail = (ListViewForScrollView) findViewById(R.id.lv_order_detail);
		lvSp = (ListViewForScrollView) findViewById(R.id.lv_sp_confirm);
		lvKaquan = (ListViewForScrollView) findViewById(R.id.lv_kq_confirm);
		proAdapter = new ProAdapter();
		lvOrderdetail.setAdapter(proAdapter);
		shangPindapter = new ShangPindapter();
		lvSp.setAdapter(shangPindapter);
		kqqAdapter = new MyKaqdapter();
		lvKaquan.setAdapter(kqqAdapter);
		btIfAddPro = (Button) findViewById(R.id.bt_if_add_pro);
		btIfAddPro.setOnClickListener(this);
		rlAddPro = (RelativeLayout) findViewById(R.id.rl_pro_add);
		etProName = (EditText) findViewById(R.id.et_pro_add_name);
		etProPrice = (EditText) findViewById(R.id.et_pro_add_price);
		btnSureAdd = (Button) findViewById(R.id.bt_sure_add);
		btnCancelAdd = (Button) findViewById(R.id.bt_cancel_add);
		btnSureAdd.setOnClickListener(this);
		btnCancelAdd.setOnClickListener(this);
		lvAddPro = (ListViewForScrollView) findViewById(R.id.lv_pro_add);
		addProAdapter = new MyAddProdapter();
		lvAddPro.setAdapter(addProAdapter);
		llOrderPro = (LinearLayout) findViewById(R.id.ll_order_pro);
		llOrderSp = (LinearLayout) findViewById(R.id.ll_order_sp);
		llOrderKq = (LinearLayout) findViewById(R.id.ll_order_kq);
		llAddPro = (LinearLayout) findViewById(R.id.ll_order_add_pro);
		llCheckEdYhq = (LinearLayout) findViewById(R.id.ll_check_yhq);
		llCheckEdYhq.setOnClickListener(this);
		tvKaquanNub= (TextView) findViewById(R.id.tv_yhq_nub);
		lvChoiceYhq = (ListViewForScrollView) findViewById(R.id.lv_kaquan_chioce);
		// The adapter is handed choiceYhqData, the same list that onActivityResult clears and
		// refills.
		choiceAdapter = new KaquanChoiceAdapter(this, choiceYhqData);
		lvChoiceYhq.setAdapter(choiceAdapter);
		tvOrderMonly = (TextView) findViewById(R.id.tv_order_pay_monly);
		tvOrderDiscount= (TextView) findViewById(R.id.tv_order_pay_discount);
		tvOrderAdd = (TextView) findViewById(R.id.tv_order_pay_add);
		tvOrderYhq = (TextView) findViewById(R.id.tv_order_pay_yhj);
		btNextStep = (Button) findViewById(R.id.bt_jiesuan);
		btNextStep.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_return:
			finish();
			break;
		case R.id.bt_if_add_pro:
			// At most one extra item is allowed; after the user deletes it, the size drops to 0
			// and the form can be opened again.
			if(mAddPro.size() == 1){
				showMsg(this, "只能添加一次项目");
			}else{
				rlAddPro.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.bt_jiesuan:
			// mbId is still 0 when the detail response has not filled it, and the coupon request
			// and the pay screen both need it.
			if(mbId == 0){
				showMsg(this, "网络异常不能进行下一步");
				return;
			}
			JSONObject json = new JSONObject();
			// Reset here so repeated checkout clicks recompute the sum instead of adding to the
			// last one.
			gjPrice = 0;
			
			// Prices are read from the child row views, not from the beans; row i is paired with
			// proData.get(i), so rows and list must line up. Example: rows showing "80" and "50"
			// give gjPrice 130 and a JSON object mapping each detail_id to its typed text.
			for(int i=0 ; i < lvOrderdetail.getChildCount(); i++){
				LinearLayout ll = (LinearLayout) lvOrderdetail.getChildAt(i);
				EditText et = (EditText) ll.findViewById(R.id.et_price_xg);
				String etValue = et.getText().toString();
				try {
					if(TextUtils.isEmpty(etValue)){
						showMsg(this, "改价金额不能为空");
						return;
					}else if(Float.parseFloat(etValue) > proData.get(i).getZk_after_money()){
						showMsg(this, "改价金额不能大于折扣价");
						return;
					}else{
						gjPrice += Float.parseFloat(etValue);
						json.put(String.valueOf(proData.get(i).getDetail_id()), etValue);
					}
				} catch (Exception e) {
					e.printStackTrace();
					showMsg(this, "改价金额数据异常");
					return;
				}
			}
			// Goods rows are checked only for being non-empty and numeric, with no upper bound. A
			// JSONException is only logged, and the loop carries on.
			for(int i=0 ; i<lvSp.getChildCount(); i++){
				LinearLayout ll = (LinearLayout) lvSp.getChildAt(i);
				EditText et = (EditText) ll.findViewById(R.id.et_price_xg);
				String etValue = et.getText().toString();
				try {
					if(TextUtils.isEmpty(etValue)){
						showMsg(this, "改价金额不能为空");
						return;
					}else{
						gjPrice += Float.parseFloat(etValue);
						json.put(String.valueOf(spBeanArrayList.get(i).getDetail_id()), etValue);
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
					showMsg(this, "改价金额数据异常");
					return;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
				// The edited prices go as the JSON string built above, keyed by detail_id and
				// holding the raw typed text; the totals go as floats.
				Intent intent = new Intent();
				intent.putExtra("zongjiaPrice", yjPrice); //总价
				intent.putExtra("zhekouPrice", zkPrice); //折扣价
				intent.putExtra("yhqPrice", yhqPrice); //优惠券
				intent.putExtra("addPrice", addPrice); // 附加项目
				intent.putExtra("ywsp", json.toString()); // 修改后的项目，商品的价格
				intent.putExtra("yhqId", yhqId);
				intent.putExtra("orderBase", bean);
				intent.putExtra("mAddPro", mAddPro); // 附加项目
				intent.putExtra("hykId", hykId);
				intent.putExtra("mbId", mbId);
				intent.putExtra("gjPrice", gjPrice);
				intent.setClass(this, OrderPayActivity.class);
				startActivity(intent);
			break;
		case R.id.bt_sure_add:
			// The item is stored in a BaseBean with its price kept as text in zhekouqu. The same
			// text is parsed into a float for addPrice, so it must be numeric.
			String proName = etProName.getText().toString();
			String proPrice = etProPrice.getText().toString();
			if(TextUtils.isEmpty(proName)){
				showMsg(this, "附加项目名不能为空");
				return;
			}else if(TextUtils.isEmpty(proPrice)){
				showMsg(this, "附加项目价格不能为空");
				return;
			}else{
				BaseBean bean = new BaseBean();
				bean.setName(proName);
				bean.setZhekouqu(proPrice);
				mAddPro.add(bean);
				rlAddPro.setVisibility(View.GONE);
				addProAdapter.notifyDataSetChanged();
				KeyBoardUtils.closeKeybord(etProPrice, this);
				KeyBoardUtils.closeKeybord(etProName, this);
				tvOrderAdd.setVisibility(View.VISIBLE);
				tvOrderAdd.setText("加项目金额:"+proPrice);
				// Because only one item is allowed, addPrice ends up equal to that item's price,
				// for example 0 + 30 = 30.
				addPrice = addPrice+Float.parseFloat(proPrice);
				llAddPro.setVisibility(View.VISIBLE); // 设置可见
			}
			break;
		case R.id.bt_cancel_add:
			rlAddPro.setVisibility(View.GONE);
			break;
		case R.id.ll_check_yhq:
			// Asks for the coupons usable by this member on this order, tagged 5 for
			// onCompleteSucess.
			Map<String, String> mParams = new HashMap<String, String>();
			mParams.put("mbId", String.valueOf(mbId));
			mParams.put("ordId", String.valueOf(orderId));
			DataRequest.formRequest(this, AppUrl.GET_USE_KAQUAN, mParams,5);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onCompleteFailt(JSONObject error) {
		super.onCompleteFailt(error);
	}
	@Override
	public void onCompleteSucess(JSONObject result, int requestType) {
		super.onCompleteSucess(result, requestType);
		// requestType is the tag passed to DataRequest.formRequest, which tells the detail reply
		// from the coupon reply.
		switch (requestType) {
		case 1:
				try {
					JSONObject jsBase = result.getJSONObject("base");
					mbId = jsBase.getInt("mb_id");
					// org.json returns the text "null" for a JSON null, so both empty and "null"
					// leave hykId at -1.
					String strHykId = jsBase.getString("mb_card_id");
					if(!TextUtils.isEmpty(strHykId) && !strHykId.equals("null")){
						hykId = Integer.parseInt(strHykId) ;
					}
					String allMonely =  jsBase.getString("ord_money");
					yjPrice= Float.parseFloat(allMonely);
					String  disCountMonely = jsBase.getString("ord_discount_money");
					zkPrice= Float.parseFloat(disCountMonely);
					tvOrderMonly.setText("订单原价:"+ allMonely);
					// The discount shown is original minus ord_discount_money, so 200 and 160
					// display 40.0.
					tvOrderDiscount.setText("折扣金额:"+(yjPrice-zkPrice));
					JSONArray  jKq= result.getJSONArray("YWKJ");
					List<ShowKaqBean> ywkqData = new Gson().fromJson(jKq.toString(), new TypeToken<List<ShowKaqBean>>() {}.getType());
					JSONArray  jSpKq= result.getJSONArray("SPKJ");
					List<ShowKaqBean>  spkqData = new Gson().fromJson(jSpKq.toString(), new TypeToken<List<ShowKaqBean>>() {}.getType());
					// The YWKJ cards come first, then the SPKJ cards, in one list that MyKaqdapter
					// shows.
					kaquanData.addAll(ywkqData);
					kaquanData.addAll(spkqData);
					if(kaquanData.size() == 0){
						llOrderKq.setVisibility(View.GONE);
					}else{
						kqqAdapter.notifyDataSetChanged();
					}
					JSONArray  jFwxm= result.getJSONArray("FWXM");
					// The field is replaced, not refilled, and each adapter reads the field on
					// every call, so notifyDataSetChanged sees the new list.
					proData = new Gson().fromJson(jFwxm.toString(), new TypeToken<List<ShowProBean>>() {}.getType());
					// An empty section hides its whole container instead of showing an empty list.
					if(proData.size() == 0){
						llOrderPro.setVisibility(View.GONE);
					}else{
						proAdapter.notifyDataSetChanged();
					}
					JSONArray  jSP= result.getJSONArray("FWSP");
					spBeanArrayList = new Gson().fromJson(jSP.toString(), new TypeToken<List<ShowSpBean>>() {}.getType());
					if(spBeanArrayList.size() == 0){
						llOrderSp.setVisibility(View.GONE);
					}else{
						shangPindapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			break;
		case 5:
			try {
				int state = result.getInt("success");
				// Any value other than 1 in success leaves the screen unchanged.
				if(state == 1){
					JSONArray jsonArray = result.getJSONArray("List");
					kyYhqData = new Gson().fromJson(jsonArray.toString(), new TypeToken<List<KykqBean>>(){}.getType());
					// With no usable coupon only the label and a toast change; otherwise the count
					// is shown and the choice screen opens with request code 0x92.
					if(kyYhqData.size() == 0){
						tvKaquanNub.setText("没有可用优惠券");
						Toast.makeText(this, "没有可用卡券", 0).show();
					}else{
						tvKaquanNub.setText(kyYhqData.size()+"张");
						Intent intent = new Intent();
						intent.putExtra("kaquanList", kyYhqData);
						intent.setClass(ConfirmPayActivity.this, ChoiceKaqaunActivity.class);
						startActivityForResult(intent,0x92);
					}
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
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results that were cancelled or carry another request code are ignored.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 0x92:
				// Only one coupon is kept, so the list is emptied first, and yhqId and yhqPrice
				// always hold the latest choice.
				if(choiceYhqData.size()!=0){
					choiceYhqData.clear();
				}
				KykqBean bean = (KykqBean) data.getSerializableExtra("kaquan");
				tvOrderYhq.setVisibility(View.VISIBLE);
				tvOrderYhq.setText("优惠券抵扣:"+bean.getYH_PRICE());
				yhqId = bean.getId();
				// YH_PRICE arrives as text and is parsed here, so it must be numeric for yhqPrice
				// to be set.
				yhqPrice = Float.parseFloat(bean.getYH_PRICE());
				choiceYhqData.add(bean);
				choiceAdapter.setmKaquanData(choiceYhqData);
				choiceAdapter.notifyDataSetChanged();
				break;
			}
		}
	}
	/**
	 * Shows the goods lines in the same row layout as ProAdapter, so checkout finds et_price_xg in
	 * both lists. A fresh row is inflated on every call, and edits are never written back to the
	 * beans.
	 */
	public  class ShangPindapter extends BaseAdapter{
		@Override
		public int getCount() {
			return spBeanArrayList !=null? spBeanArrayList.size():0;
		}

		@Override
		public Object getItem(int position) {
			return spBeanArrayList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = getLayoutInflater().inflate(R.layout.item_order_detail, null);
			TextView tvName = (TextView) view.findViewById(R.id.tv_p_name);
			TextView tvperson = (TextView) view.findViewById(R.id.tv_p_nub);
			TextView tvPrice = (TextView) view.findViewById(R.id.tv_p_price);
			EditText etPriceXg = (EditText) view.findViewById(R.id.et_price_xg);
			tvName.setText(spBeanArrayList.get(position).getGoods_name());
			tvperson.setText(""+spBeanArrayList.get(position).getAmount());
			tvPrice.setText(""+spBeanArrayList.get(position).getPrime_price());
			// The edit box starts at the discounted price, which checkout reads back as the line's
			// new price if left alone.
			etPriceXg.setText(""+spBeanArrayList.get(position).getZk_after_money());
			return view;
		}
	}
	/**
	 * Reuses the item_mem_car row, putting the item name in the plate-number view and its price
	 * text in the content view.
	 */
	public class MyAddProdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mAddPro != null ? mAddPro.size() : 0;
		}
		@Override
		public Object getItem(int position) {
			return null;
		}
		@Override
		public long getItemId(int position) {
			return 0;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = getLayoutInflater().inflate(R.layout.item_mem_car, null);
			TextView tvName = (TextView) view.findViewById(R.id.tv_plate_number);
			TextView tvperson = (TextView) view.findViewById(R.id.tv_content);
			Button  btDelete = (Button) view.findViewById(R.id.bt_detele);
			tvName.setText(mAddPro.get(position).getName());
			tvperson.setText(mAddPro.get(position).getZhekouqu());
			btDelete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// position is captured as final for the delete listener; removing the last
					// item clears addPrice and hides the summary and the section.
					mAddPro.remove(mAddPro.get(position));
					addProAdapter.notifyDataSetChanged();
					Log.e("TAG", "-------mAddPro.size()------"+mAddPro.size());
					if(mAddPro.size() == 0){ // 删空后,重置加价项目
						addPrice = 0;
						tvOrderAdd.setVisibility(View.GONE);
						llAddPro.setVisibility(View.GONE); 
					}
				}
			});
			return view;
		}

	}
	/**
	 * Shows the order's cards read-only: name, count prefixed with ×, and stb_type in the price
	 * view.
	 */
	public  class MyKaqdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return kaquanData !=null?kaquanData.size():0;
		}
		@Override
		public Object getItem(int position) {
			return null;
		}
		@Override
		public long getItemId(int position) {
			return 0;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = getLayoutInflater().inflate(R.layout.item_project, null);
			TextView  tvName = (TextView) view.findViewById(R.id.tv_p_name);
			TextView  tvperson = (TextView) view.findViewById(R.id.tv_p_per);
			TextView  tvPrice = (TextView) view.findViewById(R.id.tv_p_price);
			tvName.setText(kaquanData.get(position).getCoupon_name());
			tvperson.setText("×"+kaquanData.get(position).getAmount());
			tvPrice.setText(kaquanData.get(position).getStb_type());
			return view;
		}

	}

	/**
	 * Builds the project rows that checkout walks by index; the edit box starts at zk_after_money,
	 * which is also the upper limit checkout enforces.
	 */
	private class ProAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return proData != null ? proData.size() : 0;
		}
		@Override
		public Object getItem(int position) {
			return null;
		}
		@Override
		public long getItemId(int position) {
			return 0;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = LayoutInflater.from(ConfirmPayActivity.this).inflate(R.layout.item_order_detail, null);
			TextView tvname = (TextView) view.findViewById(R.id.tv_p_name);
			TextView tvNub = (TextView) view.findViewById(R.id.tv_p_nub);
			TextView tvPrice = (TextView) view.findViewById(R.id.tv_p_price);
			EditText etPriceXg = (EditText) view.findViewById(R.id.et_price_xg);
			if(proData != null){
				ShowProBean bean = proData.get(position);
				tvname.setText(bean.getStb_name());
				tvNub.setText(""+bean.getAmount());
				tvPrice.setText(""+bean.getPrime_price());
				etPriceXg.setText(""+bean.getZk_after_money());
			}
			return view;
		}
	}

}
