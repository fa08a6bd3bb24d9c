// Stand-in for MPAndroidChart 2.x, which no reachable registry serves: a plain view that draws
// one bar per entry, scaled to the largest value, with its x label under it and five Y axis
// labels made by the axis' formatter; the left margin fits the widest Y label.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;

public class BarChart extends View {
	private final YAxis axisLeft = new YAxis();
	private final Paint bar = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
	private BarData data;

	public BarChart(Context context) {
		super(context);
		bar.setColor(Color.rgb(63, 81, 181));
		text.setColor(Color.BLACK);
		text.setTextSize(24);
	}

	public YAxis getAxisLeft() {
		return axisLeft;
	}

	public BarData getData() {
		return data;
	}

	public void setData(BarData data) {
		this.data = data;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (data == null || data.getDataSet().getYVals().isEmpty()) {
			return;
		}
		float max = 0;
		for (BarEntry entry : data.getDataSet().getYVals()) {
			max = Math.max(max, entry.getVal());
		}
		float left = 0, bottom = getHeight() - 60, top = 40;
		for (int i = 0; i <= 4; i++) {
			String label = axisLeft.getFormattedLabel(max * i / 4);
			left = Math.max(left, text.measureText(label) + 16);
			canvas.drawText(label, 8, bottom - (bottom - top) * i / 4, text);
		}
		float slot = (getWidth() - left) / data.getXVals().size();
		for (BarEntry entry : data.getDataSet().getYVals()) {
			float x = left + slot * entry.getXIndex();
			float height = max == 0 ? 0 : (bottom - top) * entry.getVal() / max;
			canvas.drawRect(x + slot * 0.15f, bottom - height, x + slot * 0.85f, bottom, bar);
			// the subject name is cut to its own slot so that names never run into each other
			String name = data.getXVals().get(entry.getXIndex());
			int fits = text.breakText(name, true, slot * 0.9f, null);
			canvas.drawText(name, 0, fits, x + slot * 0.05f, bottom + 36, text);
		}
	}
}
