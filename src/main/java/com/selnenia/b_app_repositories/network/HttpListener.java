/*
 * Two hooks returning strings: one takes a URL, the other a response with its URL.
 */
package com.selnenia.b_app_repositories.network;

public interface HttpListener {

    String onPreExecuting(String url);

    String onPostExecuting(String response, String url);
}
