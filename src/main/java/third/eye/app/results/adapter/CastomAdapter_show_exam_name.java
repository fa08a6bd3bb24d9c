/*
 * Shows exam names in a list, one row per array entry. The same array goes to ArrayAdapter, which
 * takes the row count from its length, and to examname, which getView reads by position.
 */
package third.eye.app.results.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TableRow;
import android.widget.TextView;

import third.eye.infolabs.R;

public class CastomAdapter_show_exam_name extends ArrayAdapter<String>
{

    public String[] examname;

    public CastomAdapter_show_exam_name(Context context,String[] strexamname) {

        super(context, R.layout.custom_row,strexamname);
        this.examname = strexamname;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater buckysInflater = LayoutInflater.from(getContext());
        View custoView = buckysInflater.inflate(R.layout.custom_row, parent, false);

        TableRow tblrow = (TableRow)custoView.findViewById(R.id.tablerow1);

        tblrow.setVisibility(View.GONE);

        String singleExamName = examname[position];
        TextView buckytext = (TextView)custoView.findViewById(R.id.label);
       // Concatenating with an empty string turns a null entry into the text "null" instead of
       // passing null to setText.
       buckytext.setText(""+singleExamName);

        return custoView;

    }
}
