/*
 * Runs task classes directly, with no screen, against the local stub server, and checks either the
 * Response each one returns or what GetProfile reads back afterwards. Each task goes through
 * TaskStatusTest.run, which sets a callback, starts the task and blocks until the callback
 * delivers a result. Before every test, setUp signs in afresh: preferences are cleared and a new
 * token and member id 106 are stored, so tests share only the server's data. The password test
 * sets the old password back at its end.
 */
package com.selnenia.jamhour.threading;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Base64;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.selnenia.jamhour.Config;
import com.selnenia.jamhour.TestHost;
import com.selnenia.jamhour.data.AddressTypesModel;
import com.selnenia.jamhour.data.SpecializModel;
import com.selnenia.jamhour.data.entities.Event;
import com.selnenia.jamhour.data.entities.FamilySituationsModel;
import com.selnenia.jamhour.data.entities.MemberDetailsProfile;
import com.selnenia.jamhour.data.entities.TicketUserInfo;
import com.selnenia.jamhour.threading.tasks.DoEditProfile;
import com.selnenia.jamhour.threading.tasks.EditProfile;
import com.selnenia.jamhour.threading.tasks.GetAddressTypes;
import com.selnenia.jamhour.threading.tasks.GetCitiesByCountry;
import com.selnenia.jamhour.threading.tasks.GetCompanies;
import com.selnenia.jamhour.threading.tasks.GetEvent;
import com.selnenia.jamhour.threading.tasks.GetFamilySituations;
import com.selnenia.jamhour.threading.tasks.GetMemberCotisationAmount;
import com.selnenia.jamhour.threading.tasks.GetMemberProgress;
import com.selnenia.jamhour.threading.tasks.GetProfile;
import com.selnenia.jamhour.threading.tasks.GetSpecializ;
import com.selnenia.jamhour.threading.tasks.GetZonesByCity;
import com.selnenia.jamhour.threading.tasks.Login;
import com.selnenia.jamhour.threading.tasks.ResetPassword;
import com.selnenia.jamhour.threading.tasks.SendContactForm;
import com.selnenia.jamhour.threading.tasks.UploadImage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import static com.selnenia.jamhour.threading.TaskStatusTest.run;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Tasks no screen creates, each against the stand-in server, signed in as member 106. */
@RunWith(RobolectricTestRunner.class)
public class NoScreenTasksTest {
    /**
     * Context returned by signIn, whose preferences hold the token and member id that the tasks
     * read.
     */
    private Context mContext;

    @Before
    public void setUp() {
        // signIn clears preferences first, so no test sees a token or prefill left by an earlier
        // one.
        mContext = TaskStatusTest.signIn("106");
    }

    /**
     * Reads the signed-in member's profile through GetProfile, so assertions check what the server
     * stored rather than what the edit call answered.
     */
    private static MemberDetailsProfile profile(Context ctx) {
        return run(new GetProfile(ctx)).getData();
    }

    @Test
    public void editProfileIsSeenByGetProfile() {
        // The arguments are positional; the assertions below tie some of them to profile fields,
        // for example the third to the last name and the second to the middle name.
        Response<Boolean> edit = run(new EditProfile(mContext), "Maya", "Rita", "Frem-Abi", "2015", "2",
                "+33 6 00 00 01 06", "maya.abi@example.com", "1997-03-02", "Paris", "2", "R-106", "Paris 16e",
                "C106", "Paris", null, null, null, "1");
        // TRUE only says the server accepted the edit; the profile reads below confirm it was
        // stored.
        assertEquals(Boolean.TRUE, edit.getData());
        MemberDetailsProfile p = profile(mContext);
        assertEquals("Frem-Abi", p.getLastName());
        assertEquals("Rita", p.getMiddleName());
        assertEquals("maya.abi@example.com", p.getEmail());
        assertEquals("+33 6 00 00 01 06", p.getMobile());
        assertEquals("1997-03-02", p.getDob());
        assertEquals("2", p.getCountryId());
        assertEquals("C106", p.getCodeAmicale());
        assertEquals("Paris", p.getCaza());
    }

