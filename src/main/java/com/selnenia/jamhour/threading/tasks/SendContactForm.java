/*
 * Submits a contact form in a background task. The caller's name, email and message, plus the
 * stored token, go to sendContact, and its Boolean becomes the Response data under status 1. A
 * ConnectivityException is printed and sets status 4. A DataException sets 8, or 16 with its cause
 * as the extra when that cause is a MessageException.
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

public class SendContactForm extends BaseTask<Response<Boolean>> {

    public SendContactForm(Context context) {
        super(context, new BaseTaskCommander<Response<Boolean>>() {
            @Override
            public Response<Boolean> executeAsync(Context context, Object... params) {
                // The three params are read by position as name, email and message, the order
                // sendContact receives them after the token. No MEMBER_ID is sent.
                String name = (String) params[0];
                String email = (String) params[1];
                String message = (String) params[2];

                ServerProxy proxy = new ServerProxy(context);

                Response<Boolean> response = new Response<>();

                try {
                    Boolean result = proxy.sendContact(Config.getPref(context, "token"), name, email, message);
                    response.setStatus(1);
                    response.setData(result);
                } catch (ConnectivityException e) {
                    e.printStackTrace();
                    response.setStatus(4);
                    response.setExtra(e);
                } catch (DataException e) {
                    response.setStatus(8);
                    response.setExtra(e);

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
