/*
 * Backs a two-level expandable list of YewuBean groups and their sub items, where each group and
 * each child holds an editable value. Typing in a group field stores the text as the group's
 * fValues and copies it into every child's chValues, while typing in a child field stores only
 * that child's value. When a child row is rebuilt it shows its own value first. Otherwise it
 * inherits and stores the group value, and failing that it shows a hint. The type from the
 * constructor sets the unit label on both row kinds.
 */
package com.britelio.mtmc.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.britelio.mtmc.R;
import com.britelio.mtmc.bean.YewuBean;
import com.britelio.mtmc.utils.KeyBoardUtils;

import java.util.ArrayList;

/**
 * Describe:收银页面优化后的二级业务列表适配器
 */

public class YewuV2Adapter extends BaseExpandableListAdapter {
    private Context context;
    //根据扩展列表的条目数决定有多少条
    private ArrayList<YewuBean> mData;
    //判断是折还是次
    private int type;
    public ArrayList<YewuBean> getmData() {
        return mData;
    }

    /**
     * Only the reference is swapped; entered values live in the beans, so a new list starts with
     * whatever values its beans already carry.
     */
    public void setmData(ArrayList<YewuBean> mData) {
        this.mData = mData;
    }

    public YewuV2Adapter(Context context, ArrayList<YewuBean> mData,int type) {
        this.context = context;
        this.mData = mData;
        this.type=type;
    }

    @Override
    public int getGroupCount() {
        return mData.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Assumes getSub() is non-null for every group.
        return mData.get(groupPosition).getSub().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mData.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mData.get(groupPosition).getSub().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }


    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {
        //根据groupView的布局设置视图
        View view = LayoutInflater.from(context).inflate(R.layout.expend_father_v2, null);
        //业务分类
        TextView tvYwnx = (TextView) view.findViewById(R.id.tv_ywnx_show);
        //统一输入框
        final EditText etAdd = (EditText) view.findViewById(R.id.et_add_yw);
        //展开箭头
        ImageView ivArrows = (ImageView) view.findViewById(R.id.iv_arrows);
        //次or折
        TextView tvZheOrCi = (TextView) view.findViewById(R.id.tv_zhe_or_ci);

        //设置判断不同类型进行显示次或者折
        if (type==0){
            tvZheOrCi.setText("折");
        }else {
            tvZheOrCi.setText("次");
        }
        //父条目的编辑
        etAdd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // A deletion clears the group value and all child values;
            // afterTextChanged then writes back what remains. Example: "85" backspaced to "8"
            // clears to "", then "8" differs from "", so "8" is stored for the group and every
            // child.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //检测是否是删除事件
                if (before > 0 && count == 0) {
                    //父类的值都进行初始化
                    mData.get(groupPosition).setfValues("");
                    //遍历所有子项的值都初始化
                    for (int i=0;i<mData.get(groupPosition).getSub().size();i++){
                        mData.get(groupPosition).getSub().get(i).setChValues("");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // saveInput is a field shared by all watchers, but it is written and read within
                // this call, so it only ever holds the latest text.
                saveInput = s.toString();
                //判断输入是否为空与上次结果是否相等
                if (!TextUtils.isEmpty(saveInput)
                        &&!saveInput.equals(mData.get(groupPosition).getfValues())){
                    //赋值给父控件的arraylist
                    mData.get(groupPosition).setfValues(saveInput);
                    //父控件值不为空，则赋值给每一个子控件
                    for (int i=0;i<mData.get(groupPosition).getSub().size();i++){
                        // Every child is overwritten, including children edited on their own row;
                        // e.g. group "9" turns a child's "7" into "9". Empty text is never stored,
                        // so a cleared field leaves the "" written by onTextChanged.
                        mData.get(groupPosition).getSub().get(i).setChValues(saveInput);
                    }
                }
            }
        });
        //展开箭头旋转显示
        if (isExpanded) {
            // The arrow image follows the expanded state that the list passes in.
            ivArrows.setImageResource(R.mipmap.ic_arrows_bottom);
        } else {
            ivArrows.setImageResource(R.mipmap.ic_arrows_right);
        }
        //根据父类的baen赋值表头
        tvYwnx.setText(mData.get(groupPosition).getBc_name());
        //点击父条目开启键盘
        etAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Focus is enabled only on an explicit tap, because the row touch listener below
                // turns the focus flags off again.
                KeyBoardUtils.openKeybord((EditText) v,context);
                v.setFocusable(true);
                v.setFocusableInTouchMode(true);
                v.requestFocus();
            }
        });
        //判断列表刷新，重新赋值
        if (!TextUtils.isEmpty(mData.get(groupPosition).getfValues())){
            // This setText fires the watcher added above, but the text equals the stored fValues,
            // so the equality check keeps it from overwriting children's own values.
            etAdd.setText(mData.get(groupPosition).getfValues());
        }else {
            // The hint is display only and nothing is stored, so an untouched group keeps an empty
            // value.
            etAdd.setHint("10");
        }

        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Any touch on the group row closes the keyboard and drops focus; returning false
                // lets the touch carry on, so group expand and collapse still work.
                KeyBoardUtils.closeKeybord(etAdd,context);
                etAdd.setFocusable(false);
                etAdd.setFocusableInTouchMode(false);
                etAdd.clearFocus();
                return false;
            }
        });


        return view;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        //根据childView的布局设置视图
        View view = LayoutInflater.from(context).inflate(R.layout.expend_child_v2, null);
        TextView tvYwName = (TextView) view.findViewById(R.id.tv_yw_name);
        TextView tvYwPrice = (TextView) view.findViewById(R.id.tv_yw_price);
        // Like the group row, each call builds a new field, so only one watcher is ever attached
        // to it.
        EditText etEditYw = (EditText) view.findViewById(R.id.bt_edit_yw);
        //次or折
        TextView tvZheOrCi= (TextView) view.findViewById(R.id.tv_ch_zoc);

        //设置判断不同类型进行显示次或者折
        if (type==0){
            tvZheOrCi.setText("折");
        }else {
            tvZheOrCi.setText("次");
        }
        //项目的数据和价格
        tvYwName.setText(mData.get(groupPosition).getSub().get(childPosition).getStb_name());
        tvYwPrice.setText(mData.get(groupPosition).getSub().get(childPosition).getStb_price() + "元");

        //子条目的编辑
        etEditYw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String childInput=s.toString();
                //判断输入是否为空
                if (!TextUtils.isEmpty(childInput)){
                    // Only non-empty text is stored, so clearing the field keeps the previous
                    // value; e.g. "8" deleted to "" leaves chValues as "8".
                    mData.get(groupPosition).getSub().get(childPosition).setChValues(childInput);
                }
            }
        });

        //先取出父类的数值
        String fValuse=mData.get(groupPosition).getfValues();
        //取出子类的数值
        String chValues=mData.get(groupPosition).getSub().get(childPosition).getChValues();
        //判断子类是否有值
        if (!TextUtils.isEmpty(chValues)){
            // Setting the text fires the watcher above, which writes the same value back
            // unchanged.
            etEditYw.setText(chValues);
        }else if (!TextUtils.isEmpty(fValuse)){
            // The inherited value is written into the child bean, so the child keeps it even if
            // its row is never edited; e.g. group "9" with an empty child makes the child "9".
            mData.get(groupPosition).getSub().get(childPosition).setChValues(fValuse);
            etEditYw.setText(fValuse);
        }else {
            // With neither value set, only a hint shows and the bean stays empty.
            etEditYw.setHint("10");
        }

        return view;

    }
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Scratch holder for the group watcher's latest text.
     */
    private String saveInput;
}
