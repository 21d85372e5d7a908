/*
 * Lists history records with a type, an amount and a formatted time, reusing rows through the
 * ViewHold kept in each row's tag.
 */
package com.britelio.mtmc.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.britelio.mtmc.R;
import com.britelio.mtmc.bean.HistoryRecord;
import com.britelio.mtmc.utils.BaseUtils;

import java.util.List;

public class RecordsAdapter extends BaseAdapter {

    private Context context;
    private List<HistoryRecord> pays;

    /**
     * Swapping the list does not refresh the view by itself; getCount reads the new list, so it
     * must not be null.
     */
    public void setPays(List<HistoryRecord> pays) {
        this.pays = pays;
    }

    public RecordsAdapter(Context context, List<HistoryRecord> pays) {
        this.context = context;
        this.pays = pays;
    }

    @Override
    public int getCount() {
        return pays.size();
    }

    @Override
    public Object getItem(int position) {
        return pays.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold hold;
        if (convertView == null) {
            hold = new ViewHold();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_records, null);
            hold.content = (TextView) convertView.findViewById(R.id.tv_content);
            hold.money = (TextView) convertView.findViewById(R.id.tv_money);
            hold.time = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(hold);
        } else {
            hold = (ViewHold) convertView.getTag();
        }

        HistoryRecord bean = pays.get(position);
        hold.content.setText(bean.getXf_type());

        String addM = bean.getXf_money();
        // When an amount exists it is shown in blue with a leading minus and 元, so "25" becomes
        // "-25元".
        if (!TextUtils.isEmpty(addM)) {
            hold.money.setTextColor(Color.parseColor("#0072B9"));
            hold.money.setText("-" + addM + "元");
        } else {
            // 复用的行不保留上一条记录的金额
            hold.money.setText("");
        }

        // xf_time must parse as a long: Long.valueOf throws NumberFormatException on empty or
        // non-numeric text. The number goes to BaseUtils.dateUtiles for the text shown.
        hold.time.setText(BaseUtils.dateUtiles(Long.valueOf(bean.getXf_time())));
        return convertView;
    }

    /**
     * Holds a row's three text views, so a reused row skips the lookups.
     */
    public class ViewHold {

        TextView content;
        TextView money;
        TextView time;
    }
}
