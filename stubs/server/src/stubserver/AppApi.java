/*
 * Answers each app-server request from memory. handle reads the whole body, parses it through
 * Forms into a Call, and runs dispatch while holding the lock on the shared Store, so requests
 * handled here run one at a time against it. generateToken is answered without a token check.
 * Every other method needs a token that the Store accepts, and then goes to a handler in Accounts,
 * Fees, Events, Lists or Jobs, or to a lookup table. A Refusal becomes the Response 0 envelope
 * with HTTP 200, while any other RuntimeException becomes an HTTP 500 with no body.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * The app server at /api/: every call is a POST whose field "method" names the operation (form
 * fields, or multipart for doRegisterV2 and editProfileV3). Answers the envelope
 * {"Response","Msg","Data"} and, for paged lists, "page" and "perPage": nothing else at the top.
 * Response 1 is a success; a refusal is Response 0 with a French Msg.
 */
class AppApi implements HttpHandler {
    private final Store mStore;

    AppApi(Store store) {
        mStore = store;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        JsonObject answer;
        byte[] body = ex.getRequestBody().readAllBytes();
        Call call = new Call(mStore, Forms.parse(ex.getRequestHeaders().getFirst("Content-Type"), body));
        synchronized (mStore) {
            try {
                answer = dispatch(call);
            } catch (Refusal r) {
                answer = envelope(0, r.getMessage(), r.data);
            } catch (RuntimeException e) {
                // a fault of this server, not a refusal: shown as an HTTP error (the app's "no connection")
                e.printStackTrace();
                ex.sendResponseHeaders(500, -1);
                ex.close();
                return;
            }
        }
        byte[] out = answer.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private JsonObject dispatch(Call c) {
        String method = c.p("method");
        if (method.equals("generateToken")) {
            return ok(Call.obj("token", mStore.issueToken()));
        }
        if (!mStore.checkToken(c.p("token"))) {
            throw new Refusal("Session invalide : jeton inconnu. Relancez l'application.");
        }
        switch (method) {
            // account, profile, fees, push
            case "doLoginV2": return Accounts.login(c);
            case "forgetPassword": return Accounts.forgotPassword(c);
            case "resetPassword": return Accounts.resetPassword(c);
            case "doRegisterV2": return Accounts.register(c);
            case "editProfileV2": return Accounts.editProfile(c);
            case "editProfileV3": return Accounts.editProfileV3(c);
            case "viewProfileV3": return Accounts.viewProfile(c);
            case "viewMemberV2": return Accounts.viewMember(c);
            case "uploadImage": return Accounts.uploadImage(c);
            case "getMemberProgress": return Accounts.progress(c);
            case "CheckPayment": return Fees.checkPayment(c);
            case "getMemberCotisationStatus": return Fees.status(c);
            case "getMemberAdvancedPaymentOptions": return Fees.advanceOptions(c);
            case "getMemberAdvancedPaymentV2": return Fees.advance(c);
            case "GetMemberCotisationAmount": return Fees.currentAmount(c);
            case "MemberPaymentHistory": return Fees.history(c);
            case "settlePreviousCotisationYears": return Fees.settlePreviousYears(c);
            case "activatePromoCode": return Fees.promoCode(c);
            case "getDonationTypes": return Fees.donationTypes(c);
            case "getDonations": return Fees.donations(c);
            case "createDonation": return Fees.createDonation(c);
            case "registerPush": return Accounts.registerPush(c);
            case "OpenApp": return Accounts.openApp(c);
            case "sendContactUs": return Accounts.contact(c);
            // events, tickets, albums
            case "viewNowEvent": return Events.upcoming(c);
            case "viewEvents": return Events.past(c);
            case "viewSingleEventV2": return Events.details(c);
            case "GetAllEventType": return ok(Call.array(Call.rows(mStore.table("eventTypes"))));
            case "getAttendees": return Events.attendees(c);
            case "doAttendV2": return Events.attend(c);
            case "doNotAttendV2": return Events.notAttend(c);
            case "checkTickets": return Events.checkTickets(c);
            case "checkTicketsV2": return Events.checkTicketsV2(c);
            case "ticketHistory": return Events.ticketHistory(c);
            case "ticketHistoryDetails": return Events.ticketHistoryDetails(c);
            case "GetEventsByAssociation": return Events.byAssociation(c);
            case "viewAlbums": return Events.albums(c);
            case "viewAlbumPhotos": return Events.albumPhotos(c);
            case "uploadEventPhoto": return Events.uploadPhoto(c);
            // promotions, members, news, surveys, jobs, lookups
            case "viewPromotions": return Lists.promotions(c);
            case "viewSinglePromotion": return Lists.promotion(c);
            case "viewYearBook": return Lists.yearBook(c);
            case "search": return Lists.search(c);
            case "getAssociations": return Lists.associations(c);
            case "viewSingleAssociation": return Lists.association(c);
            case "GetAllAssociations": return Lists.allAssociations(c);
            case "getNews": return Lists.news(c);
            case "viewSingleNews": return Lists.newsDetails(c);
            case "getDeFamilieNews": return Lists.familyBook(c);
            case "viewSurveys": return Lists.surveys(c);
            case "viewSurveysByID": return Lists.survey(c);
            case "doAnswerSurvey": return Lists.answerSurvey(c);
            case "getOffers": return Jobs.list(c, "offers");
            case "getDemands": return Jobs.list(c, "demands");
            case "GetOfferByID": return Jobs.byId(c);
            case "addOffer": return Jobs.add(c, "offers");
            case "addDemand": return Jobs.add(c, "demands");
            case "editDemand": return Jobs.editDemand(c);
            case "repostJob": return Jobs.repost(c);
            case "getOfferTypes": return ok(mStore.table("offerTypes").deepCopy());
            case "getJobOfferReasons": return table("jobReasons");
            case "getSliderImages": return table("sliders");
            case "getTermsAndConditions": return table("terms");
            case "getCountries": return table("countries");
            case "getNationalities": return table("nationalities");
            case "getCivilites": return table("civilities");
            case "getEstablishments": return table("establishments");
            case "getCompanies": return table("companies");
            case "getUniversities": return table("universities");
            case "getSpecializations": return table("specializations");
            case "getFamilySituations": return table("familySituations");
            case "getAddressTypes": return table("addressTypes");
            case "GetAllLebanonAssociations": return table("lebanonAssociations");
            case "getDiplomas": return Lists.diplomas(c);
            case "getCitiesByCountry": return ok(Call.array(c.where("cities", r -> Call.s(r, "countryId").equals(c.p("countryId")))));
            case "getZonesByCity": return ok(Call.array(c.where("zones", r -> Call.s(r, "cityId").equals(c.p("cityId")))));
            case "getPromotion": return Lists.promos(c);
            case "viewAboutUs": return ok(mStore.db.get("aboutUs").deepCopy());
            case "getStatutsV2": return Lists.statutes(c);
            default:
                throw new Refusal("Méthode inconnue : " + method);
        }
    }

    private JsonObject table(String name) {
        return ok(mStore.table(name).deepCopy());
    }

    // ---- envelopes

    static JsonObject ok(JsonElement data) {
        return envelope(1, "", data);
    }

    static JsonObject ok(String msg, JsonElement data) {
        return envelope(1, msg, data);
    }

    static JsonObject ok(boolean data) {
        return envelope(1, "", new JsonPrimitive(data));
    }

    static JsonObject envelope(int response, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("Response", response);
        o.addProperty("Msg", msg);
        o.add("Data", data == null ? new JsonPrimitive(false) : data);
        return o;
    }

    /**
     * A page of a list: "page" (from 1) and "rows" (15 when absent) as the app posts them; no page,
     * or page -1, gives the whole list without page keys.
     */
    static JsonObject paged(Call c, List<JsonObject> items) {
        // A missing or unreadable page parses to -1 and returns the whole list. For example, with
        // 20 items and rows 15, page 2 gives from 15 and to 20, which is five items. Page 3 clamps
        // from to 20 and returns an empty Data array, still with page and perPage. A rows value
        // below 1 is raised to 1.
        int page = Call.toInt(c.p("page"), -1);
        if (page < 1) {
            return ok(Call.array(items));
        }
        int rows = Math.max(1, Call.toInt(c.p("rows"), 15));
        int from = Math.min(items.size(), (page - 1) * rows);
        int to = Math.min(items.size(), from + rows);
        JsonObject o = ok(Call.array(items.subList(from, to)));
        o.addProperty("page", page);
        o.addProperty("perPage", rows);
        return o;
    }

    static JsonArray list(JsonElement... items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) {
            a.add(e);
        }
        return a;
    }

    /** A refused request: answered with Response 0, this French message and Data (false by default). */
    static class Refusal extends RuntimeException {
        final JsonElement data;

        Refusal(String msg) {
            this(msg, null);
        }

        Refusal(String msg, JsonElement data) {
            super(msg);
            this.data = data;
        }
    }
}
