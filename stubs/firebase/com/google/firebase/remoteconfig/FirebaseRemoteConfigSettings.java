/*
 * Stand-in for Firebase Remote Config's settings (see FirebaseRemoteConfig.java): the app only
 * builds the default settings.
 */
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {

    public static class Builder {
        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
