/*
 * Supplies a single-page pager that holds a new FragmeIncomesearchCategorylist under the tab title
 * "Income". getCount of 1 keeps the pager to position 0.
 */
package com.elvevo.estimatetracker.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.elvevo.estimatetracker.fragment.FragmeIncomesearchCategorylist;

public class ViewPagerAdapter2 extends FragmentPagerAdapter {
    Context context;

    final int PAGE_COUNT = 1;
    private String tabtitles[] = new String[] { "Income" };

    public ViewPagerAdapter2(FragmentManager fm) {
        super(fm);

    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

    @Override
    public Fragment getItem(int position) {
        // Only position 0 builds a fragment, and any other index returns null.
        switch (position)
        {
            case 0: return new FragmeIncomesearchCategorylist();
            default: return null;
        }

    }
    @Override
    public CharSequence getPageTitle(int position) {
        return tabtitles[position];
    }

}
