/*
 * Turns BbDetailBean records into rows showing a sales-order count, a name and, depending on the
 * type flag, a sales amount in yuan. A null list renders as an empty list.
 */
package com.britelio.mtmc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.britelio.mtmc.R;
import com.britelio.mtmc.bean.BbDetailBean;

import java.util.ArrayList;

public class BbDetailAdapter extends BaseAdapter {

    private ArrayList<BbDetailBean> FwData;

    /**
     * Swaps the backing list without calling notifyDataSetChanged, so the caller must trigger the
     * redraw.
     */
    public void setFwData(ArrayList<BbDetailBean> mList) {
        FwData = mList;
    }

    private Context mContext;
    private int type;

    public BbDetailAdapter(ArrayList<BbDetailBean> list, Context context, int type) {
        FwData = list;
        mContext = context;
        this.type = type;
    }

    @Override
    public int getCount() {

        // A null list counts as zero rows instead of throwing.
        return FwData != null ? FwData.size() : 0;

    }

    @Override
    public Object getItem(int position) {
        // Items and ids are not exposed, so code relying on getItem or getItemId gets null and 0
        // for every row.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_bb_detail, null);

        TextView tvNub = view.findViewById(R.id.tv_bb_nub);
        TextView tvName = view.findViewById(R.id.tv_bb_name);
        TextView tvPrice = view.findViewById(R.id.tv_bb_price);

        if (FwData != null) {
            BbDetailBean bean = FwData.get(position);
            tvNub.setText("销售单数：" + bean.getTotal());
            tvName.setText(bean.getSte_name());

            // Type 0 sets the price view to GONE rather than leaving it empty, so the row
            // collapses to count and name.
            if (type == 0) {
                tvPrice.setVisibility(View.GONE);
            } else {
                tvPrice.setText("销售金额：" + bean.getTotalPrice() + "元");
            }
        }

        return view;
    }
}
