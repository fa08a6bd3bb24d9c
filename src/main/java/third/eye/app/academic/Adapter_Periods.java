/*
 * Supplies one row per period name, inflating lv_periods for each position and showing the name
 * from the array in black.
 */
package third.eye.app.academic;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import third.eye.infolabs.R;

class Adapter_Periods extends ArrayAdapter<String> {
    String[] arr;
    TextView label;
    TextView tx1;
    ImageView image;
    View row;

    public Adapter_Periods(Context context, String[] objects) {
        super(context, android.R.layout.simple_list_item_1, objects);
        arr=objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            // A new row is inflated on every call and convertView is ignored.
            row=LayoutInflater.from(getContext())
                    .inflate(R.layout.lv_periods,parent,false);
            label=(TextView) row.findViewById(R.id.item_title);
            tx1=(TextView) row.findViewById(R.id.textview1);
            // Only item_title is used, so textview1 is removed from the layout entirely rather
            // than left as blank space.
            tx1.setVisibility(View.GONE);

            label.setText(arr[position]);
            label.setTextColor(Color.BLACK);
        }
        catch (Exception e) {
        }

        return row;
    }
}
