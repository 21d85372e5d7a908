/*
 * Lists a store's goods categories and lets the user add or delete them. onResume reloads the list
 * with a request tagged 1 for the inherited stId, so the list refreshes every time the screen
 * returns, including after AddFenleiActivity. A long press turns on the adapter's edit mode.
 * onDeleteClick, the GoodsFlAdapter.OnClassfyUpdateListener callback, sends a delete tagged 0, and
 * a successful delete reloads the list. The back key leaves edit mode first and closes the screen
 * only when edit mode is already off.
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
import com.britelio.mtmc.adapter.GoodsFlAdapter;
import com.britelio.mtmc.base.AppUrl;
import com.britelio.mtmc.base.BaseActivity;
import com.britelio.mtmc.bean.GoodsFlBean;
import com.britelio.mtmc.utils.DataRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品分类界面
 */

public class GoodsFlActivity extends BaseActivity implements View.OnClickListener,GoodsFlAdapter.OnClassfyUpdateListener{

    private ListView lvGoodsFl;
    private GoodsFlAdapter mAdapter;
    private TextView tvAddFl;
    /**
     * Categories currently shown. A load replaces this list wholesale and hands it to the adapter,
     * and onDeleteClick indexes into it by position.
     */
    private ArrayList<GoodsFlBean> mGoodsFlDatas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_fl);
        // Runs before onResume triggers the first load, which reads the inherited stId.
        getCurrentUserInfo(true);
        // Created before initView because the adapter is built around this list.
        mGoodsFlDatas = new ArrayList<>();
        initView();
    }

    /**
     * Not called from onCreate; onResume issues the first load and every later reload.
     */
    private void initData(){
        Map<String,String> mParams = new HashMap<>();
        mParams.put("stId",String.valueOf(stId));
        DataRequest.formRequest(this, AppUrl.GOODS_FL,mParams, 1);
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("商品分类");

        ivReturn = (ImageView) findViewById(R.id.iv_return);
        ivReturn.setOnClickListener(this);

        lvGoodsFl = (ListView) findViewById(R.id.lv_fl_list);

        mAdapter = new GoodsFlAdapter(this,mGoodsFlDatas);
        lvGoodsFl.setAdapter(mAdapter);

        tvAddFl = (TextView) findViewById(R.id.tv_add_fl);
        tvAddFl.setOnClickListener(this);

        lvGoodsFl.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Switches the adapter into edit mode, which onBackPressed turns off again;
                // returning false does not report the long press as consumed.
                mAdapter.setEditfl(true);
                return false;
            }
        });
    }

    @Override
    public void onCompleteSucess(JSONObject result, int requestType) {
        super.onCompleteSucess(result, requestType);

        switch (requestType){
            case 0:
                try {
                    // Success codes: 1 means deleted and triggers a reload, 3 means the category
                    // still has goods, and any other value shows nothing.
                    int state = result.getInt("success");
                    if(state==1){
                        //删除成功
                        showMsg(this,"删除成功");
                        initData();
                    }else if(state==3){
                        //存在外键，删除失败,提示用户
                        showMsg(this,"请先删除该分类下商品");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;

            case 1://获取分类列表
                try {
                    int state = result.getInt("success");
                    if(state==1){
                        JSONArray jsonArray=result.getJSONArray("List");
                        // Gson builds a new list from the array text. The field is repointed to it
                        // and the same list goes to the adapter, which keeps onDeleteClick's
                        // positions aligned with the rows shown.
                        mGoodsFlDatas=new Gson().fromJson(jsonArray.toString(), new TypeToken<List<GoodsFlBean>>() {}.getType());
                        mAdapter.setmGoodsFlDatas(mGoodsFlDatas);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here rather than in onCreate picks up categories added on another screen.
        initData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_add_fl:
                // No result is awaited; onResume reloads the list when this screen comes back.
                startActivity(new Intent(this,AddFenleiActivity.class));
                break;

            case R.id.iv_return:
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // While editing, back only leaves edit mode and the screen stays open.
        if (mAdapter.isEditfl()){
            mAdapter.setEditfl(false);
        }else{
            super.onBackPressed();
        }
    }


    @Override
    public void onDeleteClick(int position) {
        Map<String,String> mParams = new HashMap<>();
        // The position maps straight into mGoodsFlDatas; for example, position 2 deletes the
        // st_fy_id of the third loaded category.
        mParams.put("fyId",String.valueOf(mGoodsFlDatas.get(position).getSt_fy_id()));
        DataRequest.formRequest(this, AppUrl.GOODS_FL_DELETE,mParams, 0);
    }
}
