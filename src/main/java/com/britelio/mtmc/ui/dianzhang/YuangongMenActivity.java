/*
 * Lists the staff of the current store and searches them by keyword. Each onResume reloads the
 * full list with an empty key, and the search button sends the typed key. Both send the same
 * request with code 0, and only when QxUtils grants the "员工管理"/"员工列表" permission. The single
 * response handler replaces mData with the parsed staff, drops every entry whose is_pp_admin is
 * "是", and hands the result to the adapter. The right button opens YuangongUpdateActivity in add
 * mode, behind the "新增员工" permission.
 */
package com.britelio.mtmc.ui.dianzhang;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.britelio.mtmc.R;
import com.britelio.mtmc.adapter.YuangongAdapter;
import com.britelio.mtmc.base.AppUrl;
import com.britelio.mtmc.base.BaseActivity;
import com.britelio.mtmc.bean.StaffBean;
import com.britelio.mtmc.utils.DataRequest;
import com.britelio.mtmc.utils.QxUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YuangongMenActivity extends BaseActivity implements View.OnClickListener {
    private ListView lvYgList;
    private YuangongAdapter yuangongAdapter;
    private ArrayList<StaffBean> mData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_d_yuangong_men);
        getCurrentUserInfo(true);
        // Created before initView because the adapter is built around this list.
        mData = new ArrayList<>();
        initView();

    }

    private void initData() {
        Map<String, String> mParams = new HashMap<>();
        mParams.put("stId", String.valueOf(stId));
        mParams.put("key", "");
        showProgressDialog("数据加载中");
        DataRequest.formRequest(this, AppUrl.getRequstPath(AppUrl.GET_STAFF_LIST,this), mParams, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading in onResume rather than onCreate refreshes the list each time the screen
        // returns to the foreground, such as after adding an employee.
        if (QxUtils.isQx("员工管理", "员工列表")) {
            initData();
        }
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        setTitle("员工列表");
        ivReturn = (ImageView) findViewById(R.id.iv_return);
        ivReturn.setOnClickListener(this);
        tvRightBtn = (TextView) findViewById(R.id.tv_right_button);
        tvRightBtn.setText("添加员工");
        tvRightBtn.setOnClickListener(this);

        lvYgList = (ListView) findViewById(R.id.lv_yg_list);
        yuangongAdapter = new YuangongAdapter(this, mData, stId);
        lvYgList.setAdapter(yuangongAdapter);
        etSearch = (EditText) findViewById(R.id.et_search_staff);
        ivSerch = (ImageView) findViewById(R.id.iv_select_per);
        ivSerch.setOnClickListener(this);
        tvShowStore = (TextView) findViewById(R.id.tv_show_store);
        tvShowStore.setText(storeName);

    }

    private EditText etSearch;
    private ImageView ivSerch;
    private TextView tvShowStore;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_return:
                finish();
                break;
            case R.id.tv_right_button:
                if (!QxUtils.isQx("员工管理", "新增员工")) {
                    Toast.makeText(this, "你没有该权限", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent();
                    intent.setAction(YuangongUpdateActivity.ST_ADD_ACTION);
                    intent.setClass(this, YuangongUpdateActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.iv_select_per:
                if (!QxUtils.isQx("员工管理", "员工列表")) {
                    Toast.makeText(this, "你没有该权限", Toast.LENGTH_SHORT).show();
                    break;
                }
                String key = etSearch.getText().toString();
                Map<String, String> mParams = new HashMap<>();
                mParams.put("stId", String.valueOf(stId));
                mParams.put("key", key);
                showProgressDialog("数据加载中");
                DataRequest.formRequest(this, AppUrl.getRequstPath(AppUrl.GET_STAFF_LIST,this), mParams, 0);
                break;
        }
    }

    @Override
    public void onCompleteSucess(JSONObject result, int requestType) {
        super.onCompleteSucess(result, requestType);
        // Closed before parsing so the dialog also goes away when the JSON has no "data" array and
        // the catch branch runs.
        disMissProgressDialog();
        // requestType is not inspected, because both the reload and the search use code 0 and are
        // handled the same way.
        try {
            JSONArray jsonArray = result.getJSONArray("data");
            if (mData != null) {
                mData.clear();
            }
            mData = new Gson().fromJson(jsonArray.toString(), new TypeToken<List<StaffBean>>() {
            }.getType());
            //用不到店长,这里 去除
            for (int i = 0; i < mData.size(); i++) {
                StaffBean bean = mData.get(i);
                // The isEmpty check keeps a missing or empty is_pp_admin from reaching equals.
                if (!TextUtils.isEmpty(bean.getIs_pp_admin()) && bean.getIs_pp_admin().equals("是")) {
                    mData.remove(bean);
                    // Stepping back keeps the element that slid into index i from being skipped.
                    // For example, with [admin A, B, admin C], removing A shifts B to 0, and i
                    // returns to 0 so B is checked next.
                    i--;
                }
            }
            yuangongAdapter.setmData(mData);
            yuangongAdapter.notifyDataSetChanged();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
