/*
 * Backs a two-level expandable list in which each group shows a category name and each child shows
 * a goods item with its sell price and plus/minus count controls. A tap on plus or minus rewrites
 * the row's count text and stores the new count in mflag under a "goodsId,goodsName" string, so
 * that a rebuilt row can show it again. The tap then calls getTotalPrice, which keeps a map from
 * each chosen item to its count and sums count times price. The total and the map go to the
 * hosting Context, which must implement ShowToalPriceListeners because the constructor casts it.
 */
package com.britelio.mtmc.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.britelio.mtmc.R;
import com.britelio.mtmc.bean.SpV1Bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class TaocanSpAdapter extends BaseExpandableListAdapter {

    /**
     * Group beans; each group's children come from its getList(), and every position-based getter
     * indexes straight into these lists.
     */
    private ArrayList<SpV1Bean> mData;
    private Context context;
    /**
     * Chosen item bean mapped to its current count. An existing entry is removed when its count
     * reaches 0.
     */
    private  HashMap<SpV1Bean.ListBean,Integer>mYwData;
    /**
     * Rebuilt from zero on each getTotalPrice call, never adjusted incrementally.
     */
    private double totalPrice=0;
    private  ShowToalPriceListeners  listener;
    /**
     * Count per "goodsId,goodsName" key, used only to restore the number shown on a freshly
     * inflated row. Unlike mYwData, this map keeps zero counts.
     */
    private  HashMap<String,Integer> mflag;

    /**
     * Callbacks that the hosting Context receives after every count change: first the new total,
     * then the item-to-count map.
     */
    public  interface ShowToalPriceListeners{
        void  showSpPrice(double price);
        void  getSpIds(HashMap<SpV1Bean.ListBean, Integer > mYwData);
    }

    public TaocanSpAdapter(Context context,ArrayList<SpV1Bean > data) {
        this.context=context;
        this.mData=data;
        mYwData =new HashMap<SpV1Bean.ListBean , Integer>( );
        // Throws ClassCastException when the Context does not implement ShowToalPriceListeners.
        listener= (ShowToalPriceListeners) context;
        mflag=new HashMap<String,Integer>( );
    }

    public ArrayList<SpV1Bean> getmData() {
        return mData;
    }

    public void setmData(ArrayList<SpV1Bean> mData) {
        this.mData = mData;
    }

    /**
     * 父项数量
     */
    @Override
    public int getGroupCount() {
        return mData.size();
    }

    /**
     * 子项数量
     *
     * @param groupPosition 父项位置
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        return mData.get(groupPosition).getList().size( );
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mData.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mData.get(groupPosition).getList( ).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, which matches hasStableIds returning false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A new group row is inflated on every call. Its add button is hidden, so a group only
        // shows its name.
        View view = LayoutInflater.from(context).inflate(R.layout.expend_lv_father, null);
        Button btAdd= (Button) view.findViewById(R.id.bt_add_yw);
        btAdd.setVisibility(View.GONE);
        TextView tvZhanshi= (TextView) view.findViewById(R.id.tv_ywnx_show);
        tvZhanshi.setText(mData.get(groupPosition).getSt_fy_name( ));
       return view;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Each child row is inflated fresh, so the count it shows comes only from mflag, not from
        // an earlier view.
        View view = LayoutInflater.from(context).inflate(R.layout.expend_lv_child_tc, null);
        TextView tvName=(TextView)view.findViewById(R.id.tv_yw_name);
        tvName.setText(mData.get(groupPosition).getList( ).get(childPosition).getGoods_name());
        final ImageView ivJia= (ImageView) view.findViewById(R.id.iv_jia_tc);
        final ImageView ivJian= (ImageView) view.findViewById(R.id.iv_jian_tc);
        final TextView tvNub= (TextView) view.findViewById(R.id.tv_tc_yw_nub);
        TextView tvprice= (TextView) view.findViewById(R.id.tv_yw_tc_price);
        final  SpV1Bean.ListBean bean= mData.get(groupPosition).getList( ).get(childPosition);
        tvprice.setText(bean.getGoods_sell_price()+"");

       // A positive stored count is written back into the row. A zero or absent count leaves the
       // layout's own count text.
       if(mflag.containsKey(bean.getGoods_id()+","+bean.getGoods_name())){
            int nub= mflag.get(bean.getGoods_id()+","+bean.getGoods_name());
            if(nub>0){
                ivJia.setVisibility(View.VISIBLE);
                ivJian.setVisibility(View.VISIBLE);
                tvNub.setText(String.valueOf(nub));
            }
        }
        ivJia.setOnClickListener(new View.OnClickListener( ) {
            @Override
            public void onClick(View v) {
               ivJia.setVisibility(View.VISIBLE);
               ivJian.setVisibility(View.VISIBLE);
               // The displayed text is the source of the current count, so it must always parse as
               // an integer.
               int count= Integer.parseInt(tvNub.getText().toString().trim());

                // For example, a shown "2" becomes 3, which is saved in mflag and passed to
                // getTotalPrice.
                if(count>=0){
                    int n=count+1;
                    tvNub.setText(n+"");
                    AddCount(bean.getGoods_id()+","+bean.getGoods_name(),n);
                    getTotalPrice(mData.get(groupPosition).getList( ).get(childPosition), n);
                }else{
                    tvNub.setText("0");
                }

            }
        });
        ivJian.setOnClickListener(new View.OnClickListener( ) {
            @Override
            public void onClick(View v) {
             int count= Integer.parseInt(tvNub.getText().toString().trim());
                // The guard keeps counts from going below 0. Taking 1 down to 0 removes the bean
                // from mYwData.
                if(count>0){
                    int n=count-1;
                    tvNub.setText(n+"");
                  AddCount (bean.getGoods_id()+","+bean.getGoods_name(),n);
                    getTotalPrice(mData.get(groupPosition).getList( ).get(childPosition), n);
                }else{
                    tvNub.setText("0");
                }

            }
        });

        return view;
    }

    /**
     * Sets the restore count for a key, replacing any earlier value.
     */
    private  void  AddCount(String string,int count){
        Log.e ("TAG", "------------------string="+string+"count="+count );

        if(mflag.containsKey(string)){
            mflag.remove(string);
            mflag.put(string,count);
        }else{
            mflag.put(string,count);
        }

    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * First updates mYwData for the changed item, then adds count × sell price over every entry.
     * For example, 2 × 12.5 plus 1 × 30.0 gives 55.0. The listener then receives this total and
     * the adapter's own map field.
     */
    public void getTotalPrice(SpV1Bean.ListBean bean ,int count) {
        // Clearing the old sum first stops the totals of earlier taps from piling up.
        if(totalPrice!=0){
            totalPrice=0;
        }
      if(mYwData.containsKey(bean )){
          // A count of zero drops an existing item, so it no longer counts toward the total or the
          // chosen set.
          if(count==0){
              mYwData.remove(bean );
          }else{
              mYwData.remove(bean );
              mYwData.put(bean ,count);
          }

          }else{
          mYwData.put(bean ,count);
      }
      System.out.println("size:"+mYwData.size());
      Iterator<Map.Entry<SpV1Bean.ListBean, Integer>> iter = mYwData.entrySet().iterator();
      while (iter.hasNext( )) {
          Map.Entry<SpV1Bean.ListBean, Integer> entry = iter.next();
          SpV1Bean.ListBean subBean  = entry.getKey( );
          int numb = entry.getValue( );
          totalPrice=totalPrice+numb * subBean.getGoods_sell_price();
          System.out.println("totalPrice:"+totalPrice);
        }
        listener.showSpPrice(totalPrice);
        listener.getSpIds(mYwData);
    }

}
