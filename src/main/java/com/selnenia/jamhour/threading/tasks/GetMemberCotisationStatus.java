/*
 * Fetches a member's cotisation status for one year on a background task and returns it wrapped in
 * a Response. The constructor hands BaseTask an anonymous commander whose executeAsync reads two
 * String params and calls the proxy with the stored token. It then turns the reply's raw Data
 * field into a CotisationObjectModel through Gson and copies the reply's Msg alongside it.
 * Exceptions are not rethrown: each caught failure becomes a status code, with the exception kept
 * as the Response extra.
 */
package com.selnenia.jamhour.threading.tasks;

import android.content.Context;

import com.selnenia.jamhour.Config;
import com.selnenia.jamhour.data.entities.CotisationObjectModel;
import com.selnenia.jamhour.data.exceptions.MessageException;
import com.selnenia.jamhour.data.server.ServerProxy;
import com.selnenia.jamhour.data.server.ServerResponse;
import com.selnenia.jamhour.threading.BaseTask;
import com.selnenia.jamhour.threading.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obtalia.reloaded.networking.exceptions.ConnectivityException;
import com.obtalia.reloaded.networking.exceptions.DataException;
import com.obtalia.reloaded.networking.json.JsonProvider;

import java.lang.reflect.Type;

public class GetMemberCotisationStatus extends BaseTask<Response<CotisationObjectModel>> {
    public GetMemberCotisationStatus(Context context) {
        super(context, new BaseTaskCommander<Response<CotisationObjectModel>>() {
            @Override
            public Response<CotisationObjectModel> executeAsync(Context context, Object... params) {
                // params[0] is the member id and params[1] the year. A non-String argument throws
                // ClassCastException, and fewer than two params throw before any request is made.
                String memberId = (String) params[0];
                String cotisationYear = (String) params[1];

                // A new proxy and Response are built on every run, so nothing is shared between
                // executions of this task.
                ServerProxy proxy = new ServerProxy(context);
                Response<CotisationObjectModel> actionResult = new Response<>();
                try {
                    ServerResponse serverResponse = proxy.getMemberCotisationStatus(Config.getPref(context, "token"), memberId, cotisationYear);
                    // Status 1 is set before Data is parsed. If parsing throws one of the caught
                    // exceptions, the catch blocks overwrite it.
                    actionResult.setStatus(1);
                    // The anonymous TypeToken subclass captures the target type so Gson knows
                    // which class to rebuild from the raw Data value.
                    Type typeToken = new TypeToken<CotisationObjectModel>() {
                    }.getType();
                    CotisationObjectModel data = (CotisationObjectModel) JsonProvider.getObject(new Gson(), serverResponse.Data, typeToken);
                    actionResult.setData(data);
                    // Of the tasks here, only this one copies the server's Msg into the Response.
                    actionResult.setMessage(serverResponse.Msg);
                } catch (ConnectivityException e) {
                    e.printStackTrace();
                    actionResult.setStatus(4);
                    actionResult.setExtra(e);
                } catch (DataException e) {
                    e.printStackTrace();
                    actionResult.setStatus(8);
                    actionResult.setExtra(e);
                    // A DataException caused by a MessageException moves from 8 to 16, and the
                    // extra is replaced by the cause, so callers read the message exception rather
                    // than its wrapper.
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
