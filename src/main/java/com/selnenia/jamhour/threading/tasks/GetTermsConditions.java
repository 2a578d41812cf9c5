/*
 * Fetches the terms and conditions entries with the stored token on a background BaseTask and
 * returns them in a Response. executeAsync ignores its arguments and calls
 * ServerProxy.getTermsConditions. It sets 1 with the list as data, 4 for a ConnectivityException,
 * 8 for a DataException, or 16 when that DataException's cause is a MessageException, keeping the
 * exception or cause as extra.
 */
package com.selnenia.jamhour.threading.tasks;

import android.content.Context;

import com.selnenia.jamhour.Config;
import com.selnenia.jamhour.data.entities.TermsAndConditions;
import com.selnenia.jamhour.data.exceptions.MessageException;
import com.selnenia.jamhour.data.server.ServerProxy;
import com.selnenia.jamhour.threading.BaseTask;
import com.selnenia.jamhour.threading.Response;
import com.obtalia.reloaded.networking.exceptions.ConnectivityException;
import com.obtalia.reloaded.networking.exceptions.DataException;

import java.util.ArrayList;

public class GetTermsConditions extends BaseTask<Response<ArrayList<TermsAndConditions>>> {


    public GetTermsConditions(Context context) {
        super(context, new BaseTaskCommander<Response<ArrayList<TermsAndConditions>>>() {

            @Override
            public Response<ArrayList<TermsAndConditions>> executeAsync(Context context, Object... args) {
                final ServerProxy proxy = new ServerProxy(context);
                final Response<ArrayList<TermsAndConditions>> termsAndConditionsResponse = new Response<>();
                try {
                    // The token preference is read at execution time, so the latest value stored
                    // before the task runs is the one sent.
                    ArrayList<TermsAndConditions> termsAndConditions = proxy.getTermsConditions(Config.getPref(context, "token"));
                    termsAndConditionsResponse.setStatus(1);
                    termsAndConditionsResponse.setData(termsAndConditions);
                } catch (ConnectivityException e) {
                    e.printStackTrace();
                    termsAndConditionsResponse.setStatus(4);
                    termsAndConditionsResponse.setExtra(e);
                } catch (DataException e) {
                    e.printStackTrace();

                    termsAndConditionsResponse.setStatus(8);
                    termsAndConditionsResponse.setExtra(e);
                    if (e.getCause() != null) {
                        // Example: a DataException wrapping an IOException stays at status 8 with
                        // the DataException as extra, since only a MessageException cause switches
                        // to 16.
                        if (e.getCause() instanceof MessageException) {
                            termsAndConditionsResponse.setStatus(16);
                            termsAndConditionsResponse.setExtra(e.getCause());
                        }
                    }


                }
                return termsAndConditionsResponse;
            }
        });
    }
}
