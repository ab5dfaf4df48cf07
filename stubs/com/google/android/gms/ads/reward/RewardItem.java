/*
 * Stand-in for the ad service's reward (not served from a registry).
 */
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
