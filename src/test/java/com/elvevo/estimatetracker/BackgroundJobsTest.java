package com.elvevo.estimatetracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;

import com.elvevo.estimatetracker.estimatetrackers.CopyOfSplashActivity;
import com.elvevo.estimatetracker.estimatetrackers.DatabaseHandler;
import com.elvevo.estimatetracker.estimatetrackers.MoneyTrackerActivity;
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
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import jxl.Sheet;
import jxl.Workbook;

@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {
    @Before
    public void profile() throws Exception {
        App.boot();
        App.storeProfile();
    }

    /** Picks Export in the side menu and waits for its alert or its share. */
    private static void export() throws Exception {
        ChartsTest.openFromMenu(R.id.layout_csv_export);
        App.waitFor(() -> ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog
                && !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog)
                || shadowOf(App.context()).peekNextStartedActivity() != null);
    }

    @Test
    public void exportWritesTheSheetAndSharesIt() throws Exception {
        TransactionsListTest.store("Bus", "12", "Transport", "Expense", "12/03/2025");
        TransactionsListTest.store("Pay", "1000", "Salary", "Income", "10/03/2025");
        export();

        Intent share = App.nextStarted();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.elvevo.estimatetracker.provider", uri.getAuthority());
        File file = new File(Environment.getExternalStorageDirectory(), ".moneytracker/Transactions.xls");
        Sheet sheet = Workbook.getWorkbook(file).getSheet(0);
        assertEquals("No Title Amount Category Type Date", row(sheet, 0));
        assertEquals("1 Pay 1000 Salary Income 10/03/2025", row(sheet, 1));
        assertEquals("2 Bus 12 Transport Expense 12/03/2025", row(sheet, 2));
        assertEquals("Total Income  1000.00", sheet.getCell(1, 5).getContents() + " " + sheet.getCell(3, 5).getContents());
        assertEquals("Total Expense  12.00", sheet.getCell(1, 7).getContents() + " " + sheet.getCell(3, 7).getContents());
        assertEquals("988.00", sheet.getCell(3, 9).getContents());
    }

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
        shadowOf(connectivity).setActiveNetworkInfo(null);
        export();
        assertEquals("No Internet connections available.", ProfileTest.alertMessage());
        assertEquals(null, App.nextStarted());
    }

    @Test
    public void exportWithoutRecordsOnlyAlerts() throws Exception {
        export();
        assertEquals("You don't have any records.", ProfileTest.alertMessage());
        assertEquals(null, App.nextStarted());
    }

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
        String device = "install-" + System.nanoTime();
        Settings.Secure.putString(App.context().getContentResolver(), Settings.Secure.ANDROID_ID, device);
        App.start(MoneyTrackerActivity.class, new Intent());
        App.start(MoneyTrackerActivity.class, new Intent());

        assertEquals(1, installCount(device));
        assertEquals(device, App.context().getSharedPreferences("allstorepreferences", Context.MODE_PRIVATE)
                .getString("android_token", null));
    }

    private static List<String> dates(DatabaseHandler db) {
        List<String> dates = new ArrayList<>();
        for (com.elvevo.estimatetracker.custom.Transaction transaction : db.get_transactionwithoutrecurring()) {
            dates.add(transaction.str_Date);
        }
        return dates;
    }

    @SuppressWarnings("deprecation")
    @Test
    public void theSplashCopiesRecurringTransactionsIntoTheMonthsSince() throws Exception {
        Calendar today = Calendar.getInstance();
        Calendar source = (Calendar) today.clone();
        source.add(Calendar.MONTH, -2);
        if (source.get(Calendar.DAY_OF_MONTH) != today.get(Calendar.DAY_OF_MONTH)) {
            source.add(Calendar.MONTH, -1);
        }
        int day = source.get(Calendar.DAY_OF_MONTH), month = source.get(Calendar.MONTH) + 1, year = source.get(Calendar.YEAR);
        TransactionsListTest.store("Rent", "700", "Rent", "Expense", String.format("%02d/%02d/%d", day, month, year));
        DatabaseHandler db = new DatabaseHandler(App.context());
        com.elvevo.estimatetracker.custom.Transaction rent = db.get_transactionwithoutrecurring().get(0);
        rent.isrecurring = "1";
        db.Update_Transaction(rent);
        ProfileTest.userDetail().edit().putString("date", "01/01/2000").commit();
        // The splash counts whole months of 30.44 days between the two dates, as written.
        int months = (int) CopyOfSplashActivity.monthsBetween(new Date(year, month, day),
                new Date(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH)));

        App.start(CopyOfSplashActivity.class, new Intent());
        App.start(CopyOfSplashActivity.class, new Intent());
        Thread.sleep(2200); // both splashes open their next screen within this test

        List<String> expected = new ArrayList<>();
        for (int j = 1; j <= months; j++) {
            int index = month - 1 + j;
            expected.add(String.format("%02d/%02d/%d", day, index % 12 + 1, year + index / 12));
        }
        assertTrue(months >= 1);
        assertEquals(expected, dates(db));
    }
}
