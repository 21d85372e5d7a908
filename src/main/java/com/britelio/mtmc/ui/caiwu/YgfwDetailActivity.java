/*
 * Lists the service-order rows for one staff member over a date range passed in by the calling
 * screen. onCreate creates an empty mDatas before initView hands it to FwAdapter, so the list can
 * draw with zero rows. initData then posts sTime, eTime and steId from the Intent together with
 * the inherited stId. onCompleteSucess parses the List array, swaps it into the adapter with
 * setmDatas and refreshes the ListView.
 */
package com.britelio.mtmc.ui.caiwu;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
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
import com.britelio.mtmc.utils.DataRequest;
import com.britelio.mtmc.yybean.YgfwDetailBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YgfwDetailActivity extends BaseActivity implements View.OnClickListener {

    private ListView lvfwDetail;
    private ArrayList<YgfwDetailBean> mDatas;
    private FwAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_c_chongzhi);
        // getCurrentUserInfo runs before initData, whose request reads the inherited stId.
        getCurrentUserInfo(true);
        // Must be non-null before initView, since FwAdapter.getCount calls size on it as soon as
        // the ListView asks.
        mDatas = new ArrayList<>();
        initView();
        initData();

    }

    private void initData(){
        String startTime = getIntent().getStringExtra("sTime");
        String endTime = getIntent().getStringExtra("eTime");
        // steId falls back to 0 when the Intent lacks that extra. A missing sTime or eTime comes
        // back as null and is put into the map as null.
        int steId = getIntent().getIntExtra("steId",0);

        Map<String ,String> mParams = new HashMap<String, String>();
        mParams.put("stId",String.valueOf(stId));
        mParams.put("sTime",startTime);
        mParams.put("eTime",endTime);
        mParams.put("steId",String.valueOf(steId));
        // The progress dialog shown here is closed in onCompleteSucess.
        showProgressDialog("数据加载中");
        DataRequest.formRequest(this, AppUrl.YGBB_FW,mParams,0);
    }

    private void initView(){
        tvTitle = (TextView) findViewById(R.id.tv_title);
        setTitle("服务单数详情");
        ivReturn = (ImageView) findViewById(R.id.iv_return);
        ivReturn.setOnClickListener(this);
        lvfwDetail = (ListView) findViewById(R.id.lv_fw_detail);
        mAdapter = new FwAdapter(YgfwDetailActivity.this,mDatas);
        lvfwDetail.setAdapter(mAdapter);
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
        Log.e("TAG","----------服务单数详情-------------"+result);

        try {
            // Only success equal to 1 replaces the rows; otherwise the previous list stays shown.
            // A missing key throws JSONException, which is caught.
            if (result.getInt("success")==1){

                JSONArray jsonArray = result.getJSONArray("List");
                mDatas = (ArrayList<YgfwDetailBean>) new Gson().fromJson(jsonArray.toString(),new TypeToken<List<YgfwDetailBean>>(){}.getType());

                // setmDatas is needed because the adapter keeps its own reference; reassigning the
                // activity's mDatas alone would leave the ListView on the old list.
                mAdapter.setmDatas(mDatas);
                mAdapter.notifyDataSetChanged();

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    class FwAdapter extends BaseAdapter{

        private Context mContext;
        private ArrayList<YgfwDetailBean> mDatas;

        public void setmDatas(ArrayList<YgfwDetailBean> mDatas) {
            this.mDatas = mDatas;
        }

        public FwAdapter(Context context, ArrayList<YgfwDetailBean> datas){

            this.mContext = context;
            this.mDatas = datas;
        }

        @Override
        public int getCount() {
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

            // A fresh item_dz row is inflated for each position and the recycled view argument is
            // not used. stb_name goes into tv_name and stb_type into tv_price.
            View v = LayoutInflater.from(mContext).inflate(R.layout.item_dz, null);
            TextView tvName = (TextView) v.findViewById(R.id.tv_name);
            TextView tvMenny = (TextView) v.findViewById(R.id.tv_price);

            YgfwDetailBean bean = mDatas.get(i);
            tvName.setText(bean.getStb_name());
            tvMenny.setText(bean.getStb_type());
            return v;
        }
    }
}
