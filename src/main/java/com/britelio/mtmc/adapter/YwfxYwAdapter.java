/*
 * Fills a list widget with one row per YefxYewuBean, taking its data from the list passed to the
 * constructor or later to setFwData. Each row inflates item_bb_detail, hides its price view, and
 * shows the bean's name and total price. A list swapped in through setFwData shows only once the
 * widget asks for its count and rows again.
 */
package com.britelio.mtmc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.britelio.mtmc.R;
import com.britelio.mtmc.yybean.YefxYewuBean;

import java.util.ArrayList;

/**
 * 营业分析--营业详情--业务信息
 */

public class YwfxYwAdapter extends BaseAdapter {

    private ArrayList<YefxYewuBean> FwData;
    private Context mContext;
    private int type;

    public void setFwData(ArrayList<YefxYewuBean> fwData) {
        FwData = fwData;
    }

    public YwfxYwAdapter(ArrayList<YefxYewuBean> fwData, Context mContext, int type) {
        FwData = fwData;
        this.mContext = mContext;
        this.type = type;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the widget asks for no rows and getView never reads a
        // null list.
        return FwData != null ? FwData.size() : 0;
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
        // A new row view is inflated on every call and convertView is ignored, so nothing carries
        // over from a recycled row.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_bb_detail, null);
        TextView tv_bb_nub = (TextView) view.findViewById(R.id.tv_bb_nub);
        TextView tv_bb_name = (TextView) view.findViewById(R.id.tv_bb_name);
        TextView tv_bb_price = (TextView) view.findViewById(R.id.tv_bb_price);
            if(FwData!=null){
                // The shared layout's price field is hidden here, and the total goes into the
                // number field instead: a total_price of 120 shows as 服务总额：120.
                tv_bb_price.setVisibility(View.GONE);
                YefxYewuBean bean = FwData.get(position);
                tv_bb_name.setText(bean.getBc_name());
                (tv_bb_nub).setText("服务总额："+bean.getTotal_price());
            }
        return view;
    }
}
