/*
 * Robolectric tests of the add and edit transaction form shown inside the main activity. They fill
 * in the title, take the amount from a calculator screen and the category from a picker screen,
 * then check the list and what DatabaseHandler stored. The static helpers calculate, press,
 * pickCategory and answer act on screens the form opens: they take the started activity from
 * App.openNext, work on it and return through App.back. Each test starts with a stored profile and
 * one Expense category, Food & Drink, which fillForm picks. Saving finishes the main activity, so
 * tests reopen it through TransactionsListTest.openMain before reading the list.
 */
package com.elvevo.estimatetracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.elvevo.estimatetracker.custom.Budget;
import com.elvevo.estimatetracker.custom.Category;
import com.elvevo.estimatetracker.custom.Transaction;
import com.elvevo.estimatetracker.estimatetrackers.DatabaseHandler;
import com.elvevo.estimatetracker.estimatetrackers.MoneyTrackerActivity;
import com.elvevo.estimatetracker.fragment.FragmenAddIncomeExpense;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class TransactionFormTest {
    private ActivityController<MoneyTrackerActivity> main;
    private final DatabaseHandler db = new DatabaseHandler(App.context());

    @Before
    public void profileWithACategory() throws Exception {
        App.boot();
        App.storeProfile();
        Category food = new Category();
        food.str_Cat_Name = "Food & Drink";
        food.str_Cat_Type = "Expense";
        food.category_icon = R.drawable.icon_116;
        // The one category this setup adds; fillForm and the rent rows refer to it by this exact
        // name.
        db.Insert_Category(food);
    }

    private void openMain() throws Exception {
        main = TransactionsListTest.openMain();
    }

    private View view(int id) {
        return main.get().findViewById(id);
    }

    private void click(int id) {
        view(id).performClick();
        // Each tap is followed by 300 ms of idling so work the click schedules can run before the
        // next step.
        App.idle(300);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** Presses the calculator's keys in the screen that the amount opened, ending with Done. */
    static void calculate(ActivityController<?> caller, String... keys) throws Exception {
        // App.openNext gives the activity the caller last started, so this must follow the tap on
        // edtamount that opens the calculator.
        ActivityController<Activity> calculator = App.openNext(caller);
        for (String key : keys) {
            // Keys are matched by button label across the whole window, so each key string must
            // equal a button's text exactly, such as "=" or "Done".
            press(calculator.get().getWindow().getDecorView(), key);
        }
        // Returns to the caller, which then shows the worked-out amount in edtamount, as the
        // calculator test checks.
        App.back(calculator, caller);
    }

    static void press(View view, String key) {
        // Every button with the label is clicked, not just the first, so a label shared by two
        // buttons presses both.
        if (view instanceof Button && ((Button) view).getText().toString().equals(key)) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            // Depth-first walk of the view tree; views that are neither a matching Button nor a
            // ViewGroup are passed over.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                press(((ViewGroup) view).getChildAt(i), key);
            }
        }
    }

    /** Taps the named category in the picker that the caller opened. */
    static void pickCategory(ActivityController<?> caller, String name) throws Exception {
        ActivityController<FragmentActivity> picker = App.openNext(caller);
        // Every fragment page of the picker is searched, so a name listed on two pages is tapped
        // on each.
        for (androidx.fragment.app.Fragment page : picker.get().getSupportFragmentManager().getFragments()) {
            ListView list = (ListView) page.getView().findViewById(R.id.lstIncomeCategoryList);
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                // Rows are built fresh from the adapter rather than read from the ListView's
                // children, so rows off screen are reached too. performClick acts only if the
                // built row carries its own click handling.
                View row = list.getAdapter().getView(i, null, list);
                TextView label = (TextView) row.findViewById(R.id.txtCategoryname);
                // Rows without a txtCategoryname label give null and are skipped.
                if (label != null && label.getText().toString().equals(name)) {
                    row.performClick();
                }
            }
        }
        App.back(picker, caller);
    }

    private void fillForm(String title, String... amountKeys) throws Exception {
        click(R.id.fabbutton);
        ((EditText) view(R.id.edtTitle)).setText(title);
        click(R.id.edtamount);
        // The amount keys must end with "Done" so the calculator closes; every caller passes it.
        calculate(main, amountKeys);
        click(R.id.txtCategory);
        pickCategory(main, "Food & Drink");
    }

    static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        App.idle(300);
    }

    private ArrayList<Transaction> stored() {
        ArrayList<Transaction> all = new ArrayList<>();
        // Transactions are gathered date by date in the order get_uniqueDate returns. get(0) is
        // therefore the first transaction of the first such date, and an empty database gives an
        // empty list.
        for (String date : db.get_uniqueDate()) {
            all.addAll(db.Get_Transaction(date));
        }
        return all;
    }

    @Test
    public void anAddedTransactionShowsUnderItsDate() throws Exception {
        openMain();
        // The keys 1, 2, ., 5 enter 12.5 before Done hands it back.
        fillForm("Lunch", "1", "2", ".", "5", "Done");
        click(R.id.layout_date);
        ProfileTest.pickDate(main, 2025, Calendar.MARCH, 5);
        ((android.widget.CheckBox) view(R.id.chk_recurr)).setChecked(true);
        click(R.id.lnDone);
        // The form goes back by onBackPressed, which Robolectric turns into finish(), so the list
        // is read on a fresh start.
        assertTrue(main.get().isFinishing());
        openMain();

        // With a single stored date, the first child of the list is that day's row.
        View day = ((ListView) view(R.id.list_trans)).getChildAt(0);
        assertEquals("05-Mar, 2025", ((TextView) day.findViewById(R.id.txt_date)).getText().toString());
        assertEquals("Lunch", ((TextView) day.findViewById(R.id.txt_title)).getText().toString());
        assertEquals("12.5", ((TextView) day.findViewById(R.id.txt_amount)).getText().toString());
        Transaction lunch = stored().get(0);
        assertEquals("Food & Drink", lunch.str_Category);
        assertEquals("Expense", lunch.str_Type);
        // A checked recurring box is stored as the string "1".
        assertEquals("1", lunch.isrecurring);
    }

    @Test
    public void theCalculatorWorksOutTheAmountAndHandsItBack() throws Exception {
        openMain();
        click(R.id.fabbutton);
        click(R.id.edtamount);
        // Works out 12.5 + 7.5 = 20. The amount field then shows "20", with no decimal part.
        calculate(main, "1", "2", ".", "5", "+", "7", ".", "5", "=", "Done");

        assertEquals("20", text(R.id.edtamount));
    }

    @Test
    public void anEmptyTitleIsAskedForAndNothingIsSaved() throws Exception {
        openMain();
        click(R.id.fabbutton);
        // Saving an untouched form trips the title check, so no amount or category is needed for
        // this path.
        click(R.id.lnDone);

        assertEquals(App.context().getString(R.string.strTitleValidation), ProfileTest.alertMessage());
        // The form stays in frmMoneyView after the refusal rather than going back to the list.
        assertTrue(main.get().getFragmentManager().findFragmentById(R.id.frmMoneyView) instanceof FragmenAddIncomeExpense);
        assertTrue(stored().isEmpty());
    }

    @Test
    public void aTappedTransactionIsEditedAndALongPressDeletesIt() throws Exception {
        TransactionsListTest.store("Lunch", "12", "Food & Drink", "Expense", "05/03/2025");
        TransactionsListTest.store("Dinner", "30", "Food & Drink", "Expense", "05/03/2025");
        openMain();
        // Both rows share 05/03/2025. The view with id 0 in the first day row is taken to be the
        // transaction that stored() lists first, and its id is kept for the checks.
        String id = stored().get(0).str_Id;
        ListView list = (ListView) view(R.id.list_trans);
        list.getChildAt(0).findViewById(0).performClick();
        App.idle(300);
        assertEquals("Edit Transaction", text(R.id.txt_title));
        ((EditText) view(R.id.edtTitle)).setText("Supper");
        click(R.id.lnDone);
        // The edit keeps the row's id, so the new title is read back by that same id.
        assertEquals("Supper", db.Get_Transactions(id).str_Title);

        openMain();
        ((ListView) view(R.id.list_trans)).getChildAt(0).findViewById(0).performLongClick();
        App.idle(300);
        answer(DialogInterface.BUTTON_POSITIVE);

        assertEquals(1, stored().size());
        // A deleted id still gives a Transaction object, with a null str_Id, so the check is on
        // the field rather than the object.
        assertNull(db.Get_Transactions(id).str_Id);
    }

    /** A budget of the amount for the form's category, warning at 20 percent left. */
    private void budget(String amount) {
        Budget budget = new Budget();
        budget.title = "Eating out";
        budget.amount = amount;
        budget.strrange = "20 ";
        // The budget is tied to the first Expense category the database returns.
        budget.category = db.Get_Categories("Expense").get(0);
        db.insert_Budget(budget);
    }

    @Test
    public void pastTheBudgetsShareSavingAsksFirst() throws Exception {
        // Worked case: a 100 budget with 70 already spent, plus the 15 Dinner, leaves 15. That is
        // below 20 percent of 100, and the test expects the save to ask first.
        budget("100");
        TransactionsListTest.store("Lunch", "70", "Food & Drink", "Expense", "05/03/2025");
        openMain();
        fillForm("Dinner", "1", "5", "Done");

        click(R.id.lnDone);
        assertEquals(App.context().getString(R.string.strAmountsValidation), ProfileTest.alertMessage());
        // Negative cancels the save, so only the Lunch row is stored.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1, stored().size());

        click(R.id.lnDone);
        // The same form saved again and confirmed this time adds Dinner as a second row.
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(2, stored().size());
    }

    @Test
    public void aDateAheadIsRefusedAndThePickerOpensOnTheFormsDate() throws Exception {
        openMain();
        click(R.id.fabbutton);
        click(R.id.layout_date);
        ProfileTest.pickDate(main, 2025, Calendar.MARCH, 5);
        // Reopening the date row after picking 5 March shows whether the picker starts on the
        // form's date.
        click(R.id.layout_date);
        ActivityController<Activity> picker = App.openNext(main);
        // The month in the picker text is zero-based, as in Calendar, so 2 is March.
        assertEquals("2025 2 5", ProfileTest.pickerDate());

        ProfileTest.pickNextYear();
        assertEquals(App.context().getString(R.string.strDateValidation), ProfileTest.alertMessage());
        // A refused date keeps the picker open and leaves the form's static strdate at the last
        // accepted date until the alert is answered.
        assertFalse(picker.get().isFinishing());
        assertEquals("05/03/2025", FragmenAddIncomeExpense.strdate);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(picker.get().isFinishing());
    }

    /** Stores a recurring (flag "1") or copied ("0") Rent on the date, in the form's category. */
    private Transaction rent(String date, String flag) {
        // The row just stored is read back by its date to set its flag. get(0) assumes it is the
        // only row on that date.
        TransactionsListTest.store("Rent", "700", "Food & Drink", "Expense", date);
        Transaction rent = db.Get_Transaction(date).get(0);
        rent.isrecurring = flag;
        // The flag is written by an update because the store helper leaves it unset.
        db.Update_Transaction(rent);
        return rent;
    }

    /** Taps the transaction of the dated row in the list, which opens it in the form. */
    private void edit(int row) throws Exception {
        openMain();
        ListView list = (ListView) view(R.id.list_trans);
        list.getAdapter().getView(row, null, list).findViewById(0).performClick();
        App.idle(300);
    }

    @Test
    public void editingARecurringTransactionUpdatesItsCopiesAndCanStopIt() throws Exception {
        // A 10000 budget keeps the budget question away from these 700 rent saves.
        budget("10000");
        Transaction source = rent("05/01/2025", "1");
        Transaction other = rent("20/01/2025", "1");
        Transaction copy = rent("05/02/2025", "0");

        // Editing the recurring source on 05/01 and saving renames the copy flagged "0", but
        // leaves the other recurring rent alone.
        edit(2); // newest first: 05/02, 20/01, then 05/01
        ((EditText) view(R.id.edtTitle)).setText("Flat");
        click(R.id.lnDone);
        assertEquals("Flat", db.Get_Transactions(copy.str_Id).str_Title);
        // Title and flag are checked together: the other recurring row must stay "Rent" with flag
        // "1".
        assertEquals("Rent 1", db.Get_Transactions(other.str_Id).str_Title + " " + db.Get_Transactions(other.str_Id).isrecurring);

        edit(2);
        // Clicking the box on the reopened source unchecks it.
        click(R.id.chk_recurr);
        click(R.id.lnDone);
        // Saving with the box unchecked stores "0" on the source row.
        assertEquals("0", db.Get_Transactions(source.str_Id).isrecurring);
    }
}
