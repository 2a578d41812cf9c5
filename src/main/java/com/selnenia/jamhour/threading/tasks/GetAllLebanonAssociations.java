/*
 * Retrieves the full list of LebanonAssociations entries through ServerProxy, using only the
 * stored token and ignoring any params. The result comes back in a Response: status 1 with the
 * list on success, otherwise an error status with the exception as extra.
 */
package com.selnenia.jamhour.threading.tasks;

import android.content.Context;

import com.selnenia.jamhour.Config;
import com.selnenia.jamhour.data.entities.LebanonAssociations;
import com.selnenia.jamhour.data.exceptions.MessageException;
import com.selnenia.jamhour.data.server.ServerProxy;
import com.selnenia.jamhour.threading.BaseTask;
import com.selnenia.jamhour.threading.Response;
import com.obtalia.reloaded.networking.exceptions.ConnectivityException;
import com.obtalia.reloaded.networking.exceptions.DataException;

import java.util.ArrayList;

public class GetAllLebanonAssociations extends BaseTask<Response<ArrayList<LebanonAssociations>>> {

    public GetAllLebanonAssociations(Context context) {
        super(context, new BaseTaskCommander<Response<ArrayList<LebanonAssociations>>>() {
            @Override
            public Response<ArrayList<LebanonAssociations>> executeAsync(Context context, Object... params) {

                // Each run builds its own ServerProxy and Response, so no state is shared between
                // executions of this task.
                ServerProxy proxy = new ServerProxy(context);
                Response<ArrayList<LebanonAssociations>> response = new Response<ArrayList<LebanonAssociations>>();
                ArrayList<LebanonAssociations> associations;
                try {

                    associations = proxy.GetAllLebanonAssociations(Config.getPref(context, "token"));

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
                    // The null check guards getCause. With a MessageException cause, the status 8
                    // set above becomes 16 and the extra becomes the cause; other causes leave
                    // status 8 and the DataException as extra.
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
