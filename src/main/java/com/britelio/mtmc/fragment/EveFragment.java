/*
 * Shows one store's evaluations in a pull-to-refresh list. onCreateView first calls initData,
 * which posts the stId argument to GET_EVE, then initView, which builds the list and adapter. The
 * later response replaces the rows with the "content" array inside the response's "page" object.
 * Pulling the list calls initData again, so each refresh refetches and replaces the whole set
 * rather than appending.
 */
package com.britelio.mtmc.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.britelio.mtmc.R;
import com.britelio.mtmc.adapter.EvaAdapter;
import com.britelio.mtmc.base.AppUrl;
import com.britelio.mtmc.base.BaseFragment;
import com.britelio.mtmc.bean.EveBean;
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

public class EveFragment extends BaseFragment {
    private PullToRefreshListView lvEva;
    private EvaAdapter evaAdapter;
    private ArrayList<EveBean> mData;
    private int stId;

    public EveFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_eve, null);
        mData = new ArrayList<>();
        // initData runs before initView, yet its callbacks use lvEva and evaAdapter. This relies
        // on the response arriving only after initView has set both.
        initData();
        initView(view);
        return view;
    }

    private void initData() {
        // Requires an "stId" int argument. getInt returns 0 when the key is absent, so a missing
        // argument posts store id 0.
        stId = getArguments().getInt("stId");
        Map<String, String> params = new HashMap<>();
        params.put("stId", String.valueOf(stId));
        PostFormRequest request = new PostFormRequest(AppUrl.GET_EVE, params, new ResponseListener<String>() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Ends the refresh indicator on failure too, so the list does not stay in its
                // refreshing state.
                lvEva.onRefreshComplete();
            }

            @Override
            public void onResponse(String s) {
                lvEva.onRefreshComplete();
                try {
                    // No success flag is checked here. A missing "page" or "content" throws
                    // JSONException, which is only printed, so the old rows stay.
                    JSONObject json = new JSONObject(s);
                    JSONObject jsonPage = json.getJSONObject("page");
                    JSONArray jArray = jsonPage.getJSONArray("content");
                    Gson gson = new Gson();
                    mData = gson.fromJson(jArray.toString(), new TypeToken<List<EveBean>>() {
                    }.getType());
                    evaAdapter.setmData(mData);
                    evaAdapter.notifyDataSetChanged();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        ReqQueSingleton.getInstance(getActivity()).addToRequestQueue(request);
    }

    private void initView(View view) {
        lvEva = (PullToRefreshListView) view.findViewById(R.id.lv_order_item);
        evaAdapter = new EvaAdapter(mData, getActivity());
        lvEva.setAdapter(evaAdapter);
        lvEva.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                initData();
            }
        });
    }
}
