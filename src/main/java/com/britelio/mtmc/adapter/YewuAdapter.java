/*
 * Drives the service-management ExpandableListView. Each YewuBean is a group showing bc_name with
 * an add button, and each entry of its getSub list is a child showing the service name, price in 元
 * and an edit button. Rows are recycled through GroupHolder and ChildHolder, which are stored as
 * view tags. Both buttons first check a permission with QxUtils.isQx and show a toast when it is
 * refused. Otherwise, add opens YewuSystemActivity with ADD_FORM_BCID and the category's bc_id,
 * and edit opens YewuEditeActivity with UPDATE_YEWU and the service bean.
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
import com.britelio.mtmc.bean.YewuBean;
import com.britelio.mtmc.ui.dianzhang.YewuEditeActivity;
import com.britelio.mtmc.ui.dianzhang.YewuSystemActivity;
import com.britelio.mtmc.utils.QxUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Describe:服务管理的二级列表，父条目为业务分类（bc_name），子条目为该分类下的服务（sub）
 */

public class YewuAdapter extends BaseExpandableListAdapter {
    /**
     * Replaced through setmData and read by every callback, including button clicks made after the
     * bind, so clicks see whatever list is current at click time.
     */
    private ArrayList<YewuBean> mData;
    private Context context;

    /**
     * Replaces the data reference only. Call notifyDataSetChanged for the list to redraw.
     */
    public void setmData(ArrayList<YewuBean> mData) {
        this.mData = mData;
    }

    public YewuAdapter(Context context, ArrayList<YewuBean> mData) {
        this.context = context;
        this.mData = mData;
    }

    /**
     * Caches a group row's text view and add button so a recycled convertView skips findViewById.
     * It is attached with setTag and read back with getTag.
     */
    class GroupHolder {
        public TextView tvYwnx;
        public Button btAdd;
    }

    /**
     * The same caching for child rows. It is kept apart from GroupHolder because children use the
     * expend_lv_child layout.
     */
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
        // Each group's getSub must be non-null, because child counts and lookups read it directly.
        return mData.get(groupPosition).getSub().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mData.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mData.get(groupPosition).getSub().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids restart at 0 in each group, so they are unique only together with the group
        // position.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder holder;
        // A null convertView means there is no row to reuse, so the layout is inflated and a
        // holder is attached. A reused view already carries its GroupHolder.
        if (convertView == null) {
            holder = new GroupHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.expend_lv_father, null);
            holder.tvYwnx = (TextView) convertView.findViewById(R.id.tv_ywnx_show);
            holder.btAdd = (Button) convertView.findViewById(R.id.bt_add_yw);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }
        holder.tvYwnx.setText(mData.get(groupPosition).getBc_name());
        // A new listener is set on every bind so the captured groupPosition matches the row now
        // shown. A recycled button keeping an old listener would act for the row it showed before.
        holder.btAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!QxUtils.isQx("服务管理", "新增服务")) {
                    Toast.makeText(context, "你没有该权限", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The group has no bc_id of its own; its services carry it. YewuSystemActivity
                // opens the category of the "bc_id" extra, and -1 matches none.
                int bcId = -1;
                if (!mData.get(groupPosition).getSub().isEmpty()) {
                    // The first service's bc_id stands for the whole group. For example, if that
                    // service has bc_id 5, the intent carries 5.
                    bcId = mData.get(groupPosition).getSub().get(0).getBc_id();
                }
                Intent intent = new Intent();
                intent.setClass(context, YewuSystemActivity.class);
                intent.setAction(YewuSystemActivity.ADD_FORM_BCID);
                intent.putExtra("bc_id", bcId);
                // The context comes from the constructor. Starting an activity from a context that
                // is not an Activity, without FLAG_ACTIVITY_NEW_TASK, throws, so the adapter
                // expects an Activity context.
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder holder;
        // Same reuse as for groups. A fresh child row is inflated only when none is offered.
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
        holder.tvYwName.setText(mData.get(groupPosition).getSub().get(childPosition).getStb_name());
        // The price is joined before "元", so a price of 80 reads "80元".
        holder.tvYwPrice.setText(mData.get(groupPosition).getSub().get(childPosition).getStb_price() + "元");
        // Rebuilt on each bind so the captured groupPosition and childPosition match the recycled
        // row's current content.
        holder.btEditYw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!QxUtils.isQx("服务管理", "编辑服务")) {
                    Toast.makeText(context, "你没有该权限", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(context, YewuEditeActivity.class);
                intent.setAction(YewuEditeActivity.UPDATE_YEWU);
                // The service bean travels whole under the "bean" extra. The cast succeeds only if
                // its type implements Serializable.
                intent.putExtra("bean", (Serializable) mData.get(groupPosition).getSub().get(childPosition));
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets child clicks reach an OnChildClickListener, while the edit button
        // handles its own clicks.
        return true;
    }
}
