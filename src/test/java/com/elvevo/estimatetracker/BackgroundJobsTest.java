/*
 * Robolectric tests for work the app does in the background: exporting transactions to an Excel
 * sheet and to a CSV file, counting installs in Firebase, and copying recurring transactions when
 * the splash runs. Each test starts from a booted app with a stored profile and seeds rows through
 * TransactionsListTest.store or DatabaseHandler. It then drives screens through App and reads back
 * the sheet, the started intent, the preferences or the database. Work off the main thread is
 * awaited by polling with App.waitFor, and the splash tests sleep past its two-second delay.
 */
package com.elvevo.estimatetracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;

import com.elvevo.estimatetracker.estimatetrackers.CopyOfSplashActivity;
import com.elvevo.estimatetracker.estimatetrackers.DatabaseHandler;
import com.elvevo.estimatetracker.estimatetrackers.MoneyTrackerActivity;
import com.elvevo.estimatetracker.fragment.FragmentSlider;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import jxl.Sheet;
import jxl.Workbook;

@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {
    /**
     * Runs before each test, so the providers exist and the stored profile lets the app open on
     * its main screen.
     */
    @Before
    public void profile() throws Exception {
        App.boot();
        App.storeProfile();
    }

    /** Picks Export in the side menu and waits for its alert or its share. */
    private static void export() throws Exception {
        ChartsTest.openFromMenu(R.id.layout_csv_export);
        // A progress dialog may show first, so it does not end the wait. The wait ends on the
        // first other alert or on any started activity, and fails after 500 polls of 10 ms each.
        App.waitFor(() -> ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog
                && !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog)
                || shadowOf(App.context()).peekNextStartedActivity() != null);
    }

    @Test
    public void exportWritesTheSheetAndSharesIt() throws Exception {
        TransactionsListTest.store("Bus", "12", "Transport", "Expense", "12/03/2025");
        TransactionsListTest.store("Pay", "1000", "Salary", "Income", "10/03/2025");
        export();

        // The export shares the file as a content URI under the app's provider authority, not as a
        // file path.
        Intent share = App.nextStarted();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.elvevo.estimatetracker.provider", uri.getAuthority());
        File file = new File(Environment.getExternalStorageDirectory(), ".moneytracker/Transactions.xls");
        Sheet sheet = Workbook.getWorkbook(file).getSheet(0);
        // Pay comes first although it was stored second, so the sheet does not follow insertion
        // order.
        assertEquals("No Title Amount Category Type Date", row(sheet, 0));
        assertEquals("1 Pay 1000 Salary Income 10/03/2025", row(sheet, 1));
        assertEquals("2 Bus 12 Transport Expense 12/03/2025", row(sheet, 2));
        // Only one space is added between the two cells, yet the expected text has two, so one of
        // these cells holds an extra space.
        assertEquals("Total Income  1000.00", sheet.getCell(1, 5).getContents() + " " + sheet.getCell(3, 5).getContents());
        assertEquals("Total Expense  12.00", sheet.getCell(1, 7).getContents() + " " + sheet.getCell(3, 7).getContents());
        // 1000 of income less 12 of expense gives 988, written with two decimals.
        assertEquals("988.00", sheet.getCell(3, 9).getContents());
    }

    /**
     * Joins the first six cells of a row with single spaces, from the No column to the Date
     * column, so an empty cell shows as a doubled space.
     */
    private static String row(Sheet sheet, int row) {
        StringBuilder text = new StringBuilder();
        for (int column = 0; column < 6; column++) {
            text.append(column == 0 ? "" : " ").append(sheet.getCell(column, row).getContents());
        }
        return text.toString();
    }

    @Test
    public void exportWithoutAConnectionOnlyAlerts() throws Exception {
        TransactionsListTest.store("Bus", "12", "Transport", "Expense", "12/03/2025");
        ConnectivityManager connectivity = (ConnectivityManager) App.context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, ConnectionDetector.isConnectingToInternet returns false. The
        // test expects the alert alone and no started activity.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        export();
        assertEquals("No Internet connections available.", ProfileTest.alertMessage());
        assertEquals(null, App.nextStarted());
    }

    @Test
    public void exportWithoutRecordsOnlyAlerts() throws Exception {
        // Nothing is stored after the profile, so the export finds no rows while the network stays
        // as booted.
        export();
        assertEquals("You don't have any records.", ProfileTest.alertMessage());
        assertEquals(null, App.nextStarted());
    }

    /**
     * Reads the token node once and returns this device's total_install_count, or null if the
     * listener has not run within the 100 ms idle. The exists check fails the test only when the
     * listener does run.
     */
    private static Object installCount(String device) {
        final Object[] count = new Object[1];
        FirebaseDatabase.getInstance().getReference().child("token").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                count[0] = dataSnapshot.child("all_device_token").child(device).child("total_install_count").getValue();
                assertTrue(dataSnapshot.child("unique_device_token").exists());
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        App.idle(100);
        return count[0];
    }

    @Test
    public void anInstallIsCountedOnce() throws Exception {
        // A new id on each run keeps this device's count apart from counts left by other runs. Two
        // starts of the main screen must still record one install.
        String device = "install-" + System.nanoTime();
        Settings.Secure.putString(App.context().getContentResolver(), Settings.Secure.ANDROID_ID, device);
        App.start(MoneyTrackerActivity.class, new Intent());
        App.start(MoneyTrackerActivity.class, new Intent());

        assertEquals(1, installCount(device));
        assertEquals(device, App.context().getSharedPreferences("allstorepreferences", Context.MODE_PRIVATE)
                .getString("android_token", null));
    }

    /**
     * The expected lists hold only copies, so the flagged originals must not appear among these
     * rows.
     */
    private static List<String> dates(DatabaseHandler db) {
        List<String> dates = new ArrayList<>();
        for (com.elvevo.estimatetracker.custom.Transaction transaction : db.get_transactionwithoutrecurring()) {
            dates.add(transaction.str_Date);
        }
        return dates;
    }

    /** Stores a transaction flagged recurring ("1"), as the form does when its box is ticked. */
    private static void storeRecurring(DatabaseHandler db, String title, String date) {
        TransactionsListTest.store(title, "700", "Rent", "Expense", date);
        // Takes the first row stored on that date to flag it, so each date should hold only this
        // row.
        com.elvevo.estimatetracker.custom.Transaction stored = db.Get_Transaction(date).get(0);
        stored.isrecurring = "1";
        db.Update_Transaction(stored);
    }

    /** The dates of the copies of one made on day/month/year into the months after it, "dd/MM/yyyy". */
    private static List<String> monthly(int day, int month, int year, int copies) {
        // With month 11 and 3 copies, index runs 11, 12 and 13. That gives month 12 of the given
        // year, then months 1 and 2 of the next year, each keeping the given day.
        List<String> expected = new ArrayList<>();
        for (int j = 1; j <= copies; j++) {
            int index = month - 1 + j;
            expected.add(String.format("%02d/%02d/%d", day, index % 12 + 1, year + index / 12));
        }
        return expected;
    }

    private static String format(Calendar day) {
        // Calendar months count from 0, hence the +1 to match the dd/MM/yyyy form that store
        // takes.
        return String.format("%02d/%02d/%d", day.get(Calendar.DAY_OF_MONTH), day.get(Calendar.MONTH) + 1, day.get(Calendar.YEAR));
    }

    @Test
    public void theSplashCopiesRecurringTransactionsIntoTheMonthsSince() throws Exception {
        Calendar today = Calendar.getInstance();
        Calendar source = (Calendar) today.clone();
        source.add(Calendar.MONTH, -2);
        int months = 2;
        // Calendar.add clamps the day when the target month is shorter, so two months back may
        // land on another day. In that case the source moves one more month back, and three copies
        // are expected.
        if (source.get(Calendar.DAY_OF_MONTH) != today.get(Calendar.DAY_OF_MONTH)) {
            source.add(Calendar.MONTH, -1);
            months = 3;
        }
        DatabaseHandler db = new DatabaseHandler(App.context());
        storeRecurring(db, "Rent", format(source));
        // The last-run date is set far back before the splash runs; the later test shows the
        // splash replacing it with today.
        ProfileTest.userDetail().edit().putString("date", "01/01/2000").commit();

        // The splash runs twice, yet the expected list holds one copy per month, so a second run
        // must add nothing.
        App.start(CopyOfSplashActivity.class, new Intent());
        App.start(CopyOfSplashActivity.class, new Intent());
        Thread.sleep(2200); // both splashes open their next screen within this test

        assertEquals(monthly(source.get(Calendar.DAY_OF_MONTH), source.get(Calendar.MONTH) + 1, source.get(Calendar.YEAR), months), dates(db));
    }

    @SuppressWarnings("deprecation")
    @Test
    public void theSplashCatchesUpFromLastYearAndSavesToday() throws Exception {
        Calendar today = Calendar.getInstance();
        int day = today.get(Calendar.DAY_OF_MONTH), month = today.get(Calendar.MONTH) + 1, year = today.get(Calendar.YEAR);
        // otherDay never equals today's day, so the Gym row always differs from today by its day.
        int otherDay = day == 1 ? 2 : 1;
        DatabaseHandler db = new DatabaseHandler(App.context());
        // Today's day in December of last year: a copy for each month since, in this year.
        storeRecurring(db, "Rent", String.format("%02d/12/%d", day, year - 1));
        // Another day in November of last year: copies keep that day, one per whole month since.
        storeRecurring(db, "Gym", String.format("%02d/11/%d", otherDay, year - 1));
        // Today itself, last in the list: nothing to copy.
        storeRecurring(db, "Phone", format(today));
        ProfileTest.userDetail().edit().putString("date", "01/01/2000").commit();

        App.start(CopyOfSplashActivity.class, new Intent());
        Thread.sleep(2200);

        // Rent from December of last year gets one copy for each month of this year up to the
        // current one. In March, for example, that is copies in months 1, 2 and 3.
        List<String> expected = monthly(day, 12, year - 1, month);
        // Days that differ from today count whole months of 30.44 days, as written.
        int gymMonths = (int) CopyOfSplashActivity.monthsBetween(new Date(year - 1, 11, otherDay), new Date(year, month, day));
        expected.addAll(monthly(otherDay, 11, year - 1, gymMonths));
        assertEquals(expected, dates(db));
        // The old date set above must now be today's date.
        assertEquals(format(today), ProfileTest.userDetail().getString("date", ""));
    }

    @Test
    public void theCsvQuotesTitlesAndCategories() throws Exception {
        TransactionsListTest.store("Tea, biscuits", "3", "Food & Drink", "Expense", "05/03/2025");
        Activity main = App.start(MoneyTrackerActivity.class, new Intent());
        ((FragmentSlider) main.getFragmentManager().findFragmentById(R.id.fragment_slider)).getDatabaseDetails();

        // The CSV is written beside the sheet, in the same hidden folder on external storage.
        File csv = new File(Environment.getExternalStorageDirectory(), ".moneytracker/Transactions.txt");
        List<String> lines = Files.readAllLines(csv.toPath());
        // Two lines come before the first data row. The title and the category are quoted whether
        // or not they hold a comma, while the number, amount, type and date are not.
        assertEquals("1,\"Tea, biscuits\",3,\"Food & Drink\",Expense,05/03/2025", lines.get(2));
    }
}
