/*
 * Lets the user pick a category from a list. The row whose name matches catname, ignoring case,
 * shows a selected mark. Tapping a row stores that Category in the static
 * CommonData.categoryObject and calls onBackPressed, so the choice is handed back through that
 * static field.
 */
package com.elvevo.estimatetracker.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.elvevo.estimatetracker.R;
import com.elvevo.estimatetracker.custom.Category;
import com.elvevo.estimatetracker.estimatetrackers.CommonData;

import java.util.ArrayList;

public class CategoryAdapter extends BaseAdapter {

    private ArrayList<Category> arrCategory;
    private LayoutInflater inflater;
    private Activity activity;
    /**
     * Name of the category to mark as selected, compared ignoring case.
     */
    String catname="";

    public CategoryAdapter(Activity activity, ArrayList<Category> arrCategory,String catname) {
        this.arrCategory = arrCategory;
        this.activity = activity;
        this.catname=catname;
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
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        final Category categoryDetail = arrCategory.get(i);
        if (view == null) {
            holder = new ViewHolder();
            inflater = (LayoutInflater) viewGroup.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.row_incomeexpense_category, null);

        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.txtCategoryName = view.findViewById(R.id.txtCategoryname);
        holder.rlRowBackground = view.findViewById(R.id.rlRowBackground);
        holder.imgSelected=view.findViewById(R.id.imgSelected);
        holder.imgCategoryIcon=view.findViewById(R.id.imgCategroyIcon);
        view.setTag(holder);
        // Rows named exactly "Income" or "Expense" get 25-size text, and all others get 18.
        if(categoryDetail.str_Cat_Name.equals("Income") || categoryDetail.str_Cat_Name.equals("Expense"))
            holder.txtCategoryName.setTextSize(25);
        else
            holder.txtCategoryName.setTextSize(18);
        holder.txtCategoryName.setText(categoryDetail.str_Cat_Name);
        Picasso.get().load(categoryDetail.category_icon).error(R.drawable.icon_1).into(holder.imgCategoryIcon);
        // For example, a catname of "food & drink" marks the row named "Food & Drink".
        if(catname.equalsIgnoreCase(categoryDetail.str_Cat_Name))
        {
            holder.imgSelected.setVisibility(View.VISIBLE);
        }
        else {
            holder.imgSelected.setVisibility(View.GONE);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The selection is stored before leaving the screen so it is already set when the
                // previous screen takes over.
                CommonData.categoryObject=categoryDetail;
                activity.onBackPressed();
            }
        });
        return view;
    }


    public static class ViewHolder {

        public TextView txtCategoryName;
        public RelativeLayout rlRowBackground;
        private ImageView imgSelected;
        private ImageView imgCategoryIcon;
    }


}
