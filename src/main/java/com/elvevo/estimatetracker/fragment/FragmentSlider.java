/*
 * Builds the sliding side menu: it shows the saved profile name, currency and photo, and turns
 * taps on its rows into string commands sent to the host activity through the sliderInteface that
 * onAttach takes from it. onCreateView first finds the views and reads the screen size, then opens
 * the DatabaseHandler, then loads the photo at a size chosen by that height. The same database
 * feeds two exports, generate_excel and getDatabaseDetails. Each walks the distinct transaction
 * dates in ascending order, writes one numbered row per transaction and ends with income, expense
 * and net totals. onResume asks the notch library about the screen and pushes the header down when
 * a notch is reported.
 */
package com.elvevo.estimatetracker.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.smarx.notchlib.INotchScreen;
import com.smarx.notchlib.NotchScreenManager;
import com.squareup.picasso.Picasso;
import com.elvevo.estimatetracker.R;
import com.elvevo.estimatetracker.custom.Transaction;
import com.elvevo.estimatetracker.custom.ZSGenerateCsv;
import com.elvevo.estimatetracker.estimatetrackers.DatabaseHandler;
import com.elvevo.estimatetracker.estimatetrackers.MoneyTrackerActivity;
import com.elvevo.estimatetracker.estimatetrackers.ProfileActivity;
import com.elvevo.estimatetracker.estimatetrackers.RoundedTransformation;
import com.elvevo.estimatetracker.interfaces.sliderInteface;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

public class FragmentSlider extends Fragment {

    private TextView txtUsername_slider, txt_spendings, txt_reports, txt_budgets, txt_category, txt_currency;

    LinearLayout layout_spendings, layout_reports, layout_budgets, layout_category,
            layout_profile, layout_CSVExport;

    RelativeLayout rl;

    private ImageView img_profile;

    /**
     * Set in onAttach from the host activity; every row click except the profile row goes through
     * it.
     */
    sliderInteface sliderinteface;

    /**
     * Created in onCreateView and closed in onDestroyView, so both export methods must run only
     * while the view exists; before onCreateView it is null.
     */
    DatabaseHandler db;

    /**
     * Each export replaces this list with the result of get_uniqueDate and sorts it in place,
     * rather than adding to it.
     */
    ArrayList<String> arr_dates = new ArrayList<>();

