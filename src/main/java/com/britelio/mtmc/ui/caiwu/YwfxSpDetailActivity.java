/*
 * Shows a list of goods for one period, each with its sales amount. It opens with the start and
 * end times and a fyId taken from the launching intent. initData sends these with the store id in
 * a form request. onCompleteSucess swaps the parsed list into mList and refreshes the adapter,
 * which reads mList on each call and draws one row per item.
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
import com.britelio.mtmc.bean.AccountBean;
import com.britelio.mtmc.utils.DataRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YwfxSpDetailActivity extends BaseActivity implements View.OnClickListener {


    private ListView lvDz;


    DzmxAdapter mAdapter;
    /**
     * Starts empty so the adapter reports zero rows until a reply arrives; later it is replaced
     * whole, not filled in place.
     */
    private ArrayList<AccountBean> mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_c_zhouqi);

        getCurrentUserInfo(true);
        mList = new ArrayList<AccountBean>();
        initView();
        initData();
    }

    private void initData() {
        String stm = getIntent().getStringExtra("stm");
        String etm = getIntent().getStringExtra("etm");
        // A missing fyId extra is sent as "0"; missing stm or etm extras put null values into the
        // map.
        int fyId = getIntent().getIntExtra("fyId", 0);
        Map<String, String> mParams = new HashMap<>();
        mParams.put("sTime", stm);
        mParams.put("eTime", etm);
        mParams.put("fyId", String.valueOf(fyId));
        mParams.put("stId", String.valueOf(stId));
        // Request type 10; the reply handler below does not check the type.
        DataRequest.formRequest(this, AppUrl.YWFX_SP, mParams, 10);

    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        setTitle("商品分析详情");
        ivReturn = (ImageView) findViewById(R.id.iv_return);
        ivReturn.setOnClickListener(this);
        tvRightBtn = (TextView) findViewById(R.id.tv_right_button);
        tvRightBtn.setVisibility(View.GONE);
        lvDz = (ListView) findViewById(R.id.lv_dz_det);

        mAdapter = new DzmxAdapter();
        lvDz.setAdapter(mAdapter);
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
        disMissProgressDialog();
        try {
            if (result.getInt("success") == 1) {
                JSONArray jsonArray = result.getJSONArray("List");
                Gson gson = new Gson();
                // Assigning a new list works because getCount and getView read the mList field on
                // each call, so notifyDataSetChanged picks it up.
                mList = gson.fromJson(jsonArray.toString(), new TypeToken<List<AccountBean>>() {
                }.getType());
                mAdapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows one row per entry of mList, with the goods name and its total price.
     */
    public class DzmxAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mList.size();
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
            // A new row is inflated on every call and convertView is not reused.
            View view = LayoutInflater.from(YwfxSpDetailActivity.this)
                    .inflate(R.layout.item_dz, null);

            TextView tvName = (TextView) view.findViewById(R.id.tv_name);
            TextView tvMenny = (TextView) view.findViewById(R.id.tv_price);

            AccountBean bean = mList.get(position);
            tvName.setText(bean.getGoods_name());
            tvMenny.setText("销售额：" + bean.getTotal_price() + "元");
            return view;
        }
    }
}
