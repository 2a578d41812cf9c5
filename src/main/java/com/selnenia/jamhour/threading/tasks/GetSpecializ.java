/*
 * Loads the SpecializModel list through ServerProxy.getSpecializ on a background BaseTask, sending
 * the stored token, and wraps the outcome in a Response. Each run of executeAsync creates its own
 * ServerProxy and Response and keeps no state between runs. Success sets status 1 with the list as
 * data. A ConnectivityException sets 4, a DataException 8, and a DataException caused by a
 * MessageException 16.
 */
package com.selnenia.jamhour.threading.tasks;

import android.content.Context;

import com.selnenia.jamhour.Config;
import com.selnenia.jamhour.data.SpecializModel;
import com.selnenia.jamhour.data.exceptions.MessageException;
import com.selnenia.jamhour.data.server.ServerProxy;
import com.selnenia.jamhour.threading.BaseTask;
import com.selnenia.jamhour.threading.Response;
import com.obtalia.reloaded.networking.exceptions.ConnectivityException;
import com.obtalia.reloaded.networking.exceptions.DataException;

import java.util.ArrayList;

public class GetSpecializ extends BaseTask<Response<ArrayList<SpecializModel> >> {


    public GetSpecializ(Context context) {
        super(context, new BaseTaskCommander<Response<ArrayList<SpecializModel> >>() {

            @Override
            public Response<ArrayList<SpecializModel> > executeAsync(Context context, Object... args) {
                final ServerProxy proxy = new ServerProxy(context);
                final Response<ArrayList<SpecializModel> > specializResponse = new Response<>();
                try {
                    // Exceptions other than ConnectivityException and DataException are not caught
                    // here and leave executeAsync without returning a Response.
                    ArrayList<SpecializModel> specializModelList = proxy.getSpecializ(Config.getPref(context,"token"));

                    specializResponse.setStatus(1);
                    specializResponse.setData(specializModelList);
                } catch (ConnectivityException e) {
                    e.printStackTrace();
                    specializResponse.setStatus(4);
                    specializResponse.setExtra(e);
                } catch (DataException e) {
                    e.printStackTrace();

                    // The stack trace is printed before the status is chosen, so it appears for
                    // both status 8 and status 16.
                    specializResponse.setStatus(8);
                    specializResponse.setExtra(e);
                    if (e.getCause() != null) {
                        if (e.getCause() instanceof MessageException) {
                            specializResponse.setStatus(16);
                            specializResponse.setExtra(e.getCause());
                        }
                    }


                }
                return specializResponse;
            }
        });
    }
}
