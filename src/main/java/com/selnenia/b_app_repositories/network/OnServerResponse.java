/*
 * Same outcome callback as the raw variant, but with a result typed T.
 */
package com.selnenia.b_app_repositories.network;

public interface OnServerResponse<T> {
    void onSuccess(HttpController execution,T result);

    void onFailed(HttpController execution, Exception e);
}
