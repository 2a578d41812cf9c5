/*
 * Retrieves the carnet de famille as one CarnetDeFamilleWrapper using only the stored token, and
 * reads no params. A successful proxy call goes into a Response with status 1, while connectivity
 * and data failures set status 4, 8 or 16 with an exception as extra.
 */
package com.selnenia.jamhour.threading.tasks;

import android.content.Context;

import com.selnenia.jamhour.Config;
import com.selnenia.jamhour.data.entities.CarnetDeFamilleWrapper;
import com.selnenia.jamhour.data.exceptions.MessageException;
import com.selnenia.jamhour.data.server.ServerProxy;
import com.selnenia.jamhour.threading.BaseTask;
import com.selnenia.jamhour.threading.Response;
import com.obtalia.reloaded.networking.exceptions.ConnectivityException;
import com.obtalia.reloaded.networking.exceptions.DataException;

public class GetCarnetDeFamille extends BaseTask<Response<CarnetDeFamilleWrapper>> {

    public GetCarnetDeFamille(Context context) {
        super(context, new BaseTaskCommander<Response<CarnetDeFamilleWrapper>>() {
            @Override
            public Response<CarnetDeFamilleWrapper> executeAsync(Context context, Object... params) {

                ServerProxy proxy = new ServerProxy(context);
                Response<CarnetDeFamilleWrapper> response = new Response<CarnetDeFamilleWrapper>();
                CarnetDeFamilleWrapper carnetDeFamilleWrapper;
                try {


                    // The token is looked up when executeAsync runs, so the value present in
                    // preferences at that time is the one sent.
                    carnetDeFamilleWrapper = proxy.getCarnetDeFamille(Config.getPref(context, "token"));

                    response.setStatus(1);
                    response.setData(carnetDeFamilleWrapper);

                } catch (ConnectivityException e) {
                    e.printStackTrace();
                    response.setStatus(4);
                    response.setExtra(e);
                } catch (DataException e) {
                    e.printStackTrace();
                    response.setStatus(8);
                    response.setExtra(e);
                    // Example: a DataException caused by a MessageException ends as status 16 with
                    // the MessageException as extra. A null or other cause leaves status 8 with
                    // the DataException.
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
