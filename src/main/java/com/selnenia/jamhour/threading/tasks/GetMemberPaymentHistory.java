/*
 * Retrieves a member's payment history as a list of Cotisation entries on a background task.
 * executeAsync reads the member id from params[0] and passes it with the stored token to the
 * proxy. The returned list goes into a Response unchanged. A ConnectivityException becomes status
 * 4, a DataException becomes 8, and a DataException caused by a MessageException becomes 16. In
 * each failure case the exception is stored as extra for the caller.
 */
package com.selnenia.jamhour.threading.tasks;

import android.content.Context;

import com.selnenia.jamhour.Config;
import com.selnenia.jamhour.data.entities.Cotisation;
import com.selnenia.jamhour.data.exceptions.MessageException;
import com.selnenia.jamhour.data.server.ServerProxy;
import com.selnenia.jamhour.threading.BaseTask;
import com.selnenia.jamhour.threading.Response;
import com.obtalia.reloaded.networking.exceptions.ConnectivityException;
import com.obtalia.reloaded.networking.exceptions.DataException;

import java.util.ArrayList;

public class GetMemberPaymentHistory extends BaseTask<Response<ArrayList<Cotisation>>> {
    public GetMemberPaymentHistory(Context context) {
        super(context, new BaseTaskCommander<Response<ArrayList<Cotisation>>>() {
            @Override
            public Response<ArrayList<Cotisation>> executeAsync(Context context, Object... params) {
                // Cast to String, so a non-String first param throws ClassCastException before any
                // network call.
                String memberId = (String) params[0];

                ServerProxy proxy = new ServerProxy(context);
                Response<ArrayList<Cotisation>> actionResult = new Response<>();
                try {
                    ArrayList<Cotisation> history = proxy.getMemberPaymentHistory(Config.getPref(context, "token"), memberId);
                    // Status 1 only marks that the proxy call returned. An empty or null list is
                    // stored as is, with no check here.
                    actionResult.setStatus(1);
                    actionResult.setData(history);
                } catch (ConnectivityException e) {
                    e.printStackTrace();
                    actionResult.setStatus(4);
                    actionResult.setExtra(e);
                } catch (DataException e) {
                    e.printStackTrace();
                    actionResult.setStatus(8);
                    actionResult.setExtra(e);
                    // The instanceof test decides between 8 and 16. In the 16 case, the extra is
                    // swapped for the MessageException itself.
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
