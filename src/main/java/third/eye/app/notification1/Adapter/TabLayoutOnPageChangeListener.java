package third.eye.app.notification1.Adapter;

import android.support.design.widget.TabLayout;

/**
 * Keeps a TabLayout's selected tab in step with its ViewPager's page; the design library's
 * listener does the work.
 */
public class TabLayoutOnPageChangeListener extends TabLayout.TabLayoutOnPageChangeListener {

	public TabLayoutOnPageChangeListener(TabLayout tabLayout) {
		super(tabLayout);
	}
}
