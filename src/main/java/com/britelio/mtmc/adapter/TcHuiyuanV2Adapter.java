/*
 * Backs an ExpandableListView of members grouped by package. Each TcHyV2bean is a group row
 * showing stb_name and its price followed by "元", and each entry of its getMbList is a child row
 * with member name and mobile number. Rows are inflated from the same expend_huiyuan_f and
 * expend_huiyuan_c layouts as HuiyuanV2Adapter, with the group's count field reused for the price.
 * setmData replaces the list, and ids are positions with hasStableIds false.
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
import com.britelio.mtmc.bean.TcHyV2bean;

import java.util.ArrayList;

/**
 * Describe:套餐会员列表，按套餐分组（名称、价格），子条目为购买该套餐的会员
 */

public class TcHuiyuanV2Adapter extends BaseExpandableListAdapter {
    private Context context;
    private ArrayList<TcHyV2bean> mData;

    /**
     * Only swaps the list reference; call notifyDataSetChanged afterwards.
     */
    public void setmData(ArrayList<TcHyV2bean> mData) {
        this.mData = mData;
    }

    public TcHuiyuanV2Adapter(Context context, ArrayList<TcHyV2bean> mData) {
        this.context = context;
        this.mData = mData;
    }

    @Override
    public int getGroupCount() {
        // The group list must be non-null, since its size is read without a check.
        return mData.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group's getMbList must be non-null, because both the child count and each child
        // lookup read it directly. An empty list gives a package that expands to nothing.
        return mData.get(groupPosition).getMbList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mData.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mData.get(groupPosition).getMbList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids restart at 0 in every group, so they identify a child only together with its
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
        //套餐名称
        TextView tvName = (TextView) view.findViewById(R.id.tv_f_name);
        //套餐价格
        TextView tvPrice = (TextView) view.findViewById(R.id.tv_f_nub);
        tvName.setText(mData.get(groupPosition).getStb_name());
        // The price is joined before "元", so a package whose getStb_price gives 199 reads "199元".
        tvPrice.setText(mData.get(groupPosition).getStb_price() + "元");
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.expend_huiyuan_c, null);
        // Children reuse HuiyuanV2bean.ListBean, so the child layout and getters match the
        // level-grouped member list.
        HuiyuanV2bean.ListBean bean = mData.get(groupPosition).getMbList().get(childPosition);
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
