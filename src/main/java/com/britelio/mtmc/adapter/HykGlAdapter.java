/*
 * Shows member cards in a list. Each row is a new CheckableLayout given the card name, the store
 * name and a 充…送… price text. Rows are built afresh on each call rather than reused. setmData
 * swaps the list without notifying the view.
 */
package com.britelio.mtmc.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.britelio.mtmc.bean.GlHuiyuankaBean;
import com.britelio.mtmc.view.CheckableLayout;

import java.util.ArrayList;

public class HykGlAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<GlHuiyuankaBean> mData;
    public HykGlAdapter(Context mContext, ArrayList<GlHuiyuankaBean> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    public void setmData(ArrayList<GlHuiyuankaBean> mData) {
        this.mData = mData;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckableLayout cl=new CheckableLayout(mContext,null);
        cl.setHykName(mData.get(position).getCard_name());
        cl.setStoreName(mData.get(position).getSt_name());
        cl.setShowPrice("充"+mData.get(position).getAdd_money()+"送"+mData.get(position).getGive_money());
        return cl;

    }

    /**
     * Stable ids are declared while getItemId returns the position, so an id identifies a row slot
     * rather than a particular card.
     */
    @Override
    public boolean hasStableIds() {
        return true;
    }
}
