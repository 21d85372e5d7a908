/*
 * Drives an employee report screen: the user picks a date range, and a form request sends that
 * range with the store id. The reply carries a sales list and a service list, shown in two tabs.
 * Preset radio buttons and two date-picker dialogs write dates into the start and end text views.
 * requestData reads those texts back, checks their order against each other and today, then posts
 * the query. onCompleteSucess parses both lists with Gson and hands each one to a callback that
 * the fragments register through the two setters.
 */
package com.britelio.mtmc.ui.caiwu;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.britelio.mtmc.R;
import com.britelio.mtmc.adapter.ViewPagerAdapter;
import com.britelio.mtmc.base.AppUrl;
import com.britelio.mtmc.base.BaseActivity;
import com.britelio.mtmc.bean.BbDetailBean;
import com.britelio.mtmc.fragment.BbDetailFragment;
import com.britelio.mtmc.fragment.BbDetailVFragment;
import com.britelio.mtmc.utils.BaseUtils;
import com.britelio.mtmc.utils.DataRequest;
import com.britelio.mtmc.utils.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YuangongBbActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The text of these views, not the Date fields, is what requestData sends, so whatever is
     * shown is what gets queried.
     */
    public TextView tvStartTime, tvEndTime;

    private RadioGroup rgSelect;

    /**
     * Set by the radio buttons and the picker dialogs; they preset the picker on its next opening
     * but are not read when building a request.
     */
    private Date startDate, endDate;

    private Button btnChaxun;

    private TabLayout tab;

    private ViewPager vp;

    /**
     * Created in onCreate before initView, because initView stores these same list objects in the
     * fragments' argument bundles.
     */
    private ArrayList<BbDetailBean> FwData, XsData;

    private ArrayList<Fragment> mFgData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_c_shishi_data);
        getCurrentUserInfo(true);
        FwData = new ArrayList<>();
        XsData = new ArrayList<>();
        initView();
        initData();
    }

    /**
     * Registers the receiver of the sales list; a later call replaces the earlier receiver.
     */
    public void setCheckBbDataV(CheckBbDataV checkBbDataV1) {
        checkBbDataV = checkBbDataV1;
    }

    public void setCheckBbData(CheckBbData checkBbData1) {
        checkBbData = checkBbData1;
    }

    /**
     * Both receivers are called without a null check in onCompleteSucess, so each must be set
     * before a successful reply arrives.
     */
    private CheckBbData checkBbData;

    private CheckBbDataV checkBbDataV;


    public interface CheckBbData {
        void getbbFwData(ArrayList<BbDetailBean> fwdata);
    }

    public interface CheckBbDataV {
        void getbbXsData(ArrayList<BbDetailBean> Xsdata);
    }

    /**
     * The first query covers today alone, from the start of the day to its end.
     */
    private void initData() {
        startDate = DateUtils.getDayBegin();
        endDate = DateUtils.getDayEnd();
        showDate();
        requestData();
    }


    private void showDate() {
        tvStartTime.setText(BaseUtils.showData(startDate));
        tvEndTime.setText(BaseUtils.showData(endDate));
    }


    private void requestData() {

        // java.sql.Date.valueOf accepts only yyyy-[m]m-[d]d text, so these strings and curTime
        // must be in that form or the call throws IllegalArgumentException.
        String starTime = tvStartTime.getText().toString();
        String endTime = tvEndTime.getText().toString();

        String curTime = BaseUtils.dateUtile(new Date().getTime());//当前日期
        // The checks run in this order and only the first failure is reported; after() is strict,
        // so equal dates, such as a same-day range ending today, pass all three.
        if (java.sql.Date.valueOf(starTime).after(java.sql.Date.valueOf(endTime))) {
            showMsg(this, "起始日期不能大于结束日期!");
        } else if (java.sql.Date.valueOf(starTime).after(java.sql.Date.valueOf(curTime))) {
            showMsg(this, "开始日期不能大于当前日期!");
        } else if (java.sql.Date.valueOf(endTime).after(java.sql.Date.valueOf(curTime))) {
            showMsg(this, "结束日期不能大于当前日期!");
        } else {
            Map<String, String> mParams = new HashMap<>();
            mParams.put("sTime", starTime);
            mParams.put("eTime", endTime);
            mParams.put("stId", String.valueOf(stId));
            // Request type 0 is passed through to onCompleteSucess, which here handles every type
            // the same way.
            showProgressDialog("数据加载中...");
            DataRequest.formRequest(this, AppUrl.YGBB, mParams, 0);
        }
    }


    @Override
    public void onCompleteSucess(JSONObject result, int requestType) {
        super.onCompleteSucess(result, requestType);
        disMissProgressDialog();
        try {
            // Any other success value leaves the fragments' data untouched; a missing key throws
            // JSONException, which is only printed.
            if (result.getInt("success") == 1) {
                JSONArray jXs = result.getJSONArray("xiaoshouList");
                JSONArray jfw = result.getJSONArray("fuwuList");
                Gson gson = new Gson();
                // These locals hide the fields of the same name, so the bundle lists given to the
                // fragments stay as they were and new data reaches the fragments only through the
                // callbacks.
                ArrayList<BbDetailBean> XsData = gson.fromJson(jXs.toString(), new TypeToken<List<BbDetailBean>>() {
                }.getType());
                ArrayList<BbDetailBean> FwData = gson.fromJson(jfw.toString(), new TypeToken<List<BbDetailBean>>() {
                }.getType());
                checkBbData.getbbFwData(FwData);
                checkBbDataV.getbbXsData(XsData);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Logs the whole reply whether or not it succeeded.
        Log.e("TAG", "-------接口返回结果------" + result);
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        setTitle("员工报表");
        ivReturn = (ImageView) findViewById(R.id.iv_return);
        ivReturn.setOnClickListener(this);
        rgSelect = (RadioGroup) findViewById(R.id.rg_select_data);
        rgSelect.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each preset ends at the end of today and reloads at once: rb_yybb_day starts
                // today, rb_yybb_month starts at the beginning of the week, rb_yybb_year at the
                // beginning of the month.
                switch (checkedId) {
                    case R.id.rb_yybb_day:
                        startDate = DateUtils.getDayBegin();
                        endDate = DateUtils.getDayEnd();
                        showDate();
                        requestData();
                        break;
                    case R.id.rb_yybb_month:
                        startDate = DateUtils.getBeginDayOfWeek();
                        endDate = DateUtils.getDayEnd();
                        showDate();
                        requestData();
                        break;
                    case R.id.rb_yybb_year:
                        startDate = DateUtils.getBeginDayOfMonth();
                        endDate = DateUtils.getDayEnd();
                        showDate();
                        requestData();
                        break;
                }
            }
        });
        tvStartTime = (TextView) findViewById(R.id.tv_start_time);
        tvEndTime = (TextView) findViewById(R.id.tv_end_time);
        tvStartTime.setOnClickListener(this);
        tvEndTime.setOnClickListener(this);

        btnChaxun = (Button) findViewById(R.id.bt_yg_chaxun);
        btnChaxun.setOnClickListener(this);

        tab = (TabLayout) findViewById(R.id.tablayout_staff_b_det);
        vp = (ViewPager) findViewById(R.id.vp_staff_b_det);

        // Each fragment gets its list under the key "mData"; the sales fragment takes XsData and
        // the service fragment FwData.
        mFgData = new ArrayList<>();//bundle步骤1
        Bundle bundleFw = new Bundle();
        bundleFw.putSerializable("mData", FwData);
        Bundle bundleXs = new Bundle();
        bundleXs.putSerializable("mData", XsData);

        BbDetailVFragment bbDetailVFragment = new BbDetailVFragment(); //销售页面
        bbDetailVFragment.setArguments(bundleXs);//bundle步骤2

        BbDetailFragment bbDetailFragment = new BbDetailFragment(); //服务页面
        bbDetailFragment.setArguments(bundleFw);

        // The order here must match the title list below: index 0 is the sales page, index 1 the
        // service page.
        mFgData.add(bbDetailVFragment);//bundle步骤3
        mFgData.add(bbDetailFragment);
        tab.setupWithViewPager(vp);
        vp.setAdapter(new ViewPagerAdapter(YuangongBbActivity.this,
                getSupportFragmentManager(), Arrays.asList("销售开单", "服务工单"), mFgData));
        tab.setTabMode(TabLayout.MODE_FIXED);


    }


    /**
     * Shows a date-picker dialog; on confirm it writes the chosen day into textView and, by type,
     * into startDate (0) or endDate (any other value). It does not run a query; the new date is
     * used on the next requestData call.
     */
    public void choiceDates(Context context, String title, Date date, final TextView textView, final int type) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_date, null);
        final DatePicker datePicker = (DatePicker) view.findViewById(R.id.date_picker);

        // With a null date the picker opens on today's date.
        Calendar calendar = Calendar.getInstance();
        if (date != null) {
            calendar.setTime(date);// 有日期的时候显示的是之前的日期
        }
        datePicker.init(
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH),
                new DatePicker.OnDateChangedListener() {

                    @Override
                    public void onDateChanged(DatePicker view, int year,
                                              int monthOfYear, int dayOfMonth) {
                    }
                });
        builder.setView(view);
        builder.setTitle(title);
        builder.setPositiveButton("确  定",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {

                        StringBuffer sb = new StringBuffer();
                        // DatePicker months start at 0, hence +1; month index 2 and day 5 give
                        // "-03-05", which has the zero padding that java.sql.Date.valueOf and the
                        // yyyy-MM-dd parse both accept.
                        sb.append(String.format("%d-%02d-%02d",
                                datePicker.getYear(),
                                datePicker.getMonth() + 1,
                                datePicker.getDayOfMonth()));

                        // The text is set before parsing, so even if the parse fails the shown
                        // date, which is what gets queried, still changes.
                        textView.setText(sb.toString());
                        try {
                            if (type == 0) {
                                startDate = new SimpleDateFormat("yyyy-MM-dd").parse(sb.toString());
                            } else {
                                endDate = new SimpleDateFormat("yyyy-MM-dd").parse(sb.toString());
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        dialog.dismiss();
                    }
                }
        );

        builder.setNegativeButton("取  消",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                    }
                }
        );
        builder.create().show();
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
            case R.id.iv_return:
                finish();
                break;
            // Runs the query with whatever the two text views show at that moment.
            case R.id.bt_yg_chaxun:
                requestData();
                break;
        }
    }
}
