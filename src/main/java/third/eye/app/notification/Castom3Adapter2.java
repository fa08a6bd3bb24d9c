/*
 * Shows one list row per message, filling each row from three parallel arrays at the same index:
 * the message text, when it was submitted and its category. The row count comes from message_data
 * alone, so the other two arrays must be at least as long.
 */
package third.eye.app.notification;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import third.eye.infolabs.R;

public class Castom3Adapter2 extends ArrayAdapter<String>{
	
	public String[] message_data;
	public String[] createdon_data;
	public String[] messagetype_data;

/**
 * Keeps the three arrays as given; the superclass gets only message_data1, which sets how many
 * rows the list asks for.
 */
public Castom3Adapter2(Context context, String[] message_data1, String[] createdon_data1, String[] messagetype_data3) {
 super(context, R.layout.custom_row2, message_data1);
 this.message_data = message_data1;
 this.createdon_data = createdon_data1;
 this.messagetype_data = messagetype_data3;
}

@Override
public View getView(int position, View convertView, ViewGroup parent) {
 // A fresh row is inflated for each position; passing parent with false gives it the list's layout
 // params without attaching it, since the list adds the row itself.
 View custoView = LayoutInflater.from(getContext()).inflate(R.layout.custom_row2, parent, false);

 String  message = message_data[position];
 TextView buckytext = (TextView) custoView.findViewById(R.id.label);
 buckytext.setText(message);
 
// Same position as the message, so the arrays must line up entry for entry.
String  createdon = createdon_data[position];
TextView buckytext2 = (TextView) custoView.findViewById(R.id.textView1);
buckytext2.setText("Submitted On : "+createdon);
 
 
String  messagettype = messagetype_data[position];
TextView buckytext3 = (TextView) custoView.findViewById(R.id.textView2);
buckytext3.setText("Category : "+messagettype);

 return custoView;
}

}
