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
 * Fetches the associations matching id, subject and city. It returns a list even though a single
 * id is given.
 */
public class GetAssociation extends BaseTask<Response<ArrayList<Association>>> {

    public GetAssociation(Context context) {
        super(context, new BaseTaskCommander<Response<ArrayList<Association>>>() {
            @Override
            public Response<ArrayList<Association>> executeAsync(Context context, Object... params) {
                // Params are read by position as id, subject, city, all cast to String. The order
                // must match the caller's.
                String id = (String) params[0];
                String subject = (String) params[1];
                String city = (String) params[2];

                ServerProxy proxy = new ServerProxy(context);
                Response<ArrayList<Association>> response = new Response<ArrayList<Association>>();
                ArrayList<Association> associations;
                try {


                    // Status 1 and the data are set only if this call returns without throwing.
                    associations = proxy.getAssociation(Config.getPref(context, "token"), id, subject, city);

                    response.setStatus(1);
                    response.setData(associations);

                } catch (ConnectivityException e) {
                    e.printStackTrace();
                    response.setStatus(4);
                    response.setExtra(e);
                } catch (DataException e) {
                    e.printStackTrace();
                    response.setStatus(8);
                    response.setExtra(e);
                    // A DataException gives status 8, unless its cause is a MessageException,
                    // which gives 16 with the cause as the extra.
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
