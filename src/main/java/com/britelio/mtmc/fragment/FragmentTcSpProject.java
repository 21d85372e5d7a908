/*
 * Fetches the store's goods and shows them grouped in an ExpandableListView with every group
 * expanded, on the package-editing screen. onAttach keeps the host TaocanUpdateActivity for its
 * stId, onCreate posts the request, and onCreateView binds a TaocanSpAdapter to the initially
 * empty list. A reply whose integer success is 1 has its List array parsed into SpV1Bean items.
 * Those items are handed to the adapter and every group is expanded again.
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
import com.britelio.mtmc.ui.dianzhang.TaocanUpdateActivity;
import com.britelio.mtmc.utils.PostFormRequest;
import com.britelio.mtmc.utils.ReqQueSingleton;
import com.britelio.mtmc.utils.ResponseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentTcSpProject extends BaseFragment {
    private TaocanUpdateActivity fatherActivity;
    /**
     * Replaced as a whole by the parsed reply; the adapter receives the new reference through
     * setmData.
     */
    private ArrayList<SpV1Bean> yewuBeanArrayList;
    private ExpandableListView expandableListView;
    private TaocanSpAdapter taocanYwAdapter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        yewuBeanArrayList=new ArrayList<>();
        getYewuData();
    }
    private void getYewuData() {
        HashMap<String,String> params=new HashMap<>();
        params.put("stId", String.valueOf(fatherActivity.stId));
        // Posts to AppUrl.GET_ALL_GOODS as given, without getRequstPath, with stId as the only
        // form field.
        PostFormRequest request=new PostFormRequest(AppUrl.GET_ALL_GOODS, params, new ResponseListener<String>() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Toast.makeText(fatherActivity,"网络异常",Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(String s) {
                try {
                    JSONObject result=new JSONObject(s);
                    // Success is an integer here. Only the value 1 updates the list; any other
                    // number leaves it as it was.
                    int state=result.getInt("success");
                    if(state==1){
                        JSONArray jsonArray=result.getJSONArray("List");
                        yewuBeanArrayList=new Gson().fromJson(jsonArray.toString(),new TypeToken<List<SpV1Bean>>(){}.getType());
                        taocanYwAdapter.setmData(yewuBeanArrayList);
                        // Expansion runs after notifyDataSetChanged so that getGroupCount sees the
                        // new data. For a reply with three groups, indexes 0, 1 and 2 are
                        // expanded.
                        taocanYwAdapter.notifyDataSetChanged();
                        //展开全部分组
                        for (int i=0;i<taocanYwAdapter.getGroupCount();i++)
                            expandableListView.expandGroup(i);
                    }
                } catch (JSONException e) {
                    // A malformed reply also shows a long data-error toast besides printing the
                    // trace.
                    e.printStackTrace();
                    Toast.makeText(fatherActivity,"数据异常",Toast.LENGTH_LONG).show();
                }
            }
        });
        ReqQueSingleton.getInstance(fatherActivity).addToRequestQueue(request);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        fatherActivity= (TaocanUpdateActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_yw_men,container,false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        expandableListView =(ExpandableListView) view.findViewById(R.id.expendable_lv_yw);
        // Built with getActivity(), which is the same attached host that fatherActivity holds.
        taocanYwAdapter=new TaocanSpAdapter(getActivity(),yewuBeanArrayList);
        expandableListView.setAdapter(taocanYwAdapter);
        // Expands the groups present when the view is built. The response handler repeats this
        // loop, so groups that arrive with the reply are expanded there.
        for (int i=0;i<taocanYwAdapter.getGroupCount();i++)
            expandableListView.expandGroup(i);
    }
}
