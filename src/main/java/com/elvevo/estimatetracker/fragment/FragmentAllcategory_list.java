/*
 * Shows every category in one ListView: an "Income" header entry followed by the income
 * categories, then an "Expense" header followed by the expense categories, all read through
 * DatabaseHandler. onCreateView sets up analytics, a banner ad and the views, builds the list
 * through getdatarefresh, then attaches handlers. The slider button forwards "SliderOpen" to the
 * host through TopBarInteface, and the add button opens AddIncomeExpenseActivity for income.
 * onResume queries the display notch and may push the header down.
 */
package com.elvevo.estimatetracker.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.smarx.notchlib.INotchScreen;
import com.smarx.notchlib.NotchScreenManager;
import com.elvevo.estimatetracker.R;
import com.elvevo.estimatetracker.adapter.AllCategoryAdapter;
import com.elvevo.estimatetracker.custom.Category;
import com.elvevo.estimatetracker.estimatetrackers.AddIncomeExpenseActivity;
import com.elvevo.estimatetracker.estimatetrackers.DatabaseHandler;
import com.elvevo.estimatetracker.interfaces.TopBarInteface;

import java.util.ArrayList;

public class FragmentAllcategory_list extends Fragment {
    private Activity activity;
    LinearLayout ln_ads;
    /**
     * Rows handed to the adapter, with headers and real categories mixed; a header is a bare
     * Category with only its name and type set.
     */
    public ArrayList<Category> arrCategories = new ArrayList<Category>();
    /**
     * Scratch list replaced by each Get_Categories call while the rows are built.
     */
    public ArrayList<Category> arrTempArray = new ArrayList<Category>();
    AllCategoryAdapter adapter;
    private View footerView;
    ListView list_allcat;
    private TopBarInteface topBarInterface;
    private LinearLayout ivSlider, ivAddIncomeExpense;
    private FirebaseAnalytics firebaseAnalytics;
    private FirebaseRemoteConfig firebaseRemoteConfig;
    private final int MIN_SESSION_DURATION = 5000;
    Bundle bundle;
    AdView Adbanner;
    RelativeLayout rl;
    /**
     * Static and shared by every instance of this class; it is a separate field from the hasNotch
     * in FragmentAddBudget.
     */
    public static boolean hasNotch = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_allcategory, container, false);
        initControls(view);
        clickEvents();
        return view;
    }

    private void initControls(View view) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        firebaseAnalytics.setMinimumSessionDuration(MIN_SESSION_DURATION);
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().build();
        firebaseRemoteConfig.setConfigSettings(configSettings);
        firebaseRemoteConfig.setDefaults(R.xml.firstlook_config_params);
        bundle = new Bundle();

        // init view
        Adbanner = view.findViewById(R.id.adView);
        ln_ads = view.findViewById(R.id.ln_ads);
        AdRequest adRequest = new AdRequest.Builder().build();
        Adbanner.loadAd(adRequest);
        Adbanner.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                super.onAdLoaded();
                // The ad container and the banner are shown together, and only when the container
                // is GONE, so a failed load keeps both as laid out.
                if (ln_ads.getVisibility() == View.GONE) {
                    ln_ads.setVisibility(View.VISIBLE);
                    Adbanner.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdLeftApplication() {
                bundle.putInt("Banner_advertisement", Adbanner.getId());
                firebaseAnalytics.logEvent("Banner_advertisement", bundle);
            }
        });
        list_allcat = view.findViewById(R.id.list_allcat);
        rl = view.findViewById(R.id.rl);
        ivSlider = view.findViewById(R.id.imgSlider);
        ivAddIncomeExpense = view.findViewById(R.id.imgAddIncomeExpense);
        // The list is first built while the view is created; because getdatarefresh is public, it
        // can be called again later to rebuild it.
        getdatarefresh();
    }

    private void clickEvents() {
        ivSlider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // What "SliderOpen" does is decided by the host activity.
                topBarInterface.topBarClick("SliderOpen");
            }
        });

        ivAddIncomeExpense.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent goto_addincome = new Intent(getActivity(), AddIncomeExpenseActivity.class);
                // Opens the add screen with the "InExType" extra set to "Income".
                goto_addincome.putExtra("InExType", "Income");
                startActivity(goto_addincome);
            }
        });

    }

    public void getdatarefresh() {
        // Both lists are emptied first so repeated refreshes do not duplicate rows.
        arrCategories.clear();
        arrTempArray.clear();

        //INCOME DATA
        Category categoryIncome = new Category();
        categoryIncome.str_Cat_Name = "Income";
        categoryIncome.str_Cat_Type = "Income";
        arrCategories.add(categoryIncome);

        DatabaseHandler db = new DatabaseHandler(getActivity());
        // Opens the writable database; the returned object is not kept.
        db.getWritableDatabase();
        arrTempArray = db.Get_Categories("Income");

        // Income categories are appended right after the Income header, keeping the order
        // Get_Categories returned.
        for (int i = 0; i < arrTempArray.size(); i++) {
            arrCategories.add(arrTempArray.get(i));
        }

        arrTempArray.clear();

        Category categoryExpenses = new Category();
        categoryExpenses.str_Cat_Name = "Expense";
        categoryExpenses.str_Cat_Type = "Expense";
        arrCategories.add(categoryExpenses);

        arrTempArray = db.Get_Categories("Expense");
        // Expense categories follow the Expense header, so the row order is always Income header,
        // income categories, Expense header, expense categories.
        for (int i = 0; i < arrTempArray.size(); i++) {
            arrCategories.add(arrTempArray.get(i));
        }

        // Each refresh builds a new adapter. For example, 2 income and 3 expense categories give 7
        // rows including the two headers.
        adapter = new AllCategoryAdapter(getActivity(), arrCategories);
        list_allcat.setAdapter(adapter);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        // Keeps the host and requires it to implement TopBarInteface; otherwise the cast throws
        // ClassCastException.
        topBarInterface = (TopBarInteface) activity;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Lets the content draw into the notch area, then receives notch details in a callback.
        NotchScreenManager.getInstance().setDisplayInNotch(getActivity());
        NotchScreenManager.getInstance().getNotchInfo(getActivity(), new INotchScreen.NotchScreenCallback() {
            @Override
            public void onResult(INotchScreen.NotchScreenInfo notchScreenInfo) {
                hasNotch = notchScreenInfo.hasNotch;
                Log.i("hasNotch", "Is this screen notch? " + notchScreenInfo.hasNotch);
                if (notchScreenInfo.hasNotch) {
                    // setInsetHeader is called once per notch rectangle, each time with the same
                    // margin.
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
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // 24 dp converted to pixels sets the header's top margin; the new params replace all
            // of rl's previous ones with WRAP_CONTENT in both directions.
            layoutParams.setMargins(0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()), 0, 0);
            rl.setLayoutParams(layoutParams);
        }
    }
}
