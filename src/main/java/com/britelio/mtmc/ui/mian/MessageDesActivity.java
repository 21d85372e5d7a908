/*
 * Shows one notice's title, content and formatted creation time, taken from the "notice" extra set
 * by MessageActivity; the back arrow closes the screen.
 */
package com.britelio.mtmc.ui.mian;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.britelio.mtmc.R;
import com.britelio.mtmc.base.BaseActivity;
import com.britelio.mtmc.bean.NoticeBean;
import com.britelio.mtmc.utils.BaseUtils;

/**
 * 消息详情
 */
public class MessageDesActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvMdTitle;
    private TextView tvTime;
    private TextView tvContect;
    private NoticeBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_des);
        // Read before initView, which dereferences the bean without a null check.
        bean = (NoticeBean) getIntent().getSerializableExtra("notice");
        initView();
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        setTitle("消息详情");
        ivReturn = (ImageView) findViewById(R.id.iv_return);
        ivReturn.setOnClickListener(this);
        tvRightBtn = (TextView) findViewById(R.id.tv_right_button);
        tvRightBtn.setVisibility(View.GONE);
        tvMdTitle = (TextView) findViewById(R.id.tv_md_title);
        tvContect = (TextView) findViewById(R.id.tv_md_context);
        tvTime = (TextView) findViewById(R.id.tv_md_time);

        tvMdTitle.setText(bean.getNotTitle());
        tvContect.setText(bean.getNotContent());
        // Formats with BaseUtils.dateUtiles, not the dateUtile used for the list rows.
        tvTime.setText(BaseUtils.dateUtiles(Long.valueOf(bean.getNotCreateTime())));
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
