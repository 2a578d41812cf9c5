/*
 * Wraps every server call the app makes as one synchronous HTTP POST to a single URL read from the
 * base_url string resource, where the "method" post parameter picks the server operation. Each
 * endpoint method builds a request, adds its own named parameters and usually a token, and may
 * pass the request through addGeneralParam, which appends the member id stored in preferences.
 * Most calls then hand the request to the inherited load with a Gson TypeToken describing the
 * expected result, while a few use loadResponse to get the whole ServerResponse envelope back. The
 * overridden handleResponse treats a numeric Response code of zero or less as failure and raises
 * MessageException with the server's Msg, and getDataString supplies the Data string as the
 * payload. getToken is the only call that sends no token, and parameter keys differ between calls
 * (memberID, MemberID, appMemberId, userID, userId) and are sent exactly as spelled.
 */
package com.selnenia.jamhour.data.server;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.selnenia.jamhour.ApplicationContext;
import com.selnenia.jamhour.Config;
import com.selnenia.jamhour.R;
import com.selnenia.jamhour.data.AddressTypesModel;
import com.selnenia.jamhour.data.CompaniesModel;
import com.selnenia.jamhour.data.DiplomasModel;
import com.selnenia.jamhour.data.EstablishmentsModel;
import com.selnenia.jamhour.data.SpecializModel;
import com.selnenia.jamhour.data.TicketsHistoryDetailsModel;
import com.selnenia.jamhour.data.TicketsHistoryModel;
import com.selnenia.jamhour.data.UniversitiesModel;
import com.selnenia.jamhour.data.entities.AboutUsWrapper;
import com.selnenia.jamhour.data.entities.AddJobResult;
import com.selnenia.jamhour.data.entities.Albums.AlbumItem;
import com.selnenia.jamhour.data.entities.Albums.AlbumsItems;
import com.selnenia.jamhour.data.entities.Albums.AssociationDetails;
import com.selnenia.jamhour.data.entities.Annuaire;
import com.selnenia.jamhour.data.entities.Association;
import com.selnenia.jamhour.data.entities.Associations;
import com.selnenia.jamhour.data.entities.CarnetDeFamilleWrapper;
import com.selnenia.jamhour.data.entities.CheckPaymentData;
import com.selnenia.jamhour.data.entities.City;
import com.selnenia.jamhour.data.entities.CityZone;
import com.selnenia.jamhour.data.entities.Civilities;
import com.selnenia.jamhour.data.entities.Cotisation;
import com.selnenia.jamhour.data.entities.Country;
import com.selnenia.jamhour.data.entities.CurrentCotisation;
import com.selnenia.jamhour.data.entities.Demand;
import com.selnenia.jamhour.data.entities.DonationType;
import com.selnenia.jamhour.data.entities.DonationWrapper;
import com.selnenia.jamhour.data.entities.Event;
import com.selnenia.jamhour.data.entities.EventDetails;
import com.selnenia.jamhour.data.entities.EventType;
import com.selnenia.jamhour.data.entities.FamilySituationsModel;
import com.selnenia.jamhour.data.entities.JobReason;
import com.selnenia.jamhour.data.entities.LebanonAssociations;
import com.selnenia.jamhour.data.entities.LoginResult;
import com.selnenia.jamhour.data.entities.Member;
import com.selnenia.jamhour.data.entities.MemberDetailsProfile;
import com.selnenia.jamhour.data.entities.Nationality;
import com.selnenia.jamhour.data.entities.News;
import com.selnenia.jamhour.data.entities.NewsDetails;
import com.selnenia.jamhour.data.entities.Offer;
import com.selnenia.jamhour.data.entities.Promo;
import com.selnenia.jamhour.data.entities.Promotion;
import com.selnenia.jamhour.data.entities.PromotionDetails;
import com.selnenia.jamhour.data.entities.Slider;
import com.selnenia.jamhour.data.entities.TermsAndConditions;
import com.selnenia.jamhour.data.entities.Token;
import com.selnenia.jamhour.data.exceptions.MessageException;
import com.selnenia.jamhour.threading.tasks.SurveyWrapper;
import com.google.gson.reflect.TypeToken;
import com.lib.apps2you.push_notification.exception.PushException;
import com.obtalia.reloaded.networking.HttpDownload;
import com.obtalia.reloaded.networking.HttpServerProxy;
import com.obtalia.reloaded.networking.exceptions.ConnectivityException;
import com.obtalia.reloaded.networking.exceptions.DataException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Binds the base proxy to ServerResponse, so the envelope fields Response, Msg and Data are what
 * the two overridden hooks below read for every call made through load.
 */
public class ServerProxy extends HttpServerProxy<com.selnenia.jamhour.data.server.ServerResponse> {

    /**
     * Used only to resolve the base_url string resource; stored member ids come from
     * ApplicationContext in addGeneralParam or from the context passed to openAppRequest.
     */
    protected Context mContext;


    /**
     * Keeps the given context for later resource lookups; a null context makes every endpoint
     * method fail with NullPointerException at its first getString call.
     */
    public ServerProxy(Context context) {
        mContext = context;
    }

    @Override
    protected void handleResponse(com.selnenia.jamhour.data.server.ServerResponse response) throws DataException {
        // Starts at a positive value so that any failure to read the code below leaves the
        // response counted as a success.
        int responseCode = 1;
        try {
            // For example "1" gives 1 and passes, "0" or "-2" gives a failure code, while null, ""
            // or "ok" make parseInt throw; the catch also swallows a NullPointerException if
            // response itself is null, leaving 1 in place.
            responseCode = Integer.parseInt(response.Response);
        }catch (Exception e){
            // a missing or non-numeric response code counts as success
        }

        // Zero is treated as failure along with negative codes, so only codes of 1 and above let
        // the call go on.
        if (responseCode <= 0) {
            // The server's Msg text becomes the exception message, so a caller's catch block
            // receives the server's own explanation instead of a generic error.
            throw new MessageException(response.Msg);
        }
    }

    @Override
    protected String getDataString(com.selnenia.jamhour.data.server.ServerResponse response) {
            // Hands back Data exactly as received, with no trimming or null check, so a response
            // without Data yields null as the payload string.
            return response.Data;
    }

    /**
     * Reads the raw Response field without the numeric check in handleResponse, so a code such as
     * "0" or a non-numeric value comes back unchanged and the caller must interpret it.
     */
    public String getResponseCode(com.selnenia.jamhour.data.server.ServerResponse response) {
        return response.Response;
    }

    /**
     * Appends the logged-in member id, when one is stored under MEMBER_ID, to any request; it
     * changes the request in place and returns the same object so callers can wrap the request
     * inline in load.
     */
    private HttpDownload.HttpDownloadRequest addGeneralParam(HttpDownload.HttpDownloadRequest request){
        // TextUtils.isEmpty covers both a missing preference (null) and a stored empty value, so
        // in either case no memberID key is added and the request goes out unchanged.
        if(!TextUtils.isEmpty(Config.getPref(ApplicationContext.getContext(), "MEMBER_ID"))){
            // Reads the preference a second time instead of reusing the first read, and uses the
            // application-wide context rather than mContext.
            request.addPostParam("memberID", Config.getPref(ApplicationContext.getContext(), "MEMBER_ID"));
        }
        // Returning the argument lets calls read as load(addGeneralParam(request), ...) without a
        // temporary variable.
        return request;
    }

    /**
     * Requests a new token; it is the only endpoint here that takes no token argument, so the
     * string it returns is what the other methods receive as their token parameter.
     */
    public Token getToken() throws ConnectivityException, DataException {

        // Every endpoint posts to this same URL; only the "method" value and the other post
        // parameters tell the server which operation to run.
        String base_url = mContext.getString(R.string.base_url);
        HttpDownload.HttpDownloadRequest request = new HttpDownload.HttpDownloadRequest(base_url, HttpDownload.HttpDownloadRequest.METHOD_POST);
        request.addPostParam("method", "generateToken");

        // The anonymous TypeToken subclass keeps the generic type at runtime, which is how load
        // learns to turn the Data string into a Token.
        return (Token) load(addGeneralParam(request), new TypeToken<Token>() {
        }.getType());
    }

    /**
     * Fetches slider images; takes only the token, with the stored member id added by
     * addGeneralParam.
     */
    public ArrayList<Slider> getSliderImages(String token) throws ConnectivityException, DataException {

        String base_url = mContext.getString(R.string.base_url);
        HttpDownload.HttpDownloadRequest request = new HttpDownload.HttpDownloadRequest(base_url, HttpDownload.HttpDownloadRequest.METHOD_POST);
        request.addPostParam("method", "getSliderImages");
        request.addPostParam("token", token);

        // The raw ArrayList cast relies on load returning an ArrayList for the List type described
        // by the TypeToken; any other List implementation would fail here with ClassCastException.
        return (ArrayList)load(addGeneralParam(request), new TypeToken<List<Slider>>() {
        }.getType());
    }

    /**
     * Sends the login credentials to the doLoginV2 operation; a rejected login surfaces as
     * MessageException from handleResponse when the server returns a non-positive code.
     */
    public LoginResult login(String token, String username, String password) throws ConnectivityException, DataException {

        String base_url = mContext.getString(R.string.base_url);
        HttpDownload.HttpDownloadRequest request = new HttpDownload.HttpDownloadRequest(base_url, HttpDownload.HttpDownloadRequest.METHOD_POST);
        request.addPostParam("method", "doLoginV2");
        request.addPostParam("token", token);
        request.addPostParam("username", username);
        request.addPostParam("password", password);

        // The stored member id is added if present, so a login made while an earlier id is still
        // stored also carries that id.
        return (LoginResult) load(addGeneralParam(request), new TypeToken<LoginResult>() {
        }.getType());
    }

