/*
 * Shows a list of HykChoiceBean entries supplied by the caller and returns the one the user taps.
 * The list arrives as the HykData serializable extra and is never fetched or changed here;
 * ChoiceHykAdapter reads it directly for the row count and contents. A tap wraps the chosen bean
 * in a Bundle under hykBean, sets RESULT_OK and finishes, while the back icon finishes with no
 * result set.
 */
package com.britelio.mtmc.ui.jiedai;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.britelio.mtmc.R;
import com.britelio.mtmc.base.BaseActivity;
import com.britelio.mtmc.bean.HykChoiceBean;

import java.util.ArrayList;

public class ChoiceHykActivity extends BaseActivity implements View.OnClickListener{
    //初始化全局变量
    private ListView lvChoice;
    private ChoiceHykAdapter hykAdapter;
    private ArrayList<HykChoiceBean> hykData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choice_hyk);
        // The caller must provide HykData, because getCount and the click handler use this list
        // without a null check.
        hykData= (ArrayList<HykChoiceBean>) getIntent().getSerializableExtra("HykData");
        initView();
    }

    /**
     * 初始化界面
     */
    private void initView() {
        ivReturn= (ImageView) findViewById(R.id.iv_return);
        ivReturn.setOnClickListener(this);
        tvTitle= (TextView) findViewById(R.id.tv_title);
        setTitle("选择会员卡");
        lvChoice= (ListView) findViewById(R.id.lv_hyk_choice);
        hykAdapter= new ChoiceHykAdapter();
        lvChoice.setAdapter(hykAdapter);
        lvChoice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent1=new Intent();
                // position maps straight into hykData, since the adapter shows the list in order
                // with one row per entry.
                HykChoiceBean info=hykData.get(position);
                Bundle mBundle=new Bundle();
                mBundle.putSerializable("hykBean",info);
                intent1.putExtras(mBundle);
                setResult(RESULT_OK,intent1);
                finish();
            }
        });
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
     * 会员卡适配器
     */
    private class ChoiceHykAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The row count equals the list size, so an empty list shows no rows.
            return hykData.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view= LayoutInflater.from(ChoiceHykActivity.this).inflate(R.layout.item_v2_huiyuanka,null);
            TextView tvHname= (TextView) view.findViewById(R.id.tv_hyk_name);
            TextView tvYue= (TextView) view.findViewById(R.id.tv_hyk_sj);
            TextView tvStore= (TextView) view.findViewById(R.id.tv_hyk_store);
            // Made visible so each card row also names its store.
            tvStore.setVisibility(View.VISIBLE);
            tvHname.setText(hykData.get(position).getCard_name());
            // Balance is the label 余额： followed by add_money, e.g. an add_money of 50 shows as
            // 余额：50.
            tvYue.setText("余额："+hykData.get(position).getAdd_money());
            tvStore.setText(hykData.get(position).getSt_name());
            return view;
        }
    }
}
