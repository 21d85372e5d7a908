/*
 * Backs an ExpandableListView of members grouped by level. Each HuiyuanV2bean is a group row
 * showing its mbg_name and member count, and each entry of its getList is a child row with name
 * and mobile number. Group and child views come from expend_huiyuan_f and expend_huiyuan_c and are
 * inflated anew on every call. setmData can replace the data list. Ids are positions and
 * hasStableIds is false, so rows are matched by position after a change.
 */
package com.britelio.mtmc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.britelio.mtmc.R;
import com.britelio.mtmc.bean.HuiyuanV2bean;

import java.util.ArrayList;

/**
 * Describe:会员列表，按会员等级分组，子条目为组内会员（姓名、手机号）
 */

public class HuiyuanV2Adapter extends BaseExpandableListAdapter {
    private Context context;
    private ArrayList<HuiyuanV2bean> mData;

    /**
     * Only swaps the list reference; call notifyDataSetChanged afterwards.
     */
    public void setmData(ArrayList<HuiyuanV2bean> mData) {
        this.mData = mData;
    }

    public HuiyuanV2Adapter(Context context, ArrayList<HuiyuanV2bean> mData) {
        this.context = context;
        this.mData = mData;
    }

    @Override
    public int getGroupCount() {
        // The group list must be non-null, because its size is read without a check.
        return mData.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group's getList must be non-null, since the child count and every child lookup read
        // it directly. An empty list gives a group that expands to nothing.
        return mData.get(groupPosition).getList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mData.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mData.get(groupPosition).getList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids restart at 0 in each group, so they identify a child only together with its
        // group position.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.expend_huiyuan_f, null);
        //会员等级
        TextView tvName = (TextView) view.findViewById(R.id.tv_f_name);
        //人数
        TextView tvNub = (TextView) view.findViewById(R.id.tv_f_nub);
        tvName.setText(mData.get(groupPosition).getMbg_name());
        // The number shown is the size of the member list. For example, a group holding 3 members
        // reads "3人".
        tvNub.setText(mData.get(groupPosition).getList().size() + "人");
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.expend_huiyuan_c, null);
        // Children are HuiyuanV2bean.ListBean entries, the same type TcHuiyuanV2Adapter renders
        // under its package groups.
        HuiyuanV2bean.ListBean bean = mData.get(groupPosition).getList().get(childPosition);
        TextView tvName = (TextView) view.findViewById(R.id.tv_m_name);
        TextView tvPhone = (TextView) view.findViewById(R.id.tv_m_phone);
        tvName.setText(bean.getMb_name());
        tvPhone.setText(bean.getMb_mobilephone());
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children must be selectable, or the fragment's child click never fires.
        return true;
    }
}
