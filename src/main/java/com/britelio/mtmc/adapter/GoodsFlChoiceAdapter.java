/*
 * Lists goods categories by name, each with a checkbox that mirrors the GoodsFlBean's isSelectPos
 * flag. The adapter only displays that flag and puts no listener on the checkbox. Any selection
 * change must be written to the beans outside this class and then redrawn through setmGoodsFlDatas
 * or notifyDataSetChanged.
 */
package com.britelio.mtmc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.britelio.mtmc.R;
import com.britelio.mtmc.bean.GoodsFlBean;

import java.util.ArrayList;

//全部分类的适配器
public class GoodsFlChoiceAdapter extends BaseAdapter{
    private ArrayList<GoodsFlBean> mGoodsFlDatas;
    private Context mContext;
    public void setmGoodsFlDatas(ArrayList<GoodsFlBean> mGoodsFlDatas) {
        this.mGoodsFlDatas = mGoodsFlDatas;
        notifyDataSetChanged();
    }

    public GoodsFlChoiceAdapter(Context mContext, ArrayList<GoodsFlBean> mGoodsFlDatas) {


        this.mContext = mContext;
        this.mGoodsFlDatas = mGoodsFlDatas;
    }

    @Override
    public int getCount() {
        return mGoodsFlDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mGoodsFlDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
           View mView=LayoutInflater.from(mContext).inflate(R.layout.item_goods_fl,null);
           TextView tvFlName=mView.findViewById(R.id.tv_goods_fl_name);
           CheckBox cbSelect=mView.findViewById(R.id.cb_select);
        tvFlName.setText(mGoodsFlDatas.get(position).getSt_fy_name());
           // The checkbox is set in both branches rather than only when the flag is true, so the
           // shown state always equals the bean's flag.
           if (mGoodsFlDatas.get(position).isSelectPos()){
               cbSelect.setChecked(true);
           }else{
               cbSelect.setChecked(false);
           }

        return mView;
    }


}
