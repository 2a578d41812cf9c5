/*
 * Downloads the list of nationalities on a background task and hands it back inside a Response.
 * executeAsync takes no params. It calls the proxy with just the stored token and stores the
 * returned ArrayList as the data. Connectivity failures give status 4 and data failures give 8. A
 * data failure caused by a MessageException gives 16 instead, with the cause kept as extra.
 */
package com.selnenia.jamhour.threading.tasks;

import android.content.Context;

import com.selnenia.jamhour.Config;
import com.selnenia.jamhour.data.entities.Nationality;
import com.selnenia.jamhour.data.exceptions.MessageException;
import com.selnenia.jamhour.data.server.ServerProxy;
import com.selnenia.jamhour.threading.BaseTask;
import com.selnenia.jamhour.threading.Response;
import com.obtalia.reloaded.networking.exceptions.ConnectivityException;
import com.obtalia.reloaded.networking.exceptions.DataException;

import java.util.ArrayList;

public class GetNationalities extends BaseTask<Response<ArrayList<Nationality>>> {
    public GetNationalities(Context context) {
        super(context, new BaseTaskCommander<Response<ArrayList<Nationality>>>() {
            @Override
            public Response<ArrayList<Nationality>> executeAsync(Context context, Object... params) {

                ServerProxy proxy = new ServerProxy(context);
                Response<ArrayList<Nationality>> actionResult = new Response<>();
                try {
                    // The token preference is the only input. Anything passed in params is
                    // ignored.
                    ArrayList<Nationality> nationalities = proxy.getNationalities(Config.getPref(context, "token"));
                    // Reached only if the proxy call returned without throwing. The list is passed
                    // on unchanged, including when it is null or empty.
                    actionResult.setStatus(1);
                    actionResult.setData(nationalities);
                } catch (ConnectivityException e) {
                    e.printStackTrace();
                    actionResult.setStatus(4);
                    actionResult.setExtra(e);
                } catch (DataException e) {
                    e.printStackTrace();
                    actionResult.setStatus(8);
                    actionResult.setExtra(e);
                    // Both branches keep status 8 first and then may overwrite it, so the final
                    // status depends only on the cause's type.
                    if (e.getCause() != null && e.getCause() instanceof MessageException) {
                        actionResult.setStatus(16);
                        actionResult.setExtra(e.getCause());
                    }
                }
                return actionResult;
            }
        });
    }
}
