/*
 * Checks the answers the server gives, seen through the app's own background tasks: paged
 * promotion lists, refusal of an unknown session token, and promo codes next to the member's
 * payment and fee status. Before each test, setUp clears the preferences, fetches a token and
 * saves it under Config.KEY_TOKEN, so the tasks that follow are sent with that token. Each test
 * hands a task to run, which sets a callback, starts the task and waits until the callback has
 * stored its Response.
 */
package com.selnenia.jamhour.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.selnenia.jamhour.Config;
import com.selnenia.jamhour.TestHost;
import com.selnenia.jamhour.data.entities.CheckPaymentData;
import com.selnenia.jamhour.data.entities.CotisationObjectModel;
import com.selnenia.jamhour.data.entities.Promotion;
import com.selnenia.jamhour.data.entities.Slider;
import com.selnenia.jamhour.data.entities.Token;
import com.selnenia.jamhour.threading.BaseTask;
import com.selnenia.jamhour.threading.Response;
import com.selnenia.jamhour.threading.tasks.CheckPayment;
import com.selnenia.jamhour.threading.tasks.GetMemberCotisationStatus;
import com.selnenia.jamhour.threading.tasks.GetPromotions;
import com.selnenia.jamhour.threading.tasks.GetSlider;
import com.selnenia.jamhour.threading.tasks.GetToken;
import com.selnenia.jamhour.threading.tasks.SubmitPromoCodeTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.atomic.AtomicReference;

/** The envelope rules the stub server keeps, seen through the app's own tasks. */
@RunWith(RobolectricTestRunner.class)
public class ServerEnvelopeTest {

    @Before
    public void setUp() {
        // Clearing first keeps a token or member left by another test from reaching the tasks; the
        // token saved next is the one they send.
        TestHost.clearPrefs();
        Response<Token> token = run(new GetToken(TestHost.context()));
        Config.savePre(TestHost.context(), token.getData().getToken(), Config.KEY_TOKEN);
    }

    @Test
    public void pagedListsCarryPageKeysAndTheAskedSlice() {
        // Only the first argument changes between the two calls; with the other two fixed, the
        // first call must answer three promotions and the second one.
        Response<ArrayList<Promotion>> first = run(new GetPromotions(TestHost.context()), "1", "3", "1");
        Response<ArrayList<Promotion>> second = run(new GetPromotions(TestHost.context()), "2", "3", "1");
        // Status 1 marks an accepted answer here, while 16 marks a refusal in the tests below.
        assertEquals(1, first.getStatus());
        assertEquals(3, first.getData().size());
        assertEquals("2015", first.getData().get(0).getPromotionTitle());
        assertEquals(1, second.getData().size());
        assertEquals("1998", second.getData().get(0).getPromotionTitle());
    }

    @Test
    public void anUnknownTokenIsRefusedWithTheServersMessage() {
        // Overwriting the token saved in setUp makes the next task carry a token the server does
        // not know.
        Config.savePre(TestHost.context(), "inconnu.0000", Config.KEY_TOKEN);
        Response<ArrayList<Slider>> refused = run(new GetSlider(TestHost.context()));
        // The refusal text is read from getExtra(), not from the response's own message.
        assertEquals(16, refused.getStatus());
        assertTrue(refused.getExtra().getMessage().startsWith("Session invalide"));
    }

    @Test
    public void promoCodesAnswerWithDataAndNeverPayTheFee() {
        // Member 104 is stored before the promo tasks, and the same id is passed to the payment
        // and fee checks below.
        TestHost.storeMember("104", false);
        Response<Boolean> wrong = run(new SubmitPromoCodeTask(TestHost.context()), "FAUX-CODE");
        assertEquals(16, wrong.getStatus());
        assertEquals("Code promo invalide.", wrong.getExtra().getMessage());
        Response<Boolean> valid = run(new SubmitPromoCodeTask(TestHost.context()), "BIENVENUE2026");
        assertEquals(1, valid.getStatus());
        assertTrue(valid.getData());

        // Even after the accepted code, the payment check still reports "0" and the fee status
        // reports 0 paid with a payment link.
        Response<CheckPaymentData> payment = run(new CheckPayment(TestHost.context()), "104");
        assertEquals("0", payment.getData().getPaid());
        Response<CotisationObjectModel> fee = run(new GetMemberCotisationStatus(TestHost.context()), "104", "");
        // The expected text is built from the current year on the device clock, so the assertion
        // follows the calendar.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        assertEquals("Payer la cotisation " + year, fee.getMessage());
        assertEquals(0, fee.getData().getPaid());
        assertTrue(fee.getData().getTransactionLink().contains("/files/pay/"));
    }

    /**
     * The AtomicReference carries the response from the callback to the test, and the wait ends
     * only once the callback has stored a non-null value.
     */
    private static <T> Response<T> run(BaseTask<Response<T>> task, Object... params) {
        AtomicReference<Response<T>> result = new AtomicReference<>();
        task.setTaskCallback(new BaseTask.BaseTaskCallback<Response<T>>() {
            @Override
            public void onPostExecute(Response<T> response) {
                result.set(response);
            }
        });
        task.executeAsync(params);
        TestHost.await(() -> result.get() != null);
        return result.get();
    }
}
