/*
 * Shows a two-level catalogue of standard services: a list of categories and a list of the
 * services in the selected category. onCreate sends the category request (code 1). Its response
 * fills the category list, picks a starting category (the first one, or the id in the "bc_id"
 * extra) and calls getChildYwData. That method empties the service list and sends the service
 * request (code 2), whose response replaces the service list. Tapping a category repeats the
 * service request for it and records its index in mPosition, and the right button opens
 * YewuEditeActivity to add a custom service.
 */
package com.britelio.mtmc.ui.dianzhang;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.britelio.mtmc.R;
import com.britelio.mtmc.adapter.IndexAdapter;
import com.britelio.mtmc.adapter.SystemYwAdapter;
import com.britelio.mtmc.base.AppUrl;
import com.britelio.mtmc.base.BaseActivity;
import com.britelio.mtmc.bean.IndexBean;
import com.britelio.mtmc.bean.SystemBusBean;
import com.britelio.mtmc.utils.ActivityUtils;
import com.britelio.mtmc.utils.DataRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YewuSystemActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request codes passed to DataRequest.formRequest and returned as requestType, so
     * onCompleteSucess can tell the category response (1) from the service response (2).
     */
    private static final int GET_SYSTEM_TYPE = 1;
    private static final int GET_SYSTEM_YEWU = 2;
    private ListView lvIndex, lvShow;
    private IndexAdapter indexAdapter;
    private SystemYwAdapter sAdapter;
    /**
     * Index of the selected category in indexBeanArrayList; being static, it keeps its earlier
     * value when a bc_id matches no category.
     */
    public static int mPosition = 0;
    private ArrayList<IndexBean> indexBeanArrayList;//父类数据
    private ArrayList<SystemBusBean> systembusData;//子类数据
    private int state;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_yw);
        ActivityUtils.getInstance().addActivity(this);
        // Runs before initView, which hands the inherited stId to SystemYwAdapter.
        getCurrentUserInfo(true);
        initData();
        initView();

    }

    private void initData() {
        indexBeanArrayList = new ArrayList<>();
        systembusData = new ArrayList<>();
        DataRequest.formRequest(this, AppUrl.getRequstPath(AppUrl.SYSTEM_YEWU_BC,this), null, GET_SYSTEM_TYPE);
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        setTitle("标准服务");
        ivReturn = (ImageView) findViewById(R.id.iv_return);
        ivReturn.setOnClickListener(this);
        tvRightBtn = (TextView) findViewById(R.id.tv_right_button);
        tvRightBtn.setText("自定义服务");
        tvRightBtn.setOnClickListener(this);

        lvIndex = (ListView) findViewById(R.id.lv_index_bc);

        lvShow = (ListView) findViewById(R.id.lv_show);

        indexAdapter = new IndexAdapter(indexBeanArrayList, this);
        lvIndex.setAdapter(indexAdapter);
        lvIndex.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            //点击item;
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                indexAdapter.notifyDataSetChanged();
                getChildYwData(String.valueOf(indexBeanArrayList.get(position).getBcId()));
                mPosition = position;
            }
        });

        sAdapter = new SystemYwAdapter(systembusData, this,stId);
        lvShow.setAdapter(sAdapter);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_return:
                finish();
                break;
            case R.id.tv_right_button:
                // Opens YewuEditeActivity with its ADD_ZIDINGYI_YEWU action, the mode behind the
                // custom-service button.
                Intent intent = new Intent();
                intent.setAction(YewuEditeActivity.ADD_ZIDINGYI_YEWU);
                intent.setClass(this, YewuEditeActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onCompleteSucess(JSONObject result, int requestType) {
        super.onCompleteSucess(result, requestType);
        switch (requestType) {
            case GET_SYSTEM_TYPE:

                try {
                    int state = result.getInt("success");
                    if (state==1) {
                        JSONArray jsonArray = result.getJSONArray("data");
                        indexBeanArrayList = new Gson().fromJson(jsonArray.toString(), new TypeToken<List<IndexBean>>() {
                        }.getType());
                        indexAdapter.setIndexBeanArrayList(indexBeanArrayList);
                        indexAdapter.notifyDataSetChanged();
                        // An ADD_FORM_RIGHT action starts on the first category, and requests
                        // nothing when the list is empty; any other action looks up the "bc_id"
                        // extra.
                        if (getIntent().getAction().equals(ADD_FORM_RIGHT)) {
                            mPosition = 0;
                            if (!indexBeanArrayList.isEmpty()) {
                                getChildYwData(String.valueOf(indexBeanArrayList.get(0).getBcId()));
                            }
                        } else {
                            // Example: bc_id 7 with category ids 3, 7, 9 sets mPosition to 1. With
                            // duplicate ids the last match wins. With no match the services for
                            // that id are still requested, or for -1 when the extra is missing.
                            int bcId = getIntent().getIntExtra("bc_id", -1);
                            for (int i = 0; i < indexBeanArrayList.size(); i++) {
                                if (bcId == indexBeanArrayList.get(i).getBcId()) {
                                    mPosition = i;
                                }
                            }
                            getChildYwData(String.valueOf(bcId));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case GET_SYSTEM_YEWU:
                Log.e("YewuSystemActivity","------------"+result.toString());
                try {
                    int state = result.getInt("success");
                    JSONArray jArray = result.getJSONArray("data");
                    if (state==1) {
                        systembusData = new Gson().fromJson(jArray.toString(), new TypeToken<List<SystemBusBean>>() {
                        }.getType());
                        sAdapter.setYewuBeanArrayList(systembusData);
                        sAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Intent action telling this screen to open on the first category instead of the one named by
     * the "bc_id" extra.
     */
    public static String ADD_FORM_RIGHT = "action_add_right";
    public static String ADD_FORM_BCID = "action_add_bcid";

    /**
     * 根据大类别获取该类别下的业务信息
     **/
    private void getChildYwData(String bcId) {
        // Empties the shown services first so the previous category's items are not displayed
        // while the new request is pending.
        if (systembusData.size() != 0) {
            systembusData.clear();
            sAdapter.notifyDataSetChanged();
        }
        Map<String, String> mParams = new HashMap<String, String>();
        mParams.put("bcId", bcId);
        DataRequest.formRequest(this, AppUrl.getRequstPath(AppUrl.SYSTEM_YEWU,this), mParams, GET_SYSTEM_YEWU);
    }

}
