package com.britelio.mtmc.ui.dianzhang;

import android.os.Bundle;

import com.britelio.mtmc.R;
import com.britelio.mtmc.base.BaseActivity;

/**
 * 权限设置
 */
public class QuanxianMenActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quanxian_men);
    }
}
