/*
 * Sends survey answers for the stored member and wraps the Boolean reply in a Response. The token
 * and MEMBER_ID come from preferences and only the answers come from the caller. Failures become
 * status codes instead of exceptions.
 */
package com.selnenia.jamhour.threading.tasks;

import android.content.Context;

import com.selnenia.jamhour.Config;
import com.selnenia.jamhour.data.exceptions.MessageException;
import com.selnenia.jamhour.data.server.ServerProxy;
import com.selnenia.jamhour.threading.BaseTask;
import com.selnenia.jamhour.threading.Response;
import com.obtalia.reloaded.networking.exceptions.ConnectivityException;
import com.obtalia.reloaded.networking.exceptions.DataException;

public class DoSurvey extends BaseTask<Response<Boolean>> {

    public DoSurvey(Context context){
        super(context, new BaseTaskCommander<Response<Boolean>>() {
            @Override
            public Response<Boolean> executeAsync(Context context, Object... params) {
                // params[0] must be a String holding the answers; a missing or non-String value
                // throws before any server call.
                String answers = (String) params[0];
                ServerProxy serverProxy = new ServerProxy(context);
                Response<Boolean> response = new Response<>();
                try {
                    Boolean surveyResponse = serverProxy.doSurvey(Config.getPref(context, "token"),
                            Config.getPref(context, "MEMBER_ID"), answers);
                    response.setStatus(1);
                    response.setData(surveyResponse);
                } catch (ConnectivityException e) {
                    e.printStackTrace();
                    // Status 4 marks a connectivity failure, and the exception is kept as extra.
                    response.setStatus(4);
                    response.setExtra(e);
                } catch (DataException e) {
                    // A DataException starts as status 8. When its cause is a MessageException,
                    // the status becomes 16 and the cause replaces it as extra, so the caller can
                    // reach that message.
                    response.setStatus(8);
                    response.setExtra(e);
                    if(e.getCause()!=null){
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
