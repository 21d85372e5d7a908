/*
 * Renders a list of stock change records, one row per SpRecodeBean, and reuses inflated rows
 * through a holder kept in the view's tag. Each row shows the goods name, the change type, the
 * operator, a quantity sentence chosen by the change type, a formatted time, and a remark view
 * that opens a dialog with the record's description. setmData replaces the list reference, and
 * neither it nor the constructor calls notifyDataSetChanged.
 */
package com.britelio.mtmc.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.britelio.mtmc.R;
import com.britelio.mtmc.bean.SpRecodeBean;
import com.britelio.mtmc.utils.BaseUtils;

import java.util.ArrayList;

public class SpRecAdapter extends BaseAdapter{

    /**
     * Backing list shared with the caller by reference. getCount, getItem and getView all index
     * into it, so it must be non-null before the list is drawn.
     */
    private ArrayList<SpRecodeBean> mData;

    public void setmData(ArrayList<SpRecodeBean> mData) {
        this.mData = mData;
    }

    private Context context;
    public SpRecAdapter(Context fActivity,ArrayList<SpRecodeBean> mData) {
        this.context=fActivity;
        this.mData=mData;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null){
            // Inflating with a null parent means the inflater does not apply the item root's
            // layout params from its parent.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_lsj,null);
            holder = new ViewHolder();
            holder.tvBgSpName = (TextView) convertView.findViewById(R.id.tv_bg_spname);// 商品名称
            holder.tvBgType = (TextView) convertView.findViewById(R.id.tv_bg_type);// 变更类型
            holder.tvCzr= (TextView) convertView.findViewById(R.id.tv_bg_czr);// 操作人
            holder.tvBgNub= (TextView) convertView.findViewById(R.id.tv_bg_nub);// 数量
            holder.tvBgTime= (TextView) convertView.findViewById(R.id.tv_bg_time);// 时间
            holder.tvBeizhu= (TextView) convertView.findViewById(R.id.tv_bg_more);// 备注
            // The holder is kept as the tag so that a recycled convertView, handled in the else
            // branch, gets its six TextViews back without another findViewById.
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        final SpRecodeBean bean = mData.get(position);
        holder.tvBgSpName.setText(bean.getGoods_name());
        holder.tvBgType.setText(bean.getChange_type());
        holder.tvCzr.setText("操作人："+bean.getSte_name());// 操作人
        // The quantity sentence depends on the change type. "入库" shows the change amount after
        // "增加了", and "盘库" shows the old and new amounts. Any other type shows the change amount
        // after "消耗了". For example, old 5, new 8 and unit "x" give "由5x变更为8x". A null change type
        // throws here.
        if (bean.getChange_type().equals("入库")){
            holder.tvBgNub.setText("增加了"+bean.getChange_amount()+bean.getGoods_unit());
        }else if (bean.getChange_type().equals("盘库")){
            holder.tvBgNub.setText("由"+bean.getOld_amount()+bean.getGoods_unit()+"变更为"+bean.getNew_amount()+bean.getGoods_unit());
        }else {
            holder.tvBgNub.setText("消耗了"+bean.getChange_amount()+bean.getGoods_unit());
        }

        // The change time must be a decimal integer string, or Long.valueOf throws
        // NumberFormatException before the date is formatted.
        holder.tvBgTime.setText(BaseUtils.dateU(Long.valueOf(bean.getChange_time())));// 时间
        // A new listener is set on every bind and replaces the one from the row's earlier item. A
        // recycled row therefore opens the description of the record now bound to it.
        holder.tvBeizhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage(bean.getChange_desc());

                // The button's handler is empty, and AlertDialog dismisses itself when its
                // positive button is tapped.
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton)
                    {
                    }
                });
                builder.create().show();
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView tvBgSpName;
        TextView tvBgType;
        TextView tvCzr;
        TextView tvBgNub;
        TextView tvBgTime;
        TextView tvBeizhu;
    }
}
