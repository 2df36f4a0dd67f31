/*
 * Stand-in for Google Play services' com.google.android.gms.common.api.Api (play-services is served
 * only by Google's own repository, not used here): the token of an API a GoogleApiClient is built
 * with.
 */
package com.google.android.gms.common.api;

public final class Api {

    public Api(String name) {
    }
}
