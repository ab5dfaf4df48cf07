/*
 * Lets the user create or edit a profile (name, currency, birthdate and photo) and keeps all of it
 * in the "UserDetail" shared preferences. onCreate finds the views, attaches the click handlers
 * and loads a banner ad. The currency and birthdate rows open other screens without waiting for a
 * result, and onRestart reads the currency back from preferences. Photos come back through
 * onActivityResult under request code 0 for the camera or 1 for the gallery. Tapping Done runs
 * insertDatabase, which checks the fields, adds the default categories on the first save, stores
 * the name and birthdate, and replaces the task with MoneyTrackerActivity.
 */
package com.elvevo.estimatetracker.estimatetrackers;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.smarx.notchlib.INotchScreen;
import com.smarx.notchlib.NotchScreenManager;
import com.squareup.picasso.Picasso;
import com.elvevo.estimatetracker.R;
import com.elvevo.estimatetracker.custom.Category;
import com.elvevo.estimatetracker.fragment.CameraDialogFragment;
import com.elvevo.estimatetracker.fragment.SingleButtonAlert;
import com.elvevo.estimatetracker.interfaces.DialogInterfaceClick;
import com.elvevo.estimatetracker.zealmoneytracker.view.CurrencyListActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Calendar;

/**
 * Implements the rewarded-video callbacks, all of which act on mAd. The banner in AdbannerLoad
 * uses a separate AdListener.
 */
public class ProfileActivity extends Activity implements RewardedVideoAdListener {
    private LinearLayout lnDone, layout_currency, layout_bdate;
    private EditText edtProfileName;
    /**
     * These two fields are public and static, so code outside an instance can reach them. They
     * point at the views of whichever instance last ran initControls.
     */
    public static TextView txtCurrency, txtCurrentDate;
    Calendar calendar;
    /**
     * Holds day/month/year with a 1-based month and no zero padding. initControls fills it, the
     * birthdate row passes it to Datepicker, and insertDatabase saves it as "birthdate".
     */
    public static String bdate = "";
    private ImageView img_profile;
    RelativeLayout rl;
    /**
     * Index 0 is January, so a 1-based month number has to be reduced by one before it is looked
     * up here.
     */
    String[] arr_month = {"Jan", "Feb", "Mar", "Apr", "May", "June", "July", "Aug", "Sep", "Oct", "Nov", "Dec"};
    AdView Adbanner;
    Display display;
    /**
     * Filled from the display size in initControls. height alone picks the pixel size for every
     * profile image load.
     */
    int width = 0, height = 0;
    private RewardedVideoAd mAd;

