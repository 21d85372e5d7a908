/*
 * Sets up a discount-adding screen titled 添加折扣, with a return control that closes it and a
 * right-hand button labeled 完成. The first of two list views is bound to an IndexAdapter over an
 * IndexBean list that starts empty.
 */
package com.britelio.mtmc.ui.dianzhang;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.britelio.mtmc.R;
import com.britelio.mtmc.adapter.IndexAdapter;
import com.britelio.mtmc.adapter.ZhekouEditAdapter;
import com.britelio.mtmc.base.BaseActivity;
import com.britelio.mtmc.bean.IndexBean;

import java.util.ArrayList;

public class ZhekouAddActivity extends BaseActivity implements View.OnClickListener {

    private ListView lvBc;
    private ZhekouEditAdapter zhekouEditAdapter;
    private ArrayList<IndexBean> YwlxData;
    private IndexAdapter systemYwAdapter;
    private ListView lvstb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhekou_add);
        // Created before initView because initView hands this list to the adapter.
        YwlxData = new ArrayList<IndexBean>();
        initView();
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        setTitle("添加折扣");
        ivReturn = (ImageView) findViewById(R.id.iv_return);
        ivReturn.setOnClickListener(this);
        tvRightBtn = (TextView) findViewById(R.id.tv_right_button);
        tvRightBtn.setText("完成");
        // Both the return control and this button send clicks to onClick, which tells them apart
        // by view id.
        tvRightBtn.setOnClickListener(this);
        lvBc = (ListView) findViewById(R.id.lv_bc_list);
        lvstb = (ListView) findViewById(R.id.lv_stb_list);

        systemYwAdapter = new IndexAdapter(YwlxData, this);
        lvBc.setAdapter(systemYwAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_return:
                finish();
                break;
            case R.id.tv_right_button:  //完成
                break;
        }
    }
}
