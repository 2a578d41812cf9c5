/*
 * Fetches one page of album items from the server and reports the outcome through a Response
 * rather than by throwing. The commander given to BaseTask reads the params and builds a
 * ServerProxy. It calls getAlbums with the stored token, then records a status with either the
 * list or the caught exception.
 */
package com.selnenia.jamhour.threading.tasks;

import android.content.Context;

import com.selnenia.jamhour.Config;
import com.selnenia.jamhour.data.entities.Albums.AlbumItem;
import com.selnenia.jamhour.data.exceptions.MessageException;
import com.selnenia.jamhour.data.server.ServerProxy;
import com.selnenia.jamhour.threading.BaseTask;
import com.selnenia.jamhour.threading.Response;
import com.obtalia.reloaded.networking.exceptions.ConnectivityException;
import com.obtalia.reloaded.networking.exceptions.DataException;

import java.util.ArrayList;

public class GetAlbums extends BaseTask<Response<ArrayList<AlbumItem>>> {

    public GetAlbums(Context context) {
        super(context, new BaseTaskCommander<Response<ArrayList<AlbumItem>>>() {
            @Override
            public Response<ArrayList<AlbumItem>> executeAsync(Context context, Object... params) {
                // Params must be three Strings in the order page, rows, sort. Too few throws
                // ArrayIndexOutOfBoundsException, and another type throws ClassCastException.
                String page = (String) params[0];
                String rows = (String) params[1];
                String sort = (String) params[2];

                ServerProxy proxy = new ServerProxy(context);
                Response<ArrayList<AlbumItem>> response = new Response<ArrayList<AlbumItem>>();
                ArrayList<AlbumItem> albums;
                try {


                    // The token is read from preferences when executeAsync runs, so the value
                    // stored at that moment is the one sent.
                    albums = proxy.getAlbums(Config.getPref(context, "token"), page, rows, sort);

                    response.setStatus(1);
                    response.setData(albums);

                } catch (ConnectivityException e) {
                    e.printStackTrace();
                    response.setStatus(4);
                    response.setExtra(e);
                } catch (DataException e) {
                    e.printStackTrace();
                    response.setStatus(8);
                    response.setExtra(e);
                    // Example: a DataException whose cause is a MessageException is first marked 8
                    // with itself as extra, then remarked 16 with the cause as extra. Any other
                    // cause, or none, keeps status 8 and the DataException.
                    if (e.getCause() != null) {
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
