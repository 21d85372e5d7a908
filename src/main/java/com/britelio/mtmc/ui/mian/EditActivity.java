/*
 * Single-field text editor. The caller passes "title" and the starting "info", and the confirm
 * button returns the edited text.
 */
package com.britelio.mtmc.ui.mian;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.britelio.mtmc.R;
import com.britelio.mtmc.base.BaseActivity;

/**
 * 文字编辑，标题由调用者的 "title" 传入，确定后把 "info" 交回
 */
public class EditActivity extends BaseActivity implements View.OnClickListener {
    private EditText etInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        setTitle(getIntent().getStringExtra("title"));
        ivReturn = (ImageView) findViewById(R.id.iv_return);
        ivReturn.setOnClickListener(this);
        tvRightBtn = (TextView) findViewById(R.id.tv_right_button);
        tvRightBtn.setText("确定");
        tvRightBtn.setOnClickListener(this);
        etInfo = (EditText) findViewById(R.id.et_info);
        // A missing "info" extra gives null, which a TextView shows as empty text.
        etInfo.setText(getIntent().getStringExtra("info"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Back finishes without setResult, so the caller gets RESULT_CANCELED and no data.
            case R.id.iv_return:
                finish();
                break;
            case R.id.tv_right_button:
                Intent intent = new Intent();
                // The whole text is returned untrimmed, empty string included, under the same
                // "info" key the screen was opened with.
                intent.putExtra("info", etInfo.getText().toString());
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }
}
