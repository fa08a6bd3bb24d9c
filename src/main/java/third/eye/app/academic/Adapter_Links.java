/*
 * Supplies the rows of a link list, inflating lv_categories for each position and labelling it
 * with the category name at that position in a fixed table rather than with the link text, which
 * is only written to the log.
 */
package third.eye.app.academic;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import third.eye.infolabs.R;

class Adapter_Links extends ArrayAdapter<String> {
    String[] arr;
    TextView label;
    ImageView image;
    View row;

    /**
     * Row labels by position, so the first link reads "Sample" and the fifth "Video"; the caller's
     * link order decides each row's label.
     */
    String[] category = {"Sample", "SOP-Coordinator", "SOP-Teacher", "SOP-Parent", "Video", "Class Work", "Home Assignment"};

    public Adapter_Links(Context context, String[] objects) {
        super(context, android.R.layout.simple_list_item_1, objects);
        arr=objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            // A new row is inflated on every call and convertView is not reused.
            row=LayoutInflater.from(getContext())
                    .inflate(R.layout.lv_categories,parent,false);
            label=(TextView) row.findViewById(R.id.item_title);
            Log.e("Value",arr[position]);
            // Rows are labelled by category, not by the link itself
            label.setText(category[position]);
            label.setTextColor(Color.BLACK);        }
        catch (Exception e) {
        }

        return row;
    }
}
