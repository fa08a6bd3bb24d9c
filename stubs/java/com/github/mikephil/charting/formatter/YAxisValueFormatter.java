// Stand-in for MPAndroidChart 2.x, which no reachable registry serves: the formatter of the
// Y axis labels.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.YAxis;

public interface YAxisValueFormatter {
	String getFormattedValue(float value, YAxis yAxis);
}
