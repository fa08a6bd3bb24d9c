/*
 * ArrayAdapter behind the assignment-date list. Each row is inflated from custom_row, filled from
 * both arrays at the same index, and has its first table row hidden. Check_Assignment_Dates builds
 * it from parsed server data and reads the label text back when a row is tapped, so the label must
 * hold the date unchanged.
 */
package third.eye.app.assignment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TableRow;
import android.widget.TextView;

import third.eye.infolabs.R;

/**
 * Each row shows submissiondate_data[i] as the label and count_data[i] in parentheses, so a
 * count of 3 reads "(3)". The row count comes from submissiondate_data, so count_data must be at
 * least as long.
 */
public class Castom_Adapter_for_dates extends ArrayAdapter<String>
{
    public String[] submissiondate_data;
    public String[] count_data;

    Castom_Adapter_for_dates(Context context, String[] submissiondate_data, String[] count_data)
    {
        // The superclass receives submissiondate_data, so that array's length becomes the row
        // count.
        super(context,R.layout.custom_row,submissiondate_data);
        this.submissiondate_data = submissiondate_data;
        this.count_data = count_data;

    }

    public View getView(int position, View convertView, ViewGroup parent)
    {

        LayoutInflater buckysInflater = LayoutInflater.from(getContext());
        // A row is inflated fresh for each position, and convertView is ignored.
        View custoView = buckysInflater.inflate(R.layout.custom_row, parent, false);
        String submissiondate = submissiondate_data[position];

        TextView buckytext = (TextView) custoView.findViewById(R.id.label);
        // Concatenating with "" turns a null entry into the text "null" instead of throwing.
        buckytext.setText(""+submissiondate);

        String count = count_data[position];
        TableRow tr1 = (TableRow)custoView.findViewById(R.id.tablerow1);

        tr1.setVisibility(View.GONE);


        TextView buckytext2 = (TextView) custoView.findViewById(R.id.textView1);
        buckytext2.setText("("+count+")");

        return  custoView;

    }
}
