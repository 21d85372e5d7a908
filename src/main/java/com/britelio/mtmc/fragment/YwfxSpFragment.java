/*
 * Shows a ready-made list handed in through the arguments and opens YwfxSpDetailActivity for a
 * tapped row. The host YewuFenxiActivity is stored on attach. Its start and end time fields are
 * read at tap time and sent along with the row's fy_id.
 */
package com.britelio.mtmc.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.britelio.mtmc.R;
import com.britelio.mtmc.adapter.YwfxSpAdapter;
import com.britelio.mtmc.ui.caiwu.YewuFenxiActivity;
import com.britelio.mtmc.ui.caiwu.YwfxSpDetailActivity;
import com.britelio.mtmc.yybean.YwfxSpBean;

import java.util.ArrayList;

public class YwfxSpFragment extends Fragment{
    private ListView lvBb;
    private YwfxSpAdapter bAdapter;
    private ArrayList<YwfxSpBean> FwData;
    YewuFenxiActivity activity;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bb_detail, null);
    FwData=new ArrayList<>();
        // The rows come only from the "mData" argument; this fragment makes no request of its own.
        FwData = (ArrayList<YwfxSpBean>) getArguments().getSerializable("mData");
        initView(view);
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a YewuFenxiActivity. This runs before onCreateView, so activity is set
        // before any tap.
        this.activity= (YewuFenxiActivity) activity;
    }
    private void initView(View view) {
        lvBb = (ListView) view.findViewById(R.id.lv_bb_list);
        bAdapter = new YwfxSpAdapter(FwData, getActivity(),0);
        lvBb.setAdapter(bAdapter);
        lvBb.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent();
                intent.putExtra("fyId",FwData.get(position).getFy_id());
                // The times are read as the displayed text when the row is tapped, so the detail
                // screen gets whatever range the host shows at that moment.
                intent.putExtra("stm",activity.tvStartTime.getText().toString());
                intent.putExtra("etm",activity.tvEndTime.getText().toString());
                intent.setClass(getActivity(),YwfxSpDetailActivity.class);
                startActivity(intent);
            }
        });
    }
}
