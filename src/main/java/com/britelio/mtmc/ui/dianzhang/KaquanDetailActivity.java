/*
 * Shows the details of one coupon. The id from the launching intent is posted to the detail
 * endpoint, and the single response fills a set of text views and two embedded lists. initView
 * must run before initData, because the response handler writes into the views and adapters that
 * initView creates. The two inner adapters read the activity's kqspData and kqywData fields on
 * every call. Replacing those fields and calling notifyDataSetChanged is therefore all the handler
 * needs to refresh the lists.
 */
package com.britelio.mtmc.ui.dianzhang;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.britelio.mtmc.R;
import com.britelio.mtmc.base.AppUrl;
import com.britelio.mtmc.base.BaseActivity;
import com.britelio.mtmc.bean.KqSpBean;
import com.britelio.mtmc.bean.KqYwBean;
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

public class KaquanDetailActivity extends BaseActivity implements View.OnClickListener{

    /**
     * These views are filled once by onCompleteSucess. tvKqTotal keeps its layout text when amount
     * is absent. tvValueName and tvKqvalue are left untouched when their row is hidden.
     */
    private TextView tvKqName,tvKqType,tvKqTotal,tvKqSm,tvKqYxq,tvKqvalue,tvKqBeizhu,tvValueName;

    private ListViewForScrollView lvSp,lvYewu;

    /**
     * Starts empty, so getCount returns 0 until the response arrives. It is then replaced
     * wholesale by the parsed "SP" array rather than appended to.
     */
    private ArrayList<KqSpBean> kqspData;

    /**
     * Same lifecycle as kqspData, filled from the "YW" array.
     */
    private ArrayList<KqYwBean> kqywData;

    private KqSpapter spAdapter;
    private KqYwapter ywAdapter;

