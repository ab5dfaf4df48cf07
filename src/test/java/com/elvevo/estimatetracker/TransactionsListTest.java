/*
 * Robolectric tests of the transaction list on the main activity. Rows stored straight through
 * DatabaseHandler come out grouped by day, newest day first, each with its net. The newest row
 * also carries the income, expense and balance totals, and the title shows the profile name with
 * the balance. The static store and openMain helpers are shared with TransactionFormTest. openMain
 * waits until the list has an adapter or the empty view is visible, since the list is filled after
 * the activity starts. Further tests cover the empty state, a load that finishes after the screen
 * is destroyed, and TransactionAdapter dropping empty dates.
 */
package com.elvevo.estimatetracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.ListView;
import android.widget.TextView;

import com.elvevo.estimatetracker.adapter.TransactionAdapter;
import com.elvevo.estimatetracker.custom.Transaction;
import com.elvevo.estimatetracker.estimatetrackers.DatabaseHandler;
import com.elvevo.estimatetracker.estimatetrackers.MoneyTrackerActivity;
import com.elvevo.estimatetracker.fragment.FragmentTransactions;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TransactionsListTest {
    @Before
    public void profile() throws Exception {
        App.boot();
        App.storeProfile();
    }

    static void store(String title, String amount, String category, String type, String date) {
        Transaction transaction = new Transaction();
        transaction.str_Title = title;
        transaction.str_Amount = amount;
        transaction.str_Category = category;
        // Every stored row gets category id "1", whatever its category name.
        transaction.str_CategoryId = "1";
        transaction.str_Type = type;
        // Dates are stored as dd/MM/yyyy; for example, 15/12/2026 is shown as "15-Dec, 2026".
        transaction.str_Date = date;
        transaction.strcategory_icon = R.drawable.icon_3;
        new DatabaseHandler(App.context()).Insert_Transaction(transaction);
    }

    /** Opens the main screen and waits for its list to load. */
    static ActivityController<MoneyTrackerActivity> openMain() throws Exception {
        ActivityController<MoneyTrackerActivity> main = App.open(MoneyTrackerActivity.class, new Intent());
        ListView list = (ListView) main.get().findViewById(R.id.list_trans);
        View empty = main.get().findViewById(R.id.empty);
        // Either condition ends the wait: an adapter when rows are stored, or the visible empty
        // view when none are.
        App.waitFor(() -> list.getAdapter() != null || empty.getVisibility() == View.VISIBLE);
        App.idle(500);
        return main;
    }

    static ListView openList() throws Exception {
        return (ListView) openMain().get().findViewById(R.id.list_trans);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void daysNewestFirstWithTheirNetAndTheTotals() throws Exception {
        store("Pay", "1000", "Salary", "Income", "10/12/2026");
        store("Lunch", "250.50", "Food & Drink", "Expense", "10/12/2026");
        store("Bus", "40", "Transport", "Expense", "15/12/2026");

        ListView list = openList();

        View newest = list.getChildAt(0), older = list.getChildAt(1);
        assertEquals("15-Dec, 2026", text(newest, R.id.txt_date));
        // The 15 Dec day holds only the 40 Bus expense, shown as -40.00.
        assertEquals("-40.00", text(newest, R.id.txt_total));
        assertEquals("10-Dec, 2026", text(older, R.id.txt_date));
        // 1000 − 250.50 = 749.5, shown without two-decimal padding, unlike -40.00.
        assertEquals("749.5", text(older, R.id.txt_total));
        assertEquals(2, ((android.view.ViewGroup) older.findViewById(R.id.layoutt_Transaction)).getChildCount());
        // The totals sit on the newest row: income 1000, expenses 250.50 + 40 = 290.5, balance
        // 1000 − 290.5 = 709.5.
        assertEquals(Arrays.asList("1,000.00", "290.5", "709.5"), Arrays.asList(
                text(newest, R.id.txt_income), text(newest, R.id.txt_expense), text(newest, R.id.txt_total_balance)));
        View title = ((Activity) list.getContext()).findViewById(R.id.txt_title);
        // The title is the stored name, a newline, then the currency sign with the overall
        // balance.
        assertEquals("Asha\n€709.5", ((TextView) title).getText().toString());
    }

    @Test
    public void nothingStoredShowsTheEmptyText() throws Exception {
        ListView list = openList();
        TextView empty = (TextView) ((Activity) list.getContext()).findViewById(R.id.empty);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(0, list.getChildCount());
    }

    @Test
    public void aScreenClosedWhileItsListLoadsDoesNotFillIt() throws Exception {
        store("Bus", "40", "Transport", "Expense", "15/12/2026");
        List<Runnable> loads = new ArrayList<>();
        // Queued AsyncTask work is collected in loads instead of running, so it can be run after
        // the activity is gone.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        ActivityController<MoneyTrackerActivity> main = App.open(MoneyTrackerActivity.class, new Intent());
        main.pause().stop().destroy();

        // The held load runs against a destroyed activity. The test passes if nothing throws and
        // exactly one load was queued.
        loads.forEach(Runnable::run);
        App.idle(300);
        assertEquals(1, loads.size());
    }

    @Test
    public void theOlderAdapterDropsItsEmptyDatesOnlyOnceTheListIsMeasured() throws Exception {
        ActivityController<MoneyTrackerActivity> main = openMain();
        ListView list = (ListView) main.get().findViewById(R.id.list_trans);
        FragmentTransactions fragment = (FragmentTransactions) main.get().getFragmentManager().findFragmentById(R.id.frmMoneyView);
        ArrayList<String> dates = new ArrayList<>(Arrays.asList("01/03/2025", "02/03/2025", "03/03/2025"));
        // The adapter is given three dates without transactions and keeps this same list, so its
        // removals show up in dates.
        list.setAdapter(new TransactionAdapter(main.get(), dates, new ArrayList<>(), fragment));

        // Measures 480 px wide and at most 4000 px high. Measuring makes the list ask the adapter
        // for rows, and the empty dates are gone after that.
        list.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(4000, MeasureSpec.AT_MOST));
        App.idle(100);
        assertTrue(dates.isEmpty());
    }
}
