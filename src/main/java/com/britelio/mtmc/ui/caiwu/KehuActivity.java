/*
 * Acts as a customer-analysis menu with two entries and a back icon that closes the screen. One
 * entry opens KhzzActivity with no extras. The other opens KhHuoyueActivity and passes the
 * inherited stId along.
 */
package com.britelio.mtmc.ui.caiwu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.britelio.mtmc.R;
import com.britelio.mtmc.base.BaseActivity;

public class KehuActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvKhzz;
    private TextView tvHykh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_c_dangri_total);
        getCurrentUserInfo(true);
        initView();
        initData();
    }

    /**
     * Left empty; all of this screen's work happens in onClick.
     */
    private void initData() {

    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        setTitle("客户分析");
        ivReturn = (ImageView) findViewById(R.id.iv_return);
        ivReturn.setOnClickListener(this);
        tvKhzz = (TextView) findViewById(R.id.tv_khzz_fenxi);
        tvHykh = (TextView) findViewById(R.id.tv_hykh_fenxi);
        tvKhzz.setOnClickListener(this);
        tvHykh.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // One Intent is built per click, and it is started only for the two analysis entries.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.iv_return:
                this.finish();
                break;
            case R.id.tv_khzz_fenxi:
                intent.setClass(this, KhzzActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_hykh_fenxi:
                // stId goes as an int extra under "stId", so the receiving screen must read it
                // with an int getter.
                intent.putExtra("stId", stId);
                intent.setClass(this, KhHuoyueActivity.class);
                startActivity(intent);
                break;
        }
    }
}
