/*
 * Shows each KaquanBean as an item_kaquan_v2 row with its name, its coupon type wrapped in "[ "
 * and " ]", and its end time. The end time is passed through BaseUtils.dateUtile and placed after
 * the 有效期至： prefix. A new row is inflated on every call, and the list is read by position with no
 * caching.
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
import com.britelio.mtmc.utils.BaseUtils;

import java.util.ArrayList;

public class KaquanV2Adapter extends BaseAdapter {
    private Context mContext;

    public ArrayList<KaquanBean> getmKaquanData() {
        return mKaquanData;
    }

    public void setmKaquanData(ArrayList<KaquanBean> mKaquanData) {
        // Only swaps the reference, so notifyDataSetChanged is still needed for a redraw.
        this.mKaquanData = mKaquanData;
    }

    private ArrayList<KaquanBean> mKaquanData;

    public KaquanV2Adapter(Context mContext, ArrayList<KaquanBean> mKaquanData) {
        this.mContext = mContext;
        this.mKaquanData = mKaquanData;
    }

    @Override
    public int getCount() {
        // Requires a non-null list before the adapter is attached.
        return mKaquanData.size();
    }

    @Override
    public Object getItem(int position) {
        return mKaquanData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it does not track an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.item_kaquan_v2, null);
        TextView tvName = (TextView) view.findViewById(R.id.tv_kaquan_name);
        TextView tvType = (TextView) view.findViewById(R.id.tv_kaquan_type);
        // Bound to the tv_kaquan_yxq view, which receives the end-date text below.
        TextView tvShuliang = (TextView) view.findViewById(R.id.tv_kaquan_yxq);

        tvName.setText(mKaquanData.get(position).getCoupon_name());
        // For example, a type of 折扣券 is shown as "[ 折扣券 ]".
        tvType.setText("[ " + mKaquanData.get(position).getCoupon_type() + " ]");
        tvShuliang.setText("有效期至："+ BaseUtils.dateUtile(mKaquanData.get(position).getEnd_time()));
        return view;
    }
}
