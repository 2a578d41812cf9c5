/*
 * Serves the backend's account calls. Each handler reads form fields through Call, looks up or
 * changes a member row in the members table, and answers through AppApi.ok or throws
 * AppApi.Refusal with a French message. Mails and contact messages are appended as rows to the
 * mails and contacts tables. Profiles go out as deep copies with the PRIVATE fields removed, and
 * publicProfile further blanks what the member's privacy flags hide from other viewers.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.Base64;
import java.util.Random;

import static stubserver.AppApi.ok;
import static stubserver.Call.obj;
import static stubserver.Call.s;

/** Logins, registration, profiles, push registration and the contact form. */
class Accounts {
    /** Fields of a member row that are not part of the profile the app reads. */
    private static final String[] PRIVATE = {"password", "paid", "cotisationSettled", "showPromo", "promoCode",
            "pushIds", "declaredYears"};
    /** Profile fields a registration or an edit may set (form field = row field). */
    private static final String[] EDITABLE = {"firstName", "lastName", "middleName", "promotionId", "email", "dob", "mobile",
            "birthLocation", "nationality", "registrationNumber", "location", "caza", "codeAmicale", "countryId",
            "associationId", "civilite"};
    private static final String[] NESTED_LISTS = {"addresses", "universities", "professions", "schools", "children"};
    private static final String[] NESTED_OBJECTS = {"family", "activities", "remark"};
    /** What a profile hides from other members when its flag is "0". */
    private static final String[][] PRIVACY = {{"isPublicEmail", "email"}, {"isPublicMobile", "mobile"},
            {"isPublicNaissance", "dob", "birthLocation"}, {"isPublicIdentity", "registrationNumber", "idImage1", "idImage2"},
            {"isPublicCode", "codeAmicale"}, {"isPublicAssociation", "associationId"}, {"isPublicResidence", "location", "caza", "addresses"}};
    private static final Random RANDOM = new Random();

    static JsonObject login(Call c) {
        String user = c.p("username").trim();
        JsonObject m = byEmail(c, user);
        if (m == null) {
            m = c.member(user);
        }
        if (m == null || !s(m, "password").equals(c.p("password"))) {
            throw new AppApi.Refusal("Adresse e-mail ou mot de passe incorrect.");
        }
        if (!s(m, "isActive").equals("1")) {
            throw new AppApi.Refusal("Votre compte n'est pas encore activé.");
        }
        return ok(obj("success", true, "memberID", s(m, "memberId"), "paid", Fees.paidNow(c, m) ? "1" : "0",
                "cotisationSettled", s(m, "cotisationSettled"), "isUpdated", true, "showPromo", s(m, "showPromo"),
                "progress", progressOf(m), "amount", Fees.feeAmount(c, ""), "profile", profile(m)));
    }

    static JsonObject forgotPassword(Call c) {
        JsonObject m = byEmail(c, c.p("email").trim());
        if (m == null) {
            throw new AppApi.Refusal("Adresse e-mail inconnue.");
        }
        c.store.table("mails").add(obj("to", s(m, "email"), "subject", "Réinitialisation du mot de passe", "date", Call.now()));
        return ok("Un e-mail de réinitialisation a été envoyé à " + s(m, "email") + ".", new JsonPrimitive(true));
    }

    static JsonObject resetPassword(Call c) {
        JsonObject m = c.needMember(c.first("userID", "memberID"));
        if (!s(m, "password").equals(c.p("password"))) {
            throw new AppApi.Refusal("Ancien mot de passe incorrect.");
        }
        if (c.p("NewPassword").length() < 6) {
            throw new AppApi.Refusal("Le nouveau mot de passe doit compter au moins 6 caractères.");
        }
        m.addProperty("password", c.p("NewPassword"));
        return ok(true);
    }

