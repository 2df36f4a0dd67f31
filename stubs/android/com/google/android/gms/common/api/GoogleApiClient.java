/*
 * Stand-in for Google Play services' com.google.android.gms.common.api.GoogleApiClient (served only
 * by Google's own repository, not used here). Only the members the app calls. No Play services are
 * reached: connect and disconnect only keep the connected state.
 */
package com.google.android.gms.common.api;

import android.content.Context;

public class GoogleApiClient {

    private boolean connected;

    private GoogleApiClient() {
    }

    public void connect() {
        connected = true;
    }

    public void disconnect() {
        connected = false;
    }

    public static final class Builder {

        public Builder(Context context) {
        }

        public Builder addApi(Api api) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient();
        }
    }
}
