/*
 * Pager adapter that supplies one day fragment per tab from parallel date arrays. The caller
 * passes a tab count and the year, month and date arrays. Position n builds the (n+1)th day
 * fragment from element n of each array, so position 2 yields Academic_Day3(year_data[2],
 * month_data[2], date_data[2]).
 */
package third.eye.app.academic1;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class Pager extends FragmentPagerAdapter {

    /**
     * getCount returns this value, so it sets how many positions the pager asks for, while getItem
     * builds fragments only for positions 0 through 5.
     */
    int tabCount;
    /**
     * getItem indexes all three arrays by position, so each needs an entry for every position that
     * is requested.
     */
    String year_data[],month_data[],date_data[];
    //Constructor to the class
    public Pager(FragmentManager fm, int tabCount,String year_data[],String month_data[],String date_data[]) {
        super(fm);
        //Initializing tab count
        this.tabCount= tabCount;
        this.year_data=year_data;
        this.month_data=month_data;
        this.date_data=date_data;


    }

    //Overriding method getItem
    @Override
    public Fragment getItem(int position) {
        //Returning the current tabs
        switch (position) {
            case 0:
                return new Academic_Day1(year_data[0],month_data[0],date_data[0]);
            case 1:
                return new Academic_Day2(year_data[1],month_data[1],date_data[1]);
            case 2:
                return new Academic_Day3(year_data[2],month_data[2],date_data[2]);
            case 3:
                return new Academic_Day4(year_data[3],month_data[3],date_data[3]);
            case 4:
                return new Academic_Day5(year_data[4],month_data[4],date_data[4]);
            case 5:
                return new Academic_Day6(year_data[5],month_data[5],date_data[5]);
            default:
                return null;
        }
    }

    //Overriden method getCount to get the number of tabs
    @Override
    public int getCount() {
        return tabCount;
    }
}
