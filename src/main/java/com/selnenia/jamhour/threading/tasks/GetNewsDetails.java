/*
 * Loads the full details of one news item on a background task. executeAsync reads the item id
 * from params[0] and passes it with the stored token to the proxy. The resulting NewsDetails
 * object goes into a Response with status 1. A thrown ConnectivityException or DataException is
 * turned into status 4, 8 or 16 instead of propagating.
 */
package com.selnenia.jamhour.threading.tasks;

import android.content.Context;

import com.selnenia.jamhour.Config;
import com.selnenia.jamhour.data.entities.NewsDetails;
import com.selnenia.jamhour.data.exceptions.MessageException;
import com.selnenia.jamhour.data.server.ServerProxy;
import com.selnenia.jamhour.threading.BaseTask;
import com.selnenia.jamhour.threading.Response;
import com.obtalia.reloaded.networking.exceptions.ConnectivityException;
import com.obtalia.reloaded.networking.exceptions.DataException;

public class GetNewsDetails extends BaseTask<Response<NewsDetails>> {
    public GetNewsDetails(Context context) {
        super(context, new BaseTaskCommander<Response<NewsDetails>>() {
            @Override
            public Response<NewsDetails> executeAsync(Context context, Object... params) {

                // The single required param is the news id as a String. Missing or non-String
                // input throws before the proxy is created.
                String NewsID = (String) params[0];

                ServerProxy proxy = new ServerProxy(context);
                Response<NewsDetails> actionResult = new Response<>();
                try {
                    NewsDetails newsDetails = proxy.getNewsDetails(Config.getPref(context, "token"),NewsID);
                    // Success status is set only after the proxy returns, so a caught failure
                    // never leaves status 1 behind.
                    actionResult.setStatus(1);
                    actionResult.setData(newsDetails);
                } catch (ConnectivityException e) {
                    e.printStackTrace();
                    actionResult.setStatus(4);
                    actionResult.setExtra(e);
                } catch (DataException e) {
                    e.printStackTrace();
                    actionResult.setStatus(8);
                    actionResult.setExtra(e);
                    // Only a MessageException cause raises the status to 16. Other causes, or
                    // none, stay at 8 with the DataException as extra.
                    if (e.getCause() != null && e.getCause() instanceof MessageException) {
                        actionResult.setStatus(16);
                        actionResult.setExtra(e.getCause());
                    }
                }
                return actionResult;
            }
        });
    }
}
