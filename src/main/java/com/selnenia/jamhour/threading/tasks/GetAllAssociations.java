/*
 * Fetches every association from the server with the stored token, reading no params, and returns
 * a Response. On success it carries status 1 and the list; on a caught failure it carries an error
 * status and the exception as extra. Exceptions other than the two caught types escape
 * executeAsync.
 */
package com.selnenia.jamhour.threading.tasks;

import android.content.Context;

import com.selnenia.jamhour.Config;
import com.selnenia.jamhour.data.entities.Associations;
import com.selnenia.jamhour.data.exceptions.MessageException;
import com.selnenia.jamhour.data.server.ServerProxy;
import com.selnenia.jamhour.threading.BaseTask;
import com.selnenia.jamhour.threading.Response;
import com.obtalia.reloaded.networking.exceptions.ConnectivityException;
import com.obtalia.reloaded.networking.exceptions.DataException;

import java.util.ArrayList;

public class GetAllAssociations extends BaseTask<Response<ArrayList<Associations>>> {

    public GetAllAssociations(Context context) {
        super(context, new BaseTaskCommander<Response<ArrayList<Associations>>>() {
            @Override
            public Response<ArrayList<Associations>> executeAsync(Context context, Object... params) {

                ServerProxy proxy = new ServerProxy(context);
                Response<ArrayList<Associations>> response = new Response<ArrayList<Associations>>();
                ArrayList<Associations> associations;
                try {


                    associations = proxy.getAllAssociations(Config.getPref(context, "token"));

                    response.setStatus(1);
                    response.setData(associations);

                } catch (ConnectivityException e) {
                    e.printStackTrace();
                    response.setStatus(4);
                    response.setExtra(e);
                } catch (DataException e) {
                    // Unlike the connectivity branch, this one prints a stack trace only when the
                    // cause exists and is not a MessageException. A DataException with a null
                    // cause is recorded silently with status 8.
                    response.setStatus(8);
                    response.setExtra(e);
                    if (e.getCause() != null) {
                        // A MessageException cause raises the status from 8 to 16 and replaces the
                        // extra with the cause itself.
                        if (e.getCause() instanceof MessageException) {
                            response.setStatus(16);
                            response.setExtra(e.getCause());
                        } else
                            e.printStackTrace();

                    }

                }
                return response;
            }
        });
    }
}
