/*
 * Shows a paged list of write-off records, filtered by a keyword and a start/end date range, and
 * fetched as request type 0. initView fills in the default date range and wires up pull-down
 * refresh, load-more at the last item, the search button and the date pickers. Each of these first
 * resets or advances page, isComplate and isPulltoRefresh, then calls initData, which reads those
 * fields and the inputs straight into the request, so they must be set before that call.
 * onCompleteSucess appends each returned page to mDatas through upDataUi and marks the list
 * complete once a page comes back short.
 */
package com.britelio.mtmc.ui.jiedai;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.britelio.mtmc.R;
import com.britelio.mtmc.adapter.CcHisAdapter;
import com.britelio.mtmc.base.AppUrl;
import com.britelio.mtmc.base.BaseActivity;
import com.britelio.mtmc.bean.CcHexiao;
import com.britelio.mtmc.utils.BaseUtils;
import com.britelio.mtmc.utils.DataRequest;
import com.britelio.mtmc.utils.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description 核销历史页面
 */
public class HexiaohisActivity extends BaseActivity implements
		View.OnClickListener {

	private Button btChaxun;
	private TextView tvStartTime;
	private TextView tvEndTime;
	/**
	 * Only seed the date pickers; the values actually sent are the startTime/endTime strings
	 * below.
	 */
	private Date startDate;
	private Date endDate;
	private EditText etInput;
	private TextView tvHexiaoshu;
	private PullToRefreshListView lvHexiao;
	
	/**
	 * Sent as sTime/eTime; filled from the date text views at start and overwritten by choiceDates
	 * on confirm.
	 */
	private String startTime;
	private String endTime;
	// 当前页码
	private int page = 1;
	// 是否加载完成
	private boolean isComplate = false;
	// 是否刷新
	private boolean isPulltoRefresh = false;
	private ArrayList<CcHexiao> mDatas;
	private CcHisAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hexiaohis);
		getCurrentUserInfo(true);
		mDatas = new ArrayList<CcHexiao>();
		initView();
		initData();
	}

	//获取车核销记录数据
	private void initData() {
		String input = etInput.getText().toString();
		Map<String, String> mParams = new HashMap<String, String>();
		// The page size of 10 must match the size check in onCompleteSucess; changing one without
		// the other breaks end-of-data detection.
		mParams.put("limit", "10");
		mParams.put("page", String.valueOf(page));
		// The key parameter is always present, holding the empty string when the search box is
		// empty.
		if (TextUtils.isEmpty(input)) {
			mParams.put("key", "");
		} else {
			mParams.put("key", input);
		}
		mParams.put("sTime", startTime);
		mParams.put("eTime", endTime);
		mParams.put("stId", String.valueOf(stId));
		// A pull-down refresh shows its own indicator, so the progress dialog is only for the
		// first load, search and load-more.
		if (!isPulltoRefresh) {
			showProgressDialog("加载中...");
		}
		DataRequest.formRequest(this, AppUrl.HEXIAO_HIS, mParams, 0);
	}

	private void initView() {
		btChaxun = (Button) findViewById(R.id.bt_chaxun);
		etInput = (EditText) findViewById(R.id.et_sousuo_tj);
		btChaxun.setOnClickListener(this);
		tvStartTime = (TextView) findViewById(R.id.tv_start_time);
		tvEndTime = (TextView) findViewById(R.id.tv_end_time);
		tvStartTime.setOnClickListener(this);
		tvEndTime.setOnClickListener(this);
		// The default range runs from the first day of the current month to the end of today. The
		// strings to send are read back from the text views, so they match what is displayed.
		startDate = DateUtils.getBeginDayOfMonth();
		endDate = DateUtils.getDayEnd();
		tvStartTime.setText(BaseUtils.showData(startDate));
		tvEndTime.setText(BaseUtils.showData(endDate));
		startTime = tvStartTime.getText().toString();
		endTime = tvEndTime.getText().toString();
		
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText("核销历史");
		ivReturn = (ImageView) findViewById(R.id.iv_return);
		ivReturn.setOnClickListener(this);
		lvHexiao = (PullToRefreshListView) findViewById(R.id.lv_his_hexiao);
		// 下拉刷新
		lvHexiao.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Clearing the list before reloading page 1 makes the refresh replace the rows
				// instead of appending to them.
				if (mDatas.size() != 0) {
					mDatas.clear();
					mAdapter.setmDatas(mDatas);
				}
				isPulltoRefresh = true;
				isComplate = false;
				page = 1;
				initData();
			}
		});

		// 上拉加载
		lvHexiao.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
				// Once a short page has set isComplate, reaching the bottom sends no more
				// requests. The page is advanced before the request and stepped back again if that
				// request fails.
				if (!isComplate) {
					isPulltoRefresh = false;
					page++;
					initData();
				}
			}
		});
		mAdapter = new CcHisAdapter(this, mDatas);
		lvHexiao.setAdapter(mAdapter);
		lvHexiao.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.setClass(HexiaohisActivity.this, HxDetailActivity.class);
				// Positions count the pull-to-refresh header row, so position 1 maps to mDatas
				// index 0.
				intent.putExtra("kqId", mDatas.get(position-1).getKj_id());
				startActivity(intent);
			}
		});
		tvHexiaoshu = (TextView) findViewById(R.id.tv_show_hxs);
		
	}

	@Override
	public void onCompleteSucess(JSONObject result, int requestType) {
		super.onCompleteSucess(result, requestType);
		switch (requestType) {
		case 0:
			// Stops whichever indicator the request started: the refresh header for a pull, or the
			// progress dialog otherwise.
			if (isPulltoRefresh) {
				lvHexiao.onRefreshComplete();
			} else {
				disMissProgressDialog();
			}
			try {
				int state = result.getInt("success");
				lvHexiao.onRefreshComplete();
				if (state == 1) {
					JSONObject json = result.getJSONObject("list");
					JSONArray jarray = json.getJSONArray("data");
					// total is the server's full count, shown regardless of how many rows have
					// been loaded so far.
					int total = json.getInt("total");
					tvHexiaoshu.setText("已核销数："+total);
					Gson gson = new Gson();
					ArrayList<CcHexiao> childDatas = gson.fromJson(jarray.toString(),
							new TypeToken<List<CcHexiao>>() {
							}.getType());
					// With a total of 23, pages 1 and 2 return 10 rows each and page 3 returns 3,
					// so 3 < 10 sets isComplate. With a total of exactly 20, page 3 returns 0 rows
					// and ends the list the same way.
					if (childDatas == null || childDatas.size() < 10) {
						isComplate = true;
						Toast.makeText(this, "数据已加载完~", Toast.LENGTH_SHORT).show();
					}
					upDataUi(childDatas);
				} else {
					Toast.makeText(this, "查询失败", Toast.LENGTH_SHORT).show();
					// On a non-success reply the page is stepped back so the next load-more asks
					// for the same page again.
					page--;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		}
	}

	@Override
	public void onCompleteFailt(JSONObject error) {
		super.onCompleteFailt(error);
		lvHexiao.onRefreshComplete();
	}

	@Override
	public void NetworkError(String error_msg) {
		super.NetworkError(error_msg);
		// A failed load-more gives its page back, so the next scroll asks for it again.
		if (page > 1) {
			page--;
		}
	}

	private void upDataUi(ArrayList<CcHexiao> childDatas) {
		// A null or empty page leaves the list and the adapter untouched.
		if (childDatas == null || childDatas.size() == 0) {
			return;
		}
		mDatas.addAll(childDatas);
		// 更新List列表
		mAdapter.setmDatas(mDatas);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_start_time:
			choiceDates(this, "选择开始时间", startDate, tvStartTime, 0);
			break;
		case R.id.tv_end_time:
			choiceDates(this, "选择结束时间", endDate, tvEndTime, 1);
			break;
		case R.id.bt_chaxun:
			// The search resets paging and clears the rows; the new keyword and dates apply
			// because initData reads the current fields.
			isComplate = false;
			isPulltoRefresh = false;
			page = 1;
			mDatas.clear();
			mAdapter.setmDatas(mDatas);
			initData();
			break;
		case R.id.iv_return:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Opens a date dialog set to date, or to today when date is null. On confirm it writes the
	 * pick into textView and, depending on type, into the start fields (0) or the end fields (any
	 * other value). It does not start a query; the search button has to be pressed.
	 */
	public void choiceDates(Context context, String title, Date date,
			final TextView textView, final int type) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		final View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_date, null);
		final DatePicker datePicker = (DatePicker) view
				.findViewById(R.id.date_picker);
		Calendar calendar = Calendar.getInstance();
		if (date != null) {
			calendar.setTime(date);
		}
		datePicker.init(calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
					// Left empty because the picked value is only read when the confirm button is
					// pressed.
					public void onDateChanged(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
					}
				});
		builder.setView(view);
		builder.setTitle(title);
		builder.setPositiveButton("确  定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				StringBuffer sb = new StringBuffer();
				// DatePicker months are zero-based, so month index 2 and day 5 become "-03-05",
				// which matches the yyyy-MM-dd pattern parsed below.
				sb.append(String.format("%d-%02d-%02d", datePicker.getYear(),
						datePicker.getMonth() + 1, datePicker.getDayOfMonth()));
				textView.setText(sb.toString());
				try {
					if (type == 0) {
						startDate = new SimpleDateFormat("yyyy-MM-dd")
								.parse(sb.toString());
						startTime = sb.toString();
					} else {
						endDate = new SimpleDateFormat("yyyy-MM-dd")
								.parse(sb.toString());
						endTime = sb.toString();
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("取  消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

}
