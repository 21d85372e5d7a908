/*
 * Builds a list row from the item_checkable_hyk layout showing a card's name, store and price, and
 * implements Checkable by forwarding setChecked, isChecked and toggle to its CheckBox. A ListView
 * in a choice mode sets the state of this Checkable row root on item clicks, so the check state
 * lives only in the box.
 */
package com.britelio.mtmc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.britelio.mtmc.R;

/**
 * 可勾选的会员卡条目（item_checkable_hyk），勾选状态由其中的 CheckBox 显示，供 ListView 多选使用
 */
public class CheckableLayout extends LinearLayout implements Checkable {

    private TextView tvHykName;
    private TextView tvStoreName;
    private TextView tvShowPrice;
    private CheckBox cbChoice;

    public CheckableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as the parent attaches the layout's views inside this LinearLayout,
        // so the lookups below find them among its children.
        View.inflate(context, R.layout.item_checkable_hyk, this);
        tvHykName = (TextView) findViewById(R.id.tv_hyk_name);
        tvStoreName = (TextView) findViewById(R.id.tv_hyk_store);
        tvShowPrice = (TextView) findViewById(R.id.tv_show_price);
        cbChoice = (CheckBox) findViewById(R.id.cb_choice_gl);
        // The row is for choosing, so the unlink button of the shared layout is hidden. The box
        // only shows the state; the ListView's item click does the toggling.
        findViewById(R.id.bt_dismiss_gl).setVisibility(View.GONE);
        cbChoice.setVisibility(View.VISIBLE);
        cbChoice.setClickable(false);
        cbChoice.setFocusable(false);
    }

    public void setHykName(String name) {
        tvHykName.setText(name);
    }

    public void setStoreName(String name) {
        tvStoreName.setText(name);
    }

    public void setShowPrice(String price) {
        tvShowPrice.setText(price);
    }

    @Override
    public void setChecked(boolean checked) {
        cbChoice.setChecked(checked);
    }

    @Override
    public boolean isChecked() {
        // No separate field holds the state; reading it reads the box.
        return cbChoice.isChecked();
    }

    @Override
    public void toggle() {
        cbChoice.toggle();
    }
}
