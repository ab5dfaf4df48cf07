/*
 * Shows the expense categories stored in the database in a ListView and passes the name of the
 * category in CommonData.categoryObject to CategoryAdapter. onAttach keeps the host activity,
 * which onCreateView later uses through initControls and getdatarefresh to open the database and
 * build the adapter.
 */
package com.elvevo.estimatetracker.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.elvevo.estimatetracker.R;
import com.elvevo.estimatetracker.adapter.CategoryAdapter;
import com.elvevo.estimatetracker.custom.Category;
import com.elvevo.estimatetracker.estimatetrackers.CommonData;
import com.elvevo.estimatetracker.estimatetrackers.DatabaseHandler;

import java.util.ArrayList;

public class FragmeExpensebudgetCategorylist extends Fragment {
	private Activity activity;
	private ListView lstIncomeCategoryList;
	private ArrayList<Category> arrCategories = new ArrayList<Category>();
	String strcat = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_listincomecategory,
				container, false);
		initControls(view);
		clickEvents();
		return view;
	}

	public void initControls(View view) {

		lstIncomeCategoryList = view
				.findViewById(R.id.lstIncomeCategoryList);

		// Read only here, so a later change to CommonData.categoryObject appears only when the
		// view is built again, not on a getdatarefresh call.
		if (CommonData.categoryObject != null) {
			strcat = CommonData.categoryObject.str_Cat_Name;
		}
		getdatarefresh();
	}

	public void clickEvents() {

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	public void getdatarefresh() {
		// Relies on the activity stored in onAttach, which runs before onCreateView.
		DatabaseHandler db = new DatabaseHandler(activity);
		db.getReadableDatabase();
		// Each call reads the rows afresh and sets a new adapter in place of the earlier one.
		arrCategories = db.Get_Categories("Expense");

		CategoryAdapter IncomeCategory = new CategoryAdapter(activity,
				arrCategories, strcat);
		lstIncomeCategoryList.setAdapter(IncomeCategory);
	}

}
