package com.brinevan.ccschool;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.baseline.framework.logic.net.RetrofitManager;

import org.robolectric.RuntimeEnvironment;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import school.server.SchoolServer;

/**
 * What the job tests share: the school server's stand-in started on the test's data with the app
 * pointed at it, waiting for replies that arrive on the main looper, the requests the server
 * received, and the texts a screen shows.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /** The actions of the local broadcasts among these that are sent from now on, in order. */
    public static List<String> heardActions(String... actions) {
        List<String> heard = new ArrayList<>();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent.getAction());
            }
        };
        for (String action : actions) {
            LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(receiver, new IntentFilter(action));
        }
        return heard;
    }

    /** Starts the server stand-in on this JSON (route template -> data) and points the app at it. */
    public static SchoolServer startServer(String json) throws IOException {
        SchoolServer server = new SchoolServer();
        System.setProperty(RetrofitManager.SERVER_PROPERTY, server.start(json));
        return server;
    }

    /**
     * Stops the server after the replies still on their way have reached the main looper and been
     * handled: a reply handled later would run in the next test's set-up, on screens of this one.
     */
    public static void stopServer(SchoolServer server) {
        Dispatcher calls = null;
        try {
            Field client = RetrofitManager.class.getDeclaredField("defaultClient");
            client.setAccessible(true);
            OkHttpClient http = (OkHttpClient) client.get(RetrofitManager.getInstance());
            calls = http == null ? null : http.dispatcher();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        for (int i = 0, quiet = 0; i < 250 && quiet < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean busy = calls != null && calls.runningCallsCount() > 0;
            quiet = busy ? 0 : quiet + 1;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        System.clearProperty(RetrofitManager.SERVER_PROPERTY);
        if (server != null) {
            server.shutdown();
        }
    }

    /** Runs the main looper until the condition holds (at most 10 s). */
    public static void waitFor(String what, BooleanSupplier condition) {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }

    /** Waits until a request to the route arrived and gives the last one. */
    public static SchoolServer.Received request(SchoolServer server, String route) {
        waitFor(route, () -> !server.requests(route).isEmpty());
        List<SchoolServer.Received> received = server.requests(route);
        return received.get(received.size() - 1);
    }

    /** Every text shown under root, in order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out, null);
        return out;
    }

    /** The first shown TextView under root whose text contains part. */
    public static TextView withText(View root, String part) {
        List<TextView> found = new ArrayList<>();
        collect(root, null, found);
        for (TextView view : found) {
            if (view.getText().toString().contains(part)) {
                return view;
            }
        }
        throw new AssertionError("no text '" + part + "' in " + texts(root));
    }

    private static void collect(View view, List<String> texts, List<TextView> views) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            if (texts != null) {
                texts.add(((TextView) view).getText().toString());
            }
            if (views != null) {
                views.add((TextView) view);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts, views);
            }
        }
    }
}
