/*
 * Fetches the list of countries from the server with the stored token and reports it through a
 * Response. On success, status 1 and the list are set. On a caught ConnectivityException or
 * DataException, an error status and the exception go in instead and data is not set.
 */
package com.selnenia.jamhour.threading.tasks;

import android.content.Context;

import com.selnenia.jamhour.Config;
import com.selnenia.jamhour.data.entities.Country;
import com.selnenia.jamhour.data.exceptions.MessageException;
import com.selnenia.jamhour.data.server.ServerProxy;
import com.selnenia.jamhour.threading.BaseTask;
import com.selnenia.jamhour.threading.Response;
import com.obtalia.reloaded.networking.exceptions.ConnectivityException;
import com.obtalia.reloaded.networking.exceptions.DataException;

import java.util.ArrayList;

public class GetCountries extends BaseTask<Response<ArrayList<Country>>> {

    public GetCountries(Context context) {
        super(context, new BaseTaskCommander<Response<ArrayList<Country>>>() {
            @Override
            public Response<ArrayList<Country>> executeAsync(Context context, Object... params) {


                ServerProxy proxy = new ServerProxy(context);
                Response<ArrayList<Country>> response = new Response<ArrayList<Country>>();
                ArrayList<Country> countries;
                try {


                    // No params are read, so anything passed to the task is ignored.
                    countries = proxy.getCountries(Config.getPref(context, "token"));

                    response.setStatus(1);
                    response.setData(countries);

                } catch (ConnectivityException e) {
                    e.printStackTrace();
                    response.setStatus(4);
                    response.setExtra(e);
                } catch (DataException e) {
                    e.printStackTrace();
                    response.setStatus(8);
                    response.setExtra(e);
                    // Traced: a MessageException cause gives status 16 with the cause as extra.
                    // Any other cause, or none, keeps status 8 with the DataException.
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
