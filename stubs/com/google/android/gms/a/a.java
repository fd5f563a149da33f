/*
 * Stand-in for Google Play services' app indexing Action (called by its shipped name
 * com.google.android.gms.a.a). No registry here serves Play services; the action is reported
 * nowhere. Only the member that MainActivity calls.
 */
package com.google.android.gms.a;

import android.net.Uri;

public class a {

    // creates the action of a page view
    public static a a(String type, String name, Uri webUrl, Uri appUri) {
        return new a();
    }
}
