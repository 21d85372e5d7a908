/*
 * Lets staff search members by typed text and open a chosen result. The search button sends the
 * text with the store id as request 0. onCompleteSucess parses the returned list and swaps it into
 * both mSkData and the adapter. The list's click handler then reads mSkData by position and passes
 * the selected member to HuiyuanDetailActivity.
 */
package com.britelio.mtmc.ui.jiedai;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.britelio.mtmc.R;
import com.britelio.mtmc.adapter.SanKeAdapter;
import com.britelio.mtmc.base.AppUrl;
import com.britelio.mtmc.base.BaseActivity;
import com.britelio.mtmc.bean.HuiyuanV2bean;
import com.britelio.mtmc.utils.DataRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会员搜索页面
 */
public class SearchHuiyuanActivity extends BaseActivity implements View
        .OnClickListener {
    private EditText etSousuo;
    private Button btSsousuo;
    private ListView lvSousuo;
    /**
     * Current search results. Each successful search replaces this list rather than clearing it,
     * and the item click handler reads it, so it must stay the same list the adapter shows.
     */
    private ArrayList<HuiyuanV2bean.ListBean> mSkData;
    private SanKeAdapter skAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_huiyuan);
        getCurrentUserInfo(true);
        // Starts empty so the adapter built in initView has a list before any search returns.
        mSkData = new ArrayList<>();
        initView();
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        setTitle("会员搜索");
        ivReturn = (ImageView) findViewById(R.id.iv_return);
        ivReturn.setOnClickListener(this);
        etSousuo = (EditText) findViewById(R.id.et_ss_member);
        btSsousuo = (Button) findViewById(R.id.bt_ss_member);
        btSsousuo.setOnClickListener(this);
        lvSousuo = (ListView) findViewById(R.id.lv_ss_member);
        skAdapter = new SanKeAdapter(this, mSkData);
        lvSousuo.setAdapter(skAdapter);
        lvSousuo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int
                    position, long id) {
                Intent intent = new Intent();
                intent.setClass(SearchHuiyuanActivity.this,
                        HuiyuanDetailActivity.class);
                // position indexes mSkData directly because this list has no header view; the bean
                // is passed as a Serializable extra under the key "bean".
                intent.putExtra("bean", (Serializable) mSkData.get(position));
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_return:
                finish();
                break;
            case R.id.bt_ss_member:
                searchMember();
                break;
        }
    }

    private void searchMember() {
        String input = etSousuo.getText().toString();
        // An empty field sends nothing, but text made only of spaces is not empty and is sent as
        // typed.
        if (!input.isEmpty()) {
            Map<String, String> mParams = new HashMap<>();
            mParams.put("stId", String.valueOf(stId));
            mParams.put("selects", input);
            showProgressDialog("数据加载中...");
            // Request type 0 routes the response to the case 0 branch of onCompleteSucess.
            DataRequest.formRequest(this, AppUrl.SEARCH_MEMBER, mParams, 0);
        }
    }

    @Override
    public void onCompleteSucess(JSONObject result, int requestType) {
        super.onCompleteSucess(result, requestType);
        switch (requestType) {
            case 0:
                // Dismissed before parsing, so the dialog closes even when success is not 1 or
                // parsing throws.
                disMissProgressDialog();
                try {
                    int state = result.getInt("success");
                    if (state == 1) {
                        JSONArray jsonArray = result.getJSONArray("List");
                        // Gson builds a new list here, so the adapter must be handed it below;
                        // otherwise the rows would show the old results while clicks read the new
                        // ones.
                        mSkData = new Gson().fromJson(jsonArray
                                .toString(), new TypeToken<List<HuiyuanV2bean.ListBean>>
                                () {
                        }.getType());
                        // An empty result is still passed to the adapter below, which clears the
                        // previous rows.
                        if (mSkData.size() == 0) {
                            showMsg(this, "没有搜索结果");
                        }
                        skAdapter.setMemberBeanArrayList(mSkData);
                        skAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
