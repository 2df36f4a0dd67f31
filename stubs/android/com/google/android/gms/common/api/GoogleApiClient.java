/*
 * Stand-in for Google Play services' com.google.android.gms.common.api.GoogleApiClient (served only
 * by Google's own repository, not used here). Only the members the app calls. No Play services are
 * reached: connect and disconnect do nothing.
 */
package com.google.android.gms.common.api;

import android.content.Context;

public class GoogleApiClient {

    private GoogleApiClient() {
    }

    public void connect() {
    }

    public void disconnect() {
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
