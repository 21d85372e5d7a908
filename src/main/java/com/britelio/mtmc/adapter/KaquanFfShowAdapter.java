/*
 * Shows KaquanBean items in the same item_tf_kaquan row layout as the count picker, but read-only.
 * The plus image is hidden while keeping its space, and the minus image is removed. tv_kq_nub
 * shows each bean's stored ffCount. Rows are recycled through a ViewHolder kept in the view tag,
 * so every widget this adapter changes is set again on each bind. The value text follows the
 * coupon type string: "兑换券" hides it, "现金券" adds 元, and anything else adds 折.
 */
package com.britelio.mtmc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.britelio.mtmc.R;
import com.britelio.mtmc.bean.KaquanBean;
import com.britelio.mtmc.utils.BaseUtils;

import java.util.ArrayList;

public class KaquanFfShowAdapter extends BaseAdapter {
    private Context mContext;

    public ArrayList<KaquanBean> getmKaquanData() {
        return mKaquanData;
    }

    public void setmKaquanData(ArrayList<KaquanBean> mKaquanData) {
        this.mKaquanData = mKaquanData;
    }

    private ArrayList<KaquanBean> mKaquanData;

    public KaquanFfShowAdapter(Context mContext, ArrayList<KaquanBean> mKaquanData) {
        this.mContext = mContext;
        this.mKaquanData = mKaquanData;
    }

    @Override
    public int getCount() {
        // The list must be non-null when the adapter is attached, because its size is read
        // directly.
        return mKaquanData.size();
    }

    @Override
    public Object getItem(int position) {
        return mKaquanData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id equals the position, so it does not identify an item across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // The child views are found once per inflated row, and reused rows take them from the tag.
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

        // This adapter never changes the bean; it only reads from it.
        final KaquanBean bean = mKaquanData.get(position);
        holder.tvName.setText(bean.getCoupon_name());
        // a recycled row may still have the value hidden from an exchange coupon
        holder.tvShowValue.setVisibility(View.VISIBLE);
        if (bean.getCoupon_type().equals("兑换券")) {
            holder.tvShowValue.setVisibility(View.GONE);
        } else if (bean.getCoupon_type().equals("现金券")) {
            holder.tvShowValue.setText(bean.getCash_money() + "元");
        } else {
            holder.tvShowValue.setText(bean.getDiscount_value() + "折");
        }
        holder.tvType.setText(bean.getCoupon_type());
        holder.tvYouxiaoqi.setText("有效期至：" + BaseUtils.dateUtile(bean.getEnd_time()));
        // Set on every bind rather than once at inflation. INVISIBLE keeps the plus image's space,
        // while GONE collapses the minus image.
        holder.ivJia.setVisibility(View.INVISIBLE);
        holder.ivJian.setVisibility(View.GONE);
        // Shows the count chosen earlier, with no way to change it in this row.
        holder.tvNub.setText(bean.getFfCount()+"");

        return convertView;

    }


    /**
     * Holds the row's child views so recycled rows skip the lookups.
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
