/*
 * Lists StaffBean entries as one-line rows showing getSteName, using the same item_select_ywgl
 * layout as the other picker adapters. The list reference is stored as given, so entries added to
 * that list later appear once notifyDataSetChanged is called. Until the list is set, getCount
 * reports zero rows.
 */
package com.britelio.mtmc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.britelio.mtmc.R;
import com.britelio.mtmc.bean.StaffBean;

import java.util.ArrayList;

/**
 * Describe:选择销售人员（操作人员）弹窗的列表，每行显示员工姓名
 */

public class ChioceXsAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<StaffBean> mData;

    public ChioceXsAdapter(Context mContext, ArrayList<StaffBean> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    @Override
    public int getCount() {
        // RechargeActivity hands over its list before the staff reply has set it, so null counts
        // as no rows.
        return mData != null ? mData.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        // Reached only for positions below getCount, which is zero while the list is null.
        return mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A fresh row is inflated on every call, so the passed view is never reused.
        view = LayoutInflater.from(mContext).inflate(R.layout.item_select_ywgl, null);
        TextView tvName = (TextView) view.findViewById(R.id.tv_item_ywlx);
        tvName.setText(mData.get(i).getSteName());
        return view;
    }
}
