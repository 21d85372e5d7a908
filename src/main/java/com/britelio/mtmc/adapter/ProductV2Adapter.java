/*
 * Shows groups of goods with an editable value for each group and for each good, labelled 折 when
 * type is 0 and 次 otherwise. The values live in the beans. The group box writes SpV1Bean pfValues
 * and copies it into every child's pChValues, while a child box writes only its own pChValues. A
 * change in the group box sets a flag, and when that box loses focus the adapter calls
 * notifyDataSetChanged, so the child rows redraw with the copied value. Every row is inflated
 * fresh on each call, so each row has its own listeners and reads its text from the beans.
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
import com.britelio.mtmc.bean.SpV1Bean;
import com.britelio.mtmc.utils.KeyBoardUtils;

import java.util.ArrayList;

public class ProductV2Adapter extends BaseExpandableListAdapter {
    private ArrayList<SpV1Bean> mData;
    private Context context;
    /**
     * Holds the text last typed into any group box; all groups share it, and only the group
     * watcher uses it.
     */
    private String saveInput;
    private int type;//0 折扣 1次数

    /**
     * Returns the live list, so the caller sees every value the boxes have written into the beans.
     */
    public ArrayList<SpV1Bean> getmData() {
        return mData;
    }

    public void setmData(ArrayList<SpV1Bean> mData) {
        this.mData = mData;
    }

    public ProductV2Adapter(Context context, ArrayList<SpV1Bean> mData, int type) {
        this.context = context;
        this.mData = mData;
        // type is only compared with 0, so any value other than 0 gets the 次 label.
        this.type = type;
    }


    @Override
    public int getGroupCount() {
        return mData.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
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
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.expend_father_v2, null);
        TextView tvYwnx;
        final EditText btAdd;
        ImageView ivArrows;
        TextView tvZheOrCi;
        tvYwnx = (TextView) view.findViewById(R.id.tv_ywnx_show);
        btAdd = (EditText) view.findViewById(R.id.et_add_yw);
        ivArrows = (ImageView) view.findViewById(R.id.iv_arrows);
        tvZheOrCi = (TextView) view.findViewById(R.id.tv_zhe_or_ci);
        if (type == 0) {
            tvZheOrCi.setText("折");
        } else {
            tvZheOrCi.setText("次");
        }
        tvYwnx.setText(mData.get(groupPosition).getSt_fy_name());
        if (isExpanded) {//箭头
            ivArrows.setImageResource(R.mipmap.ic_arrows_bottom);
        } else {
            ivArrows.setImageResource(R.mipmap.ic_arrows_right);
        }
        // A one-element array, so the watcher and the focus listener, both anonymous classes, can
        // share and change one flag for this row.
        final boolean[] groupChanged = {false};
        btAdd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                saveInput = s.toString();
                // The equality check stops a loop. notifyDataSetChanged, called once the box loses
                // focus, rebuilds this group view, and its setText fires this watcher again with
                // the same value, which then matches getPfValues.
                if (!TextUtils.isEmpty(saveInput) && !saveInput.equals(mData.get(groupPosition).getPfValues())) {
                    // Example: typing 8 in a group with three goods sets pfValues to "8" and each
                    // child's pChValues to "8", overwriting anything typed into a child before.
                    // Empty text is skipped, so clearing the box keeps the old values.
                    mData.get(groupPosition).setPfValues(saveInput);
                    for (int i = 0; i < mData.get(groupPosition).getList().size(); i++) {
                        mData.get(groupPosition).getList().get(i).setpChValues(saveInput);
                    }
                    groupChanged[0] = true;
                }
            }
        });
        btAdd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Refreshes only when the box loses focus after a real change; the flag is cleared
                // first, so one change gives one refresh.
                if (!hasFocus && groupChanged[0]) {
                    groupChanged[0] = false;
                    notifyDataSetChanged();
                }
            }
        });
        btAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping makes the box focusable again, because the row's touch listener below
                // turns focus off.
                KeyBoardUtils.openKeybord((EditText) v, context);
                v.setFocusable(true);
                v.setFocusableInTouchMode(true);
                v.requestFocus();
            }
        });
        // With no stored value the box only shows a hint of 10; nothing is written to the bean
        // until the user types.
        if (!TextUtils.isEmpty(mData.get(groupPosition).getPfValues())) {
            btAdd.setText(mData.get(groupPosition).getPfValues());
        } else {
            btAdd.setHint("10");
        }
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching anywhere on the row hides the keyboard and takes focus from the box,
                // which fires the focus listener and so the refresh. Returning false leaves the
                // touch unconsumed for other handlers.
                KeyBoardUtils.closeKeybord(btAdd, context);
                btAdd.setFocusable(false);
                btAdd.setFocusableInTouchMode(false);
                btAdd.clearFocus();
                return false;
            }
        });
        return view;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.expend_child_v2, null);
        TextView tvYwName, tvYwPrice;
        EditText btEditYw;
        tvYwName = (TextView) view.findViewById(R.id.tv_yw_name);
        tvYwPrice = (TextView) view.findViewById(R.id.tv_yw_price);
        btEditYw = (EditText) view.findViewById(R.id.bt_edit_yw);
        tvYwName.setText(mData.get(groupPosition).getList().get(childPosition).getGoods_name());
        tvYwPrice.setText(mData.get(groupPosition).getList().get(childPosition).getGoods_sell_price() + "元");
        TextView tvZheOrCi = (TextView) view.findViewById(R.id.tv_ch_zoc);
        if (type == 0) {
            tvZheOrCi.setText("折");
        } else {
            tvZheOrCi.setText("次");
        }
        btEditYw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only this good's value changes; the group value and the other goods stay as they
                // are. Empty text is ignored, so the bean keeps its last value.
                String childInput = s.toString();
                if (!TextUtils.isEmpty(childInput)) {
                    mData.get(groupPosition).getList().get(childPosition).setpChValues(childInput);
                }
            }
        });

        // 将框框的值 放进去
        String fValues = mData.get(groupPosition).getPfValues();
        // A child shows its own value first, then the group value, which is also copied into the
        // child bean, and only a hint of 10 if neither is set. For example, with group "8" and an
        // empty child, the child bean gets "8" and the box shows 8.
        String chValues = mData.get(groupPosition).getList().get(childPosition).getpChValues();
        if (!TextUtils.isEmpty(chValues)) {
            btEditYw.setText(chValues);
        } else if (!TextUtils.isEmpty(fValues)) {
            mData.get(groupPosition).getList().get(childPosition).setpChValues(fValues);
            btEditYw.setText(fValues);
        } else {
            btEditYw.setHint("10");
        }

        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
