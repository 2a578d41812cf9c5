/*
 * Loads the stored member's ticket history as a list of lists on a background BaseTask and returns
 * it in a Response. executeAsync passes the token and MEMBER_ID preferences to
 * ServerProxy.getTicketHistory. It sets status 1 with the nested lists as data, 4 with a
 * ConnectivityException, 8 with a DataException, or 16 with the MessageException that caused it.
 */
package com.selnenia.jamhour.threading.tasks;

import android.content.Context;

import com.selnenia.jamhour.Config;
import com.selnenia.jamhour.data.TicketsHistoryModel;
import com.selnenia.jamhour.data.exceptions.MessageException;
import com.selnenia.jamhour.data.server.ServerProxy;
import com.selnenia.jamhour.threading.BaseTask;
import com.selnenia.jamhour.threading.Response;
import com.obtalia.reloaded.networking.exceptions.ConnectivityException;
import com.obtalia.reloaded.networking.exceptions.DataException;

import java.util.ArrayList;

public class GetTicketHistory extends BaseTask<Response<ArrayList<ArrayList<TicketsHistoryModel>>>> {


public GetTicketHistory(Context context) {
        super(context, new BaseTaskCommander<Response<ArrayList<ArrayList<TicketsHistoryModel>>>>() {

        @Override
        public    Response<ArrayList<ArrayList<TicketsHistoryModel>>> executeAsync(Context context, Object... args) {
        final ServerProxy proxy = new ServerProxy(context);
        final Response<ArrayList<ArrayList<TicketsHistoryModel>>> TicketHistoryResponse= new Response<>();
        try {
        ArrayList<ArrayList<TicketsHistoryModel>> ticketsHistoryModelArrayList1=proxy.getTicketHistory(Config.getPref(context,"token"),Config.getPref(context,"MEMBER_ID"));
        TicketHistoryResponse.setStatus(1);
        TicketHistoryResponse.setData(ticketsHistoryModelArrayList1);
        } catch (ConnectivityException e) {
        e.printStackTrace();
        TicketHistoryResponse.setStatus(4);
            TicketHistoryResponse.setExtra(e);
        } catch (DataException e) {

        // Unlike the connectivity branch, this branch prints a stack trace only when the
        // DataException has a cause that is not a MessageException. A DataException with no cause
        // is recorded without output as status 8.
        TicketHistoryResponse.setStatus(8);
            TicketHistoryResponse.setExtra(e);
            if (e.getCause() != null) {
            if (e.getCause() instanceof MessageException) {
            TicketHistoryResponse.setStatus(16);
            TicketHistoryResponse.setExtra(e.getCause());
        } else {
            e.printStackTrace();
        }
        }

        }
        return TicketHistoryResponse;
        }
        });
        }
        }
