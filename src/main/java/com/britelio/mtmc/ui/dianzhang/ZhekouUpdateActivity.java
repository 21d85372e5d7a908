/*
 * Shows the privilege list (ZhekouBean items) for one member level, whose id arrives in the
 * "zhekou" intent extra, and lets a permitted user open ZhekouEditActivity with that list. The
 * level id in state chooses the header text and is sent as mbgId together with the store id. The
 * list is fetched again on every onResume, so returning from the edit screen shows what the server
 * now holds. Each answer lands in onCompleteSucess, which replaces zhekouBeen and hands the new
 * list to the TequanAdapter.
 */
package com.britelio.mtmc.ui.dianzhang;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.britelio.mtmc.R;
import com.britelio.mtmc.adapter.TequanAdapter;
import com.britelio.mtmc.base.AppUrl;
import com.britelio.mtmc.base.BaseActivity;
import com.britelio.mtmc.bean.ZhekouBean;
import com.britelio.mtmc.utils.DataRequest;
import com.britelio.mtmc.utils.QxUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZhekouUpdateActivity extends BaseActivity implements View.OnClickListener {

    private ListView lvZkList;
    private TextView tvEditZk,tvName;
    private TequanAdapter zkAdapter;
    private ArrayList<ZhekouBean> zhekouBeen;
    /**
     * Stays 0 when the extra is absent; 0 matches no case in initView, so the header keeps its
     * layout text, and 0 is still sent as mbgId.
     */
    private int state=0;//接收传过来的会员等级id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhekou_update);
        getCurrentUserInfo(true);
        zhekouBeen=new ArrayList<ZhekouBean>();
        state=getIntent().getIntExtra("zhekou",0);//得到传过来的会员等级id
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs after onCreate, so the adapter built in initView already exists when the
        // first answer arrives.
        initData();
    }

    private void initData() {
        Map<String, String> mParams = new HashMap<>();
        mParams.put("stId", String.valueOf(stId));
        mParams.put("mbgId", String.valueOf(state));

        // Request type 1 is sent, but onCompleteSucess does not check the type and treats every
        // answer as the privilege list.
        DataRequest.formRequest(this, AppUrl.getRequstPath(AppUrl.GET_ZHEKOU_LIST, this), mParams, 1);
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        setTitle("编辑特权");
        ivReturn = (ImageView) findViewById(R.id.iv_return);
        ivReturn.setOnClickListener(this);
        tvRightBtn = (TextView) findViewById(R.id.tv_right_button);
        tvRightBtn.setVisibility(View.GONE);

        tvName = (TextView) findViewById(R.id.tv_member_dj_name);
        tvEditZk = (TextView) findViewById(R.id.tv_edit_zk);
        tvEditZk.setOnClickListener(this);
        lvZkList = (ListView) findViewById(R.id.lv_tq_bc);

        zkAdapter = new TequanAdapter(this, zhekouBeen);
        lvZkList.setAdapter(zkAdapter);


//进入界面后根据会员等级id的具体值展示标题
        switch (state){
            case 1:
                tvName.setText("编辑普通会员特权");
                break;
            case 2:
                tvName.setText("编辑优选会员特权");
                break;
            case 3:
                tvName.setText("编辑尊享会员特权");
                break;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_return:
                finish();
                break;
            case R.id.tv_edit_zk:
                // The permission check runs before any navigation; without it the user only gets a
                // toast and stays on this screen.
                if (!QxUtils.isQx("会员特权","编辑特权")) {
                    Toast.makeText(this,"你没有该权限",Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent=new Intent();
                intent.setClass(this,ZhekouEditActivity.class);
                // Reuses the action constant defined in TaocanUpdateActivity.
                intent.setAction(TaocanUpdateActivity.UPDATE_TAOCAN);
                // Passes whatever list is currently shown; before the first answer this is the
                // empty list created in onCreate.
                intent.putExtra("zklist",zhekouBeen);
                startActivity(intent);
                break;
        }

    }

    @Override
    public void onCompleteSucess(JSONObject result, int requestType) {
        super.onCompleteSucess(result, requestType);
        Log.e("TAG", "-------折扣--------" + result);
        try {
            // A missing "success" or "data" key throws JSONException, which is only printed, so
            // the list shown before stays on screen.
            if (result.getInt("success")==1){
                if (zhekouBeen.size()!=0){
                    zhekouBeen.clear();
                }
                JSONArray jData=result.getJSONArray("data");
                Gson gson=new Gson();
                // Gson returns a new list object, so the field now points elsewhere; setmData must
                // follow so the adapter and the extra sent in onClick use the same list.
                zhekouBeen=gson.fromJson(jData.toString(),new TypeToken<List<ZhekouBean>>(){}.getType());
                zkAdapter.setmData(zhekouBeen);
                zkAdapter.notifyDataSetChanged();

            }else {
                showMsg(this,"获取收据失败");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


}
