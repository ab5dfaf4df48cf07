/*
 * Stand-in for the ad service's entry point (not served from a registry): nothing to set up, since
 * no ad is ever served.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds {
    public static void initialize(Context context, String applicationId) {
        Log.i("MobileAds", "ad service stand-in: no ads are served");
    }
}
