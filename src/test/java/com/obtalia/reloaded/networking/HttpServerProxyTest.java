/*
 * A JDK HttpServer on the loopback address answers by request path and counts every request in
 * hits. Proxy fills in the envelope handling: getDataString takes the Data field, and
 * handleResponse throws DataException when Response parses to zero or less. The tests cover
 * loading Data into a typed object, the mapping of error answers to exceptions, HttpDownloadBuffer
 * answering a repeated URL from its memory or disk cache after a single server hit, and
 * waitForTask blocking until a slow answer arrives.
 */
package com.obtalia.reloaded.networking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.obtalia.reloaded.caching.FileCache;
import com.obtalia.reloaded.networking.exceptions.ConnectivityException;
import com.obtalia.reloaded.networking.exceptions.DataException;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/** The JSON envelope loader and the cached download buffer against a small server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class HttpServerProxyTest {

    /**
     * Field names match the JSON keys of the server's envelope exactly, capitals included.
     */
    public static class Envelope {
        public String Response;
        public String Msg;
        public String Data;
    }

    public static class Member {
        String name;
        int year;
    }

    static class Proxy extends HttpServerProxy<Envelope> {
        @Override
        protected String getDataString(Envelope response) {
            return response.Data;
        }

        @Override
        protected void handleResponse(Envelope response) throws DataException {
            // "1" passes; the "0" from /refused throws, with Msg as the exception message.
            if (Integer.parseInt(response.Response) <= 0)
                throw new DataException(response.Msg);
        }
    }

    private HttpServer server;
    private final AtomicInteger hits = new AtomicInteger();

    @Before
    public void setUp() throws Exception {
        // Port 0 makes the system pick a free port, which post() and the tests read back through
        // getAddress.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", ex -> {
            // The cache test checks this count to prove that later fetches never reached the
            // server.
            hits.incrementAndGet();
            String path = ex.getRequestURI().getPath();
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            int status = 200;
            String answer;
            // /member echoes the form body without "name=", so posting name=Ada gives back Data
            // with that name and year 1990. /refused answers Response 0, and /unknown-key adds a
            // key that Envelope lacks.
            if (path.equals("/member"))
                answer = "{\"Response\":\"1\",\"Msg\":\"\",\"Data\":{\"name\":\"" + body.replace("name=", "") + "\",\"year\":1990}}";
            else if (path.equals("/refused"))
                answer = "{\"Response\":\"0\",\"Msg\":\"Refusé\",\"Data\":null}";
            else if (path.equals("/unknown-key"))
                answer = "{\"Response\":\"1\",\"Msg\":\"\",\"Data\":\"x\",\"Extra\":2}";
            else if (path.equals("/bytes"))
                answer = "contenu";
            else if (path.equals("/slow")) {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    // Sets the interrupt flag again, since catching InterruptedException clears
                    // it.
                    Thread.currentThread().interrupt();
                }
                answer = "lent";
            }
            else {
                // Any path not listed, such as /server-error, gets status 500.
                status = 500;
                answer = "erreur";
            }
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            // The exact body length is sent, so the client reads a fixed-length body that ends
            // when the stream is closed.
            ex.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private HttpDownload.HttpDownloadRequest post(String path) {
        return new HttpDownload.HttpDownloadRequest("http://127.0.0.1:" + server.getAddress().getPort() + path,
                HttpDownload.HttpDownloadRequest.METHOD_POST);
    }

    @Test
    public void loadsTheEnvelopeDataIntoATypedObject() throws Exception {
        HttpDownload.HttpDownloadRequest request = post("/member");
        request.addPostParam("name", "Ada");
        Member member = new Proxy().load(request, Member.class);
        assertEquals("Ada", member.name);
        assertEquals(1990, member.year);
    }

    @Test
    public void errorAnswersBecomeTheNamedExceptions() {
        // A 500 status gives ConnectivityException; the extra key and the refused Response both
        // give DataException.
        assertThrows(ConnectivityException.class, "/server-error");
        assertThrows(DataException.class, "/unknown-key");
        assertThrows(DataException.class, "/refused");
    }

    /**
     * fail throws AssertionError, which catch (Exception) does not catch, so a path that loads
     * without error fails the test.
     */
    private void assertThrows(Class<? extends Exception> expected, String path) {
        try {
            new Proxy().load(post(path), String.class);
            fail(path + " should throw " + expected.getSimpleName());
        } catch (Exception e) {
            assertTrue(path + " threw " + e, expected.isInstance(e));
        }
    }

    @Test
    public void downloadBufferAnswersARepeatedRequestFromItsCaches() throws Exception {
        FileCache<byte[]> disk = new FileCache<>(RuntimeEnvironment.getApplication());
        HttpDownloadBuffer<byte[]> buffer = new HttpDownloadBuffer<>(HttpDownloadBuffer.ORDER_FIFO, 1, disk);
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/bytes";

        // The first fetch goes to the server and fills both caches, and the second is answered
        // from a cache.
        assertEquals("contenu", fetch(buffer, url));
        assertEquals("contenu", fetch(buffer, url));
        // with the disk cache emptied, the memory cache still holds it
        disk.clear();
        // The disk cache has been cleared, so this answer comes from memory; hits staying at 1
        // proves the server saw only the first request.
        assertEquals("contenu", fetch(buffer, url));
        assertEquals(1, hits.get());
    }

    /** The blocking form returns once the pool thread has the answer. */
    @Test
    public void downloadBufferWaitsForAnAnswerThatTakesTime() throws Exception {
        HttpDownloadBuffer<byte[]> buffer = new HttpDownloadBuffer<>(HttpDownloadBuffer.ORDER_FIFO, 1, null);
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/slow";
        // waitForTask blocks, so it runs on another thread and the test bounds the wait at 20
        // seconds; the server answers after 500 ms.
        Future<String> answer = Executors.newSingleThreadExecutor().submit(() -> buffer.waitForTask(
                new HttpDownload.HttpDownloadRequest(url, HttpDownload.HttpDownloadRequest.METHOD_GET)).getStringData());
        assertEquals("lent", answer.get(20, TimeUnit.SECONDS));
    }

    private static String fetch(HttpDownloadBuffer<byte[]> buffer, String url) throws InterruptedException {
        // The latch turns the callback into a blocking call. If no answer comes within 20 seconds,
        // assertTrue fails instead of the test hanging.
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<byte[]> data = new AtomicReference<>();
        buffer.addTask(new HttpDownload.HttpDownloadRequest(url, HttpDownload.HttpDownloadRequest.METHOD_GET),
                (HttpDownloadBuffer.HttpBufferListener<byte[]>) (task, result) -> {
                    data.set(result);
                    done.countDown();
                });
        assertTrue(done.await(20, TimeUnit.SECONDS));
        return data.get() == null ? null : new String(data.get(), StandardCharsets.UTF_8);
    }
}
