/*
 * Stand-in for Google Play services' com.google.android.gms.appindexing.AppIndex (App Indexing;
 * served only by Google's own repository, not used here). Only the members the app calls: the API
 * token and the AppIndexApi, whose start and end index nothing.
 */
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

public final class AppIndex {

    public static final Api API = new Api("AppIndex.API");

    public static final AppIndexApi AppIndexApi = new AppIndexApi() {
        @Override
        public void start(GoogleApiClient client, Action action) {
        }

        @Override
        public void end(GoogleApiClient client, Action action) {
        }
    };

    private AppIndex() {
    }
}
