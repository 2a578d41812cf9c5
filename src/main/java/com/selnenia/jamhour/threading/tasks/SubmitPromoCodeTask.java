/*
 * Submits a promo code for the stored member in a background task and wraps the Boolean answer of
 * submitPromoCode in a Response. Success gives status 1 with that Boolean as data. A
 * ConnectivityException gives 4. A DataException gives 8, or 16 with its MessageException cause as
 * the extra.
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

public class SubmitPromoCodeTask extends BaseTask<Response<Boolean>> {

    public SubmitPromoCodeTask(Context context) {
        super(context, new BaseTask.BaseTaskCommander<Response<Boolean>>() {
            @Override
            public Response<Boolean> executeAsync(Context context, Object... params) {
                // params[0] must be the promo code String. Nothing trims or checks it, so an empty
                // code is passed to the proxy as it is.
                String promoCode = (String) params[0];
                ServerProxy proxy = new ServerProxy(context);

                Response<Boolean> response = new Response<>();

                try {
                    // As in SettleCotisationTask, MEMBER_ID precedes the token in this call,
                    // unlike the token-first order of RepostJob.
                    Boolean result = proxy.submitPromoCode(
                            Config.getPref(context, "MEMBER_ID"),
                            Config.getPref(context, "token"),
                            promoCode);
                    response.setStatus(1);
                    response.setData(result);
                } catch (ConnectivityException e) {
                    e.printStackTrace();
                    response.setStatus(4);
                    response.setExtra(e);
                } catch (DataException e) {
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
