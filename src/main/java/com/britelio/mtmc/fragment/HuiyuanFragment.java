/*
 * Shows a store's members as an expandable list of groups, each holding member rows, loaded from
 * the server. onCreateView reads the store id and binds an empty adapter. onResume posts that id
 * through the shared request queue, and a successful reply replaces the list held by both mHyData
 * and the adapter. Tapping a member row opens HuiyuanDetailActivity with that member's bean, taken
 * from the same list the adapter shows.
 */
package com.britelio.mtmc.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.britelio.mtmc.R;
import com.britelio.mtmc.adapter.HuiyuanV2Adapter;
import com.britelio.mtmc.base.AppUrl;
import com.britelio.mtmc.bean.HuiyuanV2bean;
import com.britelio.mtmc.ui.jiedai.HuiyuanDetailActivity;
import com.britelio.mtmc.utils.PostFormRequest;
import com.britelio.mtmc.utils.ReqQueSingleton;
import com.britelio.mtmc.utils.ResponseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *会员列表
 *
 */

public class HuiyuanFragment extends Fragment {
    private ExpandableListView elvHuiyuan;
    /**
     * Store id taken from the fragment arguments and sent as the stId form field on every load.
     */
    private int stId;
    private HuiyuanV2Adapter hyAdapter;
    private ArrayList<HuiyuanV2bean> mHyData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_huiyuan, null);
        // Whoever creates this fragment must set an arguments bundle; Bundle.getInt gives 0 when
        // the key is absent.
        stId = getArguments().getInt("stId");
        // The list is created before initView so the adapter starts with an empty, non-null list.
        mHyData=new ArrayList<>();
        initView(view);
        return view;
    }

    private void initData() {
        Map<String, String> mParams = new HashMap<>();
        mParams.put("stId", String.valueOf(stId));
        PostFormRequest request = new PostFormRequest(AppUrl.SANKE_HUIYUAN, mParams, new ResponseListener<String>() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }

            @Override
            public void onResponse(String s) {
                try {
                    JSONObject result = new JSONObject(s);
                    // Only a success value of 1 updates the rows; any other value leaves the
                    // previous rows on screen.
                    if (result.getInt("success") == 1) {
                        JSONArray jsonArray = result.getJSONArray("Member");
                        // The field is reassigned rather than filled. The click handler reads
                        // mHyData at tap time, which keeps it in step with the list the adapter
                        // shows.
                        mHyData = (ArrayList<HuiyuanV2bean>) new Gson().fromJson(jsonArray.toString(), new TypeToken<List<HuiyuanV2bean>>() {
                        }.getType());
                        hyAdapter.setmData(mHyData);
                        hyAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        ReqQueSingleton.getInstance(getActivity()).addToRequestQueue(request);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the groups when the user comes back from the detail
        // screen.
        initData();
    }

    private void initView(View view) {
        elvHuiyuan = (ExpandableListView) view.findViewById(R.id.elv_huiyuan);
        hyAdapter = new HuiyuanV2Adapter(getActivity(),mHyData);
        elvHuiyuan.setAdapter(hyAdapter);
        elvHuiyuan.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                Intent intent=new Intent();
                intent.setClass(getActivity(), HuiyuanDetailActivity.class);
                // groupPosition picks the group in mHyData, and childPosition picks the member
                // inside that group's getList().
                intent.putExtra("bean",mHyData.get(groupPosition).getList().get(childPosition));
                startActivity(intent);
                // Returning false reports the click as not consumed.
                return false;
            }
        });
    }
}
