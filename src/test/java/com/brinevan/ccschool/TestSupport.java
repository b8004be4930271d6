package com.brinevan.ccschool;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.baseline.framework.logic.net.RetrofitManager;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import school.server.SchoolServer;

/**
 * What the job tests share: the school server's stand-in started on the test's data with the app
 * pointed at it, and waiting for replies that arrive on the main looper.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /** Starts the server stand-in on this JSON (route template -> data) and points the app at it. */
    public static SchoolServer startServer(String json) throws IOException {
        SchoolServer server = new SchoolServer();
        System.setProperty(RetrofitManager.SERVER_PROPERTY, server.start(json));
        return server;
    }

    public static void stopServer(SchoolServer server) {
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
}
