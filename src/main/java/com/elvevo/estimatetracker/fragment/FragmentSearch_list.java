/*
 * Shows search results held in static fields of Fragmentsearch_activity, either as a list or as a
 * message naming the transaction type that had no matches, beneath a banner ad tracked with
 * Firebase Analytics. initControls sets up analytics and the ad, looks up the views, sets the
 * title from the host activity's "type" intent extra, then chooses between the list and the empty
 * message by the result count. Fragmentsearch_activity.arrayList and strtype must be filled before
 * this view is created, since they are read only once, in initControls. clickEvents makes cancel
 * act as Back, and onResume applies the 24dp notch inset.
 */
package com.elvevo.estimatetracker.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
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
import com.elvevo.estimatetracker.adapter.Search_adapter;
import com.elvevo.estimatetracker.estimatetrackers.Fragmentsearch_activity;

/**
 * Silences Android lint's ValidFragment check for this class.
 */
@SuppressLint("ValidFragment")
public class FragmentSearch_list extends Fragment {
    ListView list_search;
    Search_adapter adapter;
    LinearLayout lnCancel;
    ImageView btn_back;
    TextView txt_empty;
    TextView txt_title;
    String type;
    RelativeLayout rl;
    /**
     * Static per class; the notch callback writes it and setInsetHeader reads it.
     */
    public static boolean hasNotch;
    private final int MIN_SESSION_DURATION = 5000;
    private FirebaseAnalytics firebaseAnalytics;
    AdView Adbanner;
    private FirebaseRemoteConfig firebaseRemoteConfig;
    Bundle bundle;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.fragment_searchlist,container,false);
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
        // Every ad event reuses this one bundle, so its single key is overwritten rather than
        // added to.
        bundle = new Bundle();
        Adbanner = view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        Adbanner.loadAd(adRequest);
        Adbanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Reveals the banner only after an ad has loaded.
                if(Adbanner.getVisibility() == View.GONE) {
                    Adbanner.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();

            }
            @Override
            public void onAdLeftApplication() {
                // Logs the banner's view id when an ad sends the user out of the app.
                bundle.putInt("Banner_advertisement",Adbanner.getId());
                firebaseAnalytics.logEvent("Banner_advertisement", bundle);
            }
            @Override
            public void onAdClosed() {

            }
        });
        list_search=view.findViewById(R.id.list_search);
        lnCancel=view.findViewById(R.id.lnCancel);
        txt_empty=view.findViewById(R.id.empty);
        txt_title=view.findViewById(R.id.txt_title);
        rl=view.findViewById(R.id.rl);
        // The title comes from the host activity's intent rather than from strtype, and it is
        // hidden again below when there are no results.
        txt_title.setText(getActivity().getIntent().getStringExtra("type"));
        Log.d("data", "alll adta is "+ Fragmentsearch_activity.arrayList);
        // Results are read straight from the activity's static list; an empty list shows the
        // message instead of an empty ListView.
        if(Fragmentsearch_activity.arrayList.size()==0){
            // strtype is matched without regard to case: "income" gives "No Income Transactions",
            // "EXPENSE" gives "No Expense Transactions", and any other value falls through to the
            // combined message.
            String str_title=  Fragmentsearch_activity.strtype.equalsIgnoreCase("Income") ? "No Income Transactions" : Fragmentsearch_activity.strtype.equalsIgnoreCase("Expense")?  "No Expense Transactions" :  "No Income / Expense Transactions";
            txt_title.setVisibility(View.GONE);
            txt_empty.setText(str_title);
            list_search.setVisibility(View.GONE);
            txt_empty.setVisibility(View.VISIBLE);
        }else{
            txt_title.setVisibility(View.VISIBLE);
            list_search.setVisibility(View.VISIBLE);
            txt_empty.setVisibility(View.GONE);
            // The adapter is created only when there are results; in the empty case list_search
            // has no adapter and stays GONE.
            adapter=new Search_adapter(getActivity(), Fragmentsearch_activity.arrayList);
            list_search.setAdapter(adapter);

        }

    }

    private void clickEvents() {
        lnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel behaves like the system Back button.
                getActivity().onBackPressed();
            }
        });

    }
    @Override
    public void onResume() {
        super.onResume();
        NotchScreenManager.getInstance().setDisplayInNotch(getActivity());
        INotchScreen.NotchScreenCallback callback = new INotchScreen.NotchScreenCallback() {
            @Override
            public void onResult(INotchScreen.NotchScreenInfo notchScreenInfo) {
                hasNotch= notchScreenInfo.hasNotch;
                Log.i("hasNotch","Is this screen notch? " + notchScreenInfo.hasNotch);
                if(notchScreenInfo.hasNotch){
                    // The same fixed inset is applied once per reported notch rectangle, so the
                    // result does not depend on how many rectangles there are.
                    for (Rect rect : notchScreenInfo.notchRects) {
                        setInsetHeader();
                        Log.i("hasNotch","notch screen Rect =  " + rect.toShortString());
                    }
                }
            }
        };
        NotchScreenManager.getInstance().getNotchInfo(getActivity(), callback);
    }
    private void setInsetHeader() {
        if(hasNotch){
            // Replaces rl's params with fresh WRAP_CONTENT ones carrying a 24dp top margin, which
            // is 48px at density 2.0; any layout rules rl had are dropped.
            ViewGroup.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ((RelativeLayout.LayoutParams) params).setMargins(0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()), 0, 0);
            rl.setLayoutParams(params);
        }
    }
}
