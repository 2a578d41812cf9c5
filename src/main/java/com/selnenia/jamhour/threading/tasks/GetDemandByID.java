/*
 * Looks up a demand by job id and returns the result as a list inside a Response. The job id from
 * params and the stored token go to ServerProxy.getDemandById. Success sets status 1 and the list,
 * and caught failures set status 4, 8 or 16 with an exception as extra.
 */
package com.selnenia.jamhour.threading.tasks;

import android.content.Context;

import com.selnenia.jamhour.Config;
import com.selnenia.jamhour.data.entities.Demand;
import com.selnenia.jamhour.data.exceptions.MessageException;
import com.selnenia.jamhour.data.server.ServerProxy;
import com.selnenia.jamhour.threading.BaseTask;
import com.selnenia.jamhour.threading.Response;
import com.obtalia.reloaded.networking.exceptions.ConnectivityException;
import com.obtalia.reloaded.networking.exceptions.DataException;

import java.util.ArrayList;

/**
 * Fetches the demand with the given job id, returned as a list.
 */
public class GetDemandByID extends BaseTask<Response<ArrayList<Demand>>> {

    public GetDemandByID(Context context) {
        super(context, new BaseTaskCommander<Response<ArrayList<Demand>>>() {
            @Override
            public Response<ArrayList<Demand>> executeAsync(Context context, Object... params) {
                // params[0] must be the job id as a String. A missing or non-String value throws
                // before the request is made.
                String jobId = (String) params[0];
                ServerProxy proxy = new ServerProxy(context);
                Response<ArrayList<Demand>> response = new Response<ArrayList<Demand>>();
                ArrayList<Demand> demands;
                try {


                    // The token is read from preferences when executeAsync runs, not when the task
                    // is constructed.
                    demands = proxy.getDemandById(Config.getPref(context, "token"), jobId);

                    response.setStatus(1);
                    response.setData(demands);

                } catch (ConnectivityException e) {
                    // Connectivity failures always end as status 4 with the exception as extra,
                    // without inspecting its cause.
                    e.printStackTrace();
                    response.setStatus(4);
                    response.setExtra(e);
                } catch (DataException e) {
                    e.printStackTrace();
                    response.setStatus(8);
                    response.setExtra(e);
                    // For a DataException the status starts at 8. A MessageException cause
                    // replaces it with 16 and moves the cause into extra.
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
