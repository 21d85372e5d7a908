/*
 * Shows a store's members grouped under tc entries in an expandable list. The store id comes from
 * the arguments, and the adapter starts empty when the view is created. Each resume posts the id
 * to TC_HUIYUAN, and a successful reply replaces the groups in both mHyData and the adapter.
 * Tapping a member opens HuiyuanDetailActivity with its bean, and a failed request is logged and
 * shown as a toast.
 */
package com.britelio.mtmc.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.britelio.mtmc.R;
import com.britelio.mtmc.adapter.TcHuiyuanV2Adapter;
import com.britelio.mtmc.base.AppUrl;
import com.britelio.mtmc.bean.TcHyV2bean;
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
 * 会员——按tc分组的会员列表
 */

public class TcHuiyuanFragment extends Fragment {
    private ExpandableListView elvHuiyuan;
    private int stId;
    private TcHuiyuanV2Adapter hyAdapter;
    private ArrayList<TcHyV2bean> mHyData;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Shares its layout with HuiyuanFragment; the layout must supply the elv_huiyuan view that
        // initView looks up.
        View view = inflater.inflate(R.layout.fragment_huiyuan, null);
        // Arguments must be set by the creator; a missing stId key reads as 0.
        stId = getArguments().getInt("stId");
        mHyData=new ArrayList<>();
        initView(view);


        return view;
    }

    private void initData() {
        Map<String, String> mParams = new HashMap<>();
        mParams.put("stId", String.valueOf(stId));
        PostFormRequest request = new PostFormRequest(AppUrl.TC_HUIYUAN, mParams, new ResponseListener<String>() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("TAG", "----tc huiyuan request failed----" + volleyError);
                // The reply can arrive after the fragment has left its activity. Then
                // getActivity() returns null and no toast is shown.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "加载失败，请重试", Toast.LENGTH_SHORT).show();
                }
            }

                @Override
                public void onResponse(String s) {
                    Log.e("TAG","----sssssss----"+s);
                    try {
                        JSONObject result = new JSONObject(s);
                        // Other success values leave the current groups unchanged.
                        if (result.getInt("success") == 1) {
                            // The groups come from the tcList array, and each group's members are
                            // reached through getMbList.
                            JSONArray jsonArray = result.getJSONArray("tcList");
                            // Reassigning the field, not filling it, works because the click
                            // handler reads mHyData at tap time and the adapter receives the same
                            // new list.
                            mHyData = (ArrayList<TcHyV2bean>) new Gson().fromJson(jsonArray.toString(), new TypeToken<List<TcHyV2bean>>() {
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
        // Every resume reloads, so the grouping is fetched again after returning from the detail
        // screen.
        initData();
    }

    private void initView(View view) {
        elvHuiyuan = (ExpandableListView) view.findViewById(R.id.elv_huiyuan);
        hyAdapter = new TcHuiyuanV2Adapter(getActivity(), mHyData);
        elvHuiyuan.setAdapter(hyAdapter);
        elvHuiyuan.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), HuiyuanDetailActivity.class);
                // groupPosition selects the tc group in mHyData, and childPosition selects the
                // member in that group's getMbList().
                intent.putExtra("bean", mHyData.get(groupPosition).getMbList().get(childPosition));
                startActivity(intent);
                return false;
            }
        });
    }
}
