/*
 * Builds the rows of a class list: each position gets a fresh custom_row_set_classes_for_academic
 * row with the class name as its label and the name's first character in a round badge, and odd
 * positions are shaded grey with a blue badge.
 */
package third.eye.app.academic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import third.eye.infolabs.R;

public class Custom_Adapter_select_class extends ArrayAdapter<String> {

	public String[] class_name;
	TextView buckytext;
	TextView buckytext2;

	Custom_Adapter_select_class(Context context, String[] class_name) {
		super(context, R.layout.custom_row_select_class, class_name);
		this.class_name = class_name;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View custoView = LayoutInflater.from(getContext()).inflate(R.layout.custom_row_set_classes_for_academic, parent, false);
		String class_name1 =class_name [position];

		buckytext = (TextView) custoView.findViewById(R.id.label);
		buckytext.setText(class_name1);

		TextView profilepic = (TextView) custoView.findViewById(R.id.profilepic);
		LinearLayout ll1 = (LinearLayout) custoView.findViewById(R.id.linearlayout1);

		// Positions 1, 3, 5 and so on get the alternate colours; even rows keep the layout's own
		// backgrounds.
		if (position % 2 == 1) {
			ll1.setBackgroundResource(R.color.lightgrey);
			profilepic.setBackgroundResource(R.drawable.back_round_blue);
		}
		// Each name must be non-empty: for "Nursery" the badge shows "N", while an empty name
		// makes charAt(0) throw.
		profilepic.setText("" + class_name1.charAt(0));

		return custoView;
	}

}
