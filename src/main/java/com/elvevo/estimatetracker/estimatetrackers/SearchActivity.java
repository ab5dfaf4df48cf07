/*
 * Runs a search form where the user picks a type, a category and a date range, then starts
 * Fragmentsearch_activity with the matching dates from DatabaseHandler.get_uniqueDates. The range
 * starts one month back and ends today, and is kept in the static strdate and strtodate strings
 * that the search and the Datepicker launches read. The category choice goes through
 * CommonData.categoryObject: it is reset before a list screen opens and read back in onRestart.
 * Changing the spinner clears the category when the new type differs from the type of the stored
 * category.
 */
package com.elvevo.estimatetracker.estimatetrackers;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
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
import com.squareup.picasso.Picasso;
import com.elvevo.estimatetracker.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class SearchActivity extends Activity {
/**
 * These fields are public static, so their values outlive any one instance and can be reached from
 * other classes.
 */
public static TextView txtDate;
public static TextView txttoDate;
public static TextView txt_categories;
/**
 * Range ends stored as day/month/year with no zero padding; initControls fills them and the search
 * passes them to get_uniqueDates.
 */
public static String strdate = "";
public static String strtodate = "";
public static Spinner spnrCategory;
LinearLayout layout_search;
LinearLayout lnCancel;
LinearLayout layout_main;
LinearLayout layout_set_category;
ImageView img_icon,img_icon_cat;
LinearLayout layout_date;
LinearLayout layout_todate;
AdView Adbanner ;
RelativeLayout rl;
private FirebaseAnalytics firebaseAnalytics;
private FirebaseRemoteConfig firebaseRemoteConfig;
Bundle bundle;
private final int MIN_SESSION_DURATION = 5000; // 5 seconds
public static boolean hasNotch = false;
    static SimpleDateFormat dfDate = new SimpleDateFormat("dd/MM/yyyy");
/**
 * Spinner position indexes both type_array and img_array: position 0 shows the income icon and
 * position 1 the expense icon.
 */
String[] type_array={"Income","Expense"};
String[] arr_month={"Jan","Feb","Mar","Apr","May","June","July","Aug","Sep","Oct","Nov","Dec"};
int[] img_array={R.drawable.income_icon,R.drawable.expense_icon,R.drawable.income_icon};
/**
 * strtype holds the spinner's current type; type holds the type of the last category read back
 * from CommonData, and starts as "Income" to match the spinner's first item.
 */
String strtype = "Income",type="Income";



@Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_search);
    initControls();
    // Seeds the shared category with the default icon and the current label before the user picks
    // anything; this needs txt_categories, so it comes after initControls.
    CommonData.categoryObject.category_icon = R.drawable.icon_1;
    CommonData.categoryObject.str_Cat_Name = txt_categories.getText().toString().trim();
    clickEvents();
    // The adapter is set after clickEvents has registered the selection listener, so the spinner's
    // first selection, position 0 ("Income"), reaches it: that matches type, so the category is
    // kept and the income icon is shown.
    ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
            android.R.layout.simple_spinner_item, type_array);
    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    spnrCategory.setAdapter(adapter);

}



