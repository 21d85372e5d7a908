/*
 * Shows the brand's stores for the current store id as a list and opens a store's detail screen
 * when a row is tapped. onCreate prepares an empty list, binds it to PinpaiAdapter, then sends one
 * form request; onCompleteSucess puts the parsed list into both the mData field and the adapter.
 * Clicks read mData by position, so the field and the adapter must hold the same list.
 */
package com.britelio.mtmc.ui.dianzhang;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.britelio.mtmc.R;
import com.britelio.mtmc.adapter.PinpaiAdapter;
import com.britelio.mtmc.base.AppUrl;
import com.britelio.mtmc.base.BaseActivity;
import com.britelio.mtmc.bean.MendianBean;
import com.britelio.mtmc.utils.DataRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 品牌门店
 */
public class PinpaiMendianActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ListView lvPpMd;
    private PinpaiAdapter pinpaiAdapter;
    private ArrayList<MendianBean> mData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pinpai_mendian);
        getCurrentUserInfo(true);
        // Created before initView so the adapter is built over an empty, non-null list; rows
        // appear only after the server reply.
        mData = new ArrayList<>();
        initView();
        initData();
    }

    private void initData() {
        Map<String, String> mParams = new HashMap<>();
        mParams.put("stId", String.valueOf(stId));
        showProgressDialog("数据加载中");
        DataRequest.formRequest(this, AppUrl.PINPAI_MENDIAN, mParams, 0);
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        setTitle("品牌门店");
        ivReturn = (ImageView) findViewById(R.id.iv_return);
        ivReturn.setOnClickListener(this);
        lvPpMd = (ListView) findViewById(R.id.lv_pp_md);
        pinpaiAdapter = new PinpaiAdapter(this, mData);
        lvPpMd.setAdapter(pinpaiAdapter);
        lvPpMd.setOnItemClickListener(this);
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
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        intent.setClass(this, MendianMenActivity.class);
        // Position indexes mData directly, the same list last handed to the adapter, so tapping
        // the third row sends the st_id of mData.get(2).
        intent.putExtra("stId", mData.get(position).getSt_id());
        startActivity(intent);
    }

    @Override
    public void onCompleteSucess(JSONObject result, int requestType) {
        super.onCompleteSucess(result, requestType);
        disMissProgressDialog();
        try {
            // Only success == 1 replaces the list. Any other value, or a reply without "List"
            // (note the capital L), leaves the rows already shown.
            if (result.getInt("success") == 1) {
                JSONArray jArray = result.getJSONArray("List");
                mData = new Gson().fromJson(jArray.toString(), new TypeToken<List<MendianBean>>() {
                }.getType());
                pinpaiAdapter.setMendianData(mData);
                pinpaiAdapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
