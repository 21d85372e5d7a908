/*
 * Backs a two-level list where each ProductBean is a group heading and its goods list supplies the
 * child rows, each with a name and a price. Rows are reused through the GroupHolder and
 * ChildHolder kept in each view's tag. The add button on a group and the edit button on a child
 * both ask QxUtils.isQx for a permission. If it is granted, they open ProductAddActivity with the
 * group or child bean attached; if not, they show a toast and stop.
 */
package com.britelio.mtmc.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.britelio.mtmc.R;
import com.britelio.mtmc.bean.ProductBean;
import com.britelio.mtmc.ui.dianzhang.ProductAddActivity;
import com.britelio.mtmc.utils.QxUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class ProductAdapter extends BaseExpandableListAdapter {
    private ArrayList<ProductBean> mData;
    private Context context;

    public void setmData(ArrayList<ProductBean> mData) {
        this.mData = mData;
    }

    public ProductAdapter(Context context, ArrayList<ProductBean> mData) {
        this.context = context;
        this.mData = mData;
    }

    /**
     * Keeps a group row's views in the row's tag, so a reused row skips the findViewById calls.
     */
    class GroupHolder {
        public TextView tvYwnx;
        public Button btAdd;
    }

    class ChildHolder {
        public TextView tvYwName;
        public TextView tvYwPrice;
        public Button btEditYw;
    }


    @Override
    public int getGroupCount() {
        return mData.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // getGoodsList must return a non-null list for every group, since its size is read
        // directly.
        return mData.get(groupPosition).getGoodsList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mData.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mData.get(groupPosition).getGoodsList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions and hasStableIds returns false, so an id does not follow an item
        // when the list changes. Child ids repeat across groups: the first child of every group
        // has id 0.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder holder;
        // A null convertView means a new row, whose holder is built once and stored as its tag; a
        // reused row reads its holder back.
        if (convertView == null) {
            holder = new GroupHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.expend_lv_father, null);
            holder.tvYwnx = (TextView) convertView.findViewById(R.id.tv_ywnx_show);
            holder.btAdd = (Button) convertView.findViewById(R.id.bt_add_yw);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }
        holder.tvYwnx.setText(mData.get(groupPosition).getFyName());
        // A new listener replaces the old one on every bind, because a reused row would otherwise
        // open the bean of the position it showed before.
        holder.btAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!QxUtils.isQx("服务管理", "新增服务")) {
                    Toast.makeText(context, "你没有该权限", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(context, ProductAddActivity.class);
                // The action tells the two launches apart: ADD_TYPE carries the group bean under
                // "type", while the child edit below uses EDIT_PRO and "bean". The cast needs the
                // bean to be Serializable, or it throws ClassCastException.
                intent.setAction(ProductAddActivity.ADD_TYPE);
                intent.putExtra("type", (Serializable) mData.get(groupPosition));
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder holder;
        if (convertView == null) {
            holder = new ChildHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.expend_lv_child, null);
            holder.tvYwName = (TextView) convertView.findViewById(R.id.tv_yw_name);
            holder.tvYwPrice = (TextView) convertView.findViewById(R.id.tv_yw_price);
            holder.btEditYw = (Button) convertView.findViewById(R.id.bt_edit_yw);
            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }
        holder.tvYwName.setText(mData.get(groupPosition).getGoodsList().get(childPosition).getGoods_name());
        holder.tvYwPrice.setText(mData.get(groupPosition).getGoodsList().get(childPosition).getGoods_sell_price() + "元");
        holder.btEditYw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same guard as the add button, but checking the edit permission; a refused tap
                // only shows the toast.
                if (!QxUtils.isQx("服务管理", "编辑服务")) {
                    Toast.makeText(context, "你没有该权限", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent();
                intent.setAction(ProductAddActivity.EDIT_PRO);
                intent.setClass(context, ProductAddActivity.class);
                intent.putExtra("bean", (Serializable) (mData.get(groupPosition).getGoodsList().get(childPosition)));
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
