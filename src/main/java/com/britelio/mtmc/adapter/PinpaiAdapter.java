/*
 * Shows one row per store in a plain list, filling name, review count, member count, address and
 * telephone from the MendianBean at that position. The list comes from the constructor or
 * setMendianData, and getCount reads its size, so it must not be null.
 */
package com.britelio.mtmc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.britelio.mtmc.R;
import com.britelio.mtmc.bean.MendianBean;

import java.util.ArrayList;

public class PinpaiAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<MendianBean> mendianData;

    /**
     * Only swaps the list reference and does not notify the adapter, so the rows on screen stay as
     * they are until a data change is signalled.
     */
    public void setMendianData(ArrayList<MendianBean> mendianData) {
        this.mendianData = mendianData;
    }

    public PinpaiAdapter(Context context, ArrayList<MendianBean> data) {
        mContext = context;
        mendianData = data;
    }

    @Override
    public int getCount() {
        return mendianData.size();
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
        // Each call inflates a new row and ignores convertView, so nothing carries over between
        // positions.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_pp_md, null);
        TextView tvMdName, tvPingjiaNub, tvMebNub, tvMdAddress, tvMdPhone;
        tvMdName = (TextView) view.findViewById(R.id.tv_md_name);
        tvPingjiaNub = (TextView) view.findViewById(R.id.tv_pingjia_nub);
        tvMebNub = (TextView) view.findViewById(R.id.tv_huiyuan_nub);
        tvMdAddress = (TextView) view.findViewById(R.id.tv_md_address);
        tvMdPhone = (TextView) view.findViewById(R.id.tv_md_phone);

        tvMdName.setText(mendianData.get(position).getSt_name());
        // Appending "" turns the count into a string, so setText shows the number instead of
        // taking the int as a resource id.
        tvPingjiaNub.setText(mendianData.get(position).getPingJiaCounts() + "");
        tvMebNub.setText(mendianData.get(position).getMemberCounts() + "");
        tvMdAddress.setText(mendianData.get(position).getSt_address());
        tvMdPhone.setText(mendianData.get(position).getSt_telephone());

        return view;
    }
}
