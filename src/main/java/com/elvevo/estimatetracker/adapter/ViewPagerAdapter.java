/*
 * Supplies a two-tab pager: position 0 builds a new FragmeIncomeCategorylist and position 1 a new
 * FragmeExpenseCategorylist. Their titles, "Income" and "Expense", come from the same index.
 * getCount keeps the pager to those two positions.
 */
package com.elvevo.estimatetracker.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.elvevo.estimatetracker.fragment.FragmeExpenseCategorylist;
import com.elvevo.estimatetracker.fragment.FragmeIncomeCategorylist;

public class ViewPagerAdapter  extends FragmentPagerAdapter {
    Context context;

    final int PAGE_COUNT = 2;
    private String tabtitles[] = new String[] { "Income","Expense" };

    public ViewPagerAdapter(FragmentManager fm) {
        super(fm);

    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is built on each call. Any index other than 0 or 1 returns null.
        switch (position)
        {
            case 0: return new FragmeIncomeCategorylist();
            case 1: return new FragmeExpenseCategorylist();
            default: return null;
        }

    }
    @Override
    public CharSequence getPageTitle(int position) {
        return tabtitles[position];
    }

}
