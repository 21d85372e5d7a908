/*
 * Shows BbDetailBean rows in a fragment that must be hosted by YuangongBbActivity. onAttach keeps
 * the host, and onCreateView reads the first rows from the "mData" argument and registers this
 * fragment through setCheckBbData. The host can then push a new list through getbbFwData, which
 * swaps it into the adapter. Tapping a row opens YgfwDetailActivity with the host's start and end
 * time text and that row's ste_id.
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
import com.britelio.mtmc.adapter.BbDetailAdapter;
import com.britelio.mtmc.bean.BbDetailBean;
import com.britelio.mtmc.ui.caiwu.YgfwDetailActivity;
import com.britelio.mtmc.ui.caiwu.YuangongBbActivity;

import java.util.ArrayList;

public class BbDetailFragment extends Fragment implements YuangongBbActivity.CheckBbData {
    private ListView lvBb;
    private BbDetailAdapter bAdapter;
    private ArrayList<BbDetailBean> FwData;
    public BbDetailFragment() {
    }


    YuangongBbActivity activity;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bb_detail, null);
        FwData = new ArrayList<>();

        // Overwrites the empty list created just above, so the rows come only from the "mData"
        // argument. The cast requires that argument to be an ArrayList of BbDetailBean.
        FwData = (ArrayList<BbDetailBean>) getArguments().getSerializable("mData");

        activity.setCheckBbData((YuangongBbActivity.CheckBbData) BbDetailFragment.this);

        initView(view);
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (YuangongBbActivity) activity;
    }

    private void initView(View view) {
        lvBb = (ListView) view.findViewById(R.id.lv_bb_list);
        // Passes mode 0 here, where BbDetailVFragment passes 1 to the same adapter class.
        bAdapter = new BbDetailAdapter(FwData, getActivity(), 0);
        lvBb.setAdapter(bAdapter);
        lvBb.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), YgfwDetailActivity.class);
                intent.putExtra("sTime",activity.tvStartTime.getText().toString());
                intent.putExtra("eTime",activity.tvEndTime.getText().toString());
                intent.putExtra("steId",FwData.get(i).getSte_id());
                getActivity().startActivity(intent);
            }
        });
    }

    @Override
    public void getbbFwData(ArrayList<BbDetailBean> fwData) {
        // FwData is replaced along with the adapter's list because the click handler looks rows up
        // by position in FwData, so both must hold the same list.
        this.FwData = fwData;
        bAdapter.setFwData(FwData);
        Log.e("TAG", "-----FW-------" + FwData.size());

        bAdapter.notifyDataSetChanged();
    }
}
