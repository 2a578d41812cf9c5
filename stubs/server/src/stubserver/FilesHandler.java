/*
 * Answers /files/ requests by checking, in this order: stored uploads (type chosen by extension,
 * JPEG by default), the generated pay/, statuts/ and articles/ HTML pages, then image-like paths.
 * Image-like paths get a one-colour PNG, cached per path in a concurrent map. Anything else gets a
 * 404 "introuvable", and an upload stored under a path shadows the generated page for that path.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * /files/: uploaded files as stored, solid-colour placeholder images for the seed's image paths,
 * and the pages the data links to (payment pages that never mark anything paid, the statutes).
 */
class FilesHandler implements HttpHandler {
    private final Store mStore;
    private final Map<String, byte[]> mImages = new ConcurrentHashMap<>();

    FilesHandler(Store store) {
        mStore = store;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring("/files/".length());
        String lower = path.toLowerCase();
        byte[] body;
        String type;
        if (mStore.files.containsKey(path)) {
            body = mStore.files.get(path);
            type = lower.endsWith(".png") ? "image/png" : lower.endsWith(".gif") ? "image/gif" : "image/jpeg";
        } else if (lower.startsWith("pay/")) {
            body = page("Paiement en ligne", "<p>Montant : " + esc(query(ex, "amount")) + " " + esc(query(ex, "currency"))
                    + "</p><p>Référence : " + esc(path.substring(4)) + "</p>"
                    + "<p>Le paiement en ligne n'est pas disponible sur ce serveur de test : aucun paiement n'est enregistré.</p>");
            type = "text/html; charset=utf-8";
        } else if (lower.startsWith("statuts/")) {
            body = page("Statuts de l'association", "<p>Texte des statuts (" + esc(path.substring(8)) + ").</p>"
                    + "<p>Article 1 : l'association réunit les anciens élèves.</p><p>Article 2 : le bureau est élu pour deux ans.</p>");
            type = "text/html; charset=utf-8";
        } else if (lower.startsWith("articles/")) {
            body = page("Article", "<p>Article de presse (" + esc(path.substring(9)) + ").</p>");
            type = "text/html; charset=utf-8";
        } else if (lower.startsWith("img/") || lower.endsWith(".png") || lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
            body = mImages.computeIfAbsent(path, FilesHandler::placeholder);
            type = "image/png";
        } else {
            byte[] msg = "introuvable".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(404, msg.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(msg);
            }
            return;
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /** A 64x64 PNG of one colour picked from the path, so different images look different. */
    private static byte[] placeholder(String path) {
        Color c = Color.getHSBColor((path.hashCode() & 0xffff) / 65536f, 0.5f, 0.8f);
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                img.setRGB(x, y, c.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private static byte[] page(String title, String body) {
        return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8);
    }

    private static String query(HttpExchange ex, String key) {
        return Forms.parseUrlEncoded(ex.getRequestURI().getRawQuery()).getOrDefault(key, "");
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
