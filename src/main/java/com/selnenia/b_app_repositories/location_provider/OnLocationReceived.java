/*
 * Callback for location results: a fix with accuracy and address, provider enabled and disabled
 * events, and a rejected permission.
 */
package com.selnenia.b_app_repositories.location_provider;

public interface OnLocationReceived {

    void onLocationChange(double latitude, double longitude, float accuracy, String address);

    void onProviderEnabled(String provider);

    void onProviderDisabled(String provider);

    void permissionRejected();

}
