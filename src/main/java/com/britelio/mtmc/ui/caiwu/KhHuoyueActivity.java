/*
 * Shows two landscape reports of how many days customers have gone without visiting a store, one
 * for members and one for visitors, each as a bar chart plus a table. onCreate reads the store id,
 * builds both charts with the same settings in initView, then fires two form requests whose tags 0
 * and 1 select the matching branch in onCompleteSucess. Each branch copies seven JSON arrays from
 * the response into its own map. It then feeds that map to setBarChartData and installs a
 * TableAdapter that reads the same map each time the table asks for a column. Member and visitor
 * data never share a map or list.
 */
package com.britelio.mtmc.ui.caiwu;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.britelio.mtmc.R;
import com.britelio.mtmc.base.AppUrl;
import com.britelio.mtmc.base.BaseActivity;
import com.britelio.mtmc.utils.DataRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import win.smartown.android.library.tableLayout.TableAdapter;
import win.smartown.android.library.tableLayout.TableLayout;

/**
 * Every "Sk"-suffixed field is the visitor twin of the unsuffixed member field, and each pair is
 * filled only by its own response branch.
 */
public class KhHuoyueActivity extends BaseActivity {

    private TableLayout tablayout;
    private TableLayout tablayoutSk;
    private ImageView ivReturn;
    /**
     * Holds the member response arrays under their response keys (XFZE, TOTAL, WDDRS, SVG, WDDZB,
     * DDRS, XFZB); it stays empty until request 0 succeeds.
     */
    private Map<String, JSONArray> arrayListMap;
    private Map<String, JSONArray> arrayListMapSk;
    /**
     * Row headers for the first table column; the eight entries line up by position with the eight
     * cells each data column builds: range label, then WDDRS, DDRS, WDDZB, XFZE, XFZB, SVG, TOTAL.
     */
    String[] index = {"几天未到店", "未到店人数", "到店人数", "未到店人数占比", "消费总额", "消费占比", "消费平均客单价", "合计"};

    /**
     * Store id sent as the "stId" form parameter; 0 when the starting intent carries no such
     * extra.
     */
    int stId = 0;
    private BarChart barChart;
    private BarChart barChartSk;

    /**
     * Bar labels and bar entries for the member chart, appended to by setBarChartData and never
     * cleared here.
     */
    private ArrayList<String> xValues = new ArrayList<>();
    private ArrayList<BarEntry> yValues = new ArrayList<>();

    private ArrayList<String> xValuesSk = new ArrayList<>();
    private ArrayList<BarEntry> yValuesSk = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Requesting landscape while in portrait may make the system recreate the activity, which
        // runs onCreate again; the rest of this method still runs on the current instance.
        if(getResources().getConfiguration().orientation==getResources().getConfiguration().ORIENTATION_PORTRAIT){
            //如果是竖向的话，就设置为横向显示。
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        setContentView(R.layout.activity_kh_huoyue);
        // Read before initData, because the request parameters are built from it.
        stId = getIntent().getIntExtra("stId",0);

        // Both maps must exist before any response arrives, since onCompleteSucess writes into
        // them without checking for null.
        arrayListMap = new HashMap<>();
        arrayListMapSk = new HashMap<>();
        // initView must run before initData so that the chart and table fields are set when a
        // response is handled.
        initView();
        initData();

    }

    /**
     * Sends one parameter map for both requests; the tag 0 marks the member analysis and 1 the
     * visitor analysis, matching the cases in onCompleteSucess.
     */
    private void initData() {
        Map<String, String> mParams = new HashMap<>();
        mParams.put("stId", String.valueOf(stId));
        DataRequest.formRequest(this, AppUrl.HYKH_FENXI, mParams, 0);
        DataRequest.formRequest(this, AppUrl.SKKH_FENXI, mParams, 1);
    }

