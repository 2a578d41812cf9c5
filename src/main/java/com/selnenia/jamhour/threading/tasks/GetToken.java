/*
 * Requests a token from the server on a background BaseTask and returns it in a Response of Token.
 * Unlike the other tasks here, it reads no preferences and no arguments: executeAsync calls
 * ServerProxy.getToken directly. It then sets status 1 with the token as data, 4 or 8 with the
 * caught exception, or 16 with a MessageException cause.
 */
package com.selnenia.jamhour.threading.tasks;

import android.content.Context;

import com.selnenia.jamhour.data.entities.Token;
import com.selnenia.jamhour.data.exceptions.MessageException;
import com.selnenia.jamhour.data.server.ServerProxy;
import com.selnenia.jamhour.threading.BaseTask;
import com.selnenia.jamhour.threading.Response;
import com.obtalia.reloaded.networking.exceptions.ConnectivityException;
import com.obtalia.reloaded.networking.exceptions.DataException;

public class GetToken extends BaseTask<Response<Token>> {


    public GetToken(Context context) {
        super(context, new BaseTaskCommander<Response<Token>>() {

            @Override
            public Response<Token> executeAsync(Context context, Object... args) {
                final ServerProxy proxy = new ServerProxy(context);
                final Response<Token> tokenResponse = new Response<>();
                try {
                    // No preference is read before this call, whereas the other tasks in this
                    // package pass the stored token.
                    Token token = proxy.getToken();

                    tokenResponse.setStatus(1);
                    tokenResponse.setData(token);
                } catch (ConnectivityException e) {
                    e.printStackTrace();
                    tokenResponse.setStatus(4);
                    tokenResponse.setExtra(e);
                } catch (DataException e) {
                    e.printStackTrace();

                    tokenResponse.setStatus(8);
                    tokenResponse.setExtra(e);
                    if (e.getCause() != null) {
                        if (e.getCause() instanceof MessageException) {
                            // The MessageException replaces the DataException as extra, so the
                            // receiver gets the inner exception directly.
                            tokenResponse.setStatus(16);
                            tokenResponse.setExtra(e.getCause());
                        }
                    }


                }
                return tokenResponse;
            }
        });
    }
}
