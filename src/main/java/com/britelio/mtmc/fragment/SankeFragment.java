/*
 * Lists a store's walk-in customers as a flat list. It posts the store id to the same endpoint
 * HuiyuanFragment uses, but reads the SanKe array of the reply instead of Member. The rows become
 * HuiyuanV2bean.ListBean items, which also serve as the bean handed to HuiyuanDetailActivity on a
 * tap. The list starts empty when the view is created and reloads each time the fragment resumes.
 */
package com.britelio.mtmc.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.britelio.mtmc.R;
import com.britelio.mtmc.adapter.SanKeAdapter;
import com.britelio.mtmc.base.AppUrl;
import com.britelio.mtmc.base.BaseFragment;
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
 *会员——散客
 *
 */

public class SankeFragment extends BaseFragment {
    private ListView lvSanke;
    private SanKeAdapter skAdapter;
    /**
     * Rows shown by the adapter. Each successful load replaces this list wholesale.
     */
    private ArrayList<HuiyuanV2bean.ListBean> mSkData;
    private int stId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sanke, null);
        // The arguments bundle must be set by the creator; a missing stId key reads as 0.
        stId = getArguments().getInt("stId");
        mSkData = new ArrayList<>();
        initView(view);
        return view;
    }

    private void initView(View view) {
        lvSanke = (ListView) view.findViewById(R.id.lv_sanke);
        // Starts the adapter on the empty list so the ListView has something to draw before the
        // first reply.
        skAdapter = new SanKeAdapter(getActivity(), mSkData);
        lvSanke.setAdapter(skAdapter);
        lvSanke.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), HuiyuanDetailActivity.class);
                // position indexes mSkData, so the adapter must be showing this same list for the
                // tapped row to match the bean sent.
                intent.putExtra("bean", mSkData.get(position));
                startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the list refreshes after returning from the detail screen.
        initData();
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
                    // Other success values keep the rows already shown.
                    if (result.getInt("success") == 1) {
                        JSONArray jsonArray = result.getJSONArray("SanKe");
                        // The field is reassigned, and setMemberBeanArrayList passes the new list
                        // to the adapter right after. Both stay in step, which the click handler
                        // depends on.
                        mSkData = (ArrayList<HuiyuanV2bean.ListBean>) new Gson().fromJson(jsonArray.toString(), new TypeToken<List<HuiyuanV2bean.ListBean>>() {
                        }.getType());
                        skAdapter.setMemberBeanArrayList(mSkData);
                        skAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        ReqQueSingleton.getInstance(getActivity()).addToRequestQueue(request);

    }
}
