/*
 * Application subclass that opens the "allstorepreferences" private SharedPreferences when the
 * process starts and exposes it, with one editor, through static fields. Other static fields hold
 * values shared across screens.
 */
package com.elvevo.estimatetracker.estimatetrackers;

import android.app.Application;
import android.content.SharedPreferences;

import com.elvevo.estimatetracker.custom.Category;

public class CommonData extends Application {

    public static SharedPreferences preferences;
    public static SharedPreferences.Editor editor;

    public DataRefresh_Observe data_refresh;
    public Boolean is_token_exists = false;

    public static long current_time;
    public static String FileImage;

    public static Category categoryObject = new Category();
   public static String amount ="";

    @Override
    public void onCreate() {
        super.onCreate();
        // The static `preferences` and `editor` stay null until this onCreate has run.
        preferences = getSharedPreferences("allstorepreferences", MODE_PRIVATE);
        editor = preferences.edit();
    }
}
