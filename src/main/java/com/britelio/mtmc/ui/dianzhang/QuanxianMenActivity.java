/*
 * Lists the roles defined for the current store and opens the permission settings of the tapped
 * role. initData sends one request, and the reply is parsed into RolesBean objects whose names
 * feed a plain text adapter. mData keeps the objects in the same order, so a row position maps
 * straight back to its bean.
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
import com.britelio.mtmc.adapter.BaseLvAdapter;
import com.britelio.mtmc.base.AppUrl;
import com.britelio.mtmc.base.BaseActivity;
import com.britelio.mtmc.bean.RolesBean;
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
 * 权限设置
 */
public class QuanxianMenActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ListView lvRoles;
    private ArrayList<RolesBean> mData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quanxian_men);
        getCurrentUserInfo(true);
        mData = new ArrayList<>();
        initView();
        initData();
    }

    private void initData() {
        Map<String, String> mParams = new HashMap<>();
        mParams.put("stId", String.valueOf(stId));
        showProgressDialog("数据加载中");
        DataRequest.formRequest(this, AppUrl.GET_ALL_ROLE, mParams, 0);
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        setTitle("权限设置");
        ivReturn = (ImageView) findViewById(R.id.iv_return);
        ivReturn.setOnClickListener(this);
        lvRoles = (ListView) findViewById(R.id.lv_roles);
        // The list has no adapter until the roles arrive, so no click can reach onItemClick while
        // mData is still empty.
        lvRoles.setOnItemClickListener(this);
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
        intent.setClass(this, QuanxianSettingActivity.class);
        // The bean is passed as a Serializable extra under "QXbean"; the cast fails at runtime if
        // RolesBean does not implement Serializable.
        intent.putExtra("QXbean", (Serializable) mData.get(position));
        startActivity(intent);
    }

    @Override
    public void onCompleteSucess(JSONObject result, int requestType) {
        super.onCompleteSucess(result, requestType);
        disMissProgressDialog();
        try {
            // Unlike the other screens here, success is read as a boolean and the array key is the
            // lowercase "list".
            if (result.getBoolean("success")) {
                JSONArray jArray = result.getJSONArray("list");
                mData = new Gson().fromJson(jArray.toString(), new TypeToken<List<RolesBean>>() {
                }.getType());
                // names[i] comes from mData.get(i); for example, three roles give a three-entry
                // array whose second row is mData.get(1).
                String[] names = new String[mData.size()];
                for (int i = 0; i < mData.size(); i++) {
                    names[i] = mData.get(i).getName();
                }
                lvRoles.setAdapter(new BaseLvAdapter(this, names));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
