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
 * Renders foods[i] as HTML in the label, so tags such as <b> show as formatting. The row count
 * follows foods, and a fresh row is inflated for every position.
 */
public class Custom_Adapter_for_file extends ArrayAdapter<String>
{
    public String[] foods;
    public String[] foods2;

    Custom_Adapter_for_file(Context context, String[] foods, String[] foods2)
    {
        super(context,R.layout.custom_row3,foods);
        this.foods = foods;
        this.foods2 = foods2;

    }

    public View getView(int position, View convertView, ViewGroup parent)
    {

        LayoutInflater buckysInflater = LayoutInflater.from(getContext());
        View custoView = buckysInflater.inflate(R.layout.custom_row3, parent, false);
        String singlefoodItem = foods[position];

        TextView buckytext = (TextView) custoView.findViewById(R.id.label);
        buckytext.setText(Html.fromHtml(singlefoodItem));



        return  custoView;

    }
}
