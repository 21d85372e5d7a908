/*
 * Feeds a list view one row per EveBean, showing each entry's time, score and keyword text.
 * setmData swaps the list by reference and does not notify the view, so the caller must refresh it
 * afterwards. Each getView inflates a fresh row and ignores convertView.
 */
package com.britelio.mtmc.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.britelio.mtmc.R;
import com.britelio.mtmc.bean.EveBean;
import com.britelio.mtmc.utils.BaseUtils;

import java.util.ArrayList;

public class EvaAdapter extends BaseAdapter{
    private ArrayList<EveBean> mData;
    public void setmData(ArrayList<EveBean> mData) {
        this.mData = mData;
    }
    private Context context;
    public  EvaAdapter(ArrayList<EveBean> mData, Context context) {
        this.mData = mData;
        this.context = context;
    }
    @Override
    public int getCount() {
        // The row count comes from the current list, so a null list makes this call throw.
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        View mView= LayoutInflater.from(context).inflate(R.layout.item_eve,null);
        TextView tv_time=mView.findViewById(R.id.tv_eva_time);
        RatingBar rb=mView.findViewById(R.id.rb_eva_item);
        TextView tv_context=mView.findViewById(R.id.tv_eva_context);

        final EveBean  eveBean=mData.get(position);

        Log.e("TAG","------------"+mData.size());
        Log.e("TAG","------------"+eveBean.getOre_keyword());


        // The stored time is a string that is parsed to a long before BaseUtils.dateUtiles formats
        // it. A non-numeric value throws NumberFormatException here.
        tv_time.setText(BaseUtils.dateUtiles(Long.valueOf(eveBean.getOre_time())));
        // The score sets how many stars are filled.
        rb.setRating(eveBean.getOre_score());
        tv_context.setText(eveBean.getOre_keyword());

        return mView;
    }
}
