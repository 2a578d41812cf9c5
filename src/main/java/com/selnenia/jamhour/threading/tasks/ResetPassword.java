/*
 * Changes the stored member's password through the server proxy in a background task. The stored
 * token and MEMBER_ID go with the old and new passwords to resetPassword, and its Boolean becomes
 * the Response data under status 1. A ConnectivityException sets status 4 and a DataException sets
 * 8. That 8 is raised to 16, with the cause as the extra, when the cause is a MessageException.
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

public class ResetPassword extends BaseTask<Response<Boolean>> {

    public ResetPassword(Context context) {
        super(context, new BaseTaskCommander<Response<Boolean>>() {
            @Override
            public Response<Boolean> executeAsync(Context context, Object... params) {
                // Indices 0 to 2 hold the old, new and confirmation passwords as Strings. No check
                // that the new and confirmation passwords match is made here; the stored member id,
                // the old and the new password go to the proxy.
                String oldPass = (String) params[0];
                String newPass = (String) params[1];
                String confirmPass = (String) params[2];

                ServerProxy proxy = new ServerProxy(context);

                Response<Boolean> response = new Response<>();

                // Only ConnectivityException and DataException are caught here. Anything else
                // thrown inside this block leaves executeAsync without a Response.
                try {
                    Boolean result = proxy.resetPassword(Config.getPref(context, "token"), Config.getPref(context, "MEMBER_ID"), oldPass, newPass);
                    response.setStatus(1);
                    response.setData(result);
                } catch (ConnectivityException e) {
                    e.printStackTrace();
                    response.setStatus(4);
                    response.setExtra(e);
                } catch (DataException e) {
                    response.setStatus(8);
                    response.setExtra(e);

                    // The trace is printed only for a DataException whose cause is present and is
                    // not a MessageException. A message cause is handed on as the extra without
                    // printing.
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
