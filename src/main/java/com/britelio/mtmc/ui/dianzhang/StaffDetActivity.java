/*
 * Shows read-only details of the staff member passed under "staff": head image, name, phone,
 * gender, birthday, title, work type, role and ID number, plus up to two ID-card images in a grid.
 * Tapping an image opens a full-screen preview of all the images, starting at the tapped one. The
 * edit button opens YuangongUpdateActivity with the same StaffBean, but only when QxUtils grants
 * the "员工管理"/"编辑员工" permission. The activity registers itself with ActivityUtils when it is
 * created.
 */
package com.britelio.mtmc.ui.dianzhang;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.britelio.mtmc.R;
import com.britelio.mtmc.base.BaseActivity;
import com.britelio.mtmc.bean.StaffBean;
import com.britelio.mtmc.utils.ActivityUtils;
import com.britelio.mtmc.utils.QxUtils;
import com.britelio.mtmc.view.MyGridView;

import java.util.ArrayList;

import me.iwf.photopicker.PhotoPreview;

public class StaffDetActivity extends BaseActivity implements View.OnClickListener {
	private StaffBean userInfo;
	private ImageView ivHeand;// 头像
	private TextView tvSname;// 人员姓名
	private TextView tvSPhone;// 人员电话
	private TextView tvSsex;// 人员性别
	private TextView tvSBirthDay;// 人员生日
	private TextView tvSposition;// 人员职称
	private TextView tvSgongzhong;// 人员工种
	private TextView tvSjuese;// 人员角色
	private TextView tvSid;// 人员身份证号
	private MyGridView gv;// 身份证
	/**
	 * Holds only the non-empty card images, front before back, so its size is 0 to 2. For example,
	 * if only the back image exists, position 0 is the back.
	 */
	private ArrayList<String> mPath;// 身份证图片

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_staff_det);
		ActivityUtils.getInstance().addActivity(this);
		mPath = new ArrayList<>();
		// Must be non-null, because initView reads it without a check.
		userInfo = (StaffBean) getIntent().getSerializableExtra("staff");
		initView();
	}

	private void initView() {
		tvTitle = (TextView) findViewById(R.id.tv_title);
		setTitle("员工预览");
		ivReturn = (ImageView) findViewById(R.id.iv_return);
		ivReturn.setOnClickListener(this);

		tvRightBtn = (TextView) findViewById(R.id.tv_right_button);
		tvRightBtn.setText("编辑");
		tvRightBtn.setOnClickListener(this);

		// 从我的入口进 隐藏右上角的编辑按钮
		if (getIntent().getAction().equals("userstaff")) {
			tvRightBtn.setVisibility(View.GONE);
		}
		ivHeand = (ImageView) findViewById(R.id.iv_review_head);
		tvSname = (TextView) findViewById(R.id.tv_s_name);
		tvSPhone = (TextView) findViewById(R.id.tv_s_phone);
		tvSsex = (TextView) findViewById(R.id.tv_s_sex);
		tvSBirthDay = (TextView) findViewById(R.id.tv_s_shengri);
		tvSposition = (TextView) findViewById(R.id.tv_s_position);
		tvSgongzhong = (TextView) findViewById(R.id.tv_s_gongzhong);
		tvSjuese = (TextView) findViewById(R.id.tv_s_juese);
		tvSid = (TextView) findViewById(R.id.tv_s_idnub);
		gv = (MyGridView) findViewById(R.id.gv_choice_zjh);

		// The head image is loaded only when a URL is present; otherwise the layout's own image
		// remains.
		if (!TextUtils.isEmpty(userInfo.getSteHeadImage())) {
			Glide.with(this).load(userInfo.getSteHeadImage()).centerCrop().thumbnail(0.1f).into(ivHeand);
		}
		tvSname.setText(userInfo.getSteName());
		tvSPhone.setText(userInfo.getSteMobilephone());
		tvSsex.setText(userInfo.getSteGender());
		tvSBirthDay.setText(userInfo.getSteBirthday());
		tvSposition.setText(userInfo.getZcName());
		tvSgongzhong.setText(userInfo.getTypeName());
		tvSjuese.setText(userInfo.getRoleName());
		tvSid.setText(userInfo.getSteIdcardNumber());
		if (!TextUtils.isEmpty(userInfo.getSteIdcardImage())) {
			mPath.add(userInfo.getSteIdcardImage());
		}
		if (!TextUtils.isEmpty(userInfo.getSteIdcardImageback())) {
			mPath.add(userInfo.getSteIdcardImageback());
		}

		// getItem and getItemId return placeholders because the click listener uses only the
		// position.
		gv.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return mPath.size();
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
				View view = getLayoutInflater().inflate(R.layout.gv_chioce_zjz, null);
				ImageView iv = (ImageView) view.findViewById(R.id.item_grida_image);
				// thumbnail(0.1f) shows a tenth-size version first, while the full image loads.
				Glide.with(StaffDetActivity.this).load(mPath.get(position)).centerCrop().thumbnail(0.1f).into(iv);
				return view;
			}
		});

		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The preview has no delete button, so the positions in mPath stay valid.
				PhotoPreview.builder().setPhotos(mPath).setCurrentItem(position).setShowDeleteButton(false).start(StaffDetActivity.this);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_return:// 返回
			finish();
			break;
		case R.id.tv_right_button:// 编辑员工

			// The permission is checked at tap time. The button is still shown to users without
			// the permission, who get a toast instead.
			if (QxUtils.isQx("员工管理", "编辑员工")) {
				Intent intent = new Intent();
				intent.putExtra("staff", userInfo);
				intent.setAction(YuangongUpdateActivity.ST_UPDATE_ACTION);
				intent.setClass(this, YuangongUpdateActivity.class);
				startActivity(intent);
			} else {
				Toast.makeText(this, "你没有该权限", Toast.LENGTH_SHORT).show();
			}

			break;
		default:
			break;
		}
	}

}
