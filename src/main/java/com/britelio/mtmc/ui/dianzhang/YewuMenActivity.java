/*
 * Service management screen with two tabs, services and goods, each a fragment paged by a
 * ViewPager, plus a title-bar button that starts adding a service. The button first checks the
 * 新增服务 permission of 服务管理 through QxUtils. When the permission is granted, it opens
 * YewuSystemActivity with the ADD_FORM_RIGHT action.
 */
package com.britelio.mtmc.ui.dianzhang;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.britelio.mtmc.R;
import com.britelio.mtmc.adapter.ViewPagerAdapter;
import com.britelio.mtmc.base.BaseActivity;
import com.britelio.mtmc.base.BaseFragment;
import com.britelio.mtmc.fragment.FragmentFuwu;
import com.britelio.mtmc.fragment.FragmentProdect;
import com.britelio.mtmc.utils.QxUtils;

import java.util.Arrays;

/**
 * 服务管理
 */
public class YewuMenActivity extends BaseActivity implements View.OnClickListener {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private FragmentFuwu fragmentFuwu;
    private FragmentProdect fragmentProdect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yewu_men);
        // 两个Fragment都读取本页面的stId, 所以要在设置ViewPager之前获取
        getCurrentUserInfo(true);
        initView();
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        setTitle("服务管理");
        ivReturn = (ImageView) findViewById(R.id.iv_return);
        ivReturn.setOnClickListener(this);
        tvRightBtn = (TextView) findViewById(R.id.tv_right_button);
        tvRightBtn.setText("添加服务");
        tvRightBtn.setOnClickListener(this);
        viewPager = (ViewPager) findViewById(R.id.vp_yewu);
        tabLayout = (TabLayout) findViewById(R.id.tablayout_yewu);
        tabLayout.setupWithViewPager(viewPager);
        fragmentFuwu = new FragmentFuwu();
        fragmentProdect = new FragmentProdect();
        // The title list and the fragment list are passed in the same order, 服务 with FragmentFuwu
        // and 商品 with FragmentProdect; keep them aligned when adding a tab.
        viewPager.setAdapter(new ViewPagerAdapter(this, getSupportFragmentManager(), Arrays.asList("服务", "商品"), Arrays.<BaseFragment>asList(fragmentFuwu, fragmentProdect)));
        // Fixed mode shows both tabs at once across the width instead of letting them scroll.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_return:
                finish();
                break;
            case R.id.tv_right_button:
                // Without the permission a short toast is shown and return skips the navigation;
                // nothing else changes.
                if (!QxUtils.isQx("服务管理", "新增服务")) {
                    Toast.makeText(this, "你没有该权限", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(this, YewuSystemActivity.class);
                intent.setAction(YewuSystemActivity.ADD_FORM_RIGHT);
                startActivity(intent);
                break;
        }
    }
}
