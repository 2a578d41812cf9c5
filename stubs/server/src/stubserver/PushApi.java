package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * The push server at /push/ that the push library's APICalls calls: POST /push/NAME, multipart or
 * url-encoded fields, the app and device named by the headers AppGuid and DeviceToken (plus
 * Language and Platform). Answers {"Status","Message","Data"}: Status 1 on success, 0 with a French
 * Message on a refusal. It keeps registrations (one per app and device token) with their settings
 * and zone, the statuses of received and tapped pushes, and user info; the app, its version policy,
 * the settings' names, the languages and the zones are seeded below.
 */
public class PushApi implements HttpHandler {

    /** R.string.push_app_id of the app. */
    static final String APP_GUID = "7d3c5a2e-4b1f-4e8a-9c6d-2f0e8b9a1c34";

    /** VersionStatus of CheckVersionControl. */
    static final int VERSION_ALLOW = 1, VERSION_OPTIONAL = 2, VERSION_FORCE = 3, VERSION_DENY = 4;

    /** The app's version policy: versions below minimum must update, below latest may, denied ones may not run. */
    private String mMinimumVersion = "0.8";
    private String mLatestVersion = "1.0";
    private final Set<String> mDeniedVersions = new HashSet<>(Arrays.asList("0.1"));

    /** The settings every registration starts with (all on): header id, name, details (id, name). */
    private static final String[][][] SETTINGS = {
            {{"1", "Notifications"}, {"11", "Actualités"}, {"12", "Événements"}, {"13", "Associations"}, {"14", "Emploi"}, {"15", "Sondages"}},
            {{"2", "Cotisations et dons"}},
    };

    private static final String[][] LANGUAGES = {{"1", "English", "en"}, {"2", "العربية", "ar"}, {"3", "Français", "fr"}};

    /** Identity, latitude, longitude, diameter in metres. */
    private static final Object[][] ZONES = {
            {"zone-jamhour", 33.8530, 35.5540, 1500.0},
            {"zone-beyrouth", 33.8938, 35.5018, 6000.0},
    };

    private final Map<String, Registration> mRegistrations = new LinkedHashMap<>();
    private final List<JsonObject> mStatuses = new ArrayList<>();
    private final Map<String, Map<String, String>> mUserInfo = new LinkedHashMap<>();

    static class Registration {
        final String guid = UUID.randomUUID().toString();
        String token;
        String language;
        String platform;
        String appVersion;
        String zoneId = "";
        /** setting id → 1 on, 0 off */
        final Map<String, Integer> settings = new LinkedHashMap<>();

        Registration(String token) {
            this.token = token;
            for (String[][] header : SETTINGS) {
                for (String[] setting : header) {
                    settings.put(setting[0], 1);
                }
            }
        }
    }

    /** A refused request: answered with Status 0 and this French message. */
    static class Refusal extends RuntimeException {
        Refusal(String msg) {
            super(msg);
        }
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        JsonObject answer;
        try {
            if (!"POST".equals(ex.getRequestMethod())) {
                throw new Refusal("Seules les requêtes POST sont acceptées.");
            }
            String path = ex.getRequestURI().getPath();
            String api = path.substring(path.lastIndexOf('/') + 1);
            byte[] body = ex.getRequestBody().readAllBytes();
            Forms form = Forms.parse(ex.getRequestHeaders().getFirst("Content-Type"), body);
            synchronized (this) {
                answer = dispatch(api, ex.getRequestHeaders(), form.fields);
            }
        } catch (Refusal r) {
            answer = envelope(0, r.getMessage(), null);
        }
        byte[] out = answer.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private JsonObject dispatch(String api, Headers headers, Map<String, String> p) {
        String appGuid = header(headers, "AppGuid");
        if (!APP_GUID.equals(appGuid)) {
            throw new Refusal("Application inconnue.");
        }
        switch (api) {
            case "RegisterPush":
                return register(p.get("DeviceToken"), headers);
            case "UnRegisterPush":
                mRegistrations.remove(registration(p.get("RegistrationGuid")).guid);
                return envelope(1, "Appareil désinscrit.", null);
            case "GetLanguages":
                return envelope(1, "", languages());
            case "GetRegistrationSettings":
                return envelope(1, "", settings(registration(p.get("RegistrationGuid"))));
            case "SetRegistrationSetting":
                return setSetting(registrationOfToken(header(headers, "DeviceToken")), p.get("RegistrationSettingID"), p.get("Value"));
            case "SetPushStatus":
                return addStatuses(wrap(p.get("PushMessage")));
            case "SetPushStatusList":
                return addStatuses(parse(p.get("PushMessages")));
            case "CheckVersionControl":
                return checkVersion(p.get("Version"));
            case "SetUserInfo":
                return setUserInfo(p.get("UniqueID"), parse(p.get("UserInfo")));
            case "GetZones":
                return envelope(1, "", zones());
            case "SetZone":
                return setZone(registration(p.get("RegistrationGuid")), p.get("ZoneID"));
            default:
                throw new Refusal("Opération inconnue : " + api);
        }
    }

