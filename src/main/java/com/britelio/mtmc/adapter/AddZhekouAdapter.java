/*
 * Adapts a list of ShowZkBean entries into rows showing name, price in yuan, an amount and a type
 * text. The type passed at construction decides, for every row, whether the amount reads as a
 * discount (折) or a count of uses (次).
 */
package com.britelio.mtmc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.britelio.mtmc.R;
import com.britelio.mtmc.bean.ShowZkBean;

import java.util.ArrayList;

public class AddZhekouAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<ShowZkBean> mZhekouData;
    private int type;

    /**
     * Replaces the list without notifying the list view, so callers need to call
     * notifyDataSetChanged afterwards for the rows to redraw.
     */
    public void setmZhekouData(ArrayList<ShowZkBean> mZhekouData) {
        this.mZhekouData = mZhekouData;
    }

    public AddZhekouAdapter(Context context, ArrayList<ShowZkBean> data, int type) {
        mContext = context;
        mZhekouData = data;
        this.type = type;
    }

    @Override
    public int getCount() {
        // The list must not be null here, since size is called on it directly.
        return mZhekouData.size();
    }

    @Override
    public Object getItem(int position) {
        return mZhekouData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.item_set_zhekou, null);

        TextView tvName = view.findViewById(R.id.tv_name);
        TextView tvPrice = view.findViewById(R.id.tv_price);
        TextView tvZhekou = view.findViewById(R.id.tv_zhekou);
        TextView tvType = view.findViewById(R.id.tv_type);

        ShowZkBean bean = mZhekouData.get(position);

        tvName.setText(bean.getZk_name());
        tvPrice.setText(bean.getZk_price() + "元");
        // Type 0 labels the amount 折 and any other value labels it 次, so an amount of 8 shows as
        // "8折" or "8次".
        if (type == 0) {
            tvZhekou.setText(bean.getZk_acount() + "折");
        } else {
            tvZhekou.setText(bean.getZk_acount() + "次");
        }
        tvType.setText(bean.getZk_type());
        return view;
    }
}
