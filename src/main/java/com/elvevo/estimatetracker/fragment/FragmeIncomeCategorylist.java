/*
 * Lists the income categories stored in the database in a ListView, with a tappable footer that
 * opens AddIncomeExpenseActivity for the "Income" type. onAttach keeps the host activity;
 * onCreateView builds the list in initControls, then wires the footer in clickEvents.
 * getdatarefresh gives the rows and the category name from CommonData.categoryObject to
 * CategoryAdapter.
 */
package com.elvevo.estimatetracker.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.elvevo.estimatetracker.R;
import com.elvevo.estimatetracker.adapter.CategoryAdapter;
import com.elvevo.estimatetracker.custom.Category;
import com.elvevo.estimatetracker.estimatetrackers.AddIncomeExpenseActivity;
import com.elvevo.estimatetracker.estimatetrackers.CommonData;
import com.elvevo.estimatetracker.estimatetrackers.DatabaseHandler;

import java.util.ArrayList;

public class FragmeIncomeCategorylist extends Fragment {
	private Activity activity;
	private ListView lstIncomeCategoryList;
	private View footerView;
	private ArrayList<Category> arrCategories = new ArrayList<Category>();
	String strcat = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_listincomecategory,
				container, false);
		initControls(view);
		// Needs the footerView that initControls creates, so it has to come second.
		clickEvents();
		return view;
	}

	public void initControls(View view) {

		lstIncomeCategoryList = view
				.findViewById(R.id.lstIncomeCategoryList);
		// Uses the activity stored in onAttach, which runs before onCreateView.
		LayoutInflater li = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		footerView = li.inflate(R.layout.footer_list_incomecategory, null);
		lstIncomeCategoryList.addFooterView(footerView);

		// When CommonData.categoryObject is null, strcat stays empty.
		if (CommonData.categoryObject != null) {
			strcat = CommonData.categoryObject.str_Cat_Name;
		}
		getdatarefresh();
	}

	public void clickEvents() {


		footerView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(getActivity(),
						AddIncomeExpenseActivity.class);
				// Tells the opened activity which type it works with.
				i.putExtra("InExType", "Income");
				startActivity(i);
			}
		});

		
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	/**
	 * Each call reads the rows afresh and replaces the adapter.
	 */
	public void getdatarefresh() {
		DatabaseHandler db = new DatabaseHandler(activity);
		db.getReadableDatabase();
		arrCategories = db.Get_Categories("Income");

		CategoryAdapter IncomeCategory = new CategoryAdapter(activity,
				arrCategories, strcat);
		lstIncomeCategoryList.setAdapter(IncomeCategory);
	}

}
