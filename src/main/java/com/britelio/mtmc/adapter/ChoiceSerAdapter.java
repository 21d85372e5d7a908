/*
 * Lists service categories, each with a name and a TagFlowLayout of its services, using a
 * selection map supplied by the caller and keyed by row position. Picking tags in one row clears
 * any choice held in other rows. As a result, the map holds at most one row's selection at a time,
 * and the caller reads the result from its own map.
 */
package com.britelio.mtmc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.britelio.mtmc.R;
import com.britelio.mtmc.bean.YwspBean;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ChoiceSerAdapter extends BaseAdapter {


    private Context context;
    private ArrayList<YwspBean> mData;
    private Map<Integer, Set<Integer>> mSeletc;

    public void setmData(ArrayList<YwspBean> mData) {
        this.mData = mData;
    }

    public ChoiceSerAdapter(Context context, ArrayList<YwspBean> list, Map<Integer, Set<Integer>> mSeletc) {
        this.context = context;
        mData = list;

        // The map is kept by reference, so changes made by the select listener are seen by whoever
        // passed it in. It must not be null, since getView queries it directly.
        this.mSeletc = mSeletc;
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
        View view = LayoutInflater.from(context).inflate(R.layout.item_choice_ser, null);

        TextView tvName = view.findViewById(R.id.tv_stb_name);
        tvName.setText(mData.get(position).getSubName());

        TagFlowLayout tf = view.findViewById(R.id.tf_service);

        MyTagAdapter myTagAdapter = new MyTagAdapter(mData.get(position).getmList(), tf);
        tf.setAdapter(myTagAdapter);

        // The tag adapter is rebuilt on every getView call, so the stored set is reapplied here to
        // show the row's selection after a redraw.
        if (mSeletc.containsKey(position)) {
            myTagAdapter.setSelectedList(mSeletc.get(position));
        }

        tf.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                // When the map is empty, no other row shows a selection, so the set is stored
                // without a refresh. Otherwise, with {0=[1]} and a pick of tag 2 in row 3, the map
                // becomes {3=[2]}, and the refresh redraws row 0 with nothing selected.
                if (mSeletc.size() == 0) {
                    mSeletc.put(position, selectPosSet);
                } else {

                    mSeletc.clear();
                    mSeletc.put(position, selectPosSet);
                    notifyDataSetChanged();
                }

            }

        });


        return view;
    }

    private class MyTagAdapter extends TagAdapter<YwspBean.YsBean> {

        private TagFlowLayout tf;

        public MyTagAdapter(List<YwspBean.YsBean> datas, TagFlowLayout tf) {
            super(datas);
            this.tf = tf;
        }

        @Override
        public View getView(FlowLayout parent, int position, YwspBean.YsBean ysBean) {
            TextView tv = (TextView) LayoutInflater.from(context).inflate(R.layout.tagflow_item, tf, false);
            tv.setText(ysBean.getChName());

            return tv;
        }
    }
}
