/*
 * Sends the open-app request through the server proxy in a background task and reports the result
 * in a Response; the caller passes no params. Success gives status 1 with the returned Object as
 * data. A DataException gives 8, or 16 when its cause is a MessageException.
 */
package com.selnenia.jamhour.threading.tasks;

import android.content.Context;

import com.selnenia.jamhour.data.exceptions.MessageException;
import com.selnenia.jamhour.data.server.ServerProxy;
import com.selnenia.jamhour.threading.BaseTask;
import com.selnenia.jamhour.threading.Response;
import com.obtalia.reloaded.networking.exceptions.DataException;

public class PostOpenAppApi extends BaseTask<Response<Object>> {
    public PostOpenAppApi(Context context) {
        super(context, new BaseTaskCommander<Response<Object>>() {
            @Override
            public Response<Object> executeAsync(Context context, Object... params) {
                ServerProxy proxy = new ServerProxy(context);

                Response<Object> response = new Response<>();

                try {
                    Object result = proxy.openAppRequest(context);
                    response.setStatus(1);
                    response.setData(result);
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

                    response.setData(null);
                } catch(Exception e) {
                    e.printStackTrace();
                    response.setStatus(4);
                    response.setExtra(e);
                    response.setData(null);
                }

                return response;
            }
        });
    }
}
