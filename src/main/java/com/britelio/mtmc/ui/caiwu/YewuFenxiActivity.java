/*
 * Shows a business-analysis screen that asks the server for figures over a chosen date range and
 * hands the parsed result to a registered listener. initData and the radio buttons fill startDate
 * and endDate, and showDate copies them into the two date labels. requestData reads those labels
 * rather than the Date fields, so showDate must run before each requestData. A valid range is
 * posted as a form request, and onCompleteSucess parses the YW array and passes it to the
 * YewuDatas listener set through setYwInterface. Picking a date in the dialog only updates a label
 * and a field; a new request needs the query button.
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
import com.britelio.mtmc.fragment.YwfxYwFragment;
import com.britelio.mtmc.utils.BaseUtils;
import com.britelio.mtmc.utils.DataRequest;
import com.britelio.mtmc.utils.DateUtils;
import com.britelio.mtmc.yybean.YefxYewuBean;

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

public class YewuFenxiActivity extends BaseActivity implements View.OnClickListener{

    private RadioGroup rgSelect;
    private TabLayout tab;
    private ViewPager vp;
    /**
     * Both dates are seeded by initData and changed by the radio buttons or the date dialog.
     * showDate reads them, and the dialog uses them as its starting day.
     */
    private Date endDate;
    private Date startDate;
    /**
     * The text of these labels, not startDate or endDate, is what requestData validates and sends.
     */
    public TextView tvStartTime;
    public TextView tvEndTime;
    private Button btnChaxun;
    private ArrayList<Fragment> mFgData;
    /**
     * Rows parsed from the last successful reply; null until one arrives.
     */
    private ArrayList<YefxYewuBean> ywDatas;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_c_dangri_nub);
        // getCurrentUserInfo runs before initData, whose first request reads the inherited stId.
        getCurrentUserInfo(true);
        // initView must come before initData, since showDate and requestData use the TextViews it
        // looks up.
        initView();
        initData();
    }

    /**
     * 初始化数据
     */
    private void initData(){
        // The default range is the current day, from DateUtils.getDayBegin to getDayEnd, and it is
        // fetched at once.
        startDate = DateUtils.getDayBegin();
        endDate = DateUtils.getDayEnd();
        showDate();
        requestData();
    }
    /**
     * 请求数据
     */
    private void requestData(){

        // The range is read back from the labels, so a date chosen in the dialog still counts even
        // if parsing it into startDate or endDate failed.
        String starTime = tvStartTime.getText().toString();
        String endTime = tvEndTime.getText().toString();

        // Today as text for the upper bound. java.sql.Date.valueOf accepts only yyyy-[m]m-[d]d
        // text, so all three strings must be in that form or it throws IllegalArgumentException.
        String curTime = BaseUtils.dateUtile(new Date().getTime());

        // The checks run in this order and only the first one that fails is shown. after is
        // strict, so a start equal to the end or to today passes; a one-day range of today is
        // sent.
        if (java.sql.Date.valueOf(starTime).after(java.sql.Date.valueOf(endTime))){
            showMsg(YewuFenxiActivity.this,"起始日期不能大于结束日期!");
        }else if (java.sql.Date.valueOf(starTime).after(java.sql.Date.valueOf(curTime))){
            showMsg(YewuFenxiActivity.this,"开始日期不能大于当前日期!");
        }else if (java.sql.Date.valueOf(endTime).after(java.sql.Date.valueOf(curTime))){
            showMsg(YewuFenxiActivity.this,"结束日期不能大于当前日期!");
        }else {

            Map<String,String> mParams = new HashMap<>();
            mParams.put("sTime",starTime);
            mParams.put("eTime",endTime);
            mParams.put("stId",String.valueOf(stId));
            // The progress dialog opened here is closed again in onCompleteSucess.
            showProgressDialog("数据加载中...");
            DataRequest.formRequest(YewuFenxiActivity.this, AppUrl.YEWUFENXI, mParams, 0);

        }


    }

    private void initView(){
        tvTitle = (TextView) findViewById(R.id.tv_title);
        setTitle("业务分析");
        ivReturn = (ImageView) findViewById(R.id.iv_return);
        ivReturn.setOnClickListener(this);
        rgSelect = (RadioGroup) findViewById(R.id.rg_select_data);
        // For every handled button, both dates are set, shown and requested at once, and the end
        // is the end of the current day.
        rgSelect.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                switch (checkedId){
                    // rb_yybb_day gives today only, rb_yybb_month starts at
                    // DateUtils.getBeginDayOfWeek, and rb_yybb_year starts at getBeginDayOfMonth.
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
                    default:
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
        //实例化控件
        tab = (TabLayout) findViewById(R.id.tablayout_staff_b_det);
        vp = (ViewPager) findViewById(R.id.vp_staff_b_det);
        //初始化集合
        mFgData = new ArrayList<>();
        // The bundle is built before any reply arrives, so it carries ywDatas as it stands then.
        // Later results are delivered through the YewuDatas callback instead.
        Bundle bundle1 = new Bundle();
        bundle1.putSerializable("mData",ywDatas);
        //将数据放到对象中
        Fragment xsFragment = new YwfxYwFragment();
        xsFragment.setArguments(bundle1);
        //将对象放到集合中
        mFgData.add(xsFragment);
        //让tablayout和viewpager关联起来
        tab.setupWithViewPager(vp);
        //初始化适配器，并设置适配器
        vp.setAdapter(new ViewPagerAdapter(YewuFenxiActivity.this,getSupportFragmentManager(), Arrays.asList("店内业务"),mFgData));
        //设置TabLayout的模式
        tab.setTabMode(TabLayout.MODE_FIXED);
    }

    @Override
    public void onCompleteSucess(JSONObject result, int requestType) {
        super.onCompleteSucess(result, requestType);
        disMissProgressDialog();
        try {
            // A success value other than 1 leaves ywDatas and the listener untouched. A missing
            // key throws JSONException, which is caught and printed.
            if (result.getInt("success")==1){

                JSONArray jsonArrayYw = result.getJSONArray("YW");
                // The TypeToken gives Gson the element type, so the YW array decodes into
                // YefxYewuBean objects.
                ywDatas = (ArrayList<YefxYewuBean>) new Gson().fromJson(jsonArrayYw.toString(),new TypeToken<List<YefxYewuBean>>(){}.getType());
                // Called without a null check, so setYwInterface must have run before a successful
                // reply.
                ywInterface.getFwData(ywDatas);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This sits after the try block, so the raw reply is logged whether or not parsing
        // succeeded.
        Log.e("TAG","---------业务分析----------"+result);
    }

    private void showDate() {

        // BaseUtils.showData must produce text that java.sql.Date.valueOf accepts, because
        // requestData parses these labels.
        tvStartTime.setText(BaseUtils.showData(startDate));
        tvEndTime.setText(BaseUtils.showData(endDate));

    }

    /**
     * Registers the one receiver of parsed results; a later call replaces the earlier one.
     */
    public void setYwInterface(YewuDatas ywInterface) {
        this.ywInterface = ywInterface;
    }
    private YewuDatas ywInterface;
    public interface YewuDatas{

        void getFwData(ArrayList<YefxYewuBean> datas);
    }



    @Override
    public void onClick(View view) {
        // The date labels open the picker seeded with the matching field. The back icon closes the
        // screen, and the query button runs the validated request again.
        switch (view.getId()){
            case R.id.tv_start_time://开始时间
                choiceDates(YewuFenxiActivity.this,"选择开始时间",startDate,tvStartTime, START_TIME);
                break;
            case R.id.tv_end_time://结束时间
                choiceDates(YewuFenxiActivity.this,"选择结束时间",endDate,tvEndTime, END_TIME);
                break;
            case R.id.iv_return:
                finish();
                break;
            case R.id.bt_yg_chaxun:
                requestData();
                break;
        }
    }

    /**
     * Type codes for choiceDates; any type other than START_TIME updates endDate.
     */
    private final int START_TIME = 0;
    private final int END_TIME = 1;
    /**
     * 选择开始时间和结束时间,格式为yyyy-MM-dd
     */
    public void choiceDates(Context context, String title, Date date, final TextView textView, final int type) {
        // Builds a date-picker dialog that starts on date, or on today when date is null. On
        // confirm it writes yyyy-MM-dd text to textView and parses the same text into startDate or
        // endDate by type.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final View view = LayoutInflater.from(context).inflate(R.layout.dialog_date, null);
        final DatePicker datePicker = (DatePicker) view.findViewById(R.id.date_picker);
        Calendar calendar = Calendar.getInstance();
        if(date != null) {
            calendar.setTime(date);
        }
        // The change listener is empty; the chosen date is read from the picker only when the
        // positive button is pressed.
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

            }
        });
        builder.setView(view);
        builder.setTitle(title);
        builder.setPositiveButton("确  定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                StringBuffer sb = new StringBuffer();
                // DatePicker months are zero-based, hence the +1: picking the 5th of March gives
                // month 2 and day 5, written as -03-05 after the year.
                sb.append(String.format("%d-%02d-%02d", datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth()));
                // The label is set before parsing, so if parse throws, the label changes while the
                // Date field keeps its old value.
                textView.setText(sb.toString());
                try {
                    if (type == START_TIME){

                        startDate = new SimpleDateFormat("yyyy-MM-dd").parse(sb.toString());
                    }else {

                        endDate = new SimpleDateFormat("yyyy-MM-dd").parse(sb.toString());
                    }

                } catch (ParseException e) {
                    e.printStackTrace();
                }
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取  消", new DialogInterface.OnClickListener() {

            @Override

            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();

            }
        });
        builder.create().show();

    }


}
