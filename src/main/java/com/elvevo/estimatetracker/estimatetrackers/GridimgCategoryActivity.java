/*
 * Shows a FragmentImagCategory in the fram_grid container of activity_gridimg. Using replace
 * clears any fragment already held there.
 */
package com.elvevo.estimatetracker.estimatetrackers;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.os.Bundle;

import com.elvevo.estimatetracker.R;
import com.elvevo.estimatetracker.fragment.FragmentImagCategory;

public class GridimgCategoryActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gridimg);
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.replace(R.id.fram_grid,

		new FragmentImagCategory());
		ft.commit();
	}

}
