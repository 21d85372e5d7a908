/*
 * Renders the dispatch screen's item rows. Each YwPgBean shows its stb_name, stb_type and count
 * prefixed with "×", inflated from item_pg_project. The row matching PaiGongActivity.mPosition
 * gets a grey background and a primary-coloured name, while the others stay white, which is the
 * reverse of IndexAdapter's colours. The static field is read on each bind, so a change to it
 * shows after notifyDataSetChanged.
 */
package com.britelio.mtmc.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.britelio.mtmc.R;
import com.britelio.mtmc.bean.YwPgBean;
import com.britelio.mtmc.ui.jiedai.PaiGongActivity;

import java.util.ArrayList;

/**
 * Describe:派工页面的服务项目、需用商品列表（名称、类型、数量），选中的一行（PaiGongActivity.mPosition）高亮
 */

public class ProjectAdapter extends BaseAdapter {
    private ArrayList<YwPgBean> mData;
    private Context mContext;

    public ProjectAdapter(ArrayList<YwPgBean> mData, Context mContext) {
        this.mData = mData;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        // The list must be non-null, because its size is read directly.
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
        view = LayoutInflater.from(mContext).inflate(R.layout.item_pg_project, null);
        //名称
        TextView tvName = (TextView) view.findViewById(R.id.tv_pg_name);
        //数量
        TextView tvNub = (TextView) view.findViewById(R.id.tv_pg_nub);
        //类型
        TextView tvType = (TextView) view.findViewById(R.id.tv_pg_type);
        tvName.setText(mData.get(i).getStb_name());
        tvType.setText(mData.get(i).getStb_type());
        // The count is joined after "×", so a count of 3 reads "×3".
        tvNub.setText("×" + mData.get(i).getCount());
        // Both lists of the screen read the same static position.
        if (i == PaiGongActivity.mPosition) {
            // If mPosition is 1, row 1 gets #F5F5F5 and the primary text colour. Every other row
            // is white with #333333, and all rows are white when the value matches none.
            view.setBackgroundColor(Color.parseColor("#F5F5F5"));
            tvName.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
        } else {
            view.setBackgroundColor(Color.WHITE);
            tvName.setTextColor(Color.parseColor("#333333"));
        }
        return view;
    }
}
