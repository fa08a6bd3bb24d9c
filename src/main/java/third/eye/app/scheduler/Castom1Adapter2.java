/*
 * Builds scheduler list rows from four parallel arrays indexed by position: start date, end date,
 * description and event type. ArrayAdapter takes its row count from start_date, so the other
 * arrays must be at least as long. A row whose start date is the text "null" has both table rows
 * hidden. Any other row shows the description, the event type (with the end date when it differs),
 * a two-digit day of month coloured by event type and a short weekday name. The parsed date is
 * kept in the startdate field between calls.
 */
package third.eye.app.scheduler;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TableRow;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import third.eye.infolabs.R;

public class Castom1Adapter2 extends ArrayAdapter<String> {

    /**
     * Reassigned on every filled row in getView, so it only refers to the label of the most
     * recently built row.
     */
    TextView buckytext;

    public String[] start_date;
    public String[] end_data;
    public String[] description_data;
    public String[] event_type;
    /**
     * Holds the last successfully parsed start date across getView calls; the weekday lookup below
     * reads it even when this row's parse failed.
     */
    Date startdate ;

    Castom1Adapter2(Context context, String[] start_date, String[] end_data, String[] description_data, String[] event_type) {

        // Only start_date is handed to the superclass, so its length alone decides how many rows
        // the list asks for.
        super(context, R.layout.custom_row_for_scheduler,start_date);
        this.start_date = start_date;
        this.end_data =  end_data;
        this.description_data = description_data;
        this.event_type = event_type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater buckysInflater = LayoutInflater.from(getContext());
        View custoView = buckysInflater.inflate(R.layout.custom_row_for_scheduler, parent, false);

        //id for table row in custom row for changing the visibility of table row
        TableRow tblrow =(TableRow)custoView.findViewById(R.id.tablerow);

        TableRow tblrow1 =(TableRow)custoView.findViewById(R.id.tablerow1);

        //checking whether the start date is "null"
        if(start_date[position].equals("null"))
        {
            tblrow.setVisibility(View.GONE);
            tblrow1.setVisibility(View.GONE);
        }
        else
        {

            // Only tblrow1 is made visible here; tblrow keeps whatever visibility the layout gives
            // it.
            tblrow1.setVisibility(View.VISIBLE);
            //description of the event
            TextView buckyrview1 =(TextView)custoView.findViewById(R.id.textView1);
            buckyrview1.setText(description_data[position].trim());
            TextView category1 =(TextView)custoView.findViewById(R.id.category1);
            // Equal start and end strings mean a one-day event, so only the type is shown;
            // otherwise the text becomes the type, " To : " and the end date string as given.
            if(start_date[position].equals(end_data[position]))
            {
                category1.setText(event_type[position]);
            }
            else
            {
                category1.setText(event_type[position]+" To : "+end_data[position]);
            }
        //for date (e.g : 15)
        buckytext = (TextView)custoView.findViewById(R.id.label);

        //storing start date in String
        String str_date=start_date[position];

         /*****************************************************
         showing the day of month as two digits, e.g. : 01
         *****************************************************/
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        // The pattern expects day, month and year separated by hyphens; any other form throws
        // ParseException, which is only printed, so the label keeps its layout text.
        try {
            startdate = sdf.parse(str_date);
            Calendar cal = Calendar.getInstance();
            cal.setTime(startdate);
            // getDate gives the day of month, 1 to 31, in the default time zone; one-digit days
            // get a leading zero, so 5 shows as "05" and 15 as "15".
            String date = String .valueOf(startdate.getDate());
            if(date.length()==1)
            {
               buckytext.setText("0"+startdate.getDate());
            }
            else
            {
                buckytext.setText(""+startdate.getDate());
            }
        } catch (ParseException e1) {
            e1.printStackTrace();
        }

        //for event type, setting the size and color of the date
        String singleeventtype = event_type[position];

        // Matching is exact and case-sensitive; each known type sets size 22 and its own colour,
        // while an unknown type keeps the layout's size and colour.
        if (singleeventtype.equals("HOLIDAY")) {
            //changing colour of date

            buckytext.setTextSize(22);
            buckytext.setTextColor(Color.parseColor("#F1AAA6"));

        } else if (singleeventtype.equals("VACATION")) {
            buckytext.setTextSize(22);

            buckytext.setTextColor(Color.parseColor("#E6BB59"));

        } else if (singleeventtype.equals("CELEBRATION")) {
            buckytext.setTextSize(22);

            buckytext.setTextColor(Color.parseColor("#E7AAE8"));

        } else if (singleeventtype.equals("ACTIVITY")) {
            buckytext.setTextSize(22);

            buckytext.setTextColor(Color.parseColor("#ADA8E7"));

        } else if (singleeventtype.equals("EXAMINATION")) {
            buckytext.setTextSize(22);

            buckytext.setTextColor(Color.parseColor("#9FE0E3"));


        } else if (singleeventtype.equals("PTM")) {
            buckytext.setTextSize(22);

            buckytext.setTextColor(Color.parseColor("#ADBA56"));


        }
        else if (singleeventtype.equals("SCHEDULE")) {
            buckytext.setTextSize(22);

            buckytext.setTextColor(Color.parseColor("#9BDA96"));


        }

        //for day (e.g : Mon)

        TextView day = (TextView)custoView.findViewById(R.id.day);
        // Date.getDay returns 0 for Sunday up to 6 for Saturday, so every possible value maps to
        // one of the seven abbreviations.
        if (startdate.getDay()==1)
        {
            day.setText("Mon");
        }
        else if(startdate.getDay()==2)
        {
            day.setText("Tue");
        }
        else if(startdate.getDay()==3)
        {
            day.setText("Wed");
        }
        else if(startdate.getDay()==4)
        {
            day.setText("Thu");
        }
        else if(startdate.getDay()==5)
        {
            day.setText("Fri");
        }
        else if(startdate.getDay()==6)
        {
            day.setText("Sat");
        }
        else if(startdate.getDay()==0)
        {
            day.setText("Sun");
        }




        }



        // The same view is returned whether the row was hidden or filled, and a new view is
        // inflated on every call.
        return custoView;

    }
}
