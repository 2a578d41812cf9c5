/*
 * Sends a POST request on a background task and hands the reply to a JSON handler. post wraps the
 * request in an anonymous HttpAsync, whose doInBackground builds the body with MultipartUtility
 * and joins the reply lines into one string. onPostExecute then calls onSuccess or onFailed
 * depending on whether an exception was stored, and post maps these onto the handler's callbacks.
 */
package com.lib.apps2you.push_notification.api.http_handler;

import android.content.Context;
import android.os.AsyncTask;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AsyncHttpClient {


    public void post(Context context, String url, RequestParams data, RequestParams headers, Boolean EnableFormUrlEncode, final JsonHttpResponseHandler jsonHttpResponseHandler) {
        // Missing headers become an empty set so headers.getData() below has an object to read.
        if (headers == null)
            headers = new RequestParams();

        new HttpAsync(url, data.getData(), headers.getData(), EnableFormUrlEncode) {

            @Override
            protected void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // A reply that parses as JSON is reported with status 1.
                    jsonHttpResponseHandler.onSuccess(1, null, jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that is not valid JSON still goes to onSuccess, with status 0 and a
                    // null object, so callers must check the status.
                    jsonHttpResponseHandler.onSuccess(0, null, null);
                }
            }

            @Override
            protected void onFailed(Exception e) {
                // Any exception thrown while building, sending or reading the request arrives here
                // with status 0.
                jsonHttpResponseHandler.onFailure(0, null, null, e);
            }
        }.execute();
    }


    public abstract class HttpAsync extends AsyncTask<Void, Void, Void> {
        String url;
        HashMap<String, String> data;
        HashMap<String, String> Header;
        StringBuilder responseBuilder;
        Boolean EnableFormURL;
        String charset = "UTF-8";
        Exception ex = null;

        public HttpAsync(String url, HashMap<String, String> data, HashMap<String, String> Header, Boolean EnableFormURL) {
            this.url = url;
            this.data = data;
            this.Header = Header;
            this.EnableFormURL = EnableFormURL;

        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // ex is written only in doInBackground's catch, so a null value means responseBuilder
            // holds the full joined reply.
            if (ex != null) {
                onFailed(ex);
            } else {
                onSuccess(responseBuilder.toString());

            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                responseBuilder = new StringBuilder();
                MultipartUtility multipart = new MultipartUtility(url, charset, Header, EnableFormURL);

                multipart.addHeaderField("User-Agent", "CodeJava");
                multipart.addHeaderField("Test-Header", "Header-Value");
                // With form URL encoding the whole map is passed at once; otherwise each entry is
                // added as its own form field.
                if (EnableFormURL)
                    multipart.addFormURLEncode(data);
                else {
                    for (Map.Entry<String, String> dataEntry : data.entrySet()) {
                        String key = dataEntry.getKey();
                        String value = dataEntry.getValue();
                        multipart.addFormField(key, value);
                    }

                }

                List<String> response = multipart.finish();

                System.out.println("SERVER REPLIED:");

                for (String line : response) {
                    // Lines are appended without separators, so a multi-line reply becomes one
                    // unbroken string.
                    responseBuilder.append(line);
                    System.out.println(line);
                }

            } catch (Exception e) {
                e.printStackTrace();
                ex = e;
            }
            return null;
        }

        protected abstract void onSuccess(String s);

        protected abstract void onFailed(Exception e);

    }

}
