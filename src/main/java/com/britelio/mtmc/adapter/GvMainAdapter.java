/*
 * Fills the home grid. Each BaseBean becomes a cell from item_gv_main, with getId used as the
 * icon's drawable resource id and getName as the label.
 */
package com.britelio.mtmc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.britelio.mtmc.R;
import com.britelio.mtmc.bean.BaseBean;

import java.util.ArrayList;

/**
 * Describe:首页九宫格，图标取 BaseBean 的 id（图片资源id），文字取 name
 */

public class GvMainAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<BaseBean> mData;

    public GvMainAdapter(Context mContext, ArrayList<BaseBean> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int i) {
        return mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are positions, so a cell's id changes if the list is reordered.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        view = LayoutInflater.from(mContext).inflate(R.layout.item_gv_main, null);
        //图标
        ImageView ivIcon = (ImageView) view.findViewById(R.id.iv_gv_icon);
        //名称
        TextView tvName = (TextView) view.findViewById(R.id.tv_gv_name);
        // getId goes straight to setImageResource, so for every entry it must hold a drawable
        // resource id such as one from R.drawable.
        ivIcon.setImageResource(mData.get(i).getId());
        tvName.setText(mData.get(i).getName());
        return view;
    }
}
