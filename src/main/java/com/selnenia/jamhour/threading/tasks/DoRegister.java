/*
 * Uploads a new-member registration as one multipart POST and reports the outcome on screen. The
 * constructor stores the form values and images and prepares a horizontal progress dialog.
 * onPreExecute shows the dialog and creates the HTTP client, doInBackground builds the body, sends
 * it and parses the reply, and onPostExecute dismisses the dialog and shows a success dialog or a
 * toast. The upload listener and doInBackground share totalSize, which must hold the body length
 * before the request starts. Each run shuts its client down.
 */
package com.selnenia.jamhour.threading.tasks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.selnenia.jamhour.Config;
import com.selnenia.jamhour.R;
import com.selnenia.jamhour.data.entities.RegistrationWrapper;
import com.selnenia.jamhour.threading.Response;
import com.selnenia.jamhour.ui.dialogs.InformDialog;
import com.selnenia.jamhour.utilities.AndroidMultiPartEntity;
import com.google.gson.reflect.TypeToken;
import com.obtalia.reloaded.networking.json.JsonProvider;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.nio.charset.Charset;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Takes no input params and publishes whole percentages. It yields a Response that stays null when
 * sending or reading the reply fails before a Response is built.
 */
public class DoRegister extends AsyncTask<Void, Integer, Response<RegistrationWrapper>> {

    private ProgressDialog progressBar;
    private DefaultHttpClient mHttpClient;
    /**
     * Body length in bytes. doInBackground writes it just before execute, and the progress
     * listener divides by it; until then it is zero.
     */
    long totalSize = 0;
    private String firstname, lastname, middlename, email, dob, promo;
    private String countryId;
    /**
     * Needed as an Activity, not a plain Context, because a successful registration ends it with
     * finish().
     */
    private Activity context;
    private Bitmap profileImage;
    private Bitmap cardIdImage_1;
    private Bitmap cardIdImage_2;
    private String civilite;

    private String mobile;
    private String birthLocation;
    private String nationality;

    private String registrationNumber;
    private String registrationLocation;
    private String caza;
    private String codeAmicale;
    private String associationId;

    public DoRegister(Activity context, String firstname, String lastname, String middlename
            , String email, String dob, String promo, String mobile, String birthLocation,
                      String nationality, String registrationNumber, String registrationLocation
            , String caza, String codeAmicale, String countryId, Bitmap profileImage, Bitmap cardIdImage_1, Bitmap cardIdImage_2, String associationId, String civilite) {


        this.context = context;

        // Built in the constructor, not in onPreExecute, so the constructor must run where dialogs
        // can be created. Being non-cancelable, it stays up until onPostExecute dismisses it.
        progressBar = new ProgressDialog(context, R.style.AppCompatAlertDialogStyle);
        progressBar.setMessage(context.getString(R.string.Loading));
        progressBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressBar.setIndeterminate(false);
        progressBar.setCancelable(false);
        progressBar.setProgress(0);


        this.firstname = firstname;
        this.lastname = lastname;
        this.middlename = middlename;

        this.email = email;
        this.dob = dob;
        this.promo = promo;

        this.countryId = countryId;
        this.birthLocation = birthLocation;
        this.registrationNumber = registrationNumber;
        this.registrationLocation = registrationLocation;

        this.caza = caza;
        this.mobile = mobile;
        this.nationality = nationality;
        this.codeAmicale = codeAmicale;

        this.profileImage = profileImage;
        this.cardIdImage_1 = cardIdImage_1;
        this.cardIdImage_2 = cardIdImage_2;
        this.associationId = associationId;
        this.civilite = civilite;

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        progressBar.show();

        // A fresh client for each run, because doInBackground shuts its connection manager down in
        // finally.
        mHttpClient = new DefaultHttpClient();
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress);
        Log.i("SNA", progress[0] + "%");

