package com.eltevik.ddfm.testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.eltevik.ddfm.mediaplayer.PansoftAudioService;
import com.eltevik.ddfm.mediaplayer.PansoftAudioServiceController;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/**
 * What every job test needs, as the app itself is joined: the server stand-in on this machine (in-process, on the
 * port BuildConfig points at), the audio service bound (Robolectric hands a bound service no binder of its own), and
 * a wait that lets the main looper run the app's network callbacks.
 */
public final class AppHarness {

    private static Object server;

    private AppHarness() {
    }

    /** Starts the server stand-in once per test JVM; its store is seeded from stubs/server/data.json. */
    public static synchronized void startServer() {
        if (server != null) {
            return;
        }
        try {
            server = Class.forName("stubserver.ApiServer").getMethod("start", int.class).invoke(null, 18080);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("server stand-in did not start", e);
        }
    }

    /** Binds PansoftAudioService the way the app does, with the service's real binder. */
    public static void bindAudioService() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PansoftAudioService.class),
                Robolectric.setupService(PansoftAudioService.class).onBind(new Intent()));
        PansoftAudioServiceController.getInstance().bindAudioService(app);
        idle();
    }

    /** Runs what is queued on the main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads first). */
    public static boolean waitFor(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }
}
