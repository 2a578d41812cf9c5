/*
 * Runs a login request on the BaseTask machinery. The commander takes an email and a password,
 * calls the server proxy with the stored token, and wraps the outcome in a Response. Success
 * yields status 1 with the LoginResult as data. A ConnectivityException yields 4. A DataException
 * yields 8, or 16 when its cause is a MessageException, and the exception or that cause is kept as
 * the extra.
 */
package com.selnenia.jamhour.threading.tasks;

import android.content.Context;

import com.selnenia.jamhour.Config;
import com.selnenia.jamhour.data.entities.LoginResult;
import com.selnenia.jamhour.data.exceptions.MessageException;
import com.selnenia.jamhour.data.server.ServerProxy;
import com.selnenia.jamhour.threading.BaseTask;
import com.selnenia.jamhour.threading.Response;
import com.obtalia.reloaded.networking.exceptions.ConnectivityException;
import com.obtalia.reloaded.networking.exceptions.DataException;

public class Login extends BaseTask<Response<LoginResult>> {
    public Login(Context context) {
        super(context, new BaseTaskCommander<Response<LoginResult>>() {
            @Override
            public Response<LoginResult> executeAsync(Context context, Object... params) {
                // params[0] and params[1] must be the email and password Strings. Fewer params, or
                // another type, throw here, outside the try block, so no Response is built.
                String email = (String) params[0];
                String password = (String) params[1];

                ServerProxy proxy = new ServerProxy(context);

                Response<LoginResult> response = new Response<>();

                try {
                    LoginResult result = proxy.login(Config.getPref(context, "token"), email, password);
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
