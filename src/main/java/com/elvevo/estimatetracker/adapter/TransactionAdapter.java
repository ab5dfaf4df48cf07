/*
 * Adapter that builds the transaction list for a ListView. Each getView call fills one date row:
 * it formats the date, adds one child view per transaction with click-to-edit and
 * long-press-to-delete handlers, and colours the row's net total. Only row 0 gets the summary
 * header, and its income, expense and balance views are kept in fields. Every call rewrites those
 * fields from database totals, so they must already be set when any row is drawn. The hosting
 * fragment receives the profile title, and after a deletion it is called back through the
 * AdapterToFragment interface.
 */
package com.elvevo.estimatetracker.adapter;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.elvevo.estimatetracker.R;
import com.elvevo.estimatetracker.custom.Transaction;
import com.elvevo.estimatetracker.estimatetrackers.DatabaseHandler;
import com.elvevo.estimatetracker.estimatetrackers.Overview_Activity;
import com.elvevo.estimatetracker.fragment.FragmenAddIncomeExpense;
import com.elvevo.estimatetracker.fragment.FragmentTransactions;
import com.elvevo.estimatetracker.fragment.SelectionButtonAlert;
import com.elvevo.estimatetracker.interfaces.AdapterToFragment;
import com.elvevo.estimatetracker.interfaces.DialogInterfaceClick;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Lists one row per date string in arr_dates; each row lists every transaction in arr_transaction,
 * and row 0 also carries the summary header with totals read from the database.
 */
@SuppressWarnings("deprecation")
public class TransactionAdapter extends BaseAdapter {
    /**
     * Loop counter for the transaction views; getView resets it to 0 before the loop reuses it.
     */
    int index;
    /**
     * Date strings in d/m/y form, one per list position; getView and the delete handler remove
     * entries from it.
     */
    private ArrayList<String> arr_dates;
    /**
     * Header views assigned only while position 0 is built; later getView calls for any row write
     * the database totals into them.
     */
    private TextView txt_total_income;
    private TextView txt_total_expense;
    private TextView txt_total_balance;
    private LayoutInflater rowInflater, transactionInflater,headerInflater;
    private Activity activity;
    /**
     * Same object as adapterFragment, kept with its concrete type so its txt_title view can be
     * reached.
     */
    private FragmentTransactions transactionsFragment;
    private AdapterToFragment adapterFragment ;
    private int lastPosition = 0;
    private TextView txt_icon_income;
    private TextView txt_icon_expense;
    private TextView txt_icon_net;
    /**
     * Ends each getView call as the database income total minus the expense total.
     */
    private BigDecimal total_balance = new BigDecimal("0");
    /**
     * Replaced on every getView call; the click handlers read this field when they fire, so they
     * use the most recent handler.
     */
    DatabaseHandler dh;
    ArrayList<Transaction> arr_transaction = new ArrayList<>();
    /**
     * Indexed by month number minus one, so a month part of 3 picks "Mar".
     */
    String arr_month[] = {"Jan", "Feb", "Mar", "Apr", "May","June", "July", "Aug", "Sep", "Oct", "Nov", "Dec"};

    /**
     * The one fragment argument is stored twice: once as the callback interface and once for
     * direct access to its title view.
     */
    public TransactionAdapter(Activity activity, ArrayList<String> arr_dates, ArrayList<Transaction> arr_transaction, FragmentTransactions adapterFragment) {
        this.adapterFragment = adapterFragment;
        this.arr_dates = arr_dates;
        this.transactionsFragment = adapterFragment;
        this.arr_transaction = arr_transaction;
        this.activity = activity;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position reports itself as its view type, so no two positions share a type.
        return position;
    }

    @Override
    public int getCount() {
        return arr_dates.size();
    }

