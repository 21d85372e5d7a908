/*
 * Shows a bar chart of customer growth per date over a chosen date range. At creation it binds the
 * views, fills the range from the start of the week to the end of today, and draws an empty chart.
 * It then validates the range and posts it to the server. A successful reply with request type 0
 * refills the shared xValues and yValues lists in place, and setData rebuilds the chart from them.
 * initView must run before initData, because initData reads the two date fields that initView
 * fills.
 */
package com.britelio.mtmc.ui.caiwu;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.britelio.mtmc.R;
import com.britelio.mtmc.base.AppUrl;
import com.britelio.mtmc.base.BaseActivity;
import com.britelio.mtmc.utils.BaseUtils;
import com.britelio.mtmc.utils.DataRequest;
import com.britelio.mtmc.utils.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *  客户增长分析
 */
public class KhzzActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ivReturn;
    private TextView tvStartTime, tvEndTime;
    private Button btChaxun;

    /**
     * Dates are held by index. The bar at x position i takes its label from position i here, and
     * the axis formatter receives this same list.
     */
    private ArrayList<String> xValues = new ArrayList<>();
    /**
     * The list is cleared and refilled on each successful reply rather than replaced, so the
     * formatter and the data set always see one list.
     */
    private ArrayList<BarEntry> yValues = new ArrayList<>();
    private BarChart barChart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_khzz);
        // The date fields must be filled by initView before initData reads them on the next line.
        getCurrentUserInfo(true);
        initView();
        initData();
    }

    private void initData() {
        String startTime = tvStartTime.getText().toString();
        String endTime = tvEndTime.getText().toString();
        String curTime = BaseUtils.dateUtile(new Date().getTime());
        // java.sql.Date.valueOf accepts only yyyy-[m]m-[d]d text and throws
        // IllegalArgumentException for anything else. after() is strict, so a start date equal to
        // the end date or to today passes.
        if (java.sql.Date.valueOf(startTime).after(java.sql.Date.valueOf(endTime))) {
            showMsg(this, "起始日期不能大于结束日期!");
        } else if (java.sql.Date.valueOf(startTime).after(java.sql.Date.valueOf(curTime))) {
            showMsg(this, "开始日期不能大于当前日期!");
        } else if (java.sql.Date.valueOf(endTime).after(java.sql.Date.valueOf(curTime))) {
            showMsg(this, "结束日期不能大于当前日期!");
        } else {
            Map<String, String> mParams = new HashMap<>();
            mParams.put("stId", String.valueOf(stId));
            mParams.put("sTime", startTime);
            mParams.put("eTime", endTime);
            // Request type 0 tags this call so that onCompleteSucess can route the reply to the
            // chart branch.
            DataRequest.formRequest(this, AppUrl.KHZZ_FENXI, mParams, 0);
        }
    }

    /**
     *  控件绑定
     */
    private void initView() {
        btChaxun = (Button) findViewById(R.id.bt_chaxun);
        btChaxun.setOnClickListener(this);

        tvStartTime = (TextView) findViewById(R.id.tv_start_time);
        tvEndTime = (TextView) findViewById(R.id.tv_end_time);
        ivReturn = (ImageView) findViewById(R.id.iv_return);

        tvStartTime.setOnClickListener(this);
        tvEndTime.setOnClickListener(this);
        ivReturn.setOnClickListener(this);

        Date startDate = DateUtils.getBeginDayOfWeek();
        Date endDate = DateUtils.getDayEnd();
        tvStartTime.setText(BaseUtils.showData(startDate));
        tvEndTime.setText(BaseUtils.showData(endDate));

        barChart = (BarChart) findViewById(R.id.barChart);
        barChart.setDrawGridBackground(true);
        // 禁止屏幕滑动
        barChart.setTouchEnabled(false);
        barChart.setDragEnabled(true);
        barChart.setScaleEnabled(true);
        // 最多显示数值的数量
        barChart.setMaxVisibleValueCount(12);
        barChart.setDrawValueAboveBar(true);
        barChart.setDrawBarShadow(false);
        barChart.setPinchZoom(false);
        barChart.setDrawGridBackground(false);

        // 设置图表描述
        Description des = new Description();
        des.setText("日期/人");
        barChart.setDescription(des);
        barChart.getAxisLeft().setEnabled(true); // 启用左坐标轴
        barChart.getAxisRight().setEnabled(false); // 禁用右坐标轴

        barChart.setNoDataText("数据为空");

        // 配置图例
        Legend l = barChart.getLegend();
            /* 设置图例在底部 */
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
            /* 底部横向显示  */
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setForm(Legend.LegendForm.SQUARE);
        l.setFormSize(9f);
        l.setTextSize(11f);
        l.setXEntrySpace(4f);
        l.setEnabled(true);

        // The lists are still empty at this point, so the chart first shows the no-data text until
        // a reply arrives.
        setData();
    }

    /**
     *  控件点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 点击此处,并选择日期
            case R.id.tv_start_time:
                BaseUtils.choiceDate(this, "选择开始时间", tvStartTime);
                break;
            case R.id.tv_end_time:
                BaseUtils.choiceDate(this, "选择结束时间", tvEndTime);
                break;
            // 进行查询操作
            case R.id.bt_chaxun:
                // Query re-reads both date fields and repeats the full validation before sending a
                // new request.
                initData();
                break;
            // 关闭当前界面
            case R.id.iv_return:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     *  数据请求回调接口
     */
    @Override
    public void onCompleteSucess(JSONObject result, int requestType) {
        super.onCompleteSucess(result, requestType);
        switch (requestType) {
            case 0:
                try {
                    // Only success == 1 replaces the data. Any other value leaves the chart
                    // showing the previous result.
                    if (result.getInt("success") == 1) {
                        JSONArray jsonArray = result.getJSONArray("List");
                        // Clearing first stops a repeated query from appending to the bars of the
                        // last one.
                        if (xValues.size() != 0) {
                            xValues.clear();
                        }
                        if (yValues.size() != 0) {
                            yValues.clear();
                        }
                        // A missing "date" or "count" key throws JSONException part-way through
                        // the loop. The lists then keep the rows read so far, and setData is not
                        // reached.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject json = jsonArray.getJSONObject(i);
                            String xData = json.getString("date");  //获取此时x坐标上的值xData
                            int yCount = json.getInt("count");      //获取此时y坐标上的值yCount
                            xValues.add(xData); //刻度
                            // Using the row index i as x, and not the date, keeps the bars evenly
                            // spaced at 0, 1, 2 and so on.
                            yValues.add(new BarEntry(i, yCount));       //yValues数据集合
                        }
                        setData();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }

    }

    /**
     * 将表格显示的数据封装到BarData中并设置相关样式，显示
     */
    private void setData() {

        DayAxisValueFormatter xAxisFormatter = new DayAxisValueFormatter(xValues);

        XAxis xAxis = barChart.getXAxis();
        xAxis.setEnabled(true);
        xAxis.setDrawAxisLine(false); // 不绘制坐标线
        xAxis.setDrawGridLines(false);   // 不绘制网格线
        // A granularity of 1 keeps the axis labels on whole indices, so each label lines up with
        // one bar and one xValues entry.
        xAxis.setGranularity(1f); // 显示的最小间隔
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM); // 横坐标标签显示位置,下
        xAxis.setLabelCount(10);  // 绘制的刻度数量
        xAxis.setTextSize(8f);
        xAxis.setValueFormatter(xAxisFormatter);

        //创建一个数据集,并给它一个类型
        BarDataSet set1 = new BarDataSet(yValues, "客户增长");
        set1.setColors(new int[]{Color.parseColor("#B4282B")});
        set1.setDrawValues(true);
        set1.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                // The float is turned straight into text, so a count of 5 is shown as "5.0".
                return "" + value;
            }
        });

        //创建bardata并设置时间柱子的宽度
        ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
        dataSets.add(set1);
        BarData barData = new BarData(dataSets);
        barData.setValueTextSize(10f);
        // Bars sit one unit apart, so a width of 0.9 leaves a gap of 0.1 between neighbouring
        // bars.
        barData.setBarWidth(0.9f);

        // 设置控件中柱状图的宽度，并将其显示出来
        barChart.setFitBars(true);
        // 设置动画效果
        barChart.animateY(1000);
        // setData replaces the chart's whole data object on every call. invalidate then forces a
        // redraw with the new bars.
        barChart.setData(barData);
        barChart.invalidate();
    }

}