    /**
     * One registration per device token: a known token gets its registration back. A device without
     * a token is asked to make a new one (ForceRefreshToken "1") and is not registered.
     */
    private JsonObject register(String token, Headers headers) {
        JsonObject data = new JsonObject();
        if (token == null || token.trim().isEmpty()) {
            data.addProperty("RegistrationGuid", "");
            data.addProperty("ForceRefreshToken", "1");
            return envelope(1, "Jeton manquant : un nouveau jeton est demandé.", data);
        }
        Registration registration = findByToken(token);
        if (registration == null) {
            registration = new Registration(token);
            mRegistrations.put(registration.guid, registration);
        }
        registration.language = header(headers, "Language");
        registration.platform = header(headers, "Platform");
        registration.appVersion = header(headers, "AppVersion");
        data.addProperty("RegistrationGuid", registration.guid);
        data.addProperty("ForceRefreshToken", "0");
        data.add("RegistrationSettings", settings(registration));
        return envelope(1, "Appareil inscrit.", data);
    }

    private JsonObject setSetting(Registration registration, String settingId, String value) {
        if (settingId == null || !registration.settings.containsKey(settingId)) {
            throw new Refusal("Réglage inconnu.");
        }
        if (!"1".equals(value) && !"0".equals(value)) {
            throw new Refusal("Valeur de réglage invalide.");
        }
        registration.settings.put(settingId, Integer.parseInt(value));
        return envelope(1, "Réglage enregistré.", null);
    }

    /** Statuses 3 (received) and 4 (tapped) of known registrations; a batch with a bad one is refused whole. */
    private JsonObject addStatuses(JsonArray messages) {
        for (JsonElement e : messages) {
            JsonObject m = e.getAsJsonObject();
            int type = m.has("StatusType") ? m.get("StatusType").getAsInt() : 0;
            if (type != 3 && type != 4) {
                throw new Refusal("Statut inconnu.");
            }
            registration(m.has("RegistrationGuid") ? m.get("RegistrationGuid").getAsString() : null);
        }
        for (JsonElement e : messages) {
            mStatuses.add(e.getAsJsonObject());
        }
        return envelope(1, messages.size() + " statut(s) enregistré(s).", null);
    }

    private JsonObject checkVersion(String version) {
        if (version == null || version.trim().isEmpty()) {
            throw new Refusal("Version de l'application manquante.");
        }
        JsonObject data = new JsonObject();
        int status;
        String message;
        if (mDeniedVersions.contains(version)) {
            status = VERSION_DENY;
            message = "Cette version de l'application n'est plus autorisée.";
        } else if (compareVersions(version, mMinimumVersion) < 0) {
            status = VERSION_FORCE;
            message = "Une mise à jour de l'application est obligatoire.";
        } else if (compareVersions(version, mLatestVersion) < 0) {
            status = VERSION_OPTIONAL;
            message = "Une nouvelle version de l'application est disponible.";
        } else {
            status = VERSION_ALLOW;
            message = "Votre application est à jour.";
        }
        data.addProperty("VersionStatus", status);
        data.addProperty("Message", message);
        return envelope(1, "", data);
    }

    private JsonObject setUserInfo(String uniqueId, JsonArray pairs) {
        if (uniqueId == null || uniqueId.trim().isEmpty()) {
            throw new Refusal("Identifiant de l'utilisateur manquant.");
        }
        Map<String, String> info = mUserInfo.computeIfAbsent(uniqueId, k -> new LinkedHashMap<>());
        for (JsonElement e : pairs) {
            JsonObject pair = e.getAsJsonObject();
            if (pair.has("Key")) {
                info.put(pair.get("Key").getAsString(), pair.has("Value") && !pair.get("Value").isJsonNull() ? pair.get("Value").getAsString() : "");
            }
        }
        return envelope(1, "Informations enregistrées.", null);
    }

