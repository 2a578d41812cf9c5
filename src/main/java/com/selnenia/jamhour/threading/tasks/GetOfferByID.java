/*
 * Looks up an offer by id on a background task. Even for a single id, the proxy returns a list of
 * Offer objects, which is passed through unchanged. executeAsync reads the id from params[0] and
 * sends it with the stored token. Connectivity failures give status 4 and data failures give 8, or
 * 16 when caused by a MessageException.
 */
package com.selnenia.jamhour.threading.tasks;

import android.content.Context;

import com.selnenia.jamhour.Config;
import com.selnenia.jamhour.data.entities.Offer;
import com.selnenia.jamhour.data.exceptions.MessageException;
import com.selnenia.jamhour.data.server.ServerProxy;
import com.selnenia.jamhour.threading.BaseTask;
import com.selnenia.jamhour.threading.Response;
import com.obtalia.reloaded.networking.exceptions.ConnectivityException;
import com.obtalia.reloaded.networking.exceptions.DataException;

import java.util.ArrayList;

public class GetOfferByID extends BaseTask<Response<ArrayList<Offer>>> {
    public GetOfferByID(Context context) {
        super(context, new BaseTaskCommander<Response<ArrayList<Offer>>>() {
            @Override
            public Response<ArrayList<Offer>> executeAsync(Context context, Object... params) {
                // Only the first param is used, cast to String. A missing param throws before any
                // request.
                String OfferID = (String) params[0];

                ServerProxy proxy = new ServerProxy(context);
                Response<ArrayList<Offer>> actionResult = new Response<>();
                try {
                    ArrayList<Offer> offers = proxy.getOfferById(Config.getPref(context, "token"),OfferID);
                    actionResult.setStatus(1);
                    // The whole list is stored. No single element is picked out here, so the
                    // caller decides how to handle zero or several offers.
                    actionResult.setData(offers);
                } catch (ConnectivityException e) {
                    e.printStackTrace();
                    actionResult.setStatus(4);
                    actionResult.setExtra(e);
                } catch (DataException e) {
                    e.printStackTrace();
                    actionResult.setStatus(8);
                    actionResult.setExtra(e);
                    // The cause replaces the DataException as extra only when it is a
                    // MessageException.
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
