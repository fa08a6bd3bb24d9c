package third.eye.app.communication;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TableLayout;
import android.widget.TextView;

import third.eye.infolabs.R;

/**
 * Shows each log entry as either a query row or a reply row, chosen by status. The four arrays are
 * parallel and are read at the same position.
 */
public class Castom_Adapter_set_communication_logs extends ArrayAdapter<String> {


public String[] message_data;
public String[] submitdatetime_data;
public String[] authoritytype_data;
public String[] status;


/**
 * The row count comes from message_data, so submitdatetime_data, authoritytype_data and status
 * must each hold at least as many entries as message_data.
 */
Castom_Adapter_set_communication_logs(Context context, String[] message_data,String []submitdatetime_data,String []authoritytype_data,String[] status){
    super(context, R.layout.custom_row_set_communication_logs,message_data);
    this.message_data = message_data;
    this.submitdatetime_data=submitdatetime_data;
    this.authoritytype_data = authoritytype_data;
    this.status = status;

}

    public View getView(final int position, View convertView, ViewGroup parent){
        LayoutInflater buckysInflater = LayoutInflater.from(getContext());
        // A fresh row is inflated on every call; convertView is not reused.
        View custoView = buckysInflater.inflate(R.layout.custom_row_set_communication_logs, parent, false);

        String status1 = status[position];
        Log.e("Status",status1);
        final TableLayout TableVisibility1 = (TableLayout)custoView.findViewById(R.id.tableRow1);
        final TableLayout TableVisibility2 = (TableLayout)custoView.findViewById(R.id.tableRow2);




        // Only "Query" and "Reply" fill the row. Any other status leaves both tables at their
        // layout defaults and the texts unset.
        if(status1.equals("Query")){
            // This checks the length of the whole array, not the entry. An empty submitdatetime_data
            // hides both tables on every row.
            if(submitdatetime_data.length == 0){
                TableVisibility1.setVisibility(View.GONE);
                TableVisibility2.setVisibility(View.GONE);

            }else{
                TableVisibility1.setVisibility(View.VISIBLE);
                TableVisibility2.setVisibility(View.GONE);


                String message = message_data[position];
                TextView buckytext = (TextView)custoView.findViewById(R.id.label);
                buckytext.setText(message);

                String submitdatetime = submitdatetime_data[position];
                TextView buckytext2 = (TextView)custoView.findViewById(R.id.textView1);
                buckytext2.setText(submitdatetime);

                String authoritytype = authoritytype_data[position];
                TextView buckytext3 = (TextView)custoView.findViewById(R.id.label1);
                buckytext3.setText("To : " + authoritytype);

            }
        }
        else if (status1.equals("Reply")){
            if(submitdatetime_data.length == 0){

                TableVisibility1.setVisibility(View.GONE);
                TableVisibility2.setVisibility(View.GONE);

            }else{
                // A reply row shows only the second table, the mirror of the query branch.
                TableVisibility2.setVisibility(View.VISIBLE);
                TableVisibility1.setVisibility(View.GONE);


                String message = message_data[position];
                TextView buckytext = (TextView)custoView.findViewById(R.id.reply);
                buckytext.setText(message);

                String submitdatetime = submitdatetime_data[position];
                TextView buckytext2 = (TextView)custoView.findViewById(R.id.textViewreply1);
                buckytext2.setText(submitdatetime);

                String authoritytype = authoritytype_data[position];
                TextView buckytext3 = (TextView)custoView.findViewById(R.id.reply1);
                buckytext3.setText("Reply From : "+authoritytype);
            }

        }






        return custoView;


    }};
