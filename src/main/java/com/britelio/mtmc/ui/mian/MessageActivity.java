/*
 * Lists notices fetched from the server and opens MessageDesActivity for a tapped one. onCreate
 * creates an empty list and the adapter before sending the request, so the list renders with zero
 * rows until the reply arrives. onCompleteSucess replaces notData with the parsed "data" array.
 * The adapter reads the field directly, so notifyDataSetChanged then shows the new list. The
 * tapped row's NoticeBean travels as the "notice" extra, the key MessageDesActivity reads.
 */
package com.britelio.mtmc.ui.mian;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.britelio.mtmc.R;
import com.britelio.mtmc.base.AppUrl;
import com.britelio.mtmc.base.BaseActivity;
import com.britelio.mtmc.bean.NoticeBean;
import com.britelio.mtmc.utils.BaseUtils;
import com.britelio.mtmc.utils.DataRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息列表
 */
public class MessageActivity extends BaseActivity implements View.OnClickListener {

    private ListView lvMsg;
    private MyAdapter mAdapter;
    /**
     * Shared by the adapter, the click listener and the reply handler; it is replaced as a whole
     * on each successful reply, never appended to.
     */
    private ArrayList<NoticeBean> notData;
    private RelativeLayout rlNoData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        notData = new ArrayList<>();
        initView();
        initData();
    }

    private void initData() {
        // Sends no form parameters. Only this one request is made, so onCompleteSucess does not
        // look at the request type 0.
        DataRequest.formRequest(MessageActivity.this, AppUrl.getRequstPath(AppUrl.GET_NOTICE, this), null, 0);

    }

    private void initView() {
        rlNoData = (RelativeLayout) findViewById(R.id.rl_no_data);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        setTitle("消息");
        ivReturn = (ImageView) findViewById(R.id.iv_return);
        ivReturn.setOnClickListener(this);
        tvRightBtn = (TextView) findViewById(R.id.tv_right_button);
        tvRightBtn.setVisibility(View.GONE);

        lvMsg = (ListView) findViewById(R.id.lv_message);
        mAdapter = new MyAdapter();
        lvMsg.setAdapter(mAdapter);

        lvMsg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intnet = new Intent();
                // Index i maps straight into notData, the same order the adapter renders rows in.
                intnet.putExtra("notice", (Serializable) notData.get(i));
                intnet.setClass(MessageActivity.this, MessageDesActivity.class);
                startActivity(intnet);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_return:
                finish();
                break;
        }
    }


    @Override
    public void onCompleteSucess(JSONObject result, int requestType) {
        super.onCompleteSucess(result, requestType);
        try {
            int status = result.getInt("success");
            // Only a reply with success 1 updates the list, and the empty-state view is shown when
            // the parsed array has no items.
            if (status == 1) {
                JSONArray jsonArray = result.getJSONArray("data");
                notData = new Gson().fromJson(jsonArray.toString(), new TypeToken<List<NoticeBean>>() {
                }.getType());
                if (notData.size() == 0) {
                    rlNoData.setVisibility(View.VISIBLE);
                }
                mAdapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return notData.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A new row view is inflated on every call, and the date text is built from
            // notCreateTime through BaseUtils.dateUtile.
            View v = LayoutInflater.from(MessageActivity.this).inflate(R.layout.item_notice, null);
            TextView tvTitle = (TextView) v.findViewById(R.id.tv_notice_title);
            TextView tvTime = (TextView) v.findViewById(R.id.tv_notice_time);
            TextView tvContent = (TextView) v.findViewById(R.id.tv_notice_content);
            ImageView lvImg = (ImageView) v.findViewById(R.id.lv_notice_img);
            NoticeBean bean = notData.get(i);

            tvTitle.setText(bean.getNotTitle());
            tvTime.setText(BaseUtils.dateUtile(Long.valueOf(bean.getNotCreateTime())));
            tvContent.setText(bean.getNotContent());
            // Glide shows the placeholder while the notice image loads, then center-crops the
            // image into the row.
            Glide.with(MessageActivity.this)
                    .load(bean.getNotImageUrl())
                    .centerCrop()
                    .placeholder(R.mipmap.ic_eve)
                    .crossFade()
                    .into(lvImg);
            return v;
        }
    }
}