    /**
     * Asks the forgetPassword operation to handle the given email; the Boolean result is boxed, so
     * a missing payload comes back as null rather than false.
     */
    public Boolean forgotPassword(String token, String email) throws ConnectivityException, DataException {

        String base_url = mContext.getString(R.string.base_url);
        HttpDownload.HttpDownloadRequest request = new HttpDownload.HttpDownloadRequest(base_url, HttpDownload.HttpDownloadRequest.METHOD_POST);
        request.addPostParam("method", "forgetPassword");
        request.addPostParam("token", token);
        request.addPostParam("email", email);
        return (Boolean) load(addGeneralParam(request), new TypeToken<Boolean>() {
        }.getType());
    }

    /**
     * Sends the current password as "password" and the new one as "NewPassword"; the capital N is
     * part of the key the server receives.
     */
    public Boolean resetPassword(String token, String userID, String password, String newPassword) throws ConnectivityException, DataException {

        String base_url = mContext.getString(R.string.base_url);
        HttpDownload.HttpDownloadRequest request = new HttpDownload.HttpDownloadRequest(base_url, HttpDownload.HttpDownloadRequest.METHOD_POST);
        request.addPostParam("method", "resetPassword");
        request.addPostParam("token", token);
        request.addPostParam("userID", userID);
        request.addPostParam("password", password);
        request.addPostParam("NewPassword", newPassword);
        return (Boolean) load(addGeneralParam(request), new TypeToken<Boolean>() {
        }.getType());
    }

    /**
     * Lists events through viewEvents, sending page and eventTypeID along with the caller's id
     * under the lower-camel key "userId".
     */
    public ArrayList<Event> getPreviousEvents(String token, String userID, String rows, String page, String sort, String search, String eventTypeID) throws ConnectivityException, DataException {

        String base_url = mContext.getString(R.string.base_url);
        HttpDownload.HttpDownloadRequest request = new HttpDownload.HttpDownloadRequest(base_url, HttpDownload.HttpDownloadRequest.METHOD_POST);
        request.addPostParam("method", "viewEvents");
        request.addPostParam("token", token);
        request.addPostParam("userId", userID);
        request.addPostParam("page", page);
        request.addPostParam("eventTypeID", eventTypeID);
        return (ArrayList)load(addGeneralParam(request), new TypeToken<List<Event>>() {
        }.getType());
    }

    /**
     * Loads one event through viewSingleEventV2, passing memberId directly under "memberID".
     */
    public EventDetails getEventDetails(String token, String eventId, String memberId) throws ConnectivityException, DataException {

        String base_url = mContext.getString(R.string.base_url);
        HttpDownload.HttpDownloadRequest request = new HttpDownload.HttpDownloadRequest(base_url, HttpDownload.HttpDownloadRequest.METHOD_POST);
        request.addPostParam("method", "viewSingleEventV2");
        request.addPostParam("token", token);
        request.addPostParam("eventID", eventId);
        request.addPostParam("memberID", memberId);
        // Skips addGeneralParam, so the only member id sent is the memberId argument, not the
        // stored preference.
        return (EventDetails) load(request, new TypeToken<EventDetails>() {
        }.getType());
    }

    /**
     * Lists an event's attendees as Member objects; the event id goes under the key "eventID".
     */
    public ArrayList<Member> getAttendees(String token, String eventId) throws ConnectivityException, DataException {

        String base_url = mContext.getString(R.string.base_url);
        HttpDownload.HttpDownloadRequest request = new HttpDownload.HttpDownloadRequest(base_url, HttpDownload.HttpDownloadRequest.METHOD_POST);
        request.addPostParam("method", "getAttendees");
        request.addPostParam("token", token);
        request.addPostParam("eventID", eventId);
        return (ArrayList)load(addGeneralParam(request), new TypeToken<List<Member>>() {
        }.getType());
    }

    /**
     * Posts the years string under "years" and the member under "appMemberId", a key not used by
     * the other member-based calls.
     */
    public boolean settlePreviousCotisationYears(String memberID, String token, String years) throws ConnectivityException, DataException {

        String base_url = mContext.getString(R.string.base_url);
        HttpDownload.HttpDownloadRequest request = new HttpDownload.HttpDownloadRequest(base_url, HttpDownload.HttpDownloadRequest.METHOD_POST);
        request.addPostParam("method", "settlePreviousCotisationYears");
        request.addPostParam("token", token);
        request.addPostParam("appMemberId", memberID);
        request.addPostParam("years", years);
        // The Boolean result is unboxed into the primitive return type, so a null payload raises
        // NullPointerException here instead of returning false.
        return (Boolean) load(addGeneralParam(request), new TypeToken<Boolean>() {
        }.getType());
    }

    /**
     * Reads the member's progress as an Integer; because the return type is int, a null payload
     * raises NullPointerException on unboxing.
     */
    public int getMemberProgress(String memberID, String token) throws ConnectivityException, DataException {

        String base_url = mContext.getString(R.string.base_url);
        HttpDownload.HttpDownloadRequest request = new HttpDownload.HttpDownloadRequest(base_url, HttpDownload.HttpDownloadRequest.METHOD_POST);
        request.addPostParam("method", "getMemberProgress");
        request.addPostParam("token", token);
        request.addPostParam("appMemberId", memberID);
        return (Integer) load(addGeneralParam(request), new TypeToken<Integer>() {
        }.getType());
    }

    /**
     * Sends the promo string under "code" to the activatePromoCode operation and reports the
     * server's Boolean answer.
     */
    public boolean submitPromoCode(String memberID, String token, String promo) throws ConnectivityException, DataException {

        String base_url = mContext.getString(R.string.base_url);
        HttpDownload.HttpDownloadRequest request = new HttpDownload.HttpDownloadRequest(base_url, HttpDownload.HttpDownloadRequest.METHOD_POST);
        request.addPostParam("method", "activatePromoCode");
        request.addPostParam("token", token);
        request.addPostParam("appMemberId", memberID);
        request.addPostParam("code", promo);
        // As with the other primitive boolean returns, a null payload fails on unboxing rather
        // than reading as false.
        return (Boolean) load(addGeneralParam(request), new TypeToken<Boolean>() {
        }.getType());
    }

    /**
     * Registers attendance through doAttendV2 using the userID argument as "memberID".
     */
    public boolean doAttend(String token, String userID, String eventID) throws ConnectivityException, DataException {

        String base_url = mContext.getString(R.string.base_url);
        HttpDownload.HttpDownloadRequest request = new HttpDownload.HttpDownloadRequest(base_url, HttpDownload.HttpDownloadRequest.METHOD_POST);
        request.addPostParam("method", "doAttendV2");
        request.addPostParam("token", token);
        request.addPostParam("memberID", userID);
        request.addPostParam("eventID", eventID);
        // No addGeneralParam here, so the member id sent is exactly userID; the Boolean is
        // unboxed, so a null payload throws NullPointerException.
        return (Boolean) load(request, new TypeToken<Boolean>() {
        }.getType());
    }

    /**
     * Mirror of doAttend that calls doNotAttendV2 with the same three parameters and the same
     * unboxing rule.
     */
    public boolean doNotAttend(String token, String userID, String eventID) throws ConnectivityException, DataException {

        String base_url = mContext.getString(R.string.base_url);
        HttpDownload.HttpDownloadRequest request = new HttpDownload.HttpDownloadRequest(base_url, HttpDownload.HttpDownloadRequest.METHOD_POST);
        request.addPostParam("method", "doNotAttendV2");
        request.addPostParam("token", token);
        request.addPostParam("memberID", userID);
        request.addPostParam("eventID", eventID);
        return (Boolean) load(request, new TypeToken<Boolean>() {
        }.getType());
    }

    /**
     * Reads the terms through getTermsAndConditions and expects the payload to be a single string;
     * getTermsConditions calls the same operation but expects a list.
     */
    public String getTermsAndConditions(String token) throws ConnectivityException, DataException {

        String base_url = mContext.getString(R.string.base_url);
        HttpDownload.HttpDownloadRequest request = new HttpDownload.HttpDownloadRequest(base_url, HttpDownload.HttpDownloadRequest.METHOD_POST);
        request.addPostParam("method", "getTermsAndConditions");
        request.addPostParam("token", token);
        return (String) load(addGeneralParam(request), new TypeToken<String>() {
        }.getType());
    }

    /**
     * Lists albums with page, rows and sort passed through as strings exactly as the caller
     * formats them.
     */
    public ArrayList<AlbumItem> getAlbums(String token, String page, String rows, String sort) throws ConnectivityException, DataException {

        String base_url = mContext.getString(R.string.base_url);
        HttpDownload.HttpDownloadRequest request = new HttpDownload.HttpDownloadRequest(base_url, HttpDownload.HttpDownloadRequest.METHOD_POST);
        request.addPostParam("method", "viewAlbums");
        request.addPostParam("token", token);
        request.addPostParam("page", page);
        request.addPostParam("rows", rows);
        request.addPostParam("sort", sort);
        return (ArrayList)load(addGeneralParam(request), new TypeToken<List<AlbumItem>>() {
        }.getType());
    }

