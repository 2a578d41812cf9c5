/*
 * Fetches one page of news items for a list screen, running the request off the calling thread
 * through BaseTask. executeAsync pulls the paging arguments out of params and forwards them with
 * the stored token to the proxy. It returns whatever list comes back inside a Response. No
 * exception escapes the two catch blocks; each is translated into a status code with the exception
 * kept as extra.
 */
package com.selnenia.jamhour.threading.tasks;

import android.content.Context;

import com.selnenia.jamhour.Config;
import com.selnenia.jamhour.data.entities.News;
import com.selnenia.jamhour.data.exceptions.MessageException;
import com.selnenia.jamhour.data.server.ServerProxy;
import com.selnenia.jamhour.threading.BaseTask;
import com.selnenia.jamhour.threading.Response;
import com.obtalia.reloaded.networking.exceptions.ConnectivityException;
import com.obtalia.reloaded.networking.exceptions.DataException;

import java.util.ArrayList;

/**
 * Background task loading one page of news. Status 1 means success, 4 a
 * connectivity failure, 8 a data failure, 16 a server message.
 */
public class GetNews extends BaseTask<Response<ArrayList<News>>> {
    /**
     * The commander passed to super holds all the work. The constructor itself only binds it to
     * the given context.
     */
    public GetNews(Context context) {
        super(context, new BaseTaskCommander<Response<ArrayList<News>>>() {
            @Override
            public Response<ArrayList<News>> executeAsync(Context context, Object... params) {

                // Expects three Strings in order: page, rows, sort.
                String page = (String) params[0];
                String rows = (String) params[1];
                String sort = (String) params[2];

                ServerProxy proxy = new ServerProxy(context);
                Response<ArrayList<News>> actionResult = new Response<>();
                try {
                    // page, rows and sort pass through as the raw Strings the caller supplied,
                    // with no parsing or defaults here. For example, "2", "10" and a sort key go
                    // straight to the proxy.
                    ArrayList<News> newsList = proxy.getNews(Config.getPref(context, "token"),page,rows,sort);
                    actionResult.setStatus(1);
                    actionResult.setData(newsList);
                } catch (ConnectivityException e) {
                    e.printStackTrace();
                    actionResult.setStatus(4);
                    actionResult.setExtra(e);
                } catch (DataException e) {
                    e.printStackTrace();
                    actionResult.setStatus(8);
                    actionResult.setExtra(e);
                    // For a DataException wrapping a MessageException, both status and extra are
                    // overwritten, and the extra becomes the inner MessageException.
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
