/*
 * Searches offers by keyword in a background task, sending the stored token and the caller's
 * keyword to the proxy and returning the list in a Response. Status 1 marks success, with the
 * ArrayList as data. Status 4 marks a ConnectivityException and 8 a DataException. Status 16 marks
 * a DataException caused by a MessageException, with that cause kept as the extra.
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

public class SearchOffers extends BaseTask<Response<ArrayList<Offer>>> {

    public SearchOffers(Context context) {
        super(context, new BaseTaskCommander<Response<ArrayList<Offer>>>() {
            @Override
            public Response<ArrayList<Offer>> executeAsync(Context context, Object... params) {
                String keyword = (String) params[0];
                ServerProxy proxy = new ServerProxy(context);

                Response<ArrayList<Offer>> response = new Response<>();

                try {
                    ArrayList<Offer> result = proxy.searchOffers(Config.getPref(context, "token"), keyword);
                    response.setStatus(1);
                    response.setData(result);
                } catch (ConnectivityException e) {
                    e.printStackTrace();
                    response.setStatus(4);
                    response.setExtra(e);
                } catch (DataException e) {
                    // Unlike the tasks that print only non-message causes, every DataException
                    // here is printed before its status is worked out, including those that end as
                    // 16.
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
