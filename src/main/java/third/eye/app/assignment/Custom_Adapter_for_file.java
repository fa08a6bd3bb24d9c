package third.eye.app.assignment;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import third.eye.infolabs.R;

/**
 * Renders assignment_data[i] as HTML in the label, so tags such as <b> show as formatting. The row
 * count follows assignment_data, and a fresh row is inflated for every position.
 */
public class Custom_Adapter_for_file extends ArrayAdapter<String>
{
    public String[] assignment_data;
    public String[] subject_data;

    Custom_Adapter_for_file(Context context, String[] assignment_data, String[] subject_data)
    {
        super(context,R.layout.custom_row3,assignment_data);
        this.assignment_data = assignment_data;
        this.subject_data = subject_data;

    }

    public View getView(int position, View convertView, ViewGroup parent)
    {

        LayoutInflater buckysInflater = LayoutInflater.from(getContext());
        View custoView = buckysInflater.inflate(R.layout.custom_row3, parent, false);
        String assignment = assignment_data[position];

        TextView buckytext = (TextView) custoView.findViewById(R.id.label);
        buckytext.setText(Html.fromHtml(assignment));



        return  custoView;

    }
}
