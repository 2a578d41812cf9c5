/*
 * Callback reporting an HttpController call's outcome as a raw string or an exception.
 */
package com.selnenia.b_app_repositories.network;

public interface OnServerRawResponse {
    void onSuccess(HttpController execution, String result);

    void onFailed(HttpController execution, Exception e);
}
