/*
 * Stand-in for Google Play services' com.google.android.gms.appindexing.Thing (App Indexing; served
 * only by Google's own repository, not used here): the indexed object, with only the builder
 * members the app calls; it keeps nothing.
 */
package com.google.android.gms.appindexing;

import android.net.Uri;

public class Thing {

    private Thing() {
    }

    public static final class Builder {

        public Builder setName(String name) {
            return this;
        }

        public Builder setUrl(Uri url) {
            return this;
        }

        public Thing build() {
            return new Thing();
        }
    }
}
