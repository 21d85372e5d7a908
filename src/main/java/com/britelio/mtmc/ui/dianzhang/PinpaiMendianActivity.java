package com.britelio.mtmc.ui.dianzhang;

import android.os.Bundle;

import com.britelio.mtmc.R;
import com.britelio.mtmc.base.BaseActivity;

/**
 * 品牌门店
 */
public class PinpaiMendianActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pinpai_mendian);
    }
}
