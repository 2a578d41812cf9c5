// Stand-in for Google Play services' com.google.android.gms.common.ConnectionResult (the result
// codes of the availability check). Only the member the app calls.
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
}
