/*
 * Boots a BasicActivity subclass under Robolectric and checks three services of the base class:
 * view and click injection from annotations, delivery of ApiLogic results to onMessage under the
 * request's id, and checkResult's choice of toast. Requests go to a MockWebServer, which setUp
 * names in a system property before the activity is built and tearDown removes. awaitMessage
 * connects the network thread and the main looper by idling the looper until onMessage has
 * recorded a reply.
 */
package com.android.baseline.framework.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.android.baseline.R;
import com.android.baseline.framework.logic.ApiLogic;
import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.logic.net.RetrofitManager;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.android.baseline.framework.ui.activity.inject.annotation.OnClick;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import io.reactivex.Observable;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import pl.droidsonroids.gif.GifImageView;
import retrofit2.http.GET;

@RunWith(RobolectricTestRunner.class)
public class BasicActivityTest {

    /** A screen on the base activity, with one bound view and one click handler. */
    public static class Screen extends BasicActivity {
        /**
         * Bound to the view with that id, so the layout set in onCreate must contain gif_txt.
         */
        @BindView(R.id.gif_txt)
        GifImageView image;
        int clicks;
        Message received;

        @Override
        protected void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The layout is set after super.onCreate, yet the tests expect the field bound and the
            // click handler wired once setup() has returned.
            setContentView(R.layout.dialog_loading);
        }

        @OnClick({R.id.gif_txt})
        public void onImageClick(View view) {
            clicks++;
        }

        @Override
        public void onMessage(Message msg) {
            // super runs first so the base class still handles the message; the field only keeps
            // the latest one for awaitMessage.
            super.onMessage(msg);
            received = msg;
        }
    }

    interface PingApi {
        @GET("General/Ping")
        Observable<InfoResult<String>> ping();
    }

    /** A requester as the app writes them: its own host, results posted under an id. */
    static class PingLogic extends ApiLogic {
        PingLogic(Object listener) {
            super(listener);
        }

        @Override
        protected String baseUrl() {
            // The request still arrives at the MockWebServer, as the path assertion shows, because
            // setUp points RetrofitManager.SERVER_PROPERTY at it.
            return "https://api.school.example/";
        }

        void ping() {
            // The result is posted to the listener under R.id.loading_view, the id the tests then
            // find in msg.what.
            subscribeRequest(createService(PingApi.class).ping(), R.id.loading_view);
        }
    }

    private MockWebServer server;
    private Screen screen;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        // Set before the activity is built, so everything created afterwards sees the mock
        // server's address.
        System.setProperty(RetrofitManager.SERVER_PROPERTY, server.url("/").toString());
        screen = Robolectric.buildActivity(Screen.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        // Cleared so this test's server address does not carry into later tests.
        System.clearProperty(RetrofitManager.SERVER_PROPERTY);
        server.shutdown();
    }

    @Test
    public void injectionBindsTheViewAndTheClickHandler() {
        assertNotNull(screen.image);
        assertSame(screen.findViewById(R.id.gif_txt), screen.image);
        // Two clicks must give exactly two calls, which shows the handler is wired once.
        screen.image.performClick();
        screen.image.performClick();
        assertEquals(2, screen.clicks);
    }

    @Test
    public void requestResultReachesOnMessageUnderItsId() throws Exception {
        // A code of "0" is what the assertions below expect isSuccess to treat as success.
        server.enqueue(new MockResponse().setBody("{\"code\":\"0\",\"desc\":\"ok\",\"data\":\"pong\"}"));
        new PingLogic(screen).ping();
        Message msg = awaitMessage();
        assertEquals("/General/Ping", server.takeRequest().getPath());
        assertEquals(R.id.loading_view, msg.what);
        InfoResult<String> result = (InfoResult<String>) msg.obj;
        assertTrue(result.isSuccess());
        assertEquals("pong", result.getData());
    }

    @Test
    public void failedRequestArrivesAsCodeMinusOne() throws Exception {
        // With the server shut down the connection fails, and the failure still reaches onMessage,
        // as code "-1" with the Throwable as data.
        server.shutdown();
        new PingLogic(screen).ping();
        Message msg = awaitMessage();
        assertEquals(R.id.loading_view, msg.what);
        InfoResult<?> result = (InfoResult<?>) msg.obj;
        assertEquals("-1", result.getCode());
        assertFalse(result.isSuccess());
        assertTrue(result.getData() instanceof Throwable);
    }

    @Test
    public void checkResultTellsSuccessAndShowsTheRightMessage() {
        // On success checkResult returns true and shows the success text.
        assertTrue(screen.checkResult(message(reply("0", null)), "saved", null, true));
        assertEquals("saved", ShadowToast.getTextOfLatestToast());

        // On failure the caller's failure text wins over the server's desc; without it the desc is
        // shown; without either the requesting_failure string is shown; an obj that is not an
        // InfoResult also gets that string and false.
        assertFalse(screen.checkResult(message(reply("2", "server says no")), null, "could not save", true));
        assertEquals("could not save", ShadowToast.getTextOfLatestToast());

        assertFalse(screen.checkResult(message(reply("2", "server says no")), null, null, true));
        assertEquals("server says no", ShadowToast.getTextOfLatestToast());

        assertFalse(screen.checkResult(message(reply("2", null)), null, null, true));
        assertEquals(screen.getString(R.string.requesting_failure), ShadowToast.getTextOfLatestToast());

        assertFalse(screen.checkResult(message("not a reply"), null, null, true));
        assertEquals(screen.getString(R.string.requesting_failure), ShadowToast.getTextOfLatestToast());
    }

    private static InfoResult<?> reply(String code, String desc) {
        // desc is left out of the JSON when null, so the parsed reply carries no description.
        return new Gson().fromJson("{\"code\":\"" + code + "\"" + (desc == null ? "" : ",\"desc\":\"" + desc + "\"") + "}", InfoResult.class);
    }

    private static Message message(Object obj) {
        // Only obj is filled, since checkResult is given the message directly.
        Message msg = new Message();
        msg.obj = obj;
        return msg;
    }

    private Message awaitMessage() throws InterruptedException {
        // Polls up to 250 times with 20 ms sleeps, about 5 s in all, and idles the main looper
        // each time so a result posted from the network thread gets delivered.
        for (int i = 0; i < 250 && screen.received == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("no reply reached onMessage", screen.received);
        return screen.received;
    }
}