    Display display;
    /**
     * Size in pixels of the display area, filled by initControls; height picks the photo size in
     * set_profile and stays 0 until initControls runs.
     */
    int width = 0, height = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_slider, container, false);

        // Must come before set_profile, which needs img_profile and height, and before
        // clickEvents, which needs the row layouts, all set by initControls.
        initControls(v);

        db = new DatabaseHandler(getActivity());
        // The returned database is dropped; the call is made only to open the database.
        db.getWritableDatabase();

        set_profile();

        clickEvents();

        return v;
    }


    /**
     * Loads the photo whose path is stored under "path" in the "UserDetail" preferences into
     * img_profile, cropped to a square whose side depends on the screen height.
     */
    public void set_profile() {
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("UserDetail", Context.MODE_PRIVATE);

        String str_profilepath = "";
        // A path containing "storage" is taken as a file on the device and turned into a file Uri
        // before loading; any other value is handed to Picasso unchanged.
        if (sharedPreferences.getString("path", "").contains("storage")) {
            str_profilepath = Uri.fromFile(new File(sharedPreferences.getString("path", ""))).toString();
        } else {
            str_profilepath = sharedPreferences.getString("path", "");
        }

        try {

            // Size bands: a height up to 854 px gets a 100 px square, 1920 px and above gets 300
            // px, and anything between gets 200 px, so a 1280 px tall display takes the last
            // branch. The placeholder shows while loading and if loading fails.
            if (height <= 854) {
                Picasso.get()
                        .load(str_profilepath)
                        .placeholder(R.drawable.user_profile_place_holder_icon)
                        .error(R.drawable.user_profile_place_holder_icon)
                        .noFade()
                        .resize(100, 100)
                        .centerCrop()
                        .transform(new RoundedTransformation(1700, 0))
                        .into(img_profile);
            } else if (height >= 1920) {
                Picasso.get()
                        .load(str_profilepath)
                        .placeholder(R.drawable.user_profile_place_holder_icon)
                        .error(R.drawable.user_profile_place_holder_icon)
                        .noFade()
                        .resize(300, 300)
                        .centerCrop()
                        .transform(new RoundedTransformation(1700, 0))
                        .into(img_profile);
            } else {
                Picasso.get()
                        .load(str_profilepath)
                        .placeholder(R.drawable.user_profile_place_holder_icon)
                        .error(R.drawable.user_profile_place_holder_icon)
                        .noFade()
                        .resize(200, 200)
                        .centerCrop()
                        .transform(new RoundedTransformation(1700, 0))
                        .into(img_profile);
            }
        } catch (Exception e) {
            // Picasso rejects an empty path, as when no photo was ever chosen; the placeholder
            // shows instead.
            img_profile.setImageResource(R.drawable.user_profile_place_holder_icon);
        }
    }

    private void initControls(View v) {
        txtUsername_slider = v.findViewById(R.id.txtUsername_slider);
        txt_spendings = v.findViewById(R.id.txt_spendings);
        rl = v.findViewById(R.id.rl);
        txt_reports = v.findViewById(R.id.txt_reports);
        txt_budgets = v.findViewById(R.id.txt_budgets);
        txt_category = v.findViewById(R.id.txt_category);
        layout_spendings = v.findViewById(R.id.layout_spendings);
        layout_reports = v.findViewById(R.id.layout_reports);
        layout_budgets = v.findViewById(R.id.layout_budgets);
        txt_currency = v.findViewById(R.id.txt_currency);
        layout_category = v.findViewById(R.id.layout_category);
        layout_profile = v.findViewById(R.id.layout_profile);
        img_profile = v.findViewById(R.id.img_profile);

        layout_CSVExport = v.findViewById(R.id.layout_csv_export);

        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("UserDetail", Context.MODE_PRIVATE);
        // A missing name shows as blank text.
        txtUsername_slider.setText(sharedPreferences.getString("ProfileName", "").trim());

        // Shows the symbol, then the name in parentheses; a symbol "$" with the name "USD" gives
        // "$ (USD)". The spendings label then starts bold, the same look its own click gives it.
        txt_currency.setText(sharedPreferences.getString("CurrencySymboleName", "") + " " + "(" + sharedPreferences.getString("CurrencyName", "") + ")");
        txt_spendings.setTypeface(Typeface.DEFAULT_BOLD);

        // Display.getSize reports the area available to the app, which can be smaller than the
        // physical screen.
        display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        width = size.x;
        height = size.y;
    }

    private void clickEvents() {

        // Closes the pane through the host cast to MoneyTrackerActivity, so any other host would
        // throw ClassCastException here, then opens ProfileActivity with an empty "from" extra.
        layout_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MoneyTrackerActivity) getActivity()).mSlidingPanel.closePane();

                Intent startMain = new Intent(getActivity(), ProfileActivity.class);
                startMain.putExtra("from", "");
                startActivity(startMain);
            }
        });

        // Each navigation row bolds its own label, sets the other three back to the default face
        // and sends its command: Transactions, Trends, Budgets or Categories.
        layout_spendings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                txt_spendings.setTypeface(Typeface.DEFAULT_BOLD);
                txt_reports.setTypeface(Typeface.DEFAULT);
                txt_budgets.setTypeface(Typeface.DEFAULT);
                txt_category.setTypeface(Typeface.DEFAULT);

                sliderinteface.slideBarClick("Transactions");

            }
        });

        layout_reports.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                txt_reports.setTypeface(Typeface.DEFAULT_BOLD);
                txt_spendings.setTypeface(Typeface.DEFAULT);
                txt_budgets.setTypeface(Typeface.DEFAULT);
                txt_category.setTypeface(Typeface.DEFAULT);

                sliderinteface.slideBarClick("Trends");

            }
        });

        layout_budgets.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                txt_budgets.setTypeface(Typeface.DEFAULT_BOLD);
                txt_spendings.setTypeface(Typeface.DEFAULT);
                txt_reports.setTypeface(Typeface.DEFAULT);
                txt_category.setTypeface(Typeface.DEFAULT);

                sliderinteface.slideBarClick("Budgets");

            }
        });

        // The export row sends its command without changing which label is bold.
        layout_CSVExport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sliderinteface.slideBarClick("ExportCSV");
            }
        });

        layout_category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                txt_category.setTypeface(Typeface.DEFAULT_BOLD);
                txt_budgets.setTypeface(Typeface.DEFAULT);
                txt_spendings.setTypeface(Typeface.DEFAULT);
                txt_reports.setTypeface(Typeface.DEFAULT);

                sliderinteface.slideBarClick("Categories");

            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException when the activity doesn't implement sliderInteface,
        // so a wrong host fails at attach time rather than at the first tap.
        sliderinteface = (sliderInteface) activity;
    }

    /**
     * Writes every transaction, then the totals, into Transactions.xls inside a hidden
     * .moneytracker folder at the root of external storage.
     */
    public void generate_excel() {
        File root = new File(Environment.getExternalStorageDirectory()
                .getAbsolutePath(), ".moneytracker");
        if (!root.exists()) {
            // The result of mkdir isn't checked; if the folder can't be made, creating the
            // workbook below fails with an IOException that the outer catch logs.
            root.mkdir(); // this will create folder.
        }

        File filepath = new File(root, "Transactions.xls");  // file path

        WorkbookSettings wbSettings = new WorkbookSettings();
        wbSettings.setLocale(new Locale("en", "EN"));

        arr_dates = db.get_uniqueDate();

        // Dates stored as dd/MM/yyyy text would not sort by time as plain strings, so
        // CustomComparator orders them by their parsed value and rows come out oldest date first.
        Collections.sort(arr_dates, new CustomComparator());


        try {
            WritableWorkbook workbook = Workbook.createWorkbook(filepath, wbSettings);

            //Excel sheet name. 0 represents first sheet
            WritableSheet sheet = workbook.createSheet("First Sheet", 0);


            // column and row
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
            } catch (RowsExceededException e) {
                e.printStackTrace();
            } catch (WriteException e) {
                e.printStackTrace();
            }


            // Running row number shared across all dates: row 0 holds the headers, so the first
            // transaction lands in row 1 and is numbered 1.
            int i = 0;

            // add values
            for (int j = 0; j < arr_dates.size(); j++) {
                // One query per distinct date; rows within one date keep the order Get_Transaction
                // returns them in.
                ArrayList<Transaction> arr_trans = db.Get_Transaction(arr_dates.get(j));

                for (int k = 0; k < arr_trans.size(); k++) {
                    i++;
                    label = new Label(0, i, i + "");
                    label1 = new Label(1, i, arr_trans.get(k).str_Title);
                    label2 = new Label(2, i, arr_trans.get(k).str_Amount);
                    label3 = new Label(3, i, arr_trans.get(k).str_Category);
                    label4 = new Label(4, i, arr_trans.get(k).str_Type);
                    // Every value is written as a text Label, so Amount is a string cell in the
                    // sheet, not a number.
                    label5 = new Label(5, i, arr_trans.get(k).str_Date);

                    // A cell that fails to add is logged and skipped; the rest of the row and the
                    // later rows are still written.
                    try {
                        sheet.addCell(label);
                        sheet.addCell(label1);
                        sheet.addCell(label2);
                        sheet.addCell(label3);
                        sheet.addCell(label4);
                        sheet.addCell(label5);
                    } catch (RowsExceededException e) {
                        e.printStackTrace();
                    } catch (WriteException e) {
                        e.printStackTrace();
                    }

                }
            }


            // Places the totals: with 4 transactions i ends at 4 and becomes 5 here, so the labels
            // go to rows 7, 9 and 11 of column 1, their values to column 3, with a blank row
            // between each.
            i = i + 1;


            BigDecimal decExpenses;
            BigDecimal decIncome;
            BigDecimal decIncome_Expense;

            // The difference is income minus expense.
            decIncome = db.Get_Income_Expenses("Income");
            decExpenses = db.Get_Income_Expenses("Expense");
            decIncome_Expense = decIncome.subtract(decExpenses);


            label = new Label(1, i + 2, "Total Income ");
            label1 = new Label(1, i + 4, "Total Expense ");
            label2 = new Label(1, i + 6, "Total Net Income  ");

            // The income and expense cells take a fresh query result; only the net value uses
            // decIncome and decExpenses from above.
            label3 = new Label(3, i + 2, db.Get_Income_Expenses("Income").toString());
            label4 = new Label(3, i + 4, db.Get_Income_Expenses("Expense").toString());
            label5 = new Label(3, i + 6, decIncome_Expense.toString());
            try {
                sheet.addCell(label);
                sheet.addCell(label1);
                sheet.addCell(label2);
                sheet.addCell(label3);
                sheet.addCell(label4);
                sheet.addCell(label5);
            } catch (RowsExceededException e) {
                e.printStackTrace();
            } catch (WriteException e) {
                e.printStackTrace();
            }


            // The workbook is closed, and its file with it, even when the write fails.
            try {
                // Cells added so far are held in memory; they reach the file only when write runs.
                workbook.write();
            } finally {
                try {
                    workbook.close();
                } catch (WriteException e) {
                    e.printStackTrace();
                }
            }
        } catch (IOException e) {
            // An IOException from creating or writing the file is only logged; the caller is given
            // no sign that the export failed.
            e.printStackTrace();
        }
    }

    /**
     * Builds the same export as comma-separated text in memory, then passes it with the folder to
     * ZSGenerateCsv.generateCsvFile under the name Transactions.txt.
     */
    public void getDatabaseDetails() {
        arr_dates = db.get_uniqueDate();

        Collections.sort(arr_dates, new CustomComparator());

        StringBuilder data = new StringBuilder();

        File root = new File(Environment.getExternalStorageDirectory()
                .getAbsolutePath(), ".moneytracker");
        if (!root.exists()) {
            root.mkdir(); // this will create folder.
        }


        File filepath = new File(root, "Transactions.txt");

        // Any earlier file of this name is deleted before the new text is built.
        if (filepath.exists()) {
            filepath.delete(); // delete old file
        }

        data.append("No,Title,Amount,Category,Type,Date" +
                "\n" +
                "\n");

        int i = 0;


        // add values; the title and category, typed by the user, are quoted, with any quote
        // doubled, so that a comma in them stays in its field
        for (int j = 0; j < arr_dates.size(); j++) {
            ArrayList<Transaction> arr_trans = db.Get_Transaction(arr_dates.get(j));

            for (int k = 0; k < arr_trans.size(); k++) {
                i++;
                // A title of Lunch, "big" is written as "Lunch, ""big""", a single field; amount,
                // type and date go in unquoted.
                data.append(i + "," +
                        "\"" + arr_trans.get(k).str_Title.replace("\"", "\"\"") + "\"" + "," +
                        arr_trans.get(k).str_Amount + "," +
                        "\"" + arr_trans.get(k).str_Category.replace("\"", "\"\"") + "\"" + "," +
                        arr_trans.get(k).str_Type + "," +
                        arr_trans.get(k).str_Date +
                        "\n");
            }
        }


        BigDecimal decExpenses;
        BigDecimal decIncome;
        BigDecimal decIncome_Expense;

        decIncome = db.Get_Income_Expenses("Income");
        decExpenses = db.Get_Income_Expenses("Expense");
        decIncome_Expense = decIncome.subtract(decExpenses);

        // Each total row starts with a blank field and leaves an empty column after its label, so
        // the value falls in the fourth column, the same column 3 the .xls export uses; income and
        // expense are queried again for these lines.
        data.append("\n" + "\n" +
                " " + "," +
                "Total Income" + "," +
                "," + db.Get_Income_Expenses("Income") +
                "\n" + "\n" +
                " " + "," +
                "Total Expense" + "," +
                "," + db.Get_Income_Expenses("Expense") +
                "\n" + "\n" +
                " " + "," +
                "Total Net Income" + "," +
                "," + decIncome_Expense.toString()
        );

        ZSGenerateCsv.generateCsvFile("Transactions.txt", data, root);

    }

    /**
     * Method for sorting dates in ArrayList.
     */
    public class CustomComparator implements Comparator<String> {
        /**
         * Orders two dd/MM/yyyy strings by their parsed instants in units of 100,000 ms. One day
         * of 86,400,000 ms is 864 units, so an earlier day always compares lower, and the division
         * keeps values inside int range: 1,700,000,000,000 ms becomes 17,000,000.
         */
        @Override
        public int compare(String o1, String o2) {

            Integer arrvalue1 = null, arrvalue2 = null;
            try {
                // Built anew on each call and parsing in the default time zone.
                DateFormat f = new SimpleDateFormat("dd/MM/yyyy");

                long millis1 = f.parse(o1).getTime();
                arrvalue1 = (int) (millis1 / 100000);

                long millis2 = f.parse(o2).getTime();
                arrvalue2 = (int) (millis2 / 100000);

                return arrvalue1.compareTo(arrvalue2);

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Reached only when either string fails to parse; the pair is then reported as o1
            // greater, whichever way round the arguments came.
            return 1;

        }
    }

    @Override
    public void onResume() {
        super.onResume();

        NotchScreenManager.getInstance().setDisplayInNotch(getActivity());
        // The answer arrives later through this callback, which records hasNotch and, for each
        // notch rectangle reported, moves the header down.
        NotchScreenManager.getInstance().getNotchInfo(getActivity(), new INotchScreen.NotchScreenCallback() {
            @Override
            public void onResult(INotchScreen.NotchScreenInfo notchScreenInfo) {
                // Static, so the value is shared by every instance of this fragment and outlives
                // it.
                hasNotch = notchScreenInfo.hasNotch;
                Log.i("hasNotch", "Is this screen notch? " + notchScreenInfo.hasNotch);
                if (notchScreenInfo.hasNotch) {
                    // setInsetHeader gives the same result each time, so several rectangles still
                    // give one 24 dp margin.
                    for (Rect rect : notchScreenInfo.notchRects) {
                        setInsetHeader();

                        Log.i("hasNotch", "notch screen Rect =  " + rect.toShortString());
                    }
                }
            }
        });
    }

    public static boolean hasNotch;

    /**
     * Closes the connection that onCreateView opened for this view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        db.close();
    }

    /**
     * Only when hasNotch is set, replaces rl's layout params with wrap-content ones carrying a top
     * margin of 24 dp in pixels, 72 px at a density of 3.0; any other params rl had, such as rules
     * from the layout file, are replaced with them.
     */
    private void setInsetHeader() {
        if (hasNotch) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
            layoutParams.setMargins(0, px, 0, 0);
            rl.setLayoutParams(layoutParams);
        }
    }

}
