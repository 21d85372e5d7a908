/*
 * Lists the sales-order rows for one staff member over a date range given by the calling screen.
 * initData posts sTime, eTime and steId from the Intent together with the inherited stId, and
 * onCompleteSucess decodes the reply's List array into XsdsDetails objects with Gson. MyAdapter is
 * an inner class that reads the activity's mDatas field directly, so replacing that field and
 * calling notifyDataSetChanged is enough to refresh the ListView. Each row shows an order's
 * number, staff name, formatted creation time and state.
 */
package com.britelio.mtmc.ui.caiwu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.britelio.mtmc.R;
import com.britelio.mtmc.base.AppUrl;
import com.britelio.mtmc.base.BaseActivity;
import com.britelio.mtmc.utils.BaseUtils;
import com.britelio.mtmc.utils.DataRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YgxsDetailActivity extends BaseActivity implements View.OnClickListener{

    private ListView lvBbxq;
    private MyAdapter myAdapter;
    /**
     * Shared by the activity and MyAdapter. It is reassigned, not filled in place, when a reply
     * arrives.
     */
    private ArrayList<XsdsDetails> mDatas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bb_img);
        // Created before initView attaches MyAdapter, because getCount calls size on it and would
        // throw on null.
        mDatas = new ArrayList<>();
        // getCurrentUserInfo runs before initData, whose request reads the inherited stId.
        getCurrentUserInfo(true);
        initView();
        initData();
    }

    private void initData() {

        String startTime = getIntent().getStringExtra("sTime");
        String endTime = getIntent().getStringExtra("eTime");
        // steId is 0 when the extra is absent. An absent sTime or eTime is put into the map as
        // null.
        int steId = getIntent().getIntExtra("steId",0);

        Map<String,String> mParams = new HashMap<>();
        mParams.put("stId",String.valueOf(stId));
        mParams.put("sTime",startTime);
        mParams.put("eTime",endTime);
        mParams.put("steId",String.valueOf(steId));
        // The progress dialog shown here is closed in onCompleteSucess, and request type 0 is
        // passed through to DataRequest.formRequest.
        showProgressDialog("数据加载中");
        DataRequest.formRequest(this,AppUrl.YGBB_XS,mParams,0);


    }

    private void initView(){
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("销售单数详情");

        ivReturn = (ImageView) findViewById(R.id.iv_return);
        ivReturn.setOnClickListener(this);

        lvBbxq = (ListView) findViewById(R.id.lv_bbxq);
        myAdapter = new MyAdapter();
        lvBbxq.setAdapter(myAdapter);

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()){

            case R.id.iv_return:
                finish();
                break;
        }

    }

    @Override
    public void onCompleteSucess(JSONObject result, int requestType) {
        super.onCompleteSucess(result, requestType);
        disMissProgressDialog();

        try {
            // A success value other than 1 keeps the current rows. A missing success or List key
            // throws JSONException, which is caught and printed.
            if (result.getInt("success")==1){

                JSONArray jsonArray = result.getJSONArray("List");
                // The TypeToken gives Gson the element type, so each JSON object becomes an
                // XsdsDetails filled by field name.
                mDatas = (ArrayList<XsdsDetails>) new Gson().fromJson(jsonArray.toString(),new TypeToken<List<XsdsDetails>>(){}.getType());

                // Must follow the assignment above, since the adapter reads mDatas only when the
                // ListView redraws.
                myAdapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    class MyAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            // The row count follows whichever list mDatas refers to at the moment of the call, so
            // an empty reply gives zero rows.
            return mDatas.size();
        }

        @Override
        public Object getItem(int i) {
            return mDatas.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            // A fresh item_xsds_det row is inflated for each position, and the recycled view
            // argument is not used.
            View v = LayoutInflater.from(YgxsDetailActivity.this).inflate(R.layout.item_xsds_det,null);
            TextView tvOrdNo = (TextView) v.findViewById(R.id.tv_order_no);
            TextView tvSteName = (TextView) v.findViewById(R.id.tv_ste_name);
            TextView tvOrdTime = (TextView) v.findViewById(R.id.tv_order_time);
            TextView tvOrdState = (TextView) v.findViewById(R.id.tv_order_state);

            tvOrdNo.setText(mDatas.get(i).getOrd_no());
            tvSteName.setText(mDatas.get(i).getSte_name());
            // The creation time is held as a long and is turned into display text only here, by
            // BaseUtils.dateUtiles.
            tvOrdTime.setText(BaseUtils.dateUtiles(mDatas.get(i).getOrd_create_time()));
            tvOrdState.setText(mDatas.get(i).getOrd_state());

            return v;
        }
    }

    /**
     * Plain data holder that Gson fills from each element of the List array. Field names must
     * match the JSON keys exactly, since Gson maps by name and leaves unmatched fields at their
     * defaults: 0, 0.0 or null.
     */
    class XsdsDetails{
    
   /**
    * For int fields, a JSON null or missing key leaves the value at 0, because Gson does not
    * assign null to a primitive.
    */
   private int ord_id;
    private int st_id;
    private int mb_id;
    private String ord_no;
    private long ord_create_time;
    private long ord_js_time;
    private String ord_state;
    /**
     * The money amounts are held as double, so Gson accepts both whole and decimal JSON numbers
     * for them.
     */
    private double ord_money;
    private double ord_discount_money;
    private double ord_pay_money;
    private String ord_memo;
    private String ord_type;
    private int ord_create_user;
    /**
     * Fields typed Object take whatever Gson builds for the JSON value: null, a String, a Double
     * for a number, or a map or list for nested JSON.
     */
    private Object ord_manhour_money;
    private Object car_brand_name;
    private Object car_model_name;
    private Object car_serial_name;
    private Object ord_car_problem;
    private String mec_No;
    private String ord_pay_type;
    private Object mec_ids;
    private String ord_rem_cause;
    private Object ord_rem_money;
    private int mb_card_id;
    private String is_show;
    private int ste_id;
    /**
     * ste_name and ord_no, ord_create_time and ord_state are the four values MyAdapter puts on
     * screen.
     */
    private String ste_name;

        public int getOrd_id() {
            return ord_id;
        }

        public void setOrd_id(int ord_id) {
            this.ord_id = ord_id;
        }

        public int getSt_id() {
            return st_id;
        }

        public void setSt_id(int st_id) {
            this.st_id = st_id;
        }

        public int getMb_id() {
            return mb_id;
        }

        public void setMb_id(int mb_id) {
            this.mb_id = mb_id;
        }

        public String getOrd_no() {
            return ord_no;
        }

        public void setOrd_no(String ord_no) {
            this.ord_no = ord_no;
        }

        public long getOrd_create_time() {
            return ord_create_time;
        }

        public void setOrd_create_time(long ord_create_time) {
            this.ord_create_time = ord_create_time;
        }

        public long getOrd_js_time() {
            return ord_js_time;
        }

        public void setOrd_js_time(long ord_js_time) {
            this.ord_js_time = ord_js_time;
        }

        public String getOrd_state() {
            return ord_state;
        }

        public void setOrd_state(String ord_state) {
            this.ord_state = ord_state;
        }

        public double getOrd_money() {
            return ord_money;
        }

        public void setOrd_money(double ord_money) {
            this.ord_money = ord_money;
        }

        public double getOrd_discount_money() {
            return ord_discount_money;
        }

        public void setOrd_discount_money(double ord_discount_money) {
            this.ord_discount_money = ord_discount_money;
        }

        public double getOrd_pay_money() {
            return ord_pay_money;
        }

        public void setOrd_pay_money(double ord_pay_money) {
            this.ord_pay_money = ord_pay_money;
        }

        public String getOrd_memo() {
            return ord_memo;
        }

        public void setOrd_memo(String ord_memo) {
            this.ord_memo = ord_memo;
        }

        public String getOrd_type() {
            return ord_type;
        }

        public void setOrd_type(String ord_type) {
            this.ord_type = ord_type;
        }

        public int getOrd_create_user() {
            return ord_create_user;
        }

        public void setOrd_create_user(int ord_create_user) {
            this.ord_create_user = ord_create_user;
        }

        public Object getOrd_manhour_money() {
            return ord_manhour_money;
        }

        public void setOrd_manhour_money(Object ord_manhour_money) {
            this.ord_manhour_money = ord_manhour_money;
        }

        public Object getCar_brand_name() {
            return car_brand_name;
        }

        public void setCar_brand_name(Object car_brand_name) {
            this.car_brand_name = car_brand_name;
        }

        public Object getCar_model_name() {
            return car_model_name;
        }

        public void setCar_model_name(Object car_model_name) {
            this.car_model_name = car_model_name;
        }

        public Object getCar_serial_name() {
            return car_serial_name;
        }

        public void setCar_serial_name(Object car_serial_name) {
            this.car_serial_name = car_serial_name;
        }

        public Object getOrd_car_problem() {
            return ord_car_problem;
        }

        public void setOrd_car_problem(Object ord_car_problem) {
            this.ord_car_problem = ord_car_problem;
        }

        public String getMec_No() {
            return mec_No;
        }

        public void setMec_No(String mec_No) {
            this.mec_No = mec_No;
        }

        public String getOrd_pay_type() {
            return ord_pay_type;
        }

        public void setOrd_pay_type(String ord_pay_type) {
            this.ord_pay_type = ord_pay_type;
        }

        public Object getMec_ids() {
            return mec_ids;
        }

        public void setMec_ids(Object mec_ids) {
            this.mec_ids = mec_ids;
        }

        public String getOrd_rem_cause() {
            return ord_rem_cause;
        }

        public void setOrd_rem_cause(String ord_rem_cause) {
            this.ord_rem_cause = ord_rem_cause;
        }

        public Object getOrd_rem_money() {
            return ord_rem_money;
        }

        public void setOrd_rem_money(Object ord_rem_money) {
            this.ord_rem_money = ord_rem_money;
        }

        public int getMb_card_id() {
            return mb_card_id;
        }

        public void setMb_card_id(int mb_card_id) {
            this.mb_card_id = mb_card_id;
        }

        public String getIs_show() {
            return is_show;
        }

        public void setIs_show(String is_show) {
            this.is_show = is_show;
        }

        public int getSte_id() {
            return ste_id;
        }

        public void setSte_id(int ste_id) {
            this.ste_id = ste_id;
        }

        public String getSte_name() {
            return ste_name;
        }

        public void setSte_name(String ste_name) {
            this.ste_name = ste_name;
        }
}
}
