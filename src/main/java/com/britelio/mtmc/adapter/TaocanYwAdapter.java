/*
 * Backs a two-level expandable list of service categories. Each child is a service with a price
 * and plus/minus count controls. Each tap changes the row's count text and saves it in mflag under
 * "stbId,stbName", so recycled-out rows can show it again. The tap then calls getTotalPrice, which
 * updates a service-to-count map and recomputes a float total as count times price. The total and
 * the map are reported to the hosting Context, which the constructor casts to
 * ShowToalPriceListener.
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
import com.britelio.mtmc.bean.YewuBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class TaocanYwAdapter extends  BaseExpandableListAdapter {
    /**
     * Groups; each group's children come from getSub(), and the position getters index into these
     * lists directly.
     */
    private ArrayList<YewuBean> mData;
    private Context context;
    /**
     * Chosen service bean mapped to its count. An entry that already exists is removed once its
     * count falls to 0.
     */
    private  HashMap<YewuBean.SubBean,Integer>mYwData;
    /**
     * Float total, summed again from zero on each getTotalPrice call.
     */
    private float totalPrice=0;
    private  ShowToalPriceListener  listener;

    /**
     * Count per "stbId,stbName" string that a newly inflated child row reads back. Zero counts are
     * kept here.
     */
    private  HashMap<String,Integer>mflag;
    /**
     * Receives the new total and then the service-to-count map after each plus or minus tap.
     */
    public  interface ShowToalPriceListener{
        void  showPrice(float price);
        void  getYwIds(HashMap<YewuBean.SubBean,Integer>mYwData);
    }

    public TaocanYwAdapter(Context context,ArrayList<YewuBean> data) {
        this.context=context;
        this.mData=data;
        mYwData=new HashMap<YewuBean.SubBean,Integer>();
        // The Context must implement ShowToalPriceListener, or this cast throws
        // ClassCastException.
        listener= (ShowToalPriceListener) context;
        mflag=new HashMap<String,Integer>();
    }

    public ArrayList<YewuBean> getmData() {
        return mData;
    }

    public void setmData(ArrayList<YewuBean> mData) {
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
        return mData.get(groupPosition).getSub().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mData.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mData.get(groupPosition).getSub().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Positions double as ids, which is consistent with hasStableIds returning false.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // The group row hides its add button and shows only the category name from getBc_name().
        View view = LayoutInflater.from(context).inflate(R.layout.expend_lv_father, null);
        Button btAdd= (Button) view.findViewById(R.id.bt_add_yw);
        btAdd.setVisibility(View.GONE);
        TextView tvZhanshi= (TextView) view.findViewById(R.id.tv_ywnx_show);
        tvZhanshi.setText(mData.get(groupPosition).getBc_name());
       return view;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // A fresh child view is inflated each time, so only mflag carries a count from one
        // inflation to the next.
        View view = LayoutInflater.from(context).inflate(R.layout.expend_lv_child_tc, null);
        TextView tvName=(TextView)view.findViewById(R.id.tv_yw_name);
        tvName.setText(mData.get(groupPosition).getSub().get(childPosition).getStb_name());
        final ImageView ivJia= (ImageView) view.findViewById(R.id.iv_jia_tc);
        final ImageView ivJian= (ImageView) view.findViewById(R.id.iv_jian_tc);
        final TextView tvNub= (TextView) view.findViewById(R.id.tv_tc_yw_nub);
        TextView tvprice= (TextView) view.findViewById(R.id.tv_yw_tc_price);
        final  YewuBean.SubBean bean= mData.get(groupPosition).getSub().get(childPosition);
        tvprice.setText(bean .getStb_price()+"");
       // Writes back only positive stored counts. A row at zero keeps the count text from its
       // layout.
       if(mflag.containsKey(bean.getStb_id()+","+bean.getStb_name())){
            int nub=mflag.get(bean.getStb_id()+","+bean.getStb_name());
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
               // The current count is read from the on-screen text, which must hold a parseable
               // integer.
               int count= Integer.parseInt(tvNub.getText().toString().trim());

                // For example, "0" becomes 1: the row shows 1, mflag stores 1, and the total is
                // recomputed.
                if(count>=0){
                    int n=count+1;
                    tvNub.setText(n+"");
                    AddCount(bean.getStb_id()+","+bean.getStb_name(),n);
                    getTotalPrice(mData.get(groupPosition).getSub().get(childPosition),n);
                }else{
                    tvNub.setText("0");
                }

            }
        });
        ivJian.setOnClickListener(new View.OnClickListener( ) {
            @Override
            public void onClick(View v) {
             int count= Integer.parseInt(tvNub.getText().toString().trim());
                // Stops at zero. A step from 1 to 0 removes the service from mYwData and from the
                // total.
                if(count>0){
                    int n=count-1;
                    tvNub.setText(n+"");
                  AddCount (bean.getStb_id()+","+bean.getStb_name(),n);
                    getTotalPrice(mData.get(groupPosition).getSub().get(childPosition),n);
                }else{
                    tvNub.setText("0");
                }

            }
        });
        return view;
    }

    /**
     * Records the latest count for the row's key, overwriting any earlier one.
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
     * Brings mYwData up to date for one service, then sums count × getStb_price() over all
     * entries. For example, 3 × 20.0 plus 1 × 5.5 gives 65.5. It then calls showPrice with that
     * total and getYwIds with the adapter's own map field.
     */
    public void getTotalPrice(YewuBean.SubBean bean ,int count) {

        // Starting from zero keeps earlier sums out of the new total.
        if(totalPrice!=0){
            totalPrice=0;
        }
        if(mYwData.containsKey(bean )){
            // Zero removes an existing entry, so that service drops out of both the total and the
            // reported map.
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
        Iterator<Map.Entry<YewuBean.SubBean, Integer>> iter = mYwData.entrySet().iterator();
          while (iter.hasNext( )) {
            Map.Entry<YewuBean.SubBean, Integer> entry = iter.next();
            YewuBean.SubBean  subBean  = entry.getKey( );
            int numb = entry.getValue( );
            totalPrice=totalPrice+numb*subBean .getStb_price();
            System.out.println("totalPrice:"+totalPrice);
          }
        listener.showPrice(totalPrice);
        listener.getYwIds(mYwData);
    }

}
