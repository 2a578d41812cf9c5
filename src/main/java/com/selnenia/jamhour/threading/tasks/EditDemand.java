/*
 * Sends an edited demand to the server and wraps the Boolean reply in a Response whose status
 * separates success from the failure kinds. The token and MEMBER_ID are read from preferences at
 * call time and passed ahead of the caller's values.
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

/**
 * Edits a demand of the member stored in preferences. It expects six String params in this order:
 * type, title, location, text, email, suggested. A shorter array throws
 * ArrayIndexOutOfBoundsException, which is not caught here.
 */
public class EditDemand extends BaseTask<Response<Boolean>> {

    public EditDemand(Context context){
        super(context, new BaseTaskCommander<Response<Boolean>>() {
            @Override
            public Response<Boolean> executeAsync(Context context, Object... params) {
                String type = (String) params[0];
                String title = (String) params[1];
                String location = (String) params[2];
                String text = (String) params[3];
                String email = (String) params[4];
                String suggested = (String) params[5];

                ServerProxy serverProxy = new ServerProxy(context);
                Response<Boolean> response = new Response<>();
                try {
                    // The six values are passed on in the order they are read. The params order
                    // must therefore match editDemand's parameters after the two stored values.
                    Boolean editDemandResponse = serverProxy.editDemand(Config.getPref(context, "token"),
                            Config.getPref(context, "MEMBER_ID"), type, title, location, text, email, suggested);
                    response.setStatus(1);
                    response.setData(editDemandResponse);
                } catch (ConnectivityException e) {
                    e.printStackTrace();
                    // Connectivity failure gives status 4, with the exception kept as extra.
                    response.setStatus(4);
                    response.setExtra(e);
                } catch (DataException e) {
                    // A data failure gives status 8. It is raised to 16, with the MessageException
                    // itself as extra, when that is the cause; other causes are only printed.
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
