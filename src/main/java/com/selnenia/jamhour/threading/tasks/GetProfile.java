/*
 * Fetches the stored member's profile on a background BaseTask and returns the outcome in a
 * Response. The anonymous BaseTaskCommander passed to BaseTask supplies executeAsync. It reads the
 * token and MEMBER_ID preferences and calls ServerProxy.getProfile. Status 1 carries the profile
 * as data, while 4, 8 and 16 carry an exception as extra.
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

public class GetProfile extends BaseTask<Response<MemberDetailsProfile>> {


    public GetProfile(Context context) {
        super(context, new BaseTaskCommander<Response<MemberDetailsProfile>>() {

            @Override
            public Response<MemberDetailsProfile> executeAsync(Context context, Object... args) {
                final ServerProxy proxy = new ServerProxy(context);
                final Response<MemberDetailsProfile> memberDetailsProfileResponse = new Response<>();
                try {
                    // Both preferences are read when the task runs, not when it is built, so
                    // values stored between construction and execution are the ones sent.
                    MemberDetailsProfile   memberDetailsProfile = proxy.getProfile(Config.getPref(context,"token"),Config.getPref(context,"MEMBER_ID"));
                    memberDetailsProfileResponse.setStatus(1);
                    memberDetailsProfileResponse.setData(memberDetailsProfile);
                } catch (ConnectivityException e) {
                    e.printStackTrace();
                    memberDetailsProfileResponse.setStatus(4);
                    memberDetailsProfileResponse.setExtra(e);
                } catch (DataException e) {
                    e.printStackTrace();

                    // Status 8 with the DataException is only the starting value for this branch.
                    // When the cause is a MessageException it is overwritten below, so the
                    // receiver sees 16 with the cause rather than the wrapping exception.
                    memberDetailsProfileResponse.setStatus(8);
                    memberDetailsProfileResponse.setExtra(e);
                    if (e.getCause() != null) {
                        if (e.getCause() instanceof MessageException) {
                            memberDetailsProfileResponse.setStatus(16);
                            memberDetailsProfileResponse.setExtra(e.getCause());
                        }
                    }


                }
                return memberDetailsProfileResponse;
            }
        });
    }
}
