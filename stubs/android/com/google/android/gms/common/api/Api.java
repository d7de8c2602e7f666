/*
 * Stand-in for the App Indexing API of Google Play services, which no registry serves here. It keeps
 * the actions that the app starts and ends while its client is connected; nothing is sent anywhere.
 */
package com.google.android.gms.common.api;

public final class Api {
    private final String name;

    public Api(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
