/*
 * Shows a form for entering a new income or expense, or for editing one passed in under the
 * "transaction" argument, and saves it through DatabaseHandler. onCreateView finds the views and
 * sets defaults (today's date, currency symbol, a forced keyboard, edit-mode prefill), then
 * attaches click handlers and loads a banner ad. Amount and category are chosen on other screens:
 * the form writes its current values into CommonData before opening them, and the public
 * setCategoryName and setAmount copy the results back. On save it checks the required fields, then
 * tests the category's remaining share against a budget percentage, asking for confirmation below
 * it, before inserting or updating and calling onBackPressed.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.elvevo.estimatetracker.custom.Transaction;
import com.elvevo.estimatetracker.estimatetrackers.CalculatorActivity;
import com.elvevo.estimatetracker.estimatetrackers.CommonData;
import com.elvevo.estimatetracker.estimatetrackers.DatabaseHandler;
import com.elvevo.estimatetracker.estimatetrackers.Datepicker;
import com.elvevo.estimatetracker.interfaces.DialogInterfaceClick;
import com.elvevo.estimatetracker.interfaces.TopBarInteface;

import java.math.BigDecimal;
import java.util.Calendar;

public class FragmenAddIncomeExpense extends Fragment {

    private EditText edtTitle;
    private Transaction transactionOld;
    private CheckBox chk_recurr;
    private LinearLayout lnDone, layout_date;
    public TextView txtamount, txtCategory;
    private ImageView imgCategoryIcon;
    /**
     * Public and static, so these views and the date below can be reached without a reference to
     * the fragment; each call to initControls replaces them.
     */
    public static TextView txtDate, txt_title;
    public TextView txtSymb;
    /**
     * Transaction kind written into saved records; it starts as "Expense" and is replaced from the
     * edited record or from the category applied by setCategoryName.
     */
    public String transactionType = "Expense";
    /**
     * "1" or "0", kept in step with the recurring checkbox and copied into the saved Transaction
     * as a string.
     */
    String isrecurring = "0";
    String str_type = "Expense";
    private Activity activity;
    private TopBarInteface topBarInterface;
    private LinearLayout lnCancel;
    private String str_cat_id = "";
    InputMethodManager imm;
    /**
     * Date in dd/MM/yyyy form, the format saved with the record and handed to the date picker;
     * txtDate shows the same day as dd-Mon, yyyy.
     */
    public static String strdate = "";
    Bundle bundle;
    public static boolean hasNotch = false;

    RelativeLayout rl, root;
    String str_id;
    /**
     * Amount of the record being edited; it is set only in edit mode and read only on the budget
     * path for edits.
     */
    BigDecimal update_amount;
    AdView Adbanner;
    /**
     * Indexed 0 to 11 like Calendar.MONTH, so a stored month number needs one subtracted before
     * lookup.
     */
    String[] arr_month = {"Jan", "Feb", "Mar", "Apr", "May", "June", "July", "Aug", "Sep", "Oct", "Nov", "Dec",};
    /**
     * Passed to Firebase Analytics as the minimum session length.
     */
    private final int MIN_SESSION_DURATION = 5000; // in milliseconds
    private FirebaseRemoteConfig firebaseRemoteConfig;
    private FirebaseAnalytics firebaseAnalytics;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, final ViewGroup viewGroup, Bundle bundle) {
        final View view = layoutInflater.inflate(R.layout.fragment_addincomeexpense, viewGroup, false);
        // This order matters: clickEvents and AdbannerLoad use views that initControls finds, and
        // the recurring checkbox is pre-ticked before its listener exists.
        initControls(view);
        clickEvents();
        AdbannerLoad();

        return view;
    }


    @Override
    public void onPause() {
        super.onPause();
    }


    private void AdbannerLoad() {
        //Advertisement Call
        Adbanner.setVisibility(View.GONE);

        // The banner starts hidden and is shown only once an ad has loaded, so a failed request
        // leaves no empty space.
        Adbanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (Adbanner.getVisibility() == View.GONE) {
                    Adbanner.setVisibility(View.VISIBLE);
                }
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
                // The same analytics bundle is reused for every event, so this key stays in it and
                // is sent again with later events such as Add_Transaction.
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

        AdRequest adRequest = new AdRequest.Builder().build();
        Adbanner.loadAd(adRequest);
    }


    /**
     * Edit-mode record read from the arguments; insertDatabase builds its own local Transaction of
     * the same name.
     */
    Transaction transaction;

    private void initControls(View view) {

        firebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        firebaseAnalytics.setMinimumSessionDuration(MIN_SESSION_DURATION);
        FirebaseRemoteConfigSettings configSettings = new
                FirebaseRemoteConfigSettings.Builder()
                .build();
        firebaseRemoteConfig.setConfigSettings(configSettings);
        // Defaults come from an XML resource; nothing in this fragment fetches or reads remote
        // values.
        firebaseRemoteConfig.setDefaults(R.xml.firstlook_config_params);
        bundle = new Bundle();

        Adbanner = view.findViewById(R.id.adView);
        txt_title = view.findViewById(R.id.txt_title);
        lnCancel = view.findViewById(R.id.lnCancel);
        lnDone = view.findViewById(R.id.lnDone);
        txtSymb = view.findViewById(R.id.txtSymb);
        edtTitle = view.findViewById(R.id.edtTitle);
        txtamount = view.findViewById(R.id.edtamount);
        txtCategory = view.findViewById(R.id.txtCategory);
        txtDate = view.findViewById(R.id.txtDate);
        root = view.findViewById(R.id.root);
        chk_recurr = view.findViewById(R.id.chk_recurr);
        layout_date = view.findViewById(R.id.layout_date);
        imgCategoryIcon = view.findViewById(R.id.imgCategroyTransactionIcon);


        final Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR); // current year
        int mMonth = c.get(Calendar.MONTH); // current month
        int mDay = c.get(Calendar.DAY_OF_MONTH); // current day


        // Example: day 5 of the third month gives strdate "05/03/yyyy" and a display of "05-Mar,
        // yyyy"; convert_proper_date pads both day and month to two digits.
        strdate = convert_proper_date(mDay) + "/" + convert_proper_date((mMonth + 1)) + "/" + mYear;
        String sdfDate = convert_proper_date(mDay) + "-" + arr_month[mMonth] + ", " + mYear;
        txtDate.setText(sdfDate);


        SharedPreferences preferences = getActivity().getSharedPreferences("UserDetail", Context.MODE_PRIVATE);
        // With no saved symbol, the empty default leaves the symbol label blank.
        txtSymb.setText(preferences.getString("CurrencySymboleName", ""));

        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED keeps the keyboard up until it is hidden explicitly, which is why cancel,
        // every save path, onStop, onDestroyView and onDestroy hide it.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        edtTitle.requestFocus();

        rl = view.findViewById(R.id.rl);
        // args decides the mode for the whole fragment: non-null means editing, and insertDatabase
        // branches on it again when saving.
        args = getArguments();
        if (args != null) {
            txt_title.setText("Edit Transaction");

            transaction = (Transaction) getArguments().getSerializable("transaction");
            transactionOld = (Transaction) getArguments().getSerializable("transaction");
            // Both branches write into CommonData.categoryObject, so that shared object must exist
            // before the view is created.
            CommonData.categoryObject.category_icon = transaction.strcategory_icon;
            
            Picasso.get().load(transaction.strcategory_icon).into(imgCategoryIcon);
            edtTitle.setText(transaction.str_Title);
            txtamount.setText(transaction.str_Amount);
            txtCategory.setText(transaction.str_Category);
            if (transaction.isrecurring.equalsIgnoreCase("1")) {
                // Ticked, not only drawn ticked, so that a tap unticks it.
                chk_recurr.setChecked(true);
                // The change listener is only attached later in clickEvents, so the drawable and
                // the flag are set here directly.
                chk_recurr.setButtonDrawable(R.drawable.checkbox_2);
                isrecurring = "1";
            }

            // The stored date must be dd/MM/yyyy with a month from 01 to 12; a stored month of 03
            // looks up arr_month[2], "Mar".
            String[] arr_date_1 = transaction.str_Date.split("/");
            String sdfDate_1 = arr_date_1[0] + "-" + arr_month[Integer.parseInt(arr_date_1[1]) - 1] + ", " + arr_date_1[2];
            strdate = transaction.str_Date;
            txtDate.setText(sdfDate_1);
            // Uses the trimmed length, which is never longer than the text, so the cursor position
            // stays in range even when the title has trailing spaces.
            edtTitle.setSelection(edtTitle.getText().toString().trim().length());
            str_id = transaction.str_Id;
            str_cat_id = transaction.str_CategoryId;
            str_type = transaction.str_Type;
            transactionType = str_type;
            // The original amount is subtracted during the budget check on save while the category
            // stays, so the old value is not counted alongside the new one. The stored string must
            // parse as a BigDecimal.
            update_amount = new BigDecimal(transaction.str_Amount);
            CommonData.categoryObject.str_Id = str_cat_id;
        } else {
            // A new transaction starts with the default category icon until a category is applied.
            CommonData.categoryObject.category_icon = R.drawable.icon_1;
        }
    }

    private void clickEvents() {
        chk_recurr.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isrecurring = "1";
                    chk_recurr.setButtonDrawable(R.drawable.checkbox_2);
                } else {
                    isrecurring = "0";
                    chk_recurr.setButtonDrawable(R.drawable.checkbox_1);
                }
            }
        });
        // Setting any click listener makes the root clickable, so taps on empty parts of the form
        // are consumed here instead of reaching views behind the fragment.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        lnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(edtTitle.getWindowToken(), 0);
                // What "back" does is left to the host activity through TopBarInteface.
                topBarInterface.topBarClick("back");
            }
        });
        lnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                insertDatabase();
            }
        });


        // Amount Value
        txtSymb.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The form's current category name and amount are stored in CommonData before the
                // calculator opens; setAmount copies CommonData.amount back when it is called.
                InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(edtTitle.getWindowToken(), 0);
                CommonData.categoryObject.str_Cat_Name = txtCategory.getText().toString().trim();
                CommonData.amount = txtamount.getText().toString().trim();
                Intent calculatoractivity = new Intent(getActivity(), CalculatorActivity.class);
                startActivity(calculatoractivity);
                // Returning false leaves the touch unconsumed, and the listener runs for each
                // touch event it receives rather than once per tap.
                return false;
            }
        });

        txtCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(edtTitle.getWindowToken(), 0);

                CommonData.categoryObject.str_Cat_Name = txtCategory.getText().toString().trim();
                CommonData.categoryObject.str_Cat_Type = transactionType;
                CommonData.amount = txtamount.getText().toString().trim();
                // Unlike the symbol touch, the category and amount clicks also store the
                // transaction type, so CommonData carries income or expense into the AddCategory
                // step handled by the host.
                topBarInterface.topBarClick("AddCategory");
            }
        });
        layout_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker receives the current date string under the extra "frag".
                startActivity(new Intent(getActivity(), Datepicker.class).putExtra("frag", strdate));
            }
        });
        txtamount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(edtTitle.getWindowToken(), 0);
                CommonData.categoryObject.str_Cat_Name = txtCategory.getText().toString().trim();
                CommonData.categoryObject.str_Cat_Type = transactionType;
                CommonData.amount = txtamount.getText().toString().trim();
                Intent calculatoractivity = new Intent(getActivity(), CalculatorActivity.class);
                startActivity(calculatoractivity);
            }
        });
    }

    public void insertDatabase() {
        // Checks run in this order and stop at the first empty field, showing one alert whose
        // button does nothing else.
        if (edtTitle.getText().toString().trim().equals("")) {
            SingleButtonAlert singleButtonAlert = new SingleButtonAlert(new DialogInterfaceClick() {
                @Override
                public void dialogClick(String str) {

                }
            }, getString(R.string.strTitleValidation));
            singleButtonAlert.show(getFragmentManager(), "");
        } else if (txtamount.getText().toString().equals("")) {
            SingleButtonAlert singleButtonAlert = new SingleButtonAlert(new DialogInterfaceClick() {
                @Override
                public void dialogClick(String str) {

                }
            }, getString(R.string.strAmountValidation));
            singleButtonAlert.show(getFragmentManager(), "");
        } else if (txtCategory.getText().toString().trim().equals("")) {
            SingleButtonAlert singleButtonAlert = new SingleButtonAlert(new DialogInterfaceClick() {
                @Override
                public void dialogClick(String str) {

                }
            }, getString(R.string.strCategoryValidation));
            singleButtonAlert.show(getFragmentManager(), "");
        } else if (txtDate.getText().toString().trim().equals("")) {
            SingleButtonAlert singleButtonAlert = new SingleButtonAlert(new DialogInterfaceClick() {
                @Override
                public void dialogClick(String str) {

                }
            }, getString(R.string.strDateValidation));
            singleButtonAlert.show(getFragmentManager(), "");
        } else {

            // Logged as soon as validation passes, even if the budget prompt below is later
            // declined.
            bundle.putInt("Add_Transaction", lnDone.getId());
            firebaseAnalytics.logEvent("Add_Transaction", bundle);

            Transaction transaction = new Transaction();
            transaction.str_Title = edtTitle.getText().toString().trim();
            // Grouping commas are stripped, e.g. "1,250.50" becomes "1250.50", so the BigDecimal
            // parsing below accepts it.
            transaction.str_Amount = txtamount.getText().toString().trim().replace(",", "");
            transaction.str_Category = txtCategory.getText().toString().trim();
            transaction.str_Date = strdate.trim();
            transaction.strcategory_icon = CommonData.categoryObject.category_icon;
            transaction.isrecurring = isrecurring;


            DatabaseHandler db = new DatabaseHandler(activity);

            // The category's budget range comes back as a string that must parse as a number after
            // trimming.
            BigDecimal budget_amount = new BigDecimal(db.get_Budget_Range(transaction.str_Category).trim());

            // intValue truncates, so any range below 1, such as 0.5, is treated as no budget and
            // the record is saved without a check.
            if (budget_amount.intValue() == 0) {
                if (args != null) {
                    // An edit reuses the loaded id, with type and category id as last set on load
                    // or by setCategoryName.
                    transaction.str_Id = str_id;
                    transaction.str_Type = transactionType;
                    transaction.str_CategoryId = str_cat_id;
                    db.getWritableDatabase();
                    if (transaction.isrecurring.equalsIgnoreCase("1")) {
                        // Only recurring records pass the original and edited versions to
                        // recurringTransactionChange, and this runs before the row itself is
                        // updated.
                        db.recurringTransactionChange(transactionOld, transaction);
                    }
                    db.Update_Transaction(transaction);

                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    // The keyboard is hidden before onBackPressed closes the form, since it was
                    // opened with SHOW_FORCED.
                    imm.hideSoftInputFromWindow(edtTitle.getWindowToken(), 0);

                    activity.onBackPressed();
                } else {
                    transaction.str_Type = transactionType;
                    // A new record takes its category id straight from the shared category object.
                    transaction.str_CategoryId = CommonData.categoryObject.str_Id;

                    db.getWritableDatabase();
                    db.Insert_Transaction(transaction);

                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(edtTitle.getWindowToken(), 0);

                    activity.onBackPressed();
                }
            } else {

                // budget_amount is treated as a percentage of the category sum: a range of 20 with
                // a sum of 1000 gives a threshold of 200.
                BigDecimal spend_per_amount = (budget_amount.multiply((db.get_Budget_CategorySum(transaction.str_Category)))).divide(new BigDecimal(100));
                BigDecimal total_amount = db.get_Budget_CategorySum(transaction.str_Category);
                // Amount already recorded in this category for the current transaction type.
                BigDecimal transaction_amount = db.Get_Transactions_Amount(transaction.str_Category, transactionType);


                if (args != null) {

                    BigDecimal new_amount = new BigDecimal(transaction.str_Amount);
                    // The old amount is part of this category's total only if the transaction was
                    // already in it.
                    BigDecimal old_amount = transaction.str_Category.equals(transactionOld.str_Category) ? update_amount : BigDecimal.ZERO;

                    // Saves directly when what remains of the category sum after this change is at
                    // least the threshold. For an edit in the same category with sum 1000,
                    // threshold 200, recorded 700, old 50 and new 100, the result is 1000 - 750 =
                    // 250, so it saves; a new amount of 200 gives 150 and asks first. The
                    // comparison is done in float.
                    if (total_amount.subtract(transaction_amount.subtract(old_amount).add(new_amount)).floatValue() >= spend_per_amount.floatValue()) {

                        transaction.str_Id = str_id;
                        transaction.str_Type = transactionType;
                        transaction.str_CategoryId = str_cat_id;
                        db.getWritableDatabase();
                        // As without a budget, the copies of a recurring record follow it.
                        if (transaction.isrecurring.equalsIgnoreCase("1")) {
                            db.recurringTransactionChange(transactionOld, transaction);
                        }
                        db.Update_Transaction(transaction);

                        InputMethodManager imm = (InputMethodManager) activity.getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(edtTitle.getWindowToken(), 0);

                        activity.onBackPressed();
                    } else {
                        // Only an "OK" answer saves; any other answer leaves the form open and
                        // writes nothing.
                        SelectionButtonAlert selectionButtonAlert = new SelectionButtonAlert(new DialogInterfaceClick() {
                            @Override
                            public void dialogClick(String str) {
                                if (str.equalsIgnoreCase("OK")) {
                                    transaction.str_Id = str_id;
                                    transaction.str_Type = transactionType;
                                    transaction.str_CategoryId = str_cat_id;
                                    db.getWritableDatabase();
                                    if (transaction.isrecurring.equalsIgnoreCase("1")) {
                                        db.recurringTransactionChange(transactionOld, transaction);
                                    }
                                    db.Update_Transaction(transaction);

                                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(
                                            Context.INPUT_METHOD_SERVICE);
                                    imm.hideSoftInputFromWindow(edtTitle.getWindowToken(), 0);

                                    activity.onBackPressed();

                                }
                            }
                        }, getString(R.string.strAmountsValidation));
                        selectionButtonAlert.show(getFragmentManager(), "");
                    }
                } else {
                    BigDecimal new_amount = new BigDecimal(transaction.str_Amount);

                    // A new record has no old amount to take out: with sum 1000, threshold 100,
                    // recorded 850 and a new 100, only 50 remains, so the confirmation dialog is
                    // shown.
                    if (total_amount.subtract(transaction_amount.add(new_amount)).floatValue() >= spend_per_amount.floatValue()) {

                        transaction.str_Type = transactionType;
                        transaction.str_CategoryId = CommonData.categoryObject.str_Id;
                        db.getWritableDatabase();
                        db.Insert_Transaction(transaction);

                        InputMethodManager imm = (InputMethodManager) activity.getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(edtTitle.getWindowToken(), 0);

                        activity.onBackPressed();
                    } else {
                        SelectionButtonAlert selectionButtonAlert = new SelectionButtonAlert(new DialogInterfaceClick() {
                            @Override
                            public void dialogClick(String str) {
                                if (str.equalsIgnoreCase("OK")) {
                                    transaction.str_Type = transactionType;
                                    transaction.str_CategoryId = CommonData.categoryObject.str_Id;
                                    db.getWritableDatabase();
                                    db.Insert_Transaction(transaction);

                                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(
                                            Context.INPUT_METHOD_SERVICE);
                                    imm.hideSoftInputFromWindow(edtTitle.getWindowToken(), 0);

                                    activity.onBackPressed();

                                }
                            }
                        }, getString(R.string.strAmountsValidation));
                        selectionButtonAlert.show(getFragmentManager(), "");
                    }
                }
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement TopBarInteface; otherwise this cast throws
        // ClassCastException when the fragment attaches.
        topBarInterface = (TopBarInteface) activity;
        this.activity = activity;
    }

    /**
     * Reads back a category chosen elsewhere by copying name, type and id from
     * CommonData.categoryObject into the form and its fields; it does nothing when that object is
     * null.
     */
    public void setCategoryName() {
        if (CommonData.categoryObject != null) {
            txtCategory.setText(CommonData.categoryObject.str_Cat_Name);
            transactionType = CommonData.categoryObject.str_Cat_Type;
            CommonData.categoryObject.str_Cat_Type = transactionType;
            str_cat_id = CommonData.categoryObject.str_Id;
            // Icon loading errors are swallowed, so a failed icon load does not stop the category
            // from being applied.
            try {
                Picasso.get().load(CommonData.categoryObject.category_icon).into(imgCategoryIcon);
            } catch (Exception ex) {

            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(edtTitle.getWindowToken(), 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(edtTitle.getWindowToken(), 0);

    }

    /**
     * Copies CommonData.amount into the amount field; a null value leaves the field unchanged.
     */
    public void setAmount() {
        if (CommonData.amount != null) {
            txtamount.setText(CommonData.amount);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Uses the InputMethodManager kept by initControls, so it relies on the view having been
        // created.
        imm.hideSoftInputFromWindow(edtTitle.getWindowToken(), 0);
    }

    /**
     * Pads values 1 to 9 with a leading zero, so 7 becomes "07" and 12 stays "12"; 0 and negatives
     * come back unpadded. It is used for both days and months.
     */
    public String convert_proper_date(int mDay) {
        String str_day;
        if ((mDay > 0 && mDay < 10)) {
            str_day = "0" + mDay;
        } else {
            str_day = "" + mDay;
        }
        return str_day;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each resume: it allows drawing into the notch and asks asynchronously whether
        // the screen has one.
        NotchScreenManager.getInstance().setDisplayInNotch(getActivity());
        NotchScreenManager.getInstance().getNotchInfo(getActivity(), new INotchScreen.NotchScreenCallback() {
            @Override
            public void onResult(INotchScreen.NotchScreenInfo notchScreenInfo) {
                //is this screen have notch?
                hasNotch = notchScreenInfo.hasNotch;
                Log.i("hasNotch", "Is this screen notch? " + notchScreenInfo.hasNotch);

                if (notchScreenInfo.hasNotch) {
                    // setInsetHeader runs once per notch rectangle, but each call sets the same
                    // params, so several rectangles give the same result as one.
                    for (Rect r : notchScreenInfo.notchRects) {
                        setInsetHeader();
                        Log.i("hasNotch", "notch screen Rect =  " + r.toShortString());
                    }
                }


            }
        });
    }

    private void setInsetHeader() {
        if (hasNotch) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            // 24 dp converted to pixels for this display, e.g. 72 px at a density of 3.
            int margintop = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
            params.setMargins(0, margintop, 0, 0);
            // The new params carry only wrap-content size and the top margin, so they replace any
            // rules or margins rl had from its layout.
            rl.setLayoutParams(params); //causes layout update
        }
    }

    /**
     * Set in initControls from getArguments and read by insertDatabase to choose between update
     * and insert.
     */
    Bundle args;
}
