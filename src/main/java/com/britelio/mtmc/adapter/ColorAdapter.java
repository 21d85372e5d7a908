/*
 * Shows ColorBean entries as one-line rows from item_select_ywgl with each colour's NAME in
 * tv_item_ywlx. getItem hands back the bean, so a selection handler can read the picked colour.
 */
package com.britelio.mtmc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.britelio.mtmc.R;
import com.britelio.mtmc.bean.ColorBean;

import java.util.ArrayList;

/**
 * Describe:车辆颜色选择弹窗的列表，每行显示颜色名称
 */

public class ColorAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<ColorBean> mData;

    public ColorAdapter(Context mContext, ArrayList<ColorBean> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    @Override
    public int getCount() {
        // The list must be non-null before the view asks for rows, because size is read directly.
        return mData.size();
    }

    @Override
    public Object getItem(int i) {
        return mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Each call inflates a new row and discards the passed view.
        view = LayoutInflater.from(mContext).inflate(R.layout.item_select_ywgl, null);
        TextView tvName = (TextView) view.findViewById(R.id.tv_item_ywlx);
        tvName.setText(mData.get(i).getNAME());
        return view;
    }
}
