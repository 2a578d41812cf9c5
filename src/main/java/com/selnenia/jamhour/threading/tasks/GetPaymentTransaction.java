/*
 * Asks the server for a payment transaction on a background task and returns the resulting String
 * in a Response. executeAsync reads eight String params and forwards them, after the stored token,
 * to the proxy in the same order. No value is validated or converted here; amount and currency
 * stay Strings. Exceptions become status 4, 8 or 16 with the exception as extra.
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

public class GetPaymentTransaction extends BaseTask<Response<String>> {
    public GetPaymentTransaction(Context context) {
        super(context, new BaseTaskCommander<Response<String>>() {
            @Override
            public Response<String> executeAsync(Context context, Object... params) {

                // Param order is memberId, amount, actionType, currency, referenceId, email,
                // notes, name. All eight indices are read before the request, so fewer params
                // throw an ArrayIndexOutOfBoundsException.
                String memberId = (String) params[0];
                String amount = (String) params[1];
                String actionType = (String) params[2];
                String currency = (String) params[3];
                String referenceId = (String) params[4];
                String email = (String) params[5];
                String notes = (String) params[6];
                String name = (String) params[7];

                ServerProxy proxy = new ServerProxy(context);
                Response<String> actionResult = new Response<>();
                try {
                    // The token comes first, followed by the eight params in exactly the order
                    // they were read.
                    String trans = proxy.getPaymentTransaction(Config.getPref(context, "token"),memberId,amount,actionType,currency,referenceId,email,notes,name);
                    actionResult.setStatus(1);
                    // The proxy's String is stored unchanged. A null return still gives status 1.
                    actionResult.setData(trans);
                } catch (ConnectivityException e) {
                    e.printStackTrace();
                    actionResult.setStatus(4);
                    actionResult.setExtra(e);
                } catch (DataException e) {
                    e.printStackTrace();
                    actionResult.setStatus(8);
                    actionResult.setExtra(e);
                    // A MessageException cause turns status 8 into 16 and replaces the extra with
                    // that cause.
                    if (e.getCause() != null && e.getCause() instanceof MessageException) {
                        actionResult.setStatus(16);
                        actionResult.setExtra(e.getCause());
                    }
                }
                return actionResult;
            }
        });
    }
}
