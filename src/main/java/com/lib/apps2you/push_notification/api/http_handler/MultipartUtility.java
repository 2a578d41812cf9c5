/*
 * Sends one blocking HTTP POST whose body is built fully in memory before any byte is written. The
 * constructor opens and configures the connection and applies the headers. addFormField or
 * addFormURLEncode then append to the buffer, and finish() closes a multipart body, fixes the
 * content length, writes, reads the reply and disconnects. Headers must be set before finish(),
 * since HttpURLConnection rejects request properties once connected, and an instance serves a
 * single request. Only the add method matching formUrl yields a body that fits the Content-Type
 * chosen in the constructor.
 */
package com.lib.apps2you.push_notification.api.http_handler;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One blocking HTTP POST, sent either as multipart/form-data or as
 * application/x-www-form-urlencoded. Headers and fields are collected first; finish() connects,
 * writes the body and returns the reply's lines. A reply status other than 200 throws IOException.
 */
public class MultipartUtility {

    /**
     * Multipart syntax requires CRLF line ends, not a bare newline.
     */
    private static final String LINE_FEED = "\r\n";
    /**
     * Applies separately to connecting and to each read, 30 seconds each.
     */
    private static final int TIMEOUT_MILLISECONDS = 30000;

    private final HttpURLConnection httpConn;
    private final String charset;
    private final boolean formUrl;
    /**
     * Set once per instance and used both in the Content-Type header and in every part delimiter,
     * so the two always agree.
     */
    private final String boundary;
    /**
     * Buffering the whole body means its exact length is known before sending, which finish()
     * needs for fixed-length streaming.
     */
    private final ByteArrayOutputStream body = new ByteArrayOutputStream();

    public MultipartUtility(String requestURL, String charset, HashMap<String, String> headers, Boolean formUrl) throws IOException {
        this.charset = charset;
        // A null flag counts as false, giving a multipart request.
        this.formUrl = formUrl != null && formUrl;
        this.boundary = "===" + System.currentTimeMillis() + "===";

        httpConn = (HttpURLConnection) new URL(requestURL).openConnection();
        httpConn.setConnectTimeout(TIMEOUT_MILLISECONDS);
        httpConn.setReadTimeout(TIMEOUT_MILLISECONDS);
        httpConn.setUseCaches(false);
        httpConn.setDoOutput(true);
        httpConn.setDoInput(true);
        httpConn.setRequestMethod("POST");
        httpConn.setRequestProperty("Content-Type", this.formUrl
                ? "application/x-www-form-urlencoded; charset=" + charset
                : "multipart/form-data; boundary=" + boundary);
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                addHeaderField(header.getKey(), header.getValue());
            }
        }
    }

    public void addHeaderField(String name, String value) {
        httpConn.setRequestProperty(name, value);
    }

    /**
     * Adds the fields as one name=value&amp;... body.
     */
    public void addFormURLEncode(HashMap<String, String> fields) throws IOException {
        // Pairs join with '&' in HashMap iteration order, not insertion order. URLEncoder turns a
        // space into '+', so {a="1 2", b=null} gives "a=1+2&b=".
        StringBuilder encoded = new StringBuilder();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            if (encoded.length() > 0) encoded.append('&');
            encoded.append(URLEncoder.encode(field.getKey(), charset))
                    .append('=')
                    .append(URLEncoder.encode(field.getValue() == null ? "" : field.getValue(), charset));
        }
        body.write(encoded.toString().getBytes(charset));
    }

    /**
     * Adds one multipart text part.
     */
    public void addFormField(String name, String value) throws IOException {
        // Each part opens with "--" plus the boundary, then headers, a blank line, the value and
        // CRLF; a null value sends an empty part.
        String part = "--" + boundary + LINE_FEED
                + "Content-Disposition: form-data; name=\"" + name + "\"" + LINE_FEED
                + "Content-Type: text/plain; charset=" + charset + LINE_FEED
                + LINE_FEED
                + (value == null ? "" : value) + LINE_FEED;
        body.write(part.getBytes(charset));
    }

    public List<String> finish() throws IOException {
        if (!formUrl) {
            // The closing delimiter "--boundary--" ends a multipart body; a URL-encoded body needs
            // none.
            body.write(("--" + boundary + "--" + LINE_FEED).getBytes(charset));
        }
        // Streams with a known length instead of letting the connection buffer the body again, and
        // sets Content-Length from the buffer.
        httpConn.setFixedLengthStreamingMode(body.size());
        OutputStream outputStream = httpConn.getOutputStream();
        try {
            body.writeTo(outputStream);
        } finally {
            outputStream.close();
        }

        List<String> response = new ArrayList<>();
        try {
            int status = httpConn.getResponseCode();
            // Any status but 200, including other 2xx codes such as 204, throws before the reply
            // body is read.
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("Server returned non-OK status: " + status);
            }
            InputStream inputStream = httpConn.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, charset));
            try {
                String line;
                // readLine drops the line terminators, so the caller gets the reply split into
                // separate lines.
                while ((line = reader.readLine()) != null) {
                    response.add(line);
                }
            } finally {
                reader.close();
            }
        } finally {
            // Disconnects even when the status check or the read throws.
            httpConn.disconnect();
        }
        return response;
    }
}
