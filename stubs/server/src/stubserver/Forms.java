package stubserver;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/** Request bodies: x-www-form-urlencoded (UTF-8) and multipart/form-data. */
class Forms {
    final Map<String, String> fields = new LinkedHashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final Map<String, String> fileNames = new HashMap<>();

    static Map<String, String> parseUrlEncoded(String text) {
        Map<String, String> map = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) {
            return map;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return map;
    }

    static Forms parse(String contentType, byte[] body) {
        Forms f = new Forms();
        if (contentType != null && contentType.toLowerCase().startsWith("multipart/form-data")) {
            f.parseMultipart(contentType, body);
        } else {
            f.fields.putAll(parseUrlEncoded(new String(body, StandardCharsets.UTF_8)));
        }
        return f;
    }

    private void parseMultipart(String contentType, byte[] body) {
        String boundary = param(contentType, "boundary");
        if (boundary == null) {
            return;
        }
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break; // closing delimiter
            }
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > next) {
                break;
            }
            String headers = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
            String disposition = null;
            for (String line : headers.split("\r\n")) {
                if (line.toLowerCase().startsWith("content-disposition:")) {
                    disposition = line;
                }
            }
            String name = param(disposition, "name");
            String fileName = param(disposition, "filename");
            if (name != null) {
                if (fileName != null) {
                    files.put(name, content);
                    fileNames.put(name, fileName);
                } else {
                    fields.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    /** A ; separated header parameter such as boundary=... or name="...". */
    private static String param(String header, String key) {
        if (header == null) {
            return null;
        }
        for (String part : header.split(";")) {
            String p = part.trim();
            if (p.toLowerCase().startsWith(key + "=")) {
                String v = p.substring(key.length() + 1);
                return v.startsWith("\"") && v.endsWith("\"") && v.length() > 1 ? v.substring(1, v.length() - 1) : v;
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
