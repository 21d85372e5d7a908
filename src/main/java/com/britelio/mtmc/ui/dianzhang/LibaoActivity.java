/*
 * Manages gift packs for stId through a list that is reloaded on every onResume and shows an empty
 * view when nothing comes back. A tap opens LibaoDetActivity. A long press opens a small popup
 * with a share button and a delete button. Replies share onCompleteSucess and are split by
 * requestType, 0 for the list and 4 for delete. A successful delete reloads the list.
 */
package com.britelio.mtmc.ui.dianzhang;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.britelio.mtmc.R;
import com.britelio.mtmc.adapter.LibaoAdapter;
import com.britelio.mtmc.adapter.ToufangKqActivity;
import com.britelio.mtmc.base.AppUrl;
import com.britelio.mtmc.base.BaseActivity;
import com.britelio.mtmc.bean.Libao;
import com.britelio.mtmc.utils.DataRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LibaoActivity extends BaseActivity implements View.OnClickListener {

    private ListView lvLibao;

    private LibaoAdapter lbAdapter;

    /**
     * Replaced by each successful load and passed to the adapter through setmData. The listeners
     * read it by position only when they fire, so they always see the latest list.
     */
    private ArrayList<Libao> mLibaoData;

    private  RelativeLayout rlEmpty;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs in onCreate, before onResume's first getRequestData sends stId.
        getCurrentUserInfo(true);
        mLibaoData = new ArrayList<>();
        setContentView(R.layout.activity_libao);
        initView();

    }

    @Override
    protected void onResume() {
        super.onResume();
        getRequestData();
    }

    private void getRequestData() {
        Map<String,String> mParams = new HashMap<>();
        mParams.put("stId",String.valueOf(stId));
        showProgressDialog("数据加载在中...");
        DataRequest.formRequest(this,AppUrl.LIBAO_LIST,mParams,0);
    }

    private void initView() {
        tvTitle = (TextView)findViewById(R.id.tv_title);
        ivReturn = (ImageView)findViewById(R.id.iv_return);
        tvRightBtn = (TextView)findViewById(R.id.tv_right_button);

        rlEmpty = (RelativeLayout)findViewById(R.id.rl_empty);
        tvRightBtn.setText("新建礼包");
        tvRightBtn.setOnClickListener(this);
        tvTitle.setText("礼包管理");
        ivReturn.setOnClickListener(this);

        lvLibao = (ListView)findViewById(R.id.lv_libao_list);
        // The empty layout shows whenever the adapter reports no rows, including before the first
        // load completes.
        lvLibao.setEmptyView(rlEmpty);
        lbAdapter = new LibaoAdapter(this,mLibaoData);
        lvLibao.setAdapter(lbAdapter);
        lvLibao.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // Passes both the whole bean and its pag_no as separate extras.
                intent.putExtra("libaoBean",mLibaoData.get(position));
                intent.putExtra("pagNo",mLibaoData.get(position).getPag_no());
                intent.setClass(LibaoActivity.this,LibaoDetActivity.class);
                startActivity(intent);
            }
        });

        lvLibao.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {

                // A new popup is built on each long press. It is 400 px wide and anchored below
                // the pressed row, shifted 200 px right and 20 px up.
                View pubView = LayoutInflater.from(LibaoActivity.this).inflate(R.layout.dialog_libao,null);
                final PopupWindow popupWindow = new PopupWindow(pubView,400,WindowManager.LayoutParams.WRAP_CONTENT);

                popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#949494")));
                popupWindow.setOutsideTouchable(false);
                // Focusable, so the popup takes focus and key events while it is shown.
                popupWindow.setFocusable(true);
                popupWindow.showAsDropDown(view,200,-20);
                Button btTf = (Button)pubView.findViewById(R.id.bt_toufang);
                btTf.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each button dismisses the popup before acting. position is the final
                        // parameter captured from the long press.
                        popupWindow.dismiss();
                        showShare(mLibaoData.get(position).getPackage_name(),mLibaoData.get(position).getGet_url());
                    }
                });

                Button btDelete = (Button)pubView.findViewById(R.id.bt_delete_lb);
                btDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();

                        Map<String,String> mParams = new HashMap<>();
                        // Delete is keyed by pag_no and goes out as request type 4.
                        mParams.put("pagNo",mLibaoData.get(position).getPag_no());
                        showProgressDialog("删除中...");
                        DataRequest.formRequest(LibaoActivity.this,AppUrl.LIBAO_DETELE,mParams,4);
                    }
                });
                // Consumes the long press so the item click does not also fire.
                return true;
            }
        });
    }

    /**
     * Shares the pack with its name plus "领取" as the title and its get_url as the link.
     */
    private void showShare(String title,String kqUrl ) {
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // title标题
        oks.setTitle( title + "领取");
        // text是分享文本
        oks.setText("每天美车活动礼包领取");

        // 分享链接
        oks.setUrl(kqUrl);
        oks.setImageUrl("http://shop.example/images/kj.png");
        // 启动分享GUI
        oks.show(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_return:
                finish();
                break;
            case R.id.tv_right_button:
                // The new-pack button opens ToufangKqActivity.
                Intent intent = new Intent(this, ToufangKqActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onCompleteSucess(JSONObject result, int requestType) {
        super.onCompleteSucess(result, requestType);
        disMissProgressDialog();
        switch (requestType){
            case 0:
                try {
                   if(result.getInt("success") == 1){
                       JSONArray jsonArray = result.getJSONArray("List");
                       mLibaoData = new Gson().fromJson(jsonArray.toString(),new TypeToken<List<Libao>>(){}.getType());
                       lbAdapter.setmData(mLibaoData);
                       lbAdapter.notifyDataSetChanged();
                   }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 4:

                try {
                    boolean state = result.getBoolean("success");
                    String msg = result.getString("msg");
                    if(state){
                        showMsg(this,"删除成功");
                        getRequestData();
                    }else{
                        showMsg(this,msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
        }
    }
}
