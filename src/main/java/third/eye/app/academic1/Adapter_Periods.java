/*
 * ArrayAdapter that shows each string of arr as black text in an lv_periods row and hides the
 * row's second text view.
 */
package third.eye.app.academic1;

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
    /**
     * The views are kept in fields, so each getView call overwrites the references left by the
     * previous row.
     */
    View row;
    TextView label, tx1;
    ImageView image;

    public Adapter_Periods(Context context, String[] objects) {
        super(context, android.R.layout.simple_list_item_1, objects);
        this.arr = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            // A new row is inflated on every call, and convertView is never reused.
            row = LayoutInflater.from(getContext()).inflate(R.layout.lv_periods, parent, false);
            label = (TextView) row.findViewById(R.id.item_title);
            tx1 = (TextView) row.findViewById(R.id.textview1);
            tx1.setVisibility(View.GONE);
            label.setText(arr[position]);
            label.setTextColor(Color.BLACK);
        } catch (Exception e) {
        }

        return row;
    }
}
