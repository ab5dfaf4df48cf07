/*
 * Shows transactions grouped by date in a list. Each row has a date, that date's transactions and
 * their net total, and the row at position 0 also carries a header with overall income, expense
 * and balance read from DatabaseHandler. getView inflates one add_transaction view per
 * transaction, colours each amount by its type and adds it to the day total. Tapping a transaction
 * loads it from the database by the id stored on its view and opens FragmenAddIncomeExpense in
 * frmMoneyView. Long-pressing asks for confirmation, deletes the transaction from the database and
 * the list, then calls back into the owning FragmentTransactions. Every bind also rewrites that
 * fragment's title with the profile name and the overall balance.
 */
package com.elvevo.estimatetracker.adapter;

import android.app.Activity;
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
import com.elvevo.estimatetracker.custom.Transaction_new;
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

public class TransactionAdapter_New extends BaseAdapter {

    /**
     * currentIndex is the inner loop counter of getView. The click handlers do not read it: they
     * use the ids stored on their views instead.
     */
    private int currentIndex = 0,lastPosition=0;

    private LayoutInflater rowInflater,itemInflater;
    private LayoutInflater header_inflate;

    private Activity activity;
    private AdapterToFragment adapterFragment;
    /**
     * Header views, looked up only when position 0 is bound. Every later getView call reuses them
     * to write the overall totals.
     */
    private TextView txt_total_income,txt_total_expense,txt_total_balance,txt_icon_income,txt_icon_expense,txt_icon_net;
    public static class ViewHolder{
        public LinearLayout layout_header;
        public TextView txt_date,txt_total;
        public  LinearLayout layoutt_Transaction;
    }
    /**
     * The same object as adapterFragment, kept with its concrete type so its txt_title can be
     * written.
     */
    private FragmentTransactions transactionsFragment;
    /**
     * Written twice in each getView call: first with the running day total, then with overall
     * income minus overall expense.
     */
    private BigDecimal total_balance=new BigDecimal("0");
    /**
     * Each element is one date group, and its own arr_transaction holds that date's transactions.
     * The constructor stores the caller's list reference, so removals made here show in the
     * caller's list.
     */
    ArrayList<Transaction_new> arr_transaction=new ArrayList<>();
    DatabaseHandler dbHandler;
    /**
     * Month labels indexed by the parsed month number minus one, so month 1 maps to "Jan" and
     * month 12 to "Dec".
     */
    String[] arr_month={"Jan","Feb","Mar","Apr","May","June","July","Aug","Sep","Oct","Nov","Dec"};

    @Override
    public String getItem(int position) {
        return arr_transaction.get(position).toString();
    }

