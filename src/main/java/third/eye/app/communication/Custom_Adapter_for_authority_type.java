package third.eye.app.communication;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import third.eye.infolabs.R;

/**
 * Lists authority names, each with a badge holding its count.
 */
public class Custom_Adapter_for_authority_type extends ArrayAdapter<String> {


  public String[] authorityname_data;
  public String[] count_data;
  BadgeView badge4;


  Custom_Adapter_for_authority_type(Context context, String[] authorityname_data, String[] count_data) {
    // The row count comes from authorityname_data, so count_data needs an entry at every position.
    super(context, R.layout.custom_row, authorityname_data);

    this.authorityname_data = authorityname_data;
    this.count_data = count_data;

  }

  public View getView(int position, View convertView, ViewGroup parent) {

    LayoutInflater buckysInflater = LayoutInflater.from(getContext());
    View custoView = buckysInflater.inflate(R.layout.custom_row, parent, false);

    String authorityname = authorityname_data[position];
    TextView buckytext = (TextView) custoView.findViewById(R.id.label);
    buckytext.setText("" + authorityname);

    String count = count_data[position];
    TextView buckytext2 = (TextView) custoView.findViewById(R.id.textView1);

    // count must be integer text, or parseInt throws NumberFormatException. Zero or a negative
    // count shows no badge.
    if (Integer.parseInt(count) > 0) {

      badge4 = new BadgeView(getContext(), buckytext2);
      badge4.setText(count);
      badge4.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
      badge4.setBadgeMargin(15, 10);
      badge4.setBadgeBackgroundColor(Color.parseColor("#59B7F4"));

      // The badge slides in from 100 px to the left and bounces into place over 1000 ms.
      TranslateAnimation anim = new TranslateAnimation(-100, 0, 0, 0);
      anim.setInterpolator(new BounceInterpolator());
      anim.setDuration(1000);

      badge4.toggle(anim, null);
    }


    return custoView;


  }
}
