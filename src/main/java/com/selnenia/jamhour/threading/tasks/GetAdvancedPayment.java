/*
 * Calls the server's advance-payment operation and turns the raw reply into a
 * CotisationObjectModel inside a Response, carrying the server message along. The member id comes
 * from the caller and only the token is read from preferences.
 */
package com.selnenia.jamhour.threading.tasks;

import android.content.Context;

import com.selnenia.jamhour.Config;
import com.selnenia.jamhour.data.entities.CotisationObjectModel;
import com.selnenia.jamhour.data.exceptions.MessageException;
import com.selnenia.jamhour.data.server.ServerProxy;
import com.selnenia.jamhour.data.server.ServerResponse;
import com.selnenia.jamhour.threading.BaseTask;
import com.selnenia.jamhour.threading.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obtalia.reloaded.networking.exceptions.ConnectivityException;
import com.obtalia.reloaded.networking.exceptions.DataException;
import com.obtalia.reloaded.networking.json.JsonProvider;

import java.lang.reflect.Type;

/**
 * Requests an advance payment. It expects three String params in order: member id, currency,
 * year. A non-String value throws ClassCastException before any server call.
 */
public class GetAdvancedPayment extends BaseTask<Response<CotisationObjectModel>> {

    public GetAdvancedPayment(Context context){
        super(context, new BaseTaskCommander<Response<CotisationObjectModel>>() {
            @Override
            public Response<CotisationObjectModel> executeAsync(Context context, Object... params) {
                String memberId = (String) params[0];
                String currency = (String) params[1];
                String year = (String) params[2];
                ServerProxy serverProxy = new ServerProxy(context);
                Response<CotisationObjectModel> response = new Response<>();
                try {
                    // The proxy returns a raw ServerResponse, so this task maps its Data field
                    // itself.
                    ServerResponse getAdvancedPaymentResponse = serverProxy.getAdvancedPayment(Config.getPref(context, "token"),
                            memberId,currency,year);
                    response.setStatus(1);
                    CotisationObjectModel data;
                    Type type = new TypeToken<CotisationObjectModel>(){}.getType();
                    // Data is mapped with a new Gson instance into the type the TypeToken
                    // captures.
                    data = (CotisationObjectModel) JsonProvider.getObject(new Gson(), getAdvancedPaymentResponse.Data, type);
                    response.setData(data);
                    // Msg is copied along with the data, so callers also get the server's text on
                    // status 1.
                    response.setMessage(getAdvancedPaymentResponse.Msg);
                } catch (ConnectivityException e) {
                    e.printStackTrace();
                    response.setStatus(4);
                    response.setExtra(e);
                } catch (DataException e) {
                    // Every DataException is printed here, whatever its cause. The status is 8, or
                    // 16 with the MessageException as extra.
                    e.printStackTrace();
                    response.setStatus(8);
                    response.setExtra(e);
                    if(e.getCause()!=null){
                        if(e.getCause() instanceof MessageException){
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
