/*
 * Runs a photo upload through BaseTask: the constructor passes a commander whose executeAsync
 * builds a ServerProxy and sends args[0] with the two stored prefs. It then turns a success and
 * the two caught exception types into a Response status and extra for the caller's callback.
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
 * Uploads the image given as args[0] with the stored "token" and "MEMBER_ID" prefs. The
 * outcome is reported through the Response status, never thrown.
 */
public class UploadImage extends BaseTask<Response<Boolean>> {

    public UploadImage(Context context) {
        super(context, new BaseTaskCommander<Response<Boolean>>() {
            @Override
            public Response<Boolean> executeAsync(Context context, Object... args) {
                ServerProxy proxy = new ServerProxy(context);
                // args[0] must be a String; a missing or non-String argument throws here, outside
                // the try block, so no Response is produced.
                String image = (String) args[0];
                Response<Boolean> response = new Response<>();

                // Status codes: 1 success, 4 connectivity error, 8 data error, 16 server message
                try {
                    Boolean uploadResult = proxy.uploadPhoto(Config.getPref(context, "token"),
                            Config.getPref(context, "MEMBER_ID"), image);
                    // Status 1 is set even when the server's result is false, so callers must
                    // check the data as well as the status.
                    response.setStatus(1);
                    response.setData(uploadResult);

                } catch (ConnectivityException e) {
                    e.printStackTrace();
                    response.setStatus(4);
                    response.setExtra(e);

                } catch (DataException e) {
                    response.setStatus(8);
                    response.setExtra(e);
                    // A DataException caused by a MessageException becomes status 16, with that
                    // cause as the extra so its message can be shown; other causes stay at status
                    // 8 with the DataException itself as the extra.
                    if (e.getCause() != null) {
                        if (e.getCause() instanceof MessageException) {
                            response.setStatus(16);
                            response.setExtra(e.getCause());
                        }else{
                            e.printStackTrace();
                        }
                    }
                }

                return response;
            }
        });
    }
}
