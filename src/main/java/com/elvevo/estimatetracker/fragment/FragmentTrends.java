/*
 * Shows one month's transactions of a chosen kind as a chart. A spinner picks Expense, Income or
 * Net Income, and a month-and-year dialog picks the month. Each change calls
 * DatabaseHandler.get_uniqueDate for that kind and month. When the list has entries, a new
 * PlaceholderPieFragment replaces whatever is in the fragment1 container and the pie frame is
 * shown; when it is empty, the 'empty' view is shown instead. The fields date and type carry the
 * current month and kind between the spinner listener and the date listener, so each reuses the
 * other's last choice.
 */
package com.elvevo.estimatetracker.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.smarx.notchlib.INotchScreen;
import com.smarx.notchlib.NotchScreenManager;
import com.elvevo.estimatetracker.R;
import com.elvevo.estimatetracker.estimatetrackers.DatabaseHandler;
import com.elvevo.estimatetracker.interfaces.TopBarInteface;

import java.lang.reflect.Field;
import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;

public class FragmentTrends extends Fragment {
    Activity activity;
    LinearLayout graph_data;
    private LinearLayout ivSlider;
    DatePickerDialog dpd;
    /**
     * Indexed by spinner position. arr_img below holds the icon for the same index, so both arrays
     * must stay the same length and order.
     */
    String[] type_array = {"Expense", "Income", "Net Income"};
    int[] arr_img = {R.drawable.expense_icon, R.drawable.income_icon, R.drawable.income_icon};
    TextView edt_fromdate, empty;
    AdView Adbanner;
    private TopBarInteface topBarInterface;
    /**
     * Both date-field click listeners set this to 0, and onDateSet updates the visible label only
     * when it is 0.
     */
    int dateTarget = 0;
    /**
     * Zero-based month abbreviations used for the on-screen label. The dialog title instead uses
     * getMonthForInt, which returns the locale's short month names.
     */
    String[] arr_month = {"Jan", "Feb", "Mar", "Apr", "May", "June", "July", "Aug", "Sep", "Oct",
            "Nov", "Dec"};
    /**
     * Current month key in "MM/yyyy" form, for example month 3 becomes "03/" followed by the year.
     * It is passed to every database query and chart fragment, and replaced in onDateSet.
     */
    StringBuilder date;
    /**
     * Holds the database key "Expense", "Income" or "Both", never the spinner text "Net Income".
     * It starts as "Expense" to match the spinner's first entry and the initial query in
     * initControls.
     */
    String type = "Expense";
    Spinner spnr_type;
    ImageView img_icon;
    private LinearLayout layout_date;
    RelativeLayout frame1;
    Bundle bundle;
    /**
     * Static, so it is shared by all instances. It is written in the notch callback in onResume
     * and read by setInsetHeader.
     */
    public static boolean hasNotch;
    private FirebaseAnalytics firebaseAnalytics;
    private FirebaseRemoteConfig firebaseRemoteConfig;

    LinearLayout ln_Ads, rl;
    private LinearLayout root;
    /**
     * Milliseconds, passed to FirebaseAnalytics.setMinimumSessionDuration.
     */
    private final int MIN_SESSION_DURATION = 5000;

