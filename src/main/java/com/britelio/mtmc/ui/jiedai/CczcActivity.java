/*
 * Entry screen with two buttons: one opens ZxingActivity for coupon redemption and the other opens
 * HexiaohisActivity for the redemption history, while the back arrow closes the screen. initView
 * binds both buttons and the back arrow to this activity as click listener, and onClick routes by
 * view id.
 */
package com.britelio.mtmc.ui.jiedai;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.britelio.mtmc.R;
import com.britelio.mtmc.base.BaseActivity;

/**
 *  曹操专车
 *
 */
public class CczcActivity extends BaseActivity implements View.OnClickListener{

    private LinearLayout btHexiao,btHistory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cczc);
        initView();
    }

    private void initView() {
        btHexiao= (LinearLayout) findViewById(R.id.bt_kq_hx);
        btHistory= (LinearLayout) findViewById(R.id.bt_hx_his);
        btHexiao.setOnClickListener(this);
        btHistory.setOnClickListener(this);
        ivReturn= (ImageView) findViewById(R.id.iv_return);
        ivReturn.setOnClickListener(this);
        tvTitle= (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("曹操专车");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_kq_hx://卡券核销

                // The scanner screen is started without asking for a result, and this screen stays
                // on the back stack beneath it.
                startActivity(new Intent(this,ZxingActivity.class));
                break;
            case R.id.bt_hx_his://卡券核销历史
                startActivity(new Intent(this,HexiaohisActivity.class));
                break;
            case R.id.iv_return:
                finish();
                break;
        }
    }
}
