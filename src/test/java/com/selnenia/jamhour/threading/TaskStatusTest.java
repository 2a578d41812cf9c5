/*
 * Checks how tasks map server outcomes to Response statuses, and supplies the shared helpers the
 * other task tests use: run blocks until a task's callback fires, and signIn prepares preferences
 * with a fresh token. Each test here signs in with an empty member id and then triggers one
 * outcome: a normal lookup, a refused login, or a server that cannot be reached.
 */
package com.selnenia.jamhour.threading;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;

import com.selnenia.jamhour.Config;
import com.selnenia.jamhour.R;
import com.selnenia.jamhour.TestHost;
import com.selnenia.jamhour.data.entities.Token;
import com.selnenia.jamhour.data.exceptions.MessageException;
import com.selnenia.jamhour.threading.tasks.GetCountries;
import com.selnenia.jamhour.threading.tasks.GetToken;
import com.selnenia.jamhour.threading.tasks.Login;
import com.obtalia.reloaded.networking.exceptions.ConnectivityException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The tasks' status mapping against the stand-in server: 1 with data, 4 when down, 16 with Msg. */
@RunWith(RobolectricTestRunner.class)
public class TaskStatusTest {

    /** Runs a task as the screens do and waits for its callback. */
    static <T> Response<T> run(BaseTask<Response<T>> task, Object... params) {
        // The AtomicReference carries the result from the callback thread to the waiting test;
        // null means no callback yet, so the await polls until it is set.
        AtomicReference<Response<T>> out = new AtomicReference<>();
        task.setTaskCallback(new BaseTask.BaseTaskCallback<Response<T>>() {
            @Override
            public void onPostExecute(Response<T> result) {
                out.set(result);
            }
        });
        // The callback is set before executeAsync so that a fast result is not missed.
        task.executeAsync(params);
        TestHost.await(() -> out.get() != null);
        return out.get();
    }

    /** A fresh token from generateToken, stored where the tasks read it. */
    static Context signIn(String memberId) {
        Context ctx = TestHost.context();
        TestHost.clearPrefs();
        // The token comes from the server's own issuing call, so the tasks send one the server
        // accepts.
        Response<Token> token = run(new GetToken(ctx));
        // Both values are saved after clearPrefs; doing it the other way round would wipe them.
        Config.savePre(ctx, token.getData().getToken(), Config.KEY_TOKEN);
        Config.savePre(ctx, memberId, Config.KEY_MEMBER_ID);
        return ctx;
    }

    private Context mContext;

    @Before
    public void setUp() {
        // An empty member id: these calls need a token but no particular member.
        mContext = signIn("");
    }

    @Test
    public void successCarriesData() {
        Response<?> countries = run(new GetCountries(mContext));
        assertEquals(1, countries.getStatus());
        assertFalse(((java.util.List<?>) countries.getData()).isEmpty());
        // A successful response carries no exception in extra.
        assertNull(countries.getExtra());
    }

    @Test
    public void refusalCarriesTheServersMessage() {
        Response<?> login = run(new Login(mContext), "karim.haddad@example.com", "mauvais");
        assertEquals(16, login.getStatus());
        assertTrue(login.getExtra() instanceof MessageException);
        assertEquals("Adresse e-mail ou mot de passe incorrect.", login.getExtra().getMessage());
    }

    @Test
    public void serverDownIsStatus4() {
        // The same app, its base_url pointing at a port where nothing listens.
        Context down = new ContextWrapper(mContext) {
            @Override
            public Resources getResources() {
                Resources r = super.getResources();
                return new Resources(r.getAssets(), r.getDisplayMetrics(), r.getConfiguration()) {
                    @Override
                    public String getString(int id) {
                        // Port 9 on the loopback host normally has nothing listening, so the
                        // connection fails and the task reports status 4; every other string
                        // resource still comes from the real Resources.
                        return id == R.string.base_url ? "http://127.0.0.1:9/api/" : super.getString(id);
                    }
                };
            }
        };
        Response<?> countries = run(new GetCountries(down));
        assertEquals(4, countries.getStatus());
        assertTrue(countries.getExtra() instanceof ConnectivityException);
    }
}
