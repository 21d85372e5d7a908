/*
 * Lists card-opening detail records for one card over a time range given by the launching Intent.
 * onCreate creates an empty list, builds the list view around the inner adapter, and then sends a
 * form request with type 11, the type that onCompleteSucess handles. That handler swaps in the
 * parsed CzbkDetailBean list and refreshes the adapter. The adapter reads the mData field on every
 * call, so replacing the field is enough for the new rows to show.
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
import com.britelio.mtmc.yybean.CzbkDetailBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BkmxActivity extends BaseActivity implements View.OnClickListener {


    private ListView lvHisRecord;
    HisRecordAdapter mAdapter;
    /**
     * Not null at any point: it is created empty in onCreate before the adapter exists, and later
     * replaced wholesale by each non-empty reply.
     */
    private ArrayList<CzbkDetailBean> mData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ktx_list);
        getCurrentUserInfo(true);
        // Must run before initView, because the adapter's getCount dereferences mData as soon as
        // the list view asks for its size.
        mData = new ArrayList<CzbkDetailBean>();
        initView();
        // Runs after initView so that mAdapter already exists when the reply calls
        // notifyDataSetChanged.
        initData();
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        setTitle("办卡明细");
        ivReturn = (ImageView) findViewById(R.id.iv_return);
        ivReturn.setOnClickListener(this);
        tvRightBtn = (TextView) findViewById(R.id.tv_right_button);
        tvRightBtn.setVisibility(View.GONE);
        lvHisRecord = (ListView) findViewById(R.id.lv_his_record);
        mAdapter = new HisRecordAdapter();
        lvHisRecord.setAdapter(mAdapter);
    }

    private void initData() {
        String sTime = getIntent().getStringExtra("sTime");
        String eTime = getIntent().getStringExtra("eTime");
        // A missing "cardId" extra is sent as "0"; missing time extras are put into the map as
        // null values.
        int cardId = getIntent().getIntExtra("cardId", 0);
        Map<String, String> mParams = new HashMap<String, String>();
        mParams.put("sTime", sTime);
        mParams.put("eTime", eTime);
        mParams.put("cardId", String.valueOf(cardId));
        mParams.put("stId", String.valueOf(stId));
        DataRequest.formRequest(this, AppUrl.CZBK_DETAIL, mParams, 11);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_return:
                finish();
                break;
        }
    }


    @Override
    public void onCompleteSucess(JSONObject result, int requestType) {
        super.onCompleteSucess(result, requestType);
        switch (requestType) {
            case 11:
                try {
                    if (result.getInt("success") == 1) {
                        JSONArray jarray = result.getJSONArray("List");
                        // An empty array only shows a message and leaves the current rows
                        // unchanged.
                        if (jarray.length() == 0) {
                            showMsg(this, "没有数据");
                        } else {
                            Gson gson = new Gson();
                            // Gson builds a new list, and assigning it to the field is what the
                            // adapter sees; notifyDataSetChanged then redraws the rows.
                            mData = gson.fromJson(jarray.toString(), new TypeToken<List<CzbkDetailBean>>() {
                            }.getType());
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showMsg(this, "数据解析失败");
                }
                break;
        }
    }

    public class HisRecordAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a new row on every call rather than reusing convertView.
            View view = LayoutInflater.from(BkmxActivity.this).inflate(R.layout.item_czxf_detail, null);
            TextView tv_type = (TextView) view.findViewById(R.id.tv_type);
            TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
            TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
            TextView tv_kh_name = (TextView) view.findViewById(R.id.tv_kh_name);
            TextView tv_kh_phone = (TextView) view.findViewById(R.id.tv_kh_phone);
            TextView tv_xf_money = (TextView) view.findViewById(R.id.tv_xf_money);
            TextView tv_sy_money = (TextView) view.findViewById(R.id.tv_sy_money);
            CzbkDetailBean bean = mData.get(position);
            tv_type.setText(bean.getXf_type());
            tv_name.setText(bean.getCard_name());
            // xf_time is parsed as a long before BaseUtils.dateUtiles formats it; a non-numeric
            // value throws NumberFormatException here.
            tv_time.setText(BaseUtils.dateUtiles(Long.valueOf(bean.getXf_time())));
            tv_kh_name.setText("客户姓名：" + bean.getMb_name());
            tv_kh_phone.setText("客户电话：" + bean.getMb_mobilephone());
            // Money values are shown as the bean returns them, after fixed labels.
            tv_xf_money.setText("消费金额：" + bean.getXf_money());
            tv_sy_money.setText("卡内余额：" + bean.getAdd_money());
            return view;
        }

    }
}
