/*
 * Pager adapter for MainActivity's three pages. Each position indexes both the fragment array and
 * the title array, so the two arrays must keep the same length and order.
 */
package com.belrero.manager.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.belrero.manager.R;
import com.belrero.manager.fragment.HistoryFragment;
import com.belrero.manager.fragment.OrderFragment;
import com.belrero.manager.fragment.SettingFragment;

/**
 * Pages of MainActivity: order (0), history (1), setting (2). The fragments are made once, so
 * getItem returns the live page (MainActivity passes search text to getItem(1)).
 */
public class PagerAdapter extends FragmentPagerAdapter {

    /**
     * Created together with the adapter. Any position outside 0 to 2 throws
     * ArrayIndexOutOfBoundsException.
     */
    private final Fragment[] pages = {new OrderFragment(), new HistoryFragment(), new SettingFragment()};
    /**
     * Title string ids that run in parallel to pages: index 0 titles the order page, 1 the history
     * page and 2 the setting page.
     */
    private static final int[] TITLES = {R.string.order, R.string.history, R.string.setting};
    private final Context context;

    public PagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        return pages[position];
    }

    @Override
    public int getCount() {
        // The page count follows the fragment array, so adding a page also needs a matching entry
        // in TITLES.
        return pages.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return context.getString(TITLES[position]);
    }
}
