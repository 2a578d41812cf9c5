/*
 * Retrieves one survey by its ID for the stored member on a background BaseTask and returns it in
 * a Response of SurveyWrapper. executeAsync reads the survey ID from the first argument and calls
 * ServerProxy.getSurveyByID with the token, that ID and MEMBER_ID, in that order. Success maps to
 * status 1, and each caught failure maps to 4, 8 or 16 with an exception as extra.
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

public class GetSurveyByID extends BaseTask<Response<SurveyWrapper>> {


    public GetSurveyByID(Context context) {
        super(context, new BaseTaskCommander<Response<SurveyWrapper>>() {

            @Override
            public Response<SurveyWrapper> executeAsync(Context context, Object... args) {
                // args[0] must exist and be a String. Otherwise the index or the cast fails before
                // the try block and no Response is built.
                final String surveyID = (String) args[0];

                final ServerProxy proxy = new ServerProxy(context);
                final Response<SurveyWrapper> surveyResponse = new Response<>();
                try {
                    SurveyWrapper surveyWrapper = proxy.getSurveyByID(Config.getPref(context, "token"),surveyID,Config.getPref(context, "MEMBER_ID"));
                    surveyResponse.setStatus(1);
                    surveyResponse.setData(surveyWrapper);
                } catch (ConnectivityException e) {
                    e.printStackTrace();
                    surveyResponse.setStatus(4);
                    surveyResponse.setExtra(e);
                } catch (DataException e) {
                    e.printStackTrace();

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
