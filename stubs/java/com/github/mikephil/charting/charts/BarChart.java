// Stand-in for MPAndroidChart's BarChart: a plain view that keeps its data and draws plain bars.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

public class BarChart extends View {

    private BarData data;
    private XAxis xAxis = new XAxis();
    private YAxis axisLeft = new YAxis();
    /**
     * The right axis only stores its settings, since onDraw never reads it, while MPAndroidChart
     * draws an enabled right axis and enables it by default.
     */
    private YAxis axisRight = new YAxis();
    private Legend legend = new Legend();
    private Description description = new Description();
    /**
     * Empty by default, so a chart without data shows nothing, while MPAndroidChart's default is a
     * short no-data message.
     */
    private String noDataText = "";
    private int maxVisibleValueCount = 100;
    private boolean drawValueAboveBar = true;
    private boolean fitBars;
    private ViewPortHandler viewPortHandler = new ViewPortHandler();
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // The plain chart takes no gestures and draws no grid, shadow or border, so these settings are not kept.
    public void setTouchEnabled(boolean enabled) {
    }

    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setDrawGridBackground(boolean enabled) {
    }

    public void setDrawBarShadow(boolean enabled) {
    }

    public void setDrawBorders(boolean enabled) {
    }

    public void setMaxVisibleValueCount(int count) {
        this.maxVisibleValueCount = count;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        this.drawValueAboveBar = enabled;
    }

    public void setDescription(Description desc) {
        this.description = desc;
    }

