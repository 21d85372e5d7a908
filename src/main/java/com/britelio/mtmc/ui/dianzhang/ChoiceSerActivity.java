/*
 * Lets the user pick business items and goods for a card or coupon. It loads the store's business
 * groups and goods groups, shows them in one grouped list, and returns both the list and the
 * selection to the caller. The selection map arrives in the "fuwu" extra and is given to the
 * adapter as the same object, so the map returned on confirm is that object in whatever state it
 * is then. A progress dialog is shown before the request and closed in both the success and
 * failure callbacks.
 */
package com.britelio.mtmc.ui.dianzhang;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.britelio.mtmc.R;
import com.britelio.mtmc.adapter.ChoiceSerAdapter;
import com.britelio.mtmc.base.AppUrl;
import com.britelio.mtmc.base.BaseActivity;
import com.britelio.mtmc.bean.YwspBean;
import com.britelio.mtmc.utils.DataRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChoiceSerActivity extends BaseActivity implements View.OnClickListener {
    private ListView lvSelectSer;
    private ChoiceSerAdapter mAdapter;

    /**
     * Groups in the order they are parsed: all business groups first, then all goods groups.
     */
    private ArrayList<YwspBean> mData;

    /**
     * Null when the caller sends no "fuwu" extra; the unchecked cast assumes the extra is a Map of
     * Integer to Set of Integer.
     */
    private Map<Integer, Set<Integer>> select;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choice_ser);
        getCurrentUserInfo(true);
        mData = new ArrayList<>();
        select = (Map<Integer, Set<Integer>>) getIntent().getSerializableExtra("fuwu");
        initView();
        initData();
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("选择卡券服务");
        ivReturn = (ImageView) findViewById(R.id.iv_return);
        ivReturn.setOnClickListener(this);
        tvRightBtn = (TextView) findViewById(R.id.tv_right_button);
        tvRightBtn.setText("确定");
        tvRightBtn.setOnClickListener(this);

        lvSelectSer = (ListView) findViewById(R.id.lv_serlect_service);
        mAdapter = new ChoiceSerAdapter(this, mData, select);
        lvSelectSer.setAdapter(mAdapter);
    }

    private void initData() {
        Map<String, String> mParams = new HashMap<>();
        mParams.put("stId", String.valueOf(stId));
        showProgressDialog("数据加载中...");
        DataRequest.formRequest(this, AppUrl.SELECT_YW_SP, mParams, 1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_return:
                finish();
                break;
            case R.id.tv_right_button:
                Intent intent = new Intent();
                // mData is sent as a Serializable ArrayList, which needs every object reachable
                // from it to be serializable when the intent is delivered.
                intent.putExtra("YewuAll", mData);
                intent.putExtra("select", (Serializable) select);
                setResult(RESULT_OK, intent);
                finish();
                // finish() does not end this method, so the log line still runs.
                Log.e("TAG", "--选中的项---" + select);
                break;
        }
    }

    @Override
    public void onCompleteFailt(JSONObject error) {
        super.onCompleteFailt(error);
        disMissProgressDialog();
    }

    @Override
    public void onCompleteSucess(JSONObject result, int requestType) {
        super.onCompleteSucess(result, requestType);
        Log.e("TAG", "-----" + result);
        disMissProgressDialog();
        switch (requestType) {
            case 1:
                try {
                    // Unlike the category screens, this reply's success flag is read as a boolean.
                    Boolean state = result.getBoolean("success");
                    if (state) {
                        JSONArray jYewu = result.getJSONArray("ywList");
                        // Each business group becomes a YwspBean built from bc_name and bc_id.
                        // Each entry of its "List" becomes a child built from stb_id and stb_name,
                        // with type 业务.
                        for (int i = 0; i < jYewu.length(); i++) {
                            JSONObject jsonYw = jYewu.getJSONObject(i);
                            YwspBean ywspBean = new YwspBean();
                            ywspBean.setSubName(jsonYw.getString("bc_name"));
                            ywspBean.setSubId(jsonYw.getInt("bc_id"));
                            JSONArray jyw = jsonYw.getJSONArray("List");
                            List<YwspBean.YsBean> ywList = new ArrayList<>();
                            for (int j = 0; j < jyw.length(); j++) {
                                JSONObject json = jyw.getJSONObject(j);
                                YwspBean.YsBean bean = new YwspBean.YsBean();
                                bean.setChId(json.getInt("stb_id"));
                                bean.setChName(json.getString("stb_name"));
                                bean.setType("业务");
                                ywList.add(bean);
                            }
                            ywspBean.setmList(ywList);
                            mData.add(ywspBean);
                        }
                        JSONArray jSp = result.getJSONArray("goodsList");
                        // Goods groups use the same group keys, but their children come from
                        // goods_id and goods_name, with type 商品. With two business groups and one
                        // goods group, mData ends with three groups and the goods group at index
                        // 2.
                        for (int j = 0; j < jSp.length(); j++) {
                            JSONObject jsonSp = jSp.getJSONObject(j);
                            YwspBean ywspBean = new YwspBean();
                            ywspBean.setSubName(jsonSp.getString("bc_name"));
                            ywspBean.setSubId(jsonSp.getInt("bc_id"));
                            JSONArray jyw = jsonSp.getJSONArray("List");
                            List<YwspBean.YsBean> ywList = new ArrayList<>();
                            for (int i = 0; i < jyw.length(); i++) {
                                JSONObject json = jyw.getJSONObject(i);
                                YwspBean.YsBean bean = new YwspBean.YsBean();
                                bean.setChId(json.getInt("goods_id"));
                                bean.setChName(json.getString("goods_name"));
                                bean.setType("商品");
                                ywList.add(bean);
                            }
                            ywspBean.setmList(ywList);
                            mData.add(ywspBean);
                        }
                        // The adapter is given the list and then told to redraw. A JSONException
                        // anywhere above skips both steps, so the list on screen stays as it was.
                        mAdapter.setmData(mData);
                        mAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
