/*
 * Shows a compact item_kaquan_jian row for each KaquanBean, with its name, its coupon type, and
 * its amount followed by 张. A new row is inflated on every getView call and convertView is not
 * reused. Nothing in the row can be clicked to change the data.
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

public class KaquanShowV1Adapter extends BaseAdapter {
    private Context mContext;

    public ArrayList<KaquanBean> getmKaquanData() {
        return mKaquanData;
    }

    public void setmKaquanData(ArrayList<KaquanBean> mKaquanData) {
        // Replaces the reference only; a redraw needs notifyDataSetChanged.
        this.mKaquanData = mKaquanData;
    }

    private ArrayList<KaquanBean> mKaquanData;

    public KaquanShowV1Adapter(Context mContext, ArrayList<KaquanBean> mKaquanData) {
        this.mContext = mContext;
        this.mKaquanData = mKaquanData;
    }

    @Override
    public int getCount() {
        // The list must be set and non-null when the adapter is attached.
        return mKaquanData.size();
    }

    @Override
    public Object getItem(int position) {
        return mKaquanData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it is not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.item_kaquan_jian, null);
        TextView tvName = (TextView) view.findViewById(R.id.tv_kaquan_name);
        TextView tvType = (TextView) view.findViewById(R.id.tv_kaquan_type);
        TextView tvShuliang = (TextView) view.findViewById(R.id.tv_kaquan_shuliang);

        // The item is fetched again for each of the three fields, and all three reads use the same
        // position.
        tvName.setText(mKaquanData.get(position).getCoupon_name());
        tvType.setText(mKaquanData.get(position).getCoupon_type());
        tvShuliang.setText(mKaquanData.get(position).getAmount() + "张");
        return view;
    }
}
