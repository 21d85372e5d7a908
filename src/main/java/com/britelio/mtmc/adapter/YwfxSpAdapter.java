/*
 * Lists YwfxSpBean entries, each showing a name and a total sales figure in the item_bb_detail
 * layout with its price view hidden. A null list gives zero rows and is guarded again when rows
 * are bound.
 */
package com.britelio.mtmc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.britelio.mtmc.R;
import com.britelio.mtmc.yybean.YwfxSpBean;

import java.util.ArrayList;

public class YwfxSpAdapter extends BaseAdapter {
    private ArrayList<YwfxSpBean> FwData;
    private Context mContext;
    private int type;

    public void setFwData(ArrayList<YwfxSpBean> fwData) {
        FwData = fwData;
    }

    public YwfxSpAdapter(ArrayList<YwfxSpBean> fwData, Context mContext,int type) {
        FwData = fwData;
        this.mContext = mContext;
        this.type=type;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the adapter can be created before the data arrives.
        int size=0;
        if (FwData!=null){
            size=FwData.size();
        }
        return size;
    }

    @Override
    public Object getItem(int i) {
        // Returns null for every position and 0 as every id, so callers that need the bean must
        // read it from their own list.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        view=LayoutInflater.from(mContext).inflate(R.layout.item_bb_detail,null);
        //数量
        TextView tvNub= (TextView) view.findViewById(R.id.tv_bb_nub);
        //名字
        TextView tvName= (TextView) view.findViewById(R.id.tv_bb_name);
        //价格
        TextView tvPrice= (TextView) view.findViewById(R.id.tv_bb_price);
        //隐藏价格
        tvPrice.setVisibility(View.GONE);
        if(FwData!=null){
            YwfxSpBean ywfxSpBean=FwData.get(i);
            tvName.setText(ywfxSpBean.getFy_name());
            String str="销售总额：";
            // The total follows the label in the number view, e.g. a total of 150 shows
            // "销售总额：150".
            tvNub.setText(str+ywfxSpBean.getTotal_price());
        }
        return view;
    }
}
