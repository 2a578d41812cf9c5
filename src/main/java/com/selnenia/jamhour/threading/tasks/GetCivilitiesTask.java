/*
 * Fetches the list of civilities from the server with the stored token and no params, and returns
 * it in a Response with status 1. A caught connectivity failure gives status 4 and a data failure
 * gives 8. A data failure caused by a MessageException gives 16, each with the relevant exception
 * as extra.
 */
package com.selnenia.jamhour.threading.tasks;

import android.content.Context;

import com.selnenia.jamhour.Config;
import com.selnenia.jamhour.data.entities.Civilities;
import com.selnenia.jamhour.data.exceptions.MessageException;
import com.selnenia.jamhour.data.server.ServerProxy;
import com.selnenia.jamhour.threading.BaseTask;
import com.selnenia.jamhour.threading.Response;
import com.obtalia.reloaded.networking.exceptions.ConnectivityException;
import com.obtalia.reloaded.networking.exceptions.DataException;

import java.util.ArrayList;

public class GetCivilitiesTask extends BaseTask<Response<ArrayList<Civilities>>> {

    public GetCivilitiesTask(Context context) {
        super(context, new BaseTaskCommander<Response<ArrayList<Civilities>>>() {
            @Override
            public Response<ArrayList<Civilities>> executeAsync(Context context, Object... params) {

                // Each run creates its own ServerProxy and Response, so executions share no state
                // through this commander.
                ServerProxy proxy = new ServerProxy(context);
                Response<ArrayList<Civilities>> response = new Response<ArrayList<Civilities>>();
                ArrayList<Civilities> civilities;
                try {


                    civilities = proxy.getCivilities(Config.getPref(context, "token"));

                    response.setStatus(1);
                    response.setData(civilities);

                } catch (ConnectivityException e) {
                    e.printStackTrace();
                    response.setStatus(4);
                    response.setExtra(e);
                } catch (DataException e) {
                    e.printStackTrace();
                    response.setStatus(8);
                    response.setExtra(e);
                    // The outer null check keeps getCause from being tested when there is none. In
                    // that case the DataException stays as extra with status 8.
                    if (e.getCause() != null) {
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
