package com.elvevo.estimatetracker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Drives the app as Android would inside Robolectric: providers first, then activities from the
 * intents that the app itself starts.
 */
public final class App {
    private App() {
    }

    public static Application context() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Gives the device its id and storage, as every device has, and creates the manifest's content
     * providers, as Android does before the first activity.
     */
    @SuppressWarnings("unchecked")
    public static void boot() throws Exception {
        Application app = context();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        // One storage for the whole run, as a device has; FileProvider caches its roots per process.
        Path storage = Paths.get("target", "sdcard").toAbsolutePath();
        Files.createDirectories(storage);
        ShadowEnvironment.setExternalStorageDirectory(storage);
        ProviderInfo[] providers = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        for (ProviderInfo provider : providers) {
            Robolectric.buildContentProvider((Class<ContentProvider>) Class.forName(provider.name)).create(provider);
        }
    }

    /** A profile as its first save leaves it, so that the app opens on its main screen. */
    public static void storeProfile() {
        context().getSharedPreferences("UserDetail", Context.MODE_PRIVATE).edit()
                .putBoolean("firsttime", false).putString("ProfileName", "Asha")
                .putString("CurrencySymboleName", "€").putString("CurrencyName", "Euro").commit();
    }

    /** Lets the main looper's clock run, e.g. for posted work and Picasso's deliveries. */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Lets the clock run while the window draws its frames, as Android does; sliding panes settle
     * only while they are drawn.
     */
    public static void frames(Activity activity, long millis) {
        View window = activity.getWindow().getDecorView();
        Bitmap frame = Bitmap.createBitmap(Math.max(1, window.getWidth()), Math.max(1, window.getHeight()), Bitmap.Config.ARGB_8888);
        for (long t = 0; t < millis; t += 16) {
            idle(16);
            window.draw(new Canvas(frame));
        }
    }

    /** Presses the view with a finger, holds it past the long-press time and lifts it. */
    public static void longPress(View view) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        idle(ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout() + 100);
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        idle(300);
    }

    /** Waits for background work (AsyncTask) that ends on the main looper. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle(10);
        }
        if (!done.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    public static <T extends Activity> ActivityController<T> open(Class<T> activity, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(activity, intent).setup();
        idle(300);
        return controller;
    }

    public static <T extends Activity> T start(Class<T> activity, Intent intent) {
        return open(activity, intent).get();
    }

    /** The next activity that the app asked for, or null. */
    public static Intent nextStarted() {
        return shadowOf(context()).getNextStartedActivity();
    }

    /** Starts the activity of the app's next started intent, as Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> openNext() throws ClassNotFoundException {
        Intent intent = nextStarted();
        if (intent == null) {
            throw new AssertionError("no activity was started");
        }
        return open((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    /** As openNext, with the caller stopped while the new screen is in front. */
    public static <T extends Activity> ActivityController<T> openNext(ActivityController<?> caller) throws ClassNotFoundException {
        caller.pause().stop();
        return openNext();
    }

    /** The screen has finished itself; Android destroys it and restarts the caller. */
    public static void back(ActivityController<?> screen, ActivityController<?> caller) {
        if (!screen.get().isFinishing()) {
            throw new AssertionError(screen.get() + " did not finish");
        }
        screen.pause().stop().destroy();
        caller.restart().resume();
        idle(300);
    }

    /** Starts the manifest's launcher and lets its two seconds pass; returns the screen it opens. */
    @SuppressWarnings("unchecked")
    public static Activity launch() throws Exception {
        Intent main = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        open((Class<Activity>) Class.forName(main.getComponent().getClassName()), main);
        Thread.sleep(2200);
        return openNext().get();
    }

    /** Texts (or, where empty, hints) of the visible text views, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                texts.add(shown.toString());
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
