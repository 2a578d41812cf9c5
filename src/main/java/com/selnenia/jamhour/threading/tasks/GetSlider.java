/*
 * Fetches the slider image entries with the stored token on a background BaseTask and returns them
 * inside a Response. executeAsync needs no task arguments. It calls ServerProxy.getSliderImages
 * and sets status 1 with the list as data, or 4, 8 or 16 with the caught exception or its
 * MessageException cause as extra.
 */
package com.selnenia.jamhour.threading.tasks;

import android.content.Context;

import com.selnenia.jamhour.Config;
import com.selnenia.jamhour.data.entities.Slider;
import com.selnenia.jamhour.data.exceptions.MessageException;
import com.selnenia.jamhour.data.server.ServerProxy;
import com.selnenia.jamhour.threading.BaseTask;
import com.selnenia.jamhour.threading.Response;
import com.obtalia.reloaded.networking.exceptions.ConnectivityException;
import com.obtalia.reloaded.networking.exceptions.DataException;

import java.util.ArrayList;

public class GetSlider extends BaseTask<Response<ArrayList<Slider> >> {


    public GetSlider(Context context) {
        super(context, new BaseTaskCommander<Response<ArrayList<Slider> >>() {

            @Override
            public Response<ArrayList<Slider> > executeAsync(Context context, Object... args) {
                final ServerProxy proxy = new ServerProxy(context);
                final Response<ArrayList<Slider> > sliderResponse = new Response<>();
                try {
                    ArrayList<Slider>  sliderList = proxy.getSliderImages(Config.getPref(context,"token"));

                    sliderResponse.setStatus(1);
                    sliderResponse.setData(sliderList);
                } catch (ConnectivityException e) {
                    // The stack trace is printed for every connectivity failure, and the exception
                    // is kept as extra so the receiver of the Response can inspect it.
                    e.printStackTrace();
                    sliderResponse.setStatus(4);
                    sliderResponse.setExtra(e);
                } catch (DataException e) {
                    e.printStackTrace();

                    sliderResponse.setStatus(8);
                    sliderResponse.setExtra(e);
                    if (e.getCause() != null) {
                        // Only a MessageException cause upgrades the status to 16.
                        if (e.getCause() instanceof MessageException) {
                            sliderResponse.setStatus(16);
                            sliderResponse.setExtra(e.getCause());
                        }
                    }


                }
                return sliderResponse;
            }
        });
    }
}
