/*
 * Shows a staff list in which each row is a SwipeLayout from the swipe library. Tapping the
 * surface opens StaffDetActivity with the StaffBean as a Serializable "staff" extra, and the
 * revealed button posts a leave request. The swipe base adapter builds rows through generateView
 * and binds them through fillValues, finding the SwipeLayout by getSwipeLayoutResourceId. On a
 * success response the row's swipe closes and a staff-list request for the constructor's stId goes
 * out through DataRequest.formRequest with an empty key. Network and parse failures only show a
 * toast.
 */
package com.britelio.mtmc.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;
import com.britelio.mtmc.R;
import com.britelio.mtmc.base.AppUrl;
import com.britelio.mtmc.bean.StaffBean;
import com.britelio.mtmc.ui.dianzhang.StaffDetActivity;
import com.britelio.mtmc.utils.DataRequest;
import com.britelio.mtmc.utils.PostFormRequest;
import com.britelio.mtmc.utils.ReqQueSingleton;
import com.britelio.mtmc.utils.ResponseListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 员工列表
 */

public class YuangongAdapter extends BaseSwipeAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private ArrayList<StaffBean> mData;
    /**
     * Sent as the "stId" parameter when the list is requested again after a leave.
     */
    private int stId;


    public void setmData(ArrayList<StaffBean> mData) {
        this.mData = mData;
    }
    public YuangongAdapter(Context mContext, ArrayList<StaffBean> mData,int stId) {
        this.mContext = mContext;
        this.mData = mData;
        this.mInflater = LayoutInflater.from(mContext);
        this.stId=stId;
    }
    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.listview_swipe_yg;
    }

    @Override
    public View generateView(int position, ViewGroup parent) {
        // The row is inflated without a parent; the base adapter then passes it to fillValues for
        // binding.
        View v = mInflater.inflate(R.layout.swipe_lv_yg, null);
        return v;
    }

    @Override
    public void fillValues(final int position, View convertView) {
        //头像
        final ImageView ivHead= (ImageView) convertView.findViewById(R.id.iv_head_yg);
        //姓名
        TextView tvName= (TextView) convertView.findViewById(R.id.tv_yg_name);
        //职位
        TextView tvPosition= (TextView) convertView.findViewById(R.id.tv_yg_position);

        tvName.setText(mData.get(position).getSteName());
        tvPosition.setText(mData.get(position).getTypeName());
        String headImge=mData.get(position).getSteHeadImage();

        // Glide center-crops the loaded avatar and shows the placeholder until the image arrives,
        // then fades it in.
        Glide.with(mContext)
                .load(headImge)
                .centerCrop()
                .placeholder(R.mipmap.ic_eve)
                .crossFade()
                .into(ivHead);

        // The id comes from getSwipeLayoutResourceId, so this lookup finds the same view that the
        // base adapter manages.
        final SwipeLayout swipeLayout = (SwipeLayout) convertView.findViewById(getSwipeLayoutResourceId(position));
        swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);
        //离职按钮
        LinearLayout lldelete = (LinearLayout) convertView.findViewById(R.id.delete);
        lldelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String,String>mParams=new HashMap<>();
                mParams.put("steWorkingState","离职");
                // steId is read from mData at click time, so a replaced list sends the id of
                // whoever now sits at this position.
                mParams.put("steId",String.valueOf(mData.get(position).getSteId()));
                Log.e("TAG","------mParams--------"+mParams.toString());
                // The request goes through Volley, which delivers callbacks on the main thread, so
                // the toasts and swipe close below may touch views directly.
                PostFormRequest postFormRequest=new PostFormRequest(AppUrl.getRequstPath(AppUrl.LEAVE_OFFICE,mContext), mParams, new ResponseListener<String>() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Every Volley error gives the same toast, and the swipe stays open.
                        Toast.makeText(mContext, "=网络异常=", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String s) {
                        Log.e("TAG","------离职返回--------"+s);
                        try {
                            JSONObject response=new JSONObject(s);
                            // Only success == 1 counts; a missing or non-integer field throws
                            // JSONException, which is logged and reported as a failed operation.
                            if (response.getInt("success") == 1) {
                                //关闭左滑
                                swipeLayout.close();
                                //刷新列表
                                Map<String,String>mParams=new HashMap<>();
                                mParams.put("stId", String.valueOf(stId));
                                //无搜索
                                mParams.put("key","");
                                // This adapter does not read the reload's result; mData changes
                                // only through setmData.
                                DataRequest.formRequest(mContext,
                                        AppUrl.getRequstPath(AppUrl.GET_STAFF_LIST,mContext),
                                        mParams,0);

                            } else {
                                Toast.makeText(mContext, "=操作失败=", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(mContext, "=操作失败=", Toast.LENGTH_SHORT).show();
                        }

                    }
                });
                // The request is sent only once it is added to the shared queue.
                ReqQueSingleton.getInstance(mContext).addToRequestQueue(postFormRequest);
            }
        });
        //点击列表每一项跳到员工详情界面
        swipeLayout.getSurfaceView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                // The explicit class alone picks the target activity; the action only travels as
                // data that the activity can read with getAction.
                intent.setAction("allstaff");
                intent.setClass(mContext,StaffDetActivity.class);
                // The cast needs StaffBean to be Serializable; otherwise it throws
                // ClassCastException on click.
                intent.putExtra("staff",(Serializable) mData.get(position));
                mContext.startActivity(intent);
            }
        });
    }
    @Override
    public int getCount() {
        // Needs a non-null list.
        return mData.size();
    }

    @Override
    public Object getItem(int i) {
        return mData.get(i);
    }
    @Override
    public long getItemId(int i) {
        return i;
    }

}
