/*
 * Wraps one parsed request together with the shared Store. Missing fields read as "", so handlers
 * compare values without null checks. A missing member or row becomes a Refusal. The static
 * helpers build Gson values, sort without regard to case, and compare "yyyy-MM-dd" or "yyyy-MM-dd
 * HH:mm" dates against the local clock.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

/** One app-server request: its form fields, the store, and small JSON helpers the handlers share. */
class Call {
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    final Store store;
    final Forms form;

    Call(Store store, Forms form) {
        this.store = store;
        this.form = form;
    }

    /** A field's value, "" when absent. */
    String p(String key) {
        String v = form.fields.get(key);
        return v == null ? "" : v;
    }

    /** The first non-empty of several fields (the app names the member id in several ways). */
    String first(String... keys) {
        for (String k : keys) {
            if (!p(k).trim().isEmpty()) {
                return p(k).trim();
            }
        }
        return "";
    }

    JsonObject member(String id) {
        return store.find("members", "memberId", id);
    }

    JsonObject needMember(String id) {
        JsonObject m = member(id);
        if (m == null) {
            throw new AppApi.Refusal(id.isEmpty() ? "Veuillez vous connecter." : "Membre introuvable.");
        }
        return m;
    }

    JsonObject need(String table, String key, String id, String msg) {
        JsonObject row = store.find(table, key, id);
        if (row == null) {
            throw new AppApi.Refusal(msg);
        }
        return row;
    }

    // ---- JSON helpers

    static String s(JsonObject o, String key) {
        String v = Store.str(o, key);
        return v == null ? "" : v;
    }

    /** An object from key/value pairs; values may be JsonElements, Strings, Numbers or Booleans. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            JsonElement e = v == null ? JsonNull.INSTANCE
                    : v instanceof JsonElement ? (JsonElement) v
                    : v instanceof Number ? new JsonPrimitive((Number) v)
                    : v instanceof Boolean ? new JsonPrimitive((Boolean) v)
                    : new JsonPrimitive(v.toString());
            o.add((String) kv[i], e);
        }
        return o;
    }

    /** Copies the named fields of a row (missing ones as ""). */
    static JsonObject pick(JsonObject row, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) {
            JsonElement e = row.get(k);
            o.add(k, e == null || e.isJsonNull() ? new JsonPrimitive("") : e.deepCopy());
        }
        return o;
    }

    static List<JsonObject> rows(JsonArray a) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : a) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    List<JsonObject> where(String table, Predicate<JsonObject> test) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject row : rows(store.table(table))) {
            if (test.test(row)) {
                list.add(row);
            }
        }
        return list;
    }

    static JsonArray array(List<? extends JsonElement> list) {
        JsonArray a = new JsonArray();
        list.forEach(a::add);
        return a;
    }

    static Comparator<JsonObject> by(String key) {
        return Comparator.comparing(o -> s(o, key).toLowerCase());
    }

    static boolean contains(String text, String term) {
        return text.toLowerCase().contains(term.trim().toLowerCase());
    }

    static String today() {
        return LocalDate.now().format(DAY);
    }

    static String now() {
        return LocalDateTime.now().format(MINUTE);
    }

    static int currentYear() {
        return LocalDate.now().getYear();
    }

    /** Whether a server date ("yyyy-MM-dd" or "yyyy-MM-dd HH:mm") is still ahead. */
    static boolean upcoming(String date) {
        if (date.length() < 10) {
            return false;
        }
        return date.length() >= 16 ? LocalDateTime.parse(date.substring(0, 16), MINUTE).isAfter(LocalDateTime.now())
                : !LocalDate.parse(date.substring(0, 10), DAY).isBefore(LocalDate.now());
    }

    static int toInt(String v, int def) {
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