        // progress[0] is a whole percentage from the upload listener, so it fits the dialog's
        // default maximum of 100.
        progressBar.setProgress(progress[0]);
    }

    @Override
    protected Response<RegistrationWrapper> doInBackground(Void... params) {
        // Every call goes to the same base URL; the "method" part below names the server
        // operation.
        HttpPost httpPost = new HttpPost(context.getString(R.string.base_url));

        AndroidMultiPartEntity entity = new AndroidMultiPartEntity(
                new AndroidMultiPartEntity.ProgressListener() {

                    @Override
                    public void transferred(long num) {
                        // Converts bytes sent into a percentage with float division. For example,
                        // 500,000 of 2,000,000 bytes gives 0.25 × 100 = 25. Without the float
                        // cast, the long division would truncate to 0.
                        publishProgress((int) ((num / (float) totalSize) * 100));
                    }
                });
        Response<RegistrationWrapper> response = null;
        try {
            entity.addPart("method", new StringBody("doRegisterV2"));
            // The session token is read from preferences at send time; the caller does not pass it
            // in.
            entity.addPart("token", new StringBody(Config.getPref(context, "token"),
                    Charset.forName(HTTP.UTF_8)));

            // Each text field is sent as a UTF-8 part under the key the server receives, so
            // accented names and places keep their characters.
            entity.addPart("firstName", new StringBody(this.firstname, Charset.forName(HTTP.UTF_8)));
            entity.addPart("lastName", new StringBody(this.lastname, Charset.forName(HTTP.UTF_8)));
            entity.addPart("middleName", new StringBody(this.middlename, Charset.forName(HTTP.UTF_8)));
            entity.addPart("promotionId", new StringBody(this.promo, Charset.forName(HTTP.UTF_8)));

            entity.addPart("email", new StringBody(this.email, Charset.forName(HTTP.UTF_8)));
            entity.addPart("dob", new StringBody(this.dob, Charset.forName(HTTP.UTF_8)));
            entity.addPart("mobile", new StringBody(this.mobile, Charset.forName(HTTP.UTF_8)));
            entity.addPart("birthLocation", new StringBody(this.birthLocation, Charset.forName(HTTP.UTF_8)));
            entity.addPart("nationality", new StringBody(this.nationality, Charset.forName(HTTP.UTF_8)));

            entity.addPart("registrationNumber", new StringBody(this.registrationNumber, Charset.forName(HTTP.UTF_8)));
            entity.addPart("location", new StringBody(this.registrationLocation, Charset.forName(HTTP.UTF_8)));
            entity.addPart("caza", new StringBody(this.caza, Charset.forName(HTTP.UTF_8)));
            entity.addPart("codeAmicale", new StringBody(this.codeAmicale, Charset.forName(HTTP.UTF_8)));
            entity.addPart("countryId", new StringBody(this.countryId, Charset.forName(HTTP.UTF_8)));
            entity.addPart("associationId", new StringBody(this.associationId, Charset.forName(HTTP.UTF_8)));
            entity.addPart("civilite", new StringBody(this.civilite, Charset.forName(HTTP.UTF_8)));

            // One buffer serves all three images. reset() before each later compress keeps the
            // earlier bytes out of that image's part.
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // Images are optional, and a null bitmap leaves its part out. The first image writes
            // into the fresh buffer, so it needs no reset.
            if (profileImage != null) {
                // JPEG at quality 100, the highest setting, which keeps detail at the cost of a
                // larger upload.
                profileImage.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                byte[] data = bos.toByteArray();
                entity.addPart("profileImage", new ByteArrayBody(data, "profile.jpg"));

            }

            if (cardIdImage_1 != null) {
                bos.reset();
                cardIdImage_1.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                byte[] data = bos.toByteArray();
                entity.addPart("IdImage1", new ByteArrayBody(data, "image1.jpg"));
            }

            if (cardIdImage_2 != null) {
                bos.reset();
                cardIdImage_2.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                byte[] data = bos.toByteArray();
                entity.addPart("IdImage2", new ByteArrayBody(data, "image2.jpg"));
            }


            // Measured after every part is added and before execute, because the listener divides
            // by it while the body is written.
            totalSize = entity.getContentLength();
            httpPost.setEntity(entity);

            // Making server call
            HttpResponse httpResponse = mHttpClient.execute(httpPost);
            HttpEntity r_entity = httpResponse.getEntity();

            int statusCode = httpResponse.getStatusLine().getStatusCode();
            // Any status other than 200 leaves response null, and onPostExecute reports that as a
            // generic error.
            if (statusCode == 200) {
                // Server response
                try {
                    String responseString = EntityUtils.toString(r_entity);
                    JSONObject json_response = new JSONObject(responseString);
                    Type type = new TypeToken<RegistrationWrapper>() {
                    }.getType();

                    response = new Response<>();
                    response.setStatus(1);
                    // Maps the reply's "Data" field to RegistrationWrapper, using the type
                    // captured by the TypeToken.
                    response.setData((RegistrationWrapper) JsonProvider.getObject(json_response.getString("Data"), type));


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs on success and on failure, releasing this run's connections.
            mHttpClient.getConnectionManager().shutdown();
        }

        return response;
    }

    @Override
    protected void onPostExecute(Response<RegistrationWrapper> result) {
        super.onPostExecute(result);
        // Dismissed on every path before any outcome is shown.
        progressBar.dismiss();

        // There are three outcomes. Status 1 with data and a user shows the success dialog. Status
        // 1 with data but no user shows the registration-failed toast. A null Response, another
        // status, or null data shows the generic error toast.
        if (result != null && result.getStatus() == 1) {
            if (result.getData() != null) {
                if (result.getData().getUser() != null) {

                    final InformDialog informDialog = new InformDialog(context, context.getResources()
                            .getString(R.string.title_activity_register), context.getResources()
                            .getString(R.string.registration_success),
                            context.getResources().getString(R.string.Done));
                    informDialog.setListener(new InformDialog.InformDialogListener() {
                        @Override
                        public void onButtonClick(InformDialog dialog, View view) {
                            // Pressing the button also finishes the registration Activity.
                            informDialog.dismiss();
                            context.finish();
                        }
                    });

                    informDialog.show();

                } else {
                    Toast.makeText(context, context.getString(R.string.registration_failed), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(context, context.getString(R.string.Error), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(context, context.getString(R.string.Error), Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    protected void onCancelled(Response<RegistrationWrapper> registrationWrapperResponse) {
        super.onCancelled(registrationWrapperResponse);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

}
