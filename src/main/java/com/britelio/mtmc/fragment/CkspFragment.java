/*
 * Lists goods grouped under headings in an ExpandableListView inside WuliaoActivity and handles
 * the actions fired by the adapter's popup buttons. The list loads by posting the host's stId to
 * GET_ALL_GOODS: onCreateView loads it the first time this instance builds a view, and onResume
 * reloads it while the fragment is visible after that. onPopButtonClick resolves group and child
 * positions against mAdata, so mAdata must stay the same list the adapter shows. Actions 0 to 3
 * open screens with the tapped item, and action 4 deletes it on the server and then reloads.
 */
package com.britelio.mtmc.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.britelio.mtmc.R;
import com.britelio.mtmc.adapter.WuliaoAdapter;
import com.britelio.mtmc.base.AppUrl;
import com.britelio.mtmc.bean.SpV1Bean;
import com.britelio.mtmc.ui.dianzhang.GoodsEditActivity;
import com.britelio.mtmc.ui.dianzhang.PankuActivity;
import com.britelio.mtmc.ui.dianzhang.RukuActivity;
import com.britelio.mtmc.ui.dianzhang.WuliaoActivity;
import com.britelio.mtmc.ui.dianzhang.XiaohaoActivity;
import com.britelio.mtmc.utils.PostFormRequest;
import com.britelio.mtmc.utils.ReqQueSingleton;
import com.britelio.mtmc.utils.ResponseListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CkspFragment extends Fragment implements WuliaoAdapter.OnPopButtonClickLister {
    private ArrayList<SpV1Bean> mAdata;
    private ExpandableListView elvSpList;
    private WuliaoAdapter mAdapter;
    private WuliaoActivity fActivity;
    boolean isFirst = true;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.e("TAG", "----onAttach---");
        // Kept as WuliaoActivity because getAllSpDate reads its stId. Attaching to any other
        // context throws ClassCastException.
        fActivity = (WuliaoActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e("TAG", "----onCreateView---");
        View view = inflater.inflate(R.layout.fragment_cksp, null);
        mAdata = new ArrayList<>();

        initView(view);
        // isFirst is a field, not view state, so when the view is rebuilt for the same fragment
        // instance no load starts here and onResume does the refresh instead.
        if (isFirst) {
            getAllSpDate();
        }
        isFirst = false;
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);//第一次fragment创建不会回调该方法，第2次以后fragment的显示隐藏会回调该方法
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skips the reload while hidden and leaves the very first load to onCreateView.
        if (!isHidden() && !isFirst) {
            getAllSpDate();
        }
    }

    private void getAllSpDate() {
        Map<String, String> mParams = new HashMap<>();
        mParams.put("stId", String.valueOf(((WuliaoActivity) fActivity).stId));
        Log.e("TAG", "----mParams---" + mParams.toString());
        PostFormRequest request = new PostFormRequest(AppUrl.GET_ALL_GOODS, mParams, new ResponseListener<String>() {
            // Network errors are ignored here, so the list keeps its previous rows.
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }

            @Override
            public void onResponse(String s) {
                try {
                    JSONObject json = new JSONObject(s);
                    // Only a success value of 1 replaces the rows. Any other value leaves the list
                    // unchanged without a message, and JSON errors are only printed.
                    if (json.getInt("success") == 1) {
                        JSONArray jsonArray = json.getJSONArray("List");
                        Gson gson = new Gson();
                        // The new list replaces mAdata before it goes to the adapter, which keeps
                        // the positions used by onPopButtonClick in step with the screen.
                        mAdata = gson.fromJson(jsonArray.toString(), new TypeToken<List<SpV1Bean>>() {
                        }.getType());
                        mAdapter.setmData(mAdata);
                        mAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        ReqQueSingleton.getInstance(getActivity()).addToRequestQueue(request);
    }

    private void initView(View view) {
        elvSpList = (ExpandableListView) view.findViewById(R.id.lv_sp_list);
        mAdapter = new WuliaoAdapter(getActivity(), mAdata, this);
        elvSpList.setAdapter(mAdapter);
    }

    @Override
    public void onPopButtonClick(final int clickType, final int groupPosition, final int childPosition) {
        Intent intent = new Intent();
        switch (clickType) {
            case 0: //入单
                intent.setClass(getActivity(), RukuActivity.class);
                // The cast succeeds only if the child object implements Serializable. The whole
                // item travels under "bean".
                intent.putExtra("bean", (Serializable) mAdata.get(groupPosition).getList().get(childPosition));
                startActivity(intent);
                break;
            case 1: //盘点
                intent.setClass(getActivity(), PankuActivity.class);
                intent.putExtra("bean", (Serializable) mAdata.get(groupPosition).getList().get(childPosition));
                startActivity(intent);
                break;
            case 2: //消耗
                intent.setClass(getActivity(), XiaohaoActivity.class);
                intent.putExtra("bean", (Serializable) mAdata.get(groupPosition).getList().get(childPosition));
                startActivity(intent);
                break;
            case 3: //修改
                intent.setClass(getActivity(), GoodsEditActivity.class);
                intent.putExtra("bean", (Serializable) mAdata.get(groupPosition).getList().get(childPosition));
                intent.putExtra("fyName", mAdata.get(groupPosition).getSt_fy_name());
                startActivity(intent);
                break;
            case 4: //删除
                Map<String, String> mParams = new HashMap<>();
                mParams.put("goodsId", String.valueOf(mAdata.get(groupPosition).getList().get(childPosition).getGoods_id()));
                PostFormRequest postFormRequest = new PostFormRequest(AppUrl.DELETE_GOODS, mParams, new ResponseListener<String>() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // The null check covers a fragment that has already detached by the time
                        // the request fails, when getActivity returns null.
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "删除失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onResponse(String s) {
                        try {
                            JSONObject json = new JSONObject(s);
                            if (json.getInt("success") == 1) {
                                Toast.makeText(getActivity(), "删除成功", Toast.LENGTH_SHORT).show();
                                // After a successful delete, the whole list is fetched again
                                // rather than the row being removed locally.
                                getAllSpDate();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                // With a 50000 ms timeout and 0 retries, Volley sends the delete once and never
                // resends it after a timeout.
                postFormRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 0, 1.0f));
                ReqQueSingleton.getInstance(getActivity()).addToRequestQueue(postFormRequest);
                break;
        }
    }
}
