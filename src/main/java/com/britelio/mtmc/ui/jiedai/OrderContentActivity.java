/*
 * Shows the full details of one order. onCreate reads the order id from the launching intent,
 * posts it to the order-detail endpoint through DataRequest, and binds the views. The reply
 * reaches onCompleteSucess, which fills the shared lists (before and after photo URLs, coupons,
 * service items and goods), works out the displayed total from the base money plus each extra
 * item, and writes the customer, car and payment fields. The inner adapters read the outer list
 * fields directly, so a list the handler reassigns is picked up on the next notifyDataSetChanged.
 * A section whose list comes back empty is hidden instead of being left blank.
 */
package com.britelio.mtmc.ui.jiedai;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.britelio.mtmc.R;
import com.britelio.mtmc.base.AppUrl;
import com.britelio.mtmc.base.BaseActivity;
import com.britelio.mtmc.bean.ShowKaqBean;
import com.britelio.mtmc.bean.ShowProBean;
import com.britelio.mtmc.bean.ShowSpBean;
import com.britelio.mtmc.utils.BaseUtils;
import com.britelio.mtmc.utils.DataRequest;
import com.britelio.mtmc.utils.NumberUtil;
import com.britelio.mtmc.view.ListViewForScrollView;
import com.britelio.mtmc.view.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.iwf.photopicker.PhotoPreview;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderContentActivity extends BaseActivity implements View.OnClickListener {

	private ListViewForScrollView lvShowPro;
	private ListViewForScrollView lvSysp;
	private ListViewForScrollView lvShowKaq;
	private ImageView iv_back;
	/**
	 * Order id from the intent extra "orderId". It is 0 when the extra is absent, and that 0 is
	 * still sent as ordId.
	 */
	private int orderId;
	private TextView tvOrderNob;
	private TextView tvOrderTime;
	private TextView tvOrderMomey;
	private TextView tvOrderStore;
	private TextView tvOrderXiaoshou;
	private TextView tvBeizhu;
	private TextView tvOrderCarNob;
	private TextView tvOrderKehuName;
	private TextView tvOrderKehuPhone;
	private TextView tvCarProblem;

	private MyOrdAdapter mProAdapter;

	/**
	 * Service items from the FWXM array. The response handler replaces this list wholesale, and
	 * MyOrdAdapter reads it through this field on every call.
	 */
	private ArrayList<ShowProBean> proData;

	/**
	 * URLs of photos whose img_type is 施工前. Every other type goes to imgSqh.
	 */
	private ArrayList<String> imgWxq;
	/**
	 * Goods from the FWSP array, read by ShangPindapter through the field in the same way as
	 * proData.
	 */
	private ArrayList<ShowSpBean> spBeanArrayList;
	/**
	 * Displayed order total: ord_money plus the price of each extra item, computed in the response
	 * handler.
	 */
	private double allMonley=0;
	private MyGridView gvWxQian;
	private WxAdapter mAdapter;

	private WxAdapter hAdapter;
	private MyGridView gvWxHou;
	private ArrayList<String> imgSqh;

	private MyKaqdapter kaqAdapter;
	private ShangPindapter spAdapter;

	/**
	 * Merged coupon list: business coupons (YWKJ) first, then goods coupons (SPKJ).
	 */
	private ArrayList<ShowKaqBean> kaqData;

	private LinearLayout llYewu;
	private LinearLayout llShangpin;
	private LinearLayout llKaquan;
	private TextView tv_order_discount_momey;
	private LinearLayout llPayMoney;
	private TextView tvPayMoney;
	private TextView tvPayType;
	private LinearLayout llOrderfjxm;
	private TextView tvFujia;
	/**
	 * Amount actually paid, parsed from ord_pay_money. It stays 0 when that field is null or
	 * empty.
	 */
	private double payMonley=0;
	private LinearLayout llDkYhq;
	private TextView tvDkYhq;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_content);
		// The lists are created before initView so each grid adapter wraps these same instances,
		// which the response handler later appends to.
		imgWxq = new ArrayList<>();
		spBeanArrayList = new ArrayList<>();
		//接收订单id
		orderId = getIntent().getIntExtra("orderId", 0);
		//服务项目产品
		proData = new ArrayList<>();
		//卡券数据源
		kaqData = new ArrayList<>();
		// These adapters hold no data of their own. They read the outer lists each time a list
		// view asks for a count or a row.
		mProAdapter = new MyOrdAdapter();
		kaqAdapter = new MyKaqdapter();
		spAdapter = new ShangPindapter();
		//售前售后
		imgSqh = new ArrayList<>();
		//初始化数据
		initData();
		//初始化视图
		initView();
	}


	/**
	 * Sends the order id as the form field ordId with request type 0. onCompleteSucess does not
	 * check requestType.
	 */
	private void initData() {
		//创建提交的参数
		Map<String,String> mParams = new HashMap<>();
		//装入订单id
		mParams.put("ordId",String.valueOf(orderId));
		//提交请求
		DataRequest.formRequest(this, AppUrl.ORDER_DETAIL,mParams,0);
	}

	/**
	 * Binds every view that onCompleteSucess writes to, so this method must have run before the
	 * handler touches those fields.
	 */
	private void initView() {
		//初始化施工前的图片
		gvWxQian = ((MyGridView) findViewById(R.id.gv_wx_qian));
		mAdapter = new WxAdapter(imgWxq,this);
		gvWxQian.setAdapter(mAdapter);
		// Tapping a photo opens a preview without a delete button. The preview covers the whole
		// before-list and starts at the tapped index, since this grid has no header.
		gvWxQian.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				PhotoPreview.builder()
						.setShowDeleteButton(false)
						.setPhotos(imgWxq)
						.setCurrentItem(i)
						.start(OrderContentActivity.this);
			}
		});

		//售前售后的图片
		gvWxHou = ((MyGridView) findViewById(R.id.gv_wx_hou));
		hAdapter = new WxAdapter(imgSqh,this);
		gvWxHou.setAdapter(hAdapter);
		// Same read-only preview, for the after-service photos.
		gvWxHou.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				PhotoPreview.builder()
						.setShowDeleteButton(false)
						.setPhotos(imgSqh)
						.setCurrentItem(i)
						.start(OrderContentActivity.this);
			}
		});
		//标题名称
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText("订单明细");

		//返回键
		iv_back = (ImageView) findViewById(R.id.iv_return);
		//右侧按钮
		tvRightBtn = (TextView) findViewById(R.id.tv_right_button);
		//隐藏
		tvRightBtn.setVisibility(View.GONE);

		//绑定事件
		iv_back.setOnClickListener(this);

		tvOrderNob = ((TextView) findViewById(R.id.tv_order_nob));
		tvOrderTime = ((TextView) findViewById(R.id.tv_order_time));
		tvOrderMomey = ((TextView) findViewById(R.id.tv_order_momey));
		tvOrderStore = ((TextView) findViewById(R.id.tv_order_store));
		tvOrderXiaoshou = ((TextView) findViewById(R.id.tv_order_xiaoshou));
		tvBeizhu = ((TextView) findViewById(R.id.tv_order_other_info));
		tvOrderCarNob = ((TextView) findViewById(R.id.tv_order_car_nob));
		tvOrderKehuName = ((TextView) findViewById(R.id.tv_order_kehu));
		tvOrderKehuPhone = ((TextView) findViewById(R.id.tv_order_kehu_phone));
		tvCarProblem = ((TextView) findViewById(R.id.tv_order_car_problem));
		tv_order_discount_momey = ((TextView) findViewById(R.id.tv_order_discount_momey));


		lvShowPro = ((ListViewForScrollView) findViewById(R.id.lv_show_pro));

		LayoutInflater mInflater =  LayoutInflater.from(this);

		// Inflated with a null parent, so the root layout parameters from the header XML are not
		// applied.
		View view= mInflater.inflate(R.layout.lv_head_order_detail,null);
		TextView view1 = view.findViewById(R.id.tv_p_xgprice);
		//服务项目listview添加头部
		lvShowPro.addHeaderView(view);
		lvShowPro.setAdapter(mProAdapter);
		lvShowKaq = ((ListViewForScrollView) findViewById(R.id.lv_show_kaq));
		lvShowKaq.setAdapter(kaqAdapter);
		lvSysp = ((ListViewForScrollView) findViewById(R.id.lv_show_sysp));
		lvSysp.setAdapter(spAdapter);
		//业务项目布局
		llYewu = ((LinearLayout) findViewById(R.id.lv_order_pro));
		llShangpin = ((LinearLayout) findViewById(R.id.lv_order_shangpin));
		llKaquan = ((LinearLayout) findViewById(R.id.ll_order_kaquan));
		llPayMoney = ((LinearLayout) findViewById(R.id.ll_pay_money));
		tvPayMoney = ((TextView) findViewById(R.id.tv_order_pay_money));
		tvPayType = ((TextView) findViewById(R.id.tv_order_pay_type));
		llOrderfjxm = ((LinearLayout) findViewById(R.id.ll_order_fujia));
		tvFujia = ((TextView) findViewById(R.id.tv_fjxm));

		//抵扣优惠券
		llDkYhq = ((LinearLayout) findViewById(R.id.ll_dikou_yhq));
		tvDkYhq = ((TextView) findViewById(R.id.tv_dk_yhq));
	}

	@Override
	public void onClick(View v) {
		// Only the back arrow is registered with this listener.
		switch (v.getId()) {
			case R.id.iv_return:
				finish();
				break;
		}
	}

	@Override
	public void onCompleteSucess(JSONObject result, int requestType) {
		super.onCompleteSucess(result, requestType);
		// A missing key or a wrongly typed value throws JSONException and stops parsing at that
		// point. Views further down this method then keep their layout text.
		try {
			int state = result.getInt("success");
			// The page is filled only when success is 1. Any other value leaves every section
			// visible and unfilled.
			if(state == 1){
				//取出图片集合
				JSONArray jsgq = result.getJSONArray("images");
				for(int i =0;i<jsgq.length();i++){
					JSONObject jsonObject = jsgq.getJSONObject(i);
					String type = jsonObject.getString("img_type");
					String sqg = jsonObject.getString("img_url");
					// Any img_type other than 施工前, including an empty one, is filed as an
					// after-service photo.
					if (type.equals("施工前")){
						imgWxq.add(sqg);
					}else{
						imgSqh.add(sqg);
					}
				}
				// setImgPath passes the same list the adapter already holds. notifyDataSetChanged
				// is the call that makes the grid redraw.
				mAdapter.setImgPath(imgWxq);
				mAdapter.notifyDataSetChanged();

				hAdapter.setImgPath(imgSqh);
				hAdapter.notifyDataSetChanged();


				//取出问题集合
				JSONArray carProblem = result.getJSONArray("problem");
				// Problems are joined with a full-width comma and the last one is cut off: "A","B"
				// builds "A，B，" and shows "A，B". The length check stops substring from running
				// with -1 on an empty buffer.
				if(carProblem.length()!=0){
					StringBuffer sbPro = new StringBuffer();
					for(int j=0;j<carProblem.length();j++){
						JSONObject jsonObject = carProblem.getJSONObject(j);
						String problem = jsonObject.getString("problem");
						sbPro= sbPro.append(problem).append("，");
					}
					tvCarProblem.setText(sbPro.toString().substring(0,sbPro.length()-1));
				}
				//取出卡券集合
				JSONArray jKq = result.getJSONArray("YWKJ");
				// YWKJ objects map straight onto ShowKaqBean through Gson. SPKJ entries are built
				// by hand below, because their staff name sits flat on the entry instead of in a
				// list.
				List<ShowKaqBean> ywkqData = new Gson().fromJson(jKq.toString(), new TypeToken<List<ShowKaqBean>>() {}.getType());

				JSONArray jSpKq = result.getJSONArray("SPKJ");
				List <ShowKaqBean> spkqData  = new ArrayList<>();
				// Each goods coupon gets a one-element staff list holding ste_name, so MyKaqdapter
				// can render both coupon kinds the same way.
				for (int i =0;i<jSpKq.length();i++ ){
					JSONObject json = jSpKq.getJSONObject(i);
					ShowKaqBean bean = new ShowKaqBean();
					String coupon_name = json.getString("coupon_name");
					int detail_id = json.getInt("detail_id");
					int amount = json.getInt("amount");
					String stb_type = json.getString("stb_type");
					String name = json.getString("ste_name");
					List<ShowKaqBean.ListBean> List1 = new ArrayList<>();
					ShowKaqBean.ListBean listBean = new ShowKaqBean.ListBean();
					listBean.setSte_name(name);
					List1.add(listBean);
					bean.setCoupon_name(coupon_name);
					bean.setDetail_id(detail_id);
					bean.setAmount(amount);
					bean.setStb_type(stb_type);
					bean.setList(List1);
					spkqData.add(bean);
				}

				// The rows appear in the order they are added here: business coupons, then goods
				// coupons.
				kaqData.addAll(ywkqData);
				kaqData.addAll(spkqData);

				// An empty merged list hides the whole coupon block. Otherwise the adapter redraws
				// from kaqData.
				if (kaqData.size()==0){
					llKaquan.setVisibility(View.GONE);
				}else {
					kaqAdapter.notifyDataSetChanged();
				}
				//取出服务项目集合
				JSONArray jFwxm = result.getJSONArray("FWXM");
				// Assigning a new list to proData is enough, because MyOrdAdapter reads the field
				// each time it is asked.
				proData = new Gson().fromJson(jFwxm.toString(), new TypeToken<List<ShowProBean>>() {}.getType());
				if (proData.size()==0){
					llYewu.setVisibility(View.GONE);
				}else {
					mProAdapter.notifyDataSetChanged();
				}
				//取出服务商品集合
				JSONArray jSP = result.getJSONArray("FWSP");
				spBeanArrayList = new Gson().fromJson(jSP.toString(), new TypeToken<List<ShowSpBean>>() {}.getType());
				if (spBeanArrayList.size()==0){
					llShangpin.setVisibility(View.GONE);
				}else {
					spAdapter.notifyDataSetChanged();
				}
				//取出服务的附加项目
				JSONArray jfjxm = result.getJSONArray("FJXM");

				// base holds the order header: money, order number, customer, car, store and
				// payment fields.
				JSONObject josn = result.getJSONObject("base");
				if(jfjxm.length()!=0){
					allMonley =Double.parseDouble(josn.getString("ord_money")) ;
					for (int i =0;i<jfjxm.length();i++ ){
						JSONObject json = jfjxm.getJSONObject(i);
						String name = json.getString("stb_type");
						String price = json.getString("final_pay_price");
						// getString turns a JSON null into the text "null", so both that text and
						// an empty string count as a price of 0.
						if (price.equals("null") || TextUtils.isEmpty(price)){
							price = "0";
							// tvFujia is set on every pass, so it ends up showing only the name
							// and price of the last extra item.
							tvFujia.setText(name+":0元");
						}else {
							tvFujia.setText(name+":"+price+"元");
						}
						// The shown total is ord_money plus every extra item's price. For example,
						// ord_money "100" and final_pay_price "20" give 120.0.
						allMonley +=Double.parseDouble(price) ;
					}
				}else {
					llOrderfjxm.setVisibility(View.GONE);
					allMonley =Double.parseDouble(josn.getString("ord_money")) ;
				}
				// Example: ord_money "100" with no extra items shows "100.0元", because a double
				// joined to a string keeps its decimal part.
				tvOrderMomey.setText(allMonley+"元");

				//取出抵扣优惠券
				JSONArray jdkYhq = result.getJSONArray("DKYHJ");
				// Only the first entry of DKYHJ is shown. An empty array hides the
				// deduction-coupon row.
				if (jdkYhq.length()==0){
					llDkYhq.setVisibility(View.GONE);
				}else {
					JSONObject json = jdkYhq.getJSONObject(0);
					String name = json.getString("coupon_name");
					tvDkYhq.setText(name);
				}
				// Writes the extra-item labels again without changing allMonley.
				if(jfjxm.length()!=0){
					for (int i =0;i<jfjxm.length();i++ ){
						JSONObject json = jfjxm.getJSONObject(i);
						String name = json.getString("stb_type");
						String price = json.getString("final_pay_price");
						if (price.equals("null") || TextUtils.isEmpty(price)){
							tvFujia.setText(name+":0元");
						}else {
							tvFujia.setText(name+":"+price+"元");
						}

					}
				}else {
					llOrderfjxm.setVisibility(View.GONE);

				}
				//订单编号
				tvOrderNob.setText(josn.getString("ord_no"));
				//创建时间
				tvOrderTime.setText(BaseUtils.dateUtiles(josn.getString("ord_create_time")));
				//销售人
				tvOrderXiaoshou.setText(josn.getString("ste_name"));
				//车牌号
				tvOrderCarNob.setText(josn.getString("mec_No"));
				//客户名称
				tvOrderKehuName.setText(josn.getString("mb_name"));
				//客户电话
				tvOrderKehuPhone.setText(josn.getString("mb_mobilephone"));
				//所属门店
				tvOrderStore.setText(josn.getString("st_name"));
				//备注
				tvBeizhu.setText(josn.getString("ord_memo"));
				//应付价格
				String ord_pay_money = josn.getString("ord_pay_money");
				// When no payment is recorded, the discount row shows NumberUtil.sub of allMonley
				// and ord_discount_money, and the paid-amount block is hidden. optDouble gives 0
				// when that key is missing or not a number.
				if (ord_pay_money==null||ord_pay_money.equals("null")||TextUtils.isEmpty(ord_pay_money)){
					 double zk = josn.optDouble("ord_discount_money", 0);
					tv_order_discount_momey.setText(NumberUtil.sub(allMonley,zk)+"元");
					llPayMoney.setVisibility(View.GONE);
				}else {
					// When a payment is recorded, the discount row uses NumberUtil.sub of
					// allMonley and the paid amount instead.
					payMonley =Double.parseDouble(ord_pay_money);
					//优惠金额
					tv_order_discount_momey.setText(NumberUtil.sub(allMonley,payMonley)+"元");
					tvPayMoney.setText(ord_pay_money);
					//支付方式
					if (josn.getString("ord_pay_type").equals("免单")){
						String ord_rem_cause = josn.getString("ord_rem_cause");
						tvPayType.setText(josn.getString("ord_pay_type")+"("+ord_rem_cause+")");
					}else {
						tvPayType.setText(josn.getString("ord_pay_type"));
					}
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	/**
	 * Grid adapter for photo URLs. imgPath is the list it counts and loads from, and it is the
	 * same list as the activity field it was built with.
	 */
	class WxAdapter extends BaseAdapter {
		private ArrayList<String> imgPath;
		private Context context;

		public void setImgPath(ArrayList<String> imgPath) {
			this.imgPath = imgPath;
		}

		public WxAdapter(ArrayList<String> imgPath,
						 Context context) {
			this.imgPath = imgPath;
			this.context = context;
		}

		@Override
		public int getCount() {
			return imgPath.size();
		}

		@Override
		public Object getItem(int i) {
			return null;
		}

		@Override
		public long getItemId(int i) {
			return 0;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			// A new cell view is inflated on every call. The recycled view passed in is not
			// reused.
			view = LayoutInflater.from(context).inflate(R.layout.gv_chioce_zjz, null);
			ImageView imageView = (ImageView) view.findViewById(R.id.item_grida_image);
			// Glide scales the image to fill the cell and shows a thumbnail at 10% resolution
			// while the full image loads.
			Glide.with(OrderContentActivity.this).load(imgPath.get(i)).centerCrop().thumbnail(0.1f).into(imageView);
			return view;
		}
	}

	/**
	 * One row per service item: name, original price, price after adjustment, and the joined staff
	 * names.
	 */
	public   class  MyOrdAdapter extends  BaseAdapter{

		@Override
		public int getCount() {
			return proData!=null? proData.size():0;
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
			View view = getLayoutInflater().inflate(R.layout.item_project,null);
			TextView tvName = ((TextView) view.findViewById(R.id.tv_p_name));
			TextView tvperson = ((TextView) view.findViewById(R.id.tv_p_per));
			TextView tvPrice = ((TextView) view.findViewById(R.id.tv_p_price));
			TextView tvXgPrice = ((TextView) view.findViewById(R.id.tv_p_xgprice));
			tvName.setText(proData.get(position).getStb_name());
			tvperson.setText(proData.get(position).getPrime_price()+"元");
			// jm_after_price is shown when it has a value. An empty value or the text "null" falls
			// back to zk_after_money.
			if (TextUtils.isEmpty(proData.get(position).getJm_after_price())||proData.get(position).getJm_after_price().equals("null")){
				tvPrice.setText(proData.get(position).getZk_after_money()+"元");
			}else {
				tvPrice.setText(proData.get(position).getJm_after_price()+"元");
			}

			List<ShowProBean.ListBean> list = proData.get(position).getList();
			// Staff names are joined with plain commas and no trailing comma, so ["A","B"] gives
			// "A,B". A null or empty list leaves the layout's default text.
			if (list!=null&&list.size()!=0){
				StringBuffer sb = new StringBuffer();
				for (int i =0 ;i<list.size();i++){
					if (i==list.size()-1){
						sb.append(list.get(i).getSte_name());
					}else {
						sb.append(list.get(i).getSte_name()).append(",");
					}
				}
				tvXgPrice.setText(sb.toString());
			}
			return view;
		}
	}
	/**
	 * One row per goods entry. It uses the same layout as service items, with the single staff
	 * name taken directly from the bean.
	 */
	public   class  ShangPindapter extends BaseAdapter{

		@Override
		public int getCount() {
			return spBeanArrayList!=null?spBeanArrayList.size():0;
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
			View view = getLayoutInflater().inflate(R.layout.item_project,null);
			TextView tvName = ((TextView) view.findViewById(R.id.tv_p_name));
			TextView tvperson = ((TextView) view.findViewById(R.id.tv_p_per));
			TextView tvPrice = ((TextView) view.findViewById(R.id.tv_p_price));
			TextView tvXgPrice = ((TextView) view.findViewById(R.id.tv_p_xgprice));
			tvName.setText(spBeanArrayList.get(position).getGoods_name());
			tvperson.setText(spBeanArrayList.get(position).getPrime_price()+"元");
			// The same price rule as service items, with the test inverted: a real jm_after_price
			// wins, and otherwise zk_after_money is shown.
			if (!TextUtils.isEmpty(spBeanArrayList.get(position).getJm_after_price())&& !spBeanArrayList.get(position).getJm_after_price().equals("null")){
				tvPrice.setText(spBeanArrayList.get(position).getJm_after_price()+"元");
			}else {
				tvPrice.setText(spBeanArrayList.get(position).getZk_after_money()+"元");
			}
			tvXgPrice.setText(spBeanArrayList.get(position).getSte_name());
			return view;
		}
	}
	/**
	 * Coupon rows reuse item_project: the coupon name, "×" plus the amount, stb_type in the price
	 * slot, and the staff names in the last column.
	 */
	public   class  MyKaqdapter extends  BaseAdapter{

		@Override
		public int getCount() {
			return kaqData != null ? kaqData.size() : 0;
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
			TextView tvName = ((TextView) view.findViewById(R.id.tv_p_name));
			TextView tvperson = ((TextView) view.findViewById(R.id.tv_p_per));
			TextView tvPrice = ((TextView) view.findViewById(R.id.tv_p_price));
			TextView tvXgPrice = ((TextView) view.findViewById(R.id.tv_p_xgprice));
			tvName.setText(kaqData.get(position).getCoupon_name());
			// Example: an amount of 2 shows "×2".
			tvperson.setText("×" + kaqData.get(position).getAmount());
			tvPrice.setText(kaqData.get(position).getStb_type());
			List<ShowKaqBean.ListBean> list = kaqData.get(position).getList();
			// Staff names are joined the same way as in MyOrdAdapter. For goods coupons the list
			// always holds exactly one name.
			if (list!=null&&list.size()!=0){
				StringBuffer sb = new StringBuffer();
				for (int i =0 ;i<list.size();i++){
					if (i==list.size()-1){
						sb.append(list.get(i).getSte_name());
					}else {
						sb.append(list.get(i).getSte_name()).append(",");
					}
				}
				tvXgPrice.setText(sb.toString());
			}
			return view;
		}
	}
}
