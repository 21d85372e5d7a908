/*
 * Lists goods categories by name. While edit mode is on, each row shows a delete icon that reports
 * its position to a listener. The listener is the Context passed to the constructor, cast to
 * OnClassfyUpdateListener, so the hosting screen must implement that interface. setEditfl and
 * setmGoodsFlDatas both call notifyDataSetChanged, which redraws every row at once.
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
import com.britelio.mtmc.bean.GoodsFlBean;

import java.util.ArrayList;

//全部分类的适配器
public class GoodsFlAdapter extends BaseAdapter{
    private ArrayList<GoodsFlBean> mGoodsFlDatas;
    private Context mContext;
    private boolean isEditfl;
    public boolean isEditfl() {
        return isEditfl;
    }
    public void setEditfl(boolean editfl) {

        isEditfl = editfl;
        notifyDataSetChanged();
    }

    public void setmGoodsFlDatas(ArrayList<GoodsFlBean> mGoodsFlDatas) {
        this.mGoodsFlDatas = mGoodsFlDatas;
        notifyDataSetChanged();
    }

    public GoodsFlAdapter(Context mContext, ArrayList<GoodsFlBean> mGoodsFlDatas) {
        // The cast throws ClassCastException at construction if the Context does not implement
        // OnClassfyUpdateListener.
        listener= (OnClassfyUpdateListener) mContext;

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
           View mView=LayoutInflater.from(mContext).inflate(R.layout.item_goods_fenlei,null);
           ImageView ivDelete=mView.findViewById(R.id.iv_fl_delete);
           TextView tvFlName=mView.findViewById(R.id.tv_goods_fl_name);
           // A click listener is attached only in edit mode. Because a fresh row is inflated on
           // every call, a hidden icon never keeps a listener from an earlier bind.
           if(isEditfl){
               ivDelete.setVisibility(View.VISIBLE);
               ivDelete.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       // Only the position is passed out. Removing the item and refreshing the
                       // list are left to the listener.
                       listener.onDeleteClick(position);
                   }
               });
           }else {
               ivDelete.setVisibility(View.GONE);
           }

           tvFlName.setText(mGoodsFlDatas.get(position).getSt_fy_name());

        return mView;
    }
    OnClassfyUpdateListener listener;
    /**
     * Callback from the delete icon, given the row's position in the current list.
     */
    public interface OnClassfyUpdateListener{

        void onDeleteClick(int position);
    }
}
