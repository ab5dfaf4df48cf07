/*
 * Hosts a money-tracking screen that swaps fragments in the frmMoneyView container in response to
 * string commands from a top bar and a sliding side menu. It also exports every stored transaction
 * to an Excel sheet, hands that file to a mail app, and records per-device install counts in
 * Firebase. onCreate sets up Firebase and the ad SDK, wires the sliding pane, opens the local
 * database and shows the transaction list as the root screen. Side-menu picks wait for the pane to
 * finish closing before any fragment swap. The export runs generate_excel on a background thread
 * and, once it finishes, reads arr_dates, which that method fills.
 */
package com.elvevo.estimatetracker.estimatetrackers;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.slidingpanelayout.widget.SlidingPaneLayout;

import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.smarx.notchlib.INotchScreen;
import com.smarx.notchlib.NotchScreenManager;
import com.elvevo.estimatetracker.R;
import com.elvevo.estimatetracker.custom.ConnectionDetector;
import com.elvevo.estimatetracker.custom.Transaction;
import com.elvevo.estimatetracker.fragment.FragmenAddIncomeExpense;
import com.elvevo.estimatetracker.fragment.FragmentAddBudget;
import com.elvevo.estimatetracker.fragment.FragmentAllcategory_list;
import com.elvevo.estimatetracker.fragment.FragmentBudgeListing;
import com.elvevo.estimatetracker.fragment.FragmentTransactions;
import com.elvevo.estimatetracker.fragment.FragmentTrends;
import com.elvevo.estimatetracker.fragment.SingleButtonAlert;
import com.elvevo.estimatetracker.interfaces.DialogInterfaceClick;
import com.elvevo.estimatetracker.interfaces.TopBarInteface;
import com.elvevo.estimatetracker.interfaces.sliderInteface;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

/**
 * Receives top-bar commands through topBarClick and side-menu picks through slideBarClick; both
 * act on the single frmMoneyView container.
 */
