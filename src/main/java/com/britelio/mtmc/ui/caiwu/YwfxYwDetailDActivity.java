/*
 * Shows a list of service items for one period, each with its service amount. The launching intent
 * supplies start and end times and a bcId. initData sends these with the store id in a form
 * request of type 10. onCompleteSucess handles only that type, replaces orderList with the parsed
 * reply and refreshes the adapter, which reads orderList at call time.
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
import com.britelio.mtmc.bean.DzmxBean;
import com.britelio.mtmc.utils.DataRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YwfxYwDetailDActivity extends BaseActivity implements View.OnClickListener {


    private ListView lvDz;

    DzmxAdapter mAdapter;
    /**
     * Empty until a type-10 success reply replaces it, so the list starts with no rows.
     */
    private ArrayList<DzmxBean> orderList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zd_list);
        getCurrentUserInfo(true);
        // Created before initView attaches the adapter, because getCount reads this field as soon
        // as the ListView asks.
        orderList = new ArrayList<DzmxBean>();
        initView();
        initData();
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        setTitle("业务分析详情");
        ivReturn = (ImageView) findViewById(R.id.iv_return);
        ivReturn.setOnClickListener(this);
        tvRightBtn = (TextView) findViewById(R.id.tv_right_button);
        tvRightBtn.setVisibility(View.GONE);
        lvDz = (ListView) findViewById(R.id.lv_dz_det);

        mAdapter = new DzmxAdapter();
        lvDz.setAdapter(mAdapter);
    }

    private void initData() {

        String stm = getIntent().getStringExtra("stm");
        String etm = getIntent().getStringExtra("etm");
        // A missing bcId extra is sent as "0".
        int bcId = getIntent().getIntExtra("bcId", 0);

        Map<String, String> mParams = new HashMap<>();
        mParams.put("sTime", stm);
        mParams.put("eTime", etm);
        mParams.put("bcId", String.valueOf(bcId));
        mParams.put("stId", String.valueOf(stId));
        DataRequest.formRequest(this, AppUrl.YWFX_YW, mParams, 10);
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
        // Replies with any other request type are ignored.
        switch (requestType) {
            case 10:
                try {
                    // On any success value other than 1 the current rows stay on screen; a missing
                    // key throws JSONException, which is only printed.
                    if (result.getInt("success") == 1) {
                        JSONArray array = result.getJSONArray("List");
                        Gson gson = new Gson();
                        // The field is replaced rather than filled in place; this works because
                        // the adapter reads orderList on each call.
                        orderList = gson.fromJson(array.toString(), new TypeToken<List<DzmxBean>>() {
                        }.getType());

                        mAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Draws one row per entry of orderList, with the item name and its service amount.
     */
    public class DzmxAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return orderList.size();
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
            // Inflates a new row each time instead of reusing convertView, so the cost grows with
            // how often rows are redrawn.
            View view = LayoutInflater.from(YwfxYwDetailDActivity.this)
                    .inflate(R.layout.item_dz, null);

            TextView tvName = (TextView) view.findViewById(R.id.tv_name);
            TextView tvMenny = (TextView) view.findViewById(R.id.tv_price);

            DzmxBean bean = orderList.get(position);
            tvName.setText(bean.getStb_name());
            tvMenny.setText("服务额：" + bean.getTotal_price() + "元");
            return view;
        }
    }

}
