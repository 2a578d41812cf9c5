package com.selnenia.b_app_repositories.network;

/**
 * The request an OnServerResponse / OnServerRawResponse answer belongs to.
 */
public interface HttpController {
}
