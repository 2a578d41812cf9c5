/*
 * Loads the cities of one country, given by its id, through ServerProxy.getCitiesByID and wraps
 * the list in a Response. The id is the only param read and the stored token is added. Caught
 * failures give status 4, 8 or 16 with an exception as extra.
 */
package com.selnenia.jamhour.threading.tasks;

import android.content.Context;

import com.selnenia.jamhour.Config;
import com.selnenia.jamhour.data.entities.City;
import com.selnenia.jamhour.data.exceptions.MessageException;
import com.selnenia.jamhour.data.server.ServerProxy;
import com.selnenia.jamhour.threading.BaseTask;
import com.selnenia.jamhour.threading.Response;
import com.obtalia.reloaded.networking.exceptions.ConnectivityException;
import com.obtalia.reloaded.networking.exceptions.DataException;

import java.util.ArrayList;

public class GetCitiesByCountry extends BaseTask<Response<ArrayList<City>>> {

    public GetCitiesByCountry(Context context) {
        super(context, new BaseTaskCommander<Response<ArrayList<City>>>() {
            @Override
            public Response<ArrayList<City>> executeAsync(Context context, Object... params) {
                // The country id must be a String at index 0. A missing or non-String value throws
                // before any request is made.
                String countryID = (String) params[0];

                ServerProxy proxy = new ServerProxy(context);
                Response<ArrayList<City>> response = new Response<ArrayList<City>>();
                ArrayList<City> cities;
                try {


                    // Only ConnectivityException and DataException are turned into statuses here;
                    // other exceptions leave executeAsync.
                    cities = proxy.getCitiesByID(Config.getPref(context, "token"), countryID);

                    response.setStatus(1);
                    response.setData(cities);

                } catch (ConnectivityException e) {
                    e.printStackTrace();
                    response.setStatus(4);
                    response.setExtra(e);
                } catch (DataException e) {
                    e.printStackTrace();
                    response.setStatus(8);
                    response.setExtra(e);
                    // A MessageException cause overrides status 8 with 16 and makes the cause the
                    // extra.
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
