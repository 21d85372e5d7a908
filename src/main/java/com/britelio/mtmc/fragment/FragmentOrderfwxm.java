/*
 * Shows business items for a ChioceServiceActivity host in an expandable list with all groups
 * opened. The fetch runs once, in onCreate, and reads the host's stId stored by onAttach, which
 * runs first. initView builds the adapter over the list as it stands and expands its groups. Each
 * reply that carries a data array swaps in the parsed list and expands the groups again, because
 * groups added after view creation start out collapsed. Network errors are ignored, and parse
 * errors are only printed.
 */
package com.britelio.mtmc.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.britelio.mtmc.R;
import com.britelio.mtmc.adapter.TaocanYwAdapter;
import com.britelio.mtmc.base.AppUrl;
import com.britelio.mtmc.base.BaseFragment;
import com.britelio.mtmc.bean.YewuBean;
import com.britelio.mtmc.ui.jiedai.ChioceServiceActivity;
import com.britelio.mtmc.utils.PostFormRequest;
import com.britelio.mtmc.utils.ReqQueSingleton;
import com.britelio.mtmc.utils.ResponseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentOrderfwxm extends BaseFragment {
    private ExpandableListView expandableListView;
    private ArrayList<YewuBean> yewuBeanArrayList;
    private TaocanYwAdapter taocanYwAdapter;
    private ChioceServiceActivity fatherActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("FragmentOrderfwxm", "onCreate");
        yewuBeanArrayList = new ArrayList<>();
        // Runs once per fragment instance, so coming back to this screen does not refresh the
        // data.
        getYewuData();
    }

    private void getYewuData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("stId", String.valueOf(((ChioceServiceActivity) fatherActivity).stId));
        // The address is built by AppUrl.getRequstPath with the activity context rather than taken
        // from the bare constant.
        PostFormRequest request = new PostFormRequest(AppUrl.getRequstPath(AppUrl.GET_YEWU_DATE, getActivity()),
                params, new ResponseListener<String>() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }

            @Override
            public void onResponse(String s) {
                try {
                    JSONObject result = new JSONObject(s);
                    // No success flag is checked here; any reply that contains a data array
                    // replaces the list. A missing data key throws JSONException.
                    JSONArray jsonArray = result.getJSONArray("data");
                    yewuBeanArrayList = (ArrayList<YewuBean>) new Gson().fromJson(jsonArray.toString(),
                            new TypeToken<List<YewuBean>>() {
                            }.getType());
                    taocanYwAdapter.setmData(yewuBeanArrayList);
                    taocanYwAdapter.notifyDataSetChanged();
                    // Expansion has to follow notifyDataSetChanged so that getGroupCount reflects
                    // the new list. For example, three parsed groups lead to groups 0, 1 and 2
                    // being opened.
                    for (int i = 0; i < taocanYwAdapter.getGroupCount(); i++) {
                        expandableListView.expandGroup(i);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        ReqQueSingleton.getInstance(getActivity()).addToRequestQueue(request);
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        fatherActivity = (ChioceServiceActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_yw_men, container, false);
        Log.e("FragmentOrderfwxm", "onCreateView");
        initView(v);
        return v;
    }

    private void initView(View v) {
        expandableListView = (ExpandableListView) v.findViewById(R.id.expendable_lv_yw);
        taocanYwAdapter = new TaocanYwAdapter(getActivity(), yewuBeanArrayList);
        expandableListView.setAdapter(taocanYwAdapter);
        // Opens the groups already in the list when the view is built, such as data that loaded
        // before the view was recreated.
        for (int i = 0; i < taocanYwAdapter.getGroupCount(); i++) {
            expandableListView.expandGroup(i);
        }
    }
}
