/*
 * Stand-in for the App Indexing API of Google Play services, which no registry serves here. It keeps
 * the actions that the app starts and ends while its client is connected; nothing is sent anywhere.
 */
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.List;

public final class AppIndex {
    public static final Api API = new Api("AppIndex.API");
    public static final AppIndexApi AppIndexApi = new AppIndexApi();

    private AppIndex() {
    }

    /** Keeps the actions started on a connected client until they are ended. */
    public static final class AppIndexApi {
        private final List<String> started = new ArrayList<>();

        public synchronized void start(GoogleApiClient client, Action action) {
            if (client.isConnected() && client.hasApi(API)) {
                started.add(action.getName());
            }
        }

        public synchronized void end(GoogleApiClient client, Action action) {
            if (client.isConnected()) {
                started.remove(action.getName());
            }
        }

        public synchronized List<String> getStarted() {
            return new ArrayList<>(started);
        }
    }
}
