/*
 * Stand-in for Google Play services' app indexing API (AppIndex, called by its shipped name
 * com.google.android.gms.a.b). No registry here serves Play services; page views are reported
 * nowhere. Only the members that MainActivity calls.
 */
package com.google.android.gms.a;

import com.google.android.gms.common.api.c;

public class b {

    // the app indexing API, handed to the client's builder
    public static final Object a = new Object();

    // the app index
    public static final b c = new b();

    // start of a page view
    public void a(c client, a action) {
    }

    // end of a page view
    public void b(c client, a action) {
    }
}
