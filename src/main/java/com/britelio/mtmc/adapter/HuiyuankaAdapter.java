/*
 * Lists a member's cards with name and balance. A card whose renewal flag reads 支持 shows a renew
 * button that opens XufeiHykActivity for that card, and any other card shows a no-renewal label
 * instead. Before opening that screen, the click calls QxUtils.isQx with 会员管理 and 续费 and shows a
 * toast if it returns false. Rows are recycled through a ViewHolder kept as the view's tag.
 * setmData swaps the list without notifying the view.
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

public class HuiyuankaAdapter extends BaseAdapter {
    private Context mContext;
    private List<HuiyuankaBean> mData;

    public void setmData(ArrayList<HuiyuankaBean> mData) {
        this.mData = mData;
    }

    public HuiyuankaAdapter(Context mContext, List<HuiyuankaBean> mData) {
        this.mContext = mContext;
        this.mData = mData;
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
        HuiyuankaAdapter.ViewHolder holder;
        if (convertView == null) {
            holder = new HuiyuankaAdapter.ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_mem_hyk, null);
            holder.tvHname = convertView.findViewById(R.id.tv_hyk_name);
            holder.tvYue = convertView.findViewById(R.id.tv_hyk_yue);
            holder.btXufei = convertView.findViewById(R.id.bt_hyk_xufei);
            holder.tvNoXufei = convertView.findViewById(R.id.tv_no_xufei);
            convertView.setTag(holder);

        } else {
            holder = (HuiyuankaAdapter.ViewHolder) convertView.getTag();
        }

        final HuiyuankaBean bean = mData.get(position);
        holder.tvHname.setText(bean.getCard_name());
        // A card with add_money 200 shows 余额：200元.
        holder.tvYue.setText("余额：" + bean.getAdd_money() + "元");
        // Both branches set the visibility of the button and the label, because a recycled row may
        // come from a card in the other state. getIs_keepno must not be null, or equals throws
        // NullPointerException.
        if (bean.getIs_keepno().equals("支持")) {
            holder.btXufei.setVisibility(View.VISIBLE);
            holder.tvNoXufei.setVisibility(View.GONE);
            // The listener captures the final bean and is replaced on every bind, so a click
            // always opens the card the row shows now.
            holder.btXufei.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    //判断当前权限
                    if(!QxUtils.isQx("会员管理","续费")){
                        Toast.makeText(mContext,"您没有该权限",Toast.LENGTH_SHORT).show();
                    }else{
                        Intent intent = new Intent();
                        // The whole bean travels as an extra under the key hykBean. For this
                        // putExtra call to compile, HuiyuankaBean must be Serializable or
                        // Parcelable.
                        intent.putExtra("hykBean", bean);
                        intent.setClass(mContext, XufeiHykActivity.class);
                        mContext.startActivity(intent);
                    }
                }
            });
        } else {
            holder.btXufei.setVisibility(View.GONE);
            holder.tvNoXufei.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    public class ViewHolder {
        private TextView tvHname;
        private TextView tvYue;
        private Button btXufei;
        private TextView tvNoXufei;
    }
}