private void initControls() {

    //firebase
    firebaseAnalytics = FirebaseAnalytics.getInstance(this);

    firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
    // The session length is given to Firebase Analytics in milliseconds.
    firebaseAnalytics.setMinimumSessionDuration(MIN_SESSION_DURATION);
    FirebaseRemoteConfigSettings firebaseRemoteConfigSettings = new FirebaseRemoteConfigSettings.Builder().build();
    firebaseRemoteConfig.setConfigSettings(firebaseRemoteConfigSettings);
    // Remote Config uses default fetch settings and takes its default values from an XML resource.
    firebaseRemoteConfig.setDefaults(R.xml.firstlook_config_params);
    // One bundle is reused for every ad analytics event in this activity.
    bundle = new Bundle();

    //advertise banner
    Adbanner = findViewById(R.id.adView);
    AdRequest adRequest = new AdRequest.Builder().build();
    Adbanner.loadAd(adRequest);

    Adbanner.setAdListener(new AdListener() {
        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            // Only a GONE banner is changed, and only to VISIBLE; any other visibility is left
            // alone.
            if (Adbanner.getVisibility() == View.GONE)
                Adbanner.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            super.onAdFailedToLoad(errorCode);
        }

        @Override
        public void onAdClicked() {
            super.onAdClicked();
        }

        @Override
        public void onAdLeftApplication() {
            // When an ad click leaves the app, the banner's view id is logged under the
            // "Banner_advertisement" event.
            bundle.putInt("Banner_advertisement",Adbanner.getId());
            firebaseAnalytics.logEvent("Banner_advertisement",bundle);
        }

        @Override
        public void onAdClosed() {
        }

        @Override
        public void onAdOpened() {
        }
    });
    rl = findViewById(R.id.rl);
    txttoDate = findViewById(R.id.txttoDate);
    layout_todate = findViewById(R.id.layout_todate);
    img_icon_cat = findViewById(R.id.img_icon_cat);
    txt_categories = findViewById(R.id.txt_categories);
    layout_set_category = findViewById(R.id.layout_set_category);
    spnrCategory = findViewById(R.id.spnrCategory);
    txtDate = findViewById(R.id.txtDate);
    layout_search =findViewById(R.id.layout_search);
    lnCancel =findViewById(R.id.lnCancel);
    layout_main = findViewById(R.id.layout_main);
    img_icon =findViewById(R.id.img_icon);
    layout_date =findViewById(R.id.layout_date);
    final Calendar c = Calendar.getInstance();
    int mYear = c.get(Calendar.YEAR); // current year
    int mMonth = c.get(Calendar.MONTH); // current month
    int mDay = c.get(Calendar.DAY_OF_MONTH); // current day
    // The range starts a month back. Calendar takes January back to December of the year before,
    // and the 31st back to the last day of a shorter month.
    c.add(Calendar.MONTH, -1);
    try {
        // Calendar.MONTH is zero-based, hence the +1. On 5 March this gives "5/2/2024" to
        // "5/3/2024", without zero padding.
        strdate = c.get(Calendar.DAY_OF_MONTH)+"/"+(c.get(Calendar.MONTH)+1)+"/"+c.get(Calendar.YEAR);
        strtodate = mDay+"/"+(mMonth+1)+"/"+mYear;
        // arr_month is zero-based like Calendar.MONTH, so no +1 is needed here: a month index of 1
        // shows "Feb", giving labels like "5-Feb, " followed by the year.
        String fromdate =  c.get(Calendar.DAY_OF_MONTH)+"-"+arr_month[c.get(Calendar.MONTH)]+", "+c.get(Calendar.YEAR);
        String todate =mDay+"-"+arr_month[mMonth]+", "+mYear;
        txtDate.setText(fromdate);
        txttoDate.setText(todate);

    } catch (Exception e) {
    }
}
private void clickEvents() {

    layout_set_category.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The shared category is reset to the default icon and the current label before a list
            // screen opens, so the list screen starts from what this form shows.
            CommonData.categoryObject.category_icon = R.drawable.icon_1;
            CommonData.categoryObject.str_Cat_Name = txt_categories.getText().toString().trim();
            String strType = spnrCategory.getSelectedItem().toString()
                    .trim();

            // The spinner's type chooses which list screen opens; a type that matches neither
            // opens nothing.
            if (strType.equalsIgnoreCase("Income")) {
                CommonData.categoryObject.str_Cat_Name = txt_categories.getText().toString().trim();
                Intent myIntent = new Intent(getApplicationContext(), ListIncomeActivity.class);
                startActivity(myIntent);
            } else if (strType.equalsIgnoreCase("Expense")) {
                CommonData.categoryObject.str_Cat_Name = txt_categories.getText().toString().trim();
                Intent myIntent = new Intent(getApplicationContext(), ListExpenseActivity.class);
                startActivity(myIntent);
            }

        }
    });
    layout_date.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Both date rows open Datepicker with "date" set to "all"; this one sends the current
            // start under "from", and the other sends the end under "to".
            Intent k = new Intent(SearchActivity.this, Datepicker.class);
            k.putExtra("date", "all");
            k.putExtra("from", strdate);
            startActivity(k);
        }
    });
    layout_todate.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Intent k = new Intent(SearchActivity.this, Datepicker.class);
            k.putExtra("date", "all");
            k.putExtra("to", strtodate);
            startActivity(k);
        }
    });
    spnrCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view,
                                   int position, long id) {
            // If the new type differs from the stored category's type, the category is cleared and
            // its icon reset. For example, after an Expense category is chosen (type "Expense"),
            // picking "Income" clears the category, so an Expense category is not searched as
            // Income.
            strtype = type_array[position];
            if(!(type.equalsIgnoreCase(strtype))){
                try{
                Picasso.get().load(R.drawable.icon_1).error(R.drawable.icon_1)
                        .into( img_icon_cat);
                   txt_categories.setText("");
            }catch (Exception e) {

                }
            }
            // The type icon is updated on every selection, whether or not the category was
            // cleared.
            img_icon.setImageResource(img_array[position]);

        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    });


    lnCancel.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    });
   layout_search.setOnClickListener(new View.OnClickListener() {
       @Override
       public void onClick(View v) {
           // The search reads the current spinner type, category label and static date range, so
           // what it finds depends on the state the form has at the moment of the click.
           DatabaseHandler db = new DatabaseHandler(SearchActivity.this);
           db.getWritableDatabase();
           String type = spnrCategory.getSelectedItem().toString().trim();
           String strcat = txt_categories.getText().toString().trim();
           if (type.equalsIgnoreCase("ALL")) {
               type = "Both";
           }
           if (strcat == null) {
               strcat = "";
           }

           // The list starts out empty, so if get_uniqueDates throws ParseException the search
           // screen still opens, with no dates.
           ArrayList<String> transactionsdata = new ArrayList<>();
           try {
               transactionsdata = db.get_uniqueDates(type,strcat,strdate,strtodate);
           } catch (ParseException e) {
               e.printStackTrace();
           }
           System.out.print("wwwww "+transactionsdata);
           Intent intent = new Intent(SearchActivity.this,Fragmentsearch_activity.class);
        // The dates go as a serializable ArrayList with the type and category, so
        // Fragmentsearch_activity can run its own lookups for each date.
        intent.putExtra("array",transactionsdata);
        intent.putExtra("type",type);
        intent.putExtra("strcat",strcat);
        startActivity(intent);
       }
   });

}
@Override
protected void onRestart() {
    super.onRestart();
    setCategoryName();
}
public void setCategoryName() {
    // Nothing changes unless a category name has been stored; the label, the type used by the
    // spinner check and the icon are then all taken from CommonData.
    if (CommonData.categoryObject != null && CommonData.categoryObject.str_Cat_Name != null) {
        txt_categories.setText(CommonData.categoryObject.str_Cat_Name);
        type = CommonData.categoryObject.str_Cat_Type;
        try{
            // The icon is loaded by resource id and falls back to icon_1 if it fails to load.
            Picasso.get().load(CommonData.categoryObject.category_icon).error(R.drawable.icon_1).into(img_icon_cat);
        }catch (Exception e) {
        }
    }
}

@Override
protected void onResume() {
    super.onResume();
    NotchScreenManager.getInstance().setDisplayInNotch(this);
    // Same notch handling as in Overview_Activity: the callback records hasNotch and calls
    // setInsetHeader once for each notch rectangle.
    NotchScreenManager.getInstance().getNotchInfo(this, new INotchScreen.NotchScreenCallback() {
        @Override
        public void onResult(INotchScreen.NotchScreenInfo notchScreenInfo) {
            hasNotch = notchScreenInfo.hasNotch;
            Log.i("hasNotch", "Is this screen notch? " + notchScreenInfo.hasNotch);
            if (notchScreenInfo.hasNotch) {
                for (Rect rect : notchScreenInfo.notchRects) {
                    setInsetHeader();
                    Log.i("hasNotch", "notch screen Rect =  " + rect.toShortString());
                }
            }
        }
    });
}

/**
 * Replaces rl's layout params with WRAP_CONTENT params and a 24dp top margin; at density 2.0 this
 * gives a 48px margin.
 */
private void setInsetHeader() {

    int margin_top;
    if (hasNotch) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        margin_top = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        layoutParams.setMargins(0, margin_top, 0, 0);
        rl.setLayoutParams(layoutParams);
    }
}
}
