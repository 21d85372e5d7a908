/*
 * Shows a list of WorkTypeBean items as one-line rows, each inflated from the shared
 * item_select_ywgl layout with the bean's NAME in tv_item_ywlx. getItem returns the bean itself,
 * so a click handler can read the chosen entry.
 */
package com.britelio.mtmc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.britelio.mtmc.R;
import com.britelio.mtmc.bean.WorkTypeBean;

import java.util.ArrayList;

/**
 * Describe:工种、角色选择弹窗的列表，每行显示 NAME
 */

public class BaseV1Adapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<WorkTypeBean> mData;

    public BaseV1Adapter(Context mContext, ArrayList<WorkTypeBean> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the bean rather than its name, so callers get the whole record for position i.
        return mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Every call inflates a fresh row and overwrites the passed view, so no row content
        // carries over.
        view = LayoutInflater.from(mContext).inflate(R.layout.item_select_ywgl, null);
        TextView tvName = (TextView) view.findViewById(R.id.tv_item_ywlx);
        tvName.setText(mData.get(i).getNAME());
        return view;
    }
}