    /**
     * Fetches the establishments list; only the token and the stored member id are sent.
     */
    public ArrayList<EstablishmentsModel> getEstablishments(String token) throws ConnectivityException, DataException {

        String base_url = mContext.getString(R.string.base_url);
        HttpDownload.HttpDownloadRequest request = new HttpDownload.HttpDownloadRequest(base_url, HttpDownload.HttpDownloadRequest.METHOD_POST);
        request.addPostParam("method", "getEstablishments");
        request.addPostParam("token", token);
        return (ArrayList)load(addGeneralParam(request), new TypeToken<List<EstablishmentsModel>>() {
        }.getType());
    }

    /**
     * Fetches the universities list with the same token-plus-stored-id pattern as the other lookup
     * lists.
     */
    public ArrayList<UniversitiesModel> getUniversities(String token) throws ConnectivityException, DataException {

        String base_url = mContext.getString(R.string.base_url);
        HttpDownload.HttpDownloadRequest request = new HttpDownload.HttpDownloadRequest(base_url, HttpDownload.HttpDownloadRequest.METHOD_POST);
        request.addPostParam("method", "getUniversities");
        request.addPostParam("token", token);
        return (ArrayList)load(addGeneralParam(request), new TypeToken<List<UniversitiesModel>>() {
        }.getType());
    }

    /**
     * Calls the getSpecializations operation and parses each entry into SpecializModel.
     */
    public ArrayList<SpecializModel> getSpecializ(String token) throws ConnectivityException, DataException {

        String base_url = mContext.getString(R.string.base_url);
        HttpDownload.HttpDownloadRequest request = new HttpDownload.HttpDownloadRequest(base_url, HttpDownload.HttpDownloadRequest.METHOD_POST);
        request.addPostParam("method", "getSpecializations");
        request.addPostParam("token", token);
        return (ArrayList)load(addGeneralParam(request), new TypeToken<List<SpecializModel>>() {
        }.getType());
    }

    /**
     * Lists diplomas with paging and a search term; all three are sent even when empty, since
     * addPostParam is called unconditionally.
     */
    public ArrayList<DiplomasModel> getDiplomas(String token, String page, String rows, String search) throws ConnectivityException, DataException {

        String base_url = mContext.getString(R.string.base_url);
        HttpDownload.HttpDownloadRequest request = new HttpDownload.HttpDownloadRequest(base_url, HttpDownload.HttpDownloadRequest.METHOD_POST);
        request.addPostParam("method", "getDiplomas");
        request.addPostParam("token", token);
        request.addPostParam("page", page);
        request.addPostParam("rows", rows);
        request.addPostParam("search", search);
        return (ArrayList)load(addGeneralParam(request), new TypeToken<List<DiplomasModel>>() {
        }.getType());
    }

    /**
     * Fetches companies with the token and the stored member id.
     */
    public ArrayList<CompaniesModel> getCompanies(String token) throws ConnectivityException, DataException {

        String base_url = mContext.getString(R.string.base_url);
        HttpDownload.HttpDownloadRequest request = new HttpDownload.HttpDownloadRequest(base_url, HttpDownload.HttpDownloadRequest.METHOD_POST);
        request.addPostParam("method", "getCompanies");
        request.addPostParam("token", token);
        return (ArrayList)load(addGeneralParam(request), new TypeToken<List<CompaniesModel>>() {
        }.getType());
    }

    /**
     * Loads one album's photos with paging; unlike the list calls, the payload is parsed into a
     * single AlbumsItems object.
     */
    public AlbumsItems getAlbumDetails(String token, String albumID, String page, String rows) throws ConnectivityException, DataException {

        String base_url = mContext.getString(R.string.base_url);
        HttpDownload.HttpDownloadRequest request = new HttpDownload.HttpDownloadRequest(base_url, HttpDownload.HttpDownloadRequest.METHOD_POST);
        request.addPostParam("method", "viewAlbumPhotos");
        request.addPostParam("token", token);
        request.addPostParam("albumID", albumID);
        request.addPostParam("page", page);
        request.addPostParam("rows", rows);
        return (AlbumsItems) load(addGeneralParam(request), new TypeToken<AlbumsItems>() {
        }.getType());
    }

    /**
     * Fetches associations from GetAllAssociations; the method takes no paging argument and sends
     * the fixed page value "-1" every time.
     */
    public ArrayList<Associations> getAllAssociations(String token) throws ConnectivityException, DataException {

        String base_url = mContext.getString(R.string.base_url);
        HttpDownload.HttpDownloadRequest request = new HttpDownload.HttpDownloadRequest(base_url, HttpDownload.HttpDownloadRequest.METHOD_POST);
        request.addPostParam("method", "GetAllAssociations");
        request.addPostParam("token", token);
        request.addPostParam("page", "-1");
        return (ArrayList)load(addGeneralParam(request), new TypeToken<List<Associations>>() {
        }.getType());
    }

    /**
     * Lists promotions through viewPromotions; searchPromotions calls the same operation and adds
     * a "search" parameter.
     */
    public ArrayList<Promotion> getPromotions(String token, String page, String rows, String sort) throws ConnectivityException, DataException {

        String base_url = mContext.getString(R.string.base_url);
        HttpDownload.HttpDownloadRequest request = new HttpDownload.HttpDownloadRequest(base_url, HttpDownload.HttpDownloadRequest.METHOD_POST);
        request.addPostParam("method", "viewPromotions");
        request.addPostParam("token", token);
        request.addPostParam("page", page);
        request.addPostParam("rows", rows);
        request.addPostParam("sort", sort);

        return (ArrayList)load(addGeneralParam(request), new TypeToken<List<Promotion>>() {
        }.getType());
    }

    /**
     * Same request as getPromotions plus the term under "search", so the server filters the same
     * listing instead of a separate search operation.
     */
    public ArrayList<Promotion> searchPromotions(String token, String page, String rows, String sort, String term) throws ConnectivityException, DataException {

        String base_url = mContext.getString(R.string.base_url);
        HttpDownload.HttpDownloadRequest request = new HttpDownload.HttpDownloadRequest(base_url, HttpDownload.HttpDownloadRequest.METHOD_POST);
        request.addPostParam("method", "viewPromotions");
        request.addPostParam("token", token);
        request.addPostParam("page", page);
        request.addPostParam("rows", rows);
        request.addPostParam("sort", sort);
        request.addPostParam("search", term);

        return (ArrayList)load(addGeneralParam(request), new TypeToken<List<Promotion>>() {
        }.getType());
    }

    /**
     * Loads one promotion by id into PromotionDetails through viewSinglePromotion.
     */
    public PromotionDetails getPromotionDetails(String token, String promotionID) throws ConnectivityException, DataException {

        String base_url = mContext.getString(R.string.base_url);
        HttpDownload.HttpDownloadRequest request = new HttpDownload.HttpDownloadRequest(base_url, HttpDownload.HttpDownloadRequest.METHOD_POST);
        request.addPostParam("method", "viewSinglePromotion");
        request.addPostParam("token", token);
        request.addPostParam("promotionID", promotionID);

        return (PromotionDetails) load(addGeneralParam(request), new TypeToken<PromotionDetails>() {
        }.getType());
    }

    /**
     * Loads another member's profile: userID is sent as "memberID" for the viewer and memberID as
     * "viewedMemberID" for the member shown.
     */
    public MemberDetailsProfile getMemberDetails(String token, String userID, String memberID) throws ConnectivityException, DataException {

        String base_url = mContext.getString(R.string.base_url);
        HttpDownload.HttpDownloadRequest request = new HttpDownload.HttpDownloadRequest(base_url, HttpDownload.HttpDownloadRequest.METHOD_POST);
        request.addPostParam("method", "viewMemberV2");
        request.addPostParam("token", token);
        request.addPostParam("memberID", userID);
        request.addPostParam("viewedMemberID", memberID);

        // addGeneralParam is skipped, so the viewer id comes only from userID and the stored
        // preference is not sent.
        return (MemberDetailsProfile) load(request, new TypeToken<MemberDetailsProfile>() {
        }.getType());
    }

    /**
     * Loads the caller's own profile through viewProfileV3, sending userID as "memberID" and
     * parsing into the same MemberDetailsProfile type used by getMemberDetails.
     */
    public MemberDetailsProfile getProfile(String token, String userID) throws ConnectivityException, DataException {

        String base_url = mContext.getString(R.string.base_url);
        HttpDownload.HttpDownloadRequest request = new HttpDownload.HttpDownloadRequest(base_url, HttpDownload.HttpDownloadRequest.METHOD_POST);
        request.addPostParam("method", "viewProfileV3");
        request.addPostParam("token", token);
        request.addPostParam("memberID", userID);

        return (MemberDetailsProfile) load(request, new TypeToken<MemberDetailsProfile>() {
        }.getType());
    }

    /**
     * Same getTermsAndConditions operation as getTermsAndConditions above, but the payload is
     * expected to be a list of TermsAndConditions; which one works depends on the shape the server
     * sends.
     */
    public ArrayList<TermsAndConditions> getTermsConditions(String token) throws ConnectivityException, DataException {

        String base_url = mContext.getString(R.string.base_url);
        HttpDownload.HttpDownloadRequest request = new HttpDownload.HttpDownloadRequest(base_url, HttpDownload.HttpDownloadRequest.METHOD_POST);
        request.addPostParam("method", "getTermsAndConditions");
        request.addPostParam("token", token);
        return (ArrayList)load(addGeneralParam(request), new TypeToken<List<TermsAndConditions>>() {
        }.getType());
    }

