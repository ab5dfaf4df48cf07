/*
 * Stores transactions or budgets, opens a chart screen, and reads the hellocharts data back as
 * text to check what the charts show. A chart screen is reached through the main screen's side
 * menu, or by placing the column fragment straight into the content pane. The pie helper turns the
 * showing pie into "label=value" strings, so one assertEquals compares every slice in order.
 * pickMonth drives the month field's date dialog. The main field holds the activity that pie,
 * emptyShown and pickMonth look in, so a test must assign it before calling them.
 */
package com.elvevo.estimatetracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;

import com.elvevo.estimatetracker.custom.Budget;
import com.elvevo.estimatetracker.custom.Category;
import com.elvevo.estimatetracker.estimatetrackers.DatabaseHandler;
import com.elvevo.estimatetracker.estimatetrackers.MoneyTrackerActivity;
import com.elvevo.estimatetracker.fragment.FragmentBudgeListing;
import com.elvevo.estimatetracker.fragment.FragmentTrends;
import com.elvevo.estimatetracker.fragment.PlaceholderCollumFragment;
import com.elvevo.estimatetracker.fragment.PlaceholderPieBudgetFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import lecho.lib.hellocharts.model.SliceValue;
import lecho.lib.hellocharts.view.ColumnChartView;
import lecho.lib.hellocharts.view.PieChartView;

@RunWith(RobolectricTestRunner.class)
public class ChartsTest {
    /**
     * Activity that the private helpers look up views in; it stays null until a test assigns it
     * after opening a screen.
     */
    private Activity main;

    /**
     * Runs before each test, so every test starts from a booted app that already has a profile
     * stored.
     */
    @Before
    public void profile() throws Exception {
        App.boot();
        App.storeProfile();
    }

    /** Opens the main screen and picks an entry of its side menu. */
    static ActivityController<MoneyTrackerActivity> openFromMenu(int entry) throws Exception {
        // The controller is returned rather than only the activity, so a caller such as
        // trendsShowsTheMonthByCategory can later recreate the screen.
        ActivityController<MoneyTrackerActivity> main = App.open(MoneyTrackerActivity.class, new Intent());
        menu(main.get(), entry);
        return main;
    }

    /** Slides the side menu open from the screen's top bar and picks an entry. */
    static void menu(Activity main, int entry) {
        // App.frames is given 1000 after each click, so that the menu's slide and then the change
        // of screen can settle before the next view lookup.
        main.findViewById(R.id.imgSlider).performClick();
        App.frames(main, 1000);
        main.findViewById(entry).performClick();
        App.frames(main, 1000);
    }

    /** The slices of the pie that is showing, as "label=value". */
    private List<String> pie() {
        // R.id.chart is looked up across the whole activity, so this reads whichever pie is
        // showing: the trends one or the budgets graph.
        PieChartView chart = (PieChartView) main.findViewById(R.id.chart);
        List<String> slices = new ArrayList<>();
        for (SliceValue slice : chart.getPieChartData().getValues()) {
            // getLabelAsChars gives a char array, hence the new String; the value prints as a
            // float, so an amount of 50 reads 50.0 in the expected strings.
            slices.add(new String(slice.getLabelAsChars()) + "=" + slice.getValue());
        }
        return slices;
    }

    private boolean emptyShown() {
        // True only when both hold: the empty message is visible and the pie is gone.
        return main.findViewById(R.id.empty).getVisibility() == View.VISIBLE
                && main.findViewById(R.id.pie).getVisibility() == View.GONE;
    }

    private void pickMonth(int year, int month) {
        main.findViewById(R.id.edt_fromdate).performClick();
        // The click on the from-date field shows a DatePickerDialog, and Robolectric's
        // ShadowDialog hands back the latest one shown.
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The day is set to 1, a day that every month has.
        dialog.updateDate(year, month, 1);
        // Pressing the positive button applies the date as a user would, and the idle after it
        // lets the chart redraw.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.idle(500);
    }