    @Override
    public void onCompleteSucess(JSONObject result, int requestType) {
        super.onCompleteSucess(result, requestType);
        switch (requestType) {
            case 0:
                try {
                    if (result.getInt("success") == 1) {
                        final JSONArray jXFZE = result.getJSONArray("XFZE");
                        final JSONArray jTOTAL= result.getJSONArray("TOTAL");
                        final JSONArray jWDDRS= result.getJSONArray("WDDRS");
                        final JSONArray jSVG= result.getJSONArray("SVG");
                        final JSONArray jWDDZB= result.getJSONArray("WDDZB");
                        final JSONArray jDDRS= result.getJSONArray("DDRS");
                        final JSONArray jXFZB= result.getJSONArray("XFZB");
                        arrayListMap.put("XFZE",jXFZE);
                        arrayListMap.put("TOTAL",jTOTAL);
                        arrayListMap.put("WDDRS",jWDDRS);
                        arrayListMap.put("SVG",jSVG);
                        arrayListMap.put("WDDZB",jWDDZB);
                        arrayListMap.put("DDRS",jDDRS);
                        arrayListMap.put("XFZB",jXFZB);
                        // The chart is filled before the adapter is set, and both read the same
                        // map; the label text appears as the data set's legend entry.
                        setBarChartData(barChart,arrayListMap,xValues,yValues,"(会员)距今为到店天数");
                        // The adapter reads arrayListMap only when the table asks for data, so it
                        // sees whatever the map holds at that time.
                        tablayout.setAdapter(new TableAdapter() {
                            @Override
                            public int getColumnCount() {
                                // One header column plus one column per WDDRS entry; for example,
                                // five entries give six columns, positions 0 to 5.
                                return arrayListMap.get("WDDRS").length()+1;
                            }

                            @Override
                            public String[] getColumnContent(int position) {

                                ArrayList<String> mValue = new ArrayList<>();
                                if (position == 0) {
                                    mValue.addAll(Arrays.asList(index));
                                } else if (position == 1) {
                                    try {
                                        mValue.add("0-7");
                                        mValue.add(arrayListMap.get("WDDRS").getJSONObject(position - 1).getString("value"));
                                        mValue.add(arrayListMap.get("DDRS").getJSONObject(position - 1).getString("value"));
                                        mValue.add(arrayListMap.get("WDDZB").getJSONObject(position - 1).getString("value"));
                                        mValue.add(arrayListMap.get("XFZE").getJSONObject(position - 1).getString("value"));
                                        mValue.add(arrayListMap.get("XFZB").getJSONObject(position - 1).getString("value"));
                                        mValue.add(arrayListMap.get("SVG").getJSONObject(position - 1).getString("value"));
                                        mValue.add(arrayListMap.get("TOTAL").getJSONObject(position - 1).getString("value"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                } else if (position == 2) {
                                    try {
                                        mValue.add("8-15");
                                        mValue.add(arrayListMap.get("WDDRS").getJSONObject(position - 1).getString("value"));
                                        mValue.add(arrayListMap.get("DDRS").getJSONObject(position - 1).getString("value"));
                                        mValue.add(arrayListMap.get("WDDZB").getJSONObject(position - 1).getString("value"));
                                        mValue.add(arrayListMap.get("XFZE").getJSONObject(position - 1).getString("value"));
                                        mValue.add(arrayListMap.get("XFZB").getJSONObject(position - 1).getString("value"));
                                        mValue.add(arrayListMap.get("SVG").getJSONObject(position - 1).getString("value"));
                                        mValue.add(arrayListMap.get("TOTAL").getJSONObject(position - 1).getString("value"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                } else if (position == 3) {
                                    try {
                                        mValue.add("16-30");
                                        mValue.add(arrayListMap.get("WDDRS").getJSONObject(position - 1).getString("value"));
                                        mValue.add(arrayListMap.get("DDRS").getJSONObject(position - 1).getString("value"));
                                        mValue.add(arrayListMap.get("WDDZB").getJSONObject(position - 1).getString("value"));
                                        mValue.add(arrayListMap.get("XFZE").getJSONObject(position - 1).getString("value"));
                                        mValue.add(arrayListMap.get("XFZB").getJSONObject(position - 1).getString("value"));
                                        mValue.add(arrayListMap.get("SVG").getJSONObject(position - 1).getString("value"));
                                        mValue.add(arrayListMap.get("TOTAL").getJSONObject(position - 1).getString("value"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                } else if (position == 4) {
                                    try {
                                        mValue.add("31-60");
                                        mValue.add(arrayListMap.get("WDDRS").getJSONObject(position - 1).getString("value"));
                                        mValue.add(arrayListMap.get("DDRS").getJSONObject(position - 1).getString("value"));
                                        mValue.add(arrayListMap.get("WDDZB").getJSONObject(position - 1).getString("value"));
                                        mValue.add(arrayListMap.get("XFZE").getJSONObject(position - 1).getString("value"));
                                        mValue.add(arrayListMap.get("XFZB").getJSONObject(position - 1).getString("value"));
                                        mValue.add(arrayListMap.get("SVG").getJSONObject(position - 1).getString("value"));
                                        mValue.add(arrayListMap.get("TOTAL").getJSONObject(position - 1).getString("value"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                } else {
                                    try {
                                        mValue.add("60天以上");
                                        mValue.add(arrayListMap.get("WDDRS").getJSONObject(position - 1).getString("value"));
                                        mValue.add(arrayListMap.get("DDRS").getJSONObject(position - 1).getString("value"));
                                        mValue.add(arrayListMap.get("WDDZB").getJSONObject(position - 1).getString("value"));
                                        mValue.add(arrayListMap.get("XFZE").getJSONObject(position - 1).getString("value"));
                                        mValue.add(arrayListMap.get("XFZB").getJSONObject(position - 1).getString("value"));
                                        mValue.add(arrayListMap.get("SVG").getJSONObject(position - 1).getString("value"));
                                        mValue.add(arrayListMap.get("TOTAL").getJSONObject(position - 1).getString("value"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }

                                // Converts to String[] because the table adapter returns arrays;
                                // the header column has eight cells, and so does each complete
                                // data column.
                                return mValue.toArray(new String[mValue.size()]);
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Same flow as case 0, but fills the visitor map, chart, lists and table.
            case 1:
                try {
                    if (result.getInt("success") == 1) {
                        final JSONArray jXFZE = result.getJSONArray("XFZE");
                        final JSONArray jTOTAL= result.getJSONArray("TOTAL");
                        final JSONArray jWDDRS= result.getJSONArray("WDDRS");
                        final JSONArray jSVG= result.getJSONArray("SVG");
                        final JSONArray jWDDZB= result.getJSONArray("WDDZB");
                        final JSONArray jDDRS= result.getJSONArray("DDRS");
                        final JSONArray jXFZB= result.getJSONArray("XFZB");
                        arrayListMapSk.put("XFZE",jXFZE);
                        arrayListMapSk.put("TOTAL",jTOTAL);
                        arrayListMapSk.put("WDDRS",jWDDRS);
                        arrayListMapSk.put("SVG",jSVG);
                        arrayListMapSk.put("WDDZB",jWDDZB);
                        arrayListMapSk.put("DDRS",jDDRS);
                        arrayListMapSk.put("XFZB",jXFZB);
                        setBarChartData(barChartSk,arrayListMapSk,xValuesSk,yValuesSk,"(游客)距今为到店天数");
                        tablayoutSk.setAdapter(new TableAdapter() {
                            @Override
                            public int getColumnCount() {
                                // Counts columns from the visitor WDDRS array only; the other six
                                // visitor arrays are assumed to be at least as long.
                                return arrayListMapSk.get("WDDRS").length()+1;
                            }

                            @Override
                            public String[] getColumnContent(int position) {

                                ArrayList<String> mValue = new ArrayList<>();
                                if (position == 0) {
                                    mValue.addAll(Arrays.asList(index));
                                } else if (position == 1) {
                                    try {
                                        mValue.add("0-7");
                                        mValue.add(arrayListMapSk.get("WDDRS").getJSONObject(position - 1).getString("value"));
                                        mValue.add(arrayListMapSk.get("DDRS").getJSONObject(position - 1).getString("value"));
                                        mValue.add(arrayListMapSk.get("WDDZB").getJSONObject(position - 1).getString("value"));
                                        mValue.add(arrayListMapSk.get("XFZE").getJSONObject(position - 1).getString("value"));
                                        mValue.add(arrayListMapSk.get("XFZB").getJSONObject(position - 1).getString("value"));
                                        mValue.add(arrayListMapSk.get("SVG").getJSONObject(position - 1).getString("value"));
                                        mValue.add(arrayListMapSk.get("TOTAL").getJSONObject(position - 1).getString("value"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                } else if (position == 2) {
                                    try {
                                        mValue.add("8-15");
                                        mValue.add(arrayListMapSk.get("WDDRS").getJSONObject(position - 1).getString("value"));
                                        mValue.add(arrayListMapSk.get("DDRS").getJSONObject(position - 1).getString("value"));
                                        mValue.add(arrayListMapSk.get("WDDZB").getJSONObject(position - 1).getString("value"));
                                        mValue.add(arrayListMapSk.get("XFZE").getJSONObject(position - 1).getString("value"));
                                        mValue.add(arrayListMapSk.get("XFZB").getJSONObject(position - 1).getString("value"));
                                        mValue.add(arrayListMapSk.get("SVG").getJSONObject(position - 1).getString("value"));
                                        mValue.add(arrayListMapSk.get("TOTAL").getJSONObject(position - 1).getString("value"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                } else if (position == 3) {
                                    try {
                                        mValue.add("16-30");
                                        mValue.add(arrayListMapSk.get("WDDRS").getJSONObject(position - 1).getString("value"));
                                        mValue.add(arrayListMapSk.get("DDRS").getJSONObject(position - 1).getString("value"));
                                        mValue.add(arrayListMapSk.get("WDDZB").getJSONObject(position - 1).getString("value"));
                                        mValue.add(arrayListMapSk.get("XFZE").getJSONObject(position - 1).getString("value"));
                                        mValue.add(arrayListMapSk.get("XFZB").getJSONObject(position - 1).getString("value"));
                                        mValue.add(arrayListMapSk.get("SVG").getJSONObject(position - 1).getString("value"));
                                        mValue.add(arrayListMapSk.get("TOTAL").getJSONObject(position - 1).getString("value"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                } else if (position == 4) {
                                    try {
                                        mValue.add("31-60");
                                        mValue.add(arrayListMapSk.get("WDDRS").getJSONObject(position - 1).getString("value"));
                                        mValue.add(arrayListMapSk.get("DDRS").getJSONObject(position - 1).getString("value"));
                                        mValue.add(arrayListMapSk.get("WDDZB").getJSONObject(position - 1).getString("value"));
                                        mValue.add(arrayListMapSk.get("XFZE").getJSONObject(position - 1).getString("value"));
                                        mValue.add(arrayListMapSk.get("XFZB").getJSONObject(position - 1).getString("value"));
                                        mValue.add(arrayListMapSk.get("SVG").getJSONObject(position - 1).getString("value"));
                                        mValue.add(arrayListMapSk.get("TOTAL").getJSONObject(position - 1).getString("value"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                } else {
                                    try {
                                        mValue.add("60天以上");
                                        mValue.add(arrayListMapSk.get("WDDRS").getJSONObject(position - 1).getString("value"));
                                        mValue.add(arrayListMapSk.get("DDRS").getJSONObject(position - 1).getString("value"));
                                        mValue.add(arrayListMapSk.get("WDDZB").getJSONObject(position - 1).getString("value"));
                                        mValue.add(arrayListMapSk.get("XFZE").getJSONObject(position - 1).getString("value"));
                                        mValue.add(arrayListMapSk.get("XFZB").getJSONObject(position - 1).getString("value"));
                                        mValue.add(arrayListMapSk.get("SVG").getJSONObject(position - 1).getString("value"));
                                        mValue.add(arrayListMapSk.get("TOTAL").getJSONObject(position - 1).getString("value"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }

                                // A data column cut short by a JSONException comes back with fewer
                                // than eight cells.
                                return mValue.toArray(new String[mValue.size()]);
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

        }
    }

    /**
     * Builds bars only from the WDDRS array: each element's "day" becomes an x label and its
     * integer "value" a bar at x = i. For [{day:"0-7",value:12},{day:"8-15",value:5}], xValues
     * becomes ["0-7","8-15"] and yValues gets (0,12) and (1,5). The parameters shadow the fields
     * of the same names, so the caller chooses whether the member or the visitor lists are filled.
     */
    private void setBarChartData(BarChart barChart, Map<String, JSONArray> arrayListMap, ArrayList<String> xValues, ArrayList<BarEntry> yValues, String laber) {
        JSONArray json = arrayListMap.get("WDDRS");
        for (int i = 0; i < json.length(); i++) {
            try {
                JSONObject jBar = json.getJSONObject(i);
                String xValue = jBar.getString("day");
                // getInt fails for a value that cannot be read as a number; that element is
                // skipped, but later elements still use their own index i, which leaves a gap in
                // x.
                int yValue = jBar.getInt("value");
                xValues.add(xValue);
                yValues.add(new BarEntry(i,yValue));
                // Runs on every pass, so the axis and the data set are rebuilt with all entries
                // gathered so far; the chart state after the final pass is what stays on screen.
                initXValues(barChart, xValues);
                setDatas(barChart,yValues,laber);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Looks up the views and applies identical settings to both charts. The member settings come
     * first, and the visitor chart reuses the same Description object.
     */
    private void initView() {
        tablayout = (TableLayout) findViewById(R.id.main_table);
        tablayoutSk = (TableLayout) findViewById(R.id.main_table_sk);
        ivReturn = (ImageView) findViewById(R.id.iv_return);
        // The return icon simply closes this screen.
        ivReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        barChart = (BarChart) findViewById(R.id.barChart);
        barChart.setDrawGridBackground(true);
        // With touch turned off, the drag, scale and pinch settings below have no user gesture to
        // act on.
        barChart.setTouchEnabled(false);
        barChart.setDragEnabled(true);
        barChart.setScaleEnabled(true);
        // The chart draws value labels only while fewer than this many entries are visible, so all
        // bars of a short response show their numbers.
        barChart.setMaxVisibleValueCount(20);
        barChart.setDrawValueAboveBar(true);
        barChart.setDrawBarShadow(false);
        barChart.setPinchZoom(false);
        barChart.setDrawGridBackground(false);

        // The text "天数/人" (days/people) names the units of the chart; the same instance is passed
        // to the visitor chart below.
        Description des = new Description();
        des.setText("天数/人");
        barChart.setDescription(des);

        barChart.getAxisLeft().setEnabled(true);
        // Only the left y axis shows counts; the right axis is hidden so the scale is not drawn
        // twice.
        barChart.getAxisRight().setEnabled(false);

        // Shown until setData is called, which covers a failed or unsuccessful response.
        barChart.setNoDataText("数据为空");
        // The legend sits below the chart, centred and horizontal. It shows the data set's label
        // passed to setDatas, such as "(会员)距今为到店天数".
        Legend l = barChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setForm(Legend.LegendForm.SQUARE);
        l.setFormSize(9f);
        l.setTextSize(11f);
        l.setXEntrySpace(4f);
        l.setEnabled(true);



        // Visitor chart settings mirror the member chart's exactly, so a change to one usually
        // needs the same change to the other.
        barChartSk = (BarChart) findViewById(R.id.barChart_sk);
        barChartSk.setDrawGridBackground(true);
        barChartSk.setTouchEnabled(false);
        barChartSk.setDragEnabled(true);
        barChartSk.setScaleEnabled(true);
        barChartSk.setMaxVisibleValueCount(20);
        barChartSk.setDrawValueAboveBar(true);
        barChartSk.setDrawBarShadow(false);
        barChartSk.setPinchZoom(false);
        barChartSk.setDrawGridBackground(false);

        barChartSk.setDescription(des);

        barChartSk.getAxisLeft().setEnabled(true);
        barChartSk.getAxisRight().setEnabled(false);

        barChartSk.setNoDataText("数据为空");
        Legend lSk = barChartSk.getLegend();
        lSk.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        lSk.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        lSk.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        lSk.setDrawInside(false);
        lSk.setForm(Legend.LegendForm.SQUARE);
        lSk.setFormSize(9f);
        lSk.setTextSize(11f);
        lSk.setXEntrySpace(4f);
        lSk.setEnabled(true);


    }

    /**
     * Configures the x axis for the given chart and attaches a DayAxisValueFormatter built from
     * the label list. The list is handed over by reference, so labels added later on the same list
     * are included.
     */
    private void initXValues(BarChart barChart, ArrayList<String> xValues) {
        XAxis xAxis = barChart.getXAxis();
        xAxis.setEnabled(true);
        xAxis.setDrawAxisLine(false);
        xAxis.setDrawGridLines(false);
        // A granularity of 1 keeps axis labels on whole x values, which are the indices
        // setBarChartData gives each bar.
        xAxis.setGranularity(1f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Asks for up to ten labels along the axis; a typical response with five ranges needs only
        // five.
        xAxis.setLabelCount(10);
        xAxis.setTextSize(8f);
        IAxisValueFormatter xAxisFormatter = new DayAxisValueFormatter(xValues);
        xAxis.setValueFormatter(xAxisFormatter);
    }
    /**
     * Wraps all current entries in a new data set and replaces the chart's data. Because
     * setBarChartData calls this once per element, each call discards the previous BarData.
     */
    private void setDatas(BarChart barChart, ArrayList<BarEntry> yValues,String laber) {
        BarDataSet barDataSet = new BarDataSet(yValues, laber);
        // One colour in the array, so every bar uses the same red.
        barDataSet.setColors(new int[]{Color.parseColor("#B4282B")});
        barDataSet.setDrawValues(true);
        barDataSet.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                // Prints the float as Java renders it, so a bar of 12 is labelled "12.0".
                return value + "";
            }
        });
        BarData barData = new BarData(barDataSet);
        barData.setValueTextSize(10f);
        // With bars one x unit apart, a width of 0.9 leaves a 0.1 gap between neighbours.
        barData.setBarWidth(0.9f);
        // Pads the x range by half a bar width on each side, so the first and last bars are not
        // clipped at the edges.
        barChart.setFitBars(true);
        // Bars grow upward over 1000 ms; the animation restarts on every call, including each pass
        // of the setBarChartData loop.
        barChart.animateY(1000);
        // Setting the data last makes the chart redraw with the formatter, width and colour
        // already in place.
        barChart.setData(barData);
    }
}