    public FragmentTrends() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_trends, container, false);

        // initControls must run before clickEvents, because clickEvents attaches listeners to the
        // views that initControls looks up.
        initControls(view);
        clickEvents();

        ArrayAdapter spinnerArrayAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, type_array);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); // The drop down view
        spnr_type.setAdapter(spinnerArrayAdapter);


        return view;
    }

    private void initControls(View view) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        firebaseAnalytics.setMinimumSessionDuration(MIN_SESSION_DURATION);
        FirebaseRemoteConfigSettings firebaseRemoteConfigSettings = new FirebaseRemoteConfigSettings
                .Builder().build();
        firebaseRemoteConfig.setConfigSettings(firebaseRemoteConfigSettings);
        // Only defaults are applied from the XML resource; no fetch or activate happens in this
        // method.
        firebaseRemoteConfig.setDefaults(R.xml.firstlook_config_params);

        // A single Bundle is reused for every ad-leave event, so each log overwrites the same key.
        bundle = new Bundle();
        //....ADView....//
        Adbanner = view.findViewById(R.id.adView);
        ln_Ads = view.findViewById(R.id.ln_Ads);

        AdRequest adRequestbanner = new AdRequest.Builder().build();
        Adbanner.loadAd(adRequestbanner);
        Adbanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.e("Clicks","Load's");
                // The ad container is revealed only after a successful load, so a failed request
                // leaves it as the layout defines it.
                if (ln_Ads.getVisibility() == View.GONE) {
                    ln_Ads.setVisibility(View.VISIBLE);
                    Adbanner.setVisibility(View.VISIBLE);//Show ad
                }

            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }

            @Override
            public void onAdLeftApplication() {
                // Logs the ad view's resource id under the event name when the user leaves the app
                // through the banner.
                bundle.putInt("Banner_advertisement",
                        Adbanner.getId());
                firebaseAnalytics.logEvent("Banner_advertisement", bundle);
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdFailedToLoad(int i) {
            }

            @Override
            public void onAdOpened() {
            }
        });
        ivSlider = view.findViewById(R.id.imgSlider);
        rl = view.findViewById(R.id.rl);
        spnr_type = view.findViewById(R.id.spnr_type);

        edt_fromdate = view.findViewById(R.id.edt_fromdate);
        empty = view.findViewById(R.id.empty);
        root = view.findViewById(R.id.root);
        img_icon = view.findViewById(R.id.img_icon);
        layout_date = view.findViewById(R.id.layout_date);
        Calendar cal = Calendar.getInstance();
        final LinearLayout serch = view.findViewById(R.id.serch);
        frame1 = view.findViewById(R.id.pie);
        ImageView bar = view.findViewById(R.id.img_bar);
        bar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The chart frame toggles only while the search layout is GONE. Both branches set
                // the same image and differ only in the frame's visibility.
                if (serch.getVisibility() == View.GONE) {
                    if (frame1.getVisibility() == View.VISIBLE) {
                        bar.setImageResource(R.drawable.single_zoom_image);
                        frame1.setVisibility(View.GONE);
                    } else {
                        bar.setImageResource(R.drawable.single_zoom_image);
                        frame1.setVisibility(View.VISIBLE);

                    }
                }
            }
        });
        // Calendar.MONTH is zero-based, hence the +1, and convert_proper_date pads single digits
        // so the key matches "MM/yyyy".
        date = new StringBuilder().append(convert_proper_date(cal.get(Calendar.MONTH) + 1))
                .append("/").append(cal.get(Calendar.YEAR));
        // Uses the zero-based month directly as the arr_month index, so month 0 shows "Jan".
        String str = arr_month[cal.get(Calendar.MONTH)] + ", " + cal.get(Calendar.YEAR);
        edt_fromdate.setText(str);
        DatabaseHandler dbHandler = new DatabaseHandler(getActivity());
        // The first load always queries "Expense", matching the default of type and the spinner's
        // position 0.
        ArrayList<String> arr_both = dbHandler.get_uniqueDate("Expense", date.toString());

        if (arr_both.size() != 0) {
            // A new chart fragment replaces the container's contents each time, so the previous
            // chart is discarded rather than updated.
            FragmentTransaction mfragmentTransaction = getFragmentManager()
                    .beginTransaction();
            Fragment pieFragment = new PlaceholderPieFragment(1, 0, date.toString());
            mfragmentTransaction.replace(R.id.fragment1,
                    pieFragment, pieFragment.toString());
            mfragmentTransaction.commit();

            frame1.setVisibility(View.VISIBLE);
            empty.setVisibility(View.GONE);
        } else {
            frame1.setVisibility(View.GONE);
            empty.setVisibility(View.VISIBLE);
        }
    }

    private void clickEvents() {

        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Maps the selected index to a database key: 0 means Expense, 1 Income, 2 Both. It stores
        // that key in type so later month picks query the same kind, and also swaps the icon.
        spnr_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view,
                                       int i, long l) {
                DatabaseHandler dbHandler = new DatabaseHandler(getActivity());
                ArrayList<String> arr_both;
                img_icon.setImageResource(arr_img[i]);
                if (i == 1) {
                    arr_both = dbHandler.get_uniqueDate("Income", date.toString());
                    type = "Income";

                } else if (i == 0) {
                    arr_both = dbHandler.get_uniqueDate("Expense", date.toString());
                    type = "Expense";

                } else {
                    arr_both = dbHandler.get_uniqueDate("Both", date.toString());
                    type = "Both";
                }

                if (arr_both.size() != 0) {
                    // The first chart argument is 2 for the combined view and 1 otherwise; the
                    // second is the spinner index.
                    if (i == 2) {
                        FragmentTransaction mfragmentTransaction = getFragmentManager()
                                .beginTransaction();
                        Fragment pieFragment = new PlaceholderPieFragment(2, i,
                                date.toString());
                        mfragmentTransaction.replace(R.id.fragment1,
                                pieFragment, pieFragment.toString());
                        mfragmentTransaction.commit();
                    } else {
                        FragmentTransaction mfragmentTransaction = getFragmentManager()
                                .beginTransaction();
                        Fragment pieFragment = new PlaceholderPieFragment(1, i,
                                date.toString());
                        mfragmentTransaction.replace(R.id.fragment1,
                                pieFragment, pieFragment.toString());
                        mfragmentTransaction.commit();
                    }
                    frame1.setVisibility(View.VISIBLE);
                    empty.setVisibility(View.GONE);
                } else {
                    frame1.setVisibility(View.GONE);
                    empty.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        ivSlider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwards to the host activity through the interface captured in onAttach.
                topBarInterface.topBarClick("SliderOpen");
            }
        });

        edt_fromdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog always opens at the current month, not at the month last chosen.
                dateTarget = 0;
                Calendar now = Calendar.getInstance();
                createDialogWithoutDateField(now.get(Calendar.YEAR),
                        now.get(Calendar.MONTH)).show();

                // Runs after show() so this title replaces the one set inside
                // createDialogWithoutDateField. The date-changed listener keeps it current as the
                // user scrolls.
                dpd.setTitle(getMonthForInt(now.get(Calendar.MONTH)) + " / " + now.get(Calendar.YEAR));
            }
        });
        layout_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same behaviour as tapping the date text, so the whole date row responds to taps.
                dateTarget = 0;
                Calendar now = Calendar.getInstance();
                createDialogWithoutDateField(now.get(Calendar.YEAR),
                        now.get(Calendar.MONTH)).show();

                dpd.setTitle(getMonthForInt(now.get(Calendar.MONTH)) + " / " + now.get(Calendar.YEAR));
            }
        });
    }

    /**
     * Stored in the dpd field because callers set its title after this returns, and the
     * date-changed listener below also references it. It is created with day 0, then
     * re-initialised to day 1 inside the try block.
     */
    private DatePickerDialog createDialogWithoutDateField(int year, int month) {
        dpd = new DatePickerDialog(getActivity(),
                android.R.style.Theme_Holo_Light_Dialog_NoActionBar, datePickerListener,
                year, month, 0);

        // A transparent window background lets the dialog's own theme decide how it looks.
        dpd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        try {
            // Hide the day spinner so only month and year can be picked
            Field[] datePickerDialogFields = dpd.getClass().getDeclaredFields();
            for (Field datePickerDialogField : datePickerDialogFields) {
                if (datePickerDialogField.getName().equals("mDatePicker")) {
                    datePickerDialogField.setAccessible(true);
                    DatePicker datePicker = (DatePicker) datePickerDialogField.get(dpd);
                    Field[] datePickerFields = datePickerDialogField.getType()
                            .getDeclaredFields();
                    for (Field datePickerField : datePickerFields) {
                        Log.i("test", datePickerField.getName());
                        if ("mDaySpinner".equals(datePickerField.getName())) {
                            datePickerField.setAccessible(true);
                            Object dayPicker = datePickerField.get(datePicker);
                            ((View) dayPicker).setVisibility(View.GONE);
                        }
                    }
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(Calendar.DAY_OF_MONTH, 1);
                    calendar.set(Calendar.MONTH, 0);
                    calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
                    // This placeholder title is overwritten by the caller's setTitle after show().
                    dpd.setTitle("Expire date");
                    // Resets the picker to day 1 of the given month and installs a listener that
                    // rewrites the title to "month / year" on every scroll.
                    datePicker.init(year, month, 1,
                            new DatePicker.OnDateChangedListener() {

                                @Override
                                public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                    dpd.setTitle(getMonthForInt(monthOfYear) + " / " + year);
                                }
                            });
                }
            }
        } catch (Exception e) {
        }
        dpd.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dpd;
    }

    /**
     * Returns the locale's short month name for 0..11 and "wrong" for anything outside that range.
     * For example, 11 gives the twelfth short month name.
     */
    String getMonthForInt(int num) {
        String month = "wrong";
        DateFormatSymbols dfs = new DateFormatSymbols();
        String[] months = dfs.getShortMonths();
        if (num >= 0 && num <= 11) {
            month = months[num];
        }
        return month;
    }

    /**
     * Pads 1..9 with a leading zero, so 3 becomes "03" and 12 stays "12"; 0 and negative values
     * are returned without padding.
     */
    public String convert_proper_date(int i) {
        if (i > 0 && i < 10) {
            return "0" + i;
        } else {
            return i + "";
        }
    }

    //-----------------------------------------------------------------------------
    DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
            // DatePicker months are zero-based. The +1 yields the key's month number, and
            // arr_month lookups subtract it again.
            selectedMonth = selectedMonth + 1;
            date = new StringBuilder().append(convert_proper_date(selectedMonth)).append("/").append(selectedYear);
            // Only the visible label depends on dateTarget; the query below runs for any value.
            if (dateTarget == 0) {
                String string_fromdate = arr_month[selectedMonth - 1] + ", " + selectedYear;
                edt_fromdate.setText(string_fromdate);
            } else {
                String string_fromdate = arr_month[selectedMonth - 1] + ", " + selectedYear;
            }

            DatabaseHandler dbHandler = new DatabaseHandler(getActivity());
            // Queries with the stored type, so the kind chosen in the spinner is kept when the
            // month changes.
            ArrayList<String> arr_both = dbHandler.get_uniqueDate(type, date.toString());
            if (arr_both.size() != 0) {
                int j;
                // Maps the stored key back to the spinner index: "Income" gives 1, "Expense" gives
                // 0, and "Both" falls through to 2.
                if (type.equalsIgnoreCase("Income")) {
                    j = 1;

                } else if (type.equalsIgnoreCase("Expense")) {
                    j = 0;
                } else {
                    j = 2;
                }

                if (j == 2) {
                    FragmentTransaction mfragmentTransaction = getFragmentManager()
                            .beginTransaction();
                    Fragment pieFragment = new PlaceholderPieFragment(2, j, date.toString());
                    mfragmentTransaction.replace(R.id.fragment1,
                            pieFragment, pieFragment.toString());
                    mfragmentTransaction.commit();
                } else {
                    FragmentTransaction mfragmentTransaction = getFragmentManager()
                            .beginTransaction();
                    Fragment pieFragment = new PlaceholderPieFragment(1, j, date.toString());
                    mfragmentTransaction.replace(R.id.fragment1,
                            pieFragment, pieFragment.toString());
                    mfragmentTransaction.commit();
                }
                frame1.setVisibility(View.VISIBLE);
                empty.setVisibility(View.GONE);
            } else {
                frame1.setVisibility(View.GONE);
                empty.setVisibility(View.VISIBLE);
            }

        }
    };

    //-----------------------------------------------------------------------------

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement TopBarInteface; otherwise this cast throws
        // ClassCastException when the fragment attaches.
        topBarInterface = (TopBarInteface) activity;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The notch result arrives later through the callback, which sets the static hasNotch flag
        // before any inset is applied.
        NotchScreenManager.getInstance().setDisplayInNotch(getActivity());
        NotchScreenManager.getInstance().getNotchInfo(getActivity(), new INotchScreen.NotchScreenCallback() {
            @Override
            public void onResult(INotchScreen.NotchScreenInfo notchScreenInfo) {
                hasNotch = notchScreenInfo.hasNotch;

                Log.i("hasNotch", "Is this screen notch? " + notchScreenInfo.hasNotch);
                if (notchScreenInfo.hasNotch) {
                    // setInsetHeader runs once per notch rectangle. Repeated calls apply identical
                    // layout params, so several rectangles give the same single margin.
                    for (Rect rect : notchScreenInfo.notchRects) {
                        setInsetHeader();
                        Log.i("hasNotch", "notch screen Rect =  " + rect.toShortString());
                    }
                }
            }
        });
    }

    private void setInsetHeader() {
        if (hasNotch) {
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            int dip = 24;
            Resources r = getResources();
            // Converts 24 dp to pixels for the current density, for example density 3.0 gives 72
            // px, which becomes the header's top margin.
            int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, r.getDisplayMetrics());
            linearParams.setMargins(0, px, 0, 0);
            rl.setLayoutParams(linearParams);
        }
    }
}
