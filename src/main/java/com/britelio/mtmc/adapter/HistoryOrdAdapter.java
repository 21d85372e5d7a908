/*
 * Displays past orders one per row: order number, staff name, creation time, the value from
 * getMec_No, and the paid amount. Rows are recycled through a ViewHolder that looks up the five
 * text views once and is kept as the row's tag. setOhAdata swaps the list by reference without
 * notifying the view, so the caller must call notifyDataSetChanged afterwards.
 */
package com.britelio.mtmc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.britelio.mtmc.R;
import com.britelio.mtmc.bean.OrderHistoryBean;
import com.britelio.mtmc.utils.BaseUtils;

import java.util.ArrayList;

public class HistoryOrdAdapter extends BaseAdapter {
    private ArrayList<OrderHistoryBean> ohAdata;
    private Context context;

    public void setOhAdata(ArrayList<OrderHistoryBean> ohAdata) {
        this.ohAdata = ohAdata;
    }

    public HistoryOrdAdapter(ArrayList<OrderHistoryBean> ohAdata, Context context) {
        this.ohAdata = ohAdata;
        this.context = context;
    }

    @Override
    public int getCount() {
        return ohAdata.size();
    }

    @Override
    public Object getItem(int position) {
        return ohAdata.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when convertView is null. A reused row already carries its
        // holder as the tag, and every text is set below, so no old value survives.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_his_ord, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        OrderHistoryBean ohBean = ohAdata.get(position);
        holder.tvOrderNub.setText(ohBean.getOrd_no());//单号
        holder.tvCreateUser.setText(ohBean.getSte_name());//员工名
        // The creation time is a numeric string that is parsed to a long and formatted by
        // BaseUtils.dateUtiles. A non-numeric value throws NumberFormatException.
        holder.tvTime.setText(BaseUtils.dateUtiles(Long.valueOf(ohBean.getOrd_create_time())));
        holder.tvCarNub.setText(ohBean.getMec_No());
        // Appends 元 to the amount's string form as given, so 35.5 shows as 35.5元. No rounding is
        // applied.
        holder.tvMoney.setText(ohBean.getOrd_pay_money()+"元");
        return convertView;
    }

    /**
     * Being static, the holder keeps no reference to the adapter. One is built per inflated row.
     */
    public static class ViewHolder {
        private TextView tvOrderNub;
        private TextView tvCreateUser;
        private TextView tvTime;
        private TextView tvCarNub;
        private TextView tvMoney;

        public ViewHolder(View itemView) {
            tvOrderNub = itemView.findViewById(R.id.tv_ord_his_nub);
            tvCreateUser = itemView.findViewById(R.id.tv_ord_his_createu);
            tvTime = itemView.findViewById(R.id.tv_ord_his_time);
            tvCarNub = itemView.findViewById(R.id.tv_ord_his_carnub);
            tvMoney = itemView.findViewById(R.id.tv_ord_his_moely);

        }
    }
}
