/*
 * Shows a list of orders, building each row's two action buttons from the order's status text.
 * Taps either open another screen with the order (or parsed assignment data) in the Intent, or
 * send a form POST through the shared request queue. During a POST the adapter's single progress
 * dialog is shown and then closed in both the error and response callbacks. A successful response
 * removes the order from the list and refreshes it. The list is held by reference, so removals
 * also change the caller's list object.
 */
package com.britelio.mtmc.adapter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.britelio.mtmc.R;
import com.britelio.mtmc.base.AppUrl;
import com.britelio.mtmc.bean.OrderBean;
import com.britelio.mtmc.bean.YwPgBean;
import com.britelio.mtmc.ui.jiedai.ConfirmPayActivity;
import com.britelio.mtmc.ui.jiedai.ImageActivity;
import com.britelio.mtmc.ui.jiedai.PaiGongActivity;
import com.britelio.mtmc.utils.BaseUtils;
import com.britelio.mtmc.utils.PostFormRequest;
import com.britelio.mtmc.utils.QxUtils;
import com.britelio.mtmc.utils.ReqQueSingleton;
import com.britelio.mtmc.utils.ResponseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderAdapter extends BaseAdapter {

    /**
     * Rows are read from here by position, and the request callbacks remove entries from it.
     * getCount calls size() on it, so it must not be null.
     */
    private ArrayList<OrderBean> orderList;
    private Context context;
    private int state;
    /**
     * Sent as the "stId" form field with the assignment lookup and the completion requests,
     * alongside the order id.
     */
    private int stId;

    /**
     * Only swaps the reference and does not refresh, so callers must call notifyDataSetChanged
     * afterwards for the ListView to show the new rows.
     */
    public void setOrderList(ArrayList<OrderBean> orderList) {
        this.orderList = orderList;
    }

    /**
     * The progress dialog is built here from this context, so it exists before any row is clicked.
     */
    public OrderAdapter( Context context, ArrayList<OrderBean> orderList,int state,int stId) {
        this.orderList = orderList;
        this.context = context;
        this.state=state;
        this.stId=stId;
        initDialog("加载中...");

    }



    /**
     * One dialog is shared by every row and request, so overlapping requests reuse it, and the
     * first response to arrive closes it for all of them.
     */
    public ProgressDialog progressDialog;
    /**
     * The back key can cancel the dialog, but a touch outside it cannot. The message given here
     * stays unless the dialog is rebuilt.
     */
    private void initDialog(String msg) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage(msg);
    }

    /**
     * If the dialog exists and is hidden, it is shown with its current message, and msg is
     * ignored. If it is already showing, nothing happens. Only when the public field has been set
     * to null is msg used, and then the dialog is rebuilt but not shown on this call.
     */
    public void showProgressDialog(String msg) {
        if (progressDialog!=null&&!progressDialog.isShowing()){
            progressDialog.show();
        }else if (progressDialog==null) {
            initDialog(msg);
        }
    }

    /**
     * Dismisses only a visible dialog, so the error and response callbacks can both call this
     * without checking state.
     */
    public void disMissProgressDialog() {
        if (progressDialog!=null&&progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }

    @Override
    public int getCount() {
        return orderList.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem and getItemId carry no data; getView reads orderList directly by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is not used, so no text,
        // visibility or click listener from another order carries into this row.
        View view= LayoutInflater.from(context).inflate(R.layout.item_order,null);
        TextView tvDate=view.findViewById(R.id.tv_order_date);
        TextView tvComplate=view.findViewById(R.id.tv_com_shigong);
        TextView tvConcel=view.findViewById(R.id.tv_cencer_order);
        TextView tvOrderNob=view.findViewById(R.id.tv_order_nob);
        TextView tvName=view.findViewById(R.id.tv_staff_name);
        TextView tvTime=view.findViewById(R.id.tv_order_time);
        TextView tvCarNob=view.findViewById(R.id.tv_car_nob);
        TextView tvSname=view.findViewById(R.id.tv_mem_name);
        TextView tvSphone=view.findViewById(R.id.tv_men_phone);
        TextView tvMenny=view.findViewById(R.id.tv_order_meney);

        // Final so the click listeners below can capture it. The same instance is later passed to
        // orderList.remove, which finds it through equals.
        final OrderBean bean=orderList.get(position);
        // The status text alone picks the branch below. Matching uses equals on this value, so a
        // null status would throw before any branch is taken.
        String state=bean.getOrd_state();
        // Pending-dispatch orders get a dispatch button and a cancel button.
        if (state.equals("待派工")){
            tvComplate.setText("立即派工");
            tvComplate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // First asks the server what must be assigned for this order at this store
                    // before anything is dispatched.
                    Map<String, String> mParams = new HashMap<String, String>();
                    mParams.put("ordId", String.valueOf(bean.getOrd_id()));
                    mParams.put("stId", String.valueOf(stId));
                    showProgressDialog("加载中...");
                    // The URL comes from AppUrl.getRequstPath with the context. The listener runs
                    // when the shared queue delivers the result.
                    PostFormRequest request=new PostFormRequest(AppUrl.getRequstPath(AppUrl.ORDER_fINDPG_ITEM,context), mParams,new ResponseListener<String>() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            disMissProgressDialog();
                            Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(String s) {
                            disMissProgressDialog();
                            Log.e("TAG","-----派工------"+s);
                            try {
                                JSONObject json=new JSONObject(s);
                                // Only success == 1 is acted on, and any other value closes the
                                // dialog silently. A missing key or malformed body throws a
                                // JSONException, which is caught and printed below.
                                if (json.getInt("success")==1){
                                 // "List" holds work items to assign and "goodsList" holds
                                 // materials. Both keys must be present, or getJSONArray throws
                                 // before the branch is chosen.
                                 JSONArray jpg=json.getJSONArray("List");
                                    JSONArray jLingliao=json.getJSONArray("goodsList");
                                    // With both arrays empty, the order is dispatched at once. If
                                    // either array has an entry, assignment moves to
                                    // PaiGongActivity.
                                    if (jpg.length()==0&&jLingliao.length()==0){
                                        // Nothing to assign: dispatch the order directly
                                        Map<String, String> mPara = new HashMap<String, String>();
                                        mPara.put("ordId", String.valueOf(bean.getOrd_id()));
                                        showProgressDialog("加载中...");
                                        // Second request, sent only after the lookup succeeded
                                        // with nothing to assign. It carries the order id alone.
                                        PostFormRequest postFormRequest = new PostFormRequest(AppUrl.ORDER_PAIGONG, mPara, new ResponseListener<String>() {
                                            @Override
                                            public void onErrorResponse(VolleyError volleyError) {
                                                disMissProgressDialog();
                                            }

                                            @Override
                                            public void onResponse(String s) {
                                                try {
                                                    disMissProgressDialog();
                                                    JSONObject json = new JSONObject(s);
                                                    if (json.getInt("success") == 1) {
                                                        // The order leaves this list once the server
                                                        // confirms the dispatch. notifyDataSetChanged then
                                                        // rebuilds the rows, and getCount shrinks by one.
                                                        orderList.remove(bean);
                                                        notifyDataSetChanged();
                                                        Toast.makeText(context, "派工成功", Toast.LENGTH_SHORT).show();
                                                    }

                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                        ReqQueSingleton.getInstance(context).addToRequestQueue(postFormRequest);
                                    }else {
                                        // Material rows are copied field by field because the JSON
                                        // keys differ from the bean's: goods_name goes to stb_name
                                        // and goods_count to count. A missing key or non-integer
                                        // count throws a JSONException.
                                        ArrayList<YwPgBean> LlData=new ArrayList<>();

                                        for (int i=0;i<jLingliao.length();i++){
                                            JSONObject jLl=jLingliao.getJSONObject(i);
                                            // This local bean shadows the captured order only
                                            // inside the loop. After the loop, bean again means
                                            // the order, so the orderId extra at the assignment
                                            // below gets the order's id.
                                            YwPgBean bean=new YwPgBean();
                                            bean.setStb_name(jLl.getString("goods_name"));
                                            bean.setStb_type(jLl.getString("stb_type"));
                                            bean.setDetail_id(jLl.getInt("detail_id"));
                                            bean.setCount(jLl.getInt("goods_count"));
                                            LlData.add(bean);
                                        }
                                        Gson gson=new Gson();
                                        // Assignment items are mapped by Gson from the array's
                                        // JSON text onto YwPgBean fields by name. Gson supplies an
                                        // ArrayList for the List type, so the assignment to
                                        // ArrayList holds.
                                        ArrayList<YwPgBean> pgData=gson.fromJson(jpg.toString(), new TypeToken<List<YwPgBean>>(){}.getType());

                                        Intent intent=new Intent();
                                        // The order is not removed from this list on this path.
                                        // PaiGongActivity gets the two lists and the order id and
                                        // carries on from there.
                                        intent.putExtra("pgData",pgData);
                                        intent.putExtra("LlData",LlData);
                                        intent.putExtra("orderId",bean.getOrd_id());
                                        intent.setClass(context, PaiGongActivity.class);
                                        // Starting an activity from a plain Context needs
                                        // FLAG_ACTIVITY_NEW_TASK, and none is set, so the adapter
                                        // expects an Activity context here and at every other
                                        // startActivity call.
                                        context.startActivity(intent);
                                    }

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    ReqQueSingleton.getInstance(context).addToRequestQueue(request);
                }
            });
            // The cancel flow asks for confirmation, then posts only the order id to ORDER_CANCEL
            // and drops the row on success. The same block is repeated for the in-progress and
            // pending-payment states, so a change must be made in all three places.
            tvConcel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("确定取消订单");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // The confirmation dialog closes before the progress dialog opens, so
                            // the two are never shown together.
                            dialog.dismiss();
                            Map<String, String> mParams = new HashMap<String, String>();
                            mParams.put("ordId", String.valueOf(bean.getOrd_id()));
                            showProgressDialog("加载中...");
                            PostFormRequest request=new PostFormRequest(AppUrl.getRequstPath(AppUrl.ORDER_CANCEL,context), mParams,new ResponseListener<String>() {
                                @Override
                                public void onErrorResponse(VolleyError volleyError) {
                                    disMissProgressDialog();
                                }

                                @Override
                                public void onResponse(String s) {
                                    disMissProgressDialog();
                                    try {
                                        JSONObject json=new JSONObject(s);
                                        if (json.getInt("success")==1){
                                            Toast.makeText(context, "取消成功", Toast.LENGTH_SHORT).show();
                                            orderList.remove(bean);
                                            notifyDataSetChanged();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            ReqQueSingleton.getInstance(context).addToRequestQueue(request);
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
            });
        }else if (state.equals("施工中")){
            // In-progress orders get a finish-work button and the same cancel flow.
            tvComplate.setText("完成施工");
            tvComplate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The permission check runs before any dialog, so users without the
                    // finish-work right only see a toast.
                    if (!QxUtils.isQx("订单管理","完成施工")){
                        Toast.makeText(context, "你没有该权限", Toast.LENGTH_LONG).show();
                        return;
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("完成施工");
                    // The positive button goes to the photo screen, and the negative button
                    // finishes the work here without photos.
                    builder.setMessage("是否添加完成后照片");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // Add photos first; completion happens in ImageActivity
                            dialog.dismiss();
                            Intent intent=new Intent();
                            // On the photo path the order bean travels in the Intent and stays in
                            // this list.
                            intent.putExtra("bean",bean);
                            intent.setClass(context, ImageActivity.class);
                            context.startActivity(intent);

                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // Complete without photos
                            dialog.dismiss();
                            // The direct completion sends both the order id and the store id, as
                            // the dispatch lookup does.
                            Map<String, String> mParams = new HashMap<String, String>();
                            mParams.put("ordId", String.valueOf(bean.getOrd_id()));
                            mParams.put("stId", String.valueOf(stId));
                            showProgressDialog("加载中...");
                            PostFormRequest request=new PostFormRequest(AppUrl.getRequstPath(AppUrl.ORDER_WCSG,context), mParams,new ResponseListener<String>() {
                                @Override
                                public void onErrorResponse(VolleyError volleyError) {
                                    disMissProgressDialog();
                                }

                                @Override
                                public void onResponse(String s) {
                                    disMissProgressDialog();
                                    try {
                                        JSONObject json=new JSONObject(s);
                                        if (json.getInt("success")==1){
                                            Toast.makeText(context, "确认成功", Toast.LENGTH_SHORT).show();
                                            // The order is removed only when the server confirms
                                            // completion. On a network error the row stays and no
                                            // message is shown.
                                            orderList.remove(bean);
                                            notifyDataSetChanged();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            ReqQueSingleton.getInstance(context).addToRequestQueue(request);
                        }
                    });
                    builder.create().show();


                }
            });
            // Same cancel flow as in the pending-dispatch branch.
            tvConcel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("确定取消订单");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                            Map<String, String> mParams = new HashMap<String, String>();
                            mParams.put("ordId", String.valueOf(bean.getOrd_id()));
                            showProgressDialog("加载中...");
                            PostFormRequest request=new PostFormRequest(AppUrl.getRequstPath(AppUrl.ORDER_CANCEL,context), mParams,new ResponseListener<String>() {
                                @Override
                                public void onErrorResponse(VolleyError volleyError) {
                                    disMissProgressDialog();
                                }

                                @Override
                                public void onResponse(String s) {
                                    disMissProgressDialog();
                                    try {
                                        JSONObject json=new JSONObject(s);
                                        if (json.getInt("success")==1){
                                            Toast.makeText(context, "取消成功", Toast.LENGTH_SHORT).show();
                                            orderList.remove(bean);
                                            notifyDataSetChanged();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            ReqQueSingleton.getInstance(context).addToRequestQueue(request);
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
            });

        }else if (state.equals("待支付")){
            // Pending-payment orders get a settle button, checked against the settle-order
            // permission. Settlement happens in ConfirmPayActivity, which gets the order under the
            // "order" key.
            tvComplate.setText("立即结算");
            tvComplate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!QxUtils.isQx("订单管理","结算订单")){
                        Toast.makeText(context, "你没有该权限", Toast.LENGTH_LONG).show();
                        return;
                    }

                    // The row is not removed here. It stays until the list is reloaded.
                    Intent intent=new Intent();
                    intent.putExtra("order",bean);
                    intent.setClass(context, ConfirmPayActivity.class);
                    context.startActivity(intent);

                }
            });
            // Same cancel flow as in the other two actionable states.
            tvConcel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("确定取消订单");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                            Map<String, String> mParams = new HashMap<String, String>();
                            mParams.put("ordId", String.valueOf(bean.getOrd_id()));
                            showProgressDialog("加载中...");
                            PostFormRequest request=new PostFormRequest(AppUrl.getRequstPath(AppUrl.ORDER_CANCEL,context), mParams,new ResponseListener<String>() {
                                @Override
                                public void onErrorResponse(VolleyError volleyError) {
                                    disMissProgressDialog();
                                }

                                @Override
                                public void onResponse(String s) {
                                    disMissProgressDialog();
                                    try {
                                        JSONObject json=new JSONObject(s);
                                        if (json.getInt("success")==1){
                                            Toast.makeText(context, "取消成功", Toast.LENGTH_SHORT).show();
                                            orderList.remove(bean);
                                            notifyDataSetChanged();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            ReqQueSingleton.getInstance(context).addToRequestQueue(request);
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
            });

        }else{
            // For every other status, the cancel button becomes a plain status label and the
            // action button is hidden. No listener is set, so tapping the label does nothing.
            tvConcel.setTextColor(context.getResources().getColor(R.color.colorHuang));
            tvConcel.setText(state);
            tvConcel.setBackgroundResource(R.drawable.bt_dialog);
            tvComplate.setVisibility(View.GONE);
        }
        // These fields are filled for every status, after the branch.
        tvOrderNob.setText(bean.getOrd_no());
        tvName.setText(bean.getSte_name());
        // The creation time is turned into a string and formatted by BaseUtils.dateUtiles before
        // display.
        tvTime.setText(BaseUtils.dateUtiles(String.valueOf(bean.getOrd_create_time())));
        tvCarNob.setText(bean.getMec_No());
        tvSname.setText(bean.getMb_name());
        tvSphone.setText(bean.getMb_mobilephone());
        // Orders awaiting review show the amount paid. All other statuses show the discounted
        // amount, with the yuan unit appended in both cases.
        if(state.equals("待评价")){
            tvMenny.setText(bean.getOrd_pay_money()+"元");
        }else{
            tvMenny.setText(bean.getOrd_discount_money()+"元");
        }
        return view;
    }
}
