/*
 * Dialog-only screen that lets the user pick a date and hands it back to whichever screen opened
 * it. It opens on a dd/MM/yyyy date passed in the "Profile", "frag" or "from" extra, or on today
 * without one. The chosen date is compared with the current time. A past date is written into
 * static fields and text views of SearchActivity, FragmenAddIncomeExpense or ProfileActivity,
 * depending on the extras, and a birth date must also give an age above 9. A future date instead
 * shows an alert that closes the screen.
 */
package com.elvevo.estimatetracker.estimatetrackers;

import android.app.DatePickerDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.DatePicker;

import androidx.fragment.app.FragmentActivity;

import com.elvevo.estimatetracker.R;
import com.elvevo.estimatetracker.fragment.AlertFragment;
import com.elvevo.estimatetracker.fragment.FragmenAddIncomeExpense;
import com.elvevo.estimatetracker.fragment.SingleButtonAlert;
import com.elvevo.estimatetracker.interfaces.DialogInterfaceClick;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Datepicker extends FragmentActivity implements
		DatePickerDialog.OnDateSetListener {
	/**
	 * Neither tag is read anywhere in this class.
	 */
	public static final String DATEPICKER_TAG = "datepicker";
	public static final String TIMEPICKER_TAG = "timepicker";
	int day, month, year;
	DatePickerDialog datePickerDialog;
	String str_date;
	/**
	 * Indexed by the 0-based month from the picker to build labels such as "05-Mar, Y".
	 */
	String[] arr_month = { "Jan", "Feb", "Mar", "Apr", "May", "June", "July",
			"Aug", "Sep", "Oct", "Nov", "Dec" };

	SharedPreferences preferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Calendar cal = Calendar.getInstance();
		day = cal.get(Calendar.DAY_OF_MONTH);
		month = cal.get(Calendar.MONTH);
		year = cal.get(Calendar.YEAR);

		if (getIntent().hasExtra("Profile")) {
			preferences = getSharedPreferences("UserDetail", MODE_PRIVATE);
			String s = getIntent().getStringExtra("Profile");
			String[] arr_date = s.split("/");
			day = Integer.parseInt(arr_date[0]);
			// Extras carry a 1-based month, while the dialog takes a 0-based one.
			month = Integer.parseInt(arr_date[1]) - 1;
			year = Integer.parseInt(arr_date[2]);
		} else if (getIntent().hasExtra("frag")) {
			String s = getIntent().getStringExtra("frag");
			String[] arr_date = s.split("/");
			day = Integer.parseInt(arr_date[0]);
			month = Integer.parseInt(arr_date[1]) - 1;
			year = Integer.parseInt(arr_date[2]);
		} else if (getIntent().hasExtra("from")) {
			String s = getIntent().getStringExtra("from");
			String[] arr_date = s.split("/");
			day = Integer.parseInt(arr_date[0]);
			month = Integer.parseInt(arr_date[1]) - 1;
			year = Integer.parseInt(arr_date[2]);
		}
		// Opens on the date passed in, or on today without one.
		datePickerDialog = new DatePickerDialog(this, this, year, month, day);
		// Not cancelable, so the screen ends only through the paths in onDateSet.
		datePickerDialog.setCancelable(false);
		datePickerDialog.show();

	}

	/**
	 * Subtracts the birth year from the current year, then takes one off if this year's birthday
	 * has not come yet. Born in June of year Y, checked on 10 June of Y+10, gives 10 minus 1,
	 * which is 9 when the birth day is after the 10th.
	 */
	private String getAge(String age) {
		Date date = new Date(age);

		Calendar now = Calendar.getInstance();

		Calendar dob = Calendar.getInstance();
		dob.setTime(date);

		int a = now.get(Calendar.YEAR) - dob.get(Calendar.YEAR);

		if (now.get(Calendar.MONTH) < dob.get(Calendar.MONTH)) {
			a--;
		} else if (now.get(Calendar.MONTH) == dob.get(Calendar.MONTH)
				&& now.get(Calendar.DATE) < dob.get(Calendar.DATE)) {
			a--;
		}

		String d = "" + a;
		Log.d("",
				getClass().getSimpleName() + ": Age in year= "
						+ a);
		return d;
	}

	public String convert_proper_date(int temp) {
		if (temp > 0 && temp < 10) {
			return "0" + temp;
		} else {
			return "" + temp;
		}
	}

	/**
	 * Stays null until onDateSet runs, and CheckDates needs it set.
	 */
	static SimpleDateFormat formatter;

	/**
	 * Returns true when d1 falls on or before d2. A parse failure leaves it false.
	 */
	public static boolean CheckDates(String d1, String d2) {
		boolean b = false;
		try {
			if (formatter.parse(d1).before(formatter.parse(d2))
					|| formatter.parse(d1).equals(formatter.parse(d2))) {
				b = true;// If start date is before end date or equals
			} else {
				b = false;// If two dates are not equal & start date is after
							// end date
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return b;

	}

	@Override
	public void onDateSet(DatePicker datePicker, int year, int month, int day) {
		Date date_current;
		Date date_user;
		// Picking today parses to midnight, which is earlier than this value except in the first
		// 18 ms after midnight, so today normally takes the past-date branch.
		date_current = new Date(System.currentTimeMillis() - 18);
		formatter = new SimpleDateFormat("dd/MM/yyyy");

		try {
			date_user = formatter.parse(convert_proper_date(day) + "/"
					+ convert_proper_date(month + 1) + "/" + year);
		} catch (ParseException e) {

			e.printStackTrace();
			date_user = null;
		}
		// The label shown to the user, such as "05-Mar, Y"; the stored fields use dd/MM/yyyy
		// instead.
		str_date = convert_proper_date(day) + "-"
				+ arr_month[month] + ", " + year;
		if (date_current.compareTo(date_user) > 0) {

			// The "date" extra together with "from" or "to" chooses which SearchActivity field to
			// fill. With neither of those, nothing is written and the screen stays open.
			if (getIntent().hasExtra("date")) {
				if (getIntent().hasExtra("from")) {
					SearchActivity.txtDate.setText(str_date);
					SearchActivity.strdate = convert_proper_date(day)
							+ "/" + convert_proper_date((month + 1)) + "/"
							+ year;
					finish();
				} else if (getIntent().hasExtra("to"))

				{
					SearchActivity.txttoDate.setText(str_date);
					SearchActivity.strtodate = convert_proper_date(day)
							+ "/" + convert_proper_date((month + 1)) + "/"
							+ year;
					finish();
				}

			} else if (getIntent().hasExtra("frag")) {
				FragmenAddIncomeExpense.strdate = convert_proper_date(day)
						+ "/" + convert_proper_date((month + 1)) + "/"
						+ year;
				FragmenAddIncomeExpense.txtDate.setText(str_date);
				finish();
			}

			else if (getIntent().hasExtra("Profile")) {
				int age = Integer.parseInt(getAge(str_date));
				// Ages of 9 or less show an alert whose callback does nothing, so the picker
				// screen stays open.
				if (age > 9) {
					ProfileActivity.bdate = convert_proper_date(day) + "/"
							+ convert_proper_date((month + 1)) + "/"
							+ year;
					ProfileActivity.txtCurrentDate.setText(str_date);
					finish();
				} else {
					AlertFragment alert = new AlertFragment(
							new DialogInterfaceClick() {
								public void dialogClick(String error) {

								}
							}, getString(R.string.strBirthDateValidation));
					alert.show(getFragmentManager(), "");
				}

			}

		} else if (date_current.compareTo(date_user) < 0) {
			// A future birth date and any other future date use different messages. Both alerts
			// close the screen when dismissed.
			if (getIntent().hasExtra("Profile")) {
				// The activity finishes once the alert's OK is pressed.
				AlertFragment alert = new AlertFragment(
						new DialogInterfaceClick() {
							public void dialogClick(String error) {
								finish();
							}
						}, getString(R.string.strBirthDateValidation));
				alert.setCancelable(false);
				alert.show(getFragmentManager(), "");
			} else {
				// The activity finishes once the alert's OK is pressed.
				SingleButtonAlert alert = new SingleButtonAlert(
						new DialogInterfaceClick() {
							public void dialogClick(String error) {
								finish();
							}
						}, getString(R.string.strDateValidation));
				alert.setCancelable(false);
				alert.show(getFragmentManager(), "");
			}
		} else {
			// Reached only when the chosen midnight equals the current time less 18 ms.
			FragmenAddIncomeExpense.strdate = convert_proper_date(day)
					+ "/" + convert_proper_date((month + 1)) + "/" + year;
			FragmenAddIncomeExpense.txtDate.setText(str_date);
			finish();
		}

	}

}
