/*
 * Shows package deals in swipeable rows through the swipe library's adapter, which calls
 * generateView to build a row and fillValues to bind data and actions to it. Each row shows the
 * name, time, current price, original price passed to BaseUtils.addLine, and a joined list of
 * contents. Each row also carries three actions: a swipe delete, a delete text button behind a
 * confirm dialog, and a state toggle. All three send form requests through DataRequest. Only the
 * swipe delete also removes the item from the local list at once. Both delete actions first check
 * a permission through QxUtils, and the toggle does not.
 */
package com.britelio.mtmc.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;
import com.britelio.mtmc.R;
import com.britelio.mtmc.base.AppUrl;
import com.britelio.mtmc.bean.TaocanBean;
import com.britelio.mtmc.utils.BaseUtils;
import com.britelio.mtmc.utils.DataRequest;
import com.britelio.mtmc.utils.QxUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TaocanAdapter extends BaseSwipeAdapter {
    /**
     * Store id sent with both delete requests. The state toggle sends the bean's own stId instead.
     */
    private int stId;
    private Context mContext;
    private LayoutInflater mInflater;
    private ArrayList<TaocanBean> mData;
    /**
     * Written and read only in stopUseTc, which stores there the value it is about to send.
     */
    private int state;// 启用，停用标识

    public TaocanAdapter(Context mContext, ArrayList<TaocanBean> mData, int stId) {
        this.mContext = mContext;
        this.mData = mData;
        mInflater = LayoutInflater.from(mContext);
        this.stId=stId;
    }

    public void setmData(ArrayList<TaocanBean> mData) {
        this.mData = mData;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // The library looks up each row's SwipeLayout by this id, and generateView and fillValues
        // find it the same way.
        return R.id.listview_swipe_tc;
    }

    @Override
    public View generateView(final int position, ViewGroup parent) {
        View v = mInflater.inflate(R.layout.swipe_lv_tc, null);
        final SwipeLayout swipeLayout = (SwipeLayout) v.findViewById(getSwipeLayoutResourceId(position));
        // With LayDown, the bottom action views stay fixed while the surface slides over them.
        swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);
        swipeLayout.addSwipeListener(new SimpleSwipeListener() {
            @Override
            public void onOpen(SwipeLayout layout) {
            }

        });
        swipeLayout.setOnDoubleClickListener(new SwipeLayout.DoubleClickListener() {
            @Override
            public void onDoubleClick(SwipeLayout layout, boolean surface) {
            }
        });

        return v;
    }

    @Override
    public void fillValues(final int position, View convertView) {
        TextView tvName = (TextView) convertView.findViewById(R.id.tv_tc_name);
        TextView tvTime = (TextView) convertView.findViewById(R.id.tv_tc_time);
        TextView tvDetails = (TextView) convertView.findViewById(R.id.tv_tc_details);
        TextView tvtYuanjia = (TextView) convertView.findViewById(R.id.tv_tc_yj);
        TextView tvXianjia = (TextView) convertView.findViewById(R.id.tv_tc_xj);

        tvName.setText(mData.get(position).getStbName());
        tvTime.setText(mData.get(position).getStbTime());
        // Prepending "" turns the price into text. setText with a bare int would instead look up a
        // string resource with that id.
        tvXianjia.setText("" + mData.get(position).getStbPrice());
        tvtYuanjia.setText(mData.get(position).getStbOldPrice());
        ArrayList<TaocanBean.XqBean> xq = (ArrayList<TaocanBean.XqBean>) mData.get(position).getXq();
        // Joins the entries as "name×amount" and drops the trailing comma. A×2 and B×1 give
        // "A×2,B×1". An empty list clears the text view.
        if (xq.size() != 0) {
            String tcxq = "";
            for (TaocanBean.XqBean tcxqBean : xq) {
                tcxq += tcxqBean.getStb_name() + "×" + tcxqBean.getStdb_amount() + ",";
            }
            tvDetails.setText(tcxq.subSequence(0, tcxq.length() - 1));
        } else {
            tvDetails.setText("");
        }

        BaseUtils.addLine(tvtYuanjia);

        // The swipe delete removes the bean and redraws before sending the request, using the
        // removed bean's id. It is bound on each display, so it acts on the row's current position.
        final SwipeLayout swipeLayout = (SwipeLayout) convertView.findViewById(getSwipeLayoutResourceId(position));
        convertView.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Without the "套餐管理"/"删除套餐" permission, the handler returns before changing the
                // list or sending anything.
                if (!QxUtils.isQx("套餐管理", "删除套餐")) {
                    Toast.makeText(mContext, "你没有该权限", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Removing the item shifts later items down by one. notifyDataSetChanged rebinds
                // the visible rows so that their captured positions match the list again.
                TaocanBean removed = mData.remove(position);
                notifyDataSetChanged();
                Map<String, String> mParams = new HashMap<>();
                mParams.put("stId", stId+"");
                mParams.put("stbId", removed.getStbId()+"");
                DataRequest.formRequest(mContext, AppUrl.getRequstPath(AppUrl.DELETE_TAOCAN,mContext), mParams, 2);
                // The swipe is closed only after the request has been handed to DataRequest.
                swipeLayout.close();
            }
        });

        TextView tvEditTc = (TextView) convertView.findViewById(R.id.tv_edit_tc);
        // The label is set in code to "删除", whatever the layout holds.
        tvEditTc.setText("删除");
        tvEditTc.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same permission check as the swipe delete above.
                boolean qx = QxUtils.isQx("套餐管理", "删除套餐");
                if (!qx){
                    Toast.makeText(mContext, "你没有该权限", Toast.LENGTH_SHORT).show();
                }else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setTitle("确认删除套餐");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                            Map<String, String> mParams = new HashMap<>();
                            mParams.put("stId", stId+"");
                            // The id is read when confirm is tapped, from mData at the captured
                            // position. The local list is not changed here, so the row stays until
                            // mData is replaced.
                            mParams.put("stbId", mData.get(position).getStbId()+"");
                            DataRequest.formRequest(mContext, AppUrl.getRequstPath(AppUrl.DELETE_TAOCAN,mContext), mParams, 2);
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
            }
        });
        final TextView tvState = (TextView) convertView.findViewById(R.id.tv_update_tc_state);
        final boolean code;
        // code is true when the state is "启用" or "通过", and then the button offers "停用". Any other
        // state offers "启用". A null state throws here.
        if (mData.get(position).getStbState().equals("启用")||mData.get(position).getStbState().equals("通过")){
            tvState.setText("停用");
            code=true;
        }else {
            tvState.setText("启用");
            code=false;
        }
        tvState.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //请求是否启用网络请求
                stopUseTc(mData.get(position),code);
            }
        });

    }

    /**
     * Maps the row's flag to the requested state: true sends 0 and false sends 1. The bean's own
     * stbId and stId are sent, and this request passes 4 to DataRequest where both deletes pass 2.
     */
    private void stopUseTc(TaocanBean taocanBean, boolean code) {
        if (code){
            state = 0;
        }else {
            state = 1;
        }
        Map<String, String> mParams = new HashMap<>();
        mParams.put("stbId", taocanBean.getStbId()+"");
        mParams.put("stId", taocanBean.getStId()+"");
        mParams.put("state", String.valueOf(state));
        DataRequest.formRequest(mContext, AppUrl.getRequstPath(AppUrl.UPDATE_TAOCAN_STATE,mContext), mParams, 4);
    }

    @Override
    public int getCount() {
        // The count follows mData, so the list shrinks as soon as the swipe delete removes an
        // item.
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

}
