/*
 * Shows an order screen with four FragmentOrder pages in a ViewPager, kept in step with a
 * RadioGroup of four tabs. onCreate loads user info, builds the fragment list and then wires the
 * pager and the tabs. Each fragment gets the inherited stId and its own state value through its
 * arguments. A swipe checks the matching radio button, and a checked button moves the pager, so
 * the two listeners drive each other.
 */
package com.britelio.mtmc.ui.jiedai;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.britelio.mtmc.R;
import com.britelio.mtmc.base.BaseActivity;
import com.britelio.mtmc.fragment.FragmentOrder;

import java.util.ArrayList;

public class MenDingdanActivity extends BaseActivity implements OnClickListener {
	private ArrayList<Fragment> fgList;
	private MainAdapter mAdapter;
	private RadioGroup rg;
	private ViewPager vp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_j_men_dingdan);
		// Runs before initData, which copies the inherited stId into every fragment's arguments.
		getCurrentUserInfo(true);
		initData();
		initView();
		// Checking rb_qbdd first moves the pager to page 2 through the check listener. The next
		// line then selects page 0, whose page listener checks rb_sgz, so the screen opens on page
		// 0 with rb_sgz checked.
		rg.check(R.id.rb_qbdd);
		vp.setCurrentItem(0);
	}

	/**
	 * Pager positions follow the add order at the end, not the creation order: state 9 at 0, 7 at
	 * 1, 0 at 2 and 6 at 3. This must run before initView, because the adapter reads fgList for
	 * its count and items.
	 */
	private void initData() {
		fgList = new ArrayList<Fragment>();
		Fragment fgdpg = new FragmentOrder();
		Bundle mBundle0 = new Bundle();
		mBundle0.putInt("stId", stId);
		mBundle0.putInt("state", 9);
		fgdpg.setArguments(mBundle0);

		Fragment fgsgz = new FragmentOrder();
		Bundle mBundle = new Bundle();
		mBundle.putInt("stId", stId);
		mBundle.putInt("state", 7);
		fgsgz.setArguments(mBundle);

		Fragment fgdjs = new FragmentOrder();
		Bundle mBundle1 = new Bundle();
		mBundle1.putInt("stId", stId);
		mBundle1.putInt("state", 0);
		fgdjs.setArguments(mBundle1);

		Fragment fgqbdd = new FragmentOrder();
		Bundle mBundle2 = new Bundle();
		mBundle2.putInt("stId", stId);
		mBundle2.putInt("state", 6);
		fgqbdd.setArguments(mBundle2);

		fgList.add(fgdpg);
		fgList.add(fgsgz);
		fgList.add(fgdjs);
		fgList.add(fgqbdd);
	}

	private void initView() {
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText("订单管理");
		ivReturn = (ImageView) findViewById(R.id.iv_return);
		ivReturn.setOnClickListener(this);
		tvRightBtn = (TextView) findViewById(R.id.tv_right_button);
		tvRightBtn.setVisibility(View.GONE);

		rg = (RadioGroup) findViewById(R.id.radiogroup);
		vp = (ViewPager) findViewById(R.id.vpager);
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
				// Maps page position to tab. The check fires onCheckedChanged, which asks for the
				// page already showing, so the two listeners do not loop.
				switch (arg0) {
				case 0:
					rg.check(R.id.rb_sgz);
					break;
				case 1:
					rg.check(R.id.rb_djs);
					break;
				case 2:
					rg.check(R.id.rb_qbdd);
					break;
				case 3:
					rg.check(R.id.rb_ckpl);
					break;
				default:
					break;
				}
			}
		});

		rg.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Inverse of the page mapping above. An unknown id leaves the page where it is.
				switch (checkedId) {
				case R.id.rb_sgz:
					vp.setCurrentItem(0);
					break;
				case R.id.rb_djs:
					vp.setCurrentItem(1);
					break;
				case R.id.rb_qbdd:
					vp.setCurrentItem(2);
					break;
				case R.id.rb_ckpl:
					vp.setCurrentItem(3);
					break;
				default:
					break;
				}

			}
		});

	}

	@Override
	public void onClick(View v) {
		// Only the return arrow is handled, and it closes the screen. Other clicks are ignored.
		switch (v.getId()) {
		case R.id.iv_return:
			this.finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Serves pages straight from fgList by position. While fgList is null it reports zero pages,
	 * so getItem is never asked for one.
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
