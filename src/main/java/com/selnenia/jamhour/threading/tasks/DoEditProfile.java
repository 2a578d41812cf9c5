/*
 * Sends a member's profile edit to the server as one multipart POST and reports the outcome in the
 * calling activity. A constructor stores the form values and prepares a non-cancelable horizontal
 * progress dialog. onPreExecute shows the dialog and creates the HTTP client; doInBackground then
 * builds the text and JPEG parts, posts them while the entity's listener feeds percentages to
 * onProgressUpdate, and reads a Boolean from the reply's Data field. onPostExecute dismisses the
 * dialog and, on a true result, stores email, last name and mobile in preferences and closes the
 * activity with result 102.
 */
package com.selnenia.jamhour.threading.tasks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.selnenia.jamhour.Config;
import com.selnenia.jamhour.R;
import com.selnenia.jamhour.threading.Response;
import com.selnenia.jamhour.utilities.AndroidMultiPartEntity;
import com.google.gson.reflect.TypeToken;
import com.obtalia.reloaded.networking.json.JsonProvider;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.lang.reflect.Type;
import java.nio.charset.Charset;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * The Void input means every value comes through the constructor. Progress is an Integer
 * percentage, and the result is null when the server call fails or returns a status other than
 * 200.
 */
public class DoEditProfile extends AsyncTask<Void, Integer, Response<Boolean>> {

    private Activity context;
    private String memberID, firstname, lastname, middlename, promo, registrationNumber, registrationLocation, birthLocation;
    private String email, dob, countryId;
    private String mobile, caza, nationality, codeAmicale, associationId;
    private String civiliteStr, family, children, schools, universities;
    private String professions, addresses, activities, remark;
    /**
     * Each visibility flag is sent as its decimal text ("0", "1", ...) in its own form part,
     * whichever constructor was used.
     */
    private int isPublicCode, isPublicAssociation, isPublicResidence, isPublicEmail, isPublicMobile, isPublicNaissance, isPublicIdentity;

    private Bitmap profileImage, cardIdImage_1, cardIdImage_2;
    /**
     * Created in onPreExecute and shut down in doInBackground's finally block, so each task
     * instance can post only once.
     */
    private DefaultHttpClient httpClient;

    /**
     * Written by doInBackground just before the post and read by the upload listener on every
     * chunk, which turns bytes sent into a percentage of this total.
     */
    long totalSize = 0;
    private ProgressDialog progressBar;

    /**
     * Short form: family, children, schools, universities, professions, addresses, activities and
     * remark stay null, and every isPublic flag stays 0. The flags are still added to the
     * request; null text sections are left out.
     */
    public DoEditProfile(Activity context, String memberID, String firstname, String lastname, String middlename, String email,
                         String dob, String promo, String mobile, String birthLocation, String nationality,
                         String registrationNumber, String registrationLocation, String caza, String codeAmicale, String countryId,
                         Bitmap profileImage, Bitmap cardIdImage_1, Bitmap cardIdImage_2, String associationId, String civiliteStr) {

        this.context = context;
        this.progressBar = new ProgressDialog(context, R.style.AppCompatAlertDialogStyle);
        this.progressBar.setMessage(context.getString(R.string.Loading));
        this.progressBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        this.progressBar.setIndeterminate(false);
        this.progressBar.setCancelable(false);
        this.progressBar.setProgress(0);

        this.memberID = memberID;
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
        this.civiliteStr = civiliteStr;

    }

    /**
     * Full form: sets every field, including the optional text sections and the seven isPublic
     * flags. Any section passed as null is left out of the request rather than sent empty.
     */
    public DoEditProfile(Activity context, String memberID, String firstname, String lastname, String middlename, String email,
                         String dob, String promo, String mobile, String birthLocation, String nationality,
                         String registrationNumber, String registrationLocation, String caza, String codeAmicale, String countryId,
                         Bitmap profileImage, Bitmap cardIdImage_1, Bitmap cardIdImage_2, String associationId, String civiliteStr,
                         String family, String children, String schools, String universities, String professions,
                         String addresses, String activities, String remark,
                         int isPublicCode, int isPublicAssociation, int isPublicResidence, int isPublicEmail,
                         int isPublicMobile, int isPublicNaissance, int isPublicIdentity) {

        this.context = context;
        this.progressBar = new ProgressDialog(context, R.style.AppCompatAlertDialogStyle);
        this.progressBar.setMessage(context.getString(R.string.Loading));
        this.progressBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        this.progressBar.setIndeterminate(false);
        this.progressBar.setCancelable(false);
        this.progressBar.setProgress(0);

        this.memberID = memberID;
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
        this.civiliteStr = civiliteStr;

        this.family = family;
        this.children = children;
        this.schools = schools;
        this.universities = universities;
        this.professions = professions;
        this.addresses = addresses;
        this.activities = activities;
        this.remark = remark;

        this.isPublicCode = isPublicCode;
        this.isPublicAssociation = isPublicAssociation;
        this.isPublicResidence = isPublicResidence;
        this.isPublicEmail = isPublicEmail;
        this.isPublicMobile = isPublicMobile;
        this.isPublicNaissance = isPublicNaissance;
        this.isPublicIdentity = isPublicIdentity;

    }

