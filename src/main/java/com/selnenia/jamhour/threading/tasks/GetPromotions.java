/*
 * Retrieves a page of promotions on a background BaseTask and reports the outcome through a
 * Response. executeAsync reads three String arguments, adds the stored token and calls
 * ServerProxy.getPromotions. It records status 1 with the list, 4 or 8 with the caught exception,
 * or 16 with the MessageException behind a DataException.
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
 * Fetches one page of promotions. The page, rows and sort come in as the first
 * three task arguments, in that order.
 */
public class GetPromotions extends BaseTask<Response<ArrayList<Promotion>>> {


    public GetPromotions(Context context) {
        super(context, new BaseTaskCommander<Response<ArrayList<Promotion>>>() {

            @Override
            public Response<ArrayList<Promotion>> executeAsync(Context context, Object... args) {
                // All three arguments must be present and be Strings. A page such as 2 has to be
                // passed as "2", since an Integer fails the cast with a ClassCastException outside
                // the try block.
                final String page = (String) args[0];
                final String rows = (String) args[1];
                final String sort = (String) args[2];

                final ServerProxy proxy = new ServerProxy(context);
                final Response<ArrayList<Promotion>> promotionsResponse = new Response<>();
                try {
                    // The values go to getPromotions in the same order they were read from args.
                    ArrayList<Promotion> promotions = proxy.getPromotions(Config.getPref(context, "token"), page, rows, sort);
                    promotionsResponse.setStatus(1);
                    promotionsResponse.setData(promotions);
                } catch (ConnectivityException e) {
                    e.printStackTrace();
                    promotionsResponse.setStatus(4);
                    promotionsResponse.setExtra(e);
                } catch (DataException e) {
                    e.printStackTrace();

                    promotionsResponse.setStatus(8);
                    promotionsResponse.setExtra(e);
                    // A DataException with no cause, or with a cause of another type, keeps status
                    // 8 and the DataException itself as extra.
                    if (e.getCause() != null) {
                        if (e.getCause() instanceof MessageException) {
                            promotionsResponse.setStatus(16);
                            promotionsResponse.setExtra(e.getCause());
                        }
                    }


                }
                return promotionsResponse;
            }


        });
    }
}
