/*
 * Stand-in for the App Indexing API of Google Play services, which no registry serves here. It keeps
 * the actions that the app starts and ends while its client is connected; nothing is sent anywhere.
 */
package com.google.android.gms.appindexing;

import android.net.Uri;

public final class Thing {
    final String name;
    final Uri url;

    private Thing(String name, Uri url) {
        this.name = name;
        this.url = url;
    }

    public static final class Builder {
        private String name;
        private Uri url;

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setUrl(Uri url) {
            this.url = url;
            return this;
        }

        public Thing build() {
            return new Thing(name, url);
        }
    }
}
