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
 * Each row shows foods[i] as the label and foods2[i] in parentheses, so a count of 3 reads "(3)".
 * The row count comes from foods, so foods2 must be at least as long.
 */
public class Castom_Adapter_for_dates extends ArrayAdapter<String>
{
    public String[] foods;
    public String[] foods2;

    Castom_Adapter_for_dates(Context context, String[] foods, String[] foods2)
    {
        super(context,R.layout.custom_row,foods);
        this.foods = foods;
        this.foods2 = foods2;

    }

    public View getView(int position, View convertView, ViewGroup parent)
    {

        LayoutInflater buckysInflater = LayoutInflater.from(getContext());
        View custoView = buckysInflater.inflate(R.layout.custom_row, parent, false);
        String singlefoodItem = foods[position];

        TextView buckytext = (TextView) custoView.findViewById(R.id.label);
        buckytext.setText(""+singlefoodItem);

        String singlefoodItem2 = foods2[position];
        TableRow tr1 = (TableRow)custoView.findViewById(R.id.tablerow1);

        // tablerow1 is always hidden in this list.
        tr1.setVisibility(View.GONE);


        TextView buckytext2 = (TextView) custoView.findViewById(R.id.textView1);
        buckytext2.setText("("+singlefoodItem2+")");

        return  custoView;

    }
}
