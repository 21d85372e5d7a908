/*
 * Binds KaquanBean items to item_kaquan rows in list order, inflating a new row on each getView
 * call. The item's coupon type string decides which value and unit widgets appear. The name, the
 * validity range and the amount are then filled in the same way for every type, and the plus and
 * minus images are always hidden, so rows only display data.
 */
package com.britelio.mtmc.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.britelio.mtmc.R;
import com.britelio.mtmc.bean.KaquanBean;
import com.britelio.mtmc.utils.BaseUtils;

import java.util.ArrayList;

public class KaquanShowAdapter extends BaseAdapter {
    private Context mContext;

    public ArrayList<KaquanBean> getmKaquanData() {
        return mKaquanData;
    }

    public void setmKaquanData(ArrayList<KaquanBean> mKaquanData) {
        // Swaps the list reference only; call notifyDataSetChanged afterwards so the list redraws.
        this.mKaquanData = mKaquanData;
    }

    private ArrayList<KaquanBean> mKaquanData;

    public KaquanShowAdapter(Context mContext, ArrayList<KaquanBean> mKaquanData) {
        this.mContext = mContext;
        this.mKaquanData = mKaquanData;
    }

    @Override
    public int getCount() {
        // The list must be non-null before the adapter is attached.
        return mKaquanData.size();
    }

    @Override
    public Object getItem(int position) {
        return mKaquanData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it does not follow an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // convertView is ignored, so each row starts from the layout defaults. Visibility or
        // gravity changed for one item never shows up in another.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_kaquan, null);
        RelativeLayout rlDhq = (RelativeLayout) view.findViewById(R.id.rl_duihuanquan);
        TextView tvYuan = (TextView) view.findViewById(R.id.tv_danwei);
        TextView tvValue = (TextView) view.findViewById(R.id.tv_v_zhekou);
        TextView tvZhe = (TextView) view.findViewById(R.id.tv_zhe);
        TextView tvType = (TextView) view.findViewById(R.id.tv_kaquan_type);
        TextView tvName = (TextView) view.findViewById(R.id.tv_kaquan_name);
        TextView tvtime = (TextView) view.findViewById(R.id.tv_kaquan_yxq);
        ImageView ivAdd = (ImageView) view.findViewById(R.id.iv_kq_add);
        ImageView ivJian = (ImageView) view.findViewById(R.id.iv_kq_jian);
        TextView ivNub = (TextView) view.findViewById(R.id.tv_kq_nub);

        KaquanBean bean = mKaquanData.get(position);
        // "兑换券" removes the rl_duihuanquan block. "折扣券" keeps tv_danwei's space but hides it.
        // Every other type removes tv_zhe and shows cash_money.
        if (bean.getCoupon_type().equals("兑换券")) {
            rlDhq.setVisibility(View.GONE);
        } else if (bean.getCoupon_type().equals("折扣券")) {
            tvYuan.setVisibility(View.INVISIBLE);
            tvType.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            tvValue.setText(bean.getDiscount_value());
        } else {
            tvZhe.setVisibility(View.GONE);
            tvType.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            tvValue.setText(bean.getCash_money());
        }
        tvType.setText(bean.getCoupon_type());
        tvName.setText(bean.getCoupon_name());
        // Start and end times each go through BaseUtils.dateUtile and are joined with 至 after the
        // 有效期： prefix.
        tvtime.setText("有效期：" + BaseUtils.dateUtile(bean.getStart_time()) + "至" + BaseUtils.dateUtile(bean.getEnd_time()));
        ivNub.setVisibility(View.VISIBLE);
        // The amount is shown followed by 张.
        ivNub.setText(bean.getAmount() + "张");
        ivAdd.setVisibility(View.INVISIBLE);
        ivJian.setVisibility(View.INVISIBLE);

        return view;

    }
}
