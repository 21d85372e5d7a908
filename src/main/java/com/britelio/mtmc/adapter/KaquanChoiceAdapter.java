/*
 * Binds a list of KykqBean items to rows of the item_kaquan layout, one row per list element in
 * list order. Each getView call inflates a new row and uses the item's coupon type string to
 * choose which value widgets to show. It then fills in the name, a start-to-end validity line and
 * the amount. The plus and minus images are always hidden and the amount label is always shown, so
 * the rows only display data. The list is held by reference, and replacing it through
 * setmKaquanData does not redraw the list by itself.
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
import com.britelio.mtmc.bean.KykqBean;
import com.britelio.mtmc.utils.BaseUtils;

import java.util.ArrayList;

public class KaquanChoiceAdapter extends BaseAdapter {
    private Context mContext;

    public ArrayList<KykqBean> getmKaquanData() {
        return mKaquanData;
    }

    /**
     * Only swaps the reference, so the caller must call notifyDataSetChanged before the list
     * redraws with the new items.
     */
    public void setmKaquanData(ArrayList<KykqBean> mKaquanData) {
        this.mKaquanData = mKaquanData;
    }

    private ArrayList<KykqBean> mKaquanData;
    public KaquanChoiceAdapter(Context mContext, ArrayList<KykqBean> mKaquanData){
        this.mContext = mContext;
        this.mKaquanData = mKaquanData;
    }
    @Override
    public int getCount() {
        // The list must be non-null before the adapter is attached, because size() is called on it
        // directly.
        return mKaquanData.size();
    }

    @Override
    public Object getItem(int position) {
        return mKaquanData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not stay with an item when the list is reordered
        // or changed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new row is inflated on every call and convertView is never reused. Visibility and
        // gravity changes made below therefore always start from the layout defaults and never
        // carry over from another item.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_kaquan,null);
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

        KykqBean bean = mKaquanData.get(position);
        // "兑换券" hides the whole rl_duihuanquan block. "折扣券" makes tv_danwei invisible but keeps
        // its space and shows discount_value. Any other type string falls to the last branch,
        // which removes tv_zhe and shows cash_money.
        if (bean.getCoupon_type().equals("兑换券")){
            rlDhq.setVisibility(View.GONE);
        }else if (bean.getCoupon_type().equals("折扣券")){
            tvYuan.setVisibility(View.INVISIBLE);
            tvType.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL);
            tvValue.setText(bean.getDiscount_value()+"");
        }else {
            tvZhe.setVisibility(View.GONE);
            tvType.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL);
            tvValue.setText(bean.getCash_money()+"");
        }
        tvType.setText(bean.getCoupon_type());
        tvName.setText(bean.getCoupon_name());
        // Both times are converted with Long.valueOf and formatted by BaseUtils.dateUtile. They
        // are joined with 至 after the 有效期： prefix.
        tvtime.setText("有效期："+ BaseUtils.dateUtile(Long.valueOf(bean.getStart_time()))+"至"+BaseUtils.dateUtile((Long.valueOf(bean.getEnd_time()))));
        ivNub.setVisibility(View.VISIBLE);
        // The amount is followed by 张. The buttons are hidden on every row, so this adapter cannot
        // change the count.
        ivNub.setText(bean.getAmount()+"张");
        ivAdd.setVisibility(View.INVISIBLE);
        ivJian.setVisibility(View.INVISIBLE);
        return view;
    }
}
