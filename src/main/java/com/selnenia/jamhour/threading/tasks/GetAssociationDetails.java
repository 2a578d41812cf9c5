/*
 * Fetches the details of one association by id and returns them in a Response as a single
 * AssociationDetails object, not a list. The id and the stored token go to
 * ServerProxy.getAssociationDetails, and caught failures become error statuses with the exception
 * as extra.
 */
package com.selnenia.jamhour.threading.tasks;

import android.content.Context;

import com.selnenia.jamhour.Config;
import com.selnenia.jamhour.data.entities.Albums.AssociationDetails;
import com.selnenia.jamhour.data.exceptions.MessageException;
import com.selnenia.jamhour.data.server.ServerProxy;
import com.selnenia.jamhour.threading.BaseTask;
import com.selnenia.jamhour.threading.Response;
import com.obtalia.reloaded.networking.exceptions.ConnectivityException;
import com.obtalia.reloaded.networking.exceptions.DataException;

public class GetAssociationDetails extends BaseTask<Response<AssociationDetails>> {

    public GetAssociationDetails(Context context) {
        super(context, new BaseTaskCommander<Response<AssociationDetails>>() {
            @Override
            public Response<AssociationDetails> executeAsync(Context context, Object... params) {
                // The id must be a String at index 0. A missing element or another type throws
                // before the proxy is created, and later params are ignored.
                String id = (String) params[0];

                ServerProxy proxy = new ServerProxy(context);
                Response<AssociationDetails> response = new Response<AssociationDetails>();
                AssociationDetails associationDetails;
                try {


                    associationDetails = proxy.getAssociationDetails(Config.getPref(context, "token"), id);

                    response.setStatus(1);
                    response.setData(associationDetails);

                } catch (ConnectivityException e) {
                    e.printStackTrace();
                    response.setStatus(4);
                    response.setExtra(e);
                } catch (DataException e) {
                    e.printStackTrace();
                    response.setStatus(8);
                    response.setExtra(e);
                    // With a MessageException cause, the status moves from 8 to 16 and the extra
                    // is swapped for the cause. Otherwise status 8 and the DataException remain.
                    if (e.getCause() != null) {
                        if (e.getCause() instanceof MessageException) {
                            response.setStatus(16);
                            response.setExtra(e.getCause());
                        }

                    }
                }
                return response;
            }
        });
    }
}
