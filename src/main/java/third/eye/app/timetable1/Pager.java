package third.eye.app.timetable1;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * Maps tab positions 0 to 5 to Mon through Sat and builds a new fragment on each getItem call.
 */
public class Pager extends FragmentStatePagerAdapter {
    //integer to count number of tabs
    int tabCount;
    //Constructor to the class


    public Pager(FragmentManager fm, int tabCount) {
        super(fm);
        this.tabCount = tabCount;

    }
    //Overriding method getItem
    @Override
    public Fragment getItem(int position) {

        //Returning the current tabs
        Fragment fragment=null;
        // Any position outside 0 to 5 returns null.
        switch (position) {
            case 0:
                fragment= new Mon();
                break;

            case 1:
                fragment= new Tue();
                break;
            case 2:
                fragment= new  Wed();
                break;
            case 3:
                fragment= new Thu();
                break;
            case 4:
                fragment= new Fri();
                break;
            case 5:
                fragment= new Sat();
               break;

        }
        return fragment;

    }

    //Overriden method getCount to get the number of tabs
    @Override
    public int getCount() {

        // Comes from the caller and must be at most 6.
        return tabCount;
    }
}
