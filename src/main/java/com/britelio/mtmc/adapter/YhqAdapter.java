/*
 * Shows KaquanBean coupon entries, one row each with the coupon name and its count followed by 张.
 * A new row is inflated on every call and the passed-in view is discarded.
 */
package com.britelio.mtmc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.britelio.mtmc.R;
import com.britelio.mtmc.bean.KaquanBean;

import java.util.ArrayList;

/**
 * Describe:优惠券统计
 */

public class YhqAdapter extends BaseAdapter {
    private ArrayList<KaquanBean> mYhqData;
    private Context mContext;

    public ArrayList<KaquanBean> getmYhqData() {
        return mYhqData;
    }

    public void setmYhqData(ArrayList<KaquanBean> mYhqData) {
        // Only replaces the reference; the caller must call notifyDataSetChanged for the list to
        // redraw.
        this.mYhqData = mYhqData;
    }

    public YhqAdapter(ArrayList<KaquanBean> mYhqData, Context mContext) {
        this.mYhqData = mYhqData;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        // Needs a non-null list, and an empty list gives zero rows.
        return mYhqData.size();
    }

    @Override
    public Object getItem(int i) {
        return mYhqData.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        view=LayoutInflater.from(mContext).inflate(R.layout.item_kaquan_jd,null);
        //名称
        TextView tvName= (TextView) view.findViewById(R.id.tv_kaquan_name);
        //数量
        TextView tvNub= (TextView) view.findViewById(R.id.tv_kaquan_nub);

        tvName.setText(mYhqData.get(i).getCoupon_name());
        // A count of 3 shows as "3张".
        tvNub.setText(mYhqData.get(i).getKqShuliang()+"张");
        return view;
    }
}
