/*
 * Searches members for a promotion in a background task. Four caller Strings, plus the stored
 * token and MEMBER_ID, go to searchPromotion, whose ServerResponse carries raw Data and a Msg. The
 * Data is turned into a list of MemberDetailsProfile with Gson through JsonProvider, and both the
 * list and the message are put on the Response. Failures set status 4 for connectivity and 8 for
 * data, or 16 with the cause as the extra when a DataException wraps a MessageException.
 */
package com.selnenia.jamhour.threading.tasks;

import android.content.Context;

import com.selnenia.jamhour.Config;
import com.selnenia.jamhour.data.entities.MemberDetailsProfile;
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
import java.util.ArrayList;
import java.util.List;

/**
 * Searches members by first, middle and last name and promotion id. It returns the parsed profiles
 * together with the server's message.
 */
public class SearchPromotionMember extends BaseTask<Response<ArrayList<MemberDetailsProfile>>> {

    public SearchPromotionMember(Context context) {
        super(context, new BaseTaskCommander<Response<ArrayList<MemberDetailsProfile>>>() {
            @Override
            public Response<ArrayList<MemberDetailsProfile>> executeAsync(Context context, Object... params) {
                // Indices 0 to 3 hold first name, last name, middle name and promotion id, all
                // Strings, in this order.
                String firstName = (String) params[0];
                String lastName = (String) params[1];
                String middleName = (String) params[2];
                String promotionId = (String) params[3];

                ServerProxy proxy = new ServerProxy(context);

                Response<ArrayList<MemberDetailsProfile>> response = new Response<>();

                try {
                    ServerResponse result = proxy.searchPromotion(Config.getPref(context, "token"),
                            Config.getPref(context, "MEMBER_ID"), firstName, lastName, middleName, promotionId);
                    // Status 1 is set before the Data is parsed. If parsing throws a
                    // DataException, the catch below replaces the status with 8 or 16, and neither
                    // data nor message is set.
                    response.setStatus(1);

                    // Deserialize
                    Type collectionType = new TypeToken<List<MemberDetailsProfile>>() {}.getType();
                    ArrayList<MemberDetailsProfile> members =
                            (ArrayList<MemberDetailsProfile>) JsonProvider.getObject(new Gson(), result.Data, collectionType);

                    response.setData(members);

                    response.setMessage(result.Msg);

                } catch (ConnectivityException e) {
                    e.printStackTrace();
                    response.setStatus(4);
                    response.setExtra(e);
                } catch (DataException e) {
                    e.printStackTrace();
                    response.setStatus(8);
                    response.setExtra(e);

                    if(e.getCause() != null) {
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
