/*
 * Stand-in for Google Play services' com.google.android.gms.appindexing.AppIndexApi (App Indexing;
 * served only by Google's own repository, not used here): marks the start and end of an indexed
 * action. Only the members the app calls.
 */
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.GoogleApiClient;

public interface AppIndexApi {

    void start(GoogleApiClient client, Action action);

    void end(GoogleApiClient client, Action action);
}
