/*
 * Shows coupon cards, each with a name, a type, a formatted expiry and a TagFlowLayout of its
 * services, from which at most one can be picked. Picks are kept in mSeletc, keyed by row
 * position. Redrawing a row restores its choice, and the owner can read all choices through
 * getmSeletc.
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
import com.britelio.mtmc.bean.CardsBean;
import com.britelio.mtmc.utils.BaseUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CardsAdapter extends BaseAdapter {
    private ArrayList<CardsBean> mData;
    private Context contex;
    /**
     * Maps a row position to the set of selected tag indexes in that row's flow layout. Entries
     * are kept when setmData swaps the list.
     */
    private Map<Integer, Set<Integer>> mSeletc;

    public Map<Integer, Set<Integer>> getmSeletc() {
        return mSeletc;
    }

    public void setmData(ArrayList<CardsBean> mData) {
        this.mData = mData;
    }

    public CardsAdapter(Context context, ArrayList<CardsBean> list) {
        contex = context;
        mData = list;
        mSeletc = new HashMap<>();
    }


    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(contex).inflate(R.layout.item_card, null);

        TextView tvNmae = view.findViewById(R.id.tv_card_name);
        tvNmae.setText(mData.get(position).getCoupon_name());

        TextView tvCardType = view.findViewById(R.id.tv_card_type);
        TextView tvEndTime = view.findViewById(R.id.tv_end_time);

        tvCardType.setText(mData.get(position).getCoupon_type());
        tvEndTime.setText("有效期至：" + BaseUtils.dateUtile(Long.valueOf(mData.get(position).getEnd_time())));

        TagFlowLayout tf = view.findViewById(R.id.tf_service);

        MyTagAdapter myTagAdapter = new MyTagAdapter(mData.get(position).getList(), tf);
        tf.setAdapter(myTagAdapter);

        // Limits each card to one selected service tag, so each stored set holds at most one
        // index.
        tf.setMaxSelectCount(1);
        // A new tag adapter is built on every getView call, so the saved set must be reapplied
        // here; otherwise the row would redraw with nothing selected.
        if (mSeletc.containsKey(position)) {
            myTagAdapter.setSelectedList(mSeletc.get(position));
        }

        tf.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                // Stores the reported set under this row's position and overwrites that row's
                // previous pick. Other rows' picks are kept, so several cards can each hold one
                // choice.
                mSeletc.put(position, selectPosSet);

                Log.e("setOnSelectListener", "---" + mSeletc.toString());
            }
        });

        return view;
    }

    /**
     * Inflates one tagflow_kq_item TextView per service and shows the service name. The view is
     * inflated against this card's flow layout for layout params only, with attachToRoot set to
     * false.
     */
    private class MyTagAdapter extends TagAdapter<CardsBean.ListBean> {

        private TagFlowLayout tf;

        public MyTagAdapter(List<CardsBean.ListBean> datas, TagFlowLayout tf) {
            super(datas);
            this.tf = tf;
        }

        @Override
        public View getView(FlowLayout parent, int position, CardsBean.ListBean ysBean) {
            TextView tv = (TextView) LayoutInflater.from(contex).inflate(R.layout.tagflow_kq_item, tf, false);
            tv.setText(ysBean.getName());

            return tv;
        }
    }
}
