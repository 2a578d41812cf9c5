package com.selnenia.jamhour.threading.tasks;

import android.content.Context;

import com.selnenia.jamhour.Config;
import com.selnenia.jamhour.data.exceptions.MessageException;
import com.selnenia.jamhour.data.server.ServerProxy;
import com.selnenia.jamhour.threading.BaseTask;
import com.selnenia.jamhour.threading.Response;
import com.obtalia.reloaded.networking.exceptions.ConnectivityException;
import com.obtalia.reloaded.networking.exceptions.DataException;

/**
 * Calls registerPush with the stored token and member id plus the push subscriber id from the
 * caller. The Boolean result becomes the Response data.
 */
public class RegisterPush extends BaseTask<Response<Boolean>> {

    public RegisterPush(Context context) {
        super(context, new BaseTaskCommander<Response<Boolean>>() {
            @Override
            public Response<Boolean> executeAsync(Context context, Object... params) {
                // params[0] is the push subscriber id String. The token and MEMBER_ID come from
                // preferences, not from the caller.
                String subscriberId = (String) params[0];
                ServerProxy proxy = new ServerProxy(context);

                Response<Boolean> response = new Response<>();

                try {
                    Boolean result = proxy.registerPush(Config.getPref(context, "token"), Config.getPref(context, "MEMBER_ID"), subscriberId);
                    response.setStatus(1);
                    response.setData(result);
                } catch (ConnectivityException e) {
                    e.printStackTrace();
                    response.setStatus(4);
                    response.setExtra(e);
                } catch (DataException e) {
                    response.setStatus(8);
                    response.setExtra(e);

                    // A MessageException cause turns status 8 into 16 with the cause as extra.
                    // Other causes stay at 8 and are only logged.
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
