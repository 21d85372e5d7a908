/*
 * Shows a store's products in an expandable list for a YewuMenActivity host, whose stId is the
 * only request parameter. getProduct is called from onCreate and again from every onResume, so the
 * first display sends two requests. Each successful reply replaces the adapter's list with one
 * parsed from the map array. initView creates the adapter over the list built in onCreate. Errors
 * and parse failures are only logged.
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
import com.britelio.mtmc.adapter.ProductAdapter;
import com.britelio.mtmc.base.AppUrl;
import com.britelio.mtmc.base.BaseFragment;
import com.britelio.mtmc.bean.ProductBean;
import com.britelio.mtmc.ui.dianzhang.YewuMenActivity;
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

public class FragmentProdect extends BaseFragment {

    private ExpandableListView expandableListView;
    private ArrayList<ProductBean> productBeanList;
    private ProductAdapter mAdapter;
    /**
     * Set in onAttach, which runs before onCreate, so getProduct can already read stId from it in
     * onCreate.
     */
    private YewuMenActivity fatherActivity;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        productBeanList = new ArrayList<>();
        // First load at creation; onResume loads again each time the fragment comes back to the
        // foreground.
        getProduct();
    }

    private void getProduct() {
        Map<String, String> mParams = new HashMap<>();
        mParams.put("stId", String.valueOf(((YewuMenActivity) fatherActivity).stId));
        PostFormRequest postFormRequest = new PostFormRequest(AppUrl.PRODUCT_LIST,
                mParams, new ResponseListener<String>() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("TAG", "----网络异常----");
            }

            @Override
            public void onResponse(String s) {

                try {
                    JSONObject result = new JSONObject(s);
                    Log.e("TAG", "-----商品----" + result);
                    // Only a success value of 1 replaces the list. Products are read from the map
                    // key rather than from data as in the business-item screens.
                    if (result.getInt("success") == 1) {
                        JSONArray jarray = result.getJSONArray("map");
                        // Each reply replaces the whole list instead of merging into it, so the
                        // two loads at startup do not produce duplicate rows.
                        productBeanList = (ArrayList<ProductBean>) new Gson().fromJson(jarray.toString(),
                                new TypeToken<List<ProductBean>>() {
                                }.getType());
                        mAdapter.setmData(productBeanList);
                        mAdapter.notifyDataSetChanged();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("TAG", "----json解析异常----");
                }


            }
        });

        ReqQueSingleton.getInstance(fatherActivity).addToRequestQueue(postFormRequest);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first, right after the load that onCreate started.
        getProduct();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        fatherActivity = (YewuMenActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the product layout and its expand_lv_pro list instead of the shared business-item
        // layout.
        View v = inflater.inflate(R.layout.fragment_sp_cat, container, false);
        initView(v);
        return v;
    }


    private void initView(View v) {
        expandableListView = (ExpandableListView) v.findViewById(R.id.expand_lv_pro);
        mAdapter = new ProductAdapter(getActivity(), productBeanList);
        expandableListView.setAdapter(mAdapter);
    }
}
