/*
 * Feeds a plain array of strings to an AdapterView with one row per element. Each row is inflated
 * from item_select_ywgl, and the string goes into its tv_item_ywlx text view.
 */
package com.britelio.mtmc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.britelio.mtmc.R;

/**
 * Describe:选择弹窗（dialog_ywlx）的文字列表，每行一个字符串
 */

public class BaseLvAdapter extends BaseAdapter {
    private Context mContext;
    private String[] mData;

    public BaseLvAdapter(Context mContext, String[] mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    @Override
    public int getCount() {
        return mData.length;
    }

    @Override
    public Object getItem(int i) {
        return mData[i];
    }

    @Override
    public long getItemId(int i) {
        // The row id is the position itself, so ids follow the order of the array and carry no
        // identity of their own.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call and replaces the view passed in, so each row shows
        // mData[i] whatever it showed before.
        view = LayoutInflater.from(mContext).inflate(R.layout.item_select_ywgl, null);
        TextView tvName = (TextView) view.findViewById(R.id.tv_item_ywlx);
        tvName.setText(mData[i]);
        return view;
    }
}
