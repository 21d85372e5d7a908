/*
 * Flattens permission groups into one list of switches, one row per MediumBean, with the group's
 * name shown above the first row of each group. setmQxData tags each item with its parent's name
 * and records its state in tbChecked. Toggling a switch writes 1 or 0 there, and callers read the
 * result through getTbChecked and getAllData.
 */
package com.britelio.mtmc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.britelio.mtmc.R;
import com.britelio.mtmc.bean.QuanxianBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class QuanxEditAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<QuanxianBean> mQxData;
    private ArrayList<QuanxianBean.MediumBean> allData;//所有数据
    /**
     * Holds the current on/off value for each item, starting from getState; the switches never
     * change the beans themselves.
     */
    private Map<QuanxianBean.MediumBean, Integer> tbChecked;

    public ArrayList<QuanxianBean.MediumBean> getAllData() {
        return allData;
    }

    /**
     * The constructor leaves the flat list empty, so rows appear only after this runs. Each call
     * appends to allData and tbChecked rather than replacing them.
     */
    public void setmQxData(ArrayList<QuanxianBean> mQxData) {
        this.mQxData = mQxData;
        for (int i = 0; i < mQxData.size(); i++) {//遍历全部
            QuanxianBean mediumBeanx = mQxData.get(i);
            for (int j = 0; j < mediumBeanx.getMedium().size(); j++) {//小数据集合
                QuanxianBean.MediumBean mBean = mediumBeanx.getMedium().get(j);
                mBean.setParentResName(mediumBeanx.getResourceName());
                allData.add(mBean);
                tbChecked.put(mBean, mBean.getState());
            }
        }
    }

    public Map<QuanxianBean.MediumBean, Integer> getTbChecked() {
        return tbChecked;
    }

    public QuanxEditAdapter(Context context, ArrayList<QuanxianBean> mQxData) {
        this.context = context;
        this.mQxData = mQxData;
        allData = new ArrayList<>();
        tbChecked = new HashMap<>();
    }

    @Override
    public int getCount() {
        return allData != null ? allData.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return allData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The row is new each time, so setChecked runs before any listener exists and the initial
        // state is not written back into tbChecked.
        View view = LayoutInflater.from(context).inflate(R.layout.item_edit_qx, null);
        TextView tvTitle, tvName;
        View viewHint;
        tvTitle = (TextView) view.findViewById(R.id.tv_xq_title);
        tvName = (TextView) view.findViewById(R.id.tv_qx_name);
        viewHint = view.findViewById(R.id.view_hint);
        tvTitle.setText(allData.get(position).getParentResName());
        tvName.setText(allData.get(position).getResourceName());

        ToggleButton toggleBtn = (ToggleButton) view.findViewById(R.id.tb_switch);
        // A stored value of 1 means on; any other value shows off.
        if (tbChecked.get(allData.get(position)) == 1) {
            toggleBtn.setChecked(true);
        } else {
            toggleBtn.setChecked(false);
        }
        toggleBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    tbChecked.put(allData.get(position), 1);
                } else {
                    tbChecked.put(allData.get(position), 0);
                }
            }
        });
        // Items of one group sit next to each other in allData, so matching the previous item's
        // parent name finds a group's first row. That row shows the title and hides view_hint; the
        // other rows hide the title.
        if (position != 0 && allData.get(position).getParentResName().equals(allData.get(position - 1).getParentResName())) {//同组只在第一项显示标题
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setVisibility(View.VISIBLE);
            viewHint.setVisibility(View.GONE);
        }
        return view;
    }
}