public class MoneyTrackerActivity extends AppCompatActivity implements TopBarInteface, sliderInteface {
    public SlidingPaneLayout mSlidingPanel;
    /**
     * Tag of the last fragment placed by onCreate or topBarClick, taken from that fragment's
     * toString value.
     */
    private String strFragmentTag;
    /**
     * Local database, opened in initControls; generate_excel reads dates, transactions and the
     * income and expense totals from it.
     */
    DatabaseHandler db;
    public LinearLayout layout_slider;
    String android_id = "";
    /**
     * Distinct transaction dates, filled by generate_excel on the background thread and read by
     * onPostExecute afterwards; an empty list means there is nothing to export.
     */
    ArrayList<String> arr_dates;
    /**
     * One shared analytics bundle, created in firebasesetup; every key put into it stays there, so
     * later events are logged with the earlier keys too.
     */
    Bundle bundle;
    private FirebaseAnalytics firebaseAnalytics;
    private FirebaseRemoteConfig firebaseRemoteConfig;
    /**
     * Minimum session length in milliseconds, handed to analytics in firebasesetup.
     */
    private final int MIN_SESSION_DURATION = 5000;
    private Handler mHandler = new Handler();
    /**
     * Points at the "token" node once insertDevicetokenDB runs; its listener writes the install
     * counts back through it.
     */
    DatabaseReference databaseReference;
    String SplashActivity = "";

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // firebasesetup creates the bundle and firebaseAnalytics that the export and install-count
        // code use later.
        firebasesetup();
        initControls();
        // Starts the ads SDK with the application ID kept in string resources.
        MobileAds.initialize(this, getString(R.string.admob_application_id));
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The transaction list is the first screen and is not put on the back stack, so it sits
        // under every later entry and back from it leaves the activity.
        Fragment frg = new FragmentTransactions();
        strFragmentTag = frg.toString();
        fragmentTransaction.replace(R.id.frmMoneyView, frg, strFragmentTag);
        fragmentTransaction.commit();
    }

    private void firebasesetup() {
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        firebaseAnalytics.setMinimumSessionDuration(MIN_SESSION_DURATION);
        // The settings are built with builder defaults; the XML resource supplies the values
        // Remote Config returns for keys that have no fetched value.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().build();
        firebaseRemoteConfig.setConfigSettings(configSettings);
        firebaseRemoteConfig.setDefaults(R.xml.firstlook_config_params);
        bundle = new Bundle();
        // The device's ANDROID_ID is the key under which install counts are kept in the "token"
        // node.
        android_id = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        insertDevicetokenDB(android_id);
    }

    private void initControls() {
        layout_slider = findViewById(R.id.layout_slider);
        mSlidingPanel = findViewById(R.id.SlidingPanel);
        // The content behind the side pane shifts by up to 200 pixels while the pane slides.
        mSlidingPanel.setParallaxDistance(200);
        db = new DatabaseHandler(MoneyTrackerActivity.this);
        db.getWritableDatabase();
        layout_slider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changescreen(v);
            }
        });
    }

    private void changescreen(View view) {

    }

    /**
     * Paints the slider strip white; slideBarClick calls this once the pane has closed, while
     * set_slider turns it green during sliding.
     */
    public void set_sliderwhite() {
        layout_slider.setBackgroundColor(Color.parseColor("#ffffff"));
    }

    @Override
    public void topBarClick(String value) {
        // Dispatches on exact command strings; a string matching none of them does nothing, and a
        // null value throws because equals is called on it.
        if (value.equals("SliderOpen")) {
            if (mSlidingPanel.isOpen()) {
                mSlidingPanel.closePane();
            } else {
                mSlidingPanel.openPane();
            }
        } else if (value.equals("AddIcomeExpense")) {
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            Fragment frg = new FragmenAddIncomeExpense();
            strFragmentTag = frg.toString();
            // The form is recorded on the back stack, so back returns to the screen that was
            // showing before it.
            fragmentTransaction.addToBackStack(strFragmentTag);
            fragmentTransaction.replace(R.id.frmMoneyView, frg, strFragmentTag);
            fragmentTransaction.commit();
            // Hides the soft keyboard through the pane's window token, so a keyboard left open by
            // the previous screen is dismissed when the add form appears.
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mSlidingPanel.getWindowToken(), 0);
        } else if (value.equals("AddCategory")) {
            // Category and expense lists open as separate activities; coming back from them passes
            // through onRestart, which refreshes the current fragment.
            startActivity(new Intent(getApplicationContext(), ListIncomeExpenseActivity.class));
        } else if (value.equals("back")) {
            super.onBackPressed();
        } else if (value.equals("Expense")) {
            startActivity(new Intent(getApplicationContext(), ListExpenseActivity.class));
        } else if (value.equals("BudgetAdd")) {
            // The budget form goes on the back stack like the income/expense form, but here the
            // keyboard is left as it is.
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            Fragment frg = new FragmentAddBudget();
            strFragmentTag = frg.toString();
            fragmentTransaction.addToBackStack(strFragmentTag);
            fragmentTransaction.replace(R.id.frmMoneyView, frg, strFragmentTag);
            fragmentTransaction.commit();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        FragmentManager fragmentManager = getFragmentManager();
        // Runs when the activity returns from being stopped, for example after a list activity
        // started from the top bar closes; the fragment currently in the container reloads what
        // may have changed meanwhile, and any other fragment type is left untouched.
        Fragment frg = fragmentManager.findFragmentById(R.id.frmMoneyView);
        if (frg instanceof FragmenAddIncomeExpense) {
            ((FragmenAddIncomeExpense) frg).setCategoryName();
            ((FragmenAddIncomeExpense) frg).setAmount();
        } else if (frg instanceof FragmentAllcategory_list) {
            ((FragmentAllcategory_list) frg).getdatarefresh();
        } else if (frg instanceof FragmentAddBudget) {
            ((FragmentAddBudget) frg).setCategoryName();
        } else if (frg instanceof FragmentBudgeListing) {
            ((FragmentBudgeListing) frg).getdatarefresh();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Asks the notch library to let content draw into the display cutout, then queries the
        // cutout; the callback sets the static hasNotch flag and calls setInsetHeader once per
        // reported cutout rectangle.
        final NotchScreenManager notchScreenManager = NotchScreenManager.getInstance();
        notchScreenManager.setDisplayInNotch(this);
        notchScreenManager.getNotchInfo(this, new INotchScreen.NotchScreenCallback() {
            @Override
            public void onResult(INotchScreen.NotchScreenInfo notchScreenInfo) {
                if (notchScreenInfo.hasNotch) {
                    for (Rect rect : notchScreenInfo.notchRects) {
                        hasNotch = notchScreenInfo.hasNotch;
                        setInsetHeader();
                    }
                }
            }
        });
    }

    private void setInsetHeader() {
        if (MoneyTrackerActivity.hasNotch) {
            RelativeLayout.LayoutParams Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // getting dp to set at the margin
            int dp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
            Params.setMargins(0, dp, 0, 0);
        }
    }

    /**
     * Static, so the flag is shared by every instance; the shown code only ever sets it to true.
     */
    public static boolean hasNotch;

    @Override
    public void slideBarClick(final String option) {
        // The pane is closed first and a listener attached, so the chosen screen is swapped in
        // only after the closing animation ends; the option string is captured by the listener.
        mSlidingPanel.closePane();
        mSlidingPanel.setPanelSlideListener(new SlidingPaneLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View view, float v) {
                // While the pane moves or opens, the slider strip is painted green.
                set_slider();
            }

            @Override
            public void onPanelOpened(View view) {
                set_slider();
            }

            @Override
            public void onPanelClosed(View view) {
                set_sliderwhite();
                // The listener removes itself on the first close, so later manual openings and
                // closings of the pane don't repeat this menu action.
                mSlidingPanel.setPanelSlideListener(null);
                FragmentManager fragmentManager = getFragmentManager();
                Fragment frg = fragmentManager.findFragmentById(R.id.frmMoneyView);
                if (option.equals("Categories")) {
                    // Each screen option does nothing if its fragment is already shown; otherwise
                    // it clears the whole back stack and installs a fresh fragment.
                    if (!(frg instanceof FragmentAllcategory_list)) {
                        FragmentManager fragmentManager1 = getFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager1
                                .beginTransaction();
                        FragmentAllcategory_list fragObj = new FragmentAllcategory_list();
                        // The pop is queued before the replace is committed, so the stack is
                        // emptied first and the new fragment becomes its only entry; for example,
                        // picking Trends from the transaction list leaves one entry, and back
                        // returns to the list.
                        getFragmentManager().popBackStack(null,
                                FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        fragmentTransaction.replace(R.id.frmMoneyView, fragObj);
                        // The entry has no name, so only a pop of the whole stack or a back press
                        // removes it.
                        fragmentTransaction.addToBackStack(null);
                        fragmentTransaction.commit();
                    }
                } else if (option.equals("Trends")) {
                    if (!(frg instanceof FragmentTrends)) {
                        FragmentManager fragmentManager1 = getFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager1
                                .beginTransaction();
                        FragmentTrends fragObj = new FragmentTrends();
                        getFragmentManager().popBackStack(null,
                                FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        fragmentTransaction.replace(R.id.frmMoneyView, fragObj);
                        fragmentTransaction.addToBackStack(null);
                        fragmentTransaction.commit();
                    }
                } else if (option.equals("Transactions")) {
                    if (!(frg instanceof FragmentTransactions)) {
                        FragmentManager fragmentManager1 = getFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager1
                                .beginTransaction();
                        getFragmentManager().popBackStack(null,
                                FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        fragmentTransaction.replace(R.id.frmMoneyView, new FragmentTransactions());
                        fragmentTransaction.addToBackStack(null);
                        fragmentTransaction.commit();
                    }
                } else if (option.equals("ExportCSV")) {
                    ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
                    // The export starts only when ConnectionDetector reports a connection;
                    // otherwise a one-button alert with a no-op callback is shown.
                    if (cd.isConnectingToInternet()) {
                        Export_Excel obj = new Export_Excel();
                        // doInBackground ignores the parameter string.
                        obj.execute("");
                    } else {
                        FragmentManager fm = MoneyTrackerActivity.this.getFragmentManager();
                        SingleButtonAlert dialogFragment = new SingleButtonAlert(
                                new DialogInterfaceClick() {
                                    @Override
                                    public void dialogClick(String value) {
                                    }
                                }, "No Internet connections available.");
                        dialogFragment.show(fm, "");
                    }
                } else if (!(frg instanceof FragmentBudgeListing)) {
                    // any other option opens the budget listing
                    FragmentManager fragmentManager1 = getFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager1
                            .beginTransaction();
                    FragmentBudgeListing fragObj = new FragmentBudgeListing();
                    getFragmentManager().popBackStack(null,
                            FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    fragmentTransaction.replace(R.id.frmMoneyView, fragObj);
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                }
            }
        });
    }

    public void set_slider() {
        layout_slider.setBackgroundColor(Color.GREEN);
    }

    /**
     * Runs generate_excel off the main thread, then on the main thread either reports that there
     * are no records or mails the written file.
     */
    private class Export_Excel extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onProgressUpdate(Void... values) {

        }

        @Override
        protected String doInBackground(String... param) {
            // Fills arr_dates as a side effect, which onPostExecute relies on; the returned string
            // is not used.
            generate_excel();
            return "done";
        }

        @Override
        protected void onPostExecute(String result) {
            // Zero distinct dates means no transactions, so the alert is shown and no file is
            // sent.
            if (arr_dates.size() == 0) {
                FragmentManager fm = MoneyTrackerActivity.this.getFragmentManager();
                SingleButtonAlert dialogFragment = new SingleButtonAlert(
                        new DialogInterfaceClick() {
                            @Override
                            public void dialogClick(String value) {
                            }
                        }, "You don't have any records.");
                dialogFragment.show(fm, "");
            } else {
                try {
                    bundle.putString("Add_Export", "Add_Export");
                    firebaseAnalytics.logEvent("Add_Export", bundle);
                    SharedPreferences prfs = getSharedPreferences("UserDetail", Context.MODE_PRIVATE);
                    // With no profile name saved the default is an empty string, so the greeting
                    // reads "Hello ,".
                    String name = prfs.getString("ProfileName", "");
                    String message = "Hello " + name.trim()
                            + ",\n\n Please find attach document of your Income/Expense transaction details.\n\n\n\n\n Regards,\n Money Tracker";
                    String filepath = Environment.getExternalStorageDirectory().getAbsolutePath();
                    // Same folder and file name that generate_excel writes to; the two must stay
                    // in step.
                    File file = new File(filepath, ".moneytracker/Transactions.xls");
                    // FileProvider turns the file into a content URI under the authority package
                    // name plus ".provider", which must match a provider declared in the manifest,
                    // else getUriForFile throws and the catch below logs it.
                    Uri uri = FileProvider.getUriForFile(MoneyTrackerActivity.this, getApplicationContext().getPackageName() + ".provider", file);
                    Intent email = new Intent(Intent.ACTION_SEND);
                    email.setType("*/*");
                    email.putExtra(Intent.EXTRA_SUBJECT, "Money Tracker");
                    email.putExtra(Intent.EXTRA_TEXT, message);
                    email.putExtra(Intent.EXTRA_STREAM, uri);

                    // prefer a Gmail activity when one is installed
                    final PackageManager pm = getPackageManager();
                    final List<ResolveInfo> matches = pm.queryIntentActivities(email, 0);
                    ResolveInfo best = null;
                    // Scans every activity that can take the send intent; the last one whose
                    // package ends in ".gm" or whose class name contains "gmail" wins, and when
                    // none matches the intent stays implicit for the system to resolve.
                    for (final ResolveInfo info : matches)
                        if (info.activityInfo.packageName.endsWith(".gm")
                                || info.activityInfo.name.toLowerCase().contains("gmail"))
                            best = info;
                    if (best != null)
                        email.setClassName(best.activityInfo.packageName,
                                best.activityInfo.name);
                    startActivity(email);
                } catch (Exception e) {
                    Log.e("Uri", e.getMessage());
                }
            }
        }
    }

    /**
     * Writes every transaction, grouped by date in ascending date order, to Transactions.xls in
     * the hidden .moneytracker folder of external storage, then appends income, expense and net
     * totals below the data.
     */
    public void generate_excel() {
        String path = Environment.getExternalStorageDirectory().getAbsolutePath();
        File dir = new File(path, ".moneytracker");
        if (!dir.exists()) {
            dir.mkdir();
        }
        File file = new File(dir, "Transactions" + ".xls");
        WorkbookSettings wbSettings = new WorkbookSettings();
        wbSettings.setLocale(new Locale("en", "EN"));
        arr_dates = db.get_uniqueDate();
        // The comparator parses the dates as dd/MM/yyyy, so "15/12/2020" sorts before
        // "02/01/2021", whereas a plain string sort would put them the other way round.
        Collections.sort(arr_dates, new CustomComparator());
        WritableWorkbook workbook;
        try {
            workbook = Workbook.createWorkbook(file, wbSettings);
            WritableSheet sheet = workbook.createSheet("First Sheet", 0);
            // Row 0 holds the six column headers; a jxl Label takes the column first and then the
            // row, both counted from zero.
            Label label = new Label(0, 0, "No");
            Label label1 = new Label(1, 0, "Title");
            Label label2 = new Label(2, 0, "Amount");
            Label label3 = new Label(3, 0, "Category");
            Label label4 = new Label(4, 0, "Type");
            Label label5 = new Label(5, 0, "Date");
            try {
                sheet.addCell(label);
                sheet.addCell(label1);
                sheet.addCell(label2);
                sheet.addCell(label3);
                sheet.addCell(label4);
                sheet.addCell(label5);
            } catch (RowsExceededException e1) {
                e1.printStackTrace();
            } catch (WriteException e1) {
                e1.printStackTrace();
            }
            // i counts data rows across all dates, so it is both the sheet row and the "No" value;
            // with two dates holding 3 and 2 transactions, the rows run from 1 to 5.
            int i = 0;
            for (int j = 0; j < arr_dates.size(); j++) {
                // One query per date; within a date, transactions keep the order the database
                // returns them in.
                ArrayList<Transaction> get_data = db.Get_Transaction(arr_dates.get(j));
                for (int k = 0; k < get_data.size(); k++) {
                    i++;
                    Label label_No = new Label(0, i, "" + i);
                    Label label_Title = new Label(1, i, get_data.get(k).str_Title);
                    Label label_Amount = new Label(2, i, get_data.get(k).str_Amount);
                    Label label_Category = new Label(3, i, get_data.get(k).str_Category);
                    Label label_Type = new Label(4, i, get_data.get(k).str_Type);
                    Label label_Date = new Label(5, i, get_data.get(k).str_Date);
                    try {
                        sheet.addCell(label_No);
                        sheet.addCell(label_Title);
                        sheet.addCell(label_Amount);
                        sheet.addCell(label_Category);
                        sheet.addCell(label_Type);
                        sheet.addCell(label_Date);
                    } catch (RowsExceededException e) {
                        // A row whose cells fail to write is logged, and the loop goes on with the
                        // next transaction.
                        e.printStackTrace();
                    } catch (WriteException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Leaves a gap: after 5 data rows i becomes 6, so the totals land on rows 8, 10 and
            // 12, with labels in column B and amounts in column D and an empty row between each.
            i = i + 1;
            BigDecimal total_amount = db.Get_Income_Expenses("Income");
            // Net is income minus expense in BigDecimal, so there is no floating-point rounding;
            // 1500.50 income and 700.25 expense give 800.25.
            total_amount = total_amount.subtract(db.Get_Income_Expenses("Expense"));
            Label labe1_Title_T = new Label(1, i + 2, "Total Income ");
            Label labe1_Title_T_ = new Label(1, i + 4, "Total Expense ");
            Label labe1_Title_Te = new Label(1, i + 6, "Total Net Income  ");
            // The income and expense totals are queried again for their own cells, apart from the
            // two queries behind the net figure.
            Label labe1_Amount_T = new Label(3, i + 2, "" + db.Get_Income_Expenses("Income"));
            Label labe1_Amount_T_ = new Label(3, i + 4, "" + db.Get_Income_Expenses("Expense"));
            Label labe1_Amount_Te = new Label(3, i + 6, total_amount.toString());
            try {
                sheet.addCell(labe1_Title_T);
                sheet.addCell(labe1_Title_T_);
                sheet.addCell(labe1_Title_Te);
                sheet.addCell(labe1_Amount_T);
                sheet.addCell(labe1_Amount_T_);
                sheet.addCell(labe1_Amount_Te);
            } catch (RowsExceededException e) {
                e.printStackTrace();
            } catch (WriteException e) {
                e.printStackTrace();
            }
            // The workbook is closed, and its file with it, even when the write fails.
            try {
                workbook.write();
            } finally {
                try {
                    workbook.close();
                } catch (WriteException e) {
                    e.printStackTrace();
                }
            }
        } catch (IOException e1) {
            // An IOException while creating or writing the file is only logged; arr_dates is
            // already filled by then, so onPostExecute still goes on to send the file.
            e1.printStackTrace();
        }
    }

    /**
     * Orders dd/MM/yyyy strings by the dates they name, earliest first.
     */
    public class CustomComparator implements Comparator<String> {
        @Override
        public int compare(String str1, String str2) {
            try {
                // A new formatter is made on each call, and parsing uses the default time zone.
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                Date d1 = sdf.parse(str1);
                // Millisecond times are divided by 100000 before narrowing to int so current epoch
                // values fit: 1,600,000,000,000 ms becomes 16,000,000. Whole days differ by 864
                // units, so their order is kept.
                Integer i1 = (int) (d1.getTime() / 100000);
                Date d2 = sdf.parse(str2);
                Integer i2 = (int) (d2.getTime() / 100000);
                return i1.compareTo(i2);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // If either string fails to parse, the stack trace is printed and 1 is returned, which
            // ranks str1 after str2.
            return 1;
        }
    }

    /**
     * Reads the whole "token" node once and acts only when no "android_token" preference exists:
     * it then stores the ID in preferences and updates the install counters.
     */
    private void insertDevicetokenDB(String android_id) {
        databaseReference = FirebaseDatabase.getInstance().getReference().child("token");
        databaseReference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // The preference is the guard: as long as it is present, later launches skip the
                // counters entirely.
                if (CommonData.preferences.getString("android_token", null) == null) {
                    CommonData.editor.putString("android_token", android_id);
                    CommonData.editor.commit();
                    if (dataSnapshot.child("all_device_token").child(android_id).exists()) {
                        Log.e("count", dataSnapshot.child("all_device_token").child(android_id).child("/total_install_count").getValue().toString());
                        // The stored count is read as a string and parsed, so a device recorded
                        // with a count of 2 is written back as 3 and logged as
                        // per_device_install_count.
                        int per_user_device_token = Integer.parseInt(dataSnapshot.child("all_device_token").child(android_id).child("/total_install_count").getValue().toString()) + 1;
                        databaseReference.child("all_device_token").child(android_id).setValue(new Install_count(per_user_device_token));
                        bundle.putInt("per_device_install_count", per_user_device_token);
                        firebaseAnalytics.logEvent("per_device_install_count", bundle);
                    } else {
                        // A new device starts at 1, and unique_device_token becomes the number of
                        // devices read before this write plus one; with 10 devices listed, it is
                        // set to 11.
                        databaseReference.child("all_device_token").child(android_id).setValue(new Install_count(1));
                        databaseReference.child("unique_device_token").setValue(dataSnapshot.child("all_device_token").getChildrenCount() + 1);
                        bundle.putLong("unique_device_install", dataSnapshot.child("all_device_token").getChildrenCount() + 1);
                        firebaseAnalytics.logEvent("per_device_install_count", bundle);
                    }
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                // If the read is cancelled, only the message is logged and nothing is written.
                Log.e("Error", databaseError.getMessage());
            }
        });
    }
}
