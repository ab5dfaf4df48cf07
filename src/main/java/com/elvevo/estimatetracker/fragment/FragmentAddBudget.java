/*
 * Presents a form for adding a new budget or editing one passed in the fragment arguments: title,
 * amount, category and a percentage range. onCreateView runs initControls, which finds the views,
 * sets up analytics and a banner ad and pre-fills the fields in edit mode, and then clickEvents,
 * which attaches the handlers. Category and amount pass through the static CommonData fields: the
 * fragment writes them before opening the calculator or the category picker, and setCategoryName
 * reads them back into the form. On confirm, insertDatabase validates the input, refuses a
 * category that already has a budget, then updates or inserts the row, sets islock on the category
 * and navigates back. onResume queries the display notch and may push the header down.
 */
package com.elvevo.estimatetracker.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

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
import com.elvevo.estimatetracker.custom.Budget;
import com.elvevo.estimatetracker.estimatetrackers.CalculatorActivity;
import com.elvevo.estimatetracker.estimatetrackers.CommonData;
import com.elvevo.estimatetracker.estimatetrackers.DatabaseHandler;
import com.elvevo.estimatetracker.interfaces.DialogInterfaceClick;
import com.elvevo.estimatetracker.interfaces.TopBarInteface;

import java.math.BigDecimal;
import java.util.ArrayList;

public class FragmentAddBudget extends Fragment {
    /**
     * Spinner entries, indexed 0 to 4 to match the selection chain in initControls; saving strips
     * only the "%" sign, so "30 %" is stored as "30 " with its trailing space.
     */
    String[] arr_range = {"10 %", "20 %", "30 %", "40 %", "50 %"};

    private TextView txtCategory, txtSymb, edtamount;
    /**
     * Category name of the budget being edited, compared in insertDatabase to tell whether the
     * user switched category; it stays null when adding.
     */
    String catname;

