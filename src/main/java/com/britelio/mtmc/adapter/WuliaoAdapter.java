/*
 * Backs an expandable list in which each group is a SpV1Bean category and each child is one of
 * that category's ListBean goods. A group row shows the category name and an add button that
 * starts GoodsAddActivity with the category's id and name as the "flId" and "flName" extras. A
 * child row shows name, price and stock, and its more icon toggles one shared PopupWindow. The
 * popup's five actions report an index from 0 to 4, plus the row's group and child positions, to
 * the fragment given to the constructor.
 */
package com.britelio.mtmc.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.britelio.mtmc.R;
import com.britelio.mtmc.bean.SpV1Bean;
import com.britelio.mtmc.ui.dianzhang.GoodsAddActivity;

import java.util.ArrayList;

/**
 * Describe:物料的展开栏
 */

public class WuliaoAdapter extends BaseExpandableListAdapter {
    private Context mContext;
    /**
     * Backs every count and lookup; setmData only swaps the reference and does not call
     * notifyDataSetChanged, so the caller must trigger the redraw.
     */
    private ArrayList<SpV1Bean> mData;
    /**
     * A single popup serves every child row, and opening it swaps in fresh content, so only one
     * row's menu can be open at a time.
     */
    private PopupWindow popupWindow;
    //弹窗按钮点击回调
    private OnPopButtonClickLister lister;
    public void setmData(ArrayList<SpV1Bean> mData) {
        this.mData = mData;
    }
    public WuliaoAdapter(Context context, ArrayList<SpV1Bean> data,Fragment fragment) {
        mContext = context;
        mData = data;
        initPopupWindow();
        // The cast throws ClassCastException here if the fragment does not implement
        // OnPopButtonClickLister; a null fragment leaves lister null, and the first popup action
        // would then throw NullPointerException.
        lister = (OnPopButtonClickLister) fragment;
    }

    /**
     * 初始化弹窗
     */
    private void initPopupWindow() {
        // The width is fixed at 600 pixels and the height wraps the content.
        popupWindow = new PopupWindow(600, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable is set so that, with outside touch enabled, a tap outside the
        // popup dismisses it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
    }

    @Override
    public int getGroupCount() {
        return mData.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Assumes getList() is non-null for every group; an empty list gives a group with no
        // children.
        return mData.get(groupPosition).getList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mData.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mData.get(groupPosition).getList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups because only the child position is used, and hasStableIds
        // returning false tells the list not to rely on them.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // convertView is ignored and a new row is inflated on every call, so no listener or state
        // carries over from an earlier bind.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_spfl, null);
        TextView tvName = (TextView) view.findViewById(R.id.tv_spfl_name);
        Button btADD = (Button) view.findViewById(R.id.tv_spfl_add);
        btADD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent();
                i.setClass(mContext, GoodsAddActivity.class);
                // The group is looked up in mData at click time, so if the list was replaced after
                // binding, the extras come from whatever category now sits at this position.
                i.putExtra("flId",mData.get(groupPosition).getSt_fy_id());
                i.putExtra("flName",mData.get(groupPosition).getSt_fy_name());
                mContext.startActivity(i);
            }
        });
        tvName.setText(mData.get(groupPosition).getSt_fy_name());
        return view;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.item_goods, null);
        //商品名称
        TextView tvSpName = (TextView) view.findViewById(R.id.tv_sp_name);
        TextView tvSpPrice = (TextView) view.findViewById(R.id.tv_sp_price);
        TextView tvSpKc = (TextView) view.findViewById(R.id.tv_sp_kc);
        //更多
        ImageView ivMore = (ImageView) view.findViewById(R.id.iv_sp_more);

        final SpV1Bean.ListBean goodsImform = mData.get(groupPosition).getList().get(childPosition);
        tvSpName.setText(goodsImform.getGoods_name());
        // The price is appended to the currency sign, e.g. a price of 12.5 shows "￥12.5".
        tvSpPrice.setText("￥" + goodsImform.getGoods_sell_price() + "");
        tvSpKc.setText("库存：" + goodsImform.getGoods_kucun());
        //更多操作
        ivMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // A tap while the popup is showing only closes it, even if another row opened it,
                // so a second tap is needed to open it here.
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    // The content and its listeners are rebuilt on each opening so they capture
                    // this row's group and child positions.
                    View conentView = LayoutInflater.from(mContext).inflate(R.layout.popup_window_more, null);
                    //入库
                    TextView tvRuku= (TextView) conentView.findViewById(R.id.tv_sp_ruku);
                    //盘库
                    TextView tvPanku= (TextView) conentView.findViewById(R.id.tv_sp_panku);
                    //损耗
                    TextView tvXiaohao= (TextView) conentView.findViewById(R.id.tv_sp_xiaohao);
                    //编辑
                    TextView tvUpdate= (TextView) conentView.findViewById(R.id.tv_sp_update);
                    //删除
                    TextView tvDelete= (TextView) conentView.findViewById(R.id.tv_sp_delete);

                    //入库点事件
                    tvRuku.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Indices follow the menu order: 0 for 入库, 1 for 盘库, 2 for 损耗, 3 for
                            // 编辑 and 4 for 删除. The receiver sees only the number, so renumbering
                            // changes which action it gets. The callback runs before the popup is
                            // dismissed.
                            lister.onPopButtonClick(0,groupPosition,childPosition);
                            popupWindow.dismiss();
                        }
                    });
                    //盘库点事件
                    tvPanku.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            lister.onPopButtonClick(1,groupPosition,childPosition);
                            popupWindow.dismiss();
                        }
                    });
                    //损耗点事件
                    tvXiaohao.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            lister.onPopButtonClick(2,groupPosition,childPosition);
                            popupWindow.dismiss();
                        }
                    });
                    //编辑按钮事件
                    tvUpdate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            lister.onPopButtonClick(3,groupPosition,childPosition);
                            popupWindow.dismiss();
                        }
                    });
                    //删除按钮事件
                    tvDelete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            lister.onPopButtonClick(4,groupPosition,childPosition);
                            popupWindow.dismiss();
                        }
                    });

                    popupWindow.setContentView(conentView);

                    // The x offset equals the full screen width, and with default clipping the
                    // window is kept on screen, so it ends up against the right edge just below
                    // the icon.
                    popupWindow.showAsDropDown(v, WuliaoAdapter.getScreenWidth(mContext), 0);
                }
            }
        });

        return view;
    }
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are not selectable, so the more icon is a child row's only interaction.
        return false;
    }
    public static int getScreenWidth(Context context) {
        // Returns the display width in pixels for the current configuration, so the value changes
        // with orientation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 弹窗接口回调
     */
    public interface OnPopButtonClickLister{
        /**
         * index is the menu action from 0 to 4, and goup and child are the positions captured when
         * the row was bound.
         */
        void onPopButtonClick(int index,int goup,int child);
    }

}