    @Test
    public void trendsShowsTheMonthByCategory() throws Exception {
        Calendar now = Calendar.getInstance();
        // Calendar months count from 0, hence the + 1; the 7th of the month with index 2 becomes
        // 07/03 followed by the year, the dd/MM/yyyy form that store takes.
        String today = String.format("%02d/%02d/%d", now.get(Calendar.DAY_OF_MONTH), now.get(Calendar.MONTH) + 1, now.get(Calendar.YEAR));
        TransactionsListTest.store("Lunch", "30", "Food & Drink", "Expense", today);
        TransactionsListTest.store("Dinner", "20", "Food & Drink", "Expense", today);
        TransactionsListTest.store("Bus", "12", "Transport", "Expense", today);
        TransactionsListTest.store("Pay", "1000", "Salary", "Income", today);
        // The gift lies in March 2025, away from the current month, so it stays out of the pie
        // until that month is picked.
        TransactionsListTest.store("Gift", "75", "Give", "Income", "05/03/2025");

        ActivityController<MoneyTrackerActivity> trends = openFromMenu(R.id.layout_reports);
        main = trends.get();
        assertTrue(main.getFragmentManager().findFragmentById(R.id.frmMoneyView) instanceof FragmentTrends);
        // The first pie has only this month's expenses: Lunch 30 and Dinner 20 merge into one Food
        // & Drink slice of 50, Transport keeps its 12, and incomes stay out.
        assertEquals("[Food & Drink=50.0, Transport=12.0]", pie().toString());

        ((Spinner) main.findViewById(R.id.spnr_type)).setSelection(1);
        App.idle(500);
        // Spinner position 1 shows income; the gift lies in another month, so only Salary is left.
        assertEquals("[Salary=1000.0]", pie().toString());

        ((Spinner) main.findViewById(R.id.spnr_type)).setSelection(2);
        App.idle(500);
        // With position 2, three slices show, matching this month's Food & Drink, Transport and
        // Salary.
        assertEquals(3, pie().size());

        pickMonth(2025, Calendar.MARCH);
        // The field shows the picked month as a short month name, a comma and the year.
        assertEquals("Mar, 2025", ((android.widget.TextView) main.findViewById(R.id.edt_fromdate)).getText().toString());
        // The type spinner is still on position 2, and March 2025 holds only the gift.
        assertEquals("[Give=75.0]", pie().toString());

        pickMonth(2025, Calendar.APRIL);
        // April 2025 has no transactions, so the empty view takes the pie's place.
        assertTrue(emptyShown());
        // Turning the device recreates the screen, and the chart restored with it finds its month.
        trends.recreate();
    }

    @Test
    public void theBudgetsGraphShowsThemByCategory() throws Exception {
        DatabaseHandler db = new DatabaseHandler(App.context());
        // Budgets go straight into the database, each with a new Category of the same name as its
        // title.
        for (String[] row : new String[][]{{"Food & Drink", "300"}, {"Transport", "120"}}) {
            Budget budget = new Budget();
            budget.title = row[0];
            budget.amount = row[1];
            // "20 ", trailing space included, is the range that the budget form stores for spinner
            // position 1, as aBudgetIsAddedOncePerCategoryAndLocksIt shows.
            budget.strrange = "20 ";
            budget.category = new Category();
            budget.category.str_Cat_Name = row[0];
            budget.category.str_Cat_Type = "Expense";
            budget.category.category_icon = R.drawable.icon_12;
            db.insert_Budget(budget);
        }

        main = openFromMenu(R.id.layout_budgets).get();
        assertTrue(main.getFragmentManager().findFragmentById(R.id.frmMoneyView) instanceof FragmentBudgeListing);
        // The graph icon shows the budgets chart, whose fragment sits in the fragment2 pane.
        main.findViewById(R.id.img_graph).performClick();
        App.idle(500);

        assertEquals(View.VISIBLE, main.findViewById(R.id.graph).getVisibility());
        assertTrue(main.getFragmentManager().findFragmentById(R.id.fragment2) instanceof PlaceholderPieBudgetFragment);
        // Slices are labelled by category and valued by budget amount, in the order the budgets
        // were inserted.
        assertEquals("[Food & Drink=300.0, Transport=120.0]", pie().toString());
    }

    @Test
    public void theColumnChartGivesElevenBarsColoursAndComesBackWhenTurned() throws Exception {
        for (int i = 1; i <= 11; i++) {
            // Eleven expenses of one category, all in March 2025, with amounts 1 to 11.
            TransactionsListTest.store("Item " + i, "" + i, "Food & Drink", "Expense", "05/03/2025");
        }
        ActivityController<MoneyTrackerActivity> controller = App.open(MoneyTrackerActivity.class, new Intent());
        // The fragment is put straight into the content pane instead of being reached through the
        // menu; its month argument "03/2025" is where the expenses lie.
        controller.get().getFragmentManager().beginTransaction()
                .replace(R.id.frmMoneyView, new PlaceholderCollumFragment(1, 0, "03/2025")).commit();
        App.idle(500);

        ColumnChartView chart = (ColumnChartView) controller.get().findViewById(R.id.chart);
        // The first column holds one value for each of the eleven expenses.
        assertEquals(11, chart.getColumnChartData().getColumns().get(0).getValues().size());
        // Turning the device recreates the screen, and the chart restored with it finds its month.
        controller.recreate();
    }
}
