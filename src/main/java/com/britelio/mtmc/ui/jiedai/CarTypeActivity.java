/*
 * Screen for choosing a car series that, as shown, only inflates its layout and has no behaviour
 * of its own.
 */
package com.britelio.mtmc.ui.jiedai;

import android.os.Bundle;

import com.britelio.mtmc.R;
import com.britelio.mtmc.base.BaseActivity;

/**
 *
 * 选择车系
 */
public class CarTypeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_type);
    }
}
