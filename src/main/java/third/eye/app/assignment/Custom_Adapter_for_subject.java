/*
 * List adapter for subjects. Each row shows the subject name and, in a badge, its first character
 * on a round background chosen by that letter. Rows at even positions get a light grey stripe, and
 * the second table row is hidden. A new view is inflated for every position, so no styling carries
 * over between rows.
 */
package third.eye.app.assignment;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TableRow;
import android.widget.TextView;

import third.eye.infolabs.R;

public class Custom_Adapter_for_subject extends ArrayAdapter<String>
{
    public String[] subject;
    public String[] count;

    Custom_Adapter_for_subject(Context context, String[] subject,String[] count)
    {
        // Only subject goes to the superclass, so the row count equals subject.length.
        super(context,R.layout.custom_row_for_assignment_subject,subject);
        this.subject = subject;
        this.count = count;

    }

    public View getView(int position, View convertView, ViewGroup parent)
    {

        LayoutInflater buckysInflater = LayoutInflater.from(getContext());
        // Because a row is inflated fresh each call and convertView is ignored, odd rows never
        // inherit the grey set on an even row.
        View custoView = buckysInflater.inflate(R.layout.custom_row_for_assignment_subject, parent, false);
        String subjectname = subject[position];
        TableRow tr1 = (TableRow)custoView.findViewById(R.id.tablerow);
        // Positions 0, 2 and 4 turn grey, while 1, 3 and 5 keep the layout's background, which
        // gives alternating stripes.
        if (position % 2 == 0) {

            tr1.setBackgroundResource(R.color.lightgrey);
        }

        TableRow tr2 = (TableRow)custoView.findViewById(R.id.tablerow1);

        tr2.setVisibility(View.GONE);

        // subjectname must be non-empty: charAt(0) throws StringIndexOutOfBoundsException on "",
        // and a null entry throws NullPointerException.
        char firstletters = subjectname.charAt(0);
        String first_letter_concat=firstletters+"";
        TextView srno = (TextView) custoView.findViewById(R.id.srno);
        srno.setText(""+firstletters);
        // Matching is case-sensitive and covers only uppercase A to Z, so "Maths" takes roundm and
        // shows M. A subject starting with "m" or "3" still shows that character but keeps the
        // badge's default background.
        if(first_letter_concat.equals("A"))
        {
            srno.setBackgroundResource(R.drawable.rounda);
        }else if(first_letter_concat.equals("B"))
        {
            srno.setBackgroundResource(R.drawable.roundb);
        }
        else if(first_letter_concat.equals("C"))
        {
            srno.setBackgroundResource(R.drawable.roundc);
        }
        else if(first_letter_concat.equals("D"))
        {
            srno.setBackgroundResource(R.drawable.roundd);
        }
        else if(first_letter_concat.equals("E"))
        {
            srno.setBackgroundResource(R.drawable.rounde);
        }
        else if(first_letter_concat.equals("F"))
        {
            srno.setBackgroundResource(R.drawable.roundf);
        }
        else if(first_letter_concat.equals("G"))
        {
            srno.setBackgroundResource(R.drawable.roundg);
        }
        else if(first_letter_concat.equals("H"))
        {
            srno.setBackgroundResource(R.drawable.roundh);
        }
        else if(first_letter_concat.equals("I"))
        {
            srno.setBackgroundResource(R.drawable.roundi);
        }
        else if(first_letter_concat.equals("J"))
        {
            srno.setBackgroundResource(R.drawable.roundj);
        }
        else if(first_letter_concat.equals("K"))
        {
            srno.setBackgroundResource(R.drawable.roundk);
        }
        else if(first_letter_concat.equals("L"))
        {
            srno.setBackgroundResource(R.drawable.roundl);
        }
        else if(first_letter_concat.equals("M"))
        {
            srno.setBackgroundResource(R.drawable.roundm);
        }
        else if(first_letter_concat.equals("N"))
        {
            srno.setBackgroundResource(R.drawable.roundn);
        }
        else if(first_letter_concat.equals("O"))
        {
            srno.setBackgroundResource(R.drawable.roundo);
        }
        else if(first_letter_concat.equals("P"))
        {
            srno.setBackgroundResource(R.drawable.roundp);
        }
        else if(first_letter_concat.equals("Q"))
        {
            srno.setBackgroundResource(R.drawable.roundq);
        }
        else if(first_letter_concat.equals("R"))
        {
            srno.setBackgroundResource(R.drawable.roundr);
        }
        else if(first_letter_concat.equals("S"))
        {
            srno.setBackgroundResource(R.drawable.rounds);
        }
        else if(first_letter_concat.equals("T"))
        {
            srno.setBackgroundResource(R.drawable.roundt);
        }
        else if(first_letter_concat.equals("U"))
        {
            srno.setBackgroundResource(R.drawable.roundu);
        }
        else if(first_letter_concat.equals("V"))
        {
            srno.setBackgroundResource(R.drawable.roundv);
        }
        else if(first_letter_concat.equals("W"))
        {
            srno.setBackgroundResource(R.drawable.roundw);
        }
        else if(first_letter_concat.equals("X"))
        {
            srno.setBackgroundResource(R.drawable.roundx);
        }
        else if(first_letter_concat.equals("Y"))
        {
            srno.setBackgroundResource(R.drawable.roundy);
        }
        else if(first_letter_concat.equals("Z"))
        {
            srno.setBackgroundResource(R.drawable.roundz);
        }

        TextView buckytext = (TextView) custoView.findViewById(R.id.label);
        // The same first character is logged at error level every time a row is bound.
        Log.e("First Char",""+subjectname.charAt(0));
        buckytext.setText(""+subjectname);



        return  custoView;

    }
}
