/*
 * Lets the user set per-item values for in-store services and products on two tabs, then hands
 * both lists back to the caller. The intent action picks the mode: "add_account" means discount
 * setting, and anything else means adding gift items. The mode number goes to both fragments as
 * the "type" argument. On 确定 the lists are taken from each fragment's adapter, checked against a
 * limit of 10 in discount mode, and returned with RESULT_OK before the screen closes.
 */
package com.britelio.mtmc.ui.dianzhang;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.britelio.mtmc.R;
import com.britelio.mtmc.adapter.ViewPagerAdapter;
import com.britelio.mtmc.base.BaseActivity;
import com.britelio.mtmc.base.BaseFragment;
import com.britelio.mtmc.bean.SpV1Bean;
import com.britelio.mtmc.bean.YewuBean;
import com.britelio.mtmc.fragment.FragmentV2Prodect;
import com.britelio.mtmc.fragment.FragmentV2Yewu;

import java.util.ArrayList;
import java.util.Arrays;

public class ZhekouSetActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ivReturn;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private FragmentV2Prodect shangpZhekou;
    private FragmentV2Yewu yewuZhekou;
    String tzType;
    /**
     * 0 for discount setting, 1 for gift items.
     */
    private int type=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhekou_set);
        getCurrentUserInfo(true);
        initView();
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tzType = getIntent().getAction();
        if (tzType.equals("add_account")) {
            Log.e("ZhekouSetActivity", "---折扣设置-----");
            setTitle("折扣设置");
            type=0;
        } else {
            setTitle("添加赠送项目");
            Log.e("ZhekouSetActivity", "---添加赠送项目-----");
            type=1;
        }
        ivReturn = (ImageView) findViewById(R.id.iv_return);
        ivReturn.setOnClickListener(this);
        viewPager = (ViewPager) findViewById(R.id.vp_zhekou);
        tabLayout = (TabLayout) findViewById(R.id.tablayout_zhekou_set);
        tabLayout.setupWithViewPager(viewPager);
        yewuZhekou = new FragmentV2Yewu();
        shangpZhekou = new FragmentV2Prodect();
        // One Bundle serves both fragments, so they receive the same type.
        Bundle bundle =new Bundle();
        bundle.putInt("type",type);
        yewuZhekou.setArguments(bundle);
        shangpZhekou.setArguments(bundle);
        // Titles and fragments are paired by order: the first tab 店内业务 shows the services
        // fragment, the second 店内商品 the products fragment.
        viewPager.setAdapter(new ViewPagerAdapter(this, getSupportFragmentManager(), Arrays.asList("店内业务", "店内商品"), Arrays.<BaseFragment>asList(yewuZhekou, shangpZhekou)));
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tvRightBtn = (TextView) findViewById(R.id.tv_right_button);
        tvRightBtn.setText("确定");
        tvRightBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_return:
                finish();
                break;
            case R.id.tv_right_button:  //提交设置  将业务的数据和商品的数据 返回给调用者
                // Both fragments' adapters must already exist when 确定 is pressed, since their data
                // is read directly.
                ArrayList<YewuBean> mYewuZhekou = yewuZhekou.getYwAdapter().getmData();
                ArrayList<SpV1Bean> mProZhekou = shangpZhekou.getmAdapter().getmData();
                if (tzType.equals("add_account")) {//折扣设置时 不能输入大于10的数据
                    for (YewuBean ywBean : mYewuZhekou){
                        for (YewuBean.SubBean subBean : ywBean.getSub() ){
                            // Blank entries are skipped, so only filled-in values are checked.
                            if (!TextUtils.isEmpty(subBean.getChValues()) )
                                if (isOverTen(subBean.getChValues())){
                                    showMsg(this,"折扣设置有误，请检查后重新设置");
                                    // The first bad value stops the handler before setResult, so
                                    // the screen stays open and nothing is returned.
                                    return;
                                }
                        }
                    }
                    for (SpV1Bean ywBean : mProZhekou){
                        for (SpV1Bean.ListBean subBean : ywBean.getList()){
                            if (!TextUtils.isEmpty(subBean.getpChValues()))
                                if (isOverTen(subBean.getpChValues())){
                                    showMsg(this,"折扣设置有误，请检查后重新设置");
                                    return;
                                }
                        }
                    }
                }
                // In gift mode no check runs and the lists are returned as entered.
                Intent intent = new Intent();
                intent.putExtra("yewuZhekou",mYewuZhekou);
                intent.putExtra("shangpinZhekou",mProZhekou);
                setResult(RESULT_OK,intent);
                finish();
                break;
        }
    }

    /**
     * Rejects anything over 10 or not a number: "10" passes, while "10.5" and "abc" both count as
     * over.
     */
    private boolean isOverTen(String value) {
        try {
            return Double.parseDouble(value) > 10;
        } catch (NumberFormatException e) {
            return true;
        }
    }

}
