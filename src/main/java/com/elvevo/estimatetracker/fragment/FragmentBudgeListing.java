/*
 * Lists the budgets held in the local database, with a toggle to a pie-chart fragment and a banner
 * ad whose exits from the app are logged to Firebase Analytics. onAttach stores the host activity
 * as the TopBarInteface that receives slider and add taps. onCreateView runs initControls, which
 * sets up analytics, the ad, every view and the first data load, before clickEvents, which relies
 * on those views. The graph icon flips visibility between the list and the chart container, and
 * each onResume asks the notch library whether to push the header down by 24dp.
 */
package com.elvevo.estimatetracker.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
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
import com.elvevo.estimatetracker.adapter.BudgetAdapter;
import com.elvevo.estimatetracker.custom.Budget;
import com.elvevo.estimatetracker.estimatetrackers.DatabaseHandler;
import com.elvevo.estimatetracker.interfaces.TopBarInteface;

import java.util.ArrayList;

public class FragmentBudgeListing extends Fragment {
    private LinearLayout imgSlider;
    private ListView lstBudgetListing;
    private LinearLayout imgBudgetAdd;
    private TextView txtEmptyView;
    private TopBarInteface topBarInterface;

    /**
     * getdatarefresh replaces this list with the database result and hands it to a new
     * BudgetAdapter, so it holds only the last refresh.
     */
    private ArrayList<Budget> arrBudget = new ArrayList<>();
    RelativeLayout root,rl,rl_graph;
    private final int MIN_SESSION_DURATION = 5000;
    private FirebaseAnalytics firebaseAnalytics;
    AdView Adbanner;
    private FirebaseRemoteConfig firebaseRemoteConfig;
    Bundle bundle;
    ImageView img_graph;
    /**
     * Static, so the notch result from the latest onResume is shared by every instance of this
     * class; setInsetHeader checks it before changing the layout.
     */
    public static boolean hasNotch;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_budget_listing, container, false);
        // initControls must run first because clickEvents attaches listeners to root, imgSlider
        // and imgBudgetAdd, which are assigned only there.
        initControls(view);
        clickEvents();
        return view;
    }

    private void initControls(View view) {
        // Analytics and Remote Config are process-wide instances; Remote Config gets default
        // settings and the defaults from the XML resource here, and this class reads no values
        // from it.
        firebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        firebaseAnalytics.setMinimumSessionDuration(MIN_SESSION_DURATION);
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().build();
        firebaseRemoteConfig.setConfigSettings(configSettings);
        firebaseRemoteConfig.setDefaults(R.xml.firstlook_config_params);
        // Every onAdLeftApplication event reuses this one bundle, so its key is overwritten each
        // time rather than accumulating.
        bundle = new Bundle();
        Adbanner = view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        Adbanner.loadAd(adRequest);
        Adbanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The banner is revealed only once an ad has actually loaded; if it starts out
                // GONE, a failed load leaves it hidden.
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
                // When an ad click takes the user out of the app, the event is logged with the
                // banner view's resource id as its parameter.
                bundle.putInt("Banner_advertisement",Adbanner.getId());
                firebaseAnalytics.logEvent("Banner_advertisement", bundle);
            }
            @Override
            public void onAdClosed() {

            }
        });
        rl = view.findViewById(R.id.rl);
        imgSlider = view.findViewById(R.id.imgSlider);
        lstBudgetListing = view.findViewById(R.id.lstBudgetListing);
        imgBudgetAdd = view.findViewById(R.id.imgBudgetAdd);
        txtEmptyView = view.findViewById(R.id.txtEmptyView);
        root=view.findViewById(R.id.root);
        rl_graph=view.findViewById(R.id.graph);
        img_graph=view.findViewById(R.id.img_graph);
        // This runs after every view above is looked up, because it toggles txtEmptyView and
        // img_graph and sets the list's adapter.
        getdatarefresh();

        // Toggles between the budget list and the pie chart
        img_graph.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list's visibility is the toggle state: visible means switch to the chart,
                // and anything else means switch back to the list.
                if(lstBudgetListing.getVisibility()==View.VISIBLE){
                    img_graph.setImageResource(R.drawable.list);
                    lstBudgetListing.setVisibility(View.GONE);

                    rl_graph.setVisibility(View.VISIBLE);
                    // Each switch to the chart commits a new PlaceholderPieBudgetFragment that
                    // replaces whatever occupies R.id.fragment2, tagged with its own toString().
                    FragmentTransaction trans = getFragmentManager()
                            .beginTransaction();
                    Fragment f1=new PlaceholderPieBudgetFragment();
                    trans.replace(R.id.fragment2, f1,f1.toString());

                    trans.commit();
                }else{
                    // Going back only swaps visibility; the chart fragment stays in the hidden
                    // container.
                    img_graph.setImageResource(R.drawable.graph);
                    lstBudgetListing.setVisibility(View.VISIBLE);
                    rl_graph.setVisibility(View.GONE);
                }
            }
        });
        // The fragment starts in list mode, with the chart fragment already committed into the
        // hidden container.
        rl_graph.setVisibility(View.GONE);
        lstBudgetListing.setVisibility(View.VISIBLE);

        FragmentTransaction trans = getFragmentManager()
                .beginTransaction();
        Fragment f1=new PlaceholderPieBudgetFragment();
        trans.replace(R.id.fragment2, f1,f1.toString());

        trans.commit();
    }

    private void clickEvents() {
        // Giving root a listener makes it clickable, so touches on its empty areas stop at this
        // layout instead of reaching views beneath it.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        imgSlider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are forwarded to the host as the strings "SliderOpen" and "BudgetAdd".
                topBarInterface.topBarClick("SliderOpen");
            }
        });

        imgBudgetAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                topBarInterface.topBarClick("BudgetAdd");
            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host activity does not implement
        // TopBarInteface, so a wrong host fails at attach time rather than on the first tap.
        topBarInterface = (TopBarInteface) activity;
    }

    /**
     * Public so it can be called again to reload; each call queries get_Budget() and builds a new
     * adapter.
     */
    public void getdatarefresh() {
        arrBudget.clear();
        DatabaseHandler db = new DatabaseHandler(getActivity());
        arrBudget = db.get_Budget();
        // With no budgets the chart toggle is hidden, and setEmptyView makes the ListView show
        // txtEmptyView while its adapter is empty.
        if (arrBudget.size() == 0) {
            txtEmptyView.setVisibility(View.VISIBLE);
            img_graph.setVisibility(View.GONE);
            lstBudgetListing.setEmptyView(txtEmptyView);
        } else {
            img_graph.setVisibility(View.VISIBLE);
            txtEmptyView.setVisibility(View.GONE);
        }
        BudgetAdapter budgetAdapter = new BudgetAdapter(getActivity(), arrBudget);
        lstBudgetListing.setAdapter(budgetAdapter);
    }
    @Override
    public void onResume() {
        super.onResume();
        // setDisplayInNotch lets the activity draw into the notch area, which is why the header
        // may need the inset below.
        NotchScreenManager.getInstance().setDisplayInNotch(getActivity());
        INotchScreen.NotchScreenCallback callback = new INotchScreen.NotchScreenCallback() {
            @Override
            public void onResult(INotchScreen.NotchScreenInfo notchScreenInfo) {
                hasNotch= notchScreenInfo.hasNotch;
                Log.i("hasNotch","Is this screen notch? " + notchScreenInfo.hasNotch);
                if(notchScreenInfo.hasNotch){
                    // setInsetHeader runs once per reported notch rectangle but applies the same
                    // fixed margin each time, so one notch or several give the same layout.
                    for (Rect rect : notchScreenInfo.notchRects) {
                        setInsetHeader();
                        Log.i("hasNotch","notch screen Rect =  " + rect.toShortString());
                    }
                }
            }
        };
        NotchScreenManager.getInstance().getNotchInfo(getActivity(), callback);
    }
    /**
     * Replaces rl's layout params with fresh WRAP_CONTENT ones, dropping any rules from the XML
     * params; applyDimension scales the 24dp top margin by screen density, for example to 72px at
     * density 3.0.
     */
    private void setInsetHeader() {
        if(hasNotch){
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()), 0, 0);
            rl.setLayoutParams(params);
        }
    }
}
