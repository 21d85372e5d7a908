/*
 * Loads the store's coupon list, lets the user open a coupon's details, and on "完成" returns the
 * coupons whose distribute count is above zero. onCreate creates both lists, sends the list
 * request as type 0 and sets up a ListView with an adapter over the empty list. onCompleteSucess
 * replaces mKaquanData with the parsed reply and hands the new list to the adapter. The finish
 * click reads getFfCount() from that same list and returns the matches as "kqtfData" with
 * RESULT_OK.
 */
package com.britelio.mtmc.ui.dianzhang;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.britelio.mtmc.R;
import com.britelio.mtmc.adapter.KaquanFfAdapter;
import com.britelio.mtmc.base.AppUrl;
import com.britelio.mtmc.base.BaseActivity;
import com.britelio.mtmc.bean.KaquanBean;
import com.britelio.mtmc.utils.DataRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FaFangChoiceKqActivity extends BaseActivity implements View.OnClickListener{

    private ListView lvKaquan;
    private KaquanFfAdapter kqAdapter;
    private ArrayList<KaquanBean> mKaquanData;
    /**
     * Filled only by the finish click, just before the screen closes.
     */
    private ArrayList<KaquanBean> choiceKq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kaquan_faf);
        getCurrentUserInfo(true);
        choiceKq = new ArrayList<>();
        mKaquanData = new ArrayList<>();
        initData();
        initView();
    }
    //请求卡券数据
    private void initData() {
        Map<String, String> mParams = new HashMap<>();
        mParams.put("stId", String.valueOf(stId));
        showProgressDialog("数据加载中...");
        DataRequest.formRequest(this, AppUrl.CARD_LIST, mParams, 0);
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        setTitle("选择卡券");
        ivReturn = (ImageView) findViewById(R.id.iv_return);
        ivReturn.setOnClickListener(this);
        tvRightBtn = (TextView) findViewById(R.id.tv_right_button);
        tvRightBtn.setText("完成");
        tvRightBtn.setOnClickListener(this);

        lvKaquan = (ListView) findViewById(R.id.lv_kq_list);
        kqAdapter = new KaquanFfAdapter(this, mKaquanData);
        lvKaquan.setAdapter(kqAdapter);
        //添加空的HeaderView
        lvKaquan.addHeaderView(new ViewStub(this));
        //添加空的FooterView
        lvKaquan.addFooterView(new ViewStub(this));

        lvKaquan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //跳转到卡券详情
                Intent intent =new Intent();
                // Uses position-1 to undo the header offset. For example, a click on the first
                // coupon arrives as position 1 and reads index 0.
                intent.putExtra("id", mKaquanData.get(position-1).getId());
                intent.setClass(FaFangChoiceKqActivity.this, KaquanDetailActivity.class);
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
                for (int i = 0; i < mKaquanData.size(); i++) {
                    KaquanBean bean = mKaquanData.get(i);
                    // Coupons with a count of zero or less are dropped. If none qualify, an empty
                    // list is still returned with RESULT_OK.
                    if(bean.getFfCount()>0){
                        choiceKq.add(bean);
                    }
                }
                Intent intent = new Intent();
                intent.putExtra("kqtfData", choiceKq);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    @Override
    public void onCompleteSucess(JSONObject result, int requestType) {
        super.onCompleteSucess(result, requestType);
        disMissProgressDialog();
        // Logs the whole response.
        Log.e("TAG", "--卡券详情----"+result.toString());
        if(requestType==0){
            try {
                // Here success is read as a boolean, so the reply must carry true or false rather
                // than a number.
                Boolean state = result.getBoolean("success");
                if(state){
                    JSONArray jArray = result.getJSONArray("List");
                    // Gson builds a new list object, and passing it to the adapter keeps the rows,
                    // the item clicks and the finish click on the same list.
                    mKaquanData = new Gson().fromJson(jArray.toString(), new TypeToken<List<KaquanBean>>(){}.getType());
                    kqAdapter.setmKaquanData(mKaquanData);
                    kqAdapter.notifyDataSetChanged();
                }else {
                    // A false success shows a message and leaves the list as it was.
                    showMsg(this, "数据获取异常");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
