/*
 * Binds CcHexiao redemption records to rows showing coupon name, receive time, expiry, redemption
 * state, redemption time and car number. Rows are recycled through a ViewHolder stored as the
 * view's tag. Replacing the data through setmDatas refreshes the list immediately.
 */
package com.britelio.mtmc.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.britelio.mtmc.R;
import com.britelio.mtmc.bean.CcHexiao;
import com.britelio.mtmc.utils.BaseUtils;

import java.util.ArrayList;

public class CcHisAdapter extends BaseAdapter {

    private Context context;

    private ArrayList<CcHexiao> mDatas;

    public CcHisAdapter(Context context, ArrayList<CcHexiao> mDatas) {
        this.context = context;
        this.mDatas = mDatas;
        // Calls size on the list, so the constructor needs a non-null list.
        Log.e("TAG", "----------" + mDatas.size());
    }

    public void setmDatas(ArrayList<CcHexiao> mDatas) {
        this.mDatas = mDatas;
        Log.e("TAG", "-----setmDatas-----" + this.mDatas.size());
        // Redraws at once, so callers of this setter need no separate notifyDataSetChanged.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Log.e("TAG", "----------" + mDatas.size());

        ViewHolder holder;

        // A recycled row already carries the ViewHolder tagged in the else branch, so the six
        // findViewById lookups run only once per inflated row.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_cc_hexiao, null);

            holder = new ViewHolder();

            holder.tvkName = convertView.findViewById(R.id.tv_kq_name);
            holder.tvkGetTime = convertView.findViewById(R.id.tv_get_time);
            holder.tvkEndTime = convertView.findViewById(R.id.tv_end_time);

            holder.tvkState = convertView.findViewById(R.id.tv_kq_state);
            holder.tvkHexiaoTime = convertView.findViewById(R.id.tv_hx_time);

            holder.tvSjCarNo = convertView.findViewById(R.id.tv_sj_car);

            convertView.setTag(holder);

        }

        // Every field is set on each call, including for recycled rows, so no text from a previous
        // record stays visible.
        CcHexiao bean = mDatas.get(position);

        holder.tvkName.setText(bean.getKj_name());
        holder.tvkGetTime.setText("领取时间：" + BaseUtils.dateUtiles(bean.getGet_time()));
        // Receive and redemption times use BaseUtils.dateUtiles, while the expiry uses dateUtile,
        // so the two formats may differ.
        holder.tvkEndTime.setText("有效期至：" + BaseUtils.dateUtile(bean.getEnd_time()));
        holder.tvkState.setText(bean.getHexiao_state());
        holder.tvkHexiaoTime.setText("核销时间：" + BaseUtils.dateUtiles(bean.getHexiao_time()));
        holder.tvSjCarNo.setText(bean.getCar_no());

        return convertView;
    }

    class ViewHolder {
        private TextView tvkName;
        private TextView tvkGetTime;
        private TextView tvkEndTime;

        private TextView tvkState;
        private TextView tvkHexiaoTime;

        private TextView tvSjCarNo;
    }
}
