/*
 * Shows a store's orders for one order state, one page at a time, with pull-down to reload and
 * pull-up to load the next page. The arguments supply stId and state in onCreate, and the host
 * must be a MenDingdanActivity. getOrderList sends stId, state and the page number, and its reply
 * appends the parsed page to orderList, which the adapter shares. The lifecycle methods, the
 * refresh listener and the callbacks all share pageSize, isUpdate and isFrist. isUpdate decides
 * whether the blocking progress dialog or the pull-to-refresh indicator shows progress.
 */
package com.britelio.mtmc.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.britelio.mtmc.R;
import com.britelio.mtmc.adapter.OrderAdapter;
import com.britelio.mtmc.base.AppUrl;
import com.britelio.mtmc.bean.OrderBean;
import com.britelio.mtmc.ui.jiedai.MenDingdanActivity;
import com.britelio.mtmc.ui.jiedai.OrderContentActivity;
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

public class FragmentOrder extends Fragment {
    private PullToRefreshListView lvOrder;
    private ArrayList<OrderBean> orderList;
    private ArrayList<OrderBean> childList;
    /**
     * The order state read from the arguments. It is sent with every request and also passed to
     * the adapter.
     */
    private int ORDER_STATE;
    private OrderAdapter orderAdater;
    private ProgressDialog mypDialog;
    /**
     * Stays true until the first onResume. While it is true, setUserVisibleHint does not load, so
     * the first load happens in onResume.
     */
    private Boolean isFrist = true;
    private MenDingdanActivity activity;
    /**
     * False means the lifecycle started the load, so the progress dialog is shown and then
     * dismissed. True means a pull gesture started it, so the list's own refresh indicator is
     * ended instead.
     */
    private Boolean isUpdate = false;
    /**
     * Zero-based page number, sent as the page field. A value of 0 also means the reply starts a
     * fresh list instead of extending the current one.
     */
    private int pageSize = 0;//分页
    private int stId;
    /**
     * 获取当前Fragment的Activity
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (MenDingdanActivity) activity;
    }

    /**
     * 切换页面判断
     * @param isVisibleToUser 当前fragment的页面是否显示
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads page 0 with the dialog each time the tab becomes visible after the first resume.
        if (!isFrist && isVisibleToUser) {
            pageSize = 0;
            isUpdate = false;
            getOrderList();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both branches reset to page 0 and reload with the dialog. The first branch also clears
        // isFrist, so later visibility changes start reloads.
        if(isFrist){
            isFrist=false;
            pageSize = 0;
            isUpdate = false;
            if(orderList != null && orderList.size() != 0 ){
                orderList.clear();
            }
            getOrderList();
        }else{
            pageSize = 0;
            isUpdate = false;
            if(orderList != null && orderList.size() != 0 ){
                orderList.clear();
            }
            getOrderList();
        }
    }

    /**
     * 第一次创建执行的方法
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initProgressDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order,null);
        initView(view);
        return view;
    }

    private void initData() {
        orderList = new ArrayList<>();
        childList = new ArrayList<>();
        Bundle bundle = getArguments();
        // The arguments must carry stId and state. If no arguments were set, bundle is null and
        // getInt throws.
        stId = bundle.getInt("stId");
        ORDER_STATE = bundle.getInt("state");
    }

    private void initProgressDialog() {
        // activity is already set at this point because onAttach runs before onCreate.
        mypDialog = new ProgressDialog(activity);
        mypDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mypDialog.setCancelable(true);
        mypDialog.setCanceledOnTouchOutside(false);
        mypDialog.setIndeterminate(false);
        mypDialog.setMessage("数据加载中...");
    }

    private void initView(View v) {
        lvOrder = (PullToRefreshListView) v.findViewById(R.id.lv_order_item);
        // BOTH turns on pull-down for reloading page 0 and pull-up for fetching the next page.
        lvOrder.setMode(PullToRefreshBase.Mode.BOTH);//上下拉刷新的模式
        lvOrder.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageSize = 0;
                // Marks the load as gesture-driven, so the callbacks end the pull indicator
                // instead of dismissing the dialog.
                isUpdate = true;
                if(orderList != null && orderList.size() != 0 ){
                    orderList.clear();
                }
                getOrderList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                isUpdate = true;
                // Example: with pages 0 and 1 on screen, a pull-up asks for page 2, and its rows
                // are appended below the existing ones.
                pageSize = pageSize + 1;
                getOrderList();
            }
        });

        // The adapter receives the same orderList object that replies append to. setOrderList in
        // the callback therefore hands it that same list again.
        orderAdater = new OrderAdapter(getActivity(),  orderList,ORDER_STATE,stId);
        lvOrder.setAdapter(orderAdater);
        lvOrder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //ListView 添加头部后，position需要 -1
                Intent intent = new Intent();
                // The pull-to-refresh list adds a header row, so view position 1 maps to orderList
                // index 0.
                intent.putExtra("orderId", orderList.get(position - 1).getOrd_id());//获取订单号
                intent.setClass(getActivity(), OrderContentActivity.class);
                startActivity(intent);
            }
        });
    }

    private void getOrderList() {
        // Page 0 starts a fresh list. For later pages the existing rows are kept and the new page
        // is appended after them.
        if(pageSize == 0){
            orderList.clear();
        }
        Map<String, String> mParams = new HashMap<>();
        mParams.put("stId", stId+"") ;
        mParams.put("state", ORDER_STATE+"") ;
        mParams.put("page", pageSize+"");

        if (!isUpdate) {
            if(mypDialog != null){
                mypDialog.show();
            }
        } else {
            // For a gesture-driven load the dialog is built again but not shown, so the pull
            // indicator is the only sign of progress.
            initProgressDialog();
        }
        PostFormRequest request = new PostFormRequest(
                AppUrl.getRequstPath(AppUrl.GET_ORDER_LIST, activity),
                mParams, new ResponseListener<String>() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
                // A failed page is taken back so the next pull-up retries it. For example,
                // pageSize 3 drops to 2, and the next pull-up asks for page 3 again; page 0 stays
                // 0.
                if (pageSize != 0) {
                    pageSize = pageSize - 1;
                }
                if (!isUpdate && mypDialog != null) {
                    mypDialog.dismiss();
                } else {
                    lvOrder.onRefreshComplete();
                }
            }

            @Override
            public void onResponse(String s) {
                // Progress display ends before parsing starts, so it stops even if parsing throws.
                if (!isUpdate && mypDialog != null) {
                    mypDialog.dismiss();
                } else {
                    lvOrder.onRefreshComplete();
                }
                Log.e("TAG","-------结果---------------" + s);
                try {
                    JSONObject jObject = new JSONObject(s);
                    // Rows are read from List.content. If either key is missing, JSONException is
                    // thrown and the list stays as it was, which is empty for page 0.
                    JSONObject jo = jObject.getJSONObject("List");
                    JSONArray jarray = jo.getJSONArray("content");
                    if (jarray.length() == 0) ;
                    if(childList.size() != 0 ){
                        childList.clear();
                    }
                    //解析订单信息
                    Gson gsonOrder = new Gson();
                    // childList is replaced by the newly parsed page, so the clear above only
                    // empties the previous page's list object.
                    childList = gsonOrder.fromJson(jarray.toString(),
                            new TypeToken<List<OrderBean>>() {
                            }.getType());
                    orderList.addAll(childList);
                    orderAdater.setOrderList(orderList);
                    orderAdater.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        ReqQueSingleton.getInstance(activity).addToRequestQueue(request);
    }
}
