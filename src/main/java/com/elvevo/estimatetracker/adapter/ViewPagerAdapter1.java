/*
 * Supplies a single-page pager that holds a new FragmeExpensebudgetCategorylist under the tab
 * title "Expense". getCount of 1 keeps the pager to position 0.
 */
package com.elvevo.estimatetracker.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.elvevo.estimatetracker.fragment.FragmeExpensebudgetCategorylist;

public class ViewPagerAdapter1 extends FragmentPagerAdapter {
    Context context;

    final int PAGE_COUNT = 1;
    private String tabtitles[] = new String[] { "Expense" };

    public ViewPagerAdapter1(FragmentManager fm) {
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
            case 0: return new FragmeExpensebudgetCategorylist();
            default: return null;
        }

    }
    @Override
    public CharSequence getPageTitle(int position) {
        return tabtitles[position];
    }

}