    /**
     * Fetches offer type names as plain strings; the list elements are not wrapped in a model
     * class.
     */
    public ArrayList<String> getOfferTypes(String token) throws ConnectivityException, DataException {

        String base_url = mContext.getString(R.string.base_url);
        HttpDownload.HttpDownloadRequest request = new HttpDownload.HttpDownloadRequest(base_url, HttpDownload.HttpDownloadRequest.METHOD_POST);
        request.addPostParam("method", "getOfferTypes");
        request.addPostParam("token", token);

        return (ArrayList)load(addGeneralParam(request), new TypeToken<List<String>>() {
        }.getType());
    }

    /**
     * Lists job offers with paging, sort and type, and sends userId as "memberID" without
     * addGeneralParam.
     */
    public ArrayList<Offer> getOffers(String token, String userId, String page, String rows, String sort, String type) throws ConnectivityException, DataException {
        String base_url = mContext.getString(R.string.base_url);
        HttpDownload.HttpDownloadRequest request = new HttpDownload.HttpDownloadRequest(base_url, HttpDownload.HttpDownloadRequest.METHOD_POST);
        request.addPostParam("method", "getOffers");
        request.addPostParam("token", token);
        request.addPostParam("page", page);
        request.addPostParam("rows", rows);
        request.addPostParam("sort", sort);
        request.addPostParam("type", type);
        request.addPostParam("memberID", userId);
        return (ArrayList)load(request, new TypeToken<List<Offer>>() {
        }.getType());
    }

    /**
     * Uses the generic "search" operation with table "job_offer" and columns "type", so the key is
     * matched against the type column and results are parsed as Offer.
     */
    public ArrayList<Offer> searchOffers(String token, String key) throws ConnectivityException, DataException {

        String base_url = mContext.getString(R.string.base_url);
        HttpDownload.HttpDownloadRequest request = new HttpDownload.HttpDownloadRequest(base_url, HttpDownload.HttpDownloadRequest.METHOD_POST);
        request.addPostParam("method", "search");
        request.addPostParam("token", token);
        request.addPostParam("table", "job_offer");
        request.addPostParam("term", key);
        request.addPostParam("columns", "type");

        return (ArrayList)load(addGeneralParam(request), new TypeToken<List<Offer>>() {
        }.getType());
    }

    /**
     * Lists demands with the same parameter set as getOffers, sending userId directly as
     * "memberID" without addGeneralParam.
     */
    public ArrayList<Demand> getDemands(String token, String userId, String page, String rows, String sort, String type) throws ConnectivityException, DataException {

        String base_url = mContext.getString(R.string.base_url);
        HttpDownload.HttpDownloadRequest request = new HttpDownload.HttpDownloadRequest(base_url, HttpDownload.HttpDownloadRequest.METHOD_POST);
        request.addPostParam("method", "getDemands");
        request.addPostParam("token", token);
        request.addPostParam("page", page);
        request.addPostParam("rows", rows);
        request.addPostParam("sort", sort);
        request.addPostParam("type", type);
        request.addPostParam("memberID", userId);

        return (ArrayList)load(request, new TypeToken<List<Demand>>() {
        }.getType());
    }

