/*
 * Shows a store's material change records ten at a time in a pull-to-refresh list. The host
 * WuliaoActivity supplies the store id. The page field is shared state: a pull resets it to 1,
 * reaching the last row advances it, and initData sends its current value. Replies for page 1
 * replace the rows while later pages are appended, and every reply or failure ends the refresh
 * indicator.
 */
package com.britelio.mtmc.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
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
import com.britelio.mtmc.adapter.SpRecAdapter;
import com.britelio.mtmc.base.AppUrl;
import com.britelio.mtmc.bean.SpRecodeBean;
import com.britelio.mtmc.ui.dianzhang.WuliaoActivity;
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
 *物料-记录列表（分页）
 *
 */
public class LsjlFragment extends Fragment {
    private PullToRefreshListView lvRecode;
    private WuliaoActivity fActivity;
    private SpRecAdapter spAdapter;
    private ArrayList<SpRecodeBean> mData;
    /**
     * 1-based number of the page last asked for. Only the two list listeners and the error
     * rollback change it.
     */
    int page = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lsjl, null);
        mData = new ArrayList<>();
        lvRecode = (PullToRefreshListView) view.findViewById(R.id.lv_lsjl);
        // fActivity is already set here because onAttach runs before onCreateView.
        spAdapter = new SpRecAdapter(fActivity, mData);
        lvRecode.setAdapter(spAdapter);
        lvRecode.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull restarts at page 1, so its reply clears the old rows instead of adding to
                // them.
                page = 1;
                initData();
            }
        });
        lvRecode.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Reaching the bottom asks for the following page, whose rows are appended after
                // the current ones.
                page++;
                initData();
            }
        });
        // The first page loads once, when the view is created, not again on each resume.
        initData();
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.e("TAG", "----onAttach---");
        // The host must be a WuliaoActivity. The stored reference later supplies both the adapter
        // context and stId.
        fActivity = (WuliaoActivity) context;

    }

    private void initData() {
        Map<String, String> mParams = new HashMap<>();
        mParams.put("stId", String.valueOf(fActivity.stId));
        mParams.put("page", String.valueOf(page));
        // Captures the page this request asks for, to compare with the shared page when the reply
        // arrives.
        final int reqPage = page;
        // Page size sent with every request.
        mParams.put("limit", "10");
        Log.e("TAG", "----mParams---" + mParams.toString());
        PostFormRequest request = new PostFormRequest(AppUrl.GOODS_CHANGE, mParams, new ResponseListener<String>() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Ends the pull or load indicator whether or not the request worked.
                lvRecode.onRefreshComplete();
                // A failed load-more gives its page back, so the next scroll asks for it again.
                if (page > 1) {
                    page--;
                }
            }

            @Override
            public void onResponse(String s) {
                lvRecode.onRefreshComplete();
                if (reqPage > page) {
                    // This is an older page answering after the list went back to page 1.
                    return;
                }
                Log.e("TAG", "--------sss---------" + s);
                try {

                    JSONObject json = new JSONObject(s);
                    // Rows change only when success is 1; any other value just ends the indicator.
                    if (json.getInt("success") == 1) {
                        JSONArray jsonArray = json.getJSONArray("List");
                        ArrayList<SpRecodeBean> cData = (ArrayList<SpRecodeBean>) new Gson().fromJson(jsonArray.toString(),
                                new TypeToken<List<SpRecodeBean>>() {
                                }.getType());
                        setDataUpdate(cData);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        ReqQueSingleton.getInstance(getActivity()).addToRequestQueue(request);
    }

    /**
     * Chooses by the shared page, not the page the reply was for. At page 1 the list is cleared
     * and refilled, so 20 old rows become the new 10. At page 2 or above the new rows go after the
     * old ones, so 10 rows plus a page of 10 become 20.
     */
    private void setDataUpdate(ArrayList<SpRecodeBean> cData) {
        if (page != 1) {
            mData.addAll(cData);
        } else {
            mData.clear();
            mData.addAll(cData);
        }
        // The adapter is handed the same list object each time before it redraws.
        spAdapter.setmData(mData);
        spAdapter.notifyDataSetChanged();
    }

}
