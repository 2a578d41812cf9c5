/*
 * Asks the server about a payment by its transaction id in the background and returns the outcome
 * in a Response. The status code tells success, a connectivity failure, a data failure, or a data
 * failure that carries a MessageException.
 */
package com.selnenia.jamhour.threading.tasks;

import android.content.Context;

import com.selnenia.jamhour.Config;
import com.selnenia.jamhour.data.entities.CheckPaymentData;
import com.selnenia.jamhour.data.exceptions.MessageException;
import com.selnenia.jamhour.data.server.ServerProxy;
import com.selnenia.jamhour.threading.BaseTask;
import com.selnenia.jamhour.threading.Response;
import com.obtalia.reloaded.networking.exceptions.ConnectivityException;
import com.obtalia.reloaded.networking.exceptions.DataException;

public class CheckPayment extends BaseTask<Response<CheckPaymentData>> {
    public CheckPayment(Context context) {
        super(context, new BaseTaskCommander<Response<CheckPaymentData>>() {
            @Override
            public Response<CheckPaymentData> executeAsync(Context context, Object... params) {
                // Only params[0] is read, and it must be a String.
                String transactionId = (String) params[0];

                ServerProxy proxy = new ServerProxy(context);
                Response<CheckPaymentData> response = new Response<>();
                try {
                    // Only the stored token goes with the transaction id; no member id is read
                    // here.
                    CheckPaymentData result = proxy.checkPayment(Config.getPref(context, "token"), transactionId);
                    response.setStatus(1);
                    response.setData(result);
                } catch (ConnectivityException e) {
                    e.printStackTrace();
                    response.setStatus(4);
                    response.setExtra(e);
                } catch (DataException e) {
                    // Starts at status 8 with the DataException, then switches to 16 with the
                    // cause when that cause is a MessageException.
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