    /**
     * Reports an app launch with device details; token and member id are read from preferences
     * through the context argument, while the URL still comes from mContext.
     */
    public Object openAppRequest(Context context) throws ConnectivityException, DataException, PushException {

        String base_url = mContext.getString(R.string.base_url);
        HttpDownload.HttpDownloadRequest request = new HttpDownload.HttpDownloadRequest(base_url, HttpDownload.HttpDownloadRequest.METHOD_POST);
        request.addPostParam("method", "OpenApp");
        // The token comes from the "token" preference rather than a parameter, so this call needs
        // a token already stored there.
        request.addPostParam("token", Config.getPref(context, "token"));
        request.addPostParam("deviceID", "deviceID");
        // The stored member id is sent here as "subscriberGuid" and, when not empty, again as
        // "memberID" by addGeneralParam below.
        request.addPostParam("subscriberGuid", Config.getPref(context, "MEMBER_ID"));
        // ANDROID_ID is the per-device identifier from Settings.Secure and is sent as
        // "deviceGUID".
        request.addPostParam("deviceGUID", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        request.addPostParam("deviceName", Build.DISPLAY);
        // deviceVersion is the SDK level as a decimal string, for example 33 becomes "33", while
        // appVersion below carries the OS release string from Build.VERSION.RELEASE.
        request.addPostParam("deviceVersion", String.valueOf(android.os.Build.VERSION.SDK_INT));
        request.addPostParam("appVersion", android.os.Build.VERSION.RELEASE);
        request.addPostParam("manufacturer", android.os.Build.MANUFACTURER);
        request.addPostParam("model", android.os.Build.MODEL);
        // Sends the fixed platform value "2"; registerPush sends a different fixed value, "1",
        // under the key "platformID".
        request.addPostParam("platform", "2");
        HttpDownload.HttpDownloadRequest generalRequest = addGeneralParam(request);
        // Logs only the base URL, under the tag openAppRequest, not the request parameters.
        Log.d("openAppRequest", base_url);
        // TypeToken<Object> lets load return whatever shape Data holds, so callers receive an
        // untyped Object and must check its type themselves.
        return load(generalRequest, new TypeToken<Object>() {
        }.getType());
    }


    /**
     * Posts a new job demand; the message text is sent under "text" and the promotion argument
     * under "promotion", and the server's reply is parsed into AddJobResult.
     */
    public AddJobResult addDemands(String token, String userId, String type, String title, String location, String message, String email, String suggested, String isPrivate, String promotion) throws ConnectivityException, DataException {

        String base_url = mContext.getString(R.string.base_url);
        HttpDownload.HttpDownloadRequest request = new HttpDownload.HttpDownloadRequest(base_url, HttpDownload.HttpDownloadRequest.METHOD_POST);
        request.addPostParam("method", "addDemand");
        request.addPostParam("token", token);
        request.addPostParam("memberID", userId);
        request.addPostParam("type", type);
        request.addPostParam("title", title);
        request.addPostParam("location", location);
        request.addPostParam("text", message);
        request.addPostParam("email", email);
        request.addPostParam("suggested", suggested);
        request.addPostParam("isPrivate", isPrivate);
        request.addPostParam("promotion", promotion);

        // addGeneralParam runs after memberID was already set from userId, so the stored member id
        // is added as a second memberID entry when one is present.
        return (AddJobResult) load(addGeneralParam(request), new TypeToken<AddJobResult>() {
        }.getType());
    }

    /**
     * Posts a new job offer with the same fields as addDemands except that employerName replaces
     * promotion.
     */
    public AddJobResult addOffer(String token, String userId, String type, String title, String location, String message, String email, String suggested, String isPrivate, String employerName) throws ConnectivityException, DataException {

        String base_url = mContext.getString(R.string.base_url);
        HttpDownload.HttpDownloadRequest request = new HttpDownload.HttpDownloadRequest(base_url, HttpDownload.HttpDownloadRequest.METHOD_POST);
        request.addPostParam("method", "addOffer");
        request.addPostParam("token", token);
        request.addPostParam("memberID", userId);
        request.addPostParam("type", type);
        request.addPostParam("title", title);
        request.addPostParam("location", location);
        request.addPostParam("text", message);
        request.addPostParam("email", email);
        request.addPostParam("suggested", suggested);
        request.addPostParam("isPrivate", isPrivate);
        request.addPostParam("employerName", employerName);
        // Unlike addDemands, this skips addGeneralParam, so only userId is sent as the member id.
        return (AddJobResult) load(request, new TypeToken<AddJobResult>() {
        }.getType());
    }

    /**
     * Sends a contact message with name, email and text through sendContactUs; the Boolean is
     * unboxed, so a null payload throws NullPointerException.
     */
    public boolean sendContact(String token, String name, String email, String message) throws ConnectivityException, DataException {

        String base_url = mContext.getString(R.string.base_url);
        HttpDownload.HttpDownloadRequest request = new HttpDownload.HttpDownloadRequest(base_url, HttpDownload.HttpDownloadRequest.METHOD_POST);
        request.addPostParam("method", "sendContactUs");
        request.addPostParam("token", token);
        request.addPostParam("name", name);
        request.addPostParam("email", email);
        request.addPostParam("message", message);

        return (Boolean) load(addGeneralParam(request), new TypeToken<Boolean>() {
        }.getType());
    }

    /**
     * Reads the member's ticket history as a list of lists of TicketsHistoryModel; the nested
     * TypeToken describes both levels for the parser.
     */
    public ArrayList<ArrayList<TicketsHistoryModel>> getTicketHistory(String token, String userId) throws ConnectivityException, DataException {

        String base_url = mContext.getString(R.string.base_url);
        HttpDownload.HttpDownloadRequest request = new HttpDownload.HttpDownloadRequest(base_url, HttpDownload.HttpDownloadRequest.METHOD_POST);
        request.addPostParam("method", "ticketHistory");
        request.addPostParam("token", token);
        request.addPostParam("memberID", userId);

        // The raw cast only checks the outer list; the inner lists keep whatever element type load
        // produced from the nested TypeToken.
        return (ArrayList) load(request, new TypeToken<ArrayList<ArrayList<TicketsHistoryModel>>>() {
        }.getType());
    }

    /**
     * Reads details for one attendance record, sending eventAttendeeId along with the member,
     * parsed into the same nested-list shape as getTicketHistory.
     */
    public ArrayList<ArrayList<TicketsHistoryDetailsModel>> getTicketHistoryDetails(String token, String userId, String eventAttendeeId) throws ConnectivityException, DataException {

        String base_url = mContext.getString(R.string.base_url);
        HttpDownload.HttpDownloadRequest request = new HttpDownload.HttpDownloadRequest(base_url, HttpDownload.HttpDownloadRequest.METHOD_POST);
        request.addPostParam("method", "ticketHistoryDetails");
        request.addPostParam("token", token);
        request.addPostParam("memberID", userId);
        request.addPostParam("eventAttendeeId", eventAttendeeId);

        return (ArrayList) load(request, new TypeToken<ArrayList<ArrayList<TicketsHistoryDetailsModel>>>() {
        }.getType());
    }

    /**
     * Sends three separate ticket counts as strings, for example "2", "0", "1", and returns the
     * server's string payload unchanged.
     */
    public String checkTickets(String token, String userId, String eventId, String regularTickets, String adultTickets, String kidTickets) throws ConnectivityException, DataException {

        String base_url = mContext.getString(R.string.base_url);
        HttpDownload.HttpDownloadRequest request = new HttpDownload.HttpDownloadRequest(base_url, HttpDownload.HttpDownloadRequest.METHOD_POST);
        request.addPostParam("method", "checkTickets");
        request.addPostParam("memberID", userId);
        request.addPostParam("eventID", eventId);
        request.addPostParam("token", token);
        request.addPostParam("regularTickets", regularTickets);
        request.addPostParam("adultTickets", adultTickets);
        request.addPostParam("kidTickets", kidTickets);

        return (String) load(request, new TypeToken<String>() {
        }.getType());
    }

    /**
     * Second form of the ticket check, sending all tickets in one "tickets" string plus a
     * free-text "remark"; the caller must format that string.
     */
    public String checkTicketsV2(String token, String userId, String eventId, String tickets, String remark) throws ConnectivityException, DataException {

        String base_url = mContext.getString(R.string.base_url);
        HttpDownload.HttpDownloadRequest request = new HttpDownload.HttpDownloadRequest(base_url, HttpDownload.HttpDownloadRequest.METHOD_POST);
        request.addPostParam("method", "checkTicketsV2");
        request.addPostParam("token", token);
        request.addPostParam("memberID", userId);
        request.addPostParam("eventID", eventId);
        request.addPostParam("tickets", tickets);
        request.addPostParam("remark", remark);

        return (String) load(request, new TypeToken<String>() {
        }.getType());
    }

    /**
     * Sends the same fields as addDemands minus isPrivate and promotion, then unboxes the Boolean
     * result.
     */
    public boolean editDemand(String token, String userId, String type, String title, String location, String message, String email, String suggested) throws ConnectivityException, DataException {

        String base_url = mContext.getString(R.string.base_url);
        HttpDownload.HttpDownloadRequest request = new HttpDownload.HttpDownloadRequest(base_url, HttpDownload.HttpDownloadRequest.METHOD_POST);
        request.addPostParam("method", "editDemand");
        request.addPostParam("token", token);
        request.addPostParam("memberID", userId);
        request.addPostParam("type", type);
        request.addPostParam("title", title);
        request.addPostParam("location", location);
        request.addPostParam("text", message);
        request.addPostParam("email", email);
        request.addPostParam("suggested", suggested);
        return (Boolean) load(addGeneralParam(request), new TypeToken<Boolean>() {
        }.getType());
    }

    /**
     * Posts every field of a demand to deleteDemand, without addGeneralParam, and unboxes the
     * Boolean result.
     */
    public boolean deleteDemand(String token, String userId, String type, String title, String location, String message, String email, String suggested) throws ConnectivityException, DataException {

        String base_url = mContext.getString(R.string.base_url);
        HttpDownload.HttpDownloadRequest request = new HttpDownload.HttpDownloadRequest(base_url, HttpDownload.HttpDownloadRequest.METHOD_POST);
        request.addPostParam("method", "deleteDemand");
        request.addPostParam("token", token);
        request.addPostParam("memberID", userId);
        request.addPostParam("type", type);
        request.addPostParam("title", title);
        request.addPostParam("location", location);
        request.addPostParam("text", message);
        request.addPostParam("email", email);
        request.addPostParam("suggested", suggested);
        return (Boolean) load(request, new TypeToken<Boolean>() {
        }.getType());
    }

    /**
     * Lists current events through viewNowEvent with page, rows, sort and eventTypeID; the stored
     * member id is added by addGeneralParam.
     */
    public ArrayList<Event> getNowEvents(String token, String userID, String date, String page, String rows, String sort, String eventTypeID) throws ConnectivityException, DataException {

        String base_url = mContext.getString(R.string.base_url);
        HttpDownload.HttpDownloadRequest request = new HttpDownload.HttpDownloadRequest(base_url, HttpDownload.HttpDownloadRequest.METHOD_POST);
        request.addPostParam("method", "viewNowEvent");
        request.addPostParam("token", token);
        request.addPostParam("page", page);
        request.addPostParam("rows", rows);
        request.addPostParam("sort", sort);
        request.addPostParam("eventTypeID", eventTypeID);
        return (ArrayList)load(addGeneralParam(request), new TypeToken<List<Event>>() {
        }.getType());
    }

    /**
     * Reuses the viewNowEvent operation with "EventID" (capital E) and "userId", and still expects
     * a list of Event rather than one event.
     */
    public ArrayList<Event> getEvent(String token, String userID, String eventId) throws ConnectivityException, DataException {

        String base_url = mContext.getString(R.string.base_url);
        HttpDownload.HttpDownloadRequest request = new HttpDownload.HttpDownloadRequest(base_url, HttpDownload.HttpDownloadRequest.METHOD_POST);
        request.addPostParam("method", "viewNowEvent");
        request.addPostParam("token", token);
        request.addPostParam("userId", userID);
        request.addPostParam("EventID", eventId);
        return (ArrayList)load(addGeneralParam(request), new TypeToken<ArrayList<Event>>() {
        }.getType());
    }

    /**
     * Lists yearbook entries for the given year with paging and sort.
     */
    public ArrayList<Annuaire> getAnnuaire(String token, String year, String page, String rows, String sort) throws ConnectivityException, DataException {

        String base_url = mContext.getString(R.string.base_url);
        HttpDownload.HttpDownloadRequest request = new HttpDownload.HttpDownloadRequest(base_url, HttpDownload.HttpDownloadRequest.METHOD_POST);
        request.addPostParam("method", "viewYearBook");
        request.addPostParam("token", token);
        request.addPostParam("year", year);
        request.addPostParam("page", page);
        request.addPostParam("rows", rows);
        request.addPostParam("sort", sort);
        return (ArrayList)load(addGeneralParam(request), new TypeToken<List<Annuaire>>() {
        }.getType());
    }

    /**
     * Uploads an image that the caller has already encoded as a string, sent under "image"; no
     * encoding happens here.
     */
    public Boolean uploadPhoto(String token, String memberID, String image) throws ConnectivityException, DataException {

        String base_url = mContext.getString(R.string.base_url);
        HttpDownload.HttpDownloadRequest request = new HttpDownload.HttpDownloadRequest(base_url, HttpDownload.HttpDownloadRequest.METHOD_POST);
        request.addPostParam("method", "uploadImage");
        request.addPostParam("token", token);
        request.addPostParam("memberID", memberID);
        request.addPostParam("image", image);

        // Boolean is returned boxed here, so a missing payload comes back as null rather than
        // throwing.
        return (Boolean) load(request, new TypeToken<Boolean>() {
        }.getType());
    }

    /**
     * Fetches event types from GetAllEventType with the token and the stored member id.
     */
    public ArrayList<EventType> getEventType(String token) throws ConnectivityException, DataException {

        String base_url = mContext.getString(R.string.base_url);
        HttpDownload.HttpDownloadRequest request = new HttpDownload.HttpDownloadRequest(base_url, HttpDownload.HttpDownloadRequest.METHOD_POST);
        request.addPostParam("method", "GetAllEventType");
        request.addPostParam("token", token);
        return (ArrayList)load(addGeneralParam(request), new TypeToken<List<EventType>>() {
        }.getType());
    }

    /**
     * The operation name is spelled "getCivilites" and is sent exactly as written.
     */
    public ArrayList<Civilities> getCivilities(String token) throws ConnectivityException, DataException {

        String base_url = mContext.getString(R.string.base_url);
        HttpDownload.HttpDownloadRequest request = new HttpDownload.HttpDownloadRequest(base_url, HttpDownload.HttpDownloadRequest.METHOD_POST);
        request.addPostParam("method", "getCivilites");
        request.addPostParam("token", token);
        return (ArrayList)load(addGeneralParam(request), new TypeToken<List<Civilities>>() {
        }.getType());
    }

    /**
     * Lists associations page by page through getAssociations, sending page and rows.
     */
    public ArrayList<Association> getAssociation(String token, String page, String rows, String sort) throws ConnectivityException, DataException {

        String base_url = mContext.getString(R.string.base_url);
        HttpDownload.HttpDownloadRequest request = new HttpDownload.HttpDownloadRequest(base_url, HttpDownload.HttpDownloadRequest.METHOD_POST);
        request.addPostParam("method", "getAssociations");
        request.addPostParam("token", token);
        request.addPostParam("page", page);
        request.addPostParam("rows", rows);
        return (ArrayList)load(addGeneralParam(request), new TypeToken<List<Association>>() {
        }.getType());
    }

    /**
     * Loads one association into AssociationDetails by its id, sent as "associationID".
     */
    public AssociationDetails getAssociationDetails(String token, String associationId) throws ConnectivityException, DataException {

        String base_url = mContext.getString(R.string.base_url);
        HttpDownload.HttpDownloadRequest request = new HttpDownload.HttpDownloadRequest(base_url, HttpDownload.HttpDownloadRequest.METHOD_POST);
        request.addPostParam("method", "viewSingleAssociation");
        request.addPostParam("token", token);
        request.addPostParam("associationID", associationId);
        return (AssociationDetails) load(addGeneralParam(request), new TypeToken<AssociationDetails>() {
        }.getType());
    }

    /**
     * Lists events belonging to one association, parsed with an ArrayList TypeToken.
     */
    public ArrayList<Event> getEventsByAssociation(String token, String associationId) throws ConnectivityException, DataException {

        String base_url = mContext.getString(R.string.base_url);
        HttpDownload.HttpDownloadRequest request = new HttpDownload.HttpDownloadRequest(base_url, HttpDownload.HttpDownloadRequest.METHOD_POST);
        request.addPostParam("method", "GetEventsByAssociation");
        request.addPostParam("token", token);
        request.addPostParam("associationID", associationId);
        return (ArrayList)load(addGeneralParam(request), new TypeToken<ArrayList<Event>>() {
        }.getType());
    }

    /**
     * Loads one news item through viewSingleNews into NewsDetails; getSingleNews calls the same
     * operation but parses into News.
     */
    public NewsDetails getNewsDetails(String token, String newsId) throws ConnectivityException, DataException {

        String base_url = mContext.getString(R.string.base_url);
        HttpDownload.HttpDownloadRequest request = new HttpDownload.HttpDownloadRequest(base_url, HttpDownload.HttpDownloadRequest.METHOD_POST);
        request.addPostParam("method", "viewSingleNews");
        request.addPostParam("token", token);
        request.addPostParam("newsID", newsId);
        return (NewsDetails) load(addGeneralParam(request), new TypeToken<NewsDetails>() {
        }.getType());
    }

    /**
     * Fetches the reasons list from getJobOfferReasons, later usable as the reasonID sent by
     * repostJob.
     */
    public ArrayList<JobReason> getJobReasons(String token) throws ConnectivityException, DataException {

        String base_url = mContext.getString(R.string.base_url);
        HttpDownload.HttpDownloadRequest request = new HttpDownload.HttpDownloadRequest(base_url, HttpDownload.HttpDownloadRequest.METHOD_POST);
        request.addPostParam("method", "getJobOfferReasons");
        request.addPostParam("token", token);
        return (ArrayList)load(addGeneralParam(request), new TypeToken<List<JobReason>>() {
        }.getType());
    }

    /**
     * Lists news with paging and sort; the request is finished by addGeneralParam before logging
     * so the logged step happens after all parameters are set.
     */
    public ArrayList<News> getNews(String token, String page, String rows, String sort) throws ConnectivityException, DataException {

        String base_url = mContext.getString(R.string.base_url);
        HttpDownload.HttpDownloadRequest request = new HttpDownload.HttpDownloadRequest(base_url, HttpDownload.HttpDownloadRequest.METHOD_POST);
        request.addPostParam("method", "getNews");
        request.addPostParam("token", token);
        request.addPostParam("page", page);
        request.addPostParam("rows", rows);
        request.addPostParam("sort", sort);
        HttpDownload.HttpDownloadRequest generalRequest = addGeneralParam(request);
        // Logs only the base URL under the tag testNews.
        Log.d("testNews", base_url);
        return (ArrayList)load(generalRequest, new TypeToken<List<News>>() {
        }.getType());
    }

    /**
     * Fetches family situation entries with the token and the stored member id.
     */
    public ArrayList<FamilySituationsModel> getFamilySituations(String token) throws ConnectivityException, DataException {

        String base_url = mContext.getString(R.string.base_url);
        HttpDownload.HttpDownloadRequest request = new HttpDownload.HttpDownloadRequest(base_url, HttpDownload.HttpDownloadRequest.METHOD_POST);
        request.addPostParam("method", "getFamilySituations");
        request.addPostParam("token", token);
        return (ArrayList)load(addGeneralParam(request), new TypeToken<List<FamilySituationsModel>>() {
        }.getType());
    }

    /**
     * Same viewSingleNews request as getNewsDetails, but the payload is parsed into the list-level
     * News type.
     */
    public News getSingleNews(String token, String newsID) throws ConnectivityException, DataException {

        String base_url = mContext.getString(R.string.base_url);
        HttpDownload.HttpDownloadRequest request = new HttpDownload.HttpDownloadRequest(base_url, HttpDownload.HttpDownloadRequest.METHOD_POST);
        request.addPostParam("method", "viewSingleNews");
        request.addPostParam("token", token);
        request.addPostParam("newsID", newsID);
        return (News) load(addGeneralParam(request), new TypeToken<News>() {
        }.getType());
    }

    /**
     * Reposts or deletes a job: reasonID and the free-text reason are both sent, and isDeleted is
     * passed through as the caller's string.
     */
    public boolean repostJob(String token, String userID, String jobID, String job_reasonID, String reason, String isDeleted) throws ConnectivityException, DataException {

        String base_url = mContext.getString(R.string.base_url);
        HttpDownload.HttpDownloadRequest request = new HttpDownload.HttpDownloadRequest(base_url, HttpDownload.HttpDownloadRequest.METHOD_POST);
        request.addPostParam("method", "repostJob");
        request.addPostParam("token", token);
        request.addPostParam("memberID", userID);
        request.addPostParam("jobID", jobID);
        request.addPostParam("reasonID", job_reasonID);
        request.addPostParam("reason", reason);
        request.addPostParam("isDeleted", isDeleted);
        // Skips addGeneralParam and unboxes the Boolean, so a null payload throws
        // NullPointerException.
        return (Boolean) load(request, new TypeToken<Boolean>() {
        }.getType());
    }

    /**
     * Uploads a pre-encoded photo string under "photo" into the album given by albumID; the
     * Boolean is returned boxed.
     */
    public Boolean uploadEventPhoto(String token, String memberID, String image, String albumID) throws ConnectivityException, DataException {

        String base_url = mContext.getString(R.string.base_url);
        HttpDownload.HttpDownloadRequest request = new HttpDownload.HttpDownloadRequest(base_url, HttpDownload.HttpDownloadRequest.METHOD_POST);
        request.addPostParam("method", "uploadEventPhoto");
        request.addPostParam("token", token);
        request.addPostParam("memberID", memberID);
        request.addPostParam("photo", image);
        request.addPostParam("albumID", albumID);
        return (Boolean) load(request, new TypeToken<Boolean>() {
        }.getType());
    }

    /**
     * Loads one survey by id through viewSurveysByID, sending the key "SurveyID" with a capital S.
     */
    public SurveyWrapper getSurveyByID(String token, String surveyID, String memberID) throws ConnectivityException, DataException {

        String base_url = mContext.getString(R.string.base_url);
        HttpDownload.HttpDownloadRequest request = new HttpDownload.HttpDownloadRequest(base_url, HttpDownload.HttpDownloadRequest.METHOD_POST);
        request.addPostParam("method", "viewSurveysByID");
        request.addPostParam("token", token);
        request.addPostParam("SurveyID", surveyID);
        request.addPostParam("memberID", memberID);
        return (SurveyWrapper) load(request, new TypeToken<SurveyWrapper>() {
        }.getType());
    }

    /**
     * Loads surveys for a member, passing isClosed through as the caller's string, and parses the
     * payload into SurveyWrapper.
     */
    public SurveyWrapper getSurvey(String token, String userID, String isClosed) throws ConnectivityException, DataException {

        String base_url = mContext.getString(R.string.base_url);
        HttpDownload.HttpDownloadRequest request = new HttpDownload.HttpDownloadRequest(base_url, HttpDownload.HttpDownloadRequest.METHOD_POST);
        request.addPostParam("method", "viewSurveys");
        request.addPostParam("token", token);
        request.addPostParam("memberID", userID);
        request.addPostParam("isClosed", isClosed);
        return (SurveyWrapper) load(request, new TypeToken<SurveyWrapper>() {
        }.getType());
    }

    /**
     * Calls the getDeFamilieNews operation and parses the payload into CarnetDeFamilleWrapper.
     */
    public CarnetDeFamilleWrapper getCarnetDeFamille(String token) throws ConnectivityException, DataException {
        String base_url = mContext.getString(R.string.base_url);
        HttpDownload.HttpDownloadRequest request = new HttpDownload.HttpDownloadRequest(base_url, HttpDownload.HttpDownloadRequest.METHOD_POST);
        request.addPostParam("method", "getDeFamilieNews");
        request.addPostParam("token", token);
        return (CarnetDeFamilleWrapper) load(addGeneralParam(request), new TypeToken<CarnetDeFamilleWrapper>() {
        }.getType());
    }

    /**
     * Fetches the country list; a country's id is what getCitiesByID sends as "countryId".
     */
    public ArrayList<Country> getCountries(String token) throws ConnectivityException, DataException {

        String base_url = mContext.getString(R.string.base_url);
        HttpDownload.HttpDownloadRequest request = new HttpDownload.HttpDownloadRequest(base_url, HttpDownload.HttpDownloadRequest.METHOD_POST);
        request.addPostParam("method", "getCountries");
        request.addPostParam("token", token);
        return (ArrayList)load(addGeneralParam(request), new TypeToken<List<Country>>() {
        }.getType());
    }

    /**
     * Fetches the nationality list with the token and the stored member id.
     */
    public ArrayList<Nationality> getNationalities(String token) throws ConnectivityException, DataException {

        String base_url = mContext.getString(R.string.base_url);
        HttpDownload.HttpDownloadRequest request = new HttpDownload.HttpDownloadRequest(base_url, HttpDownload.HttpDownloadRequest.METHOD_POST);
        request.addPostParam("method", "getNationalities");
        request.addPostParam("token", token);
        return (ArrayList)load(addGeneralParam(request), new TypeToken<List<Nationality>>() {
        }.getType());
    }

    /**
     * Lists cities for one country by sending countryId to getCitiesByCountry.
     */
    public ArrayList<City> getCitiesByID(String token, String countryId) throws ConnectivityException, DataException {

        String base_url = mContext.getString(R.string.base_url);
        HttpDownload.HttpDownloadRequest request = new HttpDownload.HttpDownloadRequest(base_url, HttpDownload.HttpDownloadRequest.METHOD_POST);
        request.addPostParam("method", "getCitiesByCountry");
        request.addPostParam("token", token);
        request.addPostParam("countryId", countryId);
        return (ArrayList)load(addGeneralParam(request), new TypeToken<List<City>>() {
        }.getType());
    }

    /**
     * Fetches donation types; one of them is what getDonations sends as "donationType".
     */
    public ArrayList<DonationType> getDonationType(String token) throws ConnectivityException, DataException {

        String base_url = mContext.getString(R.string.base_url);
        HttpDownload.HttpDownloadRequest request = new HttpDownload.HttpDownloadRequest(base_url, HttpDownload.HttpDownloadRequest.METHOD_POST);
        request.addPostParam("method", "getDonationTypes");
        request.addPostParam("token", token);
        return (ArrayList)load(addGeneralParam(request), new TypeToken<List<DonationType>>() {
        }.getType());
    }

    /**
     * Loads donations for one type into DonationWrapper.
     */
    public DonationWrapper getDonations(String token, String donationType) throws ConnectivityException, DataException {

        String base_url = mContext.getString(R.string.base_url);
        HttpDownload.HttpDownloadRequest request = new HttpDownload.HttpDownloadRequest(base_url, HttpDownload.HttpDownloadRequest.METHOD_POST);
        request.addPostParam("method", "getDonations");
        request.addPostParam("token", token);
        request.addPostParam("donationType", donationType);
        return (DonationWrapper) load(addGeneralParam(request), new TypeToken<DonationWrapper>() {
        }.getType());
    }

    /**
     * Reads the member's cotisation amounts, sending the id under "MemberID" with a capital M.
     */
    public ArrayList<CurrentCotisation> getMemberCotisationAmount(String token, String userID) throws ConnectivityException, DataException {

        String base_url = mContext.getString(R.string.base_url);
        HttpDownload.HttpDownloadRequest request = new HttpDownload.HttpDownloadRequest(base_url, HttpDownload.HttpDownloadRequest.METHOD_POST);
        request.addPostParam("method", "GetMemberCotisationAmount");
        request.addPostParam("token", token);
        request.addPostParam("MemberID", userID);
        return (ArrayList)load(addGeneralParam(request), new TypeToken<ArrayList<CurrentCotisation>>() {
        }.getType());
    }

    /**
     * Starts a payment by calling the createDonation operation with the amount, currency,
     * reference id and payer details, and returns the server's string payload.
     */
    public String getPaymentTransaction(String token, String userID, String amount, String actionType, String txtCurrency, String refId, String email, String notes, String name) throws ConnectivityException, DataException {

        String base_url = mContext.getString(R.string.base_url);
        HttpDownload.HttpDownloadRequest request = new HttpDownload.HttpDownloadRequest(base_url, HttpDownload.HttpDownloadRequest.METHOD_POST);
        request.addPostParam("method", "createDonation");
        request.addPostParam("token", token);
        request.addPostParam("userID", userID);
        request.addPostParam("amount", amount);
        // "ActionType" and "referenceId" are the keys the server receives for actionType and
        // refId.
        request.addPostParam("ActionType", actionType);
        request.addPostParam("txtCurrency", txtCurrency);
        request.addPostParam("referenceId", refId);
        request.addPostParam("email", email);
        request.addPostParam("notes", notes);
        request.addPostParam("name", name);
        return (String) load(addGeneralParam(request), new TypeToken<String>() {
        }.getType());
    }

    /**
     * Fetches entries from GetAllLebanonAssociations, parsed with an ArrayList TypeToken.
     */
    public ArrayList<LebanonAssociations> GetAllLebanonAssociations(String token) throws ConnectivityException, DataException {

        String base_url = mContext.getString(R.string.base_url);
        HttpDownload.HttpDownloadRequest request = new HttpDownload.HttpDownloadRequest(base_url, HttpDownload.HttpDownloadRequest.METHOD_POST);
        request.addPostParam("method", "GetAllLebanonAssociations");
        request.addPostParam("token", token);
        return (ArrayList)load(addGeneralParam(request), new TypeToken<ArrayList<LebanonAssociations>>() {
        }.getType());
    }

    /**
     * Reads the member's payment history, again sending the id as "MemberID".
     */
    public ArrayList<Cotisation> getMemberPaymentHistory(String token, String userID) throws ConnectivityException, DataException {

        String base_url = mContext.getString(R.string.base_url);
        HttpDownload.HttpDownloadRequest request = new HttpDownload.HttpDownloadRequest(base_url, HttpDownload.HttpDownloadRequest.METHOD_POST);
        request.addPostParam("method", "MemberPaymentHistory");
        request.addPostParam("token", token);
        request.addPostParam("MemberID", userID);
        return (ArrayList)load(addGeneralParam(request), new TypeToken<ArrayList<Cotisation>>() {
        }.getType());
    }

    /**
     * Lists zones for one city; cityId is the id of a City from getCitiesByID.
     */
    public ArrayList<CityZone> getZonesByCity(String token, String cityId) throws ConnectivityException, DataException {

        String base_url = mContext.getString(R.string.base_url);
        HttpDownload.HttpDownloadRequest request = new HttpDownload.HttpDownloadRequest(base_url, HttpDownload.HttpDownloadRequest.METHOD_POST);
        request.addPostParam("method", "getZonesByCity");
        request.addPostParam("token", token);
        request.addPostParam("cityId", cityId);
        return (ArrayList)load(addGeneralParam(request), new TypeToken<List<CityZone>>() {
        }.getType());
    }

    /**
     * Calls the getPromotion operation, distinct from viewPromotions, and parses entries into
     * Promo.
     */
    public ArrayList<Promo> getPromo(String token) throws ConnectivityException, DataException {

        String base_url = mContext.getString(R.string.base_url);
        HttpDownload.HttpDownloadRequest request = new HttpDownload.HttpDownloadRequest(base_url, HttpDownload.HttpDownloadRequest.METHOD_POST);
        request.addPostParam("method", "getPromotion");
        request.addPostParam("token", token);
        return (ArrayList)load(addGeneralParam(request), new TypeToken<List<Promo>>() {
        }.getType());
    }

    /**
     * Sends the profile fields to editProfileV2; country, Nationality and association are posted
     * as "countryId", "nationality" and "associationId".
     */
    public boolean editProfile(String token, String userID, String fName, String lName, String middleName, String email, String dob, String promotionId, String mobile, String country, String birthLocation, String Nationality, String registrationNumber, String location, String caza, String codeAmicale, Bitmap image1, Bitmap image2, Bitmap image3, String association) throws ConnectivityException, DataException {

        String base_url = mContext.getString(R.string.base_url);
        HttpDownload.HttpDownloadRequest request = new HttpDownload.HttpDownloadRequest(base_url, HttpDownload.HttpDownloadRequest.METHOD_POST);
        request.addPostParam("method", "editProfileV2");
        request.addPostParam("token", token);
        request.addPostParam("dob", dob);
        request.addPostParam("email", email);
        request.addPostParam("firstName", fName);
        request.addPostParam("lastName", lName);
        request.addPostParam("memberID", userID);
        request.addPostParam("promotionId", promotionId);
        request.addPostParam("middleName", middleName);
        request.addPostParam("mobile", mobile);
        request.addPostParam("countryId", country);
        request.addPostParam("birthLocation", birthLocation);
        request.addPostParam("nationality", Nationality);
        request.addPostParam("registrationNumber", registrationNumber);
        request.addPostParam("location", location);
        request.addPostParam("caza", caza);
        request.addPostParam("codeAmicale", codeAmicale);
        request.addPostParam("associationId", association);

        // The request skips addGeneralParam, so userID is the only member id; the Boolean is
        // unboxed, so a null payload throws NullPointerException.
        return (Boolean) load(request, new TypeToken<Boolean>() {
        }.getType());
    }

    /**
     * Loads the about-us content into AboutUsWrapper.
     */
    public AboutUsWrapper getAboutUs(String token) throws ConnectivityException, DataException {

        String base_url = mContext.getString(R.string.base_url);
        HttpDownload.HttpDownloadRequest request = new HttpDownload.HttpDownloadRequest(base_url, HttpDownload.HttpDownloadRequest.METHOD_POST);
        request.addPostParam("method", "viewAboutUs");
        request.addPostParam("token", token);
        return (AboutUsWrapper) load(addGeneralParam(request), new TypeToken<AboutUsWrapper>() {
        }.getType());
    }

    /**
     * Returns the whole ServerResponse through loadResponse instead of a parsed payload, so the
     * caller reads Response, Msg and Data itself.
     */
    public com.selnenia.jamhour.data.server.ServerResponse getMemberCotisationStatus(String token, String userID, String txtCurrency) throws ConnectivityException, DataException {

        String base_url = mContext.getString(R.string.base_url);
        HttpDownload.HttpDownloadRequest request = new HttpDownload.HttpDownloadRequest(base_url, HttpDownload.HttpDownloadRequest.METHOD_POST);
        request.addPostParam("method", "getMemberCotisationStatus");
        request.addPostParam("token", token);
        request.addPostParam("memberID", userID);
        request.addPostParam("txtCurrency", txtCurrency);
        return loadResponse(request);
    }

    /**
     * Same envelope-returning pattern for getMemberAdvancedPaymentOptions, sending only the token
     * and member id.
     */
    public com.selnenia.jamhour.data.server.ServerResponse getMemberAdvancedPayment(String token, String userID) throws ConnectivityException, DataException {

        String base_url = mContext.getString(R.string.base_url);
        HttpDownload.HttpDownloadRequest request = new HttpDownload.HttpDownloadRequest(base_url, HttpDownload.HttpDownloadRequest.METHOD_POST);
        request.addPostParam("method", "getMemberAdvancedPaymentOptions");
        request.addPostParam("token", token);
        request.addPostParam("memberID", userID);
        return loadResponse(request);
    }

    /**
     * Calls getMemberAdvancedPaymentV2 with currency and year and returns the raw envelope for the
     * caller to interpret.
     */
    public com.selnenia.jamhour.data.server.ServerResponse getAdvancedPayment(String token, String userID, String txtCurrency, String year) throws ConnectivityException, DataException {

        String base_url = mContext.getString(R.string.base_url);
        HttpDownload.HttpDownloadRequest request = new HttpDownload.HttpDownloadRequest(base_url, HttpDownload.HttpDownloadRequest.METHOD_POST);
        request.addPostParam("method", "getMemberAdvancedPaymentV2");
        request.addPostParam("token", token);
        request.addPostParam("memberID", userID);
        request.addPostParam("txtCurrency", txtCurrency);
        request.addPostParam("year", year);
        return loadResponse(request);
    }

    /**
     * Sends survey answers already packed by the caller into one string under "ListOfAnswers", and
     * unboxes the Boolean result.
     */
    public boolean doSurvey(String token, String userID, String ListOfAnswers) throws ConnectivityException, DataException {

        String base_url = mContext.getString(R.string.base_url);
        HttpDownload.HttpDownloadRequest request = new HttpDownload.HttpDownloadRequest(base_url, HttpDownload.HttpDownloadRequest.METHOD_POST);
        request.addPostParam("method", "doAnswerSurvey");
        request.addPostParam("token", token);
        request.addPostParam("memberID", userID);
        request.addPostParam("ListOfAnswers", ListOfAnswers);
        return (Boolean) load(addGeneralParam(request), new TypeToken<Boolean>() {
        }.getType());
    }

    /**
     * Registers the push registration id for the member and sends the fixed "platformID" value
     * "1".
     */
    public boolean registerPush(String token, String userID, String registrationId) throws ConnectivityException, DataException {

        String base_url = mContext.getString(R.string.base_url);
        HttpDownload.HttpDownloadRequest request = new HttpDownload.HttpDownloadRequest(base_url, HttpDownload.HttpDownloadRequest.METHOD_POST);
        request.addPostParam("method", "registerPush");
        request.addPostParam("token", token);
        request.addPostParam("memberID", userID);
        request.addPostParam("registrationID", registrationId);
        request.addPostParam("platformID", "1");
        return (Boolean) load(request, new TypeToken<Boolean>() {
        }.getType());
    }

    /**
     * Runs the generic "search" operation on table "member" by name parts and promotion, returning
     * the whole envelope rather than parsed members.
     */
    public com.selnenia.jamhour.data.server.ServerResponse searchPromotion(String token, String memberId, String fName, String lName, String mName, String promotionId) throws ConnectivityException, DataException {

        String base_url = mContext.getString(R.string.base_url);
        HttpDownload.HttpDownloadRequest request = new HttpDownload.HttpDownloadRequest(base_url, HttpDownload.HttpDownloadRequest.METHOD_POST);
        request.addPostParam("method", "search");
        request.addPostParam("token", token);
        request.addPostParam("memberId", memberId);
        request.addPostParam("table", "member");
        request.addPostParam("firstName", fName);
        request.addPostParam("lastName", lName);
        request.addPostParam("middleName", mName);
        request.addPostParam("promotionId", promotionId);
        // addGeneralParam may add the stored id as "memberID", next to the caller's "memberId"
        // with a lower-case d.
        HttpDownload.HttpDownloadRequest generalRequest = addGeneralParam(request);

        // This map only mirrors the search fields, without the token, so they can be printed by
        // the log line below; it is not sent with the request.
        HashMap params = new HashMap();
        params.put("method", "search");
        params.put("memberId", memberId);
        params.put("table", "member");
        params.put("firstName", fName);
        params.put("lastName", lName);
        params.put("middleName", mName);
        params.put("promotionId", promotionId);

        Log.d("testPost", params.toString());
        // The envelope comes from the finished generalRequest, which is the same object as
        // request.
        return loadResponse(generalRequest);
    }

    // Returns the whole server response instead of only its parsed data
    public com.selnenia.jamhour.data.server.ServerResponse loadResponse(HttpDownload.HttpDownloadRequest request) throws ConnectivityException, DataException {
        // execute runs a new HttpDownload for the request and yields the envelope; no TypeToken is
        // involved, so Data stays an unparsed string.
        return execute(new HttpDownload(request));
    }

  /**
   * Fetches one job offer by id through GetOfferByID, expecting a list even for a single id.
   */
  public ArrayList<Offer> getOfferById(String token, String jobOfferId) throws ConnectivityException, DataException {

        String base_url = mContext.getString(R.string.base_url);
        HttpDownload.HttpDownloadRequest request = new HttpDownload.HttpDownloadRequest(base_url, HttpDownload.HttpDownloadRequest.METHOD_POST);
        request.addPostParam("method", "GetOfferByID");
        request.addPostParam("token", token);
        request.addPostParam("jobOfferId", jobOfferId);
        return (ArrayList)load(addGeneralParam(request), new TypeToken<List<Offer>>() {
        }.getType());
    }
    /**
     * Sends the same GetOfferByID request as getOfferById, with the id still under "jobOfferId",
     * but parses the entries as Demand.
     */
    public ArrayList<Demand> getDemandById(String token, String jobOfferId) throws ConnectivityException, DataException {

        String base_url = mContext.getString(R.string.base_url);
        HttpDownload.HttpDownloadRequest request = new HttpDownload.HttpDownloadRequest(base_url, HttpDownload.HttpDownloadRequest.METHOD_POST);
        request.addPostParam("method", "GetOfferByID");
        request.addPostParam("token", token);
        request.addPostParam("jobOfferId", jobOfferId);
        return (ArrayList)load(addGeneralParam(request), new TypeToken<List<Demand>>() {
        }.getType());
    }

    /**
     * Reads payment status for the user, sent under "userID", into CheckPaymentData.
     */
    public CheckPaymentData checkPayment(String token, String userId) throws ConnectivityException, DataException {

        String base_url = mContext.getString(R.string.base_url);
        HttpDownload.HttpDownloadRequest request = new HttpDownload.HttpDownloadRequest(base_url, HttpDownload.HttpDownloadRequest.METHOD_POST);
        request.addPostParam("method", "CheckPayment");
        request.addPostParam("token", token);
        request.addPostParam("userID", userId);
        return (CheckPaymentData)load(addGeneralParam(request), new TypeToken<CheckPaymentData>() {
        }.getType());
    }

    /**
     * Fetches address types with the token and the stored member id.
     */
    public ArrayList<AddressTypesModel> getAddressTypes(String token) throws ConnectivityException, DataException {

        String base_url = mContext.getString(R.string.base_url);
        HttpDownload.HttpDownloadRequest request = new HttpDownload.HttpDownloadRequest(base_url, HttpDownload.HttpDownloadRequest.METHOD_POST);
        request.addPostParam("method", "getAddressTypes");
        request.addPostParam("token", token);
        return (ArrayList)load(addGeneralParam(request), new TypeToken<List<AddressTypesModel>>() {
        }.getType());
    }

    /**
     * Requests a document string through getStatutsV2; the int statusType is sent as its decimal
     * text, for example 2 becomes "2", and the payload string is returned without addGeneralParam.
     */
    public String getPDF(String token, String userId, int statusType) throws ConnectivityException, DataException {

        String base_url = mContext.getString(R.string.base_url);
        HttpDownload.HttpDownloadRequest request = new HttpDownload.HttpDownloadRequest(base_url, HttpDownload.HttpDownloadRequest.METHOD_POST);
        request.addPostParam("method", "getStatutsV2");
        request.addPostParam("token", token);
        request.addPostParam("memberID", userId);
        request.addPostParam("statusType", String.valueOf(statusType));
        return (String)load(request, new TypeToken<String>() {
        }.getType());
    }
}
