/*
 * Follows the same flow as BbDetailFragment for the second list in YuangongBbActivity. The host is
 * kept on attach, the first rows come from the "mData" argument, and the fragment registers
 * through setCheckBbDataV so the host can push replacements to getbbXsData. BbDetailAdapter draws
 * the rows in mode 1, and a tap opens YgxsDetailActivity with the host's start and end time text
 * and the row's ste_id.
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
import com.britelio.mtmc.ui.caiwu.YgxsDetailActivity;
import com.britelio.mtmc.ui.caiwu.YuangongBbActivity;

import java.util.ArrayList;

public class BbDetailVFragment extends Fragment implements YuangongBbActivity.CheckBbDataV {
    private ListView lvBb;
    private BbDetailAdapter bAdapter;
    private ArrayList<BbDetailBean> XsData;

    public BbDetailVFragment() {
    }

    YuangongBbActivity activity;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bb_detail, null);
        XsData = new ArrayList<>();

        XsData = (ArrayList<BbDetailBean>) getArguments().getSerializable("mData");

        activity.setCheckBbDataV((YuangongBbActivity.CheckBbDataV) BbDetailVFragment.this);

        initView(view);
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Any host other than YuangongBbActivity fails here with ClassCastException. The time text
        // views read on click come through this reference.
        this.activity = (YuangongBbActivity) activity;
    }

    private void initView(View view) {
        lvBb = (ListView) view.findViewById(R.id.lv_bb_list);
        bAdapter = new BbDetailAdapter(XsData, getActivity(), 1);
        lvBb.setAdapter(bAdapter);
        lvBb.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), YgxsDetailActivity.class);
                // The times travel as the text shown in the host's views, unparsed, so the detail
                // screen receives whatever format those views display.
                intent.putExtra("sTime",activity.tvStartTime.getText().toString());
                intent.putExtra("eTime",activity.tvEndTime.getText().toString());
                intent.putExtra("steId",XsData.get(i).getSte_id());
                getActivity().startActivity(intent);
            }
        });
    }

    @Override
    public void getbbXsData(ArrayList<BbDetailBean> XsData) {
        // The parameter shadows the field, hence this.XsData. The field must stay in step with the
        // adapter because the click handler indexes XsData by position. The adapter's setter is
        // named setFwData but serves this list as well.
        this.XsData = XsData;
        bAdapter.setFwData(XsData);
        Log.e("TAG", "-----Xs-------" + XsData.size());

        bAdapter.notifyDataSetChanged();
    }
}
