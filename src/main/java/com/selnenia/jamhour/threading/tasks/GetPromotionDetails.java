/*
 * Loads the details of a single promotion on a background BaseTask and returns them in a Response.
 * executeAsync takes the promotion ID from the task arguments and passes it with the stored token
 * to ServerProxy.getPromotionDetails. Success gives status 1 with the details as data. A caught
 * failure gives 4 or 8 with the exception as extra, or 16 with a MessageException cause as extra.
 */
package com.selnenia.jamhour.threading.tasks;

import android.content.Context;

import com.selnenia.jamhour.Config;
import com.selnenia.jamhour.data.entities.PromotionDetails;
import com.selnenia.jamhour.data.exceptions.MessageException;
import com.selnenia.jamhour.data.server.ServerProxy;
import com.selnenia.jamhour.threading.BaseTask;
import com.selnenia.jamhour.threading.Response;
import com.obtalia.reloaded.networking.exceptions.ConnectivityException;
import com.obtalia.reloaded.networking.exceptions.DataException;

public class GetPromotionDetails extends BaseTask<Response<PromotionDetails>> {


    public GetPromotionDetails(Context context) {
        super(context, new BaseTaskCommander<Response<PromotionDetails>>() {

            @Override
            public Response<PromotionDetails> executeAsync(Context context, Object... args) {
                // args[0] must be a String. An empty args array throws
                // ArrayIndexOutOfBoundsException and another type throws ClassCastException, both
                // before the try block, so neither becomes a status code.
                final String promotionID = (String) args[0];
                final ServerProxy proxy = new ServerProxy(context);
                final Response<PromotionDetails> promotionDetailsResponse = new Response<>();
                try {
                    PromotionDetails promotionDetails = proxy.getPromotionDetails(Config.getPref(context,"token"),promotionID);
                    promotionDetailsResponse.setStatus(1);
                    promotionDetailsResponse.setData(promotionDetails);
                } catch (ConnectivityException e) {
                    e.printStackTrace();
                    promotionDetailsResponse.setStatus(4);
                    promotionDetailsResponse.setExtra(e);
                } catch (DataException e) {
                    e.printStackTrace();

                    promotionDetailsResponse.setStatus(8);
                    promotionDetailsResponse.setExtra(e);
                    if (e.getCause() != null) {
                        if (e.getCause() instanceof MessageException) {
                            promotionDetailsResponse.setStatus(16);
                            promotionDetailsResponse.setExtra(e.getCause());
                        }
                    }


                }
                return promotionDetailsResponse;
            }
        });
    }
}
