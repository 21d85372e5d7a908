// Stand-in for MPAndroidChart's IBarDataSet: what the plain bar chart reads from a set of bars.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IValueFormatter;

import java.util.List;

public interface IBarDataSet {

    List<BarEntry> getValues();

    String getLabel();

    /** Colour of the bar at this index; the colours repeat when there are fewer than bars. */
    int getColor(int index);

    boolean isDrawValuesEnabled();

    /** The caller's formatter, or null for the plain value. */
    IValueFormatter getValueFormatter();
}
