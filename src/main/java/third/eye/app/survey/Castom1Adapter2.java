package third.eye.app.survey;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import third.eye.infolabs.R;

/**
 * Each row shows one question and its days-left count. Both arrays are read at the same position,
 * so noofdays must be at least as long as question.
 */
public class Castom1Adapter2 extends ArrayAdapter<String> {
	public String[] question;
	public  String[] noofdays;



	Castom1Adapter2(Context context,String[] question,String[] noofdays)
	{
		// The row count comes only from question.
		super(context, R.layout.custom_row, question );
		this.question = question;
		this.noofdays = noofdays;
		

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		// Always inflate a fresh row view
		View custoView = LayoutInflater.from(getContext()).inflate(R.layout.custom_row, parent, false);
		// Get the data item for this position
		String question1 = question[position]; 
		TextView buckytext = (TextView) custoView.findViewById(R.id.label);
		// Populate the data into the template view using the data object
		buckytext.setText(""+question1);
		
		String noofdays1 = noofdays[position]; 
		TextView date = (TextView) custoView.findViewById(R.id.date);
		date.setVisibility(View.VISIBLE);

		// For example, "5" shows as "5 Days Left".
		date.setText(noofdays1+" Days Left");
		// Return the completed view to render on screen
		return custoView;

	}

}
