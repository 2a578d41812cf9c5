/*
 * Asks the server for the current member's progress as an Integer on a background task. Unlike the
 * other tasks, executeAsync reads no params. Both inputs come from stored preferences: MEMBER_ID
 * and the token. The Integer goes into a Response with status 1. Errors map to 4, 8 or 16, and
 * stack traces are printed only for connectivity failures and for data failures with a
 * non-MessageException cause.
 */
package com.selnenia.jamhour.threading.tasks;

import android.content.Context;

import com.selnenia.jamhour.Config;
import com.selnenia.jamhour.data.exceptions.MessageException;
import com.selnenia.jamhour.data.server.ServerProxy;
import com.selnenia.jamhour.threading.BaseTask;
import com.selnenia.jamhour.threading.Response;
import com.obtalia.reloaded.networking.exceptions.ConnectivityException;
import com.obtalia.reloaded.networking.exceptions.DataException;

public class GetMemberProgress extends BaseTask<Response<Integer>> {
    public GetMemberProgress(Context context) {
        super(context, new BaseTaskCommander<Response<Integer>>() {
            @Override
            public Response<Integer> executeAsync(Context context, Object... params) {

                ServerProxy proxy = new ServerProxy(context);
                Response<Integer> actionResult = new Response<>();
                try {
                    // MEMBER_ID is passed first and the token second, the reverse of the
                    // token-first order the other tasks use.
                    Integer progress = proxy.getMemberProgress(Config.getPref(context, "MEMBER_ID"),Config.getPref(context, "token"));
                    actionResult.setStatus(1);
                    // The result is a boxed Integer, so a null from the proxy is stored as null
                    // rather than failing on unboxing.
                    actionResult.setData(progress);
                } catch (ConnectivityException e) {
                    e.printStackTrace();
                    actionResult.setStatus(4);
                    actionResult.setExtra(e);
                } catch (DataException e) {
                    // Status 8 and the DataException are set first, so a DataException with no
                    // cause returns 8 without printing anything.
                    actionResult.setStatus(8);
                    actionResult.setExtra(e);
                    if (e.getCause() != null) {
                        // A MessageException cause upgrades the result to 16 with the cause as
                        // extra, and no stack trace is printed for it.
                        if (e.getCause() instanceof MessageException) {
                            actionResult.setStatus(16);
                            actionResult.setExtra(e.getCause());
                        } else {
                            // Only a non-null cause that is not a MessageException reaches this
                            // trace.
                            e.printStackTrace();
                        }
                    }
                }
                return actionResult;
            }
        });
    }
}