    /**
     * The fragment is stored twice: as the AdapterToFragment callback and as FragmentTransactions
     * for direct field access.
     */
    public TransactionAdapter_New(Activity activity, ArrayList<Transaction_new> arr_transaction, FragmentTransactions adapterFragment) {
        this.adapterFragment= adapterFragment;
        this.transactionsFragment=adapterFragment;
        this.arr_transaction=arr_transaction;
        this.activity=activity;


    }
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return  arr_transaction.size();
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }


    @Override
    public View getView(final int position, View row, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        View itemView;
        BigDecimal total_amount=new BigDecimal("0");
        // A row is inflated only when no recycled row is given. A recycled row carries its
        // ViewHolder in its tag.
        if (row==null)
        {
            viewHolder = new ViewHolder();
            itemInflater = (LayoutInflater) viewGroup.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            itemView = itemInflater.inflate(R.layout.raw_transaction,null);
        }else{
            viewHolder = (ViewHolder) row.getTag();
            itemView = row;
        }
        //create the view result for showing
        viewHolder.layout_header=itemView.findViewById(R.id.layout_header);
        viewHolder.txt_date=itemView.findViewById(R.id.txt_date);
        viewHolder.txt_total=itemView.findViewById(R.id.txt_total);
        viewHolder.layoutt_Transaction=itemView.findViewById(R.id.layoutt_Transaction);
        viewHolder.layoutt_Transaction.removeAllViews();
        itemView.setTag(viewHolder);
        try {
            // Only position 0 gets the summary header, and every other row hides its header
            // container.
            if (position==0)
            {
                header_inflate = (LayoutInflater) viewGroup.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                View row1 = header_inflate.inflate(R.layout.raw_header_transaction, viewHolder.layout_header, false);
                LinearLayout layout_main=row1.findViewById(R.id.layout_main);
                row1.setId(65);

                txt_total_income=row1.findViewById(R.id.txt_income);
                txt_total_expense=row1.findViewById(R.id.txt_expense);
                txt_total_balance=row1.findViewById(R.id.txt_total_balance);

                txt_icon_income=row1.findViewById(R.id.txt_icon_income);
                txt_icon_expense=row1.findViewById(R.id.txt_icon_expense);
                txt_icon_net=row1.findViewById(R.id.txt_icon_net);

                txt_total_income.setTextColor(activity.getResources().getColor(R.color.income_text_color));
                txt_total_expense.setTextColor(activity.getResources().getColor(R.color.expense_text_color));



            // Clearing first keeps a rebound row 0 from stacking a second header.
            viewHolder.layout_header.removeAllViews();
            viewHolder.layout_header.addView(row1);
            viewHolder.layout_header.setVisibility(View.VISIBLE);
        }else
            {
                viewHolder.layout_header.setVisibility(View.GONE);
            }
        }catch (Exception ex)
        {

        }
        //=========Set Data to Header View======
        String date_select=arr_transaction.get(position).str_date;
        // The date is split on '/' as day/month/year. A middle part of 3 maps to "Mar", so the
        // label reads day-Mar, year. Fewer than three parts, a non-numeric month or a month
        // outside 1 to 12 throws here.
        String[] tokens = date_select.split("/");
        String start = tokens[0]+"-"+arr_month[Integer.parseInt(tokens[1])-1]+", "+tokens[2];
        viewHolder.txt_date.setText(start);
        // A new handler is created on each bind, and the listeners below use whichever one the
        // field holds when they fire.
        dbHandler = new DatabaseHandler(activity);

        if (arr_transaction.size()==0)
        {
            arr_transaction.remove(position);
            this.notifyDataSetChanged();
        }

        //to loop to every transaction
        for ( currentIndex=0;currentIndex<arr_transaction.get(position).arr_transaction.size();currentIndex++) {
            //set item to transaction layout in every row
            rowInflater = (LayoutInflater) viewGroup.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View transactionView = rowInflater.inflate(R.layout.add_transaction,viewHolder.layoutt_Transaction, false);
            LinearLayout layout_main=transactionView.findViewById(R.id.layout_main);
            // The loop index is the id of layout_main, and the long-press handler later uses it as
            // the index to remove from the group's list. The outer view gets the transaction's
            // database id, so str_Id must parse as an int.
            layout_main.setId(currentIndex);
            transactionView.setId(Integer.parseInt(arr_transaction.get(position).arr_transaction.get(currentIndex).str_Id));

            TextView txt_amount= transactionView.findViewById(R.id.txt_amount);
            TextView txt_title=transactionView.findViewById(R.id.txt_title);
            TextView txt_catname=transactionView.findViewById(R.id.txt_catname);
            ImageView img_cat_icon=transactionView.findViewById(R.id.img_cat_icon);

            //to show icon if category
            Picasso.get().load(arr_transaction.get(position).arr_transaction.get(currentIndex).strcategory_icon)
                    .error(R.drawable.icon_1)
                    .into(img_cat_icon);

            txt_catname.setText(arr_transaction.get(position).arr_transaction.get(currentIndex).str_Category);
            txt_title.setText(arr_transaction.get(position).arr_transaction.get(currentIndex).str_Title);
            // Commas are stripped before parsing, and the value is rounded up to two places. For
            // example, 12.345 becomes 12.35 and -12.345 becomes -12.34, since CEILING rounds
            // toward positive infinity.
            BigDecimal amt=new BigDecimal(arr_transaction.get(position).arr_transaction.get(currentIndex).str_Amount.replaceAll(",", "")).setScale(2, RoundingMode.CEILING);

            DecimalFormat format = new DecimalFormat("#,###.##", DecimalFormatSymbols.getInstance(Locale.US));
            // "#,###.##" drops trailing zeros, so 1234.00 formats as "1,234" and gets ".00"
            // appended. 1234.50 shows as "1,234.5". The symbols are fixed whatever the locale, as
            // the check looks for a '.'.
            if (format.format(Double.parseDouble(amt.toString())).contains("."))
            {
                txt_amount.setText(format.format(Double.parseDouble(amt.toString())));
            }else
            {
                txt_amount.setText(format.format(Double.parseDouble(amt.toString()))+".00");
            }

           // Any type other than "Income" (ignoring case) is treated as an expense and subtracted
           // from the day total.
           if (arr_transaction.get(position).arr_transaction.get(currentIndex).str_Type.equalsIgnoreCase("Income"))
           {
               txt_amount.setTextColor(activity.getResources().getColor(R.color.netincome_text_color));
               total_amount=total_amount.add(amt).setScale(2, RoundingMode.CEILING);
               total_balance=total_amount;
           }else
           {
               txt_amount.setTextColor(activity.getResources().getColor(R.color.expense_text_color));
               total_amount=total_amount.subtract(amt).setScale(2, RoundingMode.CEILING);
               total_balance=total_amount;
           }
            // Final copies let the anonymous listeners reach this transaction's view and this
            // row's holder after the loop has moved on.
            final View finalTransactionView = transactionView;
            final ViewHolder holder = viewHolder;
            layout_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The record is loaded fresh from the database by the view's id and passed
                    // whole, under the key "transaction", to the edit fragment.
                    Transaction transaction=dbHandler.Get_Transactions(finalTransactionView.getId()+"");

                    FragmentTransaction fragmentTransaction = activity.getFragmentManager().beginTransaction();
                    FragmenAddIncomeExpense fragmenAddIncomeExpense = new FragmenAddIncomeExpense();
                    Bundle bundle=new Bundle();
                    bundle.putSerializable("transaction",transaction);
                    fragmenAddIncomeExpense.setArguments(bundle);
                    String backStateName = fragmenAddIncomeExpense.toString();
                    // The edit fragment is put on the back stack under its own toString, so
                    // pressing back returns to this list.
                    fragmentTransaction.addToBackStack(backStateName);
                    fragmentTransaction.replace(R.id.frmMoneyView, fragmenAddIncomeExpense, backStateName);
                    fragmentTransaction.commit();
                }
            });
            layout_main.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(final View view) {

                    SelectionButtonAlert selectionAlert=new SelectionButtonAlert(new DialogInterfaceClick() {
                        @Override
                        public void dialogClick(String str_selection)
                        {
                            if(str_selection.equals("OK"))  {
                                // The steps run in this order: delete the record by its database
                                // id, drop its view, remove it from the group by the index stored
                                // on layout_main, and refresh. If the row's container is then
                                // empty, the whole date group is removed and the title resets to
                                // the profile name and the currency followed by 0.
                                dbHandler.Delete_Transaction(String.valueOf(finalTransactionView.getId()));

                                holder.layoutt_Transaction.removeView(finalTransactionView);
                                arr_transaction.get(position).arr_transaction.remove(view.getId());
                                notifyDataSetChanged();
                                if (holder.layoutt_Transaction.getChildCount()==0)
                                {
                                    arr_transaction.remove(position);
                                    SharedPreferences preference= activity.getSharedPreferences("UserDetail", Context.MODE_PRIVATE);
                                    String  currency=preference.getString("CurrencySymboleName","");
                                    String  str_profilename=preference.getString("ProfileName","");

                                    transactionsFragment.txt_title.setText(str_profilename.trim()+"\n"+currency+" 0");
                                }
                                // The owning fragment is told after every confirmed delete,
                                // whether or not the group was removed.
                                adapterFragment.adapterNotified(holder.layoutt_Transaction);

                            }
                        }
                    },"Are you sure want to delete this Transaction ?");
                    selectionAlert.show(activity.getFragmentManager(), "");
                    // Returning true consumes the long press, so no click is delivered for it.
                    return true;
                }
            });

            //Add view of every transaction to tranasctionlayout
            viewHolder.layoutt_Transaction.addView(transactionView);
        }

        // The sign decides, so a total such as -0.50 counts as negative.
        if(total_amount.signum()>=0)
        {
            viewHolder.txt_total.setTextColor(activity.getResources().getColor(R.color.income_text_color));

        }else {

            viewHolder.txt_total.setTextColor(activity.getResources().getColor(R.color.expense_text_color));


        }
        // The BigDecimal total is formatted directly with the same pattern as each amount. For
        // example, -1234.5 shows as "-1,234.5" and 20 as "20.00".
        DecimalFormat format = new DecimalFormat("#,###.##", DecimalFormatSymbols.getInstance(Locale.US));
        if (format.format(total_amount).contains("."))
        {
            viewHolder.txt_total.setText(""+format.format(total_amount));
        }else
        {
            viewHolder.txt_total.setText(format.format(total_amount)+".00");
        }



        //----------set overall income, expense and balance to the header---

        if (format.format(dbHandler.Get_Income_Expenses("Income").setScale(2, RoundingMode.CEILING)).contains("."))
        {
            txt_total_income.setText(""+format.format(dbHandler.Get_Income_Expenses("Income").setScale(2, RoundingMode.CEILING)));
        }else
        {
            txt_total_income.setText(format.format(dbHandler.Get_Income_Expenses("Income").setScale(2, RoundingMode.CEILING))+".00");
        }


        if (format.format(dbHandler.Get_Income_Expenses("Expense").setScale(2, RoundingMode.CEILING)).contains("."))
        {
            txt_total_expense.setText(""+format.format(dbHandler.Get_Income_Expenses("Expense").setScale(2, RoundingMode.CEILING)));
        }else
        {
            txt_total_expense.setText(format.format(dbHandler.Get_Income_Expenses("Expense").setScale(2, RoundingMode.CEILING))+".00");
        }

        // The overall balance is income minus expense, with each rounded up to two places before
        // subtracting.
        total_balance= dbHandler.Get_Income_Expenses("Income").setScale(2, RoundingMode.CEILING).subtract(dbHandler.Get_Income_Expenses("Expense").setScale(2, RoundingMode.CEILING));
        // The colour follows the overall balance just worked out: a negative one shows as expense.
        if(total_balance.signum()>=0)
        {
            txt_total_balance.setTextColor(activity.getResources().getColor(R.color.netincome_text_color));

        }else {
            txt_total_balance.setTextColor(activity.getResources().getColor(R.color.expense_text_color));

        }
        if (format.format(total_balance).contains("."))
        {
            txt_total_balance.setText(""+format.format(total_balance));
        }else
        {
            txt_total_balance.setText(format.format(total_balance)+".00");
        }

        SharedPreferences preference= activity.getSharedPreferences("UserDetail", Context.MODE_PRIVATE);
        String  currency=preference.getString("CurrencySymboleName","");
        // A row with no transactions puts only the profile name in the title. Otherwise the title
        // gets a second line with the currency followed by the balance, formatted without the
        // ".00" padding used in the text views.
        if (viewHolder.layoutt_Transaction.getChildCount()==0)
        {
            transactionsFragment.txt_title.setText( preference.getString("ProfileName","").trim());
        }else
        {
            transactionsFragment.txt_title.setText( preference.getString("ProfileName","").trim()+"\n"+currency+format.format(total_balance));
        }


        // The header texts are passed with their commas removed, under the keys "income",
        // "expense" and "balance". The listener is set on every row's header container, but only
        // row 0 shows it.
        viewHolder.layout_header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(activity,Overview_Activity.class);
                intent.putExtra("income",txt_total_income.getText().toString().trim().replace(",",""));
                intent.putExtra("expense",txt_total_expense.getText().toString().trim().replace(",",""));
                intent.putExtra("balance",txt_total_balance.getText().toString().trim().replace(",",""));
                activity.startActivity(intent);

            }
        });


        //return the view
        return itemView;
    }
}
