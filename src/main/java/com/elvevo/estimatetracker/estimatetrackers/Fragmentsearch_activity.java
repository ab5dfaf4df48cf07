/*
 * Copies the "array", "type" and "strcat" extras into static fields, then puts a
 * FragmentSearch_list into the layout_fram container. The fields are set before the fragment is
 * added, so anything that reads them through this class sees this launch's values.
 */
package com.elvevo.estimatetracker.estimatetrackers;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;

import com.elvevo.estimatetracker.R;
import com.elvevo.estimatetracker.fragment.FragmentSearch_list;

import java.util.ArrayList;

public class Fragmentsearch_activity extends Activity {
	public static String strtype = "", strcat_name = "";
	public static ArrayList<String> arrayList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_searchfragment);
		Intent in = getIntent();
		arrayList = new ArrayList<String>();
		// Replaces the list made above with the extra, which is null if the "array" extra is
		// absent.
		arrayList = in.getStringArrayListExtra("array");
		strtype = getIntent().getStringExtra("type");
		strcat_name = getIntent().getStringExtra("strcat");

		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.replace(R.id.layout_fram,

		new FragmentSearch_list());
		ft.commit();
	}
}
