/*
 * Binds LibaoKaquanBean items to item_kaquan rows, inflating a new row on each getView call. The
 * coupon type string decides which value widgets stay visible. The name, a start-to-end validity
 * line and an amount label are then filled in, and the plus and minus images are hidden. An amount
 * that is empty, null or the literal text "null" is shown as one unit.
 */
package com.britelio.mtmc.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.britelio.mtmc.R;
import com.britelio.mtmc.bean.LibaoKaquanBean;
import com.britelio.mtmc.utils.BaseUtils;

import java.util.ArrayList;

public class LbKaquanAdapter extends BaseAdapter {
    private Context mContext;

    public ArrayList<LibaoKaquanBean> getmKaquanData() {
        return mKaquanData;
    }

    /**
     * Replaces the list reference without notifying; call notifyDataSetChanged afterwards.
     */
    public void setmKaquanData(ArrayList<LibaoKaquanBean> mKaquanData) {
        this.mKaquanData = mKaquanData;
    }

    private ArrayList<LibaoKaquanBean> mKaquanData;

    public LbKaquanAdapter(Context mContext, ArrayList<LibaoKaquanBean> mKaquanData) {
        this.mContext = mContext;
        this.mKaquanData = mKaquanData;
    }

    @Override
    public int getCount() {
        // The list must be non-null before the adapter is attached.
        return mKaquanData.size();
    }

    @Override
    public Object getItem(int position) {
        return mKaquanData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id equals the position, so it is not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // convertView is not reused, so every row starts from the layout defaults and earlier
        // visibility changes cannot carry over.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_kaquan, null);
        RelativeLayout rlDhq = (RelativeLayout) view.findViewById(R.id.rl_duihuanquan);
        TextView tvYuan = (TextView) view.findViewById(R.id.tv_danwei);
        TextView tvValue = (TextView) view.findViewById(R.id.tv_v_zhekou);
        TextView tvZhe = (TextView) view.findViewById(R.id.tv_zhe);
        TextView tvType = (TextView) view.findViewById(R.id.tv_kaquan_type);
        TextView tvName = (TextView) view.findViewById(R.id.tv_kaquan_name);
        TextView tvtime = (TextView) view.findViewById(R.id.tv_kaquan_yxq);
        ImageView ivAdd = (ImageView) view.findViewById(R.id.iv_kq_add);
        ImageView ivJian = (ImageView) view.findViewById(R.id.iv_kq_jian);
        TextView ivNub = (TextView) view.findViewById(R.id.tv_kq_nub);

        LibaoKaquanBean bean = mKaquanData.get(position);
        // "兑换券" removes the rl_duihuanquan block. "折扣券" hides tv_danwei but keeps its space and
        // shows discount_value. Every other type removes tv_zhe and shows cash_money.
        if (bean.getCoupon_type().equals("兑换券")) {
            rlDhq.setVisibility(View.GONE);
        } else if (bean.getCoupon_type().equals("折扣券")) {
            tvYuan.setVisibility(View.INVISIBLE);
            tvType.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            tvValue.setText(bean.getDiscount_value());
        } else {
            tvZhe.setVisibility(View.GONE);
            tvType.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            tvValue.setText(bean.getCash_money());
        }
        tvType.setText(bean.getCoupon_type());
        tvName.setText(bean.getCoupon_name());
        // Both times are converted with Long.valueOf before BaseUtils.dateUtile formats them. They
        // are then joined with 至 after the 有效期： prefix.
        Long startTime = Long.valueOf(bean.getStart_time());
        Long endtime = Long.valueOf(bean.getEnd_time());
        tvtime.setText("有效期：" + BaseUtils.dateUtile(startTime) + "至" + BaseUtils.dateUtile(endtime));
        ivNub.setVisibility(View.VISIBLE);
        // The amount is text here. An empty value or the string "null" falls back to "1张", so ""
        // shows 1张 while "3" shows 3张. TextUtils.isEmpty also catches a null amount, so the equals
        // call after || never runs on null.
        if (TextUtils.isEmpty(bean.getAmount())||bean.getAmount().equals("null")) {
            ivNub.setText("1"+"张");
        }else {
            ivNub.setText(bean.getAmount() + "张");
        }
        // Both buttons are hidden, so the shown amount cannot be changed from this row.
        ivAdd.setVisibility(View.INVISIBLE);
        ivJian.setVisibility(View.INVISIBLE);

        return view;

    }
}
