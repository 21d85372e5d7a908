/*
 * Turns chart x-axis positions into labels by using the position as an index into a list of
 * strings. The list is supplied at construction or through setxValues and must hold at least one
 * label. getFormattedValue does not call the private month and year helpers below it.
 */
package com.britelio.mtmc.ui.caiwu;

import android.util.Log;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.ArrayList;
import java.util.Calendar;

public class DayAxisValueFormatter implements IAxisValueFormatter {

    protected String[] mMonths = new String[]{
            "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"
    };

    private ArrayList<String> xValues;

    public DayAxisValueFormatter(ArrayList<String> xValues) {
        this.xValues = xValues;
    }

    public void setxValues(ArrayList<String> xValues) {
        this.xValues = xValues;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        Log.e("TAG", "----------value-------------" + value);
        // Truncates and then clamps the value into the list. For example, 3.7 becomes index 3, -2
        // becomes 0, and 9 with five labels becomes 4.
        int x = (int) value;
        if (x < 0) {
            x = 0;
        }
        if (x >= xValues.size()) {
            x = xValues.size() - 1;
        }
        return xValues.get(x);
    }

    private int getDaysForMonth(int month, int year) {
        int days = 31;
        if (month == Calendar.FEBRUARY) {
            boolean is29Feb = false;
            // Before the cut-off year every fourth year is a leap year, with years below 1 shifted
            // up by one. After it the Gregorian rule applies, and the cut-off year itself gets 28
            // days.
            if (year < 1582) {
                is29Feb = (year < 1 ? year + 1 : year) % 4 == 0;
            } else if (year > 1582) {
                is29Feb = year % 4 == 0 && (year % 100 != 0 || year % 400 == 0);
            }
            days = is29Feb ? 29 : 28;
        } else if (month == Calendar.APRIL || month == Calendar.JUNE ||
                month == Calendar.SEPTEMBER || month == Calendar.NOVEMBER) {
            days = 30;
        }
        return days;
    }

    private int determineMonth(int dayOfYear) {

        int month = -1;
        int days = 0;

        // Adds whole months until the running total reaches dayOfYear. For example, 40 stops after
        // January plus February and returns month index 1.
        while (days < dayOfYear) {
            month = month + 1;

            if (month >= 12) {
                month = 0;
            }

            int year = determineYear(days);
            days += getDaysForMonth(month, year);
        }

        return Math.max(month, 0);
    }

    private int determineDayOfMonth(int days, int month) {

        int count = 0;
        int daysForMonths = 0;

        while (count < month) {

            int year = determineYear(daysForMonths);
            daysForMonths += getDaysForMonth(count % 12, year);
            count++;
        }

        // Subtracts the lengths of all months before month; for example, days 40 with month 1
        // gives 40 - 31 = 9.
        return days - daysForMonths;
    }

    private int determineYear(int days) {

        // Maps a running day count onto a fixed year by thresholds, which only affects the length
        // of February.
        if (days <= 366) {
            return 2016;
        } else if (days <= 730) {
            return 2017;
        } else if (days <= 1094) {
            return 2018;
        } else if (days <= 1458) {
            return 2019;
        } else {
            return 2020;
        }
    }
}
