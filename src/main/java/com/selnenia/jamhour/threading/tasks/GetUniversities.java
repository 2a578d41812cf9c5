/*
 * Fetches the list of universities with the stored token on a background BaseTask and returns it
 * in a Response. executeAsync ignores its arguments, creates a new ServerProxy and calls
 * getUniversities. It records 1 with the list as data, 4 for a ConnectivityException, 8 for a
 * DataException, or 16 with the cause when a DataException wraps a MessageException.
 */
package com.selnenia.jamhour.threading.tasks;

import android.content.Context;

import com.selnenia.jamhour.Config;
import com.selnenia.jamhour.data.UniversitiesModel;
import com.selnenia.jamhour.data.exceptions.MessageException;
import com.selnenia.jamhour.data.server.ServerProxy;
import com.selnenia.jamhour.threading.BaseTask;
import com.selnenia.jamhour.threading.Response;
import com.obtalia.reloaded.networking.exceptions.ConnectivityException;
import com.obtalia.reloaded.networking.exceptions.DataException;

import java.util.ArrayList;

public class GetUniversities extends BaseTask<Response<ArrayList<UniversitiesModel>>> {


    public GetUniversities(Context context) {
        super(context, new BaseTaskCommander<Response<ArrayList<UniversitiesModel>>>() {

            @Override
            public Response<ArrayList<UniversitiesModel>> executeAsync(Context context, Object... args) {
                final ServerProxy proxy = new ServerProxy(context);
                final Response<ArrayList<UniversitiesModel>> universitiesResponse = new Response<>();
                try {
                    // Only ConnectivityException and DataException are caught below. Any other
                    // exception from this call leaves executeAsync without returning a Response.
                    ArrayList<UniversitiesModel> universitiesModelList = proxy.getUniversities(Config.getPref(context,"token"));

                    universitiesResponse.setStatus(1);
                    universitiesResponse.setData(universitiesModelList);
                } catch (ConnectivityException e) {
                    e.printStackTrace();
                    universitiesResponse.setStatus(4);
                    universitiesResponse.setExtra(e);
                } catch (DataException e) {
                    e.printStackTrace();

                    universitiesResponse.setStatus(8);
                    universitiesResponse.setExtra(e);
                    // Status 8 and the DataException remain the result when the cause is absent or
                    // of another type.
                    if (e.getCause() != null) {
                        if (e.getCause() instanceof MessageException) {
                            universitiesResponse.setStatus(16);
                            universitiesResponse.setExtra(e.getCause());
                        }
                    }


                }
                return universitiesResponse;
            }
        });
    }
}
