/*
 * Fetches one page of promotions in a background task, sending the stored token and the caller's
 * paging, sort and search Strings to searchPromotions. The returned ArrayList becomes the Response
 * data under status 1. A ConnectivityException gives status 4. A DataException gives 8, or 16 with
 * its MessageException cause as the extra.
 */
package com.selnenia.jamhour.threading.tasks;

import android.content.Context;

import com.selnenia.jamhour.Config;
import com.selnenia.jamhour.data.entities.Promotion;
import com.selnenia.jamhour.data.exceptions.MessageException;
import com.selnenia.jamhour.data.server.ServerProxy;
import com.selnenia.jamhour.threading.BaseTask;
import com.selnenia.jamhour.threading.Response;
import com.obtalia.reloaded.networking.exceptions.ConnectivityException;
import com.obtalia.reloaded.networking.exceptions.DataException;

import java.util.ArrayList;

/**
 * Searches one page of promotions, sorted, by a search text.
 */
public class SearchPromotions extends BaseTask<Response<ArrayList<Promotion>>> {

    public SearchPromotions(Context context) {
        super(context, new BaseTaskCommander<Response<ArrayList<Promotion>>>() {
            @Override
            public Response<ArrayList<Promotion>> executeAsync(Context context, Object... params) {
                // Indices 0 to 3 hold page, rows, sort and search text as Strings.
                // They are passed to the proxy in that order, after the token.
                String page = (String) params[0];
                // page and rows stay Strings throughout. No parsing or range check happens here,
                // so values such as "0" or "-1" reach the proxy unchanged.
                String rows = (String) params[1];
                String sort = (String) params[2];
                String search = (String) params[3];

                ServerProxy proxy = new ServerProxy(context);

                Response<ArrayList<Promotion>> response = new Response<>();

                try {
                    ArrayList<Promotion> result = proxy.searchPromotions(Config.getPref(context, "token"), page, rows, sort, search);
                    response.setStatus(1);
                    response.setData(result);
                } catch (ConnectivityException e) {
                    e.printStackTrace();
                    response.setStatus(4);
                    response.setExtra(e);
                } catch (DataException e) {
                    // Every DataException is printed, even one that ends as status 16, because the
                    // print comes before the cause check.
                    e.printStackTrace();
                    response.setStatus(8);
                    response.setExtra(e);

                    if(e.getCause() != null) {
                        if (e.getCause() instanceof MessageException) {
                            response.setStatus(16);
                            response.setExtra(e.getCause());
                        }
                    }
                }

                return response;
            }
        });
    }
}