    void writeOutput(String output) {

        FileOutputStream fout = null;
        try {
            fout = new FileOutputStream("test.txt");
            Writer out = new OutputStreamWriter(fout, "UTF8");
            out.write(output);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the UI thread before doInBackground, so the dialog is visible and httpClient exists
     * by the time the upload starts.
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressBar.show();
        httpClient = new DefaultHttpClient();
    }

    /**
     * Receives the percentages published by the upload listener and moves the horizontal dialog's
     * bar to match.
     */
    @Override
    protected void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress);
        Log.i("SNA", progress[0] + "%");

        progressBar.setProgress(progress[0]);
    }

    @Override
    protected Response<Boolean> doInBackground(Void... params) {
        String responseString = null;
        Response<Boolean> response_ = null;

        // The endpoint is the app's base URL string resource; the server action is chosen by the
        // "method" part added below.
        HttpPost httppost = new HttpPost(context.getString(R.string.base_url));

        AndroidMultiPartEntity entity = new AndroidMultiPartEntity(
                new AndroidMultiPartEntity.ProgressListener() {

                    @Override
                    public void transferred(long num) {
                        // Bytes sent so far divided by totalSize, scaled to 0-100 and truncated;
                        // for example 51200 of 204800 bytes gives 0.25 * 100 = 25.
                        publishProgress((int) ((num / (float) totalSize) * 100));
                    }
                });

        try {
            // Adding form fields and file data to http body

            entity.addPart("method", new StringBody("editProfileV3"));
            // The session token comes from stored preferences rather than from the constructor, so
            // it must have been saved before this task runs.
            entity.addPart("token", new StringBody(Config.getPref(context, "token"), Charset.forName("UTF-8")));
            entity.addPart("building", new StringBody("", Charset.forName("UTF-8")));
            entity.addPart("memberID", new StringBody(memberID, Charset.forName("UTF-8")));

            entity.addPart("firstName", new StringBody(firstname, Charset.forName("UTF-8")));
            entity.addPart("lastName", new StringBody(lastname, Charset.forName("UTF-8")));
            entity.addPart("middleName", new StringBody(middlename, Charset.forName("UTF-8")));
            entity.addPart("promotionId", new StringBody(promo, Charset.forName("UTF-8")));
            entity.addPart("email", new StringBody(email, Charset.forName("UTF-8")));
            entity.addPart("dob", new StringBody(dob, Charset.forName("UTF-8")));
            entity.addPart("mobile", new StringBody(mobile, Charset.forName("UTF-8")));
            entity.addPart("birthLocation", new StringBody(birthLocation, Charset.forName("UTF-8")));
            entity.addPart("nationality", new StringBody(nationality, Charset.forName("UTF-8")));
            entity.addPart("registrationNumber", new StringBody(registrationNumber, Charset.forName("UTF-8")));
            entity.addPart("location", new StringBody(registrationLocation, Charset.forName("UTF-8")));
            entity.addPart("caza", new StringBody(caza, Charset.forName("UTF-8")));
            entity.addPart("codeAmicale", new StringBody(codeAmicale, Charset.forName("UTF-8")));
            entity.addPart("countryId", new StringBody(countryId, Charset.forName("UTF-8")));

            entity.addPart("associationId", new StringBody(associationId, Charset.forName("UTF-8")));
            entity.addPart("civilite", new StringBody(civiliteStr, Charset.forName("UTF-8")));

            // Optional sections are added only when non-null, which is always the case after the
            // short constructor.
            if (family != null) entity.addPart("family", new StringBody(family, Charset.forName("UTF-8")));
            if (children != null) entity.addPart("children", new StringBody(children, Charset.forName("UTF-8")));
            if (schools != null) entity.addPart("schools", new StringBody(schools, Charset.forName("UTF-8")));
            if (universities != null) entity.addPart("universities", new StringBody(universities, Charset.forName("UTF-8")));
            if (professions != null) entity.addPart("professions", new StringBody(professions, Charset.forName("UTF-8")));
            if (addresses != null) entity.addPart("addresses", new StringBody(addresses, Charset.forName("UTF-8")));
            if (activities != null) entity.addPart("activities", new StringBody(activities, Charset.forName("UTF-8")));
            if (remark != null) entity.addPart("remark", new StringBody(remark, Charset.forName("UTF-8")));

            entity.addPart("isPublicCode", new StringBody("" + isPublicCode, Charset.forName("UTF-8")));
            entity.addPart("isPublicAssociation", new StringBody("" + isPublicAssociation, Charset.forName("UTF-8")));
            entity.addPart("isPublicResidence", new StringBody("" + isPublicResidence, Charset.forName("UTF-8")));
            entity.addPart("isPublicEmail", new StringBody("" + isPublicEmail, Charset.forName("UTF-8")));
            entity.addPart("isPublicMobile", new StringBody("" + isPublicMobile, Charset.forName("UTF-8")));
            entity.addPart("isPublicNaissance", new StringBody("" + isPublicNaissance, Charset.forName("UTF-8")));
            entity.addPart("isPublicIdentity", new StringBody("" + isPublicIdentity, Charset.forName("UTF-8")));

            // One buffer is reused for all three images; each one is compressed as JPEG at quality
            // 100 into it and then copied out with toByteArray.
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] data = null;
            if (profileImage != null) {
                profileImage.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                data = bos.toByteArray();
                entity.addPart("profileImage", new ByteArrayBody(data, "profile.jpg"));
            }

            if (cardIdImage_1 != null) {
                // Reset clears the bytes of the previous image, so this part holds only its own
                // image; the first image needs no reset because the buffer starts empty.
                bos.reset();
                cardIdImage_1.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                data = bos.toByteArray();
                entity.addPart("IdImage1", new ByteArrayBody(data, "image1.jpg"));
            }

            if (cardIdImage_2 != null) {
                bos.reset();
                cardIdImage_2.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                data = bos.toByteArray();
                entity.addPart("IdImage2", new ByteArrayBody(data, "image2.jpg"));
            }

            // The total must be known before execute, because the listener divides by it while the
            // body is being sent.
            totalSize = entity.getContentLength();
            httppost.setEntity(entity);

            // Making server call

            HttpResponse response = httpClient.execute(httppost);
            HttpEntity r_entity = response.getEntity();

            // After the post, the entity is written again into a fresh buffer just to log its size
            // in bytes.
            bos = new ByteArrayOutputStream();
            entity.writeTo(bos);
            data = bos.toByteArray();
            Log.e("multipartEntitty:", data.length + "");

            int statusCode = response.getStatusLine().getStatusCode();
            // Only status 200 is parsed; any other status leaves response_ null, and onPostExecute
            // then shows the failure message.
            if (statusCode == 200) {
                try {
                    // Server response
                    responseString = EntityUtils.toString(r_entity);
                    JSONObject jsonObject = new JSONObject(responseString);
                    Type logType = new TypeToken<Boolean>(){
                    }.getType();
                    Type stringType = new TypeToken<String>(){
                    }.getType();
                    // The status is set to 1 before Data is parsed, so if parsing throws, the
                    // returned response has status 1 but null data, and onPostExecute treats that
                    // as a failure.
                    response_ = new Response<>();
                    response_.setStatus(1);

                    // Data is read as a string from the reply's JSON and converted to a Boolean by
                    // JsonProvider using the Boolean type token.
                    response_.setData((Boolean) JsonProvider.getObject(jsonObject.getString("Data"), logType));
                    return response_;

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
            // Runs on every path, including the early return from the success branch, so the
            // connection manager is always released.
            httpClient.getConnectionManager().shutdown();
        }

        return response_;
    }

    @Override
    protected void onPostExecute(Response<Boolean> response) {
        super.onPostExecute(response);

        progressBar.dismiss();

        // Success needs all three conditions: a response, non-null data and status 1. A false Data
        // value gets the same failure message as a null response.
        if (response != null && response.getData() != null && response.getStatus() == 1) {
            if (response.getData()) {
                // Only email, last name and mobile are saved locally, so the app can use the new
                // values without fetching the profile again.
                Config.savePre(context, email, Config.EMAIL);
                Config.savePre(context, lastname, Config.LASTNAME);
                Config.savePre(context, mobile, Config.MOBILE);
                Toast.makeText(context, "Profil mis à jour", Toast.LENGTH_SHORT).show();
                // Result code 102 lets the activity that opened this screen tell that the profile
                // was updated before it finishes.
                context.setResult(102);
                context.finish();
            } else {
                Toast.makeText(context, "Profil n'a pas pu être mis à jour...Réessayez plus tard", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(context, "Profil n'a pas pu être mis à jour...Réessayez plus tard", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCancelled(Response<Boolean> response) {
        super.onCancelled(response);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }
}
