/*
 * Links membership cards to the card given by the cardId extra. initData reads that id and
 * requests the linkable cards under tag 1, and the reply fills mData and the adapter. The confirm
 * button collects the checked rows and builds a comma list that starts with cardId. It posts that
 * list with the inherited steId under tag 0, and a reply with success 1 closes the screen.
 */
package com.britelio.mtmc.ui.dianzhang;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.britelio.mtmc.R;
import com.britelio.mtmc.adapter.HykGlAdapter;
import com.britelio.mtmc.base.AppUrl;
import com.britelio.mtmc.base.BaseActivity;
import com.britelio.mtmc.bean.GlHuiyuankaBean;
import com.britelio.mtmc.utils.DataRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会员卡关联界面
 */

public class GuanlianActivity extends BaseActivity implements View.OnClickListener{

    private ListView lvGlHyk;
    private HykGlAdapter mAdapter;

    private ArrayList<GlHuiyuankaBean> mData;

    /**
     * -1 until initData reads the extra, and still -1 if the caller passes none; it is always the
     * first entry of the cardIds list.
     */
    int cardId=-1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guanlian);
        getCurrentUserInfo(true);
        mData = new ArrayList<>();
        initView();
        // initView runs first so the adapter exists before the reply arrives.
        initData();
    }

    private void initData(){
        cardId = getIntent().getIntExtra("cardId",-1);
        Map<String,String> mParams = new HashMap<>();
        mParams.put("cardId",String.valueOf(cardId));
        DataRequest.formRequest(this, AppUrl.GL_HYK_LIST,mParams, 1);
    }

    private void initView() {

        ivReturn = (ImageView) findViewById(R.id.iv_return);
        ivReturn.setOnClickListener(this);

        tvTitle = (TextView) findViewById(R.id.tv_title);
        setTitle("会员卡关联");

        tvRightBtn = (TextView) findViewById(R.id.tv_right_button);
        // The right-hand title button serves as the confirm action handled in onClick.
        tvRightBtn.setText("确定");
        tvRightBtn.setOnClickListener(this);

        lvGlHyk = (ListView) findViewById(R.id.lv_guanlian_hyk);
        mAdapter = new HykGlAdapter(this,mData);
        lvGlHyk.setAdapter(mAdapter);

        lvGlHyk.addHeaderView(new ViewStub(this));
        lvGlHyk.addFooterView(new ViewStub(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_return:
                finish();
                break;

            case R.id.tv_right_button:
                // Each checked item id is cast to int and used as an index into mData.
                long[] checkedIds = lvGlHyk.getCheckedItemIds();
                Log.e("TAG","----------"+checkedIds.length);
                // With cardId 7 and checked rows whose cards have ids 12 and 15, hykId becomes
                // "7,12,15".
                String hykId = String.valueOf(cardId);
                // Nothing is sent unless at least one card is checked; otherwise a message asks
                // for at least one.
                if(checkedIds.length>0){
                    for (int i = 0; i < checkedIds.length; i++) {
                        hykId+=","+ mData.get((int) checkedIds[i]).getId();
                    }
                    Map<String,String> mParams = new HashMap<>();
                    mParams.put("cardIds",hykId);
                    mParams.put("steId",String.valueOf(steId));
                    DataRequest.formRequest(this,AppUrl.ADD_GUANLIAN,mParams,0);
                }else{
                    showMsg(this,"必须至少选择一个会员卡关联");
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
                    // A success value other than 1 leaves the screen open with no message.
                    int state = result.getInt("success");
                    if(state==1){
                        showMsg(this,"关联成功");
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 1://获取可以关联的会员卡列表
                try {
                    int state = result.getInt("success");
                    if(state==1){
                        JSONArray jsonArray=result.getJSONArray("List");
                        // An empty array shows a message and returns, leaving mData and the
                        // adapter as they were.
                        if(jsonArray.length()==0){
                            showMsg(this,"暂时没有可以关联的会员卡");
                            return;
                        }
                        // The parsed list replaces mData, which the confirm handler indexes, and
                        // it is passed to the adapter before notifying it.
                        mData = new Gson().fromJson(jsonArray.toString(),new TypeToken<List<GlHuiyuankaBean>>(){}.getType());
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
