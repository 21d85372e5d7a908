/*
 * Shows one package passed in through the intent extra "taocanBean", and fills name, original
 * price, current price and its item list from that object. It then asks the server for the
 * package's coupons by stbId. onCreate must create the lists, then call initView to build the
 * adapters, then call initData to fill them. The coupon reply arrives in onCompleteSucess with
 * request type 0 and replaces the coupon adapter's list. The item rows come from the inner
 * TaocanAdapter, which reads the activity's xq field directly.
 */
package com.britelio.mtmc.ui.dianzhang;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.britelio.mtmc.R;
import com.britelio.mtmc.adapter.KaquanShowAdapter;
import com.britelio.mtmc.base.AppUrl;
import com.britelio.mtmc.base.BaseActivity;
import com.britelio.mtmc.bean.KaquanBean;
import com.britelio.mtmc.bean.TaocanBean;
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
 * 套餐详情
 *
 */

public class TaocanDetailActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvName,tvYuanjia,tvXianjia;
    private ListViewForScrollView lvTaocanDet;
    private TaocanBean tcBean;

    private TaocanAdapter tcAdapter;
    private List<TaocanBean.XqBean> xq;

    private ListViewForScrollView lvKaquan;
    private KaquanShowAdapter kaquanAdapter;
    private ArrayList<KaquanBean> mKaquanData;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_taocan_detail);
        // Both lists exist before initView, because KaquanShowAdapter is constructed with
        // mKaquanData.
        xq=new ArrayList<>();
        mKaquanData=new ArrayList<>();
        // initView must run first: initData writes into the text views and notifies tcAdapter, and
        // both are only assigned in initView.
        initView();
        initData();


    }

    private void initData() {
        // The caller must put a TaocanBean under this key, as TaocanMenActivity does; if it is
        // absent, tcBean is null and the next line throws.
        tcBean= (TaocanBean) getIntent().getSerializableExtra("taocanBean");
        tvName.setText(tcBean.getStbName());
        tvYuanjia.setText(tcBean.getStbOldPrice());
        tvXianjia.setText(tcBean.getStbPrice());
        // The inner adapter reads xq itself and holds no copy, so reassigning the field and
        // calling notifyDataSetChanged is enough to show the new rows.
        xq=tcBean.getXq();
        tcAdapter.notifyDataSetChanged();

        //卡券数据
        Map<String,String> mParams=new HashMap<>();
        mParams.put("stbId",String.valueOf(tcBean.getStbId()));

        // Request type 0 is the value onCompleteSucess checks to recognise the coupon reply.
        DataRequest.formRequest(this,AppUrl.TC_DETAL,mParams,0);
    }

    private void initView() {
        tvTitle= (TextView) findViewById(R.id.tv_title);
        setTitle("套餐详情");
        ivReturn= (ImageView) findViewById(R.id.iv_return);
        ivReturn.setOnClickListener(this);
        tvRightBtn= (TextView) findViewById(R.id.tv_right_button);
        tvRightBtn.setVisibility(View.GONE);

        tvName= (TextView) findViewById(R.id.tv_tc_name);
        tvYuanjia= (TextView) findViewById(R.id.tv_tc_yuanjia);
        tvXianjia= (TextView) findViewById(R.id.tv_tc_xianjia);
        lvTaocanDet= (ListViewForScrollView) findViewById(R.id.lv_tc_detail);
        tcAdapter=new TaocanAdapter();
        lvTaocanDet.setAdapter(tcAdapter);

        lvKaquan= (ListViewForScrollView) findViewById(R.id.lv_tc_kaquan);
        kaquanAdapter=new KaquanShowAdapter(this, mKaquanData);
        lvKaquan.setAdapter(kaquanAdapter);
    }

    @Override
    public void onCompleteSucess(JSONObject result, int requestType) {

        super.onCompleteSucess(result, requestType);
        if (requestType==0){
            try {
                // A missing "success" or "KJList" key throws JSONException, which is only printed,
                // so the coupon list stays as it was.
                int state=result.getInt("success");
                if (state==1){
                    JSONArray jarray=result.getJSONArray("KJList");
                   // Gson builds a new list, so it is handed to the adapter with setmKaquanData;
                   // the adapter was constructed with the old list object.
                   mKaquanData=new Gson().fromJson(jarray.toString(), new TypeToken<List<KaquanBean>>(){}.getType());
                    kaquanAdapter.setmKaquanData(mKaquanData);
                    kaquanAdapter.notifyDataSetChanged();
                }else {
                    showMsg(this,"获取数据失败");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Logged for every request type, whatever the outcome.
        Log.e("TAG","--套餐详情---"+result);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_return:
                finish();
                break;
        }
    }

    //套餐详情Adapter
    public  class TaocanAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // xq is whatever the bean returned, which may be null, and in that case the list shows
            // no rows.
            return xq!=null?xq.size():0;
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
            // A new row is inflated for every position, and convertView is not reused.
            View view=getLayoutInflater().inflate(R.layout.item_project,null);
            TextView tvName = (TextView) view.findViewById(R.id.tv_p_name);
            TextView tvperson= (TextView) view.findViewById(R.id.tv_p_per);
            TextView tvPrice = (TextView) view.findViewById(R.id.tv_p_price);
            TextView tvType = (TextView) view.findViewById(R.id.tv_p_xgprice);

            tvName.setText(xq.get(position).getStb_name());
            // Appending "" turns the value into a String, so setText shows the number rather than
            // treating it as a resource id.
            tvperson.setText(xq.get(position).getStdb_amount()+"");
            // The unit is appended to the price, e.g. 30 becomes "30元".
            tvPrice.setText(xq.get(position).getStb_price()+"元");
            tvType.setText(xq.get(position).getFlag());


            return view;
        }
    }
}
