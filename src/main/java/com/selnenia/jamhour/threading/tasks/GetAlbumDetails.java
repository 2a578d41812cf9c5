/*
 * Fetches one page of an album's items and returns them in a Response as AlbumsItems. The caller
 * chooses the album and the page. Failures become status codes instead of exceptions.
 */
package com.selnenia.jamhour.threading.tasks;

import android.content.Context;

import com.selnenia.jamhour.Config;
import com.selnenia.jamhour.data.entities.Albums.AlbumsItems;
import com.selnenia.jamhour.data.exceptions.MessageException;
import com.selnenia.jamhour.data.server.ServerProxy;
import com.selnenia.jamhour.threading.BaseTask;
import com.selnenia.jamhour.threading.Response;
import com.obtalia.reloaded.networking.exceptions.ConnectivityException;
import com.obtalia.reloaded.networking.exceptions.DataException;

/**
 * Loads one album's items. It expects three String params in order: album id, page, rows.
 * Only the token comes from preferences.
 */
public class GetAlbumDetails extends BaseTask<Response<AlbumsItems>> {

    public GetAlbumDetails(Context context){
        super(context, new BaseTaskCommander<Response<AlbumsItems>>() {
            @Override
            public Response<AlbumsItems> executeAsync(Context context, Object... params) {
                String albumId = (String) params[0];
                // page and rows stay Strings and are passed on unchanged; no numeric check is made
                // here.
                String page = (String) params[1];
                String rows = (String) params[2];
                ServerProxy serverProxy = new ServerProxy(context);
                Response<AlbumsItems> response = new Response<>();
                try {
                    AlbumsItems albumDetailsResponse = serverProxy.getAlbumDetails(Config.getPref(context, "token"),
                            albumId,page,rows);
                    // Status 1 means the call returned without an exception, and the items are
                    // stored as returned.
                    response.setStatus(1);
                    response.setData(albumDetailsResponse);
                } catch (ConnectivityException e) {
                    e.printStackTrace();
                    response.setStatus(4);
                    response.setExtra(e);
                } catch (DataException e) {
                    // Every data failure is printed and gets status 8, or 16 with the
                    // MessageException as extra; connectivity failures get 4.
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
