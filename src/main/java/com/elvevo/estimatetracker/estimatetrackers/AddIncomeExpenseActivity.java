/*
 * Screen for adding a new category or editing an existing one. onCreate reads the type extra, then
 * `initControls` sets up Firebase, the banner ad and the views and loads the existing category
 * names, then `clickEvents` attaches the handlers. OK runs `checkCategoryValidation`, which
 * rejects blank or duplicate names and then either updates or inserts through DatabaseHandler
 * before closing. The public static `categoryicon` holds the chosen icon, and `onRestart` reloads
 * it into the preview after the icon grid this screen opens returns. `onResume` detects a notch
 * and moves the header down.
 */
package com.elvevo.estimatetracker.estimatetrackers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.squareup.picasso.Picasso;
import com.elvevo.estimatetracker.R;
import com.elvevo.estimatetracker.custom.Category;
import com.elvevo.estimatetracker.fragment.SingleButtonAlert;
import com.elvevo.estimatetracker.interfaces.DialogInterfaceClick;

import java.util.ArrayList;

public class AddIncomeExpenseActivity extends Activity {
    private LinearLayout layout_cancel, layout_ok;
    private EditText edt_category;
    private TextView txt_type;
    /**
     * `types` and `arr_images` are parallel arrays: the index picked in the type dialog chooses
     * both the label and the icon, so 0 gives Income and 1 gives Expense.
     */
    private String[] types = {"Income", "Expense"};
    private int[] arr_images = {R.drawable.income_icon, R.drawable.expense_icon};
    private ImageView img_icon;
    private DatabaseHandler databaseHandler;
    /**
     * Snapshot of every category name, used for the case-insensitive duplicate check on save.
     */
    private ArrayList<String> arr_category = new ArrayList<>();
    String strType;
    /**
     * The category's name before editing; it stays "" when adding, which forces the duplicate
     * scan.
     */
    public String categoryname = "";
    RelativeLayout rl;
    AdView Adbanner;
    private TextView txtTitle;
    private ImageView imgCategory_Icon;
    /**
     * Static so the icon choice survives while another screen is in front; `initControls` resets
     * it to `icon_1` on each create.
     */
    public static int categoryicon;
    private FirebaseAnalytics firebaseAnalytics;
    private FirebaseRemoteConfig firebaseRemoteConfig;
    /**
     * Minimum session length in milliseconds for Firebase Analytics.
     */
    private final int MIN_SESSION_DURATION = 5000;
    /**
     * One Bundle is reused for every analytics event here, so keys added by earlier events stay in
     * it.
     */
    Bundle bundle;
    /**
     * Written by the notch callback in onResume and read by setInsetHeader.
     */
    public static boolean hasNotch = false;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addcategory);
        // Read before `initControls`, which shows it in `txt_type`; `clickEvents` must follow
        // `initControls` because it attaches listeners to the views found there.
        strType = getIntent().getStringExtra("InExType");
        initControls();
        clickEvents();

    }

    private void initControls() {

        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        firebaseAnalytics.setMinimumSessionDuration(MIN_SESSION_DURATION);
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .build();
        firebaseRemoteConfig.setConfigSettings(configSettings);

        // Remote Config values come from this XML resource until fetched values replace them.
        firebaseRemoteConfig.setDefaults(R.xml.firstlook_config_params);

        bundle = new Bundle();

        Adbanner = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        Adbanner.loadAd(adRequest);
        // The listener only reacts to loads and to leaving the app; failures, clicks, opens and
        // closes do nothing beyond the superclass.
        Adbanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Shows the banner once an ad arrives, in case the layout hid it.
                if (Adbanner.getVisibility() == View.GONE)
                    Adbanner.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }

            @Override
            public void onAdLeftApplication() {
                // Logs the banner's view id when a tap on the ad takes the user out of the app.
                bundle.putInt("Banner_advertisement", Adbanner.getId());
                firebaseAnalytics.logEvent("Banner_advertisement", bundle);
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdOpened() {
            }
        });
        databaseHandler = new DatabaseHandler(getApplicationContext());
        edt_category = findViewById(R.id.edt_category);
        txt_type = findViewById(R.id.txt_type);
        layout_ok = findViewById(R.id.layout_ok);
        rl = findViewById(R.id.rl);

        img_icon = findViewById(R.id.img_icon);

        layout_cancel = findViewById(R.id.layout_cancel);
        txt_type.setText(strType);
        // Keeps the soft keyboard open with focus in the name field, so typing can start at once.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        edt_category.requestFocus();
        arr_category = databaseHandler.Get_AllCategories();
        imgCategory_Icon = findViewById(R.id.imgCategoryaddIcon);
        // Default icon for a new category; edit mode overrides it from the intent below.
        categoryicon = R.drawable.icon_1;

        // A "catname" extra means edit mode, and `checkCategoryValidation` checks it again to
        // choose update over insert. `txtTitle` is looked up only in this mode.
        if (getIntent().hasExtra("catname")) {
            txtTitle = findViewById(R.id.txttitle);
            categoryname = getIntent().getStringExtra("catname");
            edt_category.setText(getIntent().getStringExtra("catname"));
            // The cursor goes at the trimmed length; for "Food " that is 4, just after "d".
            edt_category.setSelection(edt_category.getText().toString().trim().length());
            // Falls back to `icon_1` when no "caticon" extra was sent.
            categoryicon = getIntent().getIntExtra("caticon", R.drawable.icon_1);
            txtTitle.setText(getIntent().getStringExtra("catname"));
        }

        Picasso.get().load(categoryicon).into(imgCategory_Icon);

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Picks up an icon chosen on the icon grid while this screen was stopped.
        Picasso.get().load(categoryicon).into(imgCategory_Icon);
    }

    private void clickEvents() {

        imgCategory_Icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opens the icon grid without waiting for a result; the choice comes back through
                // the shared `categoryicon`.
                Intent i = new Intent(AddIncomeExpenseActivity.this, GridimgCategoryActivity.class);
                startActivity(i);
            }
        });

        txt_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                        AddIncomeExpenseActivity.this);
                alertDialog.setTitle("Category Type ");

                alertDialog.setItems(types,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The tapped index chooses the matching entries from both parallel
                                // arrays.
                                txt_type.setText(types[which]);
                                img_icon.setImageResource(arr_images[which]);
                            }
                        }).show();
            }
        });

        layout_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkCategoryValidation();
            }
        });

        layout_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel leaves without saving anything.
                onBackPressed();
            }
        });

    }

    private void checkCategoryValidation() {
        // Blank or whitespace-only names are rejected with an alert whose button does nothing.
        if (edt_category.getText().toString().trim().equals("")) {
            new SingleButtonAlert(new DialogInterfaceClick() {
                @Override
                public void dialogClick(String strValue) {
                }
            }, getResources().getString(R.string.strCategoryValidation)).show(getFragmentManager(), "");
        } else {
            boolean isCategoryEnable = true;
            Category obj = new Category();
            obj.str_Cat_Name = edt_category.getText().toString().trim();
            obj.str_Cat_Type = txt_type.getText().toString().trim();
            // The icon saved is whatever `categoryicon` holds at the moment OK is pressed.
            obj.category_icon = categoryicon;

            // The scan is skipped when the name is unchanged apart from case. Editing "Food" to
            // "FOOD" passes with no scan, while "Food" to "Rent" is scanned against every stored
            // name. When adding, `categoryname` is "", so a non-blank name never matches it and
            // the scan always runs.
            if (!categoryname.equalsIgnoreCase(edt_category.getText().toString().trim())) {
                for (int i = 0; i < arr_category.size(); i++) {
                    // The first case-insensitive match marks the name as taken.
                    if (arr_category.get(i).equalsIgnoreCase(obj.str_Cat_Name)) {
                        isCategoryEnable = false;
                        break;
                    }
                }
            }


            if (!isCategoryEnable) {
                new SingleButtonAlert(new DialogInterfaceClick() {
                    @Override
                    public void dialogClick(String strValue) {
                    }
                }, getResources().getString(R.string.strCategoryValidate)).show(getFragmentManager(), "");
            } else {
                if (getIntent().hasExtra("catname")) {
                    // Update needs the row id, which comes from the "catid" extra.
                    obj.str_Id = getIntent().getStringExtra("catid");
                    databaseHandler.Update_Category(obj);
                    // The same Category object is then passed on so the transactions that refer to
                    // it can be updated.
                    databaseHandler.update_category_transaction(obj);
                } else {
                    // The analytics event is logged only for new categories, with the OK button's
                    // view id as its value.
                    bundle.putInt("Add_Category", layout_ok.getId());
                    firebaseAnalytics.logEvent("Add_Category", bundle);
                    databaseHandler.Insert_Category(obj);
                }
                // Closes the screen after a successful save; the screen stays open while any alert
                // is shown.
                onBackPressed();

            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        /**
         * Used for check the screen is notch or not
         **/
        NotchScreenManager.getInstance().setDisplayInNotch(this);
        NotchScreenManager.getInstance()
                .getNotchInfo(this, new INotchScreen.NotchScreenCallback() {
                    @Override
                    public void onResult(INotchScreen.NotchScreenInfo notchScreenInfo) {
                        // Callback returns notch screen info
                        hasNotch = notchScreenInfo.hasNotch;
                        Log.i("hasNotch", "Is this screen notch? " + notchScreenInfo.hasNotch);
                        if (hasNotch) {
                            // `setInsetHeader` runs once per notch rectangle, and each call
                            // applies the same margin.
                            for (Rect rect : notchScreenInfo.notchRects) {
                                setInsetHeader();
                                Log.i("hasNotch", "notch screen Rect =  " + rect.toShortString());
                            }
                        }
                    }
                });

    }

    /**
     * Method used for set the top margin according to the notch screen dynamically
     **/
    private void setInsetHeader() {
        if (hasNotch) {
            // Replaces `rl`'s layout params with wrap-content size plus a top margin, so any
            // earlier size or rules on `rl` are lost.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Converts 24dp to pixels for this screen; at a density of 2.0 that is 48 px.
            int pixelTopMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
            params.setMargins(0, pixelTopMargin, 0, 0);
            rl.setLayoutParams(params);
        }

    }
}
