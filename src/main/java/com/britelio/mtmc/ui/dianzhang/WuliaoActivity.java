/*
 * Hosts two fragments in frame_contain, switched by the radio group: the goods fragment is shown
 * first and the record fragment is added on first use. Both are looked up by class-name tag, so
 * after the activity is recreated the existing instances are reused rather than added again.
 * mContext tracks the visible fragment, and switchFragment hides it before showing the chosen one.
 * A button opens GoodsFlActivity.
 */
package com.britelio.mtmc.ui.dianzhang;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.britelio.mtmc.R;
import com.britelio.mtmc.base.BaseActivity;
import com.britelio.mtmc.fragment.CkspFragment;
import com.britelio.mtmc.fragment.LsjlFragment;

/**
 * 点击我的物料
 */

public class WuliaoActivity extends BaseActivity {

    private ImageView ivReturn;
    private RadioGroup radioGroup;
    /**
     * The fragment currently visible in frame_contain.
     */
    private Fragment mContext;
    private CkspFragment ckspFragment;
    private LsjlFragment lsjlFragment;
    private Button btGoodsFl;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wuliao);
        getCurrentUserInfo(true);

        initView();
    }

    private void initView() {
        ivReturn= (ImageView) findViewById(R.id.iv_return);
        ivReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        radioGroup= (RadioGroup) findViewById(R.id.rg_spgl);

        FragmentTransaction t=getSupportFragmentManager().beginTransaction();
        // Tags are class names, matching those used when adding, so a restored fragment is found
        // here instead of being duplicated.
        ckspFragment=(CkspFragment) getSupportFragmentManager().findFragmentByTag(CkspFragment.class.getName());
        lsjlFragment=(LsjlFragment) getSupportFragmentManager().findFragmentByTag(LsjlFragment.class.getName());
        // Created here but added to the container only on its first switchFragment call.
        if (lsjlFragment==null){
            lsjlFragment=new LsjlFragment();
        }
        // The first fragment is added directly (unless restored) and the visible one is recorded
        // in mContext, because switchFragment always hides mContext.
        if (ckspFragment==null){
            ckspFragment=new CkspFragment();
            t.add(R.id.frame_contain,ckspFragment,CkspFragment.class.getName()).commit();
        }
        // After recreation, if the record fragment was the one showing, it becomes mContext so
        // that the next switch hides the right fragment.
        mContext=(lsjlFragment.isAdded()&&!lsjlFragment.isHidden())?lsjlFragment:ckspFragment;

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId){
                    case R.id.rb_sp:
                        switchFragment(ckspFragment);
                        break;
                    case R.id.rb_jl:
                        switchFragment(lsjlFragment);
                        break;
                }
            }
        });

        btGoodsFl= (Button) findViewById(R.id.bt_goods_fl);
        btGoodsFl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(WuliaoActivity.this,GoodsFlActivity.class));
            }
        });
    }

    private void switchFragment(Fragment to ){
        FragmentTransaction t=getSupportFragmentManager().beginTransaction();
        if (!to.isAdded()){
            // The first switch to a fragment adds it under its class-name tag; later switches only
            // show it.
            t.hide(mContext).add(R.id.frame_contain,to,to.getClass().getName()).commit();
        }else {
            t.hide(mContext).show(to).commit();
        }
        // Updated after the transaction is queued, so the next switch hides this fragment.
        mContext=to;

    }
}