    static JsonObject register(Call c) {
        JsonObject refusedData = obj("user", null, "password", null);
        for (String k : new String[]{"firstName", "lastName", "email"}) {
            if (c.p(k).trim().isEmpty()) {
                throw new AppApi.Refusal("Veuillez remplir le prénom, le nom et l'adresse e-mail.", refusedData);
            }
        }
        if (byEmail(c, c.p("email").trim()) != null) {
            throw new AppApi.Refusal("Un compte existe déjà avec cette adresse e-mail.", refusedData);
        }
        String id = c.store.newId();
        StringBuilder password = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            password.append("abcdefghijkmnpqrstuvwxyz23456789".charAt(RANDOM.nextInt(32)));
        }
        JsonObject m = obj("memberId", id, "password", password.toString(), "appMemberId", id, "isActive", "1", "memberAppAvailable", "1",
                "paid", "0", "cotisationSettled", "0", "showPromo", "1", "idImage1", "", "idImage2", "");
        // the app loads a member's picture as it comes: one without a photo gets the placeholder
        m.addProperty("profileImage", c.store.fileUrl("img/member-" + id + ".png"));
        m.addProperty("image", s(m, "profileImage"));
        for (String k : EDITABLE) {
            m.addProperty(k, c.p(k).trim());
        }
        m.addProperty("promoYear", c.p("promotionId").trim());
        JsonObject country = c.store.find("countries", "countryId", c.p("countryId"));
        m.addProperty("countryName", country == null ? "" : s(country, "countryName"));
        for (String k : new String[]{"isPublicNaissance", "isPublicIdentity", "isPublicCode", "isPublicAssociation",
                "isPublicResidence", "isPublicEmail", "isPublicMobile"}) {
            m.addProperty(k, "0");
        }
        storeFiles(c, m);
        c.store.table("members").add(m);
        c.store.table("mails").add(obj("to", s(m, "email"), "subject", "Votre inscription",
                "text", "Votre mot de passe : " + password, "date", Call.now()));
        return ok(obj("user", id, "password", password.toString()));
    }

    static JsonObject editProfile(Call c) {
        JsonObject m = c.needMember(c.first("memberID"));
        applyEdits(c, m);
        return ok(true);
    }

    static JsonObject editProfileV3(Call c) {
        JsonObject m = c.needMember(c.first("memberID"));
        applyEdits(c, m);
        for (String k : new String[]{"isPublicCode", "isPublicAssociation", "isPublicResidence", "isPublicEmail",
                "isPublicMobile", "isPublicNaissance", "isPublicIdentity"}) {
            if (!c.p(k).isEmpty()) {
                m.addProperty(k, c.p(k));
            }
        }
        for (String k : NESTED_LISTS) {
            nested(c, m, k);
        }
        for (String k : NESTED_OBJECTS) {
            nested(c, m, k);
        }
        storeFiles(c, m);
        return ok(true);
    }

    static JsonObject viewProfile(Call c) {
        return ok(profile(c.needMember(c.first("memberID"))));
    }

    static JsonObject viewMember(Call c) {
        JsonObject viewed = c.need("members", "memberId", c.p("viewedMemberID"), "Membre introuvable.");
        return ok(publicProfile(viewed, c.p("memberID")));
    }

    /** The profile as another member sees it: what its flags keep private is blanked. */
    static JsonObject publicProfile(JsonObject m, String viewerId) {
        JsonObject p = profile(m);
        if (!s(m, "memberId").equals(viewerId)) {
            for (String[] rule : PRIVACY) {
                if (!s(m, rule[0]).equals("1")) {
                    for (int i = 1; i < rule.length; i++) {
                        p.add(rule[i], rule[i].equals("addresses") ? new JsonArray() : new JsonPrimitive(""));
                    }
                }
            }
        }
        return p;
    }

    static JsonObject uploadImage(Call c) {
        JsonObject m = c.needMember(c.first("memberID"));
        String url = c.store.putFile("member-" + s(m, "memberId") + ".jpg", decode(c.p("image")));
        m.addProperty("profileImage", url);
        m.addProperty("image", url);
        return ok(true);
    }

    static JsonObject progress(Call c) {
        return ok(new JsonPrimitive(progressOf(c.needMember(c.first("appMemberId", "memberID")))));
    }

    static JsonObject registerPush(Call c) {
        JsonObject m = c.needMember(c.first("memberID"));
        if (c.p("registrationID").isEmpty()) {
            throw new AppApi.Refusal("Identifiant d'enregistrement manquant.");
        }
        if (!m.has("pushIds")) {
            m.add("pushIds", new JsonArray());
        }
        JsonArray ids = m.getAsJsonArray("pushIds");
        JsonPrimitive id = new JsonPrimitive(c.p("registrationID"));
        if (!ids.contains(id)) {
            ids.add(id);
        }
        return ok(true);
    }

    static JsonObject openApp(Call c) {
        JsonObject device = c.store.find("devices", "deviceGUID", c.p("deviceGUID"));
        if (device == null) {
            device = obj("deviceGUID", c.p("deviceGUID"));
            c.store.table("devices").add(device);
        }
        for (String k : new String[]{"subscriberGuid", "deviceName", "deviceVersion", "appVersion", "manufacturer", "model", "platform"}) {
            device.addProperty(k, c.p(k));
        }
        device.addProperty("lastOpen", Call.now());
        return ok(obj("deviceGUID", c.p("deviceGUID"), "opened", true));
    }

    static JsonObject contact(Call c) {
        if (!c.p("email").contains("@") || c.p("message").trim().isEmpty()) {
            throw new AppApi.Refusal("Veuillez indiquer une adresse e-mail valide et un message.");
        }
        c.store.table("contacts").add(obj("name", c.p("name"), "email", c.p("email"), "message", c.p("message"), "date", Call.now()));
        return ok(true);
    }

    // ---- helpers

    static JsonObject byEmail(Call c, String email) {
        for (JsonObject m : Call.rows(c.store.table("members"))) {
            if (!email.isEmpty() && s(m, "email").equalsIgnoreCase(email)) {
                return m;
            }
        }
        return null;
    }

    /** The member as MemberDetailsProfile reads it (nested lists present, private fields left out). */
    static JsonObject profile(JsonObject m) {
        JsonObject p = m.deepCopy();
        for (String k : PRIVATE) {
            p.remove(k);
        }
        for (String k : NESTED_LISTS) {
            if (!p.has(k)) {
                p.add(k, new JsonArray());
            }
        }
        for (String k : NESTED_OBJECTS) {
            if (!p.has(k)) {
                p.add(k, new JsonObject());
            }
        }
        return p;
    }

    /** The Member list item (id, name, image). */
    static JsonObject item(JsonObject m) {
        return obj("memberID", s(m, "memberId"), "memberName", s(m, "firstName") + " " + s(m, "lastName"),
                "memberImage", s(m, "profileImage"));
    }

    /** Percentage of the profile that is filled in. */
    static int progressOf(JsonObject m) {
        String[] fields = {"firstName", "lastName", "middleName", "email", "mobile", "dob", "birthLocation", "nationality",
                "location", "countryId", "profileImage", "codeAmicale", "associationId", "civilite"};
        int filled = 0;
        for (String f : fields) {
            if (!s(m, f).isEmpty()) {
                filled++;
            }
        }
        int lists = 0;
        for (String k : new String[]{"addresses", "universities", "professions", "schools"}) {
            if (m.has(k) && m.get(k).isJsonArray() && m.getAsJsonArray(k).size() > 0) {
                lists++;
            }
        }
        return Math.round(100f * (filled + lists) / (fields.length + 4));
    }

    private static void applyEdits(Call c, JsonObject m) {
        String email = c.p("email").trim();
        JsonObject other = byEmail(c, email);
        if (other != null && other != m) {
            throw new AppApi.Refusal("Cette adresse e-mail est déjà utilisée par un autre membre.");
        }
        for (String k : EDITABLE) {
            if (c.form.fields.containsKey(k)) {
                m.addProperty(k, c.p(k).trim());
            }
        }
        if (c.form.fields.containsKey("promotionId")) {
            m.addProperty("promoYear", c.p("promotionId").trim());
        }
    }

    /** A nested profile part posted as JSON text; text that isn't JSON is refused. */
    private static void nested(Call c, JsonObject m, String key) {
        String text = c.p(key).trim();
        if (text.isEmpty()) {
            return;
        }
        try {
            JsonElement e = JsonParser.parseString(text);
            m.add(key, e);
        } catch (RuntimeException e) {
            throw new AppApi.Refusal("Données du profil illisibles (" + key + ").");
        }
    }

    private static void storeFiles(Call c, JsonObject m) {
        String id = s(m, "memberId");
        if (c.form.files.containsKey("profileImage")) {
            String url = c.store.putFile("member-" + id + "-" + c.form.fileNames.get("profileImage"), c.form.files.get("profileImage"));
            m.addProperty("profileImage", url);
            m.addProperty("image", url);
        }
        for (String part : new String[]{"IdImage1", "IdImage2"}) {
            if (c.form.files.containsKey(part)) {
                String field = "idImage" + part.charAt(part.length() - 1);
                m.addProperty(field, c.store.putFile("id-" + id + "-" + c.form.fileNames.get(part), c.form.files.get(part)));
            }
        }
    }

    static byte[] decode(String base64) {
        try {
            byte[] data = Base64.getMimeDecoder().decode(base64);
            if (data.length == 0) {
                throw new IllegalArgumentException();
            }
            return data;
        } catch (IllegalArgumentException e) {
            throw new AppApi.Refusal("Image invalide.");
        }
    }
}
