/*
 * Fetches the about-us content with the stored token and returns it in a Response as an
 * AboutUsWrapper. It reads no params, so any passed in are ignored. Failures become status codes
 * rather than exceptions.
 */
package com.selnenia.jamhour.threading.tasks;

import android.content.Context;

import com.selnenia.jamhour.Config;
import com.selnenia.jamhour.data.entities.AboutUsWrapper;
import com.selnenia.jamhour.data.exceptions.MessageException;
import com.selnenia.jamhour.data.server.ServerProxy;
import com.selnenia.jamhour.threading.BaseTask;
import com.selnenia.jamhour.threading.Response;
import com.obtalia.reloaded.networking.exceptions.ConnectivityException;
import com.obtalia.reloaded.networking.exceptions.DataException;

public class GetAboutUs extends BaseTask<Response<AboutUsWrapper>> {

    public GetAboutUs(Context context){
        super(context, new BaseTaskCommander<Response<AboutUsWrapper>>() {
            @Override
            public Response<AboutUsWrapper> executeAsync(Context context, Object... params) {
                ServerProxy serverProxy = new ServerProxy(context);
                Response<AboutUsWrapper> response = new Response<>();
                try {
                    AboutUsWrapper aboutUsResponse = serverProxy.getAboutUs(Config.getPref(context, "token")
                            );
                    // Status 1 only means no exception was thrown; the data is stored as returned.
                    response.setStatus(1);
                    response.setData(aboutUsResponse);
                } catch (ConnectivityException e) {
                    e.printStackTrace();
                    response.setStatus(4);
                    response.setExtra(e);
                } catch (DataException e) {
                    // A data failure gives 8, or 16 with the MessageException as extra; the
                    // connectivity branch above gives 4.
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
