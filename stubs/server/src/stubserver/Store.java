package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/** The stand-in server's memory: the seed's tables (JSON objects, mutated in place), files and ids. */
public class Store {
    private static final String SEED_HOST = "http://127.0.0.1:18080";

    final JsonObject db;
    final String base;
    final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private int mNextId = 5000;

    private Store(JsonObject db, String base) {
        this.db = db;
        this.base = base;
    }

    static Store load(Path seed, String base) throws IOException {
        String text = new String(Files.readAllBytes(seed), StandardCharsets.UTF_8);
        // the seed's URLs name the default port; a server on another port serves them itself
        text = text.replace(SEED_HOST, base);
        return new Store(JsonParser.parseString(text).getAsJsonObject(), base);
    }

    public synchronized JsonArray table(String name) {
        if (!db.has(name)) {
            db.add(name, new JsonArray());
        }
        return db.getAsJsonArray(name);
    }

    /** First row of a table whose field equals the value (compared as text), or null. */
    public synchronized JsonObject find(String table, String field, String value) {
        for (JsonElement e : table(table)) {
            JsonObject row = e.getAsJsonObject();
            if (value != null && value.equals(str(row, field))) {
                return row;
            }
        }
        return null;
    }

    public synchronized String newId() {
        return String.valueOf(mNextId++);
    }

    // ---- tokens: self-checking, so a token issued before a restart (same seed secret) still holds

    public String issueToken() {
        String id = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        return id + "." + sign(id);
    }

    public boolean checkToken(String token) {
        if (token == null) {
            return false;
        }
        int dot = token.indexOf('.');
        return dot > 0 && sign(token.substring(0, dot)).equals(token.substring(dot + 1));
    }

    private String sign(String id) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            byte[] h = md.digest((str(db, "tokenSecret") + ":" + id).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 8; i++) {
                sb.append(String.format("%02x", h[i]));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- files served under /files/

    /** Stores bytes under /files/up/NAME and returns their URL. */
    public String putFile(String name, byte[] data) {
        String path = "up/" + newId() + "-" + name.replaceAll("[^A-Za-z0-9._-]", "_");
        files.put(path, data);
        return base + "/files/" + path;
    }

    public String fileUrl(String path) {
        return base + "/files/" + path;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }
}
