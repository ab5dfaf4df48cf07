/*
 * Exercises the screens beyond charts and the profile: the category picker, the categories listing
 * with its locks, deletes, additions and renames, adding, editing and deleting budgets, search
 * results, and a day's overview. Before each test the app is booted, a profile is stored, and five
 * categories are inserted directly: Salary and Bonus of type Income, and Food & Drink, Snacks and
 * Rent of type Expense, with Rent locked. The helpers look views up in the main screen's content
 * pane, build list rows through the adapter so that their listeners are attached, and find stored
 * categories by name. The main field carries the main-screen controller between a test and
 * fillBudget or search. TransactionsListTest, TransactionFormTest, ProfileTest and ChartsTest
 * supply the shared steps.
 */
package com.elvevo.estimatetracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.elvevo.estimatetracker.custom.Budget;
import com.elvevo.estimatetracker.custom.Category;
import com.elvevo.estimatetracker.custom.Transaction;
import com.elvevo.estimatetracker.estimatetrackers.AddIncomeExpenseActivity;
import com.elvevo.estimatetracker.estimatetrackers.CommonData;
import com.elvevo.estimatetracker.estimatetrackers.DatabaseHandler;
import com.elvevo.estimatetracker.estimatetrackers.ListExpenseActivity;
import com.elvevo.estimatetracker.estimatetrackers.ListIncomeActivity;
import com.elvevo.estimatetracker.estimatetrackers.MoneyTrackerActivity;
import com.elvevo.estimatetracker.estimatetrackers.Overview_Activity;
import com.elvevo.estimatetracker.fragment.FragmentBudgeListing;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private final DatabaseHandler db = new DatabaseHandler(App.context());
    private ActivityController<MoneyTrackerActivity> main;

    @Before
    public void profileWithCategories() throws Exception {
        App.boot();
        App.storeProfile();
        category("Salary", "Income", "0");
        category("Bonus", "Income", "0");
        category("Food & Drink", "Expense", "0");
        category("Snacks", "Expense", "0");
        category("Rent", "Expense", "1");
    }

    /**
     * Inserts a category with the given lock string ("1" locked, "0" free) and a fixed icon.
     */
    private void category(String name, String type, String lock) {
        Category category = new Category();
        category.str_Cat_Name = name;
        category.str_Cat_Type = type;
        category.islock = lock;
        category.category_icon = R.drawable.icon_7;
        db.Insert_Category(category);
    }

    /**
     * Searches Income, then Expense, and returns the first category with that exact name, or null;
     * several tests use the null to show that a category is gone.
     */
    private Category stored(String name) {
        for (String type : new String[]{"Income", "Expense"}) {
            for (Category category : db.Get_Categories(type)) {
                if (category.str_Cat_Name.equals(name)) {
                    return category;
                }
            }
        }
        return null;
    }

    /**
     * The budget is tied to the stored category, so it carries that category's id; if the name is
     * not stored, the category is null.
     */
    private void budget(String category, String amount) {
        Budget budget = new Budget();
        budget.title = category + " budget";
        budget.amount = amount;
        budget.strrange = "20 ";
        budget.category = stored(category);
        db.insert_Budget(budget);
    }

    /** In the main screen, the content pane's view; the side menu has ids of its own. */
    private View view(Activity activity, int id) {
        // Only the main screen has frmMoneyView; other screens are searched through their whole
        // window.
        View content = activity.findViewById(R.id.frmMoneyView);
        return (content != null ? content : activity.getWindow().getDecorView()).findViewById(id);
    }

    private void click(Activity activity, int id) {
        view(activity, id).performClick();
        App.idle(300);
    }

    /** Rows of a list as its adapter makes them, with their listeners. */
    private static List<View> rows(ListView list) {
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A null convert view makes the adapter build a fresh row each time, so the rows are
            // not the ones on screen, but they carry the same listeners.
            rows.add(list.getAdapter().getView(i, null, list));
        }
        return rows;
    }

    private View row(ListView list, String name) {
        for (View row : rows(list)) {
            // Rows without a name view are skipped before their text is read.
            if (row.findViewById(R.id.txtCategoryname) != null && TransactionsListTest.text(row, R.id.txtCategoryname).equals(name)) {
                return row;
            }
        }
        // Fails the test when no row carries the name.
        throw new AssertionError(name + " not listed");
    }

    @Test
    public void thePickerTicksTheCurrentCategoryAndItsFooterAddsOne() throws Exception {
        main = App.open(MoneyTrackerActivity.class, new Intent());
        // The floating button opens the transaction form, whose category field opens the picker.
        click(main.get(), R.id.fabbutton);
        click(main.get(), R.id.txtCategory);
        TransactionFormTest.pickCategory(main, "Snacks");
        // The form shows the category just picked.
        assertEquals("Snacks", ((TextView) view(main.get(), R.id.txtCategory)).getText().toString());

        click(main.get(), R.id.txtCategory);
        // The picker opens as a FragmentActivity, and its Income and Expense lists are support
        // fragments.
        ActivityController<androidx.fragment.app.FragmentActivity> picker = App.openNext(main);
        ListView expenses = null;
        for (androidx.fragment.app.Fragment page : picker.get().getSupportFragmentManager().getFragments()) {
            // The expense page is found by its class, since it reuses the list id
            // lstIncomeCategoryList.
            if (page instanceof com.elvevo.estimatetracker.fragment.FragmeExpenseCategorylist) {
                expenses = (ListView) page.getView().findViewById(R.id.lstIncomeCategoryList);
            }
        }
        // Only the row of the form's current category shows the tick.
        assertEquals(View.VISIBLE, row(expenses, "Snacks").findViewById(R.id.imgSelected).getVisibility());
        assertEquals(View.GONE, row(expenses, "Rent").findViewById(R.id.imgSelected).getVisibility());
        List<View> rows = rows(expenses);
        // The last row is the footer, and clicking it opens the add-category screen for the page's
        // type, Expense.
        rows.get(rows.size() - 1).performClick();
        Intent add = App.nextStarted();
        assertEquals(AddIncomeExpenseActivity.class.getName(), add.getComponent().getClassName());
        assertEquals("Expense", add.getStringExtra("InExType"));
    }

    @Test
    public void theSearchAndBudgetPickersListAgainWhenTheAppComesBack() throws Exception {
        // The search and budget forms pass their category, none yet, before opening a picker.
        CommonData.categoryObject = new Category();
        // An empty name makes no row count as the current category.
        CommonData.categoryObject.str_Cat_Name = "";
        // Both the income and the expense picker are checked, each opened on its own.
        for (Class<? extends Activity> screen : new Class[]{ListIncomeActivity.class, ListExpenseActivity.class}) {
            ActivityController<? extends Activity> picker = App.open(screen, new Intent());
            // Leaving the app and coming back restarts the picker.
            picker.pause().stop().restart().resume();
            ListView list = (ListView) view(picker.get(), R.id.lstIncomeCategoryList);
            // After the restart, each list again starts with the first category inserted of its
            // type.
            assertEquals(screen == ListIncomeActivity.class ? "Salary" : "Food & Drink",
                    TransactionsListTest.text(list.getAdapter().getView(0, null, list), R.id.txtCategoryname));
        }
    }

    /** Snacks gets a transaction and a budget, tied to it by its id; then the categories screen opens. */
    private void openCategoriesWithSnacksInUse() throws Exception {
        // TransactionsListTest.store takes a category by name, so the link by id is set afterwards
        // from the stored Snacks.
        TransactionsListTest.store("Chips", "4", "Snacks", "Expense", "05/03/2025");
        // It is the only transaction stored on that day, so it is at index 0.
        Transaction chips = db.Get_Transaction("05/03/2025").get(0);
        chips.str_CategoryId = stored("Snacks").str_Id;
        db.Update_Transaction(chips);
        budget("Snacks", "50");
        // ChartsTest.openFromMenu reaches the categories screen through the side menu.
        main = ChartsTest.openFromMenu(R.id.layout_category);
    }

    @Test
    public void theCategoriesScreenGroupsLocksAndDeletesWithTransactionsAndBudgets() throws Exception {
        openCategoriesWithSnacksInUse();
        ListView list = (ListView) view(main.get(), R.id.list_allcat);

        List<String> names = new ArrayList<>();
        List<Boolean> enabled = new ArrayList<>();
        for (View row : rows(list)) {
            names.add(TransactionsListTest.text(row, R.id.txtCategoryname));
            enabled.add(row.isEnabled());
        }
        // Each type's header row comes first, followed by its categories in insertion order.
        assertEquals("[Income, Salary, Bonus, Expense, Food & Drink, Snacks, Rent]", names.toString());
        // Row by row: both headers are disabled, Bonus and Snacks are enabled, and Salary, Food &
        // Drink and the locked Rent are disabled.
        assertEquals("[false, false, true, false, false, true, false]", enabled.toString());

        // A long press asks to confirm the delete; the positive answer removes Snacks together
        // with its transaction and its budget.
        row(list, "Snacks").performLongClick();
        App.idle(300);
        TransactionFormTest.answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(null, stored("Snacks"));
        assertTrue(db.Get_Transaction("05/03/2025").isEmpty());
        assertTrue(db.get_Budget().isEmpty());
    }

    @Test
    public void aCategoryIsAddedWithItsIconRefusedTwiceAndRenamedEverywhere() throws Exception {
        openCategoriesWithSnacksInUse();

        click(main.get(), R.id.imgAddIncomeExpense);
        // The add-category screen opens as its own activity.
        ActivityController<Activity> add = App.openNext(main);
        ((EditText) view(add.get(), R.id.edt_category)).setText("Gifts");
        click(add.get(), R.id.txt_type);
        // Item 1 of the type dialog sets the type to Expense, as checked at 609.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        click(add.get(), R.id.imgCategoryaddIcon);
        ActivityController<Activity> icons = App.openNext(add);
        GridView grid = (GridView) view(icons.get(), R.id.grid_img);
        // The grid offers 123 icons.
        assertEquals(123, grid.getAdapter().getCount());
        // Position 4 is icon_5, the fifth.
        grid.getAdapter().getView(4, null, grid).performClick();
        App.back(icons, add);
        click(add.get(), R.id.layout_ok);
        // Back on the main screen, the new category is read from the database.
        App.back(add, main);
        assertEquals("Expense", stored("Gifts").str_Cat_Type);
        assertEquals(R.drawable.icon_5, stored("Gifts").category_icon);

        click(main.get(), R.id.imgAddIncomeExpense);
        add = App.openNext(main);
        ((EditText) view(add.get(), R.id.edt_category)).setText("bonus");
        click(add.get(), R.id.layout_ok);
        assertEquals(App.context().getString(R.string.strCategoryValidate), ProfileTest.alertMessage());
        assertEquals(2, db.Get_Categories("Income").size());
        // The refusal keeps the add screen open, so the test tears it down and brings the main
        // screen back by hand.
        add.pause().stop().destroy();
        main.restart().resume();

        // Tapping a category row opens the same screen for editing it.
        row((ListView) view(main.get(), R.id.list_allcat), "Snacks").performClick();
        add = App.openNext(main);
        ((EditText) view(add.get(), R.id.edt_category)).setText("Treats");
        click(add.get(), R.id.layout_ok);
        // The rename reaches the transaction and the budget tied to Snacks, and no category named
        // Snacks is left.
        assertEquals("Treats", db.Get_Transaction("05/03/2025").get(0).str_Category);
        assertEquals("Treats", db.get_Budget().get(0).category.str_Cat_Name);
        assertEquals(null, stored("Snacks"));
    }

    private void fillBudget(String title, String category, String... amountKeys) throws Exception {
        // Fills the budget form: the title, an amount keyed on the calculator, the category from
        // the picker, and range position 1, then presses Done.
        click(main.get(), R.id.imgBudgetAdd);
        ((EditText) view(main.get(), R.id.edtTitle)).setText(title);
        click(main.get(), R.id.edtamount);
        TransactionFormTest.calculate(main, amountKeys);
        click(main.get(), R.id.layout_category);
        TransactionFormTest.pickCategory(main, category);
        ((Spinner) view(main.get(), R.id.spnr_range)).setSelection(1);
        click(main.get(), R.id.lnDone);
    }

    @Test
    public void aBudgetIsAddedOncePerCategoryAndLocksIt() throws Exception {
        main = ChartsTest.openFromMenu(R.id.layout_budgets);
        // With no budgets stored, the listing shows its empty view.
        assertEquals(View.VISIBLE, view(main.get(), R.id.txtEmptyView).getVisibility());

        fillBudget("Eating out", "Food & Drink", "0", "Done");
        // An amount of 0 is refused with the amount message.
        assertEquals(App.context().getString(R.string.strAmountValidation), ProfileTest.alertMessage());
        click(main.get(), R.id.edtamount);
        // The keys 2, 5 and 0 enter 250, and Done saves it since the form is still filled.
        TransactionFormTest.calculate(main, "2", "5", "0", "Done");
        click(main.get(), R.id.lnDone);
        Budget saved = db.get_Budget().get(0);
        assertEquals("250", saved.amount);
        assertEquals("20 ", saved.strrange);
        assertEquals("Food & Drink", saved.category.str_Cat_Name);
        // Saving a budget locks its category by setting islock to "1".
        assertEquals("1", stored("Food & Drink").islock);

        main = ChartsTest.openFromMenu(R.id.layout_budgets);
        // A second budget for the same category is refused, and only one budget stays stored.
        fillBudget("More food", "Food & Drink", "9", "Done");
        assertEquals(App.context().getString(R.string.strBudgetsValidation), ProfileTest.alertMessage());
        assertEquals(1, db.get_Budget().size());
    }

    @Test
    public void aTappedBudgetIsEditedAndALongPressDeletesAndUnlocksIt() throws Exception {
        // Both budgets are inserted directly, and Food & Drink is locked by hand to match what a
        // saved budget leaves.
        budget("Food & Drink", "300");
        budget("Snacks", "40");
        Category food = stored("Food & Drink");
        food.islock = "1";
        db.Update_Category(food);
        main = ChartsTest.openFromMenu(R.id.layout_budgets);
        ListView list = (ListView) view(main.get(), R.id.lstBudgetListing);
        assertEquals(2, list.getAdapter().getCount());

        // A category picked earlier in the session must not leak into the edited budget.
        CommonData.categoryObject = stored("Bonus");
        // Tapping the first row opens that budget in the edit form.
        list.getAdapter().getView(0, null, list).performClick();
        App.idle(300);
        assertEquals("Edit Budget", ((TextView) view(main.get(), R.id.txt_title)).getText().toString());
        ((EditText) view(main.get(), R.id.edtTitle)).setText("Food and drink");
        click(main.get(), R.id.lnDone);
        assertEquals("Food and drink", db.get_Budget().get(0).title);
        // The budget stays on its own category, Food & Drink, rather than taking the picked Bonus.
        assertEquals(food.str_Id, db.get_Budget().get(0).category.str_Id);
        // Bonus itself is left as it was.
        assertEquals("Income", stored("Bonus").str_Cat_Type);

        main = ChartsTest.openFromMenu(R.id.layout_budgets);
        list = (ListView) view(main.get(), R.id.lstBudgetListing);
        // App.longPress makes a long press on the row shown on screen.
        App.longPress(list.getChildAt(0));
        // Lifting the finger after a long press does not also open the budget for editing.
        assertTrue(main.get().getFragmentManager().findFragmentById(R.id.frmMoneyView) instanceof FragmentBudgeListing);
        TransactionFormTest.answer(DialogInterface.BUTTON_POSITIVE);
        // The first row's budget, Food & Drink, is deleted, so one budget remains and that
        // category is free again.
        assertEquals(1, db.get_Budget().size());
        assertEquals("0", stored("Food & Drink").islock);
    }

    /**
     * Runs a search from the main screen and returns the results screen: the type by spinner
     * position, the category only when given, from the 1st of fromMonth to the 28th of toMonth in
     * 2025.
     */
    private Activity search(int type, String category, int fromMonth, int toMonth) throws Exception {
        main = App.open(MoneyTrackerActivity.class, new Intent());
        click(main.get(), R.id.imgAddIncomeExpense);
        ActivityController<Activity> search = App.openNext(main);
        ((Spinner) view(search.get(), R.id.spnrCategory)).setSelection(type);
        App.idle(300);
        if (category != null) {
            click(search.get(), R.id.layout_set_category);
            TransactionFormTest.pickCategory(search, category);
        }
        click(search.get(), R.id.layout_date);
        // The 28th exists in every month, so any toMonth can take it.
        ProfileTest.pickDate(search, 2025, fromMonth, 1);
        click(search.get(), R.id.layout_todate);
        ProfileTest.pickDate(search, 2025, toMonth, 28);
        click(search.get(), R.id.layout_search);
        return App.openNext(search).get();
    }

    @Test
    public void searchListsTheMatchingDaysOrSaysThereAreNone() throws Exception {
        TransactionsListTest.store("Lunch", "30", "Food & Drink", "Expense", "10/03/2025");
        TransactionsListTest.store("Dinner", "20", "Food & Drink", "Expense", "10/03/2025");
        TransactionsListTest.store("Bus", "12", "Transport", "Expense", "12/03/2025");
        TransactionsListTest.store("Brunch", "9", "Food & Drink", "Expense", "10/06/2025");
        TransactionsListTest.store("Pay", "900", "Salary", "Income", "10/03/2025");

        // Type position 1 with Food & Drink from March to April matches Lunch and Dinner only: Bus
        // is another category, Brunch lies in June, and Pay is income.
        Activity results = search(1, "Food & Drink", Calendar.MARCH, Calendar.APRIL);
        ListView list = (ListView) view(results, R.id.list_search);
        assertEquals(1, list.getAdapter().getCount());
        View day = list.getAdapter().getView(0, null, list);
        assertEquals("10-Mar, 2025", TransactionsListTest.text(day, R.id.txt_date));
        // The day's total is 30 + 20 = 50, and its two transactions form two child rows.
        assertEquals("50", TransactionsListTest.text(day, R.id.txt_total));
        assertEquals(2, ((android.view.ViewGroup) day.findViewById(R.id.layoutt_Transaction)).getChildCount());

        // Type position 0 with no category, from April to May, finds no income, so the empty view
        // names that type.
        results = search(0, null, Calendar.APRIL, Calendar.MAY);
        assertEquals(View.VISIBLE, view(results, R.id.empty).getVisibility());
        assertEquals("No Income Transactions", ((TextView) view(results, R.id.empty)).getText().toString());
    }

    @Test
    public void theOverviewShowsTheTotalsAndTheRows() throws Exception {
        TransactionsListTest.store("Pay", "1000", "Salary", "Income", "10/03/2025");
        TransactionsListTest.store("Lunch", "30", "Food & Drink", "Expense", "10/03/2025");
        TransactionsListTest.store("Bus", "12.5", "Transport", "Expense", "11/03/2025");
        Locale device = Locale.getDefault();
        // The default locale is put back in finally, so later tests do not inherit it.
        try {
            overview(Locale.US);
            // A device whose locale writes 1.000,5 shows the same amounts.
            overview(Locale.GERMANY);
        } finally {
            Locale.setDefault(device);
        }
    }

    private void overview(Locale locale) throws Exception {
        // The locale is set before the main screen opens, so everything built from here on uses
        // it.
        Locale.setDefault(locale);
        main = TransactionsListTest.openMain();
        ListView list = (ListView) view(main.get(), R.id.list_trans);

        // The header of the first day row opens the overview screen.
        list.getChildAt(0).findViewById(R.id.layout_header).performClick();
        Activity overview = App.openNext(main).get();

        assertTrue(overview instanceof Overview_Activity);
        // Income is 1000, expense 30 + 12.5 = 42.5, and net 1000 − 42.5 = 957.5, shown in these
        // exact texts whatever the locale.
        assertEquals("1,000.00", ((TextView) view(overview, R.id.txt_income)).getText().toString());
        assertEquals("42.5", ((TextView) view(overview, R.id.txt_expense)).getText().toString());
        assertEquals("957.5", ((TextView) view(overview, R.id.txt_net_income)).getText().toString());
        assertEquals(1, ((android.view.ViewGroup) view(overview, R.id.layoutt_Transaction_Income)).getChildCount());
        List<String> expenses = App.texts(view(overview, R.id.layoutt_Transaction_Expense));
        // Each expense row gives its name, category and amount, in the order stored.
        assertEquals("[Lunch, Food & Drink, 30.00, Bus, Transport, 12.5]", expenses.toString());
    }
}
