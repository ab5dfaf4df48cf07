package com.elvevo.estimatetracker;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as Android does and prints the screen it lands on. Not part of the test run; the
 * README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {
    @Test
    public void launch() throws Exception {
        App.boot();
        Activity screen = App.launch();
        App.idle(1000);
        System.out.println("Screen: " + screen.getClass().getName());
        for (String text : App.texts(screen.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
    }
}
