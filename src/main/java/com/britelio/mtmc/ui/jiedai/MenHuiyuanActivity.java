/*
 * Shows a member-management screen whose three fragment pages sit in a ViewPager, kept in step
 * with a three-button RadioGroup. onCreate loads user info, builds the fragments with the
 * inherited stId and then wires the pager, the tabs and the click targets. The page listener and
 * the check listener each move the other control to the same index. Clicks on the right button and
 * the search bar open other screens, and the return arrow closes this one.
 */
package com.britelio.mtmc.ui.jiedai;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.britelio.mtmc.R;
import com.britelio.mtmc.base.BaseActivity;
import com.britelio.mtmc.fragment.HuiyuanFragment;
import com.britelio.mtmc.fragment.SankeFragment;
import com.britelio.mtmc.fragment.TcHuiyuanFragment;

import java.util.ArrayList;

public class MenHuiyuanActivity extends BaseActivity implements OnClickListener {
	// fragment
	private ArrayList<Fragment> fgList;
	MainAdapter mAdapter;
	private RadioGroup rg;
	private ViewPager vp;

	private LinearLayout llSousuo;

	private TextView tvShowStore;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_j_men_huiyuan);
		// Runs before initData, which puts the inherited stId into the fragments' arguments.
		getCurrentUserInfo(true);
		initData();
		initView();
		// Starts both controls on the first tab and page so they match from the outset.
		rg.check(R.id.rb_hy);
		vp.setCurrentItem(0);
	}

	/**
	 * Positions come from the add order below: HuiyuanFragment at 0, TcHuiyuanFragment at 1 and
	 * SankeFragment at 2, matching rb_hy, rb_tc and rb_sk in the listeners. This must precede
	 * initView, since the adapter reads fgList.
	 */
	private void initData() {
		fgList = new ArrayList<Fragment>();
		Fragment fgHuiyuan = new HuiyuanFragment();
		Fragment fgSanke = new SankeFragment();
		Fragment fgTaocan = new TcHuiyuanFragment();
		// One Bundle holding only stId is handed to all three fragments.
		Bundle mBundle = new Bundle();
		mBundle.putInt("stId", stId);
		fgSanke.setArguments(mBundle);
		fgHuiyuan.setArguments(mBundle);
		fgTaocan.setArguments(mBundle);
		fgList.add(fgHuiyuan);
		fgList.add(fgTaocan);
		fgList.add(fgSanke);

	}

	private void initView() {
		tvTitle = (TextView) findViewById(R.id.tv_title);
		setTitle("会员管理");
		ivReturn = (ImageView) findViewById(R.id.iv_return);
		ivReturn.setOnClickListener(this);
		tvRightBtn = (TextView) findViewById(R.id.tv_right_button);
		tvRightBtn.setOnClickListener(this);
		tvRightBtn.setText("添加会员");

		tvShowStore = (TextView) findViewById(R.id.tv_show_store);
		// storeName is inherited from BaseActivity and shown as it stands.
		tvShowStore.setText(storeName);
		rg = (RadioGroup) findViewById(R.id.rg_huiyuan);
		vp = (ViewPager) findViewById(R.id.vp_huiyuan);
		mAdapter = new MainAdapter(getSupportFragmentManager());
		vp.setAdapter(mAdapter);
		vp.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int arg0) {
				// Maps page position to tab. The resulting check asks the pager for the page
				// already showing, so the two listeners do not call each other in a loop.
				switch (arg0) {
				case 0:
					rg.check(R.id.rb_hy);
					break;
				case 1:
					rg.check(R.id.rb_tc);
					break;
				case 2:
					rg.check(R.id.rb_sk);
					break;
				default:
					break;
				}
			}
		});

		rg.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Inverse of the page mapping above. Any other id leaves the page unchanged.
				switch (checkedId) {
				case R.id.rb_hy:
					vp.setCurrentItem(0);
					break;
				case R.id.rb_tc:
					vp.setCurrentItem(1);
					break;
				case R.id.rb_sk:
					vp.setCurrentItem(2);
					break;
				default:
					break;
				}
			}
		});

		// The search bar shares this activity's click handler with the return arrow and the right
		// button.
		llSousuo = (LinearLayout) findViewById(R.id.ll_sousuo_huiyuan);
		llSousuo.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Built on every click, though only two of the branches start it.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.iv_return:
			this.finish();
			break;
		case R.id.tv_right_button:
			intent.setClass(this, AddHuiyuanActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_sousuo_huiyuan:
			intent.setClass(this, SearchHuiyuanActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Returns fgList entries by position and reports zero pages while fgList is null.
	 */
	class MainAdapter extends FragmentPagerAdapter {
		public MainAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int arg0) {
			return fgList != null ? fgList.get(arg0) : null;
		}

		@Override
		public int getCount() {
			return fgList != null ? fgList.size() : 0;
		}

	}
}