    /** An empty zone id clears the zone. */
    private JsonObject setZone(Registration registration, String zoneId) {
        if (zoneId != null && !zoneId.isEmpty()) {
            boolean known = false;
            for (Object[] zone : ZONES) {
                known |= zone[0].equals(zoneId);
            }
            if (!known) {
                throw new Refusal("Zone inconnue.");
            }
        }
        registration.zoneId = zoneId == null ? "" : zoneId;
        return envelope(1, "Zone enregistrée.", new JsonPrimitive(true));
    }

    private JsonArray settings(Registration registration) {
        JsonArray headers = new JsonArray();
        for (String[][] header : SETTINGS) {
            JsonObject h = setting(registration, header[0]);
            if (header.length > 1) {
                JsonArray details = new JsonArray();
                for (int i = 1; i < header.length; i++) {
                    details.add(setting(registration, header[i]));
                }
                h.add("Settings", details);
            }
            headers.add(h);
        }
        return headers;
    }

    private static JsonObject setting(Registration registration, String[] setting) {
        JsonObject s = new JsonObject();
        s.addProperty("RegistrationSettingID", setting[0]);
        s.addProperty("Name", setting[1]);
        s.addProperty("Value", registration.settings.get(setting[0]));
        return s;
    }

    private static JsonArray languages() {
        JsonArray list = new JsonArray();
        for (String[] language : LANGUAGES) {
            JsonObject l = new JsonObject();
            l.addProperty("LanguageID", language[0]);
            l.addProperty("Name", language[1]);
            l.addProperty("Code", language[2]);
            list.add(l);
        }
        return list;
    }

    private static JsonArray zones() {
        JsonArray list = new JsonArray();
        for (Object[] zone : ZONES) {
            JsonObject z = new JsonObject();
            z.addProperty("Identity", (String) zone[0]);
            z.addProperty("Latitude", (Double) zone[1]);
            z.addProperty("Longitude", (Double) zone[2]);
            z.addProperty("Diameter", (Double) zone[3]);
            list.add(z);
        }
        return list;
    }

    private Registration registration(String guid) {
        Registration registration = guid == null ? null : mRegistrations.get(guid);
        if (registration == null) {
            throw new Refusal("Appareil non inscrit.");
        }
        return registration;
    }

    private Registration registrationOfToken(String token) {
        Registration registration = findByToken(token);
        if (registration == null) {
            throw new Refusal("Appareil non inscrit.");
        }
        return registration;
    }

    private Registration findByToken(String token) {
        if (token == null || token.isEmpty()) return null;
        for (Registration registration : mRegistrations.values()) {
            if (token.equals(registration.token)) {
                return registration;
            }
        }
        return null;
    }

    /** Compares dotted versions part by part as numbers ("1.10" > "1.9"); a missing part counts 0. */
    static int compareVersions(String a, String b) {
        String[] x = a.trim().split("\\."), y = b.trim().split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int u = i < x.length ? number(x[i]) : 0, v = i < y.length ? number(y[i]) : 0;
            if (u != v) return Integer.compare(u, v);
        }
        return 0;
    }

    private static int number(String part) {
        try {
            return Integer.parseInt(part.replaceAll("\\D.*$", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JsonArray parse(String json) {
        try {
            JsonElement e = json == null ? null : JsonParser.parseString(json);
            if (e != null && e.isJsonArray()) return e.getAsJsonArray();
        } catch (RuntimeException ignored) {
            // refused below
        }
        throw new Refusal("Liste invalide.");
    }

    private static JsonArray wrap(String json) {
        try {
            JsonElement e = json == null ? null : JsonParser.parseString(json);
            if (e != null && e.isJsonObject()) {
                JsonArray a = new JsonArray();
                a.add(e);
                return a;
            }
        } catch (RuntimeException ignored) {
            // refused below
        }
        throw new Refusal("Statut invalide.");
    }

    private static String header(Headers headers, String name) {
        String value = headers.getFirst(name);
        return value == null ? "" : value;
    }

    static JsonObject envelope(int status, String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("Status", status);
        o.addProperty("Message", message);
        if (data != null) o.add("Data", data);
        return o;
    }
}
