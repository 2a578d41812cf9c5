/*
 * Requests the survey for the member held in preferences on a background BaseTask and returns it
 * in a Response of SurveyWrapper. executeAsync combines the stored token and MEMBER_ID with the
 * String argument and calls ServerProxy.getSurvey. It records status 1 with the wrapper as data, 4
 * or 8 with the caught exception as extra, or 16 with the MessageException that caused a
 * DataException.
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

/**
 * Fetches the survey for the stored member. The first task argument is forwarded as isClosed.
 */
public class GetSurvey extends BaseTask<Response<SurveyWrapper>> {


    public GetSurvey(Context context) {
        super(context, new BaseTaskCommander<Response<SurveyWrapper>>() {

            @Override
            public Response<SurveyWrapper> executeAsync(Context context, Object... args) {
                // The argument is cast straight to String, so a boolean such as true must be
                // passed as "true". A non-String or missing argument throws before the try block.
                final String isClosed = (String) args[0];

                final ServerProxy proxy = new ServerProxy(context);
                final Response<SurveyWrapper> surveyResponse = new Response<>();
                try {
                    // The argument order is token, MEMBER_ID, then isClosed. GetSurveyByID puts the
                    // survey ID before the member instead.
                    SurveyWrapper surveyWrapper = proxy.getSurvey(Config.getPref(context, "token"),Config.getPref(context,"MEMBER_ID"),isClosed);
                    surveyResponse.setStatus(1);
                    surveyResponse.setData(surveyWrapper);
                } catch (ConnectivityException e) {
                    e.printStackTrace();
                    surveyResponse.setStatus(4);
                    surveyResponse.setExtra(e);
                } catch (DataException e) {
                    e.printStackTrace();

                    // Status 8 is written first and is replaced only when the cause check below
                    // matches.
                    surveyResponse.setStatus(8);
                    surveyResponse.setExtra(e);
                    if (e.getCause() != null) {
                        if (e.getCause() instanceof MessageException) {
                            surveyResponse.setStatus(16);
                            surveyResponse.setExtra(e.getCause());
                        }
                    }


                }

                return surveyResponse;
            }
        });
    }
}
