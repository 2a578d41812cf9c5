/*
 * Uploads an event photo in a background task. The caller's album id and base64 photo String, plus
 * the stored token and MEMBER_ID, go to uploadEventPhoto, whose Boolean becomes the Response data
 * under status 1. A ConnectivityException sets status 4. A DataException sets 8 and keeps itself
 * as the extra, or sets 16 and keeps its cause when that cause is a MessageException.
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
 * Uploads a base64 photo to an event album on behalf of the stored member.
 */
public class UploadEventImage extends BaseTask<Response<Boolean>> {

    public UploadEventImage(Context context) {
        super(context, new BaseTaskCommander<Response<Boolean>>() {
            @Override
            public Response<Boolean> executeAsync(Context context, Object... params) {
                // Callers pass the album id at index 0 and the photo at index 1. The proxy,
                // however, takes the photo before the album id.
                String albumId = (String) params[0];
                String base64Photo = (String) params[1];

                ServerProxy proxy = new ServerProxy(context);

                Response<Boolean> response = new Response<>();

                try {
                    // The whole base64 String is held in memory and sent in one call; nothing here
                    // encodes, checks or splits it.
                    Boolean result = proxy.uploadEventPhoto(Config.getPref(context, "token"),
                            Config.getPref(context, "MEMBER_ID"), base64Photo, albumId);
                    response.setStatus(1);
                    response.setData(result);
                } catch (ConnectivityException e) {
                    e.printStackTrace();
                    response.setStatus(4);
                    response.setExtra(e);
                } catch (DataException e) {
                    response.setStatus(8);
                    response.setExtra(e);

                    // A DataException with no cause stays at status 8 and is not printed.
                    if(e.getCause() != null) {
                        if (e.getCause() instanceof MessageException) {
                            response.setStatus(16);
                            response.setExtra(e.getCause());
                        } else {
                            e.printStackTrace();
                        }
                    }
                }

                return response;
            }
        });
    }
}
