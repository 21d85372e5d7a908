/*
 * Renders car series rows grouped under brand headers. Each row shows its cs_name, and the
 * csc_name header appears only where it differs from the row above, so the list reads as sections.
 */
package com.britelio.mtmc.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.britelio.mtmc.R;
import com.britelio.mtmc.bean.CarBandsBean;

import java.util.List;

public class CarTypeAdapter extends BaseAdapter {

    private List<CarBandsBean.ListBean> mData;

    private Context context;

    public CarTypeAdapter(List<CarBandsBean.ListBean> Data, Context context) {
        mData = Data;
        this.context = context;
    }

    /**
     * Does not notify the list view; call notifyDataSetChanged after replacing the list.
     */
    public void setmData(List<CarBandsBean.ListBean> mData) {
        this.mData = mData;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_history_order, null);

        TextView tvBands = view.findViewById(R.id.tv_brand_name);

        TextView textView = view.findViewById(R.id.tv_ho_yewu);

        CarBandsBean.ListBean bean = mData.get(position);
        Log.e("TAG", "------------" + bean.getCsc_name());

        // The header logic assumes rows with the same csc_name are adjacent. With names [A, A, B],
        // headers show at positions 0 and 2 and are hidden at 1. If equal names were split apart,
        // each run would get its own header again.
        if (position == 0) {
            tvBands.setVisibility(View.VISIBLE);
            tvBands.setText(bean.getCsc_name());
        } else if (mData.get(position - 1).getCsc_name().equals(bean.getCsc_name())) {
            tvBands.setVisibility(View.GONE);

        } else {
            tvBands.setVisibility(View.VISIBLE);
            tvBands.setText(bean.getCsc_name());
        }

        textView.setText(mData.get(position).getCs_name());


        return view;
    }
}
