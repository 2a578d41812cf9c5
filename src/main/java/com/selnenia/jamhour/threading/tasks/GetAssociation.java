/*
 * Loads one page of associations by forwarding page, rows, sort and the stored token to
 * ServerProxy.getAssociation, and reports the result through a Response. Status 1 carries the
 * list; caught connectivity and data errors carry the exception as extra instead of data.
 */
package com.selnenia.jamhour.threading.tasks;

import android.content.Context;

import com.selnenia.jamhour.Config;
import com.selnenia.jamhour.data.entities.Association;
import com.selnenia.jamhour.data.exceptions.MessageException;
import com.selnenia.jamhour.data.server.ServerProxy;
import com.selnenia.jamhour.threading.BaseTask;
import com.selnenia.jamhour.threading.Response;
import com.obtalia.reloaded.networking.exceptions.ConnectivityException;
import com.obtalia.reloaded.networking.exceptions.DataException;

import java.util.ArrayList;

/**
 * Fetches one page of associations as a list.
 */
public class GetAssociation extends BaseTask<Response<ArrayList<Association>>> {

    public GetAssociation(Context context) {
        super(context, new BaseTaskCommander<Response<ArrayList<Association>>>() {
            @Override
            public Response<ArrayList<Association>> executeAsync(Context context, Object... params) {
                // Params are read by position as page, rows, sort, all cast to String. The order
                // must match the caller's.
                String page = (String) params[0];
                String rows = (String) params[1];
                String sort = (String) params[2];

                ServerProxy proxy = new ServerProxy(context);
                Response<ArrayList<Association>> response = new Response<ArrayList<Association>>();
                ArrayList<Association> associations;
                try {


                    // Only ConnectivityException and DataException are caught around this call, so
                    // any other exception leaves executeAsync without a Response.
                    associations = proxy.getAssociation(Config.getPref(context, "token"), page, rows, sort);

                    response.setStatus(1);
                    response.setData(associations);

                } catch (ConnectivityException e) {
                    // Connectivity failures always end with status 4 and the exception as extra,
                    // and no cause is inspected here.
                    e.printStackTrace();
                    response.setStatus(4);
                    response.setExtra(e);
                } catch (DataException e) {
                    e.printStackTrace();
                    response.setStatus(8);
                    response.setExtra(e);
                    // Status 8 is kept unless the cause is a MessageException. In that case it
                    // becomes 16, and the cause, not the DataException, is what callers find in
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
