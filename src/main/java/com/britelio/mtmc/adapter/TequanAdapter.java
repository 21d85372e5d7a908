/*
 * Lists ZhekouBean discounts as rows from item_dz, with each discount name and its value shown in
 * 折. setmData swaps the list reference, and positions serve as ids.
 */
package com.britelio.mtmc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.britelio.mtmc.R;
import com.britelio.mtmc.bean.ZhekouBean;

import java.util.ArrayList;

/**
 * Describe:会员等级特权（折扣）列表，每行显示折扣名称和折数
 */

public class TequanAdapter extends BaseAdapter {
    private Context context;
    /**
     * Replaced through setmData and read directly by every adapter method, so it must stay
     * non-null.
     */
    private ArrayList<ZhekouBean> mData;

    /**
     * Only swaps the list reference; call notifyDataSetChanged afterwards.
     */
    public void setmData(ArrayList<ZhekouBean> mData) {
        this.mData = mData;
    }

    public TequanAdapter(Context context, ArrayList<ZhekouBean> mData) {
        this.context = context;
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
        // The id is the position, so it shifts when setmData supplies a differently ordered list.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A fresh row is inflated on every call, and the passed view is overwritten.
        view = LayoutInflater.from(context).inflate(R.layout.item_dz, null);
        TextView tvName = (TextView) view.findViewById(R.id.tv_name);
        TextView tvZhekou = (TextView) view.findViewById(R.id.tv_price);
        tvName.setText(mData.get(position).getStd_name());
        // std_value is kept as a fraction, so 0.85 reads "8.5折", as ZhekouEditAdapter shows it.
        tvZhekou.setText(mData.get(position).getStd_value() * 10 + "折");
        return view;
    }
}
