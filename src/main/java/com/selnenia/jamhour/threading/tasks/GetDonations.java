/*
 * Sends the stored token and one donation type string to ServerProxy.getDonations and stores the
 * returned wrapper as Response data with status 1. Failures are caught and turned into status
 * codes, with the exception kept as extra: 4 for connectivity, 8 for data, and 16 when the data
 * error's cause is a MessageException.
 */
package com.selnenia.jamhour.threading.tasks;

import android.content.Context;

import com.selnenia.jamhour.Config;
import com.selnenia.jamhour.data.entities.DonationWrapper;
import com.selnenia.jamhour.data.exceptions.MessageException;
import com.selnenia.jamhour.data.server.ServerProxy;
import com.selnenia.jamhour.threading.BaseTask;
import com.selnenia.jamhour.threading.Response;
import com.obtalia.reloaded.networking.exceptions.ConnectivityException;
import com.obtalia.reloaded.networking.exceptions.DataException;

/**
 * Loads the donations of one donation type as a single wrapper object rather than a list.
 */
public class GetDonations extends BaseTask<Response<DonationWrapper>> {

    public GetDonations(Context context) {
	super(context, new BaseTaskCommander<Response<DonationWrapper>>() {

	    @Override
	    public Response<DonationWrapper> executeAsync(Context context, Object... params) {
		// params[0] must be the donation type as a String. Any further params are ignored.
		String donationType = (String) params[0];

		ServerProxy serverProxy = new ServerProxy(context);
		Response<DonationWrapper> response = new Response<DonationWrapper>();
		try {
		    // Only ConnectivityException and DataException are caught here, so any unchecked
		    // exception thrown inside this block propagates out of executeAsync.
		    DonationWrapper data = serverProxy.getDonations(
			    Config.getPref(context, "token"),
			    donationType);
		    response.setStatus(1);
		    response.setData(data);
		} catch (ConnectivityException e) {
		    e.printStackTrace();
		    response.setStatus(4);
		    response.setExtra(e);
		} catch (DataException e) {
		    e.printStackTrace();
		    response.setStatus(8);
		    response.setExtra(e);
		    if (e.getCause() != null && e.getCause() instanceof MessageException) {
			response.setStatus(16);
			response.setExtra(e.getCause());
		    }
		}
		return response;
	    }
	});
    }

}
