/*
 * Lists coupon types and lets the user pick a quantity of each with plus and minus icons. The
 * count is written back into each KaquanBean, where the caller can read it through getmKaquanData.
 * The value area depends on the coupon type: 兑换券 hides it, 折扣券 shows the discount value, and any
 * other type shows the cash amount. Each getView inflates a fresh row and wires listeners that
 * capture that row's views and bean.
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

//卡券类型列表
public class KaquanAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<KaquanBean> mKaquanData;

    public ArrayList<KaquanBean> getmKaquanData() {
        return mKaquanData;
    }

    public void setmKaquanData(ArrayList<KaquanBean> mKaquanData) {
        this.mKaquanData = mKaquanData;
    }

    public KaquanAdapter(Context mContext, ArrayList<KaquanBean> mKaquanData) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        View mView = LayoutInflater.from(mContext).inflate(R.layout.item_kaquan, null);
        RelativeLayout rlDhq = mView.findViewById(R.id.rl_duihuanquan);
        TextView tvYuan = mView.findViewById(R.id.tv_danwei);
        TextView tvValue = mView.findViewById(R.id.tv_v_zhekou);
        TextView tvZhe = mView.findViewById(R.id.tv_zhe);
        TextView tvType = mView.findViewById(R.id.tv_kaquan_type);
        TextView tvName = mView.findViewById(R.id.tv_kaquan_name);
        TextView tvtime = mView.findViewById(R.id.tv_kaquan_yxq);
        final ImageView ivAdd = mView.findViewById(R.id.iv_kq_add);
        final ImageView ivJian = mView.findViewById(R.id.iv_kq_jian);
        final TextView ivNub = mView.findViewById(R.id.tv_kq_nub);
        final KaquanBean bean = mKaquanData.get(position);

        // These are exact string matches. getCoupon_type must not be null, or equals throws
        // NullPointerException.
        if (bean.getCoupon_type().equals("兑换券")) {
            rlDhq.setVisibility(View.GONE);
        } else if (bean.getCoupon_type().equals("折扣券")) {
            // The discount branch makes tvYuan INVISIBLE so its space stays. The cash branch below
            // removes tvZhe with GONE instead.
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
        // The validity text joins the start and end times, each formatted by BaseUtils.dateUtile,
        // with 至 between them.
        tvtime.setText("有效期：" + com.britelio.mtmc.utils.BaseUtils.dateUtile(bean.getStart_time()) + "至" + com.britelio.mtmc.utils.BaseUtils.dateUtile(bean.getEnd_time()));

        // A saved count above zero shows the number and the minus icon. Zero or less hides both,
        // leaving only the plus icon. Because rows are rebuilt on every call, restoring the count
        // from the bean here keeps counts across scrolling.
        if (bean.getKqShuliang() > 0) {
            ivNub.setText(bean.getKqShuliang() + "");
            ivJian.setVisibility(View.VISIBLE);
            ivNub.setVisibility(View.VISIBLE);
        } else {
            ivAdd.setVisibility(View.VISIBLE);
            ivNub.setVisibility(View.INVISIBLE);
            ivJian.setVisibility(View.INVISIBLE);
        }
        ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivJian.setVisibility(View.VISIBLE);
                ivNub.setVisibility(View.VISIBLE);
                // The count is read back from the text view rather than the bean, so the text must
                // hold a plain integer, or parseInt throws NumberFormatException. For example,
                // text 2 becomes 3, and setKqShuliang(3) stores it.
                int count = Integer.parseInt(ivNub.getText().toString().trim());
                if (count >= 0) {
                    count++;
                    ivNub.setText(count + "");
                    bean.setKqShuliang(count);
                }
            }
        });
        ivJian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int count = Integer.parseInt(ivNub.getText().toString().trim());
                // Minus does nothing at 0. Going from 1 to 0 hides the number and the minus icon
                // again, which matches the zero state getView draws, and stores 0 in the bean.
                if (count > 0) {
                    count--;
                    if (count == 0) {
                        ivJian.setVisibility(View.INVISIBLE);
                        ivNub.setVisibility(View.INVISIBLE);
                    }
                    ivNub.setText(count + "");
                    bean.setKqShuliang(count);
                }
            }
        });
        return mView;
    }
}