    public void setNoDataText(String text) {
        this.noDataText = text;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setFitBars(boolean enabled) {
        this.fitBars = enabled;
    }

    /** No animation: the bars are simply drawn again at full height. */
    public void animateY(int durationMillis) {
        invalidate();
    }

    public void setData(BarData data) {
        this.data = data;
        invalidate();
    }

    /** Drops the data, so the no-data text shows again. */
    public void clear() {
        setData(null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float d = getResources().getDisplayMetrics().density;
        int entryCount = 0;
        if (data != null) {
            for (IBarDataSet set : data.getDataSets()) {
                entryCount += set.getValues().size();
            }
        }
        if (entryCount == 0) {
            paint.setColor(Color.GRAY);
            paint.setTextSize(12 * d);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        List<IBarDataSet> sets = data.getDataSets();
        float barWidth = data.getBarWidth();

        // Data ranges; the caller's axis limits win over the data.
        float xMin = Float.MAX_VALUE, xMax = -Float.MAX_VALUE, yMax = 0, yMin = 0;
        for (IBarDataSet set : sets) {
            for (BarEntry e : set.getValues()) {
                xMin = Math.min(xMin, e.getX());
                xMax = Math.max(xMax, e.getX());
                yMax = Math.max(yMax, e.getY());
                yMin = Math.min(yMin, e.getY());
            }
        }
        float pad = fitBars ? barWidth / 2f : 0f;
        xMin = xAxis.getAxisMinimum() != null ? xAxis.getAxisMinimum() : xMin - pad;
        xMax = xAxis.getAxisMaximum() != null ? xAxis.getAxisMaximum() : xMax + pad;
        if (axisLeft.getAxisMinimum() != null) {
            yMin = axisLeft.getAxisMinimum();
        }
        if (axisLeft.getAxisMaximum() != null) {
            yMax = axisLeft.getAxisMaximum();
        }
        if (xMax <= xMin) {
            xMax = xMin + 1;
        }
        if (yMax <= yMin) {
            yMax = yMin + 1;
        }

        float valueTextSize = data.getValueTextSize() * d;
        float labelTextSize = xAxis.getTextSize() * d;
        float legendTextSize = legend.getTextSize() * d;
        float left = getPaddingLeft() + 4 * d;
        float right = getWidth() - getPaddingRight() - 4 * d;
        float top = getPaddingTop() + valueTextSize + 4 * d;
        float bottom = getHeight() - getPaddingBottom() - 4 * d;
        if (legend.isEnabled()) {
            bottom -= legendTextSize + 6 * d;
        }
        if (xAxis.isEnabled()) {
            bottom -= labelTextSize + 4 * d;
        }
        float sx = (right - left) / (xMax - xMin);
        float sy = (bottom - top) / (yMax - yMin);
        float zeroY = bottom - (0 - yMin) * sy;

        // Bars, then their values.
        boolean drawValues = entryCount <= maxVisibleValueCount;
        paint.setTextSize(valueTextSize);
        paint.setTextAlign(Paint.Align.CENTER);
        for (int s = 0; s < sets.size(); s++) {
            IBarDataSet set = sets.get(s);
            List<BarEntry> values = set.getValues();
            for (int i = 0; i < values.size(); i++) {
                BarEntry e = values.get(i);
                float l = left + (e.getX() - barWidth / 2f - xMin) * sx;
                float r = left + (e.getX() + barWidth / 2f - xMin) * sx;
                float barTop = bottom - (Math.max(e.getY(), 0) - yMin) * sy;
                float barBottom = Math.min(bottom, zeroY);
                paint.setColor(set.getColor(i));
                canvas.drawRect(l, barTop, r, barBottom, paint);
                if (drawValues && set.isDrawValuesEnabled()) {
                    IValueFormatter f = set.getValueFormatter();
                    String text = f != null ? f.getFormattedValue(e.getY(), e, s, viewPortHandler) : String.valueOf(e.getY());
                    float ty = drawValueAboveBar ? barTop - 2 * d : barTop + valueTextSize + 2 * d;
                    paint.setColor(Color.DKGRAY);
                    canvas.drawText(text, (l + r) / 2f, ty, paint);
                }
            }
        }
        paint.setColor(Color.GRAY);
        canvas.drawLine(left, zeroY, right, zeroY, paint);
        // Only the left axis line is drawn here, with no grid lines or y labels, while
        // MPAndroidChart draws both for an enabled axis by default.
        if (axisLeft.isEnabled()) {
            canvas.drawLine(left, top, left, bottom, paint);
        }

        // One x label under each group of i-th bars, at most the axis's label count of them.
        if (xAxis.isEnabled() && xAxis.getValueFormatter() != null) {
            int n = sets.get(0).getValues().size();
            // Labels sit at the mean x of each group of i-th bars and granularity is ignored,
            // while MPAndroidChart spaces its labels by axis value.
            int step = Math.max(1, (int) Math.ceil(n / (float) Math.max(1, xAxis.getLabelCount())));
            paint.setTextSize(labelTextSize);
            paint.setColor(Color.DKGRAY);
            for (int i = 0; i < n; i += step) {
                float center = 0;
                int count = 0;
                for (IBarDataSet set : sets) {
                    if (i < set.getValues().size()) {
                        center += set.getValues().get(i).getX();
                        count++;
                    }
                }
                center /= count;
                String label = xAxis.getValueFormatter().getFormattedValue(center, xAxis);
                canvas.drawText(label, left + (center - xMin) * sx, bottom + labelTextSize + 2 * d, paint);
            }
        }

        // Description in the top right corner.
        paint.setTextSize(10 * d);
        // MPAndroidChart draws the description in the bottom right by default.
        paint.setTextAlign(Paint.Align.RIGHT);
        paint.setColor(Color.DKGRAY);
        canvas.drawText(description.getText(), right, getPaddingTop() + 10 * d, paint);

        // Legend: a square in each set's colour and its label, in one row at the bottom.
        if (legend.isEnabled()) {
            float form = legend.getFormSize() * d;
            float space = legend.getXEntrySpace() * d;
            paint.setTextSize(legendTextSize);
            paint.setTextAlign(Paint.Align.LEFT);
            float rowWidth = 0;
            for (IBarDataSet set : sets) {
                rowWidth += form + 2 * d + paint.measureText(set.getLabel()) + space;
            }
            float x = legend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.CENTER
                    ? (getWidth() - rowWidth) / 2f : left;
            float y = getHeight() - getPaddingBottom() - 4 * d;
            for (IBarDataSet set : sets) {
                paint.setColor(set.getColor(0));
                canvas.drawRect(x, y - form, x + form, y, paint);
                x += form + 2 * d;
                paint.setColor(Color.DKGRAY);
                canvas.drawText(set.getLabel(), x, y, paint);
                x += paint.measureText(set.getLabel()) + space;
            }
        }
    }
}
