/*
 * Robolectric tests of how the app starts. The package's launcher entry is the splash class, and
 * with only App.boot run, launching lands on the profile screen. Once App.storeProfile has run,
 * launching opens the main activity on the transactions page. Its side menu shows the stored name
 * and currency, swaps four pages into frmMoneyView and starts the profile activity. App.boot runs
 * in the @Before method, so any profile a test stores is written after it.
 */
package com.elvevo.estimatetracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.elvevo.estimatetracker.estimatetrackers.CopyOfSplashActivity;
import com.elvevo.estimatetracker.estimatetrackers.MoneyTrackerActivity;
import com.elvevo.estimatetracker.estimatetrackers.ProfileActivity;
import com.elvevo.estimatetracker.fragment.FragmentAllcategory_list;
import com.elvevo.estimatetracker.fragment.FragmentBudgeListing;
import com.elvevo.estimatetracker.fragment.FragmentTransactions;
import com.elvevo.estimatetracker.fragment.FragmentTrends;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Before
    public void providers() throws Exception {
        App.boot();
    }

    @Test
    public void firstRunOpensTheProfile() throws Exception {
        Context app = App.context();
        Intent main = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launch intent comes from the package manager and names the splash class. App.launch
        // then gives the activity the start ends on, checked here as the profile screen.
        assertEquals(CopyOfSplashActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(App.launch() instanceof ProfileActivity);
    }

    @Test
    public void laterRunsOpenTheTransactionsWithTheSideMenu() throws Exception {
        App.storeProfile();

        Activity main = App.launch();

        assertTrue(main instanceof MoneyTrackerActivity);
        // frmMoneyView is the container the main activity swaps its pages into, and the
        // transactions page is the one it opens with.
        assertTrue(main.getFragmentManager().findFragmentById(R.id.frmMoneyView) instanceof FragmentTransactions);
        main.findViewById(R.id.imgSlider).performClick();
        // Idles 1000 ms after the slider tap so the menu is open before its texts are gathered.
        App.idle(1000);
        List<String> menu = App.texts(main.findViewById(R.id.layout_slider));
        // Asha and € (Euro) are the stored profile as the menu renders it. The whole text list is
        // the failure message, so a miss shows what the menu held.
        assertTrue(menu.toString(), menu.contains("Asha") && menu.contains("€ (Euro)") && menu.contains("Trends"));
    }

    @Test
    public void theSideMenuOpensEachScreen() throws Exception {
        App.storeProfile();
        Activity main = App.start(MoneyTrackerActivity.class, new Intent());
        // entries and screens are parallel arrays: the i-th menu row must put the i-th fragment
        // class into frmMoneyView. The last pair returns to the transactions page, so the loop
        // ends where it began.
        int[] entries = {R.id.layout_reports, R.id.layout_budgets, R.id.layout_category, R.id.layout_spendings};
        Class<?>[] screens = {FragmentTrends.class, FragmentBudgeListing.class, FragmentAllcategory_list.class, FragmentTransactions.class};
        for (int i = 0; i < entries.length; i++) {
            ChartsTest.menu(main, entries[i]);
            assertEquals(screens[i], main.getFragmentManager().findFragmentById(R.id.frmMoneyView).getClass());
        }
        // The profile row starts another activity instead of swapping a fragment, so the check is
        // on the next started intent. Only the presence of the from extra is checked, not its
        // value.
        main.findViewById(R.id.layout_profile).performClick();
        Intent profile = App.nextStarted();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertTrue(profile.hasExtra("from"));
    }
}
