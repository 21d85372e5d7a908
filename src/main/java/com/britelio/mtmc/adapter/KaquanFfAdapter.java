/*
 * Binds KaquanBean items to reusable item_tf_kaquan rows, where the user picks a count per item
 * with plus and minus images. Each bind writes the item's ffCount into tv_kq_nub and attaches new
 * click listeners. A listener reads that label, changes it by one, and writes the new value back
 * into the same bean with setFfCount. The beans live in the list passed to the constructor, so the
 * chosen counts can be read back through getmKaquanData. Rows are recycled through a ViewHolder
 * stored as each view's tag.
 */
package com.britelio.mtmc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.britelio.mtmc.R;
import com.britelio.mtmc.bean.KaquanBean;
import com.britelio.mtmc.utils.BaseUtils;

import java.util.ArrayList;

public class KaquanFfAdapter extends BaseAdapter {
    private Context mContext;

    public ArrayList<KaquanBean> getmKaquanData() {
        return mKaquanData;
    }

    public void setmKaquanData(ArrayList<KaquanBean> mKaquanData) {
        // Replaces the list reference without notifying, and counts already set on the old beans
        // do not move to the new list.
        this.mKaquanData = mKaquanData;
    }

    private ArrayList<KaquanBean> mKaquanData;

    public KaquanFfAdapter(Context mContext, ArrayList<KaquanBean> mKaquanData) {
        this.mContext = mContext;
        this.mKaquanData = mKaquanData;
    }

    @Override
    public int getCount() {
        return mKaquanData.size();
    }

    @Override
    public Object getItem(int position) {
        return mKaquanData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        // The child views are looked up once per inflated row and cached in the tag. A recycled
        // row reuses them and is fully rebound below.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_tf_kaquan, null);
            holder = new ViewHolder();
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_kq_name);
            holder.tvShowValue = (TextView) convertView.findViewById(R.id.tv_kq_value);
            holder.tvType = (TextView) convertView.findViewById(R.id.tv_kq_type);
            holder.tvYouxiaoqi = (TextView) convertView.findViewById(R.id.tv_kq_yxq);
            holder.ivJia = (ImageView) convertView.findViewById(R.id.iv_jia_kq);
            holder.ivJian = (ImageView) convertView.findViewById(R.id.iv_jian_kq);
            holder.tvNub = (TextView) convertView.findViewById(R.id.tv_kq_nub);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Declared final so the listeners below capture the bean bound in this call. A later reuse
        // of the row does not change which bean they write to.
        final KaquanBean bean = mKaquanData.get(position);
        holder.tvName.setText(bean.getCoupon_name());
        // The label is the only place the listeners read the count from, so it must be reset from
        // the bean on every bind.
        holder.tvNub.setText(String.valueOf(bean.getFfCount()));
        // a recycled row may still have the value hidden from an exchange coupon
        holder.tvShowValue.setVisibility(View.VISIBLE);
        // "兑换券" hides the value. "现金券" shows cash_money followed by 元. Any other type is shown as
        // discount_value followed by 折.
        if (bean.getCoupon_type().equals("兑换券")) {
            holder.tvShowValue.setVisibility(View.GONE);
        } else if (bean.getCoupon_type().equals("现金券")) {
            holder.tvShowValue.setText(bean.getCash_money() + "元");
        } else {
            holder.tvShowValue.setText(bean.getDiscount_value() + "折");
        }
        holder.tvType.setText(bean.getCoupon_type());
        holder.tvYouxiaoqi.setText("有效期至：" + BaseUtils.dateUtile(bean.getEnd_time()));
        ViewHolder finalHolder = holder;
        // Listeners are replaced on every bind, so the buttons of a recycled row act on the newly
        // bound bean. For example, if the label shows 3, a tap on plus parses 3, displays 4 and
        // stores 4 in the bean.
        holder.ivJia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String yNubStr = finalHolder.tvNub.getText().toString();
                // The check is equality with 10. A count of exactly 10 only shows a toast and
                // stays unchanged.
                if (Integer.parseInt(yNubStr) == 10) {
                    Toast.makeText(mContext, "卡券数量最多为10", Toast.LENGTH_SHORT).show();
                } else {
                    int newNubInt = Integer.parseInt(yNubStr) + 1;
                    finalHolder.tvNub.setText(String.valueOf(newNubInt));
                    bean.setFfCount(newNubInt);
                }
            }
        });
        // Works like plus but with a floor: at 0 a toast is shown and the count stays at 0.
        // Otherwise both the label and the bean drop by one.
        holder.ivJian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String yNubStr = finalHolder.tvNub.getText().toString();
                if (Integer.parseInt(yNubStr) == 0) {
                    Toast.makeText(mContext, "都为0了还减丫", Toast.LENGTH_SHORT).show();
                } else {
                    int newNubInt = Integer.parseInt(yNubStr) - 1;
                    finalHolder.tvNub.setText(String.valueOf(newNubInt));
                    bean.setFfCount(newNubInt);
                }
            }
        });
        return convertView;
    }

    /**
     * Caches the row's child views. One instance is created per inflated row and kept as that
     * row's tag.
     */
    public class ViewHolder {
        private TextView tvName;
        private TextView tvShowValue;
        private TextView tvType;
        private TextView tvYouxiaoqi;
        private TextView tvStore;
        private ImageView ivJia;
        private ImageView ivJian;
        private TextView tvNub;
    }
}
