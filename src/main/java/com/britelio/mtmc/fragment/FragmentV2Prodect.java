/*
 * Shows the store's goods grouped in an ExpandableListView on the discount settings screen, with a
 * mode passed in the fragment arguments. onAttach keeps the host ZhekouSetActivity for its stId.
 * onCreate reads the type argument and queues the first POST, and onResume queues another each
 * time the fragment resumes. When success is 1, the List array becomes SpV1Bean items that replace
 * the adapter's data. The host reaches the adapter through getmAdapter.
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
import com.britelio.mtmc.adapter.ProductV2Adapter;
import com.britelio.mtmc.base.AppUrl;
import com.britelio.mtmc.base.BaseFragment;
import com.britelio.mtmc.bean.SpV1Bean;
import com.britelio.mtmc.ui.dianzhang.ZhekouSetActivity;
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

/*
*   商品类目选择fragment
*
* */
public class FragmentV2Prodect extends BaseFragment {
    /**
     * Read from the "type" argument and only forwarded to ProductV2Adapter, which decides how to
     * use it.
     */
    private int type;
    private ZhekouSetActivity fatherActivity;
    private ExpandableListView expandableListView;
    private ProductV2Adapter mAdapter;
    private ArrayList<SpV1Bean> productBeanList;
    /**
     * Returns null until onCreateView has run, because the adapter is built there.
     */
    public ProductV2Adapter getmAdapter() {
        return mAdapter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        productBeanList=new ArrayList<>();
        // getArguments() must have been set by whoever creates the fragment; a missing "type" key
        // yields 0 through Bundle.getInt.
        type=getArguments().getInt("type");
        getProduct();
    }

    private void getProduct() {
        Map<String,String> mParams = new HashMap<>();
        // stId comes from the host activity stored in onAttach.
        mParams.put("stId",String.valueOf(fatherActivity.stId));
        PostFormRequest postFormRequest = new PostFormRequest(AppUrl.GET_ALL_GOODS,mParams, new ResponseListener<String>() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Network failures are only logged; the user sees nothing and the list keeps its
                // contents.
                Log.e("TAG","----网络异常----");
            }

            @Override
            public void onResponse(String s) {
                try {
                    JSONObject result=new JSONObject(s);
                    // Logs the whole reply object before checking success.
                    Log.e("TAG","-----商品----"+result);
                    int state=result.getInt("success");
                    if(state==1){
                        JSONArray jarray=result.getJSONArray("List");
                        // Items are read from the List array and replace the field reference,
                        // which is then pushed into the adapter.
                        productBeanList=new Gson().fromJson(jarray.toString(),new TypeToken<List<SpV1Bean>>(){}.getType());
                        mAdapter.setmData(productBeanList);
                        mAdapter.notifyDataSetChanged();
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                    // A malformed reply is logged and the adapter keeps its previous data.
                    Log.e("TAG","----json解析异常----");
                }
            }
        });
        ReqQueSingleton.getInstance(fatherActivity).addToRequestQueue(postFormRequest);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs right after the first onCreateView, so the first display queues a
        // second request besides the one from onCreate. Each later resume reloads the list.
        getProduct();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        fatherActivity= (ZhekouSetActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_sp_cat,container,false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        expandableListView =(ExpandableListView) view.findViewById(R.id.expand_lv_pro);
        // Needs type, which is why onCreate reads it before the view is built.
        mAdapter=new ProductV2Adapter(getActivity(),productBeanList,type);
        expandableListView.setAdapter(mAdapter);
    }
}
