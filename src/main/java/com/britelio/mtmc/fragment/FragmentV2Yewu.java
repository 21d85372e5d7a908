/*
 * Shows the store's service items in an ExpandableListView on the discount settings screen and
 * redraws the list when the soft keyboard closes. onAttach keeps the host ZhekouSetActivity.
 * onCreate reads the type argument, registers this fragment as keyboard listener on that activity,
 * and queues a POST with stId. A reply with success 1 has its data array parsed into YewuBean
 * entries for the adapter. isShowJp records that the keyboard opened, so the next close triggers
 * one notifyDataSetChanged.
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
import com.britelio.mtmc.adapter.YewuV2Adapter;
import com.britelio.mtmc.base.AppUrl;
import com.britelio.mtmc.base.BaseFragment;
import com.britelio.mtmc.bean.YewuBean;
import com.britelio.mtmc.ui.dianzhang.ZhekouSetActivity;
import com.britelio.mtmc.utils.KeyboardChangeListener;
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
 * Implements KeyBoardListener so KeyboardChangeListener can report keyboard show and hide through
 * onKeyboardChange.
 */
public class FragmentV2Yewu extends BaseFragment implements KeyboardChangeListener.KeyBoardListener{
    private ExpandableListView expandableListView;
    private YewuV2Adapter ywAdapter;
    private ZhekouSetActivity fatherActivity;
    /**
     * Starts empty and is replaced by the parsed reply; the adapter gets each new list through
     * setmData.
     */
    private ArrayList<YewuBean> ywBean;
    private int type;

    /**
     * Returns null until onCreateView has built the adapter.
     */
    public YewuV2Adapter getYwAdapter() {
        return ywAdapter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must be set by the creator; a missing "type" key yields 0 through
        // Bundle.getInt.
        type=getArguments().getInt("type");
        ywBean=new ArrayList<>();
        //添加键盘监听
        new KeyboardChangeListener(fatherActivity).setKeyBoardListener(this);
        getYewuData();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        fatherActivity= (ZhekouSetActivity) activity;
    }

    /**
     * Only calls super, so this list loads once, in onCreate, unlike the goods tab that reloads on
     * each resume.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    private void getYewuData() {
        HashMap<String,String> params=new HashMap<>();
        params.put("stId", String.valueOf(fatherActivity.stId));
        // Posts to AppUrl.GET_YEWU_DATE as given, without getRequstPath.
        PostFormRequest postFormRequest=new PostFormRequest(AppUrl.GET_YEWU_DATE, params, new ResponseListener<String>() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Network failures are only logged; nothing is shown and the list stays as it was.
                Log.e("TAG","----网络异常----");
            }

            @Override
            public void onResponse(String s) {
                try {
                    JSONObject result=new JSONObject(s);
                    int state=result.getInt("success");
                    if(state==1){
                        // Entries sit under data, and Gson maps each one to a YewuBean.
                        JSONArray jsonArray=result.getJSONArray("data");
                        ywBean=new Gson().fromJson(jsonArray.toString(),new TypeToken<List<YewuBean>>(){}.getType());
                        ywAdapter.setmData(ywBean);
                        ywAdapter.notifyDataSetChanged();
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                    Log.e("TAG","----json解析异常----");
                }
            }
        });
        ReqQueSingleton.getInstance(fatherActivity).addToRequestQueue(postFormRequest);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_yw_men,container,false);
        initView(view);
        return view;
    }
    private void initView(View view) {
        expandableListView =(ExpandableListView) view.findViewById(R.id.expendable_lv_yw);
        // type is forwarded to YewuV2Adapter, which decides how to use it.
        ywAdapter=new YewuV2Adapter(getActivity(),ywBean,type);
        expandableListView.setAdapter(ywAdapter);
    }
   //键盘是否打开标识符
    private boolean isShowJp=false;
    @Override
    public void onKeyboardChange(boolean isShow, int keyboardHeight) {
        if (isShow){
            //键盘打开
            Log.e("TAG","键盘显示");
            isShowJp=true;
        }else {
            Log.e("TAG","键盘关闭");
            // Redraws only on an open-then-close sequence. Open then close gives one refresh,
            // while two close reports in a row give none.
            if (isShowJp){
                // Rebuilds the rows once the keyboard has gone away.
                ywAdapter.notifyDataSetChanged();
                isShowJp=false;
            }
        }
    }
}
