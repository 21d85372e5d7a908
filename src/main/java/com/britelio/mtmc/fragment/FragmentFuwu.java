/*
 * Shows a store's business items in an expandable list and reloads them from the server each time
 * the fragment resumes. The host must be a YewuMenActivity: onAttach stores it, and getYewuData
 * reads its stId as the request's only form parameter. initView binds the adapter to the empty
 * list created in onCreate. Each successful reply then swaps a freshly parsed list into the
 * adapter and redraws it. Network and parse failures are only logged.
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
import com.britelio.mtmc.adapter.YewuAdapter;
import com.britelio.mtmc.base.AppUrl;
import com.britelio.mtmc.base.BaseFragment;
import com.britelio.mtmc.bean.YewuBean;
import com.britelio.mtmc.ui.dianzhang.YewuMenActivity;
import com.britelio.mtmc.utils.PostFormRequest;
import com.britelio.mtmc.utils.ReqQueSingleton;
import com.britelio.mtmc.utils.ResponseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentFuwu extends BaseFragment {

    private ExpandableListView expandableListView;
    /**
     * Created empty in onCreate so that initView hands the adapter a real list. A successful reply
     * replaces the whole list; it does not append to it.
     */
    private ArrayList<YewuBean> ywBean;
    private YewuAdapter ywAdapter;
    private static final int GET_YEWU_LIST = 3;
    private YewuMenActivity fatherActivity;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ywBean = new ArrayList<>();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the fragment is attached to any other activity
        // type. The stored reference supplies both stId and the request-queue context.
        fatherActivity = (YewuMenActivity) activity;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This load runs on every resume, including the first one after the view is built, so the
        // list is fetched again whenever the user returns to this screen.
        getYewuData();
    }

    private void getYewuData(){
        HashMap<String,String> params = new HashMap<>();
        params.put("stId",String.valueOf(((YewuMenActivity)fatherActivity).stId));
        PostFormRequest postFormRequest = new PostFormRequest(AppUrl.GET_YEWU_DATE,
                params, new ResponseListener<String>() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("TAG", "----网络异常----");
            }

            @Override
            public void onResponse(String s) {

                try {
                    JSONObject result = new JSONObject(s);
                    // Only a success value of 1 changes the list; any other value leaves the
                    // current rows on screen. A missing success or data key throws JSONException,
                    // which is caught below.
                    if(result.getInt("success")==1){
                        JSONArray jsonArray = result.getJSONArray("data");
                        // Gson builds the list from the data array. The cast relies on Gson
                        // returning an ArrayList when asked for a List type.
                        ywBean = (ArrayList<YewuBean>) new Gson().fromJson(jsonArray.toString(),
                                new TypeToken<List<YewuBean>>(){}.getType());
                        ywAdapter.setmData(ywBean);
                        ywAdapter.notifyDataSetChanged();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e("Fragment", "--------------onCreateView-------------");
        View v = inflater.inflate(R.layout.fragment_yw_men, container, false);
        initView(v);
        return v;
    }


    private void initView(View v) {
        expandableListView = (ExpandableListView) v.findViewById(R.id.expendable_lv_yw);
        ywAdapter = new YewuAdapter(getActivity(), ywBean);
        expandableListView.setAdapter(ywAdapter);
    }
}
