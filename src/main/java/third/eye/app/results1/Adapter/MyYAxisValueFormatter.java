/*
 * Formats chart Y axis values as percentages with one decimal place and grouped thousands.
 */
package third.eye.app.results1.Adapter;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;

import java.text.DecimalFormat;

public class MyYAxisValueFormatter implements YAxisValueFormatter

{
    private DecimalFormat mFormat;

    public MyYAxisValueFormatter() {
        // One decimal place is always kept, so 1234.56f prints as "1,234.6" in an English locale
        // and 0 prints as "0.0".
        mFormat = new DecimalFormat("###,###,###,##0.0");
    }

    @Override
    public String getFormattedValue(float value, YAxis yAxis)
    {
        return mFormat.format(value) + " %";
    }
}
