/*
 * Retrieves all companies as CompaniesModel items via ServerProxy.getCompanies, sending only the
 * stored token and ignoring any params. The outcome is reported through a Response: the list with
 * status 1, or an error status with the exception as extra.
 */
package com.selnenia.jamhour.threading.tasks;

import android.content.Context;

import com.selnenia.jamhour.Config;
import com.selnenia.jamhour.data.CompaniesModel;
import com.selnenia.jamhour.data.exceptions.MessageException;
import com.selnenia.jamhour.data.server.ServerProxy;
import com.selnenia.jamhour.threading.BaseTask;
import com.selnenia.jamhour.threading.Response;
import com.obtalia.reloaded.networking.exceptions.ConnectivityException;
import com.obtalia.reloaded.networking.exceptions.DataException;

import java.util.ArrayList;

public class GetCompanies extends BaseTask<Response<ArrayList<CompaniesModel>>> {

    public GetCompanies(Context context) {
        super(context, new BaseTaskCommander<Response<ArrayList<CompaniesModel>>>() {
            @Override
            public Response<ArrayList<CompaniesModel>> executeAsync(Context context, Object... params) {
                ServerProxy proxy = new ServerProxy(context);
                Response<ArrayList<CompaniesModel>> response = new Response<ArrayList<CompaniesModel>>();
                ArrayList<CompaniesModel> companies;
                try {


                    // This call is the only step inside try, so only a failure here is converted
                    // to a status, not one while building the proxy or response.
                    companies = proxy.getCompanies(Config.getPref(context, "token"));

                    response.setStatus(1);
                    response.setData(companies);

                } catch (ConnectivityException e) {
                    e.printStackTrace();
                    response.setStatus(4);
                    response.setExtra(e);
                } catch (DataException e) {
                    // The stack trace is printed for every DataException before the cause is
                    // checked, so MessageException cases are logged too.
                    e.printStackTrace();
                    response.setStatus(8);
                    response.setExtra(e);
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
