/*
 * Shows one selectable coupon row: the constructor inflates R.layout.item_yhq into this frame, and
 * setBean fills the row from a YhdkBean. The three Checkable methods forward to the inner
 * RadioButton, so a container that treats its children as Checkable can select this row.
 */
package com.britelio.mtmc.view.advertise;

import android.content.Context;
import android.view.View;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.britelio.mtmc.R;
import com.britelio.mtmc.bean.YhdkBean;
import com.britelio.mtmc.utils.BaseUtils;

/**
 * 单个可供选择控件
 */
public class SigCheckedView extends FrameLayout implements Checkable {

    /**
     * This is the only place the checked state is kept; setChecked, isChecked and toggle all read
     * or change this button.
     */
    RadioButton rb;
    TextView tvName;
    TextView tv_yhq_price;
    TextView tv_yhq_yxq;

    public SigCheckedView(Context context) {
        super(context);
        // Passing this as the root attaches the inflated children straight to the frame, so the
        // findViewById calls below must come after it.
        View.inflate(context, R.layout.item_yhq, this);
        this.tvName = (TextView) findViewById(R.id.tv_yhq_name);
        this.tv_yhq_price = (TextView) findViewById(R.id.tv_yhq_price);
        this.tv_yhq_yxq = (TextView) findViewById(R.id.tv_yhq_yxq);
        this.rb = (RadioButton) findViewById(R.id.checkbox);
    }

    @Override
    public void setChecked(boolean checked) {
        rb.setChecked(checked);
    }

    @Override
    public boolean isChecked() {
        return rb.isChecked();
    }

    @Override
    public void toggle() {
        rb.toggle();
    }

    /**
     * 判断优惠券的类型 设置价格 有效期
     */
    public void setBean(YhdkBean bean) {
        // Only type 0 shows price and expiry; any other type hides both rows and leaves just the
        // name.
        if (bean.getType() == 0) {
            tv_yhq_price.setVisibility(View.VISIBLE);
            tv_yhq_yxq.setVisibility(View.VISIBLE);
            tv_yhq_price.setText(bean.getCash_money() + "");
            // The end time goes through Long.valueOf before BaseUtils.dateUtile formats it after
            // the fixed prefix.
            tv_yhq_yxq.setText("有效期至：" + BaseUtils.dateUtile(Long.valueOf(bean.getEnd_time())));
        } else {
            // GONE rather than INVISIBLE, so the hidden rows take no space.
            tv_yhq_price.setVisibility(View.GONE);
            tv_yhq_yxq.setVisibility(View.GONE);
        }
        tvName.setText(bean.getCoupon_name());
    }

}
