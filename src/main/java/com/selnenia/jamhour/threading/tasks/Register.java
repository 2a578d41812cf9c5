/*
 * Sets up a registration task whose commander reads fifteen String fields from the params array
 * and builds a server proxy and a Response for them.
 */
package com.selnenia.jamhour.threading.tasks;

import android.content.Context;

import com.selnenia.jamhour.data.entities.RegistrationWrapper;
import com.selnenia.jamhour.data.server.ServerProxy;
import com.selnenia.jamhour.threading.BaseTask;
import com.selnenia.jamhour.threading.Response;

public class Register extends BaseTask<Response<RegistrationWrapper>> {
    public Register(Context context) {
        super(context, new BaseTaskCommander<Response<RegistrationWrapper>>() {
            @Override
            public Response<RegistrationWrapper> executeAsync(Context context, Object... params) {
                // The layout is fixed by index. Indices 0 to 7 hold name, company, industry,
                // state, city, currency, cost and trams. Indices 8 to 14 hold countryCode,
                // phoneNo, email, confirmEmail, password, confirmPassword and facebookToken. Fewer
                // than fifteen params, or a non-String entry, throws at its cast.
                String name = (String) params[0];
                String company = (String) params[1];
                String industry = (String) params[2];
                String state = (String) params[3];
                String city = (String) params[4];
                String currency = (String) params[5];
                String cost = (String) params[6];
                String trams = (String) params[7];
                String countryCode = (String) params[8];
                String phoneNo = (String) params[9];
                String email = (String) params[10];
                String confirmEmail = (String) params[11];
                String password = (String) params[12];
                String confirmPassword = (String) params[13];
                String facebookToken = (String) params[14];

                ServerProxy proxy = new ServerProxy(context);

                Response<RegistrationWrapper> response = new Response<>();

                return response;
            }
        });
    }
}
