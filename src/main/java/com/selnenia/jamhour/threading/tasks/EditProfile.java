/*
 * Sends profile edits for the member stored in preferences and wraps the Boolean reply in a
 * Response. The caller passes eighteen values in a fixed order: fourteen Strings, three Bitmaps
 * and a final String. The token and MEMBER_ID are added from preferences.
 */
package com.selnenia.jamhour.threading.tasks;

import android.content.Context;
import android.graphics.Bitmap;

import com.selnenia.jamhour.Config;
import com.selnenia.jamhour.data.exceptions.MessageException;
import com.selnenia.jamhour.data.server.ServerProxy;
import com.selnenia.jamhour.threading.BaseTask;
import com.selnenia.jamhour.threading.Response;
import com.obtalia.reloaded.networking.exceptions.ConnectivityException;
import com.obtalia.reloaded.networking.exceptions.DataException;

public class EditProfile extends BaseTask<Response<Boolean>> {

    public EditProfile(Context context){
        super(context, new BaseTaskCommander<Response<Boolean>>() {
            @Override
            public Response<Boolean> executeAsync(Context context, Object... params) {
                // The params are read as first, middle, last name, then promotion and country.
                // editProfile receives first, last, middle, with promotion after dob and country
                // after mobile. The params order and the argument order are mapped here by name,
                // so change either only together with the other.
                String fname = (String) params[0];
                String mname = (String) params[1];
                String lname = (String) params[2];
                String promotionId = (String) params[3];
                String countryId = (String) params[4];
                String mobile = (String) params[5];
                String email = (String) params[6];
                String dob = (String) params[7];
                String birthLoc = (String) params[8];
                String nationality = (String) params[9];
                String registrationN = (String) params[10];
                String registrationLoc = (String) params[11];
                String codeAmicale = (String) params[12];
                String caza = (String) params[13];
                // A null entry passes the Bitmap cast, so an image slot can hold null without
                // failing here.
                Bitmap image = (Bitmap) params[14];
                Bitmap photo = (Bitmap) params[15];
                Bitmap photo2 = (Bitmap) params[16];
                String associationId = (String) params[17];


                ServerProxy serverProxy = new ServerProxy(context);
                Response<Boolean> response = new Response<>();
                try {
                    Boolean editProfileResponse = serverProxy.editProfile(Config.getPref(context, "token"),
                            Config.getPref(context, "MEMBER_ID"), fname, lname, mname, email, dob, promotionId, mobile, countryId, birthLoc, nationality, registrationN, registrationLoc, caza, codeAmicale, image, photo, photo2,associationId);
                    response.setStatus(1);
                    response.setData(editProfileResponse);
                } catch (ConnectivityException e) {
                    e.printStackTrace();
                    // Status 4 for a connectivity failure. A data failure gives 8, or 16 with the
                    // MessageException as extra when that is the cause.
                    response.setStatus(4);
                    response.setExtra(e);
                } catch (DataException e) {
                    response.setStatus(8);
                    response.setExtra(e);
                    if(e.getCause()!=null){
                        if(e.getCause() instanceof MessageException){
                            response.setStatus(16);
                            response.setExtra(e.getCause());
                        }
                        else {
                            e.printStackTrace();
                        }
                    }
                }
                return response;
            }
        });
    }

}
