/*
 * Covers the profile screen: the name check, the currency chosen in the currency list, the birth
 * date chosen in the Datepicker screen and its refusal when too recent or ahead, photos from the
 * camera or the gallery, and editing a stored profile. Before each test the app is booted, camera
 * and storage permissions are granted, and ProfileActivity is opened fresh. Results are checked in
 * the "UserDetail" preferences, in the database's categories, and in the intent the screen started
 * next. alertMessage and pickDate are also used by ScreensTest, which relies on them to read a
 * refusal and to set search dates.
 */
package com.elvevo.estimatetracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvevo.estimatetracker.custom.CurrencyDetail;
import com.elvevo.estimatetracker.estimatetrackers.DatabaseHandler;
import com.elvevo.estimatetracker.estimatetrackers.Datepicker;
import com.elvevo.estimatetracker.estimatetrackers.MoneyTrackerActivity;
import com.elvevo.estimatetracker.estimatetrackers.ProfileActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    /**
     * Controller of the profile screen under test; most tests use the one opened before each test,
     * and the side-menu test replaces it.
     */
    private ActivityController<ProfileActivity> profile;

    @Before
    public void openProfile() throws Exception {
        App.boot();
        // Permissions are granted before the screen opens, and the photo tests expect the camera
        // or gallery request to be started straight after the choice.
        shadowOf(App.context()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        profile = App.open(ProfileActivity.class, new Intent());
    }

    static SharedPreferences userDetail() {
        // Preferences file that the profile screen writes; the tests read its keys firsttime,
        // ProfileName, birthdate and path.
        return App.context().getSharedPreferences("UserDetail", Context.MODE_PRIVATE);
    }

    static String alertMessage() {
        // Message of the most recent dialog; the cast throws ClassCastException if that dialog is
        // not an AlertDialog.
        return shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
    }

    private void click(int id) {
        profile.get().findViewById(id).performClick();
        // Idling after the click lets the screen's posted work, such as a dialog or a started
        // screen, take place before the test checks.
        App.idle(300);
    }

    /** Picks a date in the Datepicker screen that the click opened; returns that screen. */
    static Activity pickDate(ActivityController<?> caller, int year, int month, int day) throws Exception {
        // App.openNext gives the Datepicker screen that the caller started, as a controller of its
        // own.
        ActivityController<Activity> picker = App.openNext(caller);
        // Datepicker shows its DatePickerDialog on opening, so it is the latest dialog.
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.idle(300);
        // An accepted date finishes the picker, and App.back returns to the caller; a refused date
        // leaves the picker open, which aBirthDateUnderTenYearsAgoIsRefused relies on.
        if (picker.get().isFinishing()) {
            App.back(picker, caller);
        }
        return picker.get();
    }

    @Test
    public void anEmptyNameIsAskedForAndNothingIsSaved() {
        // Done is pressed with the name field still empty.
        click(R.id.lnDone);

        assertEquals(App.context().getString(R.string.strProfileValidation), alertMessage());
        // The default is true, so this passes only if firsttime was never written as false, that
        // is, if nothing was saved.
        assertTrue(userDetail().getBoolean("firsttime", true));
        // No next screen was started.
        assertNull(App.nextStarted());
    }

    @Test
    public void aFilledProfileSavesSeedsTheCategoriesAndOpensTheMainScreen() throws Exception {
        ((EditText) profile.get().findViewById(R.id.edtProfileName)).setText("Asha");
        click(R.id.layout_currency);
        ActivityController<Activity> currencies = App.openNext(profile);
        ListView list = (ListView) currencies.get().findViewById(R.id.lstCurrency);
        // Walks the adapter until the entry named Euro; the loop has no upper bound, so the list
        // must contain it.
        int euro = 0;
        while (!((CurrencyDetail) list.getAdapter().getItem(euro)).name.equals("Euro")) {
            euro++;
        }
        // performItemClick takes the row view, so the adapter builds one for that position.
        list.performItemClick(list.getAdapter().getView(euro, null, list), euro, euro);
        App.back(currencies, profile);
        click(R.id.layout_bdate);
        // Calendar.MAY is month index 4.
        pickDate(profile, 1990, Calendar.MAY, 12);
        click(R.id.lnDone);

        assertEquals("€ (Euro)", ((TextView) profile.get().findViewById(R.id.txtCurrencyName)).getText().toString());
        // The screen shows the date as day-short month, year, while 296 checks that it is stored
        // as dd/MM/yyyy.
        assertEquals("12-May, 1990", ((TextView) profile.get().findViewById(R.id.txtCurrentDate)).getText().toString());
        assertEquals(MoneyTrackerActivity.class.getName(), App.nextStarted().getComponent().getClassName());
        assertFalse(userDetail().getBoolean("firsttime", true));
        assertEquals("Asha", userDetail().getString("ProfileName", ""));
        assertEquals("12/05/1990", userDetail().getString("birthdate", ""));
        DatabaseHandler db = new DatabaseHandler(App.context());
        // Saving the first profile seeds the default categories: 7 of type Income and 11 of type
        // Expense.
        assertEquals(7, db.Get_Categories("Income").size());
        assertEquals(11, db.Get_Categories("Expense").size());
    }

    @Test
    public void aBirthDateUnderTenYearsAgoIsRefused() throws Exception {
        click(R.id.layout_bdate);
        // 1 January of the year five years back is at most six years ago, under the ten-year limit
        // that the test name gives.
        Calendar fiveYearsAgo = Calendar.getInstance();
        fiveYearsAgo.add(Calendar.YEAR, -5);
        Activity picker = pickDate(profile, fiveYearsAgo.get(Calendar.YEAR), Calendar.JANUARY, 1);

        assertEquals(App.context().getString(R.string.strBirthDateValidation), alertMessage());
        // The picker stays open, so the user can choose another date.
        assertFalse(picker.isFinishing());
        // The profile screen still shows no date.
        assertEquals("", ((TextView) profile.get().findViewById(R.id.txtCurrentDate)).getText().toString());
    }

    /** The date that the showing date picker opened on, as "year month day" with a 0-based month. */
    static String pickerDate() {
        // Reads the dialog's own DatePicker, whose month counts from 0.
        DatePicker shown = ((DatePickerDialog) ShadowDialog.getLatestDialog()).getDatePicker();
        return shown.getYear() + " " + shown.getMonth() + " " + shown.getDayOfMonth();
    }

    /** Picks 1 January of next year in the showing date picker. */
    static void pickNextYear() {
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(Calendar.getInstance().get(Calendar.YEAR) + 1, Calendar.JANUARY, 1);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.idle(300);
    }

    @Test
    public void aBirthDateAheadIsRefusedFromThePickerOpenedOnTheStoredDate() throws Exception {
        // The picker is opened directly, with a stored date passed in the "Profile" extra as
        // dd/MM/yyyy.
        ActivityController<Datepicker> picker = App.open(Datepicker.class, new Intent().putExtra("Profile", "12/05/1990"));
        // 12/05/1990 opens the dialog on 1990, month index 4, day 12.
        assertEquals("1990 4 12", pickerDate());

        // 1 January of next year lies in the future, so it is refused.
        pickNextYear();
        assertEquals(App.context().getString(R.string.strBirthDateValidation), alertMessage());
        assertFalse(picker.get().isFinishing());

        // Turning the device recreates the screen, and the alert with it.
        picker.recreate();
        // After recreate the alert is shown again, with the same message.
        App.idle(300);
        assertEquals(App.context().getString(R.string.strBirthDateValidation), alertMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Pressing the alert's negative button finishes the picker.
        App.idle(300);
        assertTrue(picker.get().isFinishing());
    }

    /** Taps the photo and chooses an entry of CameraDialogFragment; returns the request it sent. */
    private Intent choosePhoto(int entry) {
        click(R.id.img_profile);
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(entry);
        // The choice is sent with startActivityForResult; Robolectric records it, so the test can
        // read the intent and reply with receiveResult.
        return shadowOf(profile.get()).getNextStartedActivityForResult().intent;
    }

    @Test
    public void aCameraPhotoIsSavedStoredAndShown() throws Exception {
        Intent camera = choosePhoto(0);
        // This action string is that of MediaStore.ACTION_IMAGE_CAPTURE.
        assertEquals("android.media.action.IMAGE_CAPTURE", camera.getAction());
        // A 40 by 40 bitmap comes back as the "data" extra, where the capture intent puts its
        // small image.
        Bitmap taken = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        shadowOf(profile.get()).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", taken));

        // The photo is written to a file whose path is stored under "path"; the file must end in
        // .jpg and must not be empty.
        File photo = new File(userDetail().getString("path", ""));
        assertTrue(photo.getName().endsWith(".jpg"));
        assertTrue(photo.length() > 0);
        ImageView shown = (ImageView) profile.get().findViewById(R.id.img_profile);
        // Picasso delivers the saved file, resized and transformed, in place of the placeholder.
        App.waitFor(() -> shown.getDrawable() instanceof BitmapDrawable && shown.getDrawable().getIntrinsicWidth() == 100);

        // A photo that cannot be written leaves the stored one in place.
        ShadowEnvironment.setExternalStorageDirectory(photo.toPath().resolve("not-a-folder"));
        // The second photo comes after storage was pointed below a file, so it cannot be written
        // there.
        camera = choosePhoto(0);
        shadowOf(profile.get()).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", taken));
        // The stored path still names the first photo.
        assertEquals(photo.getPath(), userDetail().getString("path", ""));
    }

    @Test
    public void aGalleryPhotoIsStoredByItsUri() {
        Intent gallery = choosePhoto(1);
        // The gallery request is wrapped in a chooser.
        assertEquals(Intent.ACTION_CHOOSER, gallery.getAction());
        // A media-store content URI, returned as the result's data.
        Uri picked = Uri.parse("content://media/external/images/media/42");
        shadowOf(profile.get()).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
        App.idle(500);

        // A gallery photo is stored by its URI string rather than copied to a file.
        assertEquals(picked.toString(), userDetail().getString("path", ""));
        // The read grant is kept, so that the photo still loads in a later session.
        assertEquals(picked, App.context().getContentResolver().getPersistedUriPermissions().get(0).getUri());
    }

    @Test
    public void fromTheSideMenuTheStoredProfileIsShownAndSaved() {
        // App.storeProfile gives the name and the Euro currency checked below; the birthdate is
        // added here.
        App.storeProfile();
        userDetail().edit().putString("birthdate", "12/05/1990").commit();
        // The "from" extra opens the screen as the side menu does; only the key is set, with an
        // empty value.
        profile = App.open(ProfileActivity.class, new Intent().putExtra("from", ""));
        EditText name = (EditText) profile.get().findViewById(R.id.edtProfileName);
        assertEquals("Asha", name.getText().toString());
        assertEquals("€ (Euro)", ((TextView) profile.get().findViewById(R.id.txtCurrencyName)).getText().toString());
        assertEquals("12-May, 1990", ((TextView) profile.get().findViewById(R.id.txtCurrentDate)).getText().toString());

        name.setText("Asha K");
        // Done saves the new name and keeps the stored birthdate.
        click(R.id.lnDone);
        assertEquals("Asha K", userDetail().getString("ProfileName", ""));
        assertEquals("12/05/1990", userDetail().getString("birthdate", ""));
        // Unlike the first save, this save seeds no categories.
        assertTrue(new DatabaseHandler(App.context()).Get_Categories("Income").isEmpty());
    }
}
