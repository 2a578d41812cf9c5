/*
 * Declares a source that reports location asynchronously through an OnLocationReceived callback.
 */
package com.selnenia.b_app_repositories.location_provider;

public interface LocationProvider {
    void requestLocation(OnLocationReceived onLocationReceived);

}
