/*
 * Splash screen that, on the first launch of each new day, brings monthly transactions up to date
 * before moving on. It compares today's dd/MM/yyyy date with the "date" value kept in the
 * "UserDetail" preferences. When they differ, it reads every stored transaction and inserts one or
 * more copies for the months between that transaction's date and the current month. It then
 * records today's date, so this runs at most once a day. Whatever happened, a background thread
 * waits two seconds and opens the profile screen or the main screen, depending on the "firsttime"
 * flag in the same preferences.
 */
package com.elvevo.estimatetracker.estimatetrackers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.widget.TextView;
import android.widget.Toast;

import com.elvevo.estimatetracker.R;
import com.elvevo.estimatetracker.custom.Transaction;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Activity shown at launch; every piece of work happens in onCreate.
 */
public class CopyOfSplashActivity extends Activity {
	private Intent intent;
	String strdate;
	SharedPreferences preference;
	/**
	 * Transactions read from the database when the catch-up runs; null on launches that skip it.
	 */
	ArrayList<Transaction> arr_recurring;
	/**
	 * Year of the copy being built in the roll-over loops; reset to each transaction's own year
	 * before its loop.
	 */
	private int tempyear = 0;
	/**
	 * 2.629728E9 ms is 365.24 / 12, about 30.44 days. Two dates 60 days apart give about 1.97: the
	 * same-day branches round that to the 2 calendar months between them, the others truncate it.
	 */
	private static final double AVERAGE_MILLIS_PER_MONTH = 2.629728E09;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		TextView txtname = findViewById(R.id.txt_appname);
		Typeface typeFace = Typeface.createFromAsset(getAssets(),
				"roboto.ttf");
		txtname.setTypeface(typeFace, Typeface.BOLD);

		// The handler is opened once here and passed through every insert below.
		DatabaseHandler db = new DatabaseHandler(getApplicationContext());
		db.getWritableDatabase();
		preference = getSharedPreferences("UserDetail", Context.MODE_PRIVATE);

