/*
 * Stand-in for Google Play services' API client (GoogleApiClient, which the app calls by its
 * shipped name com.google.android.gms.common.api.c). No registry here serves Play services, so
 * this client reaches no service; it holds only the members that MainActivity calls.
 */
package com.google.android.gms.common.api;

import android.content.Context;

public class c {

    // connect: there is no service to reach
    public void c() {
    }

    // disconnect
    public void d() {
    }

    // the client's builder
    public static class a {

        public a(Context context) {
        }

        // adds an API to the client
        public a a(Object api) {
            return this;
        }

        // builds the client
        public c b() {
            return new c();
        }
    }
}
