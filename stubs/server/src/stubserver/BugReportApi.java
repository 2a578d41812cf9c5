/*
 * Keeps crash reports in a list guarded by its own lock. handle routes on the path after the
 * context: GET bugs returns the stored reports, POST report goes to report(), and anything else
 * gets an empty 404. report checks the required fields, then checks that appId and platformId
 * parse as integers. It numbers each stored report one past the last.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The bug-report server of com.obtalia.reloaded (BugReportServerProxy), at /bugreport/:
 * POST report with the form fields appId, platformId, osVersion, packageName, deviceBrand,
 * deviceModel, deviceInfo, className, threadName, crashMessage, stacktrace, dateCollected,
 * accounts. A report is stored in memory and answered {"id": its id, "error": ""}; one that
 * lacks a required field is refused with {"id": 0, "error": French message}.
 * GET bugs lists the stored reports.
 */
public class BugReportApi implements HttpHandler {

    private static final String[] FIELDS = {"appId", "platformId", "osVersion", "packageName", "deviceBrand",
            "deviceModel", "deviceInfo", "className", "threadName", "crashMessage", "stacktrace", "dateCollected", "accounts"};
    private static final String[] REQUIRED = {"appId", "platformId", "className", "threadName", "stacktrace", "dateCollected"};

    private final List<JsonObject> mBugs = new ArrayList<>();

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(ex.getHttpContext().getPath().length());
        if ("bugs".equals(path) && "GET".equals(ex.getRequestMethod())) {
            JsonArray list = new JsonArray();
            synchronized (mBugs) {
                mBugs.forEach(list::add);
            }
            send(ex, 200, list.toString());
        } else if ("report".equals(path) && "POST".equals(ex.getRequestMethod())) {
            Map<String, String> form = Forms.parseUrlEncoded(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            send(ex, 200, report(form).toString());
        } else {
            send(ex, 404, "");
        }
    }

    private JsonObject report(Map<String, String> form) {
        JsonObject answer = new JsonObject();
        for (String field : REQUIRED) {
            String value = form.get(field);
            if (value == null || value.trim().isEmpty()) {
                answer.addProperty("id", 0);
                answer.addProperty("error", "Champ manquant : " + field);
                return answer;
            }
        }
        try {
            Integer.parseInt(form.get("appId"));
            Integer.parseInt(form.get("platformId"));
        } catch (NumberFormatException e) {
            answer.addProperty("id", 0);
            answer.addProperty("error", "Identifiant d'application ou de plateforme invalide");
            return answer;
        }
        JsonObject bug = new JsonObject();
        synchronized (mBugs) {
            int id = mBugs.isEmpty() ? 1 : mBugs.get(mBugs.size() - 1).get("id").getAsInt() + 1;
            bug.addProperty("id", id);
            for (String field : FIELDS)
                bug.addProperty(field, form.get(field));
            mBugs.add(bug);
        }
        answer.addProperty("id", bug.get("id").getAsInt());
        answer.addProperty("error", "");
        return answer;
    }

    private static void send(HttpExchange ex, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
