/*
 * Sends a new offer to the server in the background and wraps the outcome in a Response. The
 * commander reads eight string params in order, adds the stored token and member id, and calls
 * ServerProxy.addOffer. It maps success, connectivity failures and data failures to distinct
 * status codes.
 */
package com.selnenia.jamhour.threading.tasks;

import android.content.Context;

import com.selnenia.jamhour.Config;
import com.selnenia.jamhour.data.entities.AddJobResult;
import com.selnenia.jamhour.data.exceptions.MessageException;
import com.selnenia.jamhour.data.server.ServerProxy;
import com.selnenia.jamhour.threading.BaseTask;
import com.selnenia.jamhour.threading.Response;
import com.obtalia.reloaded.networking.exceptions.ConnectivityException;
import com.obtalia.reloaded.networking.exceptions.DataException;

public class AddOffer extends BaseTask<Response<AddJobResult>> {
    public AddOffer(Context context) {
        super(context, new BaseTaskCommander<Response<AddJobResult>>() {
            @Override
            public Response<AddJobResult> executeAsync(Context context, Object... params) {
                // Same positional layout as a demand except index 7, which holds the employer
                // name; a missing or non-String param throws on the background thread.
                String type = (String) params[0];

                String title = (String) params[1];
                String location = (String) params[2];

                String text = (String) params[3];
                String email = (String) params[4];
                String suggested = (String) params[5];
                String isPrivate = (String) params[6];
                String employerName = (String) params[7];


                ServerProxy proxy = new ServerProxy(context);
                Response<AddJobResult> response = new Response<>();
                try {
                    // Status 1 and the result are set only if addOffer returns without throwing.
                    AddJobResult result = proxy.addOffer(Config.getPref(context, "token"), Config.getPref(context, "MEMBER_ID"), type, title, location, text, email, suggested, isPrivate, employerName);
                    response.setStatus(1);
                    response.setData(result);
                } catch (ConnectivityException e) {
                    e.printStackTrace();
                    response.setStatus(4);
                    response.setExtra(e);
                } catch (DataException e) {
                    // Status 8 holds the DataException itself; a MessageException cause overrides
                    // it with 16 and the cause as extra, while other causes are only printed.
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
