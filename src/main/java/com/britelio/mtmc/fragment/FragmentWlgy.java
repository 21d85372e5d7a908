/*
 * Loads a list of CardsBean entries for a member and store and shows it in a ListView on the
 * service-choosing screen. onAttach stores the host ChioceServiceActivity, whose mbId and stId
 * form the request body. onCreate posts the request, and onCreateView builds a CardsAdapter over
 * the empty starting list. A reply with success 1 has its List array parsed into CardsBean items
 * that replace both the field and the adapter data. The host reads the adapter and the list
 * through the getters.
 */
package com.britelio.mtmc.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.britelio.mtmc.R;
import com.britelio.mtmc.adapter.CardsAdapter;
import com.britelio.mtmc.base.AppUrl;
import com.britelio.mtmc.base.BaseFragment;
import com.britelio.mtmc.bean.CardsBean;
import com.britelio.mtmc.ui.jiedai.ChioceServiceActivity;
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

public class FragmentWlgy extends BaseFragment {

    private ListView lvCords;
    private CardsAdapter cardAdapter;
    /**
     * Starts empty in onCreate and is replaced by a new list object on a successful reply, so
     * getmData returns different objects before and after loading.
     */
    private ArrayList<CardsBean>mData;
    /**
     * Package-private and set in onAttach. onCreate reads mbId and stId from it, which works
     * because Android attaches before creating.
     */
    ChioceServiceActivity activity;

    /**
     * Returns null until onCreateView has run.
     */
    public CardsAdapter getCardAdapter() {
        return cardAdapter;
    }

    public ArrayList<CardsBean> getmData() {
        return mData;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity=(ChioceServiceActivity)activity;

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("FragmentWlgy", "onCreate");
        mData=new ArrayList<>();
            Map<String,String>mParams=new HashMap<>();
         // Both identifiers are sent as strings through String.valueOf.
         mParams.put("mbId",String.valueOf(activity.mbId));
        mParams.put("stId", String.valueOf(activity.stId));
        Log.e("FragmentWlgy", "=========="+mParams.toString());
        PostFormRequest request=new PostFormRequest(AppUrl.DUIHUANQUAN, mParams, new ResponseListener<String>() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
            @Override
            public void onResponse(String s) {
                Log.e("FragmentWlgy", "=========="+s);
                try {
                    JSONObject json=new JSONObject(s);
                    // Only an integer success of 1 loads data; any other value leaves the list
                    // unchanged.
                    int team=json.getInt("success");
                       if (team==1){
                           JSONArray jsonArray=json.getJSONArray("List");
                           mData=new Gson().fromJson(jsonArray.toString(),new TypeToken<List<CardsBean>>(){}.getType());
                           cardAdapter.setmData(mData);
                           cardAdapter.notifyDataSetChanged();
                       }
                } catch (JSONException e) {
                    // A malformed reply only prints the stack trace.
                    e.printStackTrace();
                }

            }
        });
        // Queues with getActivity(), the same host that the activity field holds.
        ReqQueSingleton.getInstance(getActivity()).addToRequestQueue(request);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e("FragmentWlgy", "onCreateView");
        // Inflated with a null root, so the layout's root layout parameters are not resolved
        // against a parent container.
        View view = inflater.inflate(R.layout.fragment_wlgy, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        lvCords = (ListView)view. findViewById(R.id.lv_card_list);
        // Wraps the list created in onCreate, so the view stays empty until the reply fills it.
        cardAdapter=new CardsAdapter(getActivity(),mData);
        lvCords.setAdapter(cardAdapter);
    }
}
