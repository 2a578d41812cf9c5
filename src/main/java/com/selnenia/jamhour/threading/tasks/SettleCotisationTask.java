/*
 * Settles previous cotisation years for the stored member in a background task, sending the
 * MEMBER_ID and token preferences with the caller's cotisationYears String. The Boolean result
 * becomes the Response data with status 1. Failures set 4 for a ConnectivityException and 8 for a
 * DataException. That 8 is raised to 16, with the cause as the extra, when the cause is a
 * MessageException.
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

public class SettleCotisationTask extends BaseTask<Response<Boolean>> {

    public SettleCotisationTask(Context context) {
        super(context, new BaseTask.BaseTaskCommander<Response<Boolean>>() {
            @Override
            public Response<Boolean> executeAsync(Context context, Object... params) {
                String cotisationYears = (String) params[0];
                ServerProxy proxy = new ServerProxy(context);

                Response<Boolean> response = new Response<>();

                try {
                    // Here MEMBER_ID comes before the token. RepostJob and ResetPassword pass the
                    // token first, so the two preference reads must not be swapped to match them.
                    Boolean result = proxy.settlePreviousCotisationYears(
                            Config.getPref(context, "MEMBER_ID"),
                            Config.getPref(context, "token"),
                            cotisationYears);
                    response.setStatus(1);
                    response.setData(result);
                } catch (ConnectivityException e) {
                    e.printStackTrace();
                    response.setStatus(4);
                    response.setExtra(e);
                } catch (DataException e) {
                    response.setStatus(8);
                    response.setExtra(e);

                    if (e.getCause() != null) {
                        if (e.getCause() instanceof MessageException) {
                            response.setStatus(16);
                            response.setExtra(e.getCause());
                        } else {
                            e.printStackTrace();
                        }
                    }
                }

                return response;
            }
        });
    }
}
