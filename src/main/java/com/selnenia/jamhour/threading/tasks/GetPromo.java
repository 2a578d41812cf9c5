/*
 * Fetches the promo list with the stored token on a background BaseTask and returns it wrapped in
 * a Response. Each run of executeAsync builds a fresh ServerProxy. It sets status 1 with the list
 * as data on success, 4 on a ConnectivityException and 8 on a DataException. It sets 16 with the
 * cause as extra when that DataException wraps a MessageException.
 */
package com.selnenia.jamhour.threading.tasks;

import android.content.Context;

import com.selnenia.jamhour.Config;
import com.selnenia.jamhour.data.entities.Promo;
import com.selnenia.jamhour.data.exceptions.MessageException;
import com.selnenia.jamhour.data.server.ServerProxy;
import com.selnenia.jamhour.threading.BaseTask;
import com.selnenia.jamhour.threading.Response;
import com.obtalia.reloaded.networking.exceptions.ConnectivityException;
import com.obtalia.reloaded.networking.exceptions.DataException;

import java.util.ArrayList;

public class GetPromo extends BaseTask<Response<ArrayList<Promo> >> {


    public GetPromo(Context context) {
        super(context, new BaseTaskCommander<Response<ArrayList<Promo> >>() {

            @Override
            public Response<ArrayList<Promo> > executeAsync(Context context, Object... args) {
                final ServerProxy proxy = new ServerProxy(context);
                final Response<ArrayList<Promo> > promoResponse = new Response<>();
                try {
                    // args is never read, so the task can be executed with no arguments.
                    ArrayList<Promo>   promoList = proxy.getPromo(Config.getPref(context,"token"));
                    promoResponse.setStatus(1);
                    promoResponse.setData(promoList);
                } catch (ConnectivityException e) {
                    e.printStackTrace();
                    promoResponse.setStatus(4);
                    promoResponse.setExtra(e);
                } catch (DataException e) {
                    e.printStackTrace();

                    promoResponse.setStatus(8);
                    promoResponse.setExtra(e);
                    if (e.getCause() != null) {
                        if (e.getCause() instanceof MessageException) {
                            // Example: a DataException caused by a MessageException ends with
                            // status 16 and the MessageException as extra, not the wrapping
                            // DataException.
                            promoResponse.setStatus(16);
                            promoResponse.setExtra(e.getCause());
                        }
                    }


                }
                return promoResponse;
            }
        });
    }
}
