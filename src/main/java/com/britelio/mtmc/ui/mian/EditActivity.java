package com.britelio.mtmc.ui.mian;

import android.os.Bundle;
import android.widget.TextView;

import com.britelio.mtmc.R;
import com.britelio.mtmc.base.BaseActivity;

/**
 * 文字编辑，标题由调用者的 "title" 传入
 */
public class EditActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        setTitle(getIntent().getStringExtra("title"));
    }
}
