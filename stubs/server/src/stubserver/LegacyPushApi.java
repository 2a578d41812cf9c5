package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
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

/**
 * The legacy GCM push server of com.obtalia.reloaded (PushServerRegistrar), at /legacy-push/:
 * POST form fields to register (token, aid, udid, platform, os, [mcc, mnc]), unregister (rid),
 * settings/get (rid) and settings/update (rid, sids = comma-joined ids of the enabled settings).
 * Answers {"response": 1, "data": ...}, or {"response": -1, "data": French message} on a refusal.
 * Registrations live in memory, one per app and device token; each starts with its app's settings,
 * all enabled (an app with none configured gets an empty list).
 */
public class LegacyPushApi implements HttpHandler {

    /** Settings per app id: id, name. */
    private static final Map<String, String[][]> APP_SETTINGS = new LinkedHashMap<>();
    static {
        APP_SETTINGS.put("jamhour", new String[][]{{"1", "Actualités"}, {"2", "Événements"}, {"3", "Cotisations"}});
    }

    private static class Registration {
        String id, token, appId, udid, platform, os, mcc, mnc;
        final List<int[]> settings = new ArrayList<>(); // {id, enabled}
        final List<String> names = new ArrayList<>();
    }

    private final Map<String, Registration> mRegistrations = new LinkedHashMap<>();
    private int mNextId = 1;

    @Override
    public void handle(HttpExchange ex) throws IOException {
        JsonObject answer;
        try {
            String path = ex.getRequestURI().getPath().substring(ex.getHttpContext().getPath().length());
            if (!"POST".equals(ex.getRequestMethod())) {
                send(ex, 405, refusal("Méthode non autorisée"));
                return;
            }
            Map<String, String> form = Forms.parseUrlEncoded(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            synchronized (this) {
                switch (path) {
                    case "register": answer = register(form); break;
                    case "unregister": answer = unregister(form); break;
                    case "settings/get": answer = getSettings(form); break;
                    case "settings/update": answer = updateSettings(form); break;
                    default:
                        send(ex, 404, refusal("Service inconnu"));
                        return;
                }
            }
        } catch (RuntimeException e) {
            answer = refusal("Requête invalide");
        }
        send(ex, 200, answer);
    }

    private JsonObject register(Map<String, String> form) {
        String token = form.get("token"), appId = form.get("aid");
        if (empty(token) || empty(appId) || empty(form.get("platform")))
            return refusal("Jeton, application et plateforme requis");
        Registration reg = null;
        for (Registration r : mRegistrations.values())
            if (r.token.equals(token) && r.appId.equals(appId))
                reg = r;
        if (reg == null) {
            reg = new Registration();
            reg.id = "LR" + (mNextId++);
            reg.token = token;
            reg.appId = appId;
            for (String[] s : APP_SETTINGS.getOrDefault(appId, new String[0][])) {
                reg.settings.add(new int[]{Integer.parseInt(s[0]), 1});
                reg.names.add(s[1]);
            }
            mRegistrations.put(reg.id, reg);
        }
        reg.udid = form.get("udid");
        reg.platform = form.get("platform");
        reg.os = form.get("os");
        reg.mcc = form.get("mcc");
        reg.mnc = form.get("mnc");
        JsonObject data = new JsonObject();
        data.addProperty("Id", reg.id);
        data.add("RegSettings", settings(reg));
        return ok(data);
    }

    private JsonObject unregister(Map<String, String> form) {
        Registration reg = mRegistrations.remove(form.getOrDefault("rid", ""));
        if (reg == null)
            return refusal("Inscription inconnue");
        JsonObject answer = new JsonObject();
        answer.addProperty("response", 1);
        answer.addProperty("data", "Désinscrit");
        return answer;
    }

    private JsonObject getSettings(Map<String, String> form) {
        Registration reg = mRegistrations.get(form.getOrDefault("rid", ""));
        if (reg == null)
            return refusal("Inscription inconnue");
        return ok(settings(reg));
    }

    private JsonObject updateSettings(Map<String, String> form) {
        Registration reg = mRegistrations.get(form.getOrDefault("rid", ""));
        if (reg == null)
            return refusal("Inscription inconnue");
        String sids = form.getOrDefault("sids", "");
        Set<Integer> enabled = new HashSet<>();
        if (!sids.isEmpty())
            for (String sid : Arrays.asList(sids.split(","))) {
                int id;
                try {
                    id = Integer.parseInt(sid.trim());
                } catch (NumberFormatException e) {
                    return refusal("Réglage inconnu : " + sid);
                }
                boolean known = false;
                for (int[] s : reg.settings)
                    known |= s[0] == id;
                if (!known)
                    return refusal("Réglage inconnu : " + sid);
                enabled.add(id);
            }
        for (int[] s : reg.settings)
            s[1] = enabled.contains(s[0]) ? 1 : 0;
        return ok(settings(reg));
    }

    private static JsonArray settings(Registration reg) {
        JsonArray array = new JsonArray();
        for (int i = 0; i < reg.settings.size(); i++) {
            JsonObject s = new JsonObject();
            s.addProperty("Id", reg.settings.get(i)[0]);
            s.addProperty("Name", reg.names.get(i));
            s.addProperty("Enabled", reg.settings.get(i)[1] == 1);
            array.add(s);
        }
        return array;
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static JsonObject ok(com.google.gson.JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("response", 1);
        answer.add("data", data);
        return answer;
    }

    private static JsonObject refusal(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("response", -1);
        answer.addProperty("data", message);
        return answer;
    }

    private static void send(HttpExchange ex, int status, JsonObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
