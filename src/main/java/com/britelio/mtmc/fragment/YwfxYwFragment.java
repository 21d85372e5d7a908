/*
 * Shows a list handed in through the arguments and lets the host YewuFenxiActivity replace it
 * later through the YewuDatas callback. onAttach stores the host, then onCreateView registers this
 * fragment with it and builds the adapter. A tapped row opens YwfxYwDetailDActivity with the row's
 * bc_id and the host's current start and end times.
 */
package com.britelio.mtmc.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.britelio.mtmc.R;
import com.britelio.mtmc.adapter.YwfxYwAdapter;
import com.britelio.mtmc.ui.caiwu.YewuFenxiActivity;
import com.britelio.mtmc.ui.caiwu.YwfxYwDetailDActivity;
import com.britelio.mtmc.yybean.YefxYewuBean;

import java.util.ArrayList;

public class YwfxYwFragment extends Fragment implements YewuFenxiActivity.YewuDatas{
    private ListView lvBb;
    private YwfxYwAdapter bAdapter;
    private ArrayList<YefxYewuBean> FwData;
    YewuFenxiActivity activity;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bb_detail, null);
    FwData=new ArrayList<>();
        // Initial rows come from the "mData" argument; later rows arrive through getFwData.
        FwData = (ArrayList<YefxYewuBean>) getArguments().getSerializable("mData");
        // Depends on onAttach having already set activity. From here on the host can push new rows
        // through getFwData.
        activity.setYwInterface(this);
        initView(view);
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity= (YewuFenxiActivity) activity;
    }
    private void initView(View view) {
        lvBb = (ListView) view.findViewById(R.id.lv_bb_list);
        bAdapter = new YwfxYwAdapter(FwData, getActivity(),0);
        lvBb.setAdapter(bAdapter);
        lvBb.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // Reads bc_id from the current FwData, so after a getFwData update taps map to the
                // new rows.
                intent.putExtra("bcId",FwData.get(position).getBc_id());
                // Start and end times are taken as the host's displayed text at the moment of the
                // tap.
                intent.putExtra("stm",activity.tvStartTime.getText().toString());
                intent.putExtra("etm",activity.tvEndTime.getText().toString());
                intent.setClass(getActivity(), YwfxYwDetailDActivity.class);
                startActivity(intent);


            }
        });
    }

    @Override
    public void getFwData(ArrayList<YefxYewuBean> mData) {
        FwData=mData;
        bAdapter.setFwData(FwData);
        Log.e("TAG","-----FW-------"+FwData.size());
        bAdapter.notifyDataSetChanged();
    }
}
