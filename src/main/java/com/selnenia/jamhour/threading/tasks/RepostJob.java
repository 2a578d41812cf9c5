/*
 * Reposts a job through the server proxy on a background task, sending the stored token and
 * MEMBER_ID preferences plus four caller Strings. The Boolean from repostJob becomes the Response
 * data with status 1. A ConnectivityException sets status 4. A DataException sets 8 and keeps
 * itself as the extra, unless its cause is a MessageException; then the status becomes 16 and the
 * cause replaces it as the extra.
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

public class RepostJob extends BaseTask<Response<Boolean>> {

    public RepostJob(Context context) {
        super(context, new BaseTaskCommander<Response<Boolean>>() {
            @Override
            public Response<Boolean> executeAsync(Context context, Object... params) {
                // Callers pass job id, reason id, reason and isDeleted as Strings at indices 0 to
                // 3. The proxy receives them in the same order, after the token and member id.
                String jobId = (String) params[0];
                String reasonId = (String) params[1];
                String reason = (String) params[2];
                // isDeleted travels as a String, not a boolean, so the caller decides its textual
                // form.
                String isDeleted = (String) params[3];

                ServerProxy proxy = new ServerProxy(context);

                Response<Boolean> response = new Response<>();

                try {
                    Boolean result = proxy.repostJob(Config.getPref(context, "token"),
                            Config.getPref(context, "MEMBER_ID"), jobId, reasonId, reason, isDeleted);
                    response.setStatus(1);
                    response.setData(result);
                } catch (ConnectivityException e) {
                    e.printStackTrace();
                    response.setStatus(4);
                    response.setExtra(e);
                } catch (DataException e) {
                    response.setStatus(8);
                    response.setExtra(e);

                    // A DataException without a cause keeps status 8 and is not printed. One with
                    // a cause that is not a MessageException also keeps 8, but its trace is
                    // printed.
                    if(e.getCause() != null) {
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