    /**
     * Row holding the value label and value; it is hidden only for the "兑换券" type.
     */
    private LinearLayout llValue;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kaquan_detail);
        kqspData = new ArrayList<>();
        kqywData = new ArrayList<>();
        initView();
        initData();
    }

    private void initData() {
        // A missing extra yields 0, which is still sent as id "0". The reply comes back to
        // onCompleteSucess as request type 0.
        int kaquanId = getIntent().getIntExtra("id",0);
        Map<String,String> mParams = new HashMap<>();
        mParams.put("id",String.valueOf(kaquanId));
        DataRequest.formRequest(this, AppUrl.KAQUAN_DETAIL,mParams,0);
    }

    private void initView() {
        tvTitle = (TextView)findViewById(R.id.tv_title);
        setTitle("卡券详情");
        ivReturn = (ImageView)findViewById(R.id.iv_return);
        ivReturn.setOnClickListener(this);
        lvSp = (ListViewForScrollView)findViewById(R.id.lv_shangpin);
        spAdapter = new KqSpapter();
        lvSp.setAdapter(spAdapter);

        lvYewu = (ListViewForScrollView)findViewById(R.id.lv_yewu);
        ywAdapter = new KqYwapter();
        lvYewu.setAdapter(ywAdapter);

        tvKqName = (TextView)findViewById(R.id.tv_coupon_name);
        tvKqType = (TextView) findViewById(R.id.tv_coupon_type);
        tvKqTotal = (TextView) findViewById(R.id.tv_coupon_total);
        tvKqSm = (TextView)findViewById(R.id.tv_coupon_sm);
        tvKqYxq = (TextView)findViewById(R.id.tv_coupon_yxq);
        tvKqvalue = (TextView)findViewById(R.id.tv_coupon_value);
        tvKqBeizhu = (TextView)findViewById(R.id.tv_coupon_beizhu);
        llValue = (LinearLayout)findViewById(R.id.ll_value);
        tvValueName = (TextView)findViewById(R.id.tv_coupon_v_name);




    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_return:
                finish();
                break;
        }
    }

    /**
     * Handles the detail reply without checking requestType, since this screen issues only the one
     * request. Only success == 1 updates the screen; any other value leaves the layout as
     * inflated. A missing key or a wrongly typed value throws JSONException, which stops the
     * remaining updates partway through and is only printed.
     */
    @Override
    public void onCompleteSucess(JSONObject result, int requestType) {
        super.onCompleteSucess(result, requestType);
        try {
            int state = result.getInt("success");
            if(state == 1){
                JSONObject json = result.getJSONObject("baseInfo");
                String kqName = json.getString("coupon_name");
                String kqType = json.getString("coupon_type");
                String kqDiscription = json.getString("coupon_discription");
                long startTime = json.getLong("start_time");
                long endTime  = json.getLong("end_time");
                String max_money  = json.getString("max_money");
                String discount_value = json.getString("discount_value");
                String cash_money= json.getString("cash_money");
                String is_other_favourable = json.getString("is_other_favourable");
                String amount = json.getString("amount");
                tvKqName.setText(kqName);

                // getString turns a JSON null into the text "null", so that value and an empty one
                // are both treated as absent and the count view is left as it was. For example,
                // amount "20" shows "20张".
                if(!TextUtils.isEmpty(amount) && !amount.equals("null")){
                    tvKqTotal.setText(amount + "张");
                }
                tvKqType.setText(kqType);
               // Both epoch values are formatted by BaseUtils.dateUtile and joined into one range
               // string.
               tvKqYxq.setText(BaseUtils.dateUtile(startTime) + "至" + BaseUtils.dateUtile(endTime));
                // The remark has four forms: sharing allowed or not, each with or without the
                // minimum-spend clause. For example, "是" with max_money "100" gives the shareable
                // text containing 满100元. Any value other than exactly "是", including "null", takes
                // the not-shareable branch.
                if(is_other_favourable.equals("是")){
                    if(!TextUtils.isEmpty(max_money) && !max_money.equals("null")){
                        tvKqBeizhu.setText("注：满" + max_money + "元可使用此优惠券，可与其他优惠共享");
                    }else{
                        tvKqBeizhu.setText("注：可与其他优惠共享");
                    }

                }else{

                    if(!TextUtils.isEmpty(max_money) && !max_money.equals("null")){
                        tvKqBeizhu.setText("注：满" + max_money + "元可使用此优惠券，不可与其他优惠共享");
                    }else{
                        tvKqBeizhu.setText("注：不可与其他优惠共享");
                    }

                }

                // The type string picks the value row. "兑换券" hides it, "现金券" shows cash_money in
                // 元, and every other type shows discount_value in 折. For example, discount_value
                // "8.5" becomes "8.5折".
                if(kqType.equals("兑换券")){
                    llValue.setVisibility(View.GONE);
                }else{
                    if(kqType.equals("现金券")){
                        tvValueName.setText("现金券金额：");
                        tvKqvalue.setText(cash_money + "元");
                    }else{
                        tvValueName.setText("折扣券折扣：");;
                        tvKqvalue.setText(discount_value + "折");
                    }
                }

                tvKqSm.setText(kqDiscription);

                // The adapters read these fields directly, so assigning the Gson result and
                // notifying is enough. A missing "SP" array throws before either list is updated.
                JSONArray jSp = result.getJSONArray("SP");
                kqspData = new Gson().fromJson(jSp.toString(),new TypeToken<List<KqSpBean>>(){}.getType());
                spAdapter.notifyDataSetChanged();

                JSONArray jYw = result.getJSONArray("YW");
                kqywData = new Gson().fromJson(jYw.toString(),new TypeToken<List<KqYwBean>>(){}.getType());
                ywAdapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Adapter for the goods list. getItem and getItemId return null and 0, so rows are addressed
     * only by their position in kqspData.
     */
    public class KqSpapter extends BaseAdapter {

        @Override
        public int getCount() {
            return kqspData != null?kqspData.size():0;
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
            TextView tvName = (TextView)view.findViewById(R.id.tv_p_name);
            TextView tvperson = (TextView)view.findViewById(R.id.tv_p_per);
            TextView tvPrice = (TextView)view.findViewById(R.id.tv_p_price);
            TextView tvXgPrice = (TextView)view.findViewById(R.id.tv_p_xgprice);

            tvName.setText(kqspData.get(position).getGoods_name());
            tvperson.setText("售价" + kqspData.get(position).getGoods_sell_price() + "元");
            tvPrice.setVisibility(View.GONE);
            tvXgPrice.setVisibility(View.GONE);
            return view;
        }
    }

    /**
     * Same row layout and handling as KqSpapter, but backed by kqywData and showing the stb name
     * and stb price.
     */
    public class KqYwapter extends BaseAdapter {

        @Override
        public int getCount() {
            return kqywData != null?kqywData.size():0;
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
            TextView tvName = (TextView)view.findViewById(R.id.tv_p_name);
            TextView tvperson = (TextView)view.findViewById(R.id.tv_p_per);
            TextView tvPrice = (TextView)view.findViewById(R.id.tv_p_price);
            TextView tvXgPrice = (TextView)view.findViewById(R.id.tv_p_xgprice);

            tvName.setText(kqywData.get(position).getStb_name());
            tvperson.setText("售价" + kqywData.get(position).getStb_price() + "元");
            tvPrice.setVisibility(View.GONE);
            tvXgPrice.setVisibility(View.GONE);
            return view;
        }
    }

}
