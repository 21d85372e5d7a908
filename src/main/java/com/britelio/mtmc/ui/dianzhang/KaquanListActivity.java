/*
 * Lists coupons for stId and reloads them from the card-list endpoint on every onResume, so
 * returning from the create or detail screens shows fresh data. A tap opens KaquanDetailActivity
 * with the coupon id. A long press asks for confirmation and then posts a delete request. Both
 * replies arrive in onCompleteSucess, told apart by requestType: 0 for the list and 6 for delete.
 * A successful delete triggers another list load.
 */
package com.britelio.mtmc.ui.dianzhang;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.britelio.mtmc.R;
import com.britelio.mtmc.adapter.KaquanV2Adapter;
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

public class KaquanListActivity extends BaseActivity implements View.OnClickListener{

    private ListView lvKaquan;

    private KaquanV2Adapter kqAdapter;

    /**
     * Replaced by each successful load and handed to the adapter. The tap and delete handlers
     * index it by list position, so it has to match what the adapter is showing.
     */
    private ArrayList<KaquanBean> mKaquanData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kaquan_list);
        // Called in onCreate, so it runs before onResume sends the first request that reads stId.
        getCurrentUserInfo(true);
        mKaquanData = new ArrayList<>();
        initView();
    }

    private void initView() {
        tvTitle = (TextView)findViewById(R.id.tv_title);
        setTitle("卡券管理");
        ivReturn = (ImageView)findViewById(R.id.iv_return);
        ivReturn.setOnClickListener(this);
        tvRightBtn = (TextView)findViewById(R.id.tv_right_button);
        tvRightBtn.setText("新增卡券");
        tvRightBtn.setOnClickListener(this);

        lvKaquan = (ListView)findViewById(R.id.lv_kq_list);
        kqAdapter = new KaquanV2Adapter(this,mKaquanData);
        lvKaquan.setAdapter(kqAdapter);
        lvKaquan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // Only the id is passed; the detail screen fetches everything else itself.
                intent.putExtra("id",mKaquanData.get(position).getId());
                intent.setClass(KaquanListActivity.this,KaquanDetailActivity.class);
                startActivity(intent);
            }
        });

        lvKaquan.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                // Returning true consumes the long press, so the item click does not also open the
                // detail screen.
                deleteKaquan(position);
                return true;
            }
        });

    }

    /**
     * Shows a confirm dialog. position is captured final and is only read when the user confirms;
     * the coupon id is looked up then and sent as request type 6. The progress dialog shown here
     * is dismissed by onCompleteSucess.
     */
    private void deleteKaquan(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("删除卡券");
        builder.setMessage("是否删除该卡券");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
                Map<String,String> mParams = new HashMap<>();
                mParams.put("id",String.valueOf(mKaquanData.get(position).getId()));
                showProgressDialog("删除中...");
                DataRequest.formRequest(KaquanListActivity.this, AppUrl.DELATE_KAQUAN,mParams,6);
            }
        });
        builder.setNegativeButton("取消",  new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_return:
                finish();
                break;
            case R.id.tv_right_button:
                startActivity(new Intent(this,CreateKaquanActivity.class));
        }
    }

    /**
     * Builds a one-key share. Its title joins the coupon type and name, its text states the
     * per-person limit nub, and it links to kqUrl.
     */
    private void showShare(String kqName,String kqType ,String kqUrl,int nub) {
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // title标题
        oks.setTitle("每天美车" + kqType + " " + kqName + "领取");
        // text是分享文本
        oks.setText("每天美车活动卡券领取，每人限领" + nub +"张");

        // 分享链接
        oks.setUrl(kqUrl);
        oks.setImageUrl("http://shop.example/images/kj.png");
        // 启动分享GUI
        oks.show(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate also covers the first display, since onResume
        // always follows onCreate.
        initData();
    }

    private void initData() {
        Map<String,String> mParams = new HashMap<>();
        mParams.put("stId",String.valueOf(stId));
        showProgressDialog("数据加载中...");
        DataRequest.formRequest(this, AppUrl.CARD_LIST,mParams,0);
    }

    @Override
    public void onCompleteSucess(JSONObject result, int requestType) {
        super.onCompleteSucess(result, requestType);
        disMissProgressDialog();
        Log.e("TAG","--卡券详情----" + result.toString());
        if(requestType == 0){
            try {
                Boolean state = result.getBoolean("success");
                if(state){
                    JSONArray jArray = result.getJSONArray("List");
                    mKaquanData = new Gson().fromJson(jArray.toString(),new TypeToken<List<KaquanBean>>(){}.getType());
                    kqAdapter.setmKaquanData(mKaquanData);
                    kqAdapter.notifyDataSetChanged();
                }else{
                    showMsg(this,"数据获取异常");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        try {
            if(requestType == 6 && result.getInt("success") == 1){
                showMsg(this,"删除成功");
                initData();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
