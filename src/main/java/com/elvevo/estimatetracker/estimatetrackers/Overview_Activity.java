/*
 * Shows a summary screen with the totals passed in the launching intent and a list of stored
 * income and expense transactions. onCreate builds the number format, then initcontrols binds the
 * views and writes the totals, then set_Income_Data and Set_Expense_Data fill one container each
 * from DatabaseHandler. That order matters, because initcontrols formats with df and the two fill
 * methods need the container fields it sets. The banner ad stays hidden until an ad loads, and
 * onResume pushes the header down when the notch library reports a notch.
 */
package com.elvevo.estimatetracker.estimatetrackers;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.smarx.notchlib.INotchScreen;
import com.smarx.notchlib.NotchScreenManager;
import com.squareup.picasso.Picasso;
import com.elvevo.estimatetracker.R;
import com.elvevo.estimatetracker.custom.Transaction;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

public class Overview_Activity extends Activity {
    /**
     * Static, so it is shared by every instance; the notch callback in onResume writes it and
     * setInsetHeader reads it.
     */
    public static boolean hasNotch = false;

    private LinearLayout layout_income_transactions,layout_expense_transaction;
    DecimalFormat df;
    DatabaseHandler dh;
    private TextView txt_total_income,txt_total_expense,txt_net_income;
    private LinearLayout layout_back;
    AdView Adbanner ;
    RelativeLayout rl;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_layout_overview);
        dh = new DatabaseHandler(this);
        // Pattern groups thousands and keeps at most two fraction digits, dropping trailing zeros:
        // 1234.5 gives "1,234.5" and 1500 gives "1,500". The symbols are fixed, whatever the
        // device's locale, since the ".00" checks below look for a '.'.
        df = new DecimalFormat("#,###.##", DecimalFormatSymbols.getInstance(Locale.US));

        // The back click is wired last, once initcontrols has found layout_back.
        initcontrols();
        AdbannerLoad();
        set_Income_Data();
        Set_Expense_Data();
        clicks();
    }

    /**
     * The banner starts GONE, so it takes no layout space until onAdLoaded reveals it; a failed
     * load leaves it hidden.
     */
    private void AdbannerLoad() {
        Adbanner = findViewById(R.id.adView);
        Adbanner.setVisibility(View.GONE);
        Adbanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (Adbanner.getVisibility() == View.GONE)
                    Adbanner.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        Adbanner.loadAd(adRequest);
    }

    public void initcontrols(){
        rl = findViewById(R.id.rl);
        txt_total_income = findViewById(R.id.txt_income);
        txt_total_expense = findViewById(R.id.txt_expense);
        txt_net_income = findViewById(R.id.txt_net_income);
        layout_back = findViewById(R.id.imgBack);
        //Income Part
        layout_income_transactions = findViewById(R.id.layoutt_Transaction_Income);
        layout_expense_transaction = findViewById(R.id.layoutt_Transaction_Expense);
        // Only the "income" extra is checked, so a launcher that sends income must also send
        // "expense" and "balance" as numeric strings, since each is passed to Double.parseDouble.
        if(getIntent().hasExtra("income")){
            // df drops trailing zeros, so only whole numbers lack a '.', and those get ".00"
            // added: "1500" formats to "1,500" and shows as "1,500.00", while "1234.5" stays
            // "1,234.5".
            if (df.format(Double.parseDouble(getIntent().getStringExtra("income"))).contains("."))
                txt_total_income.setText(df.format(Double.parseDouble(getIntent().getStringExtra("income"))));else
                txt_total_income.setText(df.format(Double.parseDouble(getIntent().getStringExtra("income")))+".00");
            if (df.format(Double.parseDouble(getIntent().getStringExtra("expense"))).contains("."))
                txt_total_expense.setText(df.format(Double.parseDouble(getIntent().getStringExtra("expense"))));else
                txt_total_expense.setText(df.format(Double.parseDouble(getIntent().getStringExtra("expense")))+".00");
            if (df.format(Double.parseDouble(getIntent().getStringExtra("balance"))).contains("."))
                txt_net_income.setText(df.format(Double.parseDouble(getIntent().getStringExtra("balance"))));else
                txt_net_income.setText(df.format(Double.parseDouble(getIntent().getStringExtra("balance")))+".00");

            // Zero or positive balances get the net-income colour and negative ones the expense
            // colour; for example "-20" shows "-20.00" in the expense colour.
            if(Double.parseDouble(getIntent().getStringExtra("balance"))>=0) {
                txt_net_income.setTextColor(getResources().getColor(R.color.netincome_text_color));
            }else{
                txt_net_income.setTextColor(getResources().getColor(R.color.expense_text_color));
            }

        }
    }
    /**
     * Fetches every "Income" transaction and inflates one add_transaction row per item. The
     * container is cleared first, so calling this again rebuilds the list instead of adding
     * duplicate rows.
     */
    public void set_Income_Data(){
        ArrayList<Transaction> incomes = dh.Get_TransactionWithtype("Income");
        layout_income_transactions.removeAllViews();
        for( int i=0 ;i<incomes.size();i++) {
            LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Passing the parent with attachToRoot false sizes the row against the container
            // without attaching it; addView below attaches it.
            View insertPoint = inflater.inflate(R.layout.add_transaction, layout_income_transactions, false);
            LinearLayout main_layout = insertPoint.findViewById(R.id.layout_main);
            // The row's view id comes from the transaction's str_Id, which must parse as an int or
            // Integer.parseInt throws.
            insertPoint.setId(Integer.parseInt(incomes.get(i).str_Id));
            TextView txt_value = insertPoint.findViewById(R.id.txt_amount);
            TextView txt_category = insertPoint.findViewById(R.id.txt_catname);
            TextView txt_title = insertPoint.findViewById(R.id.txt_title);
            ImageView img_icon = insertPoint.findViewById(R.id.img_cat_icon);
            txt_title.setText(incomes.get(i).str_Title);
            // Picasso loads the category icon in the background and sets it on img_icon when it
            // arrives.
            Picasso.get().load(incomes.get(i).strcategory_icon).into(img_icon);

            txt_category.setText(incomes.get(i).str_Category);
            // Same rule as for the totals: whole amounts get ".00" added after formatting.
            if (df.format(Double.parseDouble(incomes.get(i).str_Amount)).contains("."))
                txt_value.setText(df.format(Double.parseDouble(incomes.get(i).str_Amount)));else
            txt_value.setText(df.format(Double.parseDouble(incomes.get(i).str_Amount))+".00");

            txt_value.setTextColor(getResources().getColor(R.color.income_text_color));
            layout_income_transactions.addView(insertPoint);
        }

    }

    /**
     * Does the same as set_Income_Data for "Expense" transactions, in the expense container and
     * colour.
     */
    public void Set_Expense_Data(){
        ArrayList<Transaction> expense = dh.Get_TransactionWithtype("Expense");
        layout_expense_transaction.removeAllViews();
        for( int i=0 ;i<expense.size();i++) {
            LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View insertPoint = inflater.inflate(R.layout.add_transaction, layout_expense_transaction, false);
            LinearLayout main_layout = insertPoint.findViewById(R.id.layout_main);
            insertPoint.setId(Integer.parseInt(expense.get(i).str_Id));
            TextView txt_value = insertPoint.findViewById(R.id.txt_amount);
            TextView txt_category = insertPoint.findViewById(R.id.txt_catname);
            TextView txt_title = insertPoint.findViewById(R.id.txt_title);
            ImageView img_icon = insertPoint.findViewById(R.id.img_cat_icon);
            txt_title.setText(expense.get(i).str_Title);
            Picasso.get().load(expense.get(i).strcategory_icon).into(img_icon);
            txt_category.setText(expense.get(i).str_Category);
            if (df.format(Double.parseDouble(expense.get(i).str_Amount)).contains("."))
                txt_value.setText(df.format(Double.parseDouble(expense.get(i).str_Amount)));else
                txt_value.setText(df.format(Double.parseDouble(expense.get(i).str_Amount))+".00");
            txt_value.setTextColor(getResources().getColor(R.color.expense_text_color));
            layout_expense_transaction.addView(insertPoint);
        }

    }
    public void clicks(){

        layout_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The activity is first set to draw into the notch area, and then the notch info is
        // requested; the callback stores the result in hasNotch before setInsetHeader runs.
        NotchScreenManager.getInstance().setDisplayInNotch(this);
        NotchScreenManager.getInstance().getNotchInfo(this, new INotchScreen.NotchScreenCallback() {
            @Override
            public void onResult(INotchScreen.NotchScreenInfo notchScreenInfo) {
                hasNotch = notchScreenInfo.hasNotch;
                Log.i("hasNotch", "Is this screen notch? " + notchScreenInfo.hasNotch);
                if (notchScreenInfo.hasNotch) {
                    // setInsetHeader is called once per notch rectangle, but it sets the same
                    // params each time, so two rectangles give the same result as one.
                    for (Rect rect : notchScreenInfo.notchRects) {
                        setInsetHeader();
                        Log.i("hasNotch", "notch screen Rect =  " + rect.toShortString());
                    }
                }
            }
        });
    }

    /**
     * Replaces rl's layout params with new WRAP_CONTENT params that have a 24dp top margin, so any
     * size or rules rl had before are lost. applyDimension scales by screen density and the cast
     * truncates: at density 2.75, 24dp gives 66px.
     */
    private void setInsetHeader() {

        int margin_top;
        if (hasNotch) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            margin_top = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
            layoutParams.setMargins(0, margin_top, 0, 0);
            rl.setLayoutParams(layoutParams);
        }
    }

}
