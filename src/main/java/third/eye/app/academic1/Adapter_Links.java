/*
 * List adapter for the links of a period. The array passed in sets the row count through
 * ArrayAdapter. getView inflates lv_categories for each row, logs the link at that position, and
 * labels the row with the fixed category name at the same position.
 */
package third.eye.app.academic1;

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
    String category[]={"Sample","SOP-Coordinator","SOP-Teacher","SOP-Parent","Video","Class Work","Home Assignment"};
    View row;

    public Adapter_Links(Context context,String courseitems[]) {
        super(context, android.R.layout.simple_list_item_1, courseitems);

        this.arr=courseitems;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        try {
            row = LayoutInflater.from(getContext()).inflate(R.layout.lv_categories, parent, false);
            label = (TextView) row.findViewById(R.id.item_title);
            Log.e("Value", arr[position]);
            label.setText(category[position]);

            label.setTextColor(Color.BLACK);
        }catch (Exception e)
        {
        }
        return row;
    }
}
