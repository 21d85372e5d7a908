/*
 * Shows a settings menu whose three public handlers open KaquanListActivity, ZhekouActivity and
 * LibaoActivity; the header has a back button and hides its right button.
 */
package com.britelio.mtmc.ui.dianzhang;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.britelio.mtmc.R;
import com.britelio.mtmc.base.BaseActivity;

public class YingxiaoSetActivity extends BaseActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yingxiao_set);
        initView();
    }

    private void initView() {
        tvTitle = (TextView)findViewById(R.id.tv_title);
        setTitle("营销设置");
        ivReturn = (ImageView)findViewById(R.id.iv_return);
        ivReturn.setOnClickListener(this);
        tvRightBtn = (TextView)findViewById(R.id.tv_right_button);
        tvRightBtn.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_return:
                finish();
                break;
        }
    }

    /**
     * Each handler takes a View and returns void, the form Android requires for a method named in
     * a layout's android:onClick attribute; none of them reads its argument.
     */
    public void kaquanSet(View view){
        startActivity(new Intent(YingxiaoSetActivity.this,KaquanListActivity.class));
    }
    public void huiyuankaSet(View view){
        startActivity(new Intent(YingxiaoSetActivity.this,ZhekouActivity.class));
    }
    public void kaquanFafang(View view){
        startActivity(new Intent(YingxiaoSetActivity.this,LibaoActivity.class));
    }
}
