// Stand-in for MPAndroidChart 2.x, which no reachable registry serves: a Y axis whose labels
// come from its formatter.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.YAxisValueFormatter;

public class YAxis {
	private YAxisValueFormatter formatter;

	public void setValueFormatter(YAxisValueFormatter formatter) {
		this.formatter = formatter;
	}

	public String getFormattedLabel(float value) {
		return formatter == null ? String.valueOf(value) : formatter.getFormattedValue(value, this);
	}
}
