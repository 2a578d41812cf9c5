/*
 * Fetches a list of strings for the given member id and also passes along the server's message.
 * Unlike most tasks, the proxy returns a raw ServerResponse, so executeAsync itself deserializes
 * the Data field with Gson through JsonProvider into an ArrayList of String and then copies Msg
 * into the Response. Caught failures map to status 4, 8 or 16, as in the other tasks.
 */
package com.selnenia.jamhour.threading.tasks;

import android.content.Context;

import com.selnenia.jamhour.Config;
import com.selnenia.jamhour.data.exceptions.MessageException;
import com.selnenia.jamhour.data.server.ServerProxy;
import com.selnenia.jamhour.data.server.ServerResponse;
import com.selnenia.jamhour.threading.BaseTask;
import com.selnenia.jamhour.threading.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obtalia.reloaded.networking.exceptions.ConnectivityException;
import com.obtalia.reloaded.networking.exceptions.DataException;
import com.obtalia.reloaded.networking.json.JsonProvider;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class GetMemberAdvancedPayment extends
		BaseTask<Response<ArrayList<String>>> {

	public GetMemberAdvancedPayment(Context context) {
		super(context, new BaseTaskCommander<Response<ArrayList<String>>>() {

			@Override
			public Response<ArrayList<String>> executeAsync(Context context,
					Object... params) {
				String memberId = (String) params[0];

				ServerProxy serverProxy = new ServerProxy(context);
				Response<ArrayList<String>> response = new Response<ArrayList<String>>();
				try {
					ServerResponse serverResponse = serverProxy
							.getMemberAdvancedPayment(
									Config.getPref(context, "token"),
									memberId);

					// Status 1 is set before Data is parsed, and if a caught exception follows,
					// the handlers below overwrite it.
					response.setStatus(1);
					Gson gson = new Gson();
					// The anonymous TypeToken subclass keeps the generic element type, which
					// ArrayList.class alone would lose to erasure.
					Type dataType = new TypeToken<ArrayList<String>>() {
					}.getType();
					ArrayList<String> data = (ArrayList) JsonProvider.getObject(gson,
							serverResponse.Data, dataType);

					response.setData(data);
					response.setMessage(serverResponse.Msg);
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
