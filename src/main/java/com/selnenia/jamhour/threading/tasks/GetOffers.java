/*
 * Lists a page of offers on a background task. The four caller params are combined with the stored
 * token and MEMBER_ID and sent to the proxy's getOffers. The proxy's list is returned in a
 * Response without filtering or sorting here. Failures never propagate from the two catch blocks;
 * they become status 4, 8 or 16 with the exception stored as extra.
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

/**
 * Background task listing one page of offers, sorted and filtered by type. Status 1 means
 * success, 4 connectivity, 8 data, 16 server message.
 */
public class GetOffers extends BaseTask<Response<ArrayList<Offer>>> {
    public GetOffers(Context context) {
        super(context, new BaseTaskCommander<Response<ArrayList<Offer>>>() {
            @Override
            public Response<ArrayList<Offer>> executeAsync(Context context, Object... params) {

                // The params feed getOffers: page, rows, sort, type, all Strings in that order.
                String page = (String) params[0];
                String rows = (String) params[1];
                String sort = (String) params[2];
                // A missing fourth param throws ArrayIndexOutOfBoundsException here, before the
                // proxy is created.
                String type = (String) params[3];

                ServerProxy proxy = new ServerProxy(context);
                Response<ArrayList<Offer>> actionResult = new Response<>();
                try {
                    // The order sent is token, MEMBER_ID, then page, rows, sort and type, as
                    // supplied.
                    ArrayList<Offer> offers = proxy.getOffers(Config.getPref(context, "token"),Config.getPref(context, "MEMBER_ID"),page,rows,sort,type);
                    actionResult.setStatus(1);
                    // The list is stored as returned. Paging values are not checked against its
                    // size.
                    actionResult.setData(offers);
                } catch (ConnectivityException e) {
                    e.printStackTrace();
                    actionResult.setStatus(4);
                    actionResult.setExtra(e);
                } catch (DataException e) {
                    e.printStackTrace();
                    actionResult.setStatus(8);
                    actionResult.setExtra(e);
                    // A MessageException cause changes the status to 16 and makes the cause the
                    // extra. Any other cause keeps 8.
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
