/*
 * Lists the store's packages, reloading them with stId every time the screen resumes. Returning
 * from the detail or add screen therefore always shows fresh data. Tapping a row opens
 * TaocanDetailActivity with that row's bean. The right button opens TaocanUpdateActivity in add
 * mode, but only if the permission check passes. Replies are dispatched by request type: 0 fills
 * the list, while 2 (delete) and 4 trigger a reload on success. This class only sends type 0.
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
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.britelio.mtmc.R;
import com.britelio.mtmc.adapter.TaocanAdapter;
import com.britelio.mtmc.base.AppUrl;
import com.britelio.mtmc.base.BaseActivity;
import com.britelio.mtmc.bean.TaocanBean;
import com.britelio.mtmc.utils.DataRequest;
import com.britelio.mtmc.utils.QxUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 套餐管理
 */

public class TaocanMenActivity extends BaseActivity implements View.OnClickListener {

    private  TaocanAdapter taocanAdapter;
    private ListView lvTcList;
    private ArrayList<TaocanBean> tcList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_d_taocan_men);
        // Runs before initView, which passes stId to the adapter.
        getCurrentUserInfo(true);
        // The list must exist before initView, because the adapter is constructed with it.
        tcList=new ArrayList<>();
        initView();
    }

    /**
     * 获取数据
     */
    private void initData() {
        Map<String,String> mParams=new HashMap<>();
        mParams.put("stId",String.valueOf(stId));
        DataRequest.formRequest(this, AppUrl.getRequstPath(AppUrl.GET_TAOCAN_LIST,this),mParams,0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate fetches the list on first display and again after
        // each return, e.g. after a new package has been saved.
        initData();
    }

    private void initView() {
        tvTitle= (TextView) findViewById(R.id.tv_title);
        setTitle("套餐管理");
        ivReturn= (ImageView) findViewById(R.id.iv_return);
        ivReturn.setOnClickListener(this);
        tvRightBtn= (TextView) findViewById(R.id.tv_right_button);
        tvRightBtn.setText("添加套餐");
        tvRightBtn.setOnClickListener(this);

        lvTcList= (ListView) findViewById(R.id.lv_taocan_list);
        taocanAdapter=new TaocanAdapter(this,tcList,stId);
        lvTcList.setAdapter(taocanAdapter);

        lvTcList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(TaocanMenActivity.this, TaocanDetailActivity.class);
                // tcList is the same list handed to the adapter by setmData, so the row position
                // matches the bean shown. TaocanDetailActivity reads it back under the same key.
                intent.putExtra("taocanBean",(Serializable) tcList.get(position));
                startActivity(intent);
            }

        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_return:
                finish();
                break;
            case R.id.tv_right_button:
                //添加套餐
                if (QxUtils.isQx("套餐管理","添加套餐")){
                    Intent intent=new Intent();
                    // The action marks this as the add case for TaocanUpdateActivity.
                    intent.setAction(TaocanUpdateActivity.ADD_TAOCAN);
                    intent.setClass(this,TaocanUpdateActivity.class);
                    startActivity(intent);
                }else {
                    Toast.makeText(this,"你没有该权限",Toast.LENGTH_SHORT).show();
                }

                break;
        }
    }

    @Override
    public void onCompleteSucess(JSONObject result, int requestType) {
        super.onCompleteSucess(result, requestType);
        switch (requestType){
            case 0:
                try {
                    int state=result.getInt("success");
                    if (state==1){
                        tcList.clear();
                        JSONArray json=result.getJSONArray("data");
                        // Gson returns a new list, which replaces the field; setmData passes that
                        // same list on, so the rows and the click handler stay in step.
                        tcList=new Gson().fromJson(json.toString(),new TypeToken<List<TaocanBean>>(){}.getType());
                        taocanAdapter.setmData(tcList);
                        taocanAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                //删除套餐
                try {
                    int state=result.getInt("success");
                    if (state==1){
                        showMsg(this,"套餐删除成功");
                        // After a successful delete, the whole list is fetched again rather than
                        // one row being removed.
                        initData();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.e("","--------result-------"+result);
                break;
            case 4:
                try {
                    int state=result.getInt("success");
                    if (state==1){
                        // Type 4 also refreshes the list only when success is 1; other values are
                        // ignored without a message.
                        initData();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
