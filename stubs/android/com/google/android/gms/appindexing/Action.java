/*
 * Stand-in for Google Play services' com.google.android.gms.appindexing.Action (App Indexing; served
 * only by Google's own repository, not used here): the indexed user action, with only the builder
 * members the app calls; it keeps nothing.
 */
package com.google.android.gms.appindexing;

public class Action {

    private Action() {
    }

    public static final class Builder {

        public Builder(String type) {
        }

        public Builder setObject(Thing object) {
            return this;
        }

        public Builder setActionStatus(String actionStatus) {
            return this;
        }

        public Action build() {
            return new Action();
        }
    }
}
