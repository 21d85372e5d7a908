/*
 * Shows a grouped bar chart of four daily counts (入库, 消耗, 盘库增加, 盘库减少) for one goods item over a
 * date range. onCreate builds the views and chart, then requests the goods list as request type 3.
 * When that list arrives, the first goods is selected and the analysis is requested as type 0 with
 * the default range. The date text views hold the range that initData checks and sends, while
 * goodsId holds the selected goods. Responses reach onCompleteSucess keyed by request type, and
 * type 0 refills the label and entry lists that setData turns into the chart.
 */
package com.britelio.mtmc.ui.caiwu;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.britelio.mtmc.R;
import com.britelio.mtmc.base.AppUrl;
import com.britelio.mtmc.base.BaseActivity;
import com.britelio.mtmc.base.ChoiceGoodsBean;
import com.britelio.mtmc.utils.BaseUtils;
import com.britelio.mtmc.utils.DataRequest;
import com.britelio.mtmc.utils.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 物料分析
 */
public class WlFenxiActivity extends BaseActivity implements View.OnClickListener {
    private BarChart mBarChart;
    private YAxis leftAxis;
    private YAxis rightAxis;
    private XAxis xAxis;
    private Button btnChaxun;
    private TextView tvStartTime, tvEndTime,tvChoiceSp;

    /**
     * Used only to seed the date picker dialogs and updated when a date is confirmed; the query
     * itself reads the text views, not these fields.
     */
    private Date startDate, endDate;
    /**
     * Filled by the type-3 response and read by position in CgAdapter and the list click handler,
     * so list positions and indices here stay the same.
     */
    private ArrayList<ChoiceGoodsBean> goodsDatas;
    /**
     * -1 means no goods chosen yet; initData refuses to query while it holds -1.
     */
    private int goodsId=-1;

    /**
     * One label per day, at the same index as the x value of the matching BarEntry in each of the
     * four series.
     */
    private ArrayList<String> xValues = new ArrayList<>();

    /**
     * The four series below stay index-aligned: entry i of each belongs to day i.
     */
    private ArrayList<BarEntry> yValues = new ArrayList<>();
    private ArrayList<BarEntry> yValues1 = new ArrayList<>();
    private ArrayList<BarEntry> yValues2 = new ArrayList<>();
    private ArrayList<BarEntry> yValues3 = new ArrayList<>();

    /**
     * Upper bound on the number of x-axis labels; shorter ranges get one label per day.
     */
    int xCount = 5;

