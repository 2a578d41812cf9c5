/*
 * Retrieves the details of one ticket for the stored member on a background BaseTask and wraps
 * them in a Response. executeAsync reads the event attendee ID argument, adds the token and
 * MEMBER_ID preferences, and calls ServerProxy.getTicketHistoryDetails. It sets status 1 with the
 * nested lists as data, 4 or 8 with the caught exception as extra, or 16 with a MessageException
 * cause as extra.
 */
package com.selnenia.jamhour.threading.tasks;

import android.content.Context;

import com.selnenia.jamhour.Config;
import com.selnenia.jamhour.data.TicketsHistoryDetailsModel;
import com.selnenia.jamhour.data.exceptions.MessageException;
import com.selnenia.jamhour.data.server.ServerProxy;
import com.selnenia.jamhour.threading.BaseTask;
import com.selnenia.jamhour.threading.Response;
import com.obtalia.reloaded.networking.exceptions.ConnectivityException;
import com.obtalia.reloaded.networking.exceptions.DataException;

import java.util.ArrayList;

/**
 * Fetches the details of one ticket as a list of lists. The event attendee ID is the first task
 * argument.
 */
public class GetTicketHistoryDetails extends BaseTask<Response<ArrayList<ArrayList<TicketsHistoryDetailsModel>>>> {



    public GetTicketHistoryDetails(Context context) {
        super(context, new BaseTaskCommander<Response<ArrayList<ArrayList<TicketsHistoryDetailsModel>>>>() {

            @Override
            public Response<ArrayList<ArrayList<TicketsHistoryDetailsModel>>> executeAsync(Context context, Object... args) {
                // The attendee ID must be passed as a String. A missing argument or another type
                // throws before the try block, so the caller receives no status code for it.
                final String eventAttendeeId = (String) args[0];
                final ServerProxy proxy = new ServerProxy(context);
                final Response<ArrayList<ArrayList<TicketsHistoryDetailsModel>>> ticketHistoryDetailsResponse = new Response<>();
                try {
                    // The argument order is token, MEMBER_ID, then eventAttendeeId.
                    ArrayList<ArrayList<TicketsHistoryDetailsModel>> ticketsHistoryDetailsModelsList= proxy.getTicketHistoryDetails(Config.getPref(context, "token"),Config.getPref(context,"MEMBER_ID"),eventAttendeeId);
                    ticketHistoryDetailsResponse.setStatus(1);
                    ticketHistoryDetailsResponse.setData(ticketsHistoryDetailsModelsList);
                } catch (ConnectivityException e) {
                    e.printStackTrace();
                    ticketHistoryDetailsResponse.setStatus(4);
                    ticketHistoryDetailsResponse.setExtra(e);
                } catch (DataException e) {

                    // A stack trace is printed here only for a DataException whose cause exists
                    // and is not a MessageException. With no cause, the branch just records status
                    // 8 and the DataException.
                    ticketHistoryDetailsResponse.setStatus(8);
                    ticketHistoryDetailsResponse.setExtra(e);
                    if (e.getCause() != null) {
                        if (e.getCause() instanceof MessageException) {
                            ticketHistoryDetailsResponse.setStatus(16);
                            ticketHistoryDetailsResponse.setExtra(e.getCause());
                        } else {
                            e.printStackTrace();
                        }
                    }

                }
                return ticketHistoryDetailsResponse;
            }
        });
    }
}
