/*
 * Supplies a list of YhdkBean entries to a list view, with one SigCheckedView row per entry, built
 * anew on every getView call and filled through setBean. The list is held by reference, and
 * setmYhqData only swaps it, so the caller must notify the adapter before the shown rows follow
 * the new data.
 */
package com.britelio.mtmc.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.britelio.mtmc.bean.YhdkBean;
import com.britelio.mtmc.view.advertise.SigCheckedView;

import java.util.ArrayList;

/**
 * Describe:购买套餐时可用的优惠券，每行是一个可单选的 SigCheckedView
 */

public class TcanYhqAdapter extends BaseAdapter {
    private ArrayList<YhdkBean> mYhqData;
    private Context mContext;

    public ArrayList<YhdkBean> getmYhqData() {
        return mYhqData;
    }

    public void setmYhqData(ArrayList<YhdkBean> mYhqData) {
        this.mYhqData = mYhqData;
    }

    public TcanYhqAdapter(ArrayList<YhdkBean> mYhqData, Context mContext) {
        this.mYhqData = mYhqData;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        // A null list, from the constructor or the setter, makes this throw; an empty list shows
        // no rows.
        return mYhqData.size();
    }

    @Override
    public Object getItem(int i) {
        return mYhqData.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are just positions, so an entry's id shifts when entries before it are added or
        // removed.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // The row is Checkable, so a ListView in single choice mode keeps its radio button in
        // step with the chosen row.
        SigCheckedView sigView = new SigCheckedView(mContext);
        sigView.setBean(mYhqData.get(i));
        return sigView;
    }
}
