/*
 * Shows a list of Libao gift packages as rows. getView inflates item_libao only when no recycled
 * view is given and keeps its four TextViews in a ViewHolder stored as the view's tag. On every
 * call it fills the row with the package name, total amount, per-person claim limit and a validity
 * range built from the start and end times. The adapter holds the caller's list reference, which
 * setmData can replace.
 */
package com.britelio.mtmc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.britelio.mtmc.R;
import com.britelio.mtmc.bean.Libao;
import com.britelio.mtmc.utils.BaseUtils;

import java.util.ArrayList;

/*
  礼包适配器
 */
public class LibaoAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<Libao> mData;

    /**
     * Only swaps the reference; the widget shows the new rows once the caller calls
     * notifyDataSetChanged.
     */
    public void setmData(ArrayList<Libao> mData) {
        this.mData = mData;
    }

    public LibaoAdapter(Context context, ArrayList<Libao> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public int getCount() {
        // mData must not be null, or this throws NullPointerException.
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Text is set on every call, new or recycled, so a reused row never keeps the previous
        // item's values; start_time and end_time go through Long.valueOf, which throws
        // NumberFormatException on null or non-numeric strings.
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_libao, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            // Recycled views can only come from the branch above, so the tag is always a
            // ViewHolder.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        //礼包名称
        viewHolder.tvLbName.setText(mData.get(position).getPackage_name());
        //投放总量
        viewHolder.tvTfTotal.setText("投放总量："+mData.get(position).getAmount());
        //每人限领次数
        viewHolder.tvEvenNub.setText("每人限领次数："+mData.get(position).getOne_man_get_amount());
        //有效期
        viewHolder.tvYouxiaoqi.setText("有效期："+BaseUtils.dateUtiles(Long.valueOf(mData.get(position).getStart_time()))+"至"+BaseUtils.dateUtiles(Long.valueOf(mData.get(position).getEnd_time())));
        return convertView;
    }

    /**
     * Caches the row's TextViews so findViewById runs once per inflated view.
     */
    class ViewHolder {
        private TextView tvLbName,tvTfTotal,tvEvenNub,tvYouxiaoqi;

        public ViewHolder(View view) {
            tvLbName = (TextView) view.findViewById(R.id.tv_lb_name);
            tvTfTotal = (TextView) view.findViewById(R.id.tv_total);
            tvEvenNub = (TextView) view.findViewById(R.id.tv_every_nub);
            tvYouxiaoqi = (TextView) view.findViewById(R.id.tv_youxiaoqi);
        }
    }

}
