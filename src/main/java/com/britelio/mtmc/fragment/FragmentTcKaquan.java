/*
 * Loads the coupon list for the package-editing screen and shows it in a ListView. onAttach stores
 * the host TaocanUpdateActivity, and its stId is the only request parameter. onCreate then queues
 * an asynchronous Volley POST, and onCreateView builds the adapter over the still-empty list. When
 * a reply arrives with a true success flag, the parsed list replaces the field and goes into the
 * adapter. The host reads the adapter and the current list through the two getters.
 */
package com.britelio.mtmc.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.britelio.mtmc.R;
import com.britelio.mtmc.adapter.KaquanAdapter;
import com.britelio.mtmc.base.AppUrl;
import com.britelio.mtmc.base.BaseFragment;
import com.britelio.mtmc.bean.KaquanBean;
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

/*
*   套餐跟新界面
*                 优惠卡券
* */
public class FragmentTcKaquan extends BaseFragment {

    /**
     * Set in onAttach, which Android runs before onCreate, so getYewuData can read stId from it.
     */
    private TaocanUpdateActivity fatherActivity;
    /**
     * Starts empty in onCreate. A successful reply swaps in a new list object, so callers should
     * read it again through the getter rather than keep an earlier reference.
     */
    private ArrayList<KaquanBean> yewuBeanArrayList;
    private ListView lvKaquan;
    private KaquanAdapter kqAdapter;

    public KaquanAdapter getKqAdapter() {
        return kqAdapter;
    }

    /**
     * Returns whichever list the field holds at the moment: the empty one from onCreate or the
     * parsed reply.
     */
    public ArrayList<KaquanBean> getYewuBeanArrayList() {
        return yewuBeanArrayList;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        yewuBeanArrayList=new ArrayList<>();
        // The request is queued here, before onCreateView, and the adapter is only touched once
        // the reply is delivered.
        getYewuData();
    }

    private void getYewuData() {
        HashMap<String,String> params=new HashMap<>();
        params.put("stId", String.valueOf(fatherActivity.stId));
        // The path is resolved through AppUrl.getRequstPath with the host activity; stId is the
        // single form field.
        PostFormRequest request=new PostFormRequest(AppUrl.getRequstPath(AppUrl.GET_KAQUAN_DATE,fatherActivity), params, new ResponseListener<String>() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Toast.makeText(fatherActivity,"网络异常",Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(String s) {
                try {
                    JSONObject result=new JSONObject(s);
                    // This endpoint reports success as a JSON boolean. A missing or non-boolean
                    // value throws JSONException, which is only printed.
                    Boolean state=result.getBoolean("success");
                    if(state){
                        // Coupons come from the KJList array, and Gson maps each element to a
                        // KaquanBean through the TypeToken list type.
                        JSONArray jsonArray=result.getJSONArray("KJList");
                        yewuBeanArrayList=new Gson().fromJson(jsonArray.toString(),new TypeToken<List<KaquanBean>>(){}.getType());
                        // The adapter receives the new list reference first and is then told to
                        // redraw.
                        kqAdapter.setmKaquanData(yewuBeanArrayList);
                        kqAdapter.notifyDataSetChanged();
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
        fatherActivity= (TaocanUpdateActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_tc_kaquan,container,false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        lvKaquan=(ListView) view.findViewById(R.id.lv_tc_kaquan);
        // Wraps the list created in onCreate, so the view starts empty until the reply arrives.
        kqAdapter=new KaquanAdapter(fatherActivity,yewuBeanArrayList);
        lvKaquan.setAdapter(kqAdapter);
    }
}
