/*
 * Backs the category index list. Each IndexBean becomes a row from item_index showing getBcName.
 * The row whose position equals YewuSystemActivity.mPosition gets a white background and the
 * primary colour, and every other row gets grey with dark text. The highlight lives in that static
 * field rather than in the adapter, so whoever changes it must call notifyDataSetChanged for the
 * list to repaint.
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
import com.britelio.mtmc.bean.IndexBean;
import com.britelio.mtmc.ui.dianzhang.YewuSystemActivity;

import java.util.ArrayList;

/**
 * Describe:业务大类索引列表，选中的一行（YewuSystemActivity.mPosition）高亮
 */

public class IndexAdapter extends BaseAdapter {
    private ArrayList<IndexBean> indexBeanArrayList;
    private Context mContext;

    /**
     * Only swaps the list reference; call notifyDataSetChanged afterwards.
     */
    public void setIndexBeanArrayList(ArrayList<IndexBean> indexBeanArrayList) {
        this.indexBeanArrayList = indexBeanArrayList;
    }

    public IndexAdapter(ArrayList<IndexBean> indexBeanArrayList, Context mContext) {
        this.indexBeanArrayList = indexBeanArrayList;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        // The list must be non-null, since its size is read directly.
        return indexBeanArrayList.size();
    }

    @Override
    public Object getItem(int i) {
        return indexBeanArrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are positions, the same index that is compared against mPosition.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        view = LayoutInflater.from(mContext).inflate(R.layout.item_index, null);
        TextView tvName = (TextView) view.findViewById(R.id.tv_show_index);
        tvName.setText(indexBeanArrayList.get(i).getBcName());
        // The static position is shared by every screen using this adapter.
        if (i == YewuSystemActivity.mPosition) {
            // Both branches set the background and the text colour, so a row's look depends only
            // on whether i matches.
            view.setBackgroundColor(Color.WHITE);
            tvName.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
        } else {
            // If mPosition is 2, row 2 is white with the primary text colour, and rows 0, 1, 3 and
            // on get #F5F5F5 and #333333. A value that matches no row leaves every row grey.
            view.setBackgroundColor(Color.parseColor("#F5F5F5"));
            tvName.setTextColor(Color.parseColor("#333333"));
        }
        return view;
    }
}