    View lnCancel;
    private View lnOk;
    private EditText edtTitle;
    Spinner spn_range, cat_id;
    LinearLayout layout_category;
    private ImageView imgBudgetCategoryIcon;
    /**
     * Snapshot of every saved budget, loaded once in initControls and used only for the
     * duplicate-category check; budgets saved after this fragment was created are not in it.
     */
    ArrayList<Budget> arr_budget = new ArrayList<>();
    private TopBarInteface topBarInterface;
    private TextView txt_title;
    /**
     * Budget taken from the arguments in edit mode; its budgetId makes the update hit the same
     * row.
     */
    private Budget budgetDetail;
    private FirebaseAnalytics firebaseAnalytics;
    private FirebaseRemoteConfig firebaseRemoteConfig;
    private final int MIN_SESSION_DURATION = 5000;
    /**
     * One Bundle reused for every analytics event here, so keys put for an earlier event are still
     * present when a later one is logged.
     */
    Bundle bundle;
    AdView Adbanner;
    RelativeLayout rl, root;
    /**
     * Static, so the value is shared by every instance; written by the notch callback in onResume
     * and read by setInsetHeader.
     */
    public static boolean hasNotch = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement TopBarInteface or this cast throws ClassCastException;
        // the reference is used by the category row handler.
        topBarInterface = (TopBarInteface) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_addbudget, container, false);
        // initControls must run before clickEvents, because the listeners are attached to the view
        // fields it fills in.
        initControls(view);
        clickEvents();
        return view;
    }

    private void initControls(View view) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // Sessions shorter than 5000 ms are not counted by Firebase Analytics.
        firebaseAnalytics.setMinimumSessionDuration(MIN_SESSION_DURATION);
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().build();
        firebaseRemoteConfig.setConfigSettings(configSettings);
        // Remote config falls back to the values in firstlook_config_params until fetched ones are
        // activated.
        firebaseRemoteConfig.setDefaults(R.xml.firstlook_config_params);
        bundle = new Bundle();

        // init view
        rl = view.findViewById(R.id.rl);
        Adbanner = view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        Adbanner.loadAd(adRequest);
        Adbanner.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                super.onAdLoaded();
                // The banner is made visible only after a successful load and only if it is GONE;
                // a failed request leaves its visibility unchanged.
                if (Adbanner.getVisibility() == View.GONE) {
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
                // Records the banner's view id when an ad click takes the user out of the app.
                bundle.putInt("Banner_advertisement", Adbanner.getId());
                firebaseAnalytics.logEvent("Banner_advertisement", bundle);
            }
        });
        txt_title = view.findViewById(R.id.txt_title);
        imgBudgetCategoryIcon = view.findViewById(R.id.imgBudgetCategoryIcon);
        edtTitle = view.findViewById(R.id.edtTitle);
        edtamount = view.findViewById(R.id.edtamount);
        txtCategory = view.findViewById(R.id.txtCategory);
        txtSymb = view.findViewById(R.id.txtSymb);
        root = view.findViewById(R.id.root);
        // linear layout
        layout_category = view.findViewById(R.id.layout_category);

        // spinner
        spn_range = view.findViewById(R.id.spnr_range);

        lnCancel = view.findViewById(R.id.lnCancel);
        lnOk = view.findViewById(R.id.lnDone);

        SharedPreferences pref_currency = getActivity().getSharedPreferences("UserDetail", Context.MODE_PRIVATE);
        // Shows the stored currency symbol, or nothing when "CurrencySymboleName" was never saved.
        txtSymb.setText(pref_currency.getString("CurrencySymboleName", ""));
        ArrayAdapter adapter_range = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, arr_range);
        adapter_range.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spn_range.setAdapter(adapter_range);
        DatabaseHandler db = new DatabaseHandler(getActivity());
        arr_budget = db.get_Budget();
        // Any argument bundle puts the form in edit mode, and it is expected to hold a
        // Serializable Budget under "Budget".
        if (getArguments() != null) {
            txt_title.setText("Edit Budget");
            budgetDetail = (Budget) getArguments().getSerializable("Budget");
            edtTitle.setText(budgetDetail.title);
            edtamount.setText(budgetDetail.amount);
            txtCategory.setText(budgetDetail.category.str_Cat_Name);
            String strRange = budgetDetail.strrange;
            catname = budgetDetail.category.str_Cat_Name;
            // Substring tests checked in order: a stored range of "30" selects position 2. If none
            // of the values match, the spinner keeps its default position 0.
            if (strRange.contains("10")) {
                spn_range.setSelection(0);
            } else if (strRange.contains("20")) {
                spn_range.setSelection(1);
            } else if (strRange.contains("30")) {
                spn_range.setSelection(2);
            } else if (strRange.contains("40")) {
                spn_range.setSelection(3);
            } else if (strRange.contains("50")) {
                spn_range.setSelection(4);
            }
            // Loads the category icon into the header image; if loading fails, icon_1 is shown
            // instead.
            Picasso.get()
                    .load(budgetDetail.category.category_icon)
                    .error(R.drawable.icon_1)
                    .into(imgBudgetCategoryIcon);

            // Seeds the shared category with the budget's own (id, name, type and icon), so saving
            // without picking a new one keeps the current category. When adding, only the icon is
            // reset, and the name and id keep whatever CommonData already held.
            CommonData.categoryObject = budgetDetail.category;
        } else {
            CommonData.categoryObject.category_icon = R.drawable.icon_1;
        }
    }

    private void clickEvents() {
        // The empty listener makes the root view clickable, so taps on blank areas are handled
        // here and do not reach views underneath.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        edtamount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the current category name and amount in CommonData before starting the
                // calculator, so setCategoryName can restore them when the user returns.
                CommonData.categoryObject.str_Cat_Name = txtCategory.getText().toString().trim();
                CommonData.amount = edtamount.getText().toString().trim();
                Intent intent = new Intent(getActivity(), CalculatorActivity.class);
                startActivity(intent);
            }
        });

        // Runs on touch events rather than on clicks; returning false leaves the event unconsumed.
        txtSymb.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                CommonData.categoryObject.str_Cat_Name = txtCategory.getText().toString().trim();
                CommonData.amount = edtamount.getText().toString().trim();
                Intent intent = new Intent(getActivity(), CalculatorActivity.class);
                startActivity(intent);
                return false;
            }
        });
        lnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the keyboard tied to the title field before leaving the screen.
                inputMethodManager.hideSoftInputFromWindow(edtTitle.getWindowToken(), 0);
                getActivity().onBackPressed();
            }
        });
        lnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                insertDatabase();
            }
        });
        layout_category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonData.categoryObject.str_Cat_Name = txtCategory.getText().toString().trim();
                CommonData.amount = edtamount.getText().toString().trim();
                // Keeps the form state in CommonData, then asks the host to open the category list
                // with "Expense".
                topBarInterface.topBarClick("Expense");
            }
        });
    }

    private void insertDatabase() {
        // The checks run in order (title, empty amount, zero amount, category), and the first one
        // that fails shows its alert and ends the save.
        if (edtTitle.getText().toString().trim().equals("")) {
            new SingleButtonAlert(new DialogInterfaceClick() {
                @Override
                public void dialogClick(String strClick) {

                }
            }, getString(R.string.strTitleValidation)).show(getFragmentManager(), "");
        } else if (edtamount.getText().toString().equals("")) {
            new SingleButtonAlert(new DialogInterfaceClick() {
                @Override
                public void dialogClick(String strClick) {

                }
            }, getString(R.string.strAmountnullValidation)).show(getFragmentManager(), "");
        } else if (new BigDecimal(edtamount.getText().toString().trim().replace(",", "")).intValue() == 0) {
            // Reached when the amount, with commas removed, truncates to 0 through intValue:
            // "0.75" gives 0 and lands here, while "1,250" gives 1250 and passes. Text that is not
            // a number makes BigDecimal throw NumberFormatException.
            new SingleButtonAlert(new DialogInterfaceClick() {
                @Override
                public void dialogClick(String strClick) {

                }
            }, getString(R.string.strAmountValidation)).show(getFragmentManager(), "");
        } else if (txtCategory.getText().toString().trim().equals("")) {
            new SingleButtonAlert(new DialogInterfaceClick() {
                @Override
                public void dialogClick(String strClick) {

                }
            }, getString(R.string.strCategoryValidation)).show(getFragmentManager(), "");
        } else {
            // The same Add_Budget event is logged for both adding and editing.
            bundle.putInt("Add_Budget", lnOk.getId());
            firebaseAnalytics.logEvent("Add_Budget", bundle);
            boolean isCategoryExist = false;
            // Add mode: any saved budget whose category id matches the chosen one, ignoring case,
            // blocks the save.
            if (getArguments() == null) {
                for (int i = 0; i < arr_budget.size(); i++) {
                    if (arr_budget.get(i).category.str_Id.equalsIgnoreCase(CommonData.categoryObject.str_Id)) {
                        isCategoryExist = true;
                        break;
                    }
                }
            } else {
                // Shows the original and the current category names as toasts.
                Toast.makeText(getActivity(), "category name" + catname, Toast.LENGTH_LONG).show();
                Toast.makeText(getActivity(), "CommonData category name" + CommonData.categoryObject.str_Cat_Name, Toast.LENGTH_LONG).show();

                // Edit mode runs the duplicate check only when the category name changed. Keeping
                // "Food" skips it, but switching to a category that already has a budget is
                // refused. This loop has no break, so it scans the whole list.
                if (!catname.equalsIgnoreCase(CommonData.categoryObject.str_Cat_Name)) {
                    for (int i = 0; i < arr_budget.size(); i++) {
                        if (arr_budget.get(i).category.str_Id.equalsIgnoreCase(CommonData.categoryObject.str_Id)) {
                            isCategoryExist = true;
                        }
                    }
                }
            }
            if (isCategoryExist) {
                new SingleButtonAlert(new DialogInterfaceClick() {
                    @Override
                    public void dialogClick(String strClick) {

                    }
                }, getResources().getString(R.string.strBudgetsValidation)).show(getFragmentManager(), "");
                return;
            }
            if (getArguments() != null) {
//                EDIT BUDGET
                DatabaseHandler db = new DatabaseHandler(getActivity());
                Budget obj = new Budget();
                // Grouping commas are removed before storing, so "1,200" is saved as "1200".
                obj.amount = edtamount.getText().toString().replace(",", "");
                obj.title = edtTitle.getText().toString();
                obj.budgetId = budgetDetail.budgetId;
                // Stores the shared CommonData category object itself, not a copy.
                obj.category = CommonData.categoryObject;
                obj.strrange = spn_range.getSelectedItem().toString().replace("%", "");
                db.update_Budget(obj);
            } else {
//                ADD BUDGET
                DatabaseHandler db = new DatabaseHandler(getActivity());
                Budget obj = new Budget();
                obj.amount = edtamount.getText().toString().replace(",", "");
                obj.title = edtTitle.getText().toString();
                obj.category = CommonData.categoryObject;
                obj.strrange = spn_range.getSelectedItem().toString().replace("%", "");
                db.insert_Budget(obj);
            }
            // Runs after either path: sets islock to "1" on the shared category and writes it back
            // through Update_Category.
            CommonData.categoryObject.islock = "1";
            DatabaseHandler db = new DatabaseHandler(getActivity());
            db.Update_Category(CommonData.categoryObject);

            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(edtTitle.getWindowToken(), 0);
            // Hides the keyboard, then leaves through the host's back handling.
            getActivity().onBackPressed();
        }
    }

    // SET CATEGORY NAME
    public void setCategoryName() {
        // Public, so the host can refresh the form with the category and amount now held in
        // CommonData; null guards skip the category part, and Picasso errors are ignored.
        if (CommonData.categoryObject != null && CommonData.categoryObject.str_Cat_Name != null) {
            txtCategory.setText(CommonData.categoryObject.str_Cat_Name);
            try {
                Picasso.get()
                        .load(CommonData.categoryObject.category_icon)
                        .error(R.drawable.icon_1)
                        .into(imgBudgetCategoryIcon);
            } catch (Exception e) {

            }
        }
        // CommonData.amount must not be null here; a blank value leaves the amount field as it is.
        if (CommonData.amount.trim().length() != 0) {
            edtamount.setText(CommonData.amount);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Lets the content draw into the notch area, then asks for notch details, which arrive in
        // a callback.
        NotchScreenManager.getInstance().setDisplayInNotch(getActivity());
        NotchScreenManager.getInstance().getNotchInfo(getActivity(), new INotchScreen.NotchScreenCallback() {
            @Override
            public void onResult(INotchScreen.NotchScreenInfo notchScreenInfo) {
                hasNotch = notchScreenInfo.hasNotch;
                Log.i("hasNotch", "Is this screen notch? " + notchScreenInfo.hasNotch);
                if (notchScreenInfo.hasNotch) {
                    // setInsetHeader runs once for each notch rectangle, and each call sets the
                    // same margin, so several notches give the same result as one.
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
            // 24 dp converted to pixels (72 px at density 3.0). The new params replace all of rl's
            // previous ones, including any layout rules, with WRAP_CONTENT in both directions.
            layoutParams.setMargins(0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()), 0, 0);
            rl.setLayoutParams(layoutParams);
        }
    }
}
