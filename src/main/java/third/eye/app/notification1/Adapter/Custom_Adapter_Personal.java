/*
 * Shows each message as a list row with its text, a "Submitted On" date and a "Category" label,
 * taking the values at one index from three parallel arrays; the row count comes from
 * message_data.
 */
package third.eye.app.notification1.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import third.eye.infolabs.R;

public class Custom_Adapter_Personal extends ArrayAdapter<String>
{

	/**
	 * The three arrays are matched by index, so createdon_data and messagetype_data must be at
	 * least as long as message_data.
	 */
	public Custom_Adapter_Personal(Context context, String[] message_data,String[] createdon_data,String[] messagetype_data)
	{
		super(context, R.layout.custom_row2, message_data);
		this.message_data = message_data;
		this.createdon_data = createdon_data;
		this.messagetype_data = messagetype_data;
	}

	public String[] message_data, createdon_data, messagetype_data;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater myInfloater = LayoutInflater.from(getContext());
		// Each call inflates a new row from custom_row2 without using convertView; attachToRoot
		// false leaves adding the row to the ListView.
		View custoView = myInfloater.inflate(R.layout.custom_row2, parent,false);

// message Data Set to TextView
		String message = message_data[position];
		TextView buckytext = (TextView) custoView.findViewById(R.id.label);
		buckytext.setText(message);

// Createdon Data Set to TextView
		String createdon = createdon_data[position];
		// A createdon_data or messagetype_data shorter than message_data throws
		// ArrayIndexOutOfBoundsException here.
		TextView buckytext2 = (TextView) custoView.findViewById(R.id.textView1);
		buckytext2.setText("Submitted On : " + createdon);

// Message type Data Set to TextView
		String messagettype = messagetype_data[position];
		TextView buckytext3 = (TextView) custoView.findViewById(R.id.textView2);
		buckytext3.setText("Category : " + messagettype);
		return custoView;
	}
}
