/*
 * Shows the usage-agreement screen: onCreate inflates activity_syxy, then initView binds the title
 * and back views and sets the title text, and a tap on the back arrow closes the activity.
 */
package com.britelio.mtmc.ui.mian;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.britelio.mtmc.R;
import com.britelio.mtmc.base.BaseActivity;

/**
 * 使用协议
 */
public class SyxyActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_syxy);
        initView();
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        setTitle("使用协议");
        ivReturn = (ImageView) findViewById(R.id.iv_return);
        // The activity is the click listener itself, so every view registered here arrives in
        // onClick, which tells them apart by id.
        ivReturn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_return:
                finish();
                break;
        }
    }
}
