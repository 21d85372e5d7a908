/*
 * Lists members by name and mobile phone from HuiyuanV2bean.ListBean items, inflating a new row
 * for each position.
 */
package com.britelio.mtmc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.britelio.mtmc.R;
import com.britelio.mtmc.bean.HuiyuanV2bean;

import java.util.ArrayList;

public class SanKeAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<HuiyuanV2bean.ListBean> memberBeanArrayList;
    /**
     * Built once in the constructor from the given context, so getView does not look it up for
     * every row.
     */
    private LayoutInflater inflater;

    /**
     * Only swaps the reference; getCount reads the new list's size, so it must not be null.
     */
    public void setMemberBeanArrayList(ArrayList<HuiyuanV2bean.ListBean> memberBeanArrayList) {
        this.memberBeanArrayList = memberBeanArrayList;
    }

    public SanKeAdapter(Context context, ArrayList<HuiyuanV2bean.ListBean> memberBeanArrayList) {
        this.context = context;
        this.memberBeanArrayList = memberBeanArrayList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return memberBeanArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so every call builds and fills a new row.
        View view = inflater.inflate(R.layout.expend_huiyuan_c, null);
        HuiyuanV2bean.ListBean bean = memberBeanArrayList.get(position);
        TextView tvName;
        TextView tvPhone;
        tvName = (TextView) view.findViewById(R.id.tv_m_name);
        tvPhone = (TextView) view.findViewById(R.id.tv_m_phone);
        tvName.setText(bean.getMb_name());
        tvPhone.setText(bean.getMb_mobilephone());
        return view;
    }
}
