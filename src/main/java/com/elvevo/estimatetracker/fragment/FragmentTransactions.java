/*
 * Lists saved transactions grouped by date, with the newest date first. onCreateView opens the
 * database helper and the preferences, sets up views, ads and listeners in initControls, then
 * starts Get_Dates. Get_Dates loads dates and rows on a background thread and, back on the UI
 * thread, either shows the empty view or sets a TransactionAdapter_New and sizes the list to its
 * rows. The FAB and slider taps go to the host activity through TopBarInteface, which onAttach
 * sets; the other header button opens SearchActivity. The adapter reports back through
 * adapterNotified, and onResume moves the header down when the screen has a notch.
 */
package com.elvevo.estimatetracker.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.smarx.notchlib.INotchScreen;
import com.smarx.notchlib.NotchScreenManager;
import com.elvevo.estimatetracker.R;
import com.elvevo.estimatetracker.adapter.TransactionAdapter_New;
import com.elvevo.estimatetracker.custom.Transaction;
import com.elvevo.estimatetracker.custom.Transaction_new;
import com.elvevo.estimatetracker.estimatetrackers.DatabaseHandler;
import com.elvevo.estimatetracker.estimatetrackers.SearchActivity;
import com.elvevo.estimatetracker.interfaces.AdapterToFragment;
import com.elvevo.estimatetracker.interfaces.TopBarInteface;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class FragmentTransactions extends Fragment implements AdapterToFragment{
    DatabaseHandler dh;
    SharedPreferences sharedPreference;
    /**
     * Replaced, not refilled, on each Get_Dates run; the background thread writes it and
     * onPostExecute reads it.
     */
    ArrayList<String> arr_dates = new ArrayList<>();
    TransactionAdapter_New adapter;
    private LinearLayout ivSlider,ivAddIncomeExpense;
    private TextView txtEmptyView;
    private ListView list_trans;
    public TextView txt_title;
    RelativeLayout root;
    private TopBarInteface topBarInterface;
    /**
     * Handed to the adapter as its AdapterToFragment, so the adapter can call adapterNotified.
     */
    private FragmentTransactions adapterFragment=this;
    ArrayList<Transaction> arr_transaction = new ArrayList<>();
    /**
     * One Transaction_new per date, each holding that date's rows; this is the list the adapter
     * shows.
     */
    ArrayList<Transaction_new> arr_trns = new ArrayList<>();
    private TextView txt_cur;
    AdView Adbanner;
    FloatingActionButton mFab;


    private FirebaseAnalytics firebaseAnalytics;
    private  FirebaseRemoteConfig firebaseRemoteConfig;
    /**
     * Milliseconds, as setMinimumSessionDuration expects.
     */
    private final int MIN_SESSION_DURATION=5000;
    Bundle bundle;

    RelativeLayout relative_notch;
    /**
     * Static, so it is shared by every instance; the notch callback writes it and setInsetHeader
     * reads it.
     */
    public static boolean hasNotch = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View myview = inflater.inflate(R.layout.fragment_moneylisting,container, false);
        dh = new DatabaseHandler(getActivity());
        // The "UserDetail" file holds the "ProfileName" shown as the title.
        sharedPreference = getActivity().getSharedPreferences("UserDetail", Context.MODE_PRIVATE);
        initControls(myview);
        setData();
        clickEvents();
        return myview;
    }

    private void initControls(View myview)
    {

        firebaseAnalytics=FirebaseAnalytics.getInstance(getActivity());

        firebaseRemoteConfig= FirebaseRemoteConfig.getInstance();
        firebaseAnalytics.setMinimumSessionDuration(MIN_SESSION_DURATION);
        FirebaseRemoteConfigSettings firebaseRemoteConfigSettings= new FirebaseRemoteConfigSettings.Builder().build();

        firebaseRemoteConfig.setConfigSettings(firebaseRemoteConfigSettings);
        firebaseRemoteConfig.setDefaults(R.xml.firstlook_config_params);

        // One bundle is reused for every ad event, so each logged event overwrites the same key.
        bundle=new Bundle();


        RelativeLayout relativeLayout=myview.findViewById(R.id.relative);
        mFab=myview.findViewById(R.id.fabbutton);
        Adbanner = myview.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        Adbanner.loadAd(adRequest);

        Adbanner.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded(){
                super.onAdLoaded();
                // A hidden banner becomes visible only after an ad loads; a failed load leaves its
                // visibility unchanged.
                if(Adbanner.getVisibility()== View.GONE) {
                    Adbanner.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);

            }

            @Override
            public void onAdLeftApplication() {
                // Logs the banner view's id when a tap on the ad takes the user out of the app.
                bundle.putInt("Banner_advertisement",Adbanner.getId());
                firebaseAnalytics.logEvent("Banner_advertisement",bundle);

            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }


        });


        txtEmptyView = myview.findViewById(R.id.empty);
        ivSlider = myview.findViewById(R.id.imgSlider);
        ivAddIncomeExpense = myview.findViewById(R.id.imgAddIncomeExpense);
        list_trans=myview.findViewById(R.id.list_trans);
        txt_title = myview.findViewById(R.id.txt_title);
        root = myview.findViewById(R.id.root);
        // The footer is added here, before Get_Dates sets an adapter, because older ListView
        // versions reject a footer added after setAdapter.
        View footerView =  ((LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.footerview, null, false);
        TextView loadMoreButton = footerView.findViewById(R.id.loadMore);
        list_trans.addFooterView(footerView);
        mFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // topBarInterface is already set, because onAttach runs before onCreateView.
                topBarInterface.topBarClick("AddIcomeExpense");
            }
        });

        // An empty listener still makes the root clickable, so taps on blank space stop here and
        // do not reach views behind the fragment.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        relative_notch = myview.findViewById(R.id.relative_notch);




    }


    private void setData()
    {
        new Get_Dates().execute();

    }


    private void clickEvents()
    {
        ivSlider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                topBarInterface.topBarClick("SliderOpen");
            }
        });

        ivAddIncomeExpense.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               Intent in=new Intent(getActivity(), SearchActivity.class);
                startActivity(in);
            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host activity does not implement TopBarInteface.
        topBarInterface = (TopBarInteface)activity;
    }



    @Override
    public void adapterNotified(LinearLayout linearLayout)
    {
        // The adapter passes in its container; when that container has no children, the empty text
        // appears and the title is reset. Any exception, such as from a null layout, is dropped
        // and the screen stays as it was.
        try {
            if (linearLayout.getChildCount() == 0) {
                txtEmptyView.setVisibility(View.VISIBLE);
                list_trans.setEmptyView(txtEmptyView);
                txt_title.setText(sharedPreference.getString("ProfileName", "").trim());
            }
        }
        catch (Exception ex)
        {

        }
    }
    /**
     * Fixes the list's height to the sum of its row heights plus dividers. Because of the footer,
     * getAdapter returns a wrapping adapter whose count includes the footer. Example: 3 rows and
     * the footer at 100 px each with a 2 px divider gives 400 + 2 × 3 = 406 px.
     */
    public static void updateListViewHeight(ListView listView) {
        ListAdapter propertyAdapter =listView.getAdapter();
        if (propertyAdapter == null) {
            return;
        }
        int totalHeight = 0;

        for (int j = 0; j < propertyAdapter.getCount(); j++) {

            View listItem = propertyAdapter.getView(j, null, listView);
            // Both specs are 0 (UNSPECIFIED), so each row reports its natural height without
            // reference to the list's width.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams par = listView.getLayoutParams();

        // n items have n - 1 dividers between them.
        par.height = totalHeight + (listView.getDividerHeight() * (propertyAdapter.getCount() - 1));

        listView.setLayoutParams(par);

    }
    public class Get_Dates extends AsyncTask<Void,Void,String>
    {
        ProgressDialog psd;

        @Override
        protected void onPreExecute() {
           // A dialog that cannot be cancelled blocks the screen until onPostExecute dismisses it.
           psd = new ProgressDialog(getActivity());
            psd.setTitle("");
            psd.setMessage("Please Wait...");
            psd.setCancelable(false);
            psd.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... voids) {
            // Clearing empties the previous list object before the field is pointed at the fresh
            // one from the database.
            arr_dates.clear();
            arr_dates =dh.get_uniqueDate();
            // CustomComparator orders the dates newest first, so the groups appear in that order.
            Collections.sort(arr_dates, new CustomComparator());
            arr_transaction.clear();
            // Fresh lists mean an adapter from an earlier run keeps its own lists and is not
            // changed from this background thread.
            arr_transaction = new ArrayList<Transaction>();
            arr_trns = new ArrayList<Transaction_new>();
            // With no dates, arr_trns stays empty and onPostExecute shows the empty view.
            if(arr_dates.size()>0)
            {
                for (int i = 0; i<arr_dates.size();i++)
                {
                    Transaction_new new_trns = new Transaction_new();
                    new_trns.str_date = arr_dates.get(i);
                    // Rows for each date are grouped under that date in sorted order;
                    // arr_transaction also keeps them as one flat list.
                    ArrayList<Transaction> arr_tran = dh.Get_Transaction(arr_dates.get(i));

                    for (int j = 0; j < arr_tran.size(); j++)
                    {
                        arr_transaction.add(arr_tran.get(j));
                        new_trns.arr_transaction.add(arr_tran.get(j));
                    }

                    arr_trns.add(new_trns);
                }
            }


            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Once the activity is gone (rotated or closed), the fragment has no activity left, and
            // the dialog went with its window.
            if (getActivity() == null) {
                return;
            }
            if(psd.isShowing()){
                psd.dismiss();
                psd.cancel();
                psd = null;
            }

            // AsyncTask makes the background thread's writes visible here on the UI thread.
            if(arr_dates.size()==0)
            {
                txtEmptyView.setVisibility(View.VISIBLE);
                list_trans.setEmptyView(txtEmptyView);

            }
            else {
                txtEmptyView.setVisibility(View.GONE);
                adapter = new TransactionAdapter_New(getActivity(), arr_trns,adapterFragment);
                list_trans.setAdapter(adapter);
                // Runs after setAdapter, so the measured rows are the newly loaded ones.
                updateListViewHeight(list_trans);
            }
            // Set on both branches, so the stored name shows whether or not any transactions
            // exist.
            txt_title.setText(sharedPreference.getString("ProfileName", "").trim());
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Content is allowed to draw into the cut-out area, which is why the header may need
        // moving down.
        NotchScreenManager.getInstance().setDisplayInNotch(getActivity());
        NotchScreenManager.getInstance().getNotchInfo(getActivity(), new INotchScreen.NotchScreenCallback() {
            @Override
            public void onResult(INotchScreen.NotchScreenInfo notchScreenInfo) {
                hasNotch = notchScreenInfo.hasNotch;
                Log.i("hasNotch", "Is this screen notch? " + notchScreenInfo.hasNotch);
                if (notchScreenInfo.hasNotch) {
                    // setInsetHeader runs once per cut-out rect; each call sets the same margin,
                    // so repeats change nothing.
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
            // Fresh params replace any margins or layout rules set for this view elsewhere. The 24
            // dp top margin becomes pixels by screen density; at density 3.0 it is 72 px.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24.0f, getResources().getDisplayMetrics()), 0, 0);
            relative_notch.setLayoutParams(lp);

        }
    }

    /**
     * Sorts "dd/MM/yyyy" strings newest first. Each date is parsed, its epoch milliseconds are
     * divided by 100000 and cast to int, and the two results are compared in reverse. A day is
     * 86,400,000 ms, which is 864 units, so whole dates never tie.
     */
    public class CustomComparator implements java.util.Comparator<String> {
        @Override
        public int compare(String str1, String str2) {
            try {
                // A new formatter is made on every call and parses with the default locale and
                // time zone.
                DateFormat format = new SimpleDateFormat("dd/MM/yyyy");
                Integer comp1 = (int) (format.parse(str1).getTime()/100000);
                Integer comp2 = (int) (format.parse(str2).getTime()/100000);
                // Comparing comp2 to comp1 puts the later date first.
                return comp2.compareTo(comp1);
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }

            // If either string fails to parse, the stack trace is printed and 1 is returned, which
            // places str1 after str2.
            return 1;
        }
    }
}
