/*
 * Loads the zones of one city on a background BaseTask and returns them in a Response of CityZone
 * lists. executeAsync takes the city code from the first argument and passes it with the stored
 * token to ServerProxy.getZonesByCity. It sets status 1 with the zones as data, 4 or 8 with the
 * caught exception as extra, or 16 with a MessageException cause as extra.
 */
package com.selnenia.jamhour.threading.tasks;

import android.content.Context;

import com.selnenia.jamhour.Config;
import com.selnenia.jamhour.data.entities.CityZone;
import com.selnenia.jamhour.data.exceptions.MessageException;
import com.selnenia.jamhour.data.server.ServerProxy;
import com.selnenia.jamhour.threading.BaseTask;
import com.selnenia.jamhour.threading.Response;
import com.obtalia.reloaded.networking.exceptions.ConnectivityException;
import com.obtalia.reloaded.networking.exceptions.DataException;

import java.util.ArrayList;

public class GetZonesByCity extends BaseTask<Response<ArrayList<CityZone>>> {


    public GetZonesByCity(Context context) {
        super(context, new BaseTaskCommander<Response<ArrayList<CityZone>>>() {

            @Override
            public Response<ArrayList<CityZone>> executeAsync(Context context, Object... args) {

                // The city code must be the first argument and a String. A missing or differently
                // typed argument throws here, outside the try block.
                final String cityCode = (String) args[0];

                final ServerProxy proxy = new ServerProxy(context);
                final Response<ArrayList<CityZone>> cityZones = new Response<>();

                try {

                    ArrayList<CityZone> zones = proxy.getZonesByCity(Config.getPref(context, "token"), cityCode);


                    cityZones.setStatus(1);
                    cityZones.setData(zones);
                } catch (ConnectivityException e) {
                    e.printStackTrace();
                    cityZones.setStatus(4);
                    cityZones.setExtra(e);
                } catch (DataException e) {
                    e.printStackTrace();

                    // A DataException first yields status 8, and the check below raises it to 16
                    // only for a MessageException cause.
                    cityZones.setStatus(8);
                    cityZones.setExtra(e);
                    if (e.getCause() != null) {
                        if (e.getCause() instanceof MessageException) {
                            cityZones.setStatus(16);
                            cityZones.setExtra(e.getCause());
                        }
                    }


                }
                return cityZones;
            }
        });
    }
}
