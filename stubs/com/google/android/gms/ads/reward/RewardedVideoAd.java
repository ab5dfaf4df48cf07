/*
 * Stand-in for the ad service's rewarded video (not served from a registry): never loaded.
 */
package com.google.android.gms.ads.reward;

public interface RewardedVideoAd {
    boolean isLoaded();

    void show();

    void destroy();
}
