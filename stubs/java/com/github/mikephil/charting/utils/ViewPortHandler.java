// Stand-in for MPAndroidChart's ViewPortHandler: only passed to value formatters; the plain chart has no zoom or pan.
package com.github.mikephil.charting.utils;

public class ViewPortHandler {
}
