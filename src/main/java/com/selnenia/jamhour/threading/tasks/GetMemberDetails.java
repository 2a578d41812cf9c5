/*
 * Loads one member's detail profile on a background task and returns it inside a Response.
 * executeAsync takes the requested member id as its only param. It passes that id to the proxy
 * together with two stored preferences, the token and MEMBER_ID. The proxy hands back a
 * MemberDetailsProfile directly, so no JSON step happens here. Failures map to status 4 for
 * connectivity, 8 for data and 16 for a wrapped MessageException.
 */
package com.selnenia.jamhour.threading.tasks;

import android.content.Context;

import com.selnenia.jamhour.Config;
import com.selnenia.jamhour.data.entities.MemberDetailsProfile;
import com.selnenia.jamhour.data.exceptions.MessageException;
import com.selnenia.jamhour.data.server.ServerProxy;
import com.selnenia.jamhour.threading.BaseTask;
import com.selnenia.jamhour.threading.Response;
import com.obtalia.reloaded.networking.exceptions.ConnectivityException;
import com.obtalia.reloaded.networking.exceptions.DataException;

public class GetMemberDetails extends BaseTask<Response<MemberDetailsProfile>> {
    public GetMemberDetails(Context context) {
        super(context, new BaseTaskCommander<Response<MemberDetailsProfile>>() {
            @Override
            public Response<MemberDetailsProfile> executeAsync(Context context, Object... params) {
                // Only params[0] is read. Extra params are ignored, and a missing one throws
                // before the request.
                String memberId = (String) params[0];

                ServerProxy proxy = new ServerProxy(context);
                Response<MemberDetailsProfile> actionResult = new Response<>();
                try {
                    // The argument order is token, stored MEMBER_ID, then the requested memberId.
                    // Swapping the last two would send the ids reversed.
                    MemberDetailsProfile MemberObject = proxy.getMemberDetails(Config.getPref(context, "token"),Config.getPref(context,"MEMBER_ID"),memberId);
                    // A null profile from the proxy still gives status 1, because only a thrown
                    // exception changes the status.
                    actionResult.setStatus(1);
                    actionResult.setData(MemberObject);
                } catch (ConnectivityException e) {
                    e.printStackTrace();
                    actionResult.setStatus(4);
                    actionResult.setExtra(e);
                } catch (DataException e) {
                    e.printStackTrace();
                    actionResult.setStatus(8);
                    actionResult.setExtra(e);
                    // When the cause is a MessageException, the status becomes 16 and the cause,
                    // not the DataException, is stored as extra. Any other cause leaves status 8.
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
