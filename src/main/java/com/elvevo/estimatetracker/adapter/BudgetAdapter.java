/*
 * Shows each Budget as a row with its category name, title, percentage range, formatted amount and
 * category icon. A tap replaces the content of frmMoneyView with FragmentAddBudget, passes the
 * budget as a serialized argument and adds the change to the back stack, so Back returns to the
 * list. A long press asks for confirmation and then deletes the budget. It also sets the budget's
 * category islock to "0" and saves that category, which clears the lock that AllCategoryAdapter
 * shows. Finally it drops the row from the shared list and redraws.
 */
package com.elvevo.estimatetracker.adapter;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.elvevo.estimatetracker.R;
import com.elvevo.estimatetracker.custom.Budget;
import com.elvevo.estimatetracker.estimatetrackers.DatabaseHandler;
import com.elvevo.estimatetracker.fragment.FragmentAddBudget;
import com.elvevo.estimatetracker.fragment.SelectionButtonAlert;
import com.elvevo.estimatetracker.interfaces.DialogInterfaceClick;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class BudgetAdapter extends BaseAdapter {
    private ArrayList<Budget> arrBudget;
    private LayoutInflater inflater;
    private Activity activity;

    public BudgetAdapter(Activity activity,ArrayList<Budget> arrBudget) {
        this.arrBudget = arrBudget;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return arrBudget.size();
    }

    @Override
    public String getItem(int i) {
        return arrBudget.get(i).toString();
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public int getItemViewType(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        final Budget budget_details=arrBudget.get(position);
            if (view == null) {
                holder = new ViewHolder();
                inflater = (LayoutInflater) viewGroup.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.row_budget_listing, null);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.txtCategoryName = view.findViewById(R.id.txtCategoryname);
            holder.txtTitleName = view.findViewById(R.id.txtTitleName);
            holder.txtAmount = view.findViewById(R.id.txtAmount);
            holder.img_cat_icon = view.findViewById(R.id.img_cat_icon);
            holder.txt_range=view.findViewById(R.id.txt_range);




            view.setTag(holder);

            // Groups thousands and keeps up to two decimals, dropping trailing zeros. For example,
            // the amount "1,250.50" has its commas stripped to 1250.5 and is shown as "1,250.5".
            // An amount that is not numeric after stripping commas throws NumberFormatException.
            DecimalFormat decfor = new DecimalFormat("#,###.##");
            holder.txtCategoryName.setText(budget_details.category.str_Cat_Name);
            holder.txtTitleName.setText(budget_details.title);
            // The stored range is shown with a percent sign appended, so "75" displays as "75%".
            holder.txt_range.setText(budget_details.strrange+"%");
            holder.txtAmount.setText(decfor.format(Double.parseDouble(budget_details.amount.replace(",", ""))));
        holder.txtAmount.setTextColor(activity.getResources().getColor(R.color.expense_text_color));

            // Loads the category's icon resource id and falls back to icon_1 if loading fails.
            Picasso.get().load(budget_details.category.category_icon).error(R.drawable.icon_1).into(holder.img_cat_icon);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentTransaction fragmentTransaction = activity.getFragmentManager().beginTransaction();
                Fragment addBudget_fragment=new FragmentAddBudget();
                // Reads the budget at this position when the click happens, rather than using the
                // value captured at bind time.
                Budget budget=arrBudget.get(position);
                Bundle bundle = new Bundle();
                bundle.putSerializable("Budget", budget);
                addBudget_fragment.setArguments(bundle);

                // The fragment's toString is used as both the back-stack entry name and the
                // fragment tag.
                String backStateName = addBudget_fragment.toString();
                fragmentTransaction.addToBackStack(backStateName);
                fragmentTransaction.replace(R.id.frmMoneyView, addBudget_fragment,backStateName);
                fragmentTransaction.commit();
            }
        });

        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                new SelectionButtonAlert(new DialogInterfaceClick() {
                    @Override
                    public void dialogClick(String buttonID) {
                        if(buttonID.equals("OK")){
                            DatabaseHandler dh= new DatabaseHandler(activity);

                                // The order matters: the budget is deleted and its category
                                // unlocked and saved while arrBudget.get(position) still names it.
                                // Removing the list entry must come last.
                                dh.Delete_Budget(arrBudget.get(position).budgetId);
                                arrBudget.get(position).category.islock="0";
                                dh.Update_Category(arrBudget.get(position).category);
                                arrBudget.remove(position);

                            notifyDataSetChanged();
                        }
                    }


                },"Are you sure want to delete this Budget? ").show(activity.getFragmentManager(),"");

                // Consumed, so releasing the press does not also open the budget for editing.
                return  true;
            }
        });
        return view;
    }


    /**
     * Cached in the row's tag and refreshed on each bind.
     */
    public static class ViewHolder {
        public TextView txtCategoryName,txtTitleName,txtAmount,txt_range;
        public ImageView img_cat_icon;
    }


}
