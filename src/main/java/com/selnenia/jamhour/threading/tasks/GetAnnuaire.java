/*
 * Requests one page of annuaire entries for a year by passing the year, page, rows and sort
 * strings with the stored token to ServerProxy.getAnnuaire. Failures of the two expected exception
 * types become a status code and extra on the Response instead of propagating.
 */
package com.selnenia.jamhour.threading.tasks;

import android.content.Context;

import com.selnenia.jamhour.Config;
import com.selnenia.jamhour.data.entities.Annuaire;
import com.selnenia.jamhour.data.exceptions.MessageException;
import com.selnenia.jamhour.data.server.ServerProxy;
import com.selnenia.jamhour.threading.BaseTask;
import com.selnenia.jamhour.threading.Response;
import com.obtalia.reloaded.networking.exceptions.ConnectivityException;
import com.obtalia.reloaded.networking.exceptions.DataException;

import java.util.ArrayList;

/**
 * Task that queries one page of the annuaire for a given year.
 */
public class GetAnnuaire extends BaseTask<Response<ArrayList<Annuaire>>> {

    public GetAnnuaire(Context context) {
        super(context, new BaseTaskCommander<Response<ArrayList<Annuaire>>>() {
            @Override
            public Response<ArrayList<Annuaire>> executeAsync(Context context, Object... params) {
                // Expects four Strings in the order year, page, rows, sort. Missing entries
                // throw ArrayIndexOutOfBoundsException and non-String values throw
                // ClassCastException, both before any request is made.
                String year = (String) params[0];
                String page = (String) params[1];
                String rows = (String) params[2];
                String sort = (String) params[3];

                ServerProxy proxy = new ServerProxy(context);
                Response<ArrayList<Annuaire>> response = new Response<ArrayList<Annuaire>>();
                ArrayList<Annuaire> annuaire;
                try {


                    // The four strings are forwarded unchanged in the order they were read, and
                    // the token is fetched from preferences at execution time.
                    annuaire = proxy.getAnnuaire(Config.getPref(context, "token"), year, page, rows, sort);

                    // Status and data are set together only when getAnnuaire returns without
                    // throwing.
                    response.setStatus(1);
                    response.setData(annuaire);

                } catch (ConnectivityException e) {
                    e.printStackTrace();
                    response.setStatus(4);
                    response.setExtra(e);
                } catch (DataException e) {
                    e.printStackTrace();
                    response.setStatus(8);
                    response.setExtra(e);
                    // Worked case: a DataException wrapping a MessageException ends with status 16
                    // and the MessageException as extra. One wrapping anything else, or nothing,
                    // ends with status 8 and the DataException itself.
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
