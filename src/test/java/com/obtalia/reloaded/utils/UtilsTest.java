/*
 * Each test drives one utility through its public calls. They cover the EULA dialog and its
 * remembered acceptance, BinaryDecoder reading a buffer built with DataOutputStream, and
 * ImageCaching storing and loading a picture. They also cover CategorizedArrayList grouping,
 * GenericContainer in FIFO and LIFO order, and GenericBuffer replacing a queued task that has the
 * same id. Tests that wait on other threads poll with TestHost.await.
 */
package com.obtalia.reloaded.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.obtalia.reloaded.buffer.GenericBuffer;
import com.obtalia.reloaded.buffer.GenericRunnable;
import com.selnenia.jamhour.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/** The small utilities of com.obtalia.reloaded, each through its public calls. */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void eulaIsShownOnceAndRemembered() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> answers = new ArrayList<>();
        Eula.EulaListener listener = new Eula.EulaListener() {
            public void onEulaRejected() { answers.add("refusé"); }
            public void onEulaAccepted() { answers.add("accepté"); }
        };
        Eula.euh_la(activity, Eula.ENGLISH, listener);
        TestHost.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Clicking the positive button accepts, and the listener records "accepté".
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestHost.await(() -> answers.size() == 1);

        // Acceptance is remembered, so this call shows no dialog and answers the listener at once;
        // the count of shown dialogs stays at one.
        Eula.euh_la(activity, Eula.ENGLISH, listener);
        assertEquals(List.of("accepté", "accepté"), answers);
        assertTrue(ShadowDialog.getShownDialogs().size() == 1);
    }

    @Test
    public void binaryDecoderReadsLengthPrefixedFields() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        byte[] name = "Élève".getBytes(StandardCharsets.UTF_8);
        // Strings and byte arrays are written as a 4-byte big-endian length followed by the bytes.
        // The length counts bytes, not characters: "Élève" is 5 characters but 7 UTF-8 bytes.
        out.writeInt(name.length);
        out.write(name);
        out.writeInt(2024);
        out.writeLong(1234567890123L);
        // A length of zero is read back as a null string, as the assertNull below checks.
        out.writeInt(0);
        out.writeInt(3);
        out.write(new byte[]{1, 2, 3});

        BinaryDecoder decoder = new BinaryDecoder(bytes.toByteArray());
        assertEquals("Élève", decoder.getString());
        assertEquals(2024, decoder.getInteger());
        assertEquals(1234567890123L, decoder.getLong());
        assertNull(decoder.getString());
        assertArrayEquals(new byte[]{1, 2, 3}, decoder.getByteArray());
    }

    @Test
    public void imageCachingStoresAndLoadsAPicture() {
        Context context = RuntimeEnvironment.getApplication();
        // The MD5 of the URL serves as the name of the cache entry.
        String name = ImageCaching.md5("http://127.0.0.1:18080/files/img/photo.png");
        assertTrue(ImageCaching.storeToCache(context, name, Bitmap.createBitmap(5, 7, Bitmap.Config.ARGB_8888)));
        Drawable loaded = ImageCaching.getFromCache(context, name);
        assertEquals(7, loaded.getIntrinsicHeight());
    }

    @Test
    public void categorizedListAndContainers() {
        CategorizedArrayList<String> list = new CategorizedArrayList<>();
        list.addItem("Promo 2001", "Ada");
        list.addItem("Promo 1999", "Bob");
        list.addItem("Promo 2001", "Eve");
        // Categories are sorted by the comparator on their names, and each is followed by its
        // items in the order they were added.
        assertEquals(List.of("Promo 1999", "Bob", "Promo 2001", "Ada", "Eve"),
                list.getCategorized((a, b) -> a.getName().compareTo(b.getName())));

        GenericContainer<Integer> fifo = new GenericContainer<>(GenericContainer.MODE_FIFO);
        GenericContainer<Integer> lifo = new GenericContainer<>(GenericContainer.MODE_LIFO);
        for (int i = 1; i <= 3; i++) {
            fifo.push(i);
            lifo.push(i);
        }
        assertEquals(List.of(1, 2, 3), List.of(fifo.pop(), fifo.pop(), fifo.pop()));
        assertEquals(List.of(3, 2, 1), List.of(lifo.pop(), lifo.pop(), lifo.pop()));
    }

    /**
     * Every Task blocks on the shared gate, so tasks submitted before countDown can't finish.
     * onFinish adds "?" to the id when the status isn't FINISHED.
     */
    static class Task extends GenericRunnable {
        final List<String> done;
        final CountDownLatch gate;

        Task(String id, List<String> done, CountDownLatch gate) {
            // id is inherited from GenericRunnable; the second and third tasks share the id "b".
            this.id = id;
            this.done = done;
            this.gate = gate;
            setCancelable(true);
        }

        @Override
        public void execute() {
            try {
                gate.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }

        @Override
        public void onFinish() {
            done.add(id + (getStatus() == STATUS_FINISHED ? "" : "?"));
        }
    }

    @Test
    public void genericBufferRunsTasksAndRecyclesAReplacedOne() {
        GenericBuffer buffer = new GenericBuffer(GenericBuffer.FIFO, 1);
        List<String> done = new ArrayList<>();
        CountDownLatch gate = new CountDownLatch(1);
        Task first = new Task("a", done, gate);
        Task replaced = new Task("b", done, gate);
        Task replacement = new Task("b", done, gate);
        buffer.submit(first);
        buffer.submit(replaced);
        buffer.submit(replacement);
        // The gate opens only after all three submits, so the replacement arrives while "b" is
        // still waiting to finish.
        gate.countDown();

        TestHost.await(() -> done.size() == 2);
        // Exactly one "b" and no "b?" entry appear: the replaced task is recycled and the
        // replacement runs.
        assertEquals(List.of("a", "b"), done);
        assertEquals(GenericRunnable.STATUS_RECYCLED, replaced.getStatus());
        assertEquals(GenericRunnable.STATUS_FINISHED, replacement.getStatus());
        // the buffer lets go of tasks that have run
        buffer.submit(new Task("c", done, gate));
        assertNull(buffer.getGenericRunnable(first));
    }
}
