/*
 * Asks the server to start a password reset for an email address and wraps the Boolean reply in a
 * Response. It sends only the stored token and the caller's email, with no MEMBER_ID.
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

public class ForgotPassword extends BaseTask<Response<Boolean>> {

    public ForgotPassword(Context context){
        super(context, new BaseTaskCommander<Response<Boolean>>() {
            @Override
            public Response<Boolean> executeAsync(Context context, Object... params) {
                // params[0] must be the email as a String; other types throw ClassCastException
                // before the call.
                String email = (String) params[0];
                ServerProxy serverProxy = new ServerProxy(context);
                Response<Boolean> response = new Response<>();
                try {
                    Boolean forgotPasswordResponse = serverProxy.forgotPassword(Config.getPref(context, "token")
                            , email);
                    response.setStatus(1);
                    response.setData(forgotPasswordResponse);
                } catch (ConnectivityException e) {
                    e.printStackTrace();
                    // Status 4 for a connectivity failure and 8 for a data failure. It is 16, with
                    // the MessageException as extra, when that caused the data failure.
                    response.setStatus(4);
                    response.setExtra(e);
                } catch (DataException e) {
                    response.setStatus(8);
                    response.setExtra(e);
                    if(e.getCause()!=null){
                        if(e.getCause() instanceof MessageException){
                            response.setStatus(16);
                            response.setExtra(e.getCause());
                        }
                        else {
                            e.printStackTrace();
                        }
                    }
                }
                return response;
            }
        });
    }

}
