/*
 * Stand-in for the remote config service (not served from a registry): the settings and the
 * defaults' resource are kept; nothing is fetched.
 */
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();
    private FirebaseRemoteConfigSettings configSettings;
    private int defaultsResource;

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    public void setConfigSettings(FirebaseRemoteConfigSettings configSettings) {
        this.configSettings = configSettings;
    }

    public void setDefaults(int resourceId) {
        defaultsResource = resourceId;
    }
}