    private CgAdapter cgAdapter;
    ListView lvGoods;
    /**
     * Built once in initView and reused each time choiceGoods shows it.
     */
    Dialog dialog;
    View view;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        goodsDatas = new ArrayList<>();
        setContentView(R.layout.activity_wl_fenxi);
        getCurrentUserInfo(true);
        initView();
        barChartSet();
        // Called last because its response can run initData and setData, which read the text views
        // and axes set up by the two calls above.
        initGoods();
    }




    /*
        获取全部
     */
    private void initGoods() {
        Map<String, String> mParams = new HashMap<>();
        // stId comes from BaseActivity; request type 3 routes the reply to the goods-list branch
        // of onCompleteSucess.
        mParams.put("stId", String.valueOf(stId));
        DataRequest.formRequest(this, AppUrl.GET_ALL_GOODS, mParams, 3);
    }

    private void initView() {
        tvTitle=(TextView)findViewById(R.id.tv_title);
        tvTitle.setText("物料分析");
        ivReturn=(ImageView)findViewById(R.id.iv_return);
        ivReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tvStartTime = (TextView) findViewById(R.id.tv_start_time);
        tvEndTime = (TextView) findViewById(R.id.tv_end_time);
        tvStartTime.setOnClickListener(this);
        tvEndTime.setOnClickListener(this);

        btnChaxun = (Button) findViewById(R.id.bt_yg_chaxun);
        btnChaxun.setOnClickListener(this);


        // These dates also seed the two text views, and that text is what initData validates and
        // sends.
        startDate = DateUtils.getBeginDayOfWeek();
        endDate = DateUtils.getDayEnd();

        tvStartTime.setText(BaseUtils.showData(startDate));
        tvEndTime.setText(BaseUtils.showData(endDate));

        tvChoiceSp=(TextView)findViewById(R.id.tv_choice_goods);
        tvChoiceSp.setOnClickListener(this);

        cgAdapter=new CgAdapter();
        dialog=new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        view=LayoutInflater.from(this).inflate(R.layout.dialog_ywlx,null);
        lvGoods=(ListView)view.findViewById(R.id.lv_select_ywlx);
        lvGoods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The adapter maps row position directly to a goodsDatas index, so i picks the
                // same goods that the row displays.
                goodsId=goodsDatas.get(i).getGoodsId();
                tvChoiceSp.setText(goodsDatas.get(i).getGoodsName());
                if(dialog.isShowing()){
                    dialog.dismiss();
                }
            }
        });
        // The adapter reads goodsDatas on each call, so goods added later appear once the list is
        // redrawn.
        lvGoods.setAdapter(cgAdapter);
        dialog.setContentView(view);
    }

    private void barChartSet() {
        // Cached axis references are used later by setData and setXAxis, so this must run before
        // any data arrives.
        mBarChart = (BarChart) findViewById(R.id.barchart);
        leftAxis = mBarChart.getAxisLeft();
        rightAxis = mBarChart.getAxisRight();
        xAxis = mBarChart.getXAxis();

        mBarChart.setBackgroundColor(Color.WHITE);//设置显示图表的背景颜色
        mBarChart.setDrawGridBackground(false);//设置背景是否显示网格线
        mBarChart.setTouchEnabled(true);//整个图标触摸可以点击
        mBarChart.setDragEnabled(true);// 可拖曳
        mBarChart.setScaleEnabled(true);// 可缩放
        mBarChart.setDrawValueAboveBar(true);//条柱上显示对应y轴的值
        mBarChart.setDrawBarShadow(false);//描绘柱状图的影子
        mBarChart.setDrawBorders(false);
        mBarChart.setPinchZoom(false);
        mBarChart.setDrawGridBackground(false);

        Description des=new Description();
        des.setText("日期");
        mBarChart.setDescription(des);
        //      关于描述的一些设置 ：允许的设置有（setEnabled，setText，setTextColor，setTextSize，setTypeface，setXOffset，setYOffset，setPosition，setTextAlign）
        mBarChart.setNoDataText("数据为空");

        //      设置图标中的一些属性。通过得到他们右下角的属性
        //      允许的设置有（setEnabled，setTextSize，setTextColor，setForm，setFormSize，setFormLineWidth，setFormLineDashEffect，setXEntrySpace，setYEntrySpace，setFormToTextSpace）
        Legend l = mBarChart.getLegend();
        //      允许的设置有（setHorizontalAlignment，setVerticalAlignment，setOrientation，setDrawInside，setTypeface，setTextColor，setTextSize）
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setForm(Legend.LegendForm.SQUARE);
        l.setFormSize(9f);
        l.setTextSize(11f);
        l.setXEntrySpace(4f);
        l.setEnabled(true);

        //      轴的设置，//保证从Y轴开始，不能与左侧的值重合
        //      MPAndroidChart 中将展示在chart中的一些标签都归到Axis（轴）这个分类，所以格网与左右两侧的标签也都属于轴的一部分
        //      其中左侧与右侧的轴使用YAxis中的参数控制，上面X轴使用的是XAxis中的参数控制
        //      允许的设置有（setEnabled，setTextSize，setTextColor，setDrawAxisLine，setDrawGridLines，setDrawLabels）
        //      getAxisLeft获得左侧的y轴，这里对左侧y轴进行了设置，允许的设置参见YAxis（下面两个axis同理）
        leftAxis.setEnabled(true);
        rightAxis.setEnabled(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setGranularity(1f);
        xAxis.setEnabled(true);
        xAxis.setDrawAxisLine(false);
        xAxis.setDrawGridLines(false);
        xAxis.setTextSize(8f);
        // Bars start from zero; the right axis is disabled but given the same floor.
        leftAxis.setAxisMinimum(0f);
        rightAxis.setAxisMinimum(0f);
    }

    /**
     * Rebuilds all four datasets from the shared lists on each call, so the lists must already be
     * refilled and aligned.
     */
    private void setData() {
        // DayAxisValueFormatter receives xValues to label the x positions; the chart keeps this
        // formatter until the next call.
        DayAxisValueFormatter xAxisFormatter = new DayAxisValueFormatter(xValues);
        xAxis.setValueFormatter(xAxisFormatter);
        BarDataSet barDataSet = new BarDataSet(yValues, "入库");
        barDataSet.setColor(Color.RED);
        BarDataSet barDataSet1 = new BarDataSet(yValues1, "消耗");
        barDataSet1.setColor(Color.parseColor("#B4282B"));
        BarDataSet barDataSet2 = new BarDataSet(yValues2, "盘库增加");
        barDataSet2.setColor(Color.GREEN);
        BarDataSet barDataSet3 = new BarDataSet(yValues3, "盘库减少");
        barDataSet3.setColor(Color.YELLOW);

        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(barDataSet);
        dataSets.add(barDataSet1);
        dataSets.add(barDataSet2);
        dataSets.add(barDataSet3);

        //以下为设置柱状图的间距
        float groupSpace = 0.12f;
        float barSpace = 0.022f;
        float barWidth = 0.198f;
        BarData barData = new BarData(dataSets);
        barData.setValueTextSize(10);
        barData.setBarWidth(barWidth);
        // Groups start at x 0, so day i occupies the span i to i+1 and the axis range 0 to n set
        // below fits n days exactly.
        barData.groupBars(0f, groupSpace, barSpace);

        mBarChart.setFitBars(true);
        mBarChart.animateY(1000);
        mBarChart.setData(barData);

        // Label count is capped at xCount: 3 days give 3 labels, 12 days give 5, while the axis
        // maximum is always the day count.
        if (xValues.size() < xCount) {
            setXAxis(xValues.size(), 0, xValues.size());
        } else {
            setXAxis(xValues.size(), 0, xCount);
        }
        mBarChart.invalidate();
    }

    public void setXAxis(float max, float min, int labelCount) {
        xAxis.setAxisMaximum(max);
        xAxis.setAxisMinimum(min);
        // force is false, so the chart may place labels at rounded steps rather than exactly
        // labelCount evenly spaced ones.
        xAxis.setLabelCount(labelCount, false);
    }

    /**
     * Validates the range shown in the text views and, if every check passes, requests the
     * analysis as type 0.
     */
    private void initData() {
        String starTime = tvStartTime.getText().toString();
        String endTime = tvEndTime.getText().toString();
        String curTime = BaseUtils.dateUtile(new Date().getTime());
        // java.sql.Date.valueOf only accepts yyyy-[m]m-[d]d text, so both views and curTime must
        // hold dates in that form. after() is strict, so equal start and end dates pass.
        if (java.sql.Date.valueOf(starTime).after(java.sql.Date.valueOf(endTime))) {
            showMsg(this, "起始日期不能大于结束日期!");
        } else if (java.sql.Date.valueOf(starTime).after(java.sql.Date.valueOf(curTime))) {
            showMsg(this, "开始日期不能大于当前日期!");
        } else if (java.sql.Date.valueOf(endTime).after(java.sql.Date.valueOf(curTime))) {
            showMsg(this, "结束日期不能大于当前日期!");
        }  else if (goodsId==-1){
            showMsg(this, "您还没有选择商品~");
        } else {
            Map<String, String> mParams = new HashMap<>();
            mParams.put("sTime", starTime);
            mParams.put("eTime", endTime);
            mParams.put("goodsId", String.valueOf(goodsId));
            // Request type 0 routes the reply to the chart branch of onCompleteSucess.
            DataRequest.formRequest(this, AppUrl.GOODS_FX, mParams, 0);
        }
    }

    @Override
    public void onCompleteSucess(JSONObject result, int requestType) {
        super.onCompleteSucess(result, requestType);
        switch (requestType) {
            case 0:
                try {
                    // Any value other than 1 shows an error and leaves the current chart
                    // unchanged.
                    int state = result.getInt("success");
                    if (state == 1) {
                        JSONArray rkList = result.getJSONArray("rkList");
                        JSONArray xhList = result.getJSONArray("xhList");
                        JSONArray pkzj = result.getJSONArray("pkzj");
                        JSONArray pkjs = result.getJSONArray("pkjs");
                        // Clearing first makes a new query replace the previous days rather than
                        // append to them.
                        xValues.clear();
                        yValues.clear();
                        yValues1.clear();
                        yValues2.clear();
                        yValues3.clear();
                        // rkList sets the day count, and the other three arrays are read at the
                        // same index. A shorter array throws JSONException, which leaves the lists
                        // cleared but only partly refilled, and setData is not called. An empty
                        // rkList skips setData and clears the chart instead.
                        if (rkList.length() != 0) {
                            for (int i = 0; i < rkList.length(); i++) {
                                JSONObject jsonRuku = rkList.getJSONObject(i);
                                JSONObject jsonXiaohao = xhList.getJSONObject(i);
                                JSONObject jsonPkzj =pkzj.getJSONObject(i);
                                JSONObject jsonPkjs =pkjs.getJSONObject(i);

                                // Fills the goods label only when it is empty, as after the
                                // automatic first-goods query, so a name the user picked is kept.
                                if(TextUtils.isEmpty(tvChoiceSp.getText().toString())){
                                    tvChoiceSp.setText(jsonRuku.getString("goods_name"));
                                }

                                xValues.add(jsonRuku.getString("time"));
                                // The x value is the day index i, matching the label at xValues
                                // index i and the group that starts at x i.
                                yValues.add(new BarEntry(i, jsonRuku.getInt("count")));
                                yValues1.add(new BarEntry(i, jsonXiaohao.getInt("count")));
                                yValues2.add(new BarEntry(i, jsonPkzj.getInt("count")));
                                yValues3.add(new BarEntry(i, jsonPkjs.getInt("count")));
                            }
                            setData();
                        } else {
                            mBarChart.clear();
                        }


                    } else {
                        showMsg(this, "获取数据异常");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;

            // The reply nests goods in groups: each item of the outer List holds its own List of
            // goods, which are flattened here in order.
            case 3:
                try {
                    int state = result.getInt("success");
                    if (state == 1) {
                        JSONArray jsonArray = result.getJSONArray("List");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jfson = jsonArray.getJSONObject(i);
                            JSONArray jChild = jfson.getJSONArray("List");
                            for (int j = 0; j < jChild.length(); j++) {
                                JSONObject json = jChild.getJSONObject(j);
                                String goodsName = json.getString("goods_name");
                                // This local goodsId shadows the field; the field is only set at
                                // the first-goods selection below.
                                int goodsId = json.getInt("goods_id");
                                // Entries are appended without clearing, so each reply to this
                                // request adds to goodsDatas.
                                goodsDatas.add(new ChoiceGoodsBean(goodsName, goodsId));

                            }
                            // Selects the first goods and queries at once, so the chart fills
                            // without the user choosing a goods; the label is then filled from the
                            // type-0 reply.
                            if(goodsDatas.size()!=0){
                                goodsId=goodsDatas.get(0).getGoodsId();
                                initData();
                            }

                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_start_time:
                // The last argument selects which Date field the confirm button updates: 0 for
                // startDate, 1 for endDate.
                choiceDates(this, "选择开始时间", startDate, tvStartTime, 0);
                break;
            case R.id.tv_end_time:
                choiceDates(this, "选择结束时间", endDate, tvEndTime, 1);
                break;
            case R.id.tv_choice_goods:
                choiceGoods();
                break;
            case R.id.bt_yg_chaxun:
                // The query button does not reload goods; it re-validates the current text and
                // goodsId.
                initData();
                break;
        }
    }

    /*
    选择商品
     */
    private void choiceGoods() {
        if (dialog != null) {
            dialog.show();
        }


    }

    /**
     * Opens a date picker that starts at date, or at today when date is null, and writes the
     * confirmed day into textView.
     */
    public void choiceDates(Context context, String title, Date date, final TextView textView, final int type) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_date, null);
        DatePicker datePicker = (DatePicker) view.findViewById(R.id.date_picker);
        Calendar calendar = Calendar.getInstance();
        if (date != null) {
            calendar.setTime(date);
        }

        // The change listener is empty; the value is read from the picker only when the positive
        // button is pressed.
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar
                .get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year,
                                      int monthOfYear, int dayOfMonth) {
            }
        });

        builder.setView(view);
        builder.setTitle(title);
        builder.setPositiveButton("确  定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                StringBuffer sb = new StringBuffer();
                // getMonth is zero-based, hence the +1, and %02d pads month and day, so month
                // index 0 with day 5 becomes "-01-05", the form initData parses.
                sb.append(String.format("%d-%02d-%02d", datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth()));
                textView.setText(sb.toString());
                try {
                    if (type == 0) {
                        // Parsed back from the same text so the next dialog opens at the date just
                        // chosen.
                        startDate = new SimpleDateFormat("yyyy-MM-dd").parse(sb.toString());
                    } else {
                        endDate = new SimpleDateFormat("yyyy-MM-dd").parse(sb.toString());
                    }

                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // A cancelled dialog changes neither the text view nor the stored date.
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


    /**
     * Lists goodsDatas for the goods dialog, one row per goods showing only its name.
     */
    public class CgAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return goodsDatas.size();
        }

        @Override
        public Object getItem(int i) {
            return goodsDatas.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row position doubles as the id, which is the index that the click handler reads
            // from goodsDatas.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            View v=LayoutInflater.from(WlFenxiActivity.this).inflate(R.layout.item_select_ywgl,null);
            TextView tvName=(TextView)v.findViewById(R.id.tv_item_ywlx);
            tvName.setText(goodsDatas.get(i).getGoodsName());


            return v;
        }
    }


}