		Calendar c = Calendar.getInstance();
		int tyear = c.get(Calendar.YEAR);
		int tmonth = c.get(Calendar.MONTH);
		int tday = c.get(Calendar.DAY_OF_MONTH);
		// Used only for the log line that follows.
		Date cdate = new Date(tyear, tmonth, tday);
		Log.e("current date", cdate + "");
		// Today with a padded day and a 1-based padded month. The loops reuse strdate for each
		// copy's date, so it only holds today until the first copy is built.
		strdate = convert_proper_date(tday) + "/"
				+ convert_proper_date(tmonth + 1) + "/" + tyear;
		SharedPreferences.Editor edi = preference.edit();
		// With no stored date, only the placeholder "00/00/1970" is written. The next launch then
		// sees a date that differs from today, so the catch-up first runs on the second launch.
		if (preference.getString("date", "").trim().length() != 0) {
			if (!preference.getString("date", "").equalsIgnoreCase(strdate)) {
							arr_recurring = db.Get_TransactionAll();

							int monthdifference = 0;
							for (int i = 0; i < arr_recurring.size(); i++) {
								// Each stored date must read day/month/year with a 1-based month;
								// fewer than three parts or a non-numeric part throws in the
								// checks below.
								String[] arr_date = arr_recurring.get(i).str_Date
										.split("/");

								// A string comparison, so a stored day only matches today if it is
								// zero-padded the way convert_proper_date pads it.
								if (arr_date[0]
										.equalsIgnoreCase(convert_proper_date(tday))) {
									if (Integer.parseInt(arr_date[2]) == tyear) {
										// Only months before the current one get copies; a
										// transaction already in this month or later is left
										// alone.
										if (Integer.parseInt(arr_date[1]) < Integer
												.parseInt(convert_proper_date(tmonth + 1))) {
											Date date = new Date(
													Integer.parseInt(arr_date[2]),
													Integer.parseInt(arr_date[1]),
													Integer.parseInt(arr_date[0]));
											// Both dates pass a 1-based month into Date, so the
											// offsets cancel in the difference. Both fall on the
											// same day, so the average month count is rounded to
											// the whole calendar months between them.
											monthdifference = (int) Math.round(monthsBetween(
													date, new Date(tyear,
															tmonth + 1, tday)));

											for (int j = 0; j < monthdifference; j++) {
												int tempmonth = Integer
														.parseInt(arr_date[1]);

												// Copies keep today's day and year and take the
												// months after the stored one. Stored 10/01/Y with
												// today 10/04/Y gives a difference of 3 and copies
												// dated 10/02/Y, 10/03/Y and 10/04/Y.
												strdate = convert_proper_date(tday)
														+ "/"
														+ convert_proper_date(tempmonth
																+ (j + 1))
														+ "/" + tyear;
												Transaction incomeexpence = new Transaction();

												incomeexpence.str_Title = arr_recurring
														.get(i).str_Title;

												incomeexpence.str_Amount = arr_recurring
														.get(i).str_Amount;

												incomeexpence.str_Date = strdate;

												incomeexpence.str_Category = arr_recurring
														.get(i).str_Category;

												incomeexpence.str_CategoryId = arr_recurring
														.get(i).str_CategoryId;

												incomeexpence.str_Type = arr_recurring
														.get(i).str_Type;

												incomeexpence.strcategory_icon = arr_recurring
														.get(i).strcategory_icon;

												// Every copy is marked "0" for isrecurring, whatever
												// the original held.
												incomeexpence.isrecurring = "0";
												db.getWritableDatabase();
												db.Insert_Transaction(incomeexpence);
											}
										}
										Log.d("Same Year", "called");
									} else if (tyear > Integer
											.parseInt(arr_date[2])) {
										// Here the transaction's year is earlier than this year,
										// so its copies can run past December into later years.
										Date date = new Date(
												Integer.parseInt(arr_date[2]),
												Integer.parseInt(arr_date[1]),
												Integer.parseInt(arr_date[0]));

										monthdifference = (int) Math.round(monthsBetween(
												date, new Date(tyear,
														tmonth + 1, tday)));
										Log.e("difference", monthdifference
												+ "");
										// m counts months past December and restarts at 1 after
										// 12. Each time m becomes 1, tempyear, which starts at the
										// stored year, advances. Stored month 11 of year Y with a
										// gap of 3 gives 12/Y, 01/Y+1 and 02/Y+1.
										int m = 0;
										tempyear = Integer.parseInt(arr_date[2]);
										for (int j = 0; j < monthdifference; j++) {
											int tempmonth = Integer
													.parseInt(arr_date[1]) + j + 1;
											Log.e("difference", tempmonth + "");
											if (tempmonth > 12) {

												m++;

												if (m > 12) {
													m = 1;
												}
												if (m == 1) {
													tempyear++;
												}

												Log.e("months difference", m
														+ "");

												strdate = convert_proper_date(tday)
														+ "/"
														+ convert_proper_date(m)
														+ "/" + tempyear;
											} else {
												strdate = convert_proper_date(tday)
														+ "/"
														+ convert_proper_date(tempmonth)
														+ "/" + arr_date[2];
												// tempyear, not tyear, follows the copies, so later
												// transactions are still compared with this year.
												tempyear = Integer
														.parseInt(arr_date[2]);

											}
											Log.e("tag", strdate + "");
											Transaction incomeexpence = new Transaction();

											incomeexpence.str_Title = arr_recurring
													.get(i).str_Title;

											incomeexpence.str_Amount = arr_recurring
													.get(i).str_Amount;

											incomeexpence.str_Date = strdate;

											incomeexpence.str_Category = arr_recurring
													.get(i).str_Category;

											incomeexpence.str_CategoryId = arr_recurring
													.get(i).str_CategoryId;

											incomeexpence.str_Type = arr_recurring
													.get(i).str_Type;

											incomeexpence.strcategory_icon = arr_recurring
													.get(i).strcategory_icon;

											incomeexpence.isrecurring = "0";
											db.getWritableDatabase();
											db.Insert_Transaction(incomeexpence);
										}
									}

								} else {
									// From here the stored day differs from today, so the month
									// counts below are truncated rather than rounded.
									if (Integer.parseInt(arr_date[2]) == tyear) {
										if (Integer.parseInt(arr_date[1]) < Integer
												.parseInt(convert_proper_date(tmonth + 1))) {
											Date date = new Date(
													Integer.parseInt(arr_date[2]),
													Integer.parseInt(arr_date[1]),
													Integer.parseInt(arr_date[0]));
											// Stored 20/01/Y with today 05/03/Y is about 44 days,
											// about 1.45 months, which truncates to 1.
											monthdifference = (int) monthsBetween(
													date, new Date(tyear,
															tmonth + 1, tday));
											// Only one copy is inserted, however many months have
											// passed.
											if (monthdifference > 0) {
												Transaction incomeexpence = new Transaction();

												incomeexpence.str_Title = arr_recurring
														.get(i).str_Title;

												incomeexpence.str_Amount = arr_recurring
														.get(i).str_Amount;

												// The copy keeps the transaction's own day but takes
												// the current month and year, giving 20/03/Y in the
												// example above.
												incomeexpence.str_Date = convert_proper_date(Integer
														.parseInt(arr_date[0]))
														+ "/"
														+ convert_proper_date(tmonth + 1)
														+ "/" + tyear;

												incomeexpence.str_Category = arr_recurring
														.get(i).str_Category;

												incomeexpence.str_CategoryId = arr_recurring
														.get(i).str_CategoryId;

												incomeexpence.str_Type = arr_recurring
														.get(i).str_Type;

												incomeexpence.strcategory_icon = arr_recurring
														.get(i).strcategory_icon;

												incomeexpence.isrecurring = "0";
												db.getWritableDatabase();
												db.Insert_Transaction(incomeexpence);

											}
										}
									} else if (tyear > Integer
											.parseInt(arr_date[2])) {
										Date date = new Date(
												Integer.parseInt(arr_date[2]),
												Integer.parseInt(arr_date[1]),
												Integer.parseInt(arr_date[0]));

										monthdifference = (int) monthsBetween(
												date, new Date(tyear,
														tmonth + 1, tday));
										Log.e("difference", monthdifference
												+ "");
										// The same month roll-over as the matching-day branch
										// above; the copies keep the transaction's own day.
										int m = 0;
										tempyear = Integer.parseInt(arr_date[2]);
										for (int j = 0; j < monthdifference; j++) {
											int tempmonth = Integer
													.parseInt(arr_date[1]) + j + 1;
											Log.e("difference", tempmonth + "");
											if (tempmonth > 12) {

												m++;

												if (m > 12) {
													m = 1;
												}
												if (m == 1) {
													tempyear++;
												}

												Log.e("months difference", m
														+ "");

												// The stored day string is used as it is, without
												// re-padding.
												strdate = arr_date[0]
														+ "/"
														+ convert_proper_date(m)
														+ "/" + tempyear;
											} else {
												strdate = arr_date[0]
														+ "/"
														+ convert_proper_date(tempmonth)
														+ "/" + arr_date[2];
												tempyear = Integer
														.parseInt(arr_date[2]);

											}
											Log.e("tag", strdate + "");
											Transaction incomeexpence = new Transaction();

											incomeexpence.str_Title = arr_recurring
													.get(i).str_Title;

											incomeexpence.str_Amount = arr_recurring
													.get(i).str_Amount;

											incomeexpence.str_Date = strdate;

											incomeexpence.str_Category = arr_recurring
													.get(i).str_Category;

											incomeexpence.str_CategoryId = arr_recurring
													.get(i).str_CategoryId;

											incomeexpence.str_Type = arr_recurring
													.get(i).str_Type;

											incomeexpence.strcategory_icon = arr_recurring
													.get(i).strcategory_icon;

											incomeexpence.isrecurring = "0";
											db.getWritableDatabase();
											db.Insert_Transaction(incomeexpence);
										}
									}
								}

								Log.e("done", arr_date[0] + arr_date[1] + arr_date[2]);

								// Built only for the log line.
								Date dn = new Date(tyear, tmonth + 1, tday);

								Log.e("dones", dn.toString());
							}

							// Shows the last month difference assigned, or 0 if no transaction
							// reached a branch.
							Toast.makeText(getApplicationContext(),
									"called" + monthdifference,
									Toast.LENGTH_LONG).show();
							// Today's date is saved whatever was copied, so the catch-up runs once a
							// day; strdate may hold the last copy's date by now.
							edi.putString("date", convert_proper_date(tday) + "/"
									+ convert_proper_date(tmonth + 1) + "/" + tyear);
							edi.commit();
			}
		} else {
			// Marks that the app has run at least once; see the check above.
			edi.putString("date", "00/00/1970");
			edi.commit();
		}
		// Waits two seconds off the main thread before leaving the splash screen.
		final Thread timer = new Thread() {
			@Override
			public void run() {
				try {
					sleep(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				} finally {
					// "firsttime" defaults to true, so the profile screen opens until some other
					// code stores false under that key.
					if (getSharedPreferences("UserDetail",
							Context.MODE_PRIVATE).getBoolean("firsttime", true)) {
						intent = new Intent(getApplicationContext(),
								ProfileActivity.class);
					} else {
						intent = new Intent(CopyOfSplashActivity.this,
								MoneyTrackerActivity.class);
					}

					startActivity(intent);
					// Removes the splash screen from the back stack.
					finish();
				}
			}
		};

		timer.start();
	}

	/**
	 * Pads 1 to 9 to two digits: 7 gives "07" and 12 gives "12". Zero and negative numbers are
	 * left unpadded, so 0 gives "0".
	 */
	public String convert_proper_date(int temp) {
		if (temp > 0 && temp < 10) {
			return "0" + temp;
		} else {
			return "" + temp;
		}
	}

	/**
	 * Not rounded, so each caller decides whether to round or truncate. The result is negative
	 * when d2 falls before d1.
	 */
	public static double monthsBetween(final Date d1, final Date d2) {
		return (d2.getTime() - d1.getTime()) / AVERAGE_MILLIS_PER_MONTH;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.splash, menu);
		// Returning true lets the inflated menu be shown.
		return true;
	}
}