    @Test
    public void multipartEditReachesProfileAndTicketPrefill() {
        // DoEditProfile needs a real Activity; the test treats that screen finishing as the sign
        // the task is done, rather than using a callback.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // One small red bitmap is passed for all three image arguments, which is enough to make
        // the request carry image data.
        Bitmap photo = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        new DoEditProfile(screen, "106", "Maya", "Frem-Khoury", "", "maya.fk@example.com", "1997-03-02", "2015",
                "+33 6 22 22 01 06", "Paris", "2", "R-106", "Paris 16e", "Paris", "C106", "2", photo, photo, photo,
                "1", "Mme", "{}", "[]", "[]", "[]", "[]", "[]", "{}", "{}", 1, 1, 1, 1, 1, 0, 0).execute();
        TestHost.await(screen::isFinishing);

        MemberDetailsProfile p = profile(mContext);
        assertEquals("Frem-Khoury", p.getLastName());
        assertEquals("maya.fk@example.com", p.getEmail());
        // The profile image URL now points at the local server's loopback host, showing the
        // uploaded bitmap was stored and given an address there.
        assertTrue(p.getProfileImage().startsWith("http://127.0.0.1"));
        // initFromPref reads saved preferences, so these checks prove the edit also wrote the new
        // last name, e-mail and mobile there for the ticket prefill.
        TicketUserInfo prefill = TicketUserInfo.initFromPref();
        assertEquals("Frem-Khoury", prefill.getLastName());
        assertEquals("maya.fk@example.com", prefill.getEmail());
        assertEquals("+33 6 22 22 01 06", prefill.getMobile());
    }

    @Test
    public void resetPasswordSetsTheNewOne() {
        // The old password comes first, then the new one twice; Login with the new password can
        // return status 1 only if the reset took effect.
        assertEquals(Boolean.TRUE, run(new ResetPassword(mContext), "maya2015", "nouveau106", "nouveau106").getData());
        assertEquals(1, run(new Login(mContext), profile(mContext).getEmail(), "nouveau106").getStatus());
        // Puts the seeded password back so the server's data matches the seed again; the result is
        // not checked.
        run(new ResetPassword(mContext), "nouveau106", "maya2015", "maya2015");
    }

    @Test
    public void uploadedImageIsServedBack() throws Exception {
        // A short arbitrary byte array; the round trip only needs the served bytes to equal the
        // sent ones exactly.
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        // NO_WRAP keeps the Base64 text on one line, with no newline characters in the uploaded
        // string.
        Response<Boolean> up = run(new UploadImage(mContext), Base64.encodeToString(png, Base64.NO_WRAP));
        assertEquals(Boolean.TRUE, up.getData());
        // Downloading from the profile image URL shows the upload became the member's profile
        // image and is served unchanged.
        try (InputStream in = new URL(profile(mContext).getProfileImage()).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            assertArrayEquals(png, out.toByteArray());
        }
    }

    @Test
    public void lookupsAndSmallCallsReturnWhatTheServerHolds() throws Exception {
        JsonArray seedSpecializ;
        // The relative path resolves against the JVM's working directory, so the test must run
        // from the module root to find the seed.
        try (InputStreamReader r = new InputStreamReader(Files.newInputStream(Paths.get("stubs/server/seed.json")),
                StandardCharsets.UTF_8)) {
            seedSpecializ = JsonParser.parseReader(r).getAsJsonObject().getAsJsonArray("specializations");
        }
        List<SpecializModel> specializ = run(new GetSpecializ(mContext)).getData();
        // Compared with the seed rather than a fixed count, so changing the seed's specializations
        // does not break this check; the first name also checks order.
        assertEquals(seedSpecializ.size(), specializ.size());
        assertEquals(seedSpecializ.get(0).getAsJsonObject().get("name").getAsString(), specializ.get(0).getName());

        // Fixed counts for country 1 and city 1 (three cities, two zones) and for companies; these
        // must change if the seed does.
        assertEquals(3, ((List<?>) run(new GetCitiesByCountry(mContext), "1").getData()).size());
        assertEquals(2, ((List<?>) run(new GetZonesByCity(mContext), "1").getData()).size());
        assertEquals(3, ((List<?>) run(new GetCompanies(mContext)).getData()).size());
        ArrayList<FamilySituationsModel> family = run(new GetFamilySituations(mContext)).getData();
        assertEquals("Célibataire", family.get(0).getName());
        ArrayList<AddressTypesModel> addressTypes = run(new GetAddressTypes(mContext)).getData();
        assertEquals("Domicile", addressTypes.get(0).getName());
        assertEquals(1, addressTypes.get(0).getHasExtraField());
        // The fee gate holds: no seeded member has paid.
        assertEquals(0, run(new GetMemberCotisationAmount(mContext), "106").getData().get(0).getPaid());
        // Unlike the other tasks, GetEvent takes the event id in its constructor; the first entry
        // of the returned list must be that event.
        ArrayList<Event> event = run(new GetEvent(mContext, "201")).getData();
        assertEquals("201", event.get(0).getEventID());
        int progress = run(new GetMemberProgress(mContext)).getData();
        // Only the range 1 to 100 is checked, so any seeded progress above zero passes.
        assertTrue(progress > 0 && progress <= 100);
        assertEquals(Boolean.TRUE, run(new SendContactForm(mContext), "Maya", "maya@example.com", "Bonjour").getData());
    }
}
