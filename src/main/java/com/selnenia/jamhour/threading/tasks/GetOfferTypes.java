/*
 * Fetches the available offer types as a list of Strings on a background task. executeAsync
 * ignores its params and sends only the stored token to the proxy. The list comes back inside a
 * Response with status 1. Errors are reported through status 4, 8 or 16 with the exception as
 * extra.
 */
package com.selnenia.jamhour.threading.tasks;

import android.content.Context;

import com.selnenia.jamhour.Config;
import com.selnenia.jamhour.data.exceptions.MessageException;
import com.selnenia.jamhour.data.server.ServerProxy;
import com.selnenia.jamhour.threading.BaseTask;
import com.selnenia.jamhour.threading.Response;
import com.obtalia.reloaded.networking.exceptions.ConnectivityException;
import com.obtalia.reloaded.networking.exceptions.DataException;

import java.util.ArrayList;

public class GetOfferTypes extends BaseTask<Response<ArrayList<String>>> {
    public GetOfferTypes(Context context) {
        super(context, new BaseTaskCommander<Response<ArrayList<String>>>() {
            @Override
            public Response<ArrayList<String>> executeAsync(Context context, Object... params) {

                ServerProxy proxy = new ServerProxy(context);
                Response<ArrayList<String>> actionResult = new Response<>();
                try {
                    // No caller input reaches this request. The token preference is its only
                    // argument.
                    ArrayList<String> types = proxy.getOfferTypes(Config.getPref(context, "token"));
                    actionResult.setStatus(1);
                    // Status 1 follows any normal return, even one carrying a null or empty list.
                    actionResult.setData(types);
                } catch (ConnectivityException e) {
                    e.printStackTrace();
                    actionResult.setStatus(4);
                    actionResult.setExtra(e);
                } catch (DataException e) {
                    e.printStackTrace();
                    actionResult.setStatus(8);
                    actionResult.setExtra(e);
                    // Status 16 and the MessageException replace status 8 and the DataException
                    // only for this cause type.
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
