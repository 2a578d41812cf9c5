/*
 * Fetches the list of address types using only the stored token and returns it in a Response. No
 * params are read. Failures become status codes: 4 for connectivity, 8 for data, and 16 when the
 * data failure carries a MessageException.
 */
package com.selnenia.jamhour.threading.tasks;

import android.content.Context;

import com.selnenia.jamhour.Config;
import com.selnenia.jamhour.data.AddressTypesModel;
import com.selnenia.jamhour.data.exceptions.MessageException;
import com.selnenia.jamhour.data.server.ServerProxy;
import com.selnenia.jamhour.threading.BaseTask;
import com.selnenia.jamhour.threading.Response;
import com.obtalia.reloaded.networking.exceptions.ConnectivityException;
import com.obtalia.reloaded.networking.exceptions.DataException;

import java.util.ArrayList;

public class GetAddressTypes extends BaseTask<Response<ArrayList<AddressTypesModel>>> {

    public GetAddressTypes(Context context){
        super(context, new BaseTaskCommander<Response<ArrayList<AddressTypesModel>>>() {
            @Override
            public Response<ArrayList<AddressTypesModel>> executeAsync(Context context, Object... params) {
                ServerProxy serverProxy = new ServerProxy(context);
                Response<ArrayList<AddressTypesModel>> response = new Response<>();
                try {
                    ArrayList<AddressTypesModel> addressTypesResponse = serverProxy.getAddressTypes(Config.getPref(context, "token")
                    );
                    response.setStatus(1);
                    // The list is stored as the proxy returned it. The failure paths never set
                    // data, so callers should check the status first.
                    response.setData(addressTypesResponse);
                } catch (ConnectivityException e) {
                    e.printStackTrace();
                    response.setStatus(4);
                    response.setExtra(e);
                } catch (DataException e) {
                    response.setStatus(8);
                    response.setExtra(e);
                    if(e.getCause()!=null){
                        // Only a MessageException cause raises the status to 16. Any other cause
                        // is printed, and the DataException stays as extra.
                        if(e.getCause() instanceof MessageException){
                            response.setStatus(16);
                            response.setExtra(e.getCause());
                        }
                        else {
                            e.printStackTrace();
                        }
                    }
                }
                return response;
            }
        });
    }

}
