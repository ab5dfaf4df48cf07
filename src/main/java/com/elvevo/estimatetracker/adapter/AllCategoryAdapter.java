/*
 * Binds a list of Category objects to list rows. Entries named exactly "Income" or "Expense" are
 * drawn as large, non-interactive headings, and the rest are drawn as ordinary rows styled by
 * name, lock flag and type. A tap opens AddIncomeExpenseActivity with the row's type, name, id and
 * icon as extras. A long press asks for confirmation, then removes the category from the list
 * passed to the constructor and deletes it from the database along with its transactions and
 * budgets.
 */
package com.elvevo.estimatetracker.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvevo.estimatetracker.R;
import com.elvevo.estimatetracker.custom.Category;
import com.elvevo.estimatetracker.estimatetrackers.AddIncomeExpenseActivity;
import com.elvevo.estimatetracker.estimatetrackers.DatabaseHandler;
import com.elvevo.estimatetracker.fragment.SelectionButtonAlert;
import com.elvevo.estimatetracker.interfaces.DialogInterfaceClick;

import java.util.ArrayList;

public class AllCategoryAdapter extends BaseAdapter {
    /**
     * Database helper rebuilt on every getView call; the delete handler uses whichever instance
     * was built most recently.
     */
    DatabaseHandler dh;
    private ArrayList<Category> arrCategory;
    private LayoutInflater inflater;
    private Activity activity;

    public AllCategoryAdapter(Activity activity,ArrayList<Category> arrCategory) {
        this.arrCategory = arrCategory;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return arrCategory.size();
    }

    @Override
    public String getItem(int i) {
        return arrCategory.get(i).toString();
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
        // Captured as final so both click listeners act on the category this row was bound to.
        final Category categoryDetail = arrCategory.get(position);
        dh =new DatabaseHandler(activity);
        // A view is inflated only when there is nothing to recycle; a recycled view carries its
        // ViewHolder in the tag set below.
        if (view == null) {
            holder = new ViewHolder();
            inflater = (LayoutInflater) viewGroup.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.row_all_category, null);

        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The lookups run on every bind, not just after inflating, so the holder is refreshed each
        // time before the tag is set again.
        holder.txtCategoryName = view.findViewById(R.id.txtCategoryname);
        holder.rlRowBackground = view.findViewById(R.id.rlRowBackground);
        holder.img_lock=view.findViewById(R.id.imageView1);
        holder.img_Category = view.findViewById(R.id.imgLeft);
        view.setTag(holder);

        // Headings are matched by exact, case-sensitive name. They get no lock icon, 25-size text
        // and a colour per heading, and they are disabled so taps do nothing.
        if(categoryDetail.str_Cat_Name.equals("Income") || categoryDetail.str_Cat_Name.equals("Expense")){
            view.setEnabled(false);
            holder.img_lock.setVisibility(View.GONE);
            holder.txtCategoryName.setTextSize(25);
            if (categoryDetail.str_Cat_Name.equals("Income")) {
                holder.txtCategoryName.setTextColor(Color.parseColor("#4ec7c2"));
            }
            else if (categoryDetail.str_Cat_Name.equals("Expense")) {
                holder.txtCategoryName.setTextColor(Color.parseColor("#00616c"));
            }
            holder.txtCategoryName.setPadding(10, 10, 10, 10);

        }
        else {
            // Built-in names are matched ignoring case, so "salary" is locked just like "Salary".
            // Any category whose islock is "1" is also locked. Locked rows show the lock icon and
            // are disabled, and Android skips click and long-click handling for disabled views.
            if(categoryDetail.str_Cat_Name.equalsIgnoreCase("Salary") || categoryDetail.str_Cat_Name.equalsIgnoreCase("Give") || categoryDetail.str_Cat_Name.equalsIgnoreCase("Loan")|| categoryDetail.str_Cat_Name.equalsIgnoreCase("Food & Drink") || categoryDetail.islock.equalsIgnoreCase("1"))
            {
                holder.img_lock.setVisibility(View.VISIBLE);
                view.setEnabled(false);
            }
            else
            {
                holder.img_lock.setVisibility(View.GONE);
                view.setEnabled(true);
            }
            holder.txtCategoryName.setTextSize(18);

            holder.txtCategoryName.setTextColor(Color.BLACK);
            holder.txtCategoryName.setPadding(30, 10, 10, 10);
        }

        // This second pass styles by type, and any type other than "Income" takes the expense
        // branch. Ordinary rows override the black text set above with a shared teal and get their
        // own icon on a tinted background. Headings keep their colour and get a fixed icon on
        // white.
        if (categoryDetail.str_Cat_Type.equals("Income")) {
            if (!categoryDetail.str_Cat_Name.equals("Income")) {
                holder.txtCategoryName.setTextColor(Color.parseColor("#005a61"));
                holder.rlRowBackground
                        .setBackgroundColor(Color.parseColor("#ededed"));
                holder.img_Category.setImageResource(categoryDetail.category_icon);
            } else {
                holder.img_Category
                        .setImageResource(R.drawable.income_icon);
                holder.rlRowBackground.setBackgroundColor(Color.WHITE);
            }

        } else {
            if (!categoryDetail.str_Cat_Name.equals("Expense")) {
                holder.txtCategoryName.setTextColor(Color.parseColor("#005a61"));
                holder.rlRowBackground
                        .setBackgroundColor(Color.parseColor("#f6f5f8"));
                holder.img_Category.setImageResource(categoryDetail.category_icon);
            } else {
                holder.img_Category
                        .setImageResource(R.drawable.expense_icon);
                holder.rlRowBackground.setBackgroundColor(Color.WHITE);
            }
        }
        holder.txtCategoryName.setText(categoryDetail.str_Cat_Name);

        // Only the button id "OK" acts. Returning true consumes the long press, so a plain click
        // does not also fire.
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                new SelectionButtonAlert(new DialogInterfaceClick() {
                    @Override
                    public void dialogClick(String buttonID) {
                        // position and categoryDetail are fixed when the row is bound. Deleting
                        // the category also deletes its transactions and budgets, and
                        // notifyDataSetChanged then redraws without the removed entry.
                        if(buttonID.equals("OK")){
                            arrCategory.remove(position);
                            dh.Delete_Category(categoryDetail.str_Id);
                            dh.Delete_Category_Transaction(categoryDetail.str_Id);
                            dh.Delete_Category_Budget(categoryDetail.str_Id);
                            notifyDataSetChanged();
                        }
                    }


                    },"Are you sure want to delete this Category ?\n\n Incaseof delete category , your all transactions which are related with this category are remove !!! \n\n").show(activity.getFragmentManager(),"");



        return  true;
            }
        });
    // Passes the category's type, name, id and icon resource id under the keys read by
    // AddIncomeExpenseActivity.
    view.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent= new Intent(activity,AddIncomeExpenseActivity.class);
            intent.putExtra("InExType",categoryDetail.str_Cat_Type);
            intent.putExtra("catname",categoryDetail.str_Cat_Name);
            intent.putExtra("catid",categoryDetail.str_Id);
            intent.putExtra("caticon",categoryDetail.category_icon);


            activity.startActivity(intent);
        }
    });
        return view;
    }


    /**
     * Cached in the row view's tag so a recycled row can reuse the holder.
     */
    public static class ViewHolder {

        public TextView txtCategoryName;
        public RelativeLayout rlRowBackground;
        public ImageView img_Category,img_lock;
    }


}
