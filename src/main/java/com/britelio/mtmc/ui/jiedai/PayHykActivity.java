/*
 * Lets staff pick one membership card offered by the current store and passes it on to
 * PayHykTwoActivity for purchase. onCreate reads the member's id, name and phone from the
 * launching intent, builds the list, and then asks the server for the store's cards. The response
 * replaces hykData, which the item-click handler and the adapter both read. A tap marks one card
 * as checked, records its position in prePos and keeps its bean in hykBean. The confirm button
 * forwards that bean together with the member extras.
 */
package com.britelio.mtmc.ui.jiedai;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.britelio.mtmc.R;
import com.britelio.mtmc.base.AppUrl;
import com.britelio.mtmc.base.BaseActivity;
import com.britelio.mtmc.bean.HuiyuankaBean;
import com.britelio.mtmc.utils.ActivityUtils;
import com.britelio.mtmc.utils.DataRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayHykActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Cards shown in the list; it starts empty and is replaced by the parsed server response.
     */
    private List<HuiyuankaBean> hykData;
    private ListView lvHyk;
    private HuiyuankaAdapter mAdapter;
    private Button btChoiceHyk;
    /**
     * Position of the checked card, or -1 while nothing has been chosen; the confirm button uses
     * -1 to refuse to continue.
     */
    private int prePos = -1;
    /**
     * Bean of the checked card, forwarded as the "hykBean" extra.
     */
    private HuiyuankaBean hykBean;
    private int memId;
    private String memName;
    private String memPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_mem_hyk);
        // Registered with ActivityUtils so that PayHykTwoActivity's killAllActivity call on a
        // successful purchase also reaches this screen.
        ActivityUtils.getInstance().addActivity(this);
        getCurrentUserInfo(true);
        // If the caller did not pass "hyId", the member id becomes 0 and is forwarded as 0.
        memId = getIntent().getIntExtra("hyId", 0);
        memName = getIntent().getStringExtra("hyName");
        memPhone = getIntent().getStringExtra("hyPhone");
        initView();
        initData();
    }

    private void initData() {
        Map<String, String> mParams = new HashMap<>();
        // stId is the store id inherited from BaseActivity and is read after getCurrentUserInfo
        // has run in onCreate.
        mParams.put("stId", String.valueOf(stId));
        showProgressDialog("数据加载中...");
        // Request type 0 is the only one issued here, so onCompleteSucess does not check
        // requestType.
        DataRequest.formRequest(PayHykActivity.this, AppUrl.GET_HUIYUANKA_LIST, mParams, 0);
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        setTitle("选择会员卡");
        ivReturn = (ImageView) findViewById(R.id.iv_return);
        ivReturn.setOnClickListener(this);

        hykData = new ArrayList<>();
        // The adapter starts out sharing the empty hykData list; setmData later points it at the
        // list parsed from the response.
        mAdapter = new HuiyuankaAdapter(this, hykData);
        lvHyk = (ListView) findViewById(R.id.lv_hyk);
        lvHyk.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // First selection: this marks the tapped card and does not need to clear any
                // earlier card.
                if (prePos == -1) {
                    hykData.get(position).setChecked(true);
                    prePos = position;
                    hykBean = hykData.get(position);
                    mAdapter.setmData(hykData);
                    mAdapter.notifyDataSetChanged();
                } else if (prePos != position) {
                    hykData.get(prePos).setChecked(false);
                    hykData.get(position).setChecked(true);
                    hykBean = hykData.get(position);
                    prePos = position;
                    mAdapter.setmData(hykData);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
        lvHyk.setAdapter(mAdapter);
        btChoiceHyk = (Button) findViewById(R.id.bt_choice_hyk);
        btChoiceHyk.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_return:
                finish();
                break;
            case R.id.bt_choice_hyk:
                // Because prePos stays -1 until a row is tapped, this branch blocks the next
                // screen when no card has been chosen.
                if (prePos == -1) {
                    showMsg(PayHykActivity.this, "请选择要办理的会员卡");
                } else {
                    Intent intent = new Intent();
                    // hykBean goes through putExtra as an object, and PayHykTwoActivity reads it
                    // back with getSerializableExtra.
                    intent.putExtra("hykBean", hykBean);
                    intent.putExtra("hyId", memId);
                    intent.putExtra("hyName", memName);
                    intent.putExtra("hyPhone", memPhone);
                    intent.setClass(PayHykActivity.this, PayHykTwoActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void onCompleteSucess(JSONObject result, int requestType) {
        super.onCompleteSucess(result, requestType);
        disMissProgressDialog();
        try {
            Boolean state = result.getBoolean("success");
            if (state) {
                JSONArray jArray = result.getJSONArray("cards");
                // Gson builds a new list from the "cards" array, and this becomes the list the
                // click handler indexes from now on.
                hykData = new Gson().fromJson(jArray.toString(),
                        new TypeToken<List<HuiyuankaBean>>() {
                        }.getType());
                // An empty array still reaches the adapter below, so the list is cleared and the
                // message explains why.
                if (hykData.size() == 0) {
                    showMsg(PayHykActivity.this, "暂时没有可购买会员卡");
                }
                // Both the activity and the adapter now point at the same new list, so a checked
                // flag set in the click handler shows up on the next redraw.
                mAdapter.setmData(hykData);
                mAdapter.notifyDataSetChanged();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws each card as a row with a coloured background, the card name, the top-up and bonus
     * amounts, and a checkbox that mirrors the bean's checked flag.
     */
    private class HuiyuankaAdapter extends BaseAdapter {

        private Context mContext;
        private List<HuiyuankaBean> mData;
        /**
         * Row background colours. Rows cycle through them by position modulo 3, so position 4 uses
         * color[1].
         */
        private int[] color = {Color.parseColor("#F8B157"), Color.parseColor("#23B431"),
                Color.parseColor("#3B2720")};

        public HuiyuankaAdapter(Context mContext, List<HuiyuankaBean> mData) {
            this.mContext = mContext;
            this.mData = mData;
        }

        /**
         * This only swaps the reference, so callers must follow it with notifyDataSetChanged.
         */
        public void setmData(List<HuiyuankaBean> mData) {
            this.mData = mData;
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_choice_hyk, null);
                holder.tvHname = (TextView) convertView.findViewById(R.id.tv_hyk_name);
                holder.tvTime = (TextView) convertView.findViewById(R.id.tv_hyk_sj);
                holder.reSetColor = (RelativeLayout) convertView.findViewById(R.id.rl_set_color);
                holder.cb = (CheckBox) convertView.findViewById(R.id.cb_choice_hyk);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // mutate() keeps the recolour from reaching other rows that share the same background
            // drawable. The cast requires the layout's background to be a GradientDrawable.
            GradientDrawable myGrad = (GradientDrawable) holder.reSetColor.getBackground().mutate();
            myGrad.setColor(color[position % 3]);
            HuiyuankaBean bean = mData.get(position);
            holder.tvHname.setText(bean.getCard_name());
            // For example, add_money 500 and give_money 50 show as "500元送50元", meaning top up 500
            // and receive 50.
            holder.tvTime.setText(bean.getAdd_money() + "元送" + bean.getGive_money() + "元");
            // Both states are set explicitly because a recycled row still holds the checkbox state
            // of the card it showed before.
            if (bean.getChecked()) {
                holder.cb.setChecked(true);
            } else {
                holder.cb.setChecked(false);
            }

            return convertView;
        }

        /**
         * Caches a row's views in its tag so that recycled rows skip findViewById.
         */
        public class ViewHolder {
            private TextView tvHname;
            private TextView tvTime;
            private RelativeLayout reSetColor;
            private CheckBox cb;
        }
    }

}
