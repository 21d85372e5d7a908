/*
 * Lists a store's membership cards and lets the user open, add or swipe-delete them. Each onResume
 * and each pull-down refresh posts the store id as request type 0. onCompleteSucess parses the
 * "cards" array into a fresh list and hands it to the swipe adapter, which then shares that list
 * with hykData. A delete from a row's swipe menu removes the row locally and posts request type 2,
 * whose reply reloads the list. isUpdate tells the reply handler whether a pull refresh or a
 * dialog-backed load started the request.
 */
package com.britelio.mtmc.ui.dianzhang;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.britelio.mtmc.R;
import com.britelio.mtmc.base.AppUrl;
import com.britelio.mtmc.base.BaseActivity;
import com.britelio.mtmc.bean.HuiyuankaBean;
import com.britelio.mtmc.utils.DataRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZhekouActivity extends BaseActivity implements View.OnClickListener{

    private PullToRefreshListView lvHuiyuanka;
    private HuiyuankaAdapter hykAdapter;
    private ArrayList<HuiyuankaBean> hykData;
    /**
     * True only while a pull-down refresh is pending; it suppresses the progress dialog in
     * initData and makes the reply end the refresh animation instead of dismissing a dialog.
     */
    private Boolean isUpdate = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_d_huiyuan_acou);
        getCurrentUserInfo(true);

        // The list and adapter are built before initView because initView attaches this adapter to
        // the list view.
        hykData = new ArrayList<HuiyuankaBean>();
        hykAdapter = new HuiyuankaAdapter(this, hykData);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs on return from the add and detail screens, so the list is reloaded
        // each time the user comes back.
        initData();
    }

    private void initData() {
        Map<String, String> mParams = new HashMap<>();
        mParams.put("stId",String.valueOf(stId));
        if (!isUpdate) {
            showProgressDialog("数据加载中...");
        }
        // Request type 0 is the tag onCompleteSucess switches on to handle this reply.
        DataRequest.formRequest(this, AppUrl.GET_HUIYUANKA_LIST, mParams, 0);
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        setTitle("会员卡管理");
        ivReturn = (ImageView) findViewById(R.id.iv_return);
        ivReturn.setOnClickListener(this);

        tvRightBtn = (TextView) findViewById(R.id.tv_right_button);
        tvRightBtn.setVisibility(View.GONE);

        lvHuiyuanka = (PullToRefreshListView) findViewById(R.id.lv_huiyuanka);
        // Only pull-from-top is enabled, so there is no load-more at the list end.
        lvHuiyuanka.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        lvHuiyuanka.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                isUpdate = true;
                initData();
            }
        });
        lvHuiyuanka.setAdapter(hykAdapter);
        lvHuiyuanka.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // Click positions are one ahead of hykData indexes, so position 1 opens the first
                // card; the card is passed whole as a Serializable extra.
                intent.putExtra("hykDetails",(Serializable) hykData.get(position-1));
                intent.setClass(ZhekouActivity.this, HuiyuankaDetailActivity.class);
                startActivity(intent);
            }
        });

        tvRightBtn = (TextView) findViewById(R.id.tv_right_button);
        tvRightBtn.setVisibility(View.VISIBLE);
        tvRightBtn.setText("新增会员卡");
        tvRightBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_return:
                finish();
                break;
            case R.id.tv_right_button:  //新增会员卡
                startActivity(new Intent(this, HuiyuanKaAddActivity.class));
                break;
        }
    }

    @Override
    public void onCompleteSucess(JSONObject result, int requestType) {
        super.onCompleteSucess(result, requestType);
        switch (requestType){
            case 0:
                Log.e("TAG","-------------"+result);
                try {
                    Boolean state = result.getBoolean("success");
                    // Whatever the success flag, the loading indicator is closed first, so a
                    // failed load still ends the refresh or dialog.
                    if (isUpdate) {
                        lvHuiyuanka.onRefreshComplete();
                        isUpdate = false;
                    } else {
                        disMissProgressDialog();
                    }
                    if (state) {
                        JSONArray jArray =result.getJSONArray("cards");
                        // Gson builds a new list each time, replacing hykData rather than clearing
                        // it.
                        hykData = new Gson().fromJson(jArray.toString(), new TypeToken<List<HuiyuankaBean>>(){}.getType());
                        if (hykData.size()==0) {
                            showMsg(this,"该门店暂时没有会员卡");
                        }
                        // setmData points the adapter at the same list object, so a row the
                        // adapter later removes also disappears from hykData and click positions
                        // stay aligned.
                        hykAdapter.setmData(hykData);
                        hykAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Any delete reply triggers a reload from the server, so a rejected delete brings the
            // row back.
            case 2: //删除某张会员卡
                initData();
                break;
        }
    }


    private class HuiyuankaAdapter extends BaseSwipeAdapter{
        private ArrayList<HuiyuankaBean> mData;
        private Context mContext;
        /**
         * Row background colors, used in turn by position.
         */
        private int[] color={Color.parseColor("#F8B157"),Color.parseColor("#23B431"),Color.parseColor("#3B2720")};

        public HuiyuankaAdapter(Context mContext,ArrayList<HuiyuankaBean> mData){
            this.mContext=mContext;
            this.mData=mData;
        }

        public void setmData(ArrayList<HuiyuankaBean> mData) {
            this.mData = mData;
        }

        @Override
        public int getSwipeLayoutResourceId(int position) {
            return R.id.listview_swipe_tc;
        }

        @Override
        public View generateView(int position, ViewGroup parent) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.item_v3_huiyuanka, null);
            return v;
        }

        @Override
        public void fillValues(final int position, View convertView) {

            TextView tvHname = (TextView) convertView.findViewById(R.id.tv_hyk_name);
            TextView tvTime = (TextView) convertView.findViewById(R.id.tv_hyk_sj);
            RelativeLayout reSetColor= (RelativeLayout) convertView.findViewById(R.id.rl_set_color) ;
            // mutate gives this row its own drawable state, so setting the color does not recolor
            // other rows that share the same background resource.
            GradientDrawable myGrad = (GradientDrawable)reSetColor.getBackground().mutate();
            // Colors repeat every three rows: position 4 gives 4 % 3 = 1, the second color.
            myGrad.setColor(color[position%3]);

            final HuiyuankaBean bean = mData.get(position);
            tvHname.setText(bean.getCard_name());
            // For example, add money 100 and give money 20 produce the text "100元送20元".
            tvTime.setText(bean.getAdd_money()+"元送"+bean.getGive_money()+"元");

            // getSwipeLayoutResourceId gives the same id for every position.
            final SwipeLayout swipeLayout = (SwipeLayout) convertView.findViewById(getSwipeLayoutResourceId(position));
            convertView.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row is removed locally at once. The list is reloaded from the server
                    // when the delete reply arrives.
                    mData.remove(position);
                    HuiyuankaAdapter.this.notifyDataSetChanged();
                    //调用删除接口 根据实现 传入bean.getId()
                    Map<String,String> mParams =new HashMap<String, String>();
                    // bean was captured before the removal, so the id sent is that of the row that
                    // was tapped.
                    mParams.put("cardId",String.valueOf(bean.getId()));
                    DataRequest.formRequest(mContext, AppUrl.getRequstPath(AppUrl.DELETE_HYK, mContext),mParams ,2);
                    swipeLayout.close();
                }
            });
        }
        @Override
        public int getCount() {
            // Row count follows whichever list setmData last supplied.
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }
}
