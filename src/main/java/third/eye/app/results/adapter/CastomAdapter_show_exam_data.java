/*
 * Adapts parallel arrays of subject names and percentages to custom_row rows, hiding each row's
 * tablerow1 part and showing the percentage to two decimals.
 */
package third.eye.app.results.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.text.DecimalFormat;

import third.eye.infolabs.R;

/**
 * One row per subject with its percentage. A reply with no rows leaves both arrays null; the list
 * is then empty.
 */
public class CastomAdapter_show_exam_data extends ArrayAdapter<String> {
    public String[] subjectname;
    public Float[] percentage;
    private final DecimalFormat format = new DecimalFormat("0.00");

    public CastomAdapter_show_exam_data(Context context, String[] subjectname, Float[] percentage) {
        // The adapter's count comes from this array, so percentage must be at least as long. The
        // empty array keeps the count at zero when no names are given.
        super(context, R.layout.custom_row, subjectname == null ? new String[0] : subjectname);
        this.subjectname = subjectname;
        this.percentage = percentage;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View custoView = LayoutInflater.from(getContext()).inflate(R.layout.custom_row, parent, false);
        custoView.findViewById(R.id.tablerow1).setVisibility(View.GONE);
        ((TextView) custoView.findViewById(R.id.label)).setText(subjectname[position]);
        ((TextView) custoView.findViewById(R.id.textView1)).setText(format.format(percentage[position]) + " %");
        return custoView;
    }
}
