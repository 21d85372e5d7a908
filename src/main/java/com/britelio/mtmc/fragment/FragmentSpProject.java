/*
 * Shows all goods for a ChioceServiceActivity host as an expandable list with every group opened.
 * onAttach stores the host, so the single request made in onCreate can read its stId. When the
 * reply's success value is 1, its List array is parsed into SpV1Bean items that replace the
 * adapter's data. Groups are expanded both in initView and after each successful reply, because
 * newly added groups start out collapsed. A network failure shows a long toast, while a parse
 * failure is only printed.
 */
package com.britelio.mtmc.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.britelio.mtmc.R;
import com.britelio.mtmc.adapter.TaocanSpAdapter;
import com.britelio.mtmc.base.AppUrl;
import com.britelio.mtmc.base.BaseFragment;
import com.britelio.mtmc.bean.SpV1Bean;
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

/**
 * @category 商品二级菜单Fragment
 */
public class FragmentSpProject extends BaseFragment {
    private ExpandableListView expandableListView;
    /**
     * Holds goods groups despite its name. It starts empty and is replaced by each successful
     * reply.
     */
    private ArrayList<SpV1Bean> yewuBeanArrayList;
    private TaocanSpAdapter taocanYwAdapter;
    private ChioceServiceActivity fatherActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        yewuBeanArrayList = new ArrayList<>();
        // The only load: nothing reloads this list on resume.
        getYewuData();
    }

    private void getYewuData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("stId", String.valueOf(((ChioceServiceActivity) fatherActivity).stId));
        // Uses the bare GET_ALL_GOODS constant as the address, with stId as the only form field.
        PostFormRequest request = new PostFormRequest(AppUrl.GET_ALL_GOODS,
                params, new ResponseListener<String>() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // The toast uses the stored host as its context, so the fragment must have been
                // attached.
                Toast.makeText(fatherActivity, "网络异常", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(String s) {
                try {
                    JSONObject result = new JSONObject(s);
                    // A success value other than 1 leaves the list unchanged and shows no message.
                    if (result.getInt("success") == 1) {
                        JSONArray jsonArray = result.getJSONArray("List");
                        yewuBeanArrayList = (ArrayList<SpV1Bean>) new Gson().fromJson(jsonArray.toString(),
                                new TypeToken<List<SpV1Bean>>() {
                                }.getType());
                        taocanYwAdapter.setmData(yewuBeanArrayList);
                        taocanYwAdapter.notifyDataSetChanged();
                        // Runs after notifyDataSetChanged so the new group count is used. With two
                        // groups, for example, groups 0 and 1 are expanded.
                        for (int i = 0; i < taocanYwAdapter.getGroupCount(); i++) {
                            expandableListView.expandGroup(i);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        ReqQueSingleton.getInstance(fatherActivity).addToRequestQueue(request);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        fatherActivity = (ChioceServiceActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_yw_men, container, false);
        initView(v);
        return v;
    }

    private void initView(View v) {
        expandableListView = (ExpandableListView) v.findViewById(R.id.expendable_lv_yw);
        taocanYwAdapter = new TaocanSpAdapter(getActivity(), yewuBeanArrayList);
        expandableListView.setAdapter(taocanYwAdapter);
        // Opens the groups present when the view is built, such as data loaded before the view was
        // recreated.
        for (int i = 0; i < taocanYwAdapter.getGroupCount(); i++) {
            expandableListView.expandGroup(i);
        }
    }
}