    /**
     * Passed to requestPermissions whenever checkpermission asks for permissions.
     */
    private static final int PERMISSION_CALLBACK_CONSTANT = 100;
    /**
     * Request code for the app-details settings screen. onActivityResult acts only on codes 0 and
     * 1, so a return from settings matches neither branch.
     */
    private static final int REQUEST_PERMISSION_SETTING = 101;
    /**
     * The order matters: index 0 (camera) doubles as the preference key that records an earlier
     * request, and checkpermission checks both entries.
     */
    String[] permissionsRequired = new String[]{Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * A preference file with one boolean, keyed by the camera permission name, that is set once
     * checkpermission has run with a permission missing.
     */
    private SharedPreferences permissionStatus;
    private boolean sentToSettings = false;
    String Splash_Pro = "";
    private Handler mHandler = new Handler();


    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initControls later toggles the keyboard itself and focuses the name field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_profile);
        // initControls must run first, because Clicks_Event attaches listeners to the views it
        // finds; called in the other order, the listener calls would hit null fields.
        initControls();
        Clicks_Event();
        AdbannerLoad();

    }

    /**
     * Hides the banner at once and shows it only after an ad loads, so a failed load leaves no
     * empty space.
     */
    private void AdbannerLoad() {
        Adbanner = findViewById(R.id.adView);
        Adbanner.setVisibility(View.GONE);
        Adbanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The guard makes later reloads no-ops for visibility; only the first success
                // changes the view.
                if (Adbanner.getVisibility() == View.GONE) {
                    Adbanner.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }
        });
        // A default request with no targeting options.
        AdRequest adRequest = new AdRequest.Builder().build();
        Adbanner.loadAd(adRequest);

    }

    private void initControls() {
        // Must be assigned before checkpermission, which reads this file on the next line.
        permissionStatus = getSharedPreferences("permissionStatus", MODE_PRIVATE);
        // Runs the permission check at startup, so the user may be asked before the screen is
        // used.
        checkpermission();
        lnDone = findViewById(R.id.lnDone);
        edtProfileName = findViewById(R.id.edtProfileName);
        txtCurrency = findViewById(R.id.txtCurrencyName);
        txtCurrentDate = findViewById(R.id.txtCurrentDate);
        img_profile = findViewById(R.id.img_profile);
        layout_currency = findViewById(R.id.layout_currency);
        layout_bdate = findViewById(R.id.layout_bdate);
        rl = findViewById(R.id.rl);
        calendar = Calendar.getInstance();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Forces the keyboard open so the name can be typed at once. requestFocus then puts the
        // caret in the name field.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        edtProfileName.requestFocus();

        // Reads the display size in pixels. For example, a height of 1280 falls between the two
        // limits used below and gives 200×200 images.
        display = getWindowManager().getDefaultDisplay();
        final Point size = new Point();
        display.getSize(size);
        width = size.x;
        height = size.y;

        // Defaults to today with Calendar's 0-based month shifted by one. For a new profile this
        // value is the birthdate saved unless Datepicker changes it.
        bdate = calendar.get(Calendar.DAY_OF_MONTH) + "/"
                + (calendar.get(Calendar.MONTH) + 1) + "/"
                + calendar.get(Calendar.YEAR);
        // The "from" extra marks an edit of an existing profile, so every field is filled from the
        // saved preferences.
        if (getIntent().hasExtra("from")) {
            SharedPreferences myPrefs = getSharedPreferences("UserDetail",
                    MODE_PRIVATE);

            // Replaces today's default. This branch expects the stored value to be in d/m/y form,
            // because the split and parse below assume three parts.
            bdate = myPrefs.getString("birthdate", "");
            // Shown as "symbol (name)". If nothing is saved yet, the text is " ()", which is not
            // blank after trimming.
            txtCurrency.setText(myPrefs.getString("CurrencySymboleName", "")
                    + " (" + myPrefs.getString("CurrencyName", "") + ")");

            edtProfileName.setText(myPrefs.getString("ProfileName", ""));
            // Puts the caret after the trimmed text length, which is the end of the name unless
            // the name has trailing spaces.
            edtProfileName.setSelection(edtProfileName.getText().toString()
                    .trim().length());
            // Turns the stored form into display text. For example, "D/3/Y" gives array[1]="3",
            // index 2, "Mar", shown as "D-Mar, Y".
            String[] array = bdate.trim().split("/");
            int int_date = Integer.parseInt(array[1]) - 1;
            String date_string = arr_month[int_date];
            txtCurrentDate.setText(array[0] + "-" + date_string + ", " + array[2]);
            Uri imageuri;

            // A camera photo is saved as an absolute path under the external storage root, so it
            // is wrapped as a file URI. A gallery pick is stored as a content URI string and is
            // parsed as it is.
            if (myPrefs.getString("path", "").contains("storage")) {
                imageuri = Uri.fromFile(new File(myPrefs.getString("path", "")));

            } else {
                imageuri = Uri.parse(myPrefs.getString("path", ""));
            }

            try {
                // Heights up to 854 get 100×100, heights from 1920 up get 300×300, and anything
                // between gets 200×200. All three use the same placeholder, error drawable, crop
                // and transformation.
                if(height <= 854 ){
                    Picasso.get().load(String.valueOf(imageuri))
                            .placeholder(R.drawable.user_profile_place_holder_icon)
                            .error(R.drawable.user_profile_place_holder_icon).noFade()
                            .resize(100, 100).centerCrop()
                            .transform(new RoundedTransformation(1700,  0))
                            .into(img_profile);

                }else if(height >= 1920){
                    Picasso.get().load(String.valueOf(imageuri))
                            .placeholder(R.drawable.user_profile_place_holder_icon)
                            .error(R.drawable.user_profile_place_holder_icon).noFade()
                            .resize(300, 300).centerCrop()
                            .transform(new RoundedTransformation(1700,  0))
                            .into(img_profile);

                }else{
                    Picasso.get().load(String.valueOf(imageuri))
                            .placeholder(R.drawable.user_profile_place_holder_icon)
                            .error(R.drawable.user_profile_place_holder_icon).noFade()
                            .resize(200, 200).centerCrop()
                            .transform(new RoundedTransformation(1700,  0))
                            .into(img_profile);
                }

            } catch (Exception e) {

            }
        }

    }

    private void Clicks_Event() {
        // The cursor is hidden when the currency or birthdate rows are tapped and shown again when
        // the user taps the field.
        edtProfileName.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                edtProfileName.setCursorVisible(true);
            }
        });
        img_profile.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Closes the keyboard so the camera/gallery dialog is not covered.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(edtProfileName.getWindowToken(), 0);

                // The dialog reports a string. "Camera" starts a capture, and any other value goes
                // to the gallery pick.
                new CameraDialogFragment(new DialogInterfaceClick() {

                    @Override
                    public void dialogClick(String Action) {

                        if (Action.equals("Camera")) {
                            // If the permission is missing, this only re-runs the permission flow.
                            // The user has to tap the photo again after granting it.
                            if (ActivityCompat.checkSelfPermission(ProfileActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                                checkpermission();
                            } else {
                                // Has no output URI, so the result carries only a small bitmap in
                                // the "data" extra, which onActivityResult saves.
                                Intent in = new Intent(
                                        "android.media.action.IMAGE_CAPTURE");
                                // Request code 0 selects the camera branch of onActivityResult.
                                startActivityForResult(in, 0);
                            }
                        }
                        else {
                            // The gallery path checks the storage permission, not the camera one.
                            if (ActivityCompat.checkSelfPermission(ProfileActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                checkpermission();
                            } else {
                                Intent intent = new Intent();
                                intent.setType("image/*");
                                // A document pick, unlike GET_CONTENT, can keep its read grant.
                                intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
                                // Request code 1 selects the gallery branch of onActivityResult,
                                // which needs the returned data to take a persistable grant.
                                startActivityForResult(
                                        Intent.createChooser(intent,
                                                "Choose Profile Pic"), 1);
                            }
                        }
                    }
                }).show(getFragmentManager(), "");

            }
        });
        lnDone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(edtProfileName.getWindowToken(), 0);
                // All checks and saving happen in insertDatabase, and it leaves the screen only
                // when they pass.
                insertDatabase();
            }
        });
        layout_currency.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                edtProfileName.setCursorVisible(false);
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(edtProfileName.getWindowToken(), 0);
                // Sends the saved currency name only when a symbol is saved too. Otherwise
                // "countyname" carries an empty string.
                String strCountry = "";
                SharedPreferences myPrefs = getSharedPreferences("UserDetail",
                        MODE_PRIVATE);
                if (myPrefs.getString("CurrencySymboleName", "").length() > 0) {
                    strCountry = myPrefs.getString("CurrencyName", "");
                }
                Intent intent = new Intent(getApplicationContext(),
                        CurrencyListActivity.class);
                intent.putExtra("countyname", strCountry);
                // Not started for a result. The choice comes back through preferences, which
                // onRestart reads when this screen returns to the front.
                startActivity(intent);
            }
        });
        layout_bdate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                edtProfileName.setCursorVisible(false);
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(edtProfileName.getWindowToken(), 0);
                Intent intent = new Intent(getApplicationContext(), Datepicker.class);
                // Passes the current birthdate under "Profile". The date chosen there is not read
                // back anywhere in this class except through the static bdate and txtCurrentDate
                // fields.
                intent.putExtra("Profile", bdate);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Camera result. The bitmap has to be saved first, because convertFileToBitmap sets the
        // CommonData.FileImage path used on the next line.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            convertFileToBitmap((Bitmap) data.getExtras().get("data"));
            // Loads from the saved JPEG file rather than the bitmap in memory, with the same size
            // rules as initControls.
            Uri uri = Uri.fromFile(new File(CommonData.FileImage));
            if(height <= 854 ){
                Picasso.get().load(String.valueOf(uri))
                        .placeholder(R.drawable.user_profile_place_holder_icon)
                        .error(R.drawable.user_profile_place_holder_icon).noFade()
                        .resize(100, 100).centerCrop()
                        .transform(new RoundedTransformation(1700,  0))
                        .into(img_profile);
            }else if(height >= 1920){
                Picasso.get().load(String.valueOf(uri))
                        .placeholder(R.drawable.user_profile_place_holder_icon)
                        .error(R.drawable.user_profile_place_holder_icon).noFade()
                        .resize(300, 300).centerCrop()
                        .transform(new RoundedTransformation(1700,  0))
                        .into(img_profile);
            }else{
                Picasso.get().load(String.valueOf(uri))
                        .placeholder(R.drawable.user_profile_place_holder_icon)
                        .error(R.drawable.user_profile_place_holder_icon).noFade()
                        .resize(200, 200).centerCrop()
                        .transform(new RoundedTransformation(1700,  0))
                        .into(img_profile);
            }

        } else if (requestCode == 1 && resultCode == Activity.RESULT_OK
                && null != data) {
            Uri photoUri = data.getData();
            // For a gallery pick the content URI string itself is stored as "path", and no copy of
            // the image is made; the read grant is kept so that later sessions can load it.
            getContentResolver().takePersistableUriPermission(photoUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            CommonData.FileImage = photoUri.toString();
            SharedPreferences myPrefs = getSharedPreferences(
                    "UserDetail", MODE_PRIVATE);
            SharedPreferences.Editor editor_name = myPrefs.edit();
            editor_name.putString("path", CommonData.FileImage);
            // commit writes synchronously, so the path is saved before the image starts loading.
            editor_name.commit();

            // Loads straight from the content URI; the size rules match the camera branch.
            if(height <= 854 ){
                Picasso.get().load(String.valueOf(photoUri))
                        .placeholder(R.drawable.user_profile_place_holder_icon)
                        .error(R.drawable.user_profile_place_holder_icon).noFade()
                        .resize(100, 100).centerCrop()
                        .transform(new RoundedTransformation(1700,  0))
                        .into(img_profile);
            }else if(height >= 1920){
                Picasso.get().load(String.valueOf(photoUri))
                        .placeholder(R.drawable.user_profile_place_holder_icon)
                        .error(R.drawable.user_profile_place_holder_icon).noFade()
                        .resize(300, 300).centerCrop()
                        .transform(new RoundedTransformation(1700,  0))
                        .into(img_profile);
            }else{
                Picasso.get().load(String.valueOf(photoUri))
                        .placeholder(R.drawable.user_profile_place_holder_icon)
                        .error(R.drawable.user_profile_place_holder_icon).noFade()
                        .resize(200, 200).centerCrop()
                        .transform(new RoundedTransformation(1700,  0))
                        .into(img_profile);
            }

        }
    }

    /**
     * Resolves a document URI to a file path with two queries. The text after the last ":" in the
     * first column of the first row is used as an image _ID, and the DATA column of the matching
     * media row is read; for example, "image:42" looks up _ID 42. The result is null if reading
     * that column fails. Both cursors must be non-null and have a row.
     */
    public String getImagePath(Uri uri) {
        String path = null;
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        cursor.moveToFirst();
        String document_id = cursor.getString(0);
        document_id = document_id.substring(document_id.lastIndexOf(":") + 1);
        cursor.close();
        cursor = getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
                MediaStore.Images.Media._ID + " = ? ", new String[]{document_id}, null);
        cursor.moveToFirst();
        try {
            path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
        } catch (Exception ignored) {

        }
        cursor.close();
        return path;
    }

    /**
     * Reads the DATA column of the first row through managedQuery, which ties the cursor to this
     * activity. Any exception, including a missing column, falls back to the URI's own path
     * component.
     */
    public String getRealPathFromURI(Uri contentUri) {
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            Cursor cursor = managedQuery(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } catch (Exception e) {
            return contentUri.getPath();
        }
    }

    /**
     * Saves the camera bitmap as "<current millis>.jpg" in the external storage root and records
     * its path under "path". The path is committed only once the bytes are written, so after a
     * failed write the preference keeps the earlier photo.
     */
    public void convertFileToBitmap(Bitmap newImage) {

        OutputStream out = null;
        try {
            // The file name is taken from the current time in milliseconds and kept in CommonData.
            // Two captures in the same millisecond would therefore share one file name.
            CommonData.current_time = System.currentTimeMillis();
            File dir = Environment.getExternalStorageDirectory();
            CommonData.FileImage = new File(dir, CommonData.current_time + ".jpg").getAbsolutePath();
            out = new FileOutputStream(CommonData.FileImage);
            // JPEG at quality 90, written straight to the stream opened above.
            newImage.compress(Bitmap.CompressFormat.JPEG, 90, out);
            SharedPreferences myPrefs = getSharedPreferences(
                    "UserDetail", MODE_PRIVATE);
            SharedPreferences.Editor editor_name = myPrefs.edit();
            editor_name.putString("path", CommonData.FileImage);
            editor_name.commit();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // If the FileOutputStream constructor threw, out is still null. The resulting
                // exception is absorbed by the Throwable catch, like any failure to close.
                out.close();
            } catch (Throwable ignore) {
            }
        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SharedPreferences myPrefs = getSharedPreferences("UserDetail",
                MODE_PRIVATE);
        if (myPrefs.getString("CurrencySymboleName", "").length() > 0) {

            txtCurrency.setText(myPrefs.getString("CurrencySymboleName", "")
                    + " (" + myPrefs.getString("CurrencyName", "") + ")");
        }
    }

    /**
     * Checks the name, then the currency, then the date, and the first empty one gets a
     * single-button alert with no action. Only when all three pass are data saved and the screen
     * left. The name check trims, but the name is saved untrimmed.
     */
    private void insertDatabase() {
        if (edtProfileName.getText().toString().trim().equals("")) {
            new SingleButtonAlert(new DialogInterfaceClick() {

                @Override
                public void dialogClick(String Action) {

                }
            }, getResources().getString(R.string.strProfileValidation)).show(getFragmentManager(), "");

        } else if (txtCurrency.getText().toString().trim().equals("")) {
            new SingleButtonAlert(new DialogInterfaceClick() {

                @Override
                public void dialogClick(String Action) {

                }
            }, getResources().getString(R.string.strCurrencyValidation)).show(getFragmentManager(), "");

        } else if (txtCurrentDate.getText().toString().trim().equals("")) {
            new SingleButtonAlert(new DialogInterfaceClick() {

                @Override
                public void dialogClick(String Action) {

                }
            }, getResources().getString(R.string.strBdateValidation)).show(getFragmentManager(), "");

        } else {
            SharedPreferences myPrefs = getSharedPreferences("UserDetail",
                    MODE_PRIVATE);

            // Defaults to true when the key is absent, so the category seeding runs on the first
            // successful save and then stops once "firsttime" is committed as false below.
            Boolean bfirst = myPrefs.getBoolean("firsttime", true);
            if (bfirst) {
                // Each category is inserted between its own getWritableDatabase and close calls.
                // Seven "Income" and eleven "Expense" categories are inserted in this fixed order.
                DatabaseHandler db = new DatabaseHandler(
                        getApplicationContext());
                db.getWritableDatabase();
                Category category = new Category();
                category.str_Cat_Name = "Debt";
                category.str_Cat_Type = "Income";
                category.category_icon = R.drawable.icon_112;
                db.Insert_Category(category);
                db.close();

                db.getWritableDatabase();
                Category category1 = new Category();
                category1.str_Cat_Name = "Award";
                category1.str_Cat_Type = "Income";
                category1.category_icon = R.drawable.icon_111;
                db.Insert_Category(category1);
                db.close();

                db.getWritableDatabase();
                Category category2 = new Category();
                category2.str_Cat_Name = "Give";
                category2.str_Cat_Type = "Income";
                category2.category_icon = R.drawable.icon_117;
                db.Insert_Category(category2);
                db.close();

                db.getWritableDatabase();
                Category category3 = new Category();
                category3.str_Cat_Name = "Interest Money";
                category3.str_Cat_Type = "Income";
                category3.category_icon = R.drawable.icon_118;
                db.Insert_Category(category3);
                db.close();

                db.getWritableDatabase();
                Category category5 = new Category();
                category5.str_Cat_Name = "Salary";
                category5.str_Cat_Type = "Income";
                category5.category_icon = R.drawable.icon_75;
                db.Insert_Category(category5);
                db.close();

                db.getWritableDatabase();
                Category category6 = new Category();
                category6.str_Cat_Name = "Selling";
                category6.str_Cat_Type = "Income";
                category6.category_icon = R.drawable.icon_121;
                db.Insert_Category(category6);
                db.close();

                db.getWritableDatabase();
                Category category9 = new Category();
                category9.str_Cat_Name = "Other Income";
                category9.str_Cat_Type = "Income";
                // Uses the same icon as "Other Expense".
                category9.category_icon = R.drawable.icon_23;
                db.Insert_Category(category9);
                db.close();

                /*
                 * Expenses
                 */
                db.getWritableDatabase();
                Category category11 = new Category();
                category11.str_Cat_Name = "Education";
                category11.str_Cat_Type = "Expense";
                category11.category_icon = R.drawable.icon_113;
                db.Insert_Category(category11);
                db.close();

                db.getWritableDatabase();
                Category category12 = new Category();
                category12.str_Cat_Name = "Food & Drink";
                category12.str_Cat_Type = "Expense";
                category12.category_icon = R.drawable.icon_116;
                db.Insert_Category(category12);
                db.close();

                db.getWritableDatabase();
                Category category13 = new Category();
                category13.str_Cat_Name = "Entertainment";
                category13.str_Cat_Type = "Expense";
                category13.category_icon = R.drawable.icon_49;
                db.Insert_Category(category13);
                db.close();

                db.getWritableDatabase();
                Category category14 = new Category();
                category14.str_Cat_Name = "Family";
                category14.str_Cat_Type = "Expense";
                category14.category_icon = R.drawable.icon_115;
                db.Insert_Category(category14);
                db.close();

                db.getWritableDatabase();
                Category category15 = new Category();
                category15.str_Cat_Name = "Friends & Lover";
                category15.str_Cat_Type = "Expense";
                category15.category_icon = R.drawable.icon_1;
                db.Insert_Category(category15);
                db.close();

                db.getWritableDatabase();
                Category category16 = new Category();
                category16.str_Cat_Name = "Invest";
                category16.str_Cat_Type = "Expense";
                category16.category_icon = R.drawable.icon_25;
                db.Insert_Category(category16);
                db.close();

                db.getWritableDatabase();
                Category category17 = new Category();
                category17.str_Cat_Name = "Loan";
                category17.str_Cat_Type = "Expense";
                category17.category_icon = R.drawable.icon_120;
                db.Insert_Category(category17);
                db.close();

                db.getWritableDatabase();
                Category category18 = new Category();
                category18.str_Cat_Name = "Medical";
                category18.str_Cat_Type = "Expense";
                category18.category_icon = R.drawable.icon_58;
                db.Insert_Category(category18);
                db.close();

                db.getWritableDatabase();
                Category category19 = new Category();
                category19.str_Cat_Name = "Shopping";
                category19.str_Cat_Type = "Expense";
                category19.category_icon = R.drawable.icon_3;
                db.Insert_Category(category19);
                db.close();

                db.getWritableDatabase();
                Category category20 = new Category();
                category20.str_Cat_Name = "Transport";
                category20.str_Cat_Type = "Expense";
                category20.category_icon = R.drawable.icon_12;
                db.Insert_Category(category20);
                db.close();

                db.getWritableDatabase();
                Category category21 = new Category();
                category21.str_Cat_Name = "Other Expense";
                category21.str_Cat_Type = "Expense";
                category21.category_icon = R.drawable.icon_23;
                db.Insert_Category(category21);
                db.close();
            }

            // Only the name, birthdate and first-time flag are written here. The currency keys and
            // "path" are written by other code paths.
            SharedPreferences.Editor editor = myPrefs.edit();
            editor.putString("ProfileName", edtProfileName.getText().toString());
            editor.putString("birthdate", bdate);
            // Saved in the same commit as the name, so it turns false only once a profile has been
            // saved.
            editor.putBoolean("firsttime", false);

            editor.commit();
            Intent intent_account = new Intent(getApplicationContext(),
                    MoneyTrackerActivity.class);
            // CLEAR_TASK takes effect only with NEW_TASK, and only when set before the start.
            intent_account.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // NEW_TASK with CLEAR_TASK removes this activity and anything below it, so Back does
            // not return to the profile screen. finish() also ends this instance.
            startActivity(intent_account);
            finish();
        }

    }

    /*
     * check Permission for Camera and Storage
     */
    public void checkpermission() {


        // Does nothing if both permissions are granted. Otherwise it shows a rationale dialog if
        // the system asks for one for either permission. Failing that, it sends the user to app
        // settings if a request was recorded before, and if not, it asks directly. On a fresh
        // install the rationale is false and nothing is recorded, so the direct request runs.
        if (ActivityCompat.checkSelfPermission(this, permissionsRequired[0])
                != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this,
                permissionsRequired[1]) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    permissionsRequired[0])
                    || ActivityCompat
                    .shouldShowRequestPermissionRationale(this,
                            permissionsRequired[1])
            ) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Need Multiple Permissions");
                builder.setMessage("This app needs Camera and Storage permissions.");
                builder.setPositiveButton("Grant",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // The dialog is cancelled before the request so that the system
                                // prompt is not shown on top of it.
                                dialog.cancel();
                                ActivityCompat
                                        .requestPermissions(
                                                ProfileActivity.this,
                                                permissionsRequired,
                                                PERMISSION_CALLBACK_CONSTANT);
                            }
                        });
                builder.setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {

                                dialog.cancel();
                            }
                        });
                builder.show();
            } else if (permissionStatus.getBoolean(permissionsRequired[0],
                    false)) {
                // permissions were asked for before; offer the app settings screen

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Need Multiple Permissions");
                builder.setMessage("This app needs Camera and Storage permissions.");
                builder.setPositiveButton("Grant",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.cancel();
                                // Opens this app's settings page, because the system will not show
                                // its own prompt once it stops asking for a rationale.
                                sentToSettings = true;
                                Intent intent = new Intent(
                                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package",
                                        getPackageName(), null);
                                intent.setData(uri);
                                startActivityForResult(intent,
                                        REQUEST_PERMISSION_SETTING);
                            }
                        });
                builder.setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.cancel();
                            }
                        });
                builder.show();
            } else {
                //just request the permission
                ActivityCompat
                        .requestPermissions(this, permissionsRequired,
                                PERMISSION_CALLBACK_CONSTANT);
            }

            // Recorded after every branch, even when a dialog is cancelled. Any later call where
            // no rationale is offered goes to the settings dialog instead of a direct request.
            SharedPreferences.Editor editor = permissionStatus.edit();
            editor.putBoolean(permissionsRequired[0], true);
            editor.commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

      /* -------------- Check for Notch Screen ------------------*/
        NotchScreenManager.getInstance().setDisplayInNotch(this);
        NotchScreenManager.getInstance().getNotchInfo(this, new INotchScreen.NotchScreenCallback() {
            @Override
            public void onResult(INotchScreen.NotchScreenInfo notchScreenInfo) {
                // Stored before setInsetHeader runs, because that method acts only when this
                // static flag is true.
                ProfileActivity.hasNotch = notchScreenInfo.hasNotch;
                Log.i("hasNotch", "Is this screen notch? " + notchScreenInfo.hasNotch);
                if (notchScreenInfo.hasNotch) {
                    // setInsetHeader runs once for each notch rectangle. It always sets the same
                    // layout parameters, so extra calls change nothing.
                    for (Rect rect : notchScreenInfo.notchRects) {
                        setInsetHeader();
                        Log.i("hasNotch", "notch screen " + "Rect =  " + rect.toShortString());
                    }
                }

            }

        });
    }

    public static boolean hasNotch;

    private void setInsetHeader() {
        if (hasNotch) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Turns 24 dp into pixels for the current density; for example, a density of 3 gives
            // 72 px.
            int notchSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
            lp.setMargins(0, notchSize, 0, 0);
            // Replaces rl's layout parameters entirely: wrap-content in both directions with only
            // the top margin. Any other layout rules rl had are dropped.
            rl.setLayoutParams(lp);
        }

    }

    @Override
    public void onRewardedVideoAdLoaded() {
        // Shows the ad at once when the load callback arrives, provided the ad reports itself as
        // loaded.
        if (mAd.isLoaded()) {
            mAd.show();
        }
    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoAdClosed() {
        changescreen(null);
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {


    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
        // The ad is destroyed on a failed load and on completion, but not when it is closed.
        mAd.destroy();
        changescreen(null);
    }

    @Override
    public void onRewardedVideoCompleted() {
        mAd.destroy();
        changescreen(null);
    }

    private void changescreen(View view) {

    }
}
