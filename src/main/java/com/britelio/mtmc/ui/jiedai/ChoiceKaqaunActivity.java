/*
 * Lets the user choose one KykqBean from the list passed in as the kaquanList extra and sends it
 * back as the result. KaquanChoiceAdapter renders the same list instance, the title bar's right
 * button is hidden, and a tap returns the tapped bean under kaquan with RESULT_OK before
 * finishing.
 */
package com.britelio.mtmc.ui.jiedai;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.britelio.mtmc.R;
import com.britelio.mtmc.adapter.KaquanChoiceAdapter;
import com.britelio.mtmc.base.BaseActivity;
import com.britelio.mtmc.bean.KykqBean;

import java.io.Serializable;
import java.util.ArrayList;

public class ChoiceKaqaunActivity extends BaseActivity implements View.OnClickListener{
    //声明变量
    private ListView lvKaquan;
    private KaquanChoiceAdapter kqAdapter;
    private ArrayList<KykqBean> kyYhqData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choice_kaqaun);
        // Not copied: the adapter and the click handler share this one list, so a row position
        // indexes both the same way.
        kyYhqData= (ArrayList<KykqBean>) getIntent().getSerializableExtra("kaquanList");
        initView();
    }

    /**
     * 初始化界面
     */
    private void initView() {
        tvTitle= (TextView) findViewById(R.id.tv_title);
        setTitle("选择可用卡券");
        ivReturn= (ImageView) findViewById(R.id.iv_return);
        ivReturn.setOnClickListener(this);

        tvRightBtn= (TextView) findViewById(R.id.tv_right_button);
        // The shared title bar's right button has no role on this screen, so it is hidden.
        tvRightBtn.setVisibility(View.GONE);
        lvKaquan= (ListView) findViewById(R.id.lv_kaquan);
        kqAdapter= new KaquanChoiceAdapter(this,kyYhqData);
        lvKaquan.setAdapter(kqAdapter);

        lvKaquan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent();
                // The caller reads the chosen bean from the kaquan extra when the result code is
                // RESULT_OK.
                intent.putExtra("kaquan", (Serializable) kyYhqData.get(position));
                setResult(RESULT_OK,intent);
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_return:
                // Back leaves without calling setResult, so the caller receives RESULT_CANCELED
                // and no data.
                finish();
                break;
        }
    }
}
