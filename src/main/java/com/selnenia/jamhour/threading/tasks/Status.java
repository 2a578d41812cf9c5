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
 * Fetches a PDF result for a member and a status type. The server's String goes into the Response
 * data.
 */
public class Status extends BaseTask<Response<String>> {

    public Status(Context context) {
        super(context, new BaseTaskCommander<Response<String>>() {
            @Override
            public Response<String> executeAsync(Context context, Object... params) {
                String token = Config.getPref(context, "token");
                // params[0] is the member id String and params[1] must be a boxed Integer. A
                // String status type fails the cast and a null one fails on unboxing.
                String memberID = (String) params[0];
                int statusType = (Integer) params[1];
                ServerProxy proxy = new ServerProxy(context);

                Response<String> response = new Response<>();

                try {
                    String result = proxy.getPDF(token, memberID, statusType);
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