    @Override
    public String getItem(int position) {
        return arr_dates.get(position).toString();
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0; rows are told apart only by position.
        return 0L;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView;
        BigDecimal total_income = new BigDecimal("0");
        index = 0;
        final ViewHolder holder;


        // A recycled row already carries its ViewHolder as its tag; a new one is inflated without
        // a parent.
        if (convertView == null) {
            holder = new ViewHolder();

            rowInflater = (LayoutInflater) parent.getContext().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            row = rowInflater.inflate(R.layout.raw_transaction, null);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Views are looked up again even for a recycled row, and the old transaction views are
        // cleared so they are not added a second time.
        holder.layout_header = row.findViewById(R.id.layout_header);
        holder.txt_date = row.findViewById(R.id.txt_date);
        holder.txt_total = row.findViewById(R.id.txt_total);
        holder.layoutt_Transaction = row.findViewById(R.id.layoutt_Transaction);
        holder.layoutt_Transaction.removeAllViews();
        row.setTag(holder);
        try {
            if (position == 0) {
                SharedPreferences sharedPreferences = activity.getSharedPreferences(
                        "UserDetail", 0);  // 0 - for private mode
                headerInflater = (LayoutInflater) parent.getContext().getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
                // The header is inflated without attaching and added by hand after removeAllViews,
                // so a reused row 0 never holds two headers.
                View raw_header = headerInflater.inflate(R.layout.raw_header_transaction,
                        holder.layout_header, false);

                final LinearLayout layout_main =
                        raw_header.findViewById(R.id.layout_main);
                raw_header.setId(65);
                txt_total_income = raw_header.findViewById(R.id.txt_income);
                txt_total_expense = raw_header.findViewById(R.id.txt_expense);

                txt_total_balance = raw_header.findViewById(R.id.txt_total_balance);
                txt_icon_income = raw_header.findViewById(R.id.txt_icon_income);
                txt_icon_expense = raw_header.findViewById(R.id.txt_icon_expense);
                txt_icon_net = raw_header.findViewById(R.id.txt_icon_net);
                txt_total_income.setTextColor(activity.getResources().getColor(R.color.income_text_color));
                txt_total_expense.setTextColor(activity.getResources().getColor(R.color.expense_text_color));
                holder.layout_header.removeAllViews();
                holder.layout_header.addView(raw_header);
                holder.layout_header.setVisibility(View.VISIBLE);
            } else {
                // Other rows hide the container instead of removing it, so a recycled row 0 shown
                // at another position shows no header.
                holder.layout_header.setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }
        // Needs three parts with a numeric month from 1 to 12; anything else throws here, outside
        // the try block.
        String[] arr_split = arr_dates.get(position).toString().split("/");
        String date = arr_split[0] + "-" + arr_month[Integer.parseInt(arr_split[1]) - 1] + ", " + arr_split[2];
        holder.txt_date.setText(date);
        dh = new DatabaseHandler(activity);
        // With no transactions the date is dropped and a refresh requested once the list has
        // laid out its rows, so that the positions it still asks for stay valid; this row is
        // still built and returned.
        if (arr_transaction.size() == 0) {
            final String empty_date = arr_dates.get(position);
            parent.post(new Runnable() {
                @Override
                public void run() {
                    arr_dates.remove(empty_date);
                    notifyDataSetChanged();
                }
            });
        }
        for (index = 0; index < arr_transaction.size(); index++) {
            transactionInflater = (LayoutInflater) parent.getContext().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            final View raw_transaction = transactionInflater.inflate(
                    R.layout.add_transaction, holder.layoutt_Transaction, false);
            final LinearLayout layout_main =
                    raw_transaction.findViewById(R.id.layout_main);
            // The transaction's string id is parsed into the view id, and the click handlers read
            // it back to find the record, so ids must be integers.
            raw_transaction.setId(Integer.parseInt(arr_transaction.get(index).str_Id));
            final TextView txt_amount =
                    raw_transaction.findViewById(R.id.txt_amount);
            TextView txt_title = raw_transaction.findViewById(R.id.txt_title);
            TextView txt_catname = raw_transaction.findViewById(R.id.txt_catname);
            ImageView img_cat_icon = raw_transaction.findViewById(R.id.img_cat_icon);
            // If the icon cannot be loaded, Picasso shows icon_1 instead.
            Picasso.get().load(arr_transaction.get(index).strcategory_icon).error(R.drawable.icon_1).into(img_cat_icon);
            txt_catname.setText(arr_transaction.get(index).str_Category);
            txt_title.setText(arr_transaction.get(index).str_Title);
            // Commas are stripped before parsing, and CEILING rounds toward positive infinity:
            // "1,234.567" becomes 1234.57, while -1.231 becomes -1.23.
            BigDecimal bd_value = new BigDecimal(arr_transaction.get(index).str_Amount.replaceAll(",", ""))
                    .setScale(2, RoundingMode.CEILING);
            // "#,###.##" drops trailing zeros, so 1200.00 formats as "1,200" and gets ".00"
            // appended; 1234.50 formats as "1,234.5" and is left as it is. The symbols are fixed
            // whatever the locale, as the check looks for a '.'.
            DecimalFormat scaledAmount = new DecimalFormat("#,###.##", DecimalFormatSymbols.getInstance(Locale.US));
            final String totalAmount = scaledAmount.format(Double.parseDouble(bd_value.toString()));
            if (totalAmount.contains(".")) {
                txt_amount.setText(scaledAmount.format(Double.parseDouble(bd_value.toString())));
            } else {
                txt_amount.setText(scaledAmount.format(Double.parseDouble(bd_value.toString())) + ".00");
            }

            // The comparison ignores case; any type other than "Income" is treated as an expense.
            if (arr_transaction.get(index).str_Type.equalsIgnoreCase("Income")) {
                txt_amount.setTextColor(activity.getResources().getColor(R.color.netincome_text_color));
                // Builds the row's net: an income of 100 and an expense of 30.25 leave 69.75.
                total_income = total_income.add(bd_value).setScale(2, RoundingMode.CEILING);
                total_balance = total_income;

            } else {
                txt_amount.setTextColor(activity.getResources().getColor(R.color.expense_text_color));
                total_income = total_income.subtract(bd_value).setScale(2, RoundingMode.CEILING);
                total_balance = total_income;
            }
            // A tap loads the record again by view id and opens it in the add/edit fragment. The
            // fragment replaces frmMoneyView and goes on the back stack under its own toString
            // name.
            layout_main.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    com.elvevo.estimatetracker.custom.Transaction transaction = new Transaction();
                    transaction = dh.Get_Transactions("" + raw_transaction.getId());
                    FragmentTransaction trans = activity.getFragmentManager()
                            .beginTransaction();
                    Fragment oFragment = new FragmenAddIncomeExpense();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("transaction", transaction);
                    oFragment.setArguments(bundle);
                    String backStateName = oFragment.toString();

                    trans.addToBackStack(backStateName);
                    trans.replace(R.id.frmMoneyView, oFragment,
                            backStateName);
                    trans.commit();
                }
            });
            // Returning true uses up the long press, so a tap is not fired as well.
            layout_main.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    DialogInterfaceClick dialogInterfaceClick = new DialogInterfaceClick() {
                        @Override
                        public void dialogClick(String result) {
                            // Only an "OK" result deletes the record and its view. If that leaves
                            // the row empty, the date at this row's position is dropped. The
                            // position is the one fixed when the row was built.
                            if (result.equals("OK")) {
                                dh.Delete_Transaction("" + raw_transaction.getId());
                                holder.layoutt_Transaction.removeView(raw_transaction);
                                if (holder.layoutt_Transaction.getChildCount() == 0) {
                                    arr_dates.remove(position);
                                }
                                notifyDataSetChanged();
                                adapterFragment.adapterNotified(holder.layoutt_Transaction);
                            }
                        }
                    };
                    SelectionButtonAlert alert = new
                            SelectionButtonAlert(
                            dialogInterfaceClick, "Are you sure want to delete this Transaction ?");
                    alert.show(activity.getFragmentManager(), "");
                    return true;
                }
            });
            holder.layoutt_Transaction.addView(raw_transaction);
        }
        // The sign decides, so a net of -0.50 takes the expense colour.
        if (total_income.signum() >= 0) {
            holder.txt_total.setTextColor(activity.getResources().getColor(R.color.income_text_color));
        } else {
            holder.txt_total.setTextColor(activity.getResources().getColor(R.color.expense_text_color));
        }
        // The row total uses the same ".00" padding as the amounts: 70 shows as "70.00" and -69.5
        // stays "-69.5".
        DecimalFormat scaledAmount = new DecimalFormat("#,###.##", DecimalFormatSymbols.getInstance(Locale.US));
        String totalAmount = scaledAmount.format(total_income);
        if (totalAmount.contains(".")) {
            holder.txt_total.setText("" + scaledAmount.format(total_income));
        } else {
            holder.txt_total.setText(scaledAmount.format(total_income) + ".00");
        }
        // Header totals come from the database, not from arr_transaction, and each use calls the
        // handler again.
        String str_total_income = scaledAmount.format(dh.Get_Income_Expenses("Income").setScale(2, RoundingMode.CEILING));
        if (str_total_income.contains(".")) {
            txt_total_income.setText("" + scaledAmount.format(dh.Get_Income_Expenses("Income").setScale(2, RoundingMode.CEILING)));
        } else {
            txt_total_income.setText(scaledAmount.format(dh.Get_Income_Expenses("Income").setScale(2, RoundingMode.CEILING)) + ".00");
        }
        String str_total_expense = scaledAmount.format(dh.Get_Income_Expenses("Expense").setScale(2, RoundingMode.CEILING));
        if (str_total_expense.contains(".")) {
            txt_total_expense.setText("" + scaledAmount.format(dh.Get_Income_Expenses("Expense").setScale(2, RoundingMode.CEILING)));
        } else {
            txt_total_expense.setText(scaledAmount.format(dh.Get_Income_Expenses("Expense").setScale(2, RoundingMode.CEILING)) + ".00");
        }
        // Example: an income total of 500.00 and an expense total of 620.50 give -120.50.
        total_balance = dh.Get_Income_Expenses("Income").setScale(2, RoundingMode.CEILING).
                subtract(dh.Get_Income_Expenses("Expense").setScale(2, RoundingMode.CEILING));
        // The colour follows the overall balance just worked out: a negative one shows as expense.
        if (total_balance.signum() >= 0) {
            txt_total_balance.setTextColor(activity.getResources().getColor(R.color.netincome_text_color));
        } else {
            txt_total_balance.setTextColor(activity.getResources().getColor(R.color.expense_text_color));
        }
        if (scaledAmount.format(total_balance).contains(".")) {
            txt_total_balance.setText("" + scaledAmount.format(total_balance));
        } else {
            txt_total_balance.setText(scaledAmount.format(total_balance) + ".00");
        }
        SharedPreferences sharedPreferences = activity.getSharedPreferences(
                "UserDetail", 0);  // 0 - for private mode
        // The symbol put before the balance in the title; it is empty if none was saved.
        String  currencySymboleName = sharedPreferences.getString("CurrencySymboleName", "");

        // A row with no transaction views sets only the profile name. Otherwise the title gets a
        // second line with the currency symbol and the overall balance. Every getView call
        // overwrites the title.
        if (holder.layoutt_Transaction.getChildCount() == 0) {
            transactionsFragment.txt_title.setText(sharedPreferences.getString("ProfileName", "").trim());
        } else {
            transactionsFragment.txt_title.setText(sharedPreferences.getString("ProfileName", "").
                    toString().trim() + "\n"+currencySymboleName + scaledAmount.format(total_balance));
        }
        // Set on every row, but the header is visible only on row 0. The displayed totals are
        // passed as strings with commas removed, so "1,200.00" is sent as "1200.00".
        holder.layout_header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(activity, Overview_Activity.class);
                intent.putExtra("income", txt_total_income.getText().toString().trim().replace(",",""));
                intent.putExtra("expense", txt_total_expense.getText().toString().trim().replace(",",""));
                intent.putExtra("balance", txt_total_balance.getText().toString().trim().replace(",",""));
                activity.startActivity(intent);
            }
        });
        return row;
    }

    /**
     * Stored as the row's tag so that a recycled convertView gives back the same holder.
     */
    public static class ViewHolder {
        public TextView txt_date, txt_total;
        public LinearLayout layout_header, layoutt_Transaction;

    }
}
