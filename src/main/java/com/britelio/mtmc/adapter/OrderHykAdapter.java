/*
 * Lists membership cards with name, balance and store, recycling rows through a ViewHolder. A
 * renewal button appears only for cards that allow renewal and belong to the current store.
 * Tapping it checks the renewal permission and opens XufeiHykActivity with the card.
 */
package com.britelio.mtmc.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.britelio.mtmc.R;
import com.britelio.mtmc.bean.HuiyuankaBean;
import com.britelio.mtmc.ui.jiedai.XufeiHykActivity;
import com.britelio.mtmc.utils.QxUtils;

import java.util.ArrayList;
import java.util.List;

public class OrderHykAdapter extends BaseAdapter {
    private Context mContext;

    /**
     * Replaces the list without refreshing, so callers must call notifyDataSetChanged.
     */
    public void setmData(ArrayList<HuiyuankaBean> mData) {
        this.mData = mData;
    }

    private List<HuiyuankaBean> mData;
    private int stId;

    /**
     * stId is compared with each card's store id to decide whether renewal is offered.
     */
    public OrderHykAdapter(Context context, List<HuiyuankaBean> data, int stId) {
        this.mContext = context;
        this.mData = data;
        this.stId= stId;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row builds its holder once. A recycled row reuses the holder stored in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_order_hyk, null);
            holder.tvHname = (TextView) convertView.findViewById(R.id.tv_hyk_name);
            holder.tvYue = (TextView) convertView.findViewById(R.id.tv_hyk_yue);
            holder.btXufei = (Button) convertView.findViewById(R.id.bt_hyk_xufei);
            holder.tvNoXufei=(TextView)convertView.findViewById(R.id.tv_no_xufei);
            holder.tvStore=(TextView)convertView.findViewById(R.id.tv_store_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final HuiyuankaBean bean=mData.get(position);
        holder.tvHname.setText(bean.getCard_name());
        // The balance string is parsed and shown with two decimals, so "12.5" becomes "余额：12.50元".
        // A null or non-numeric value throws while the row is built.
        holder.tvYue.setText("余额：" + String.format("%.2f",Double.valueOf(bean.getAdd_money())) + "元");
        holder.tvStore.setText(bean.getSt_name());
        // Both conditions must hold. With stId 7, a renewable card whose st_id is 8 shows the
        // no-renewal label instead. A null is_keepno would throw here.
        if(bean.getIs_keepno().equals("支持")&&stId==bean.getSt_id()){
            holder.btXufei.setVisibility(View.VISIBLE);
            holder.tvNoXufei.setVisibility(View.GONE);
            // The listener is set on every bind, so a recycled button always renews the card now
            // in this row.
            holder.btXufei.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!QxUtils.isQx("添加订单","续费")){
                        Toast.makeText(mContext, "您没有该权限", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Intent intent=new Intent();
                    intent.putExtra("hykBean",bean);
                    intent.setClass(mContext, XufeiHykActivity.class);
                    mContext.startActivity(intent);
                }
            });
        }else{
            // Hiding the button here matters because a recycled row may have shown it for an
            // earlier card.
            holder.btXufei.setVisibility(View.GONE);
            holder.tvNoXufei.setVisibility(View.VISIBLE);
        }


        return convertView;
    }

    public class ViewHolder {
        private TextView tvHname,tvYue,tvNoXufei,tvStore;
        private Button btXufei;
    }
}
