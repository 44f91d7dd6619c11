package com.eltevik.ddfm.testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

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
        dropLastTestsPlayer();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PansoftAudioService.class),
                Robolectric.setupService(PansoftAudioService.class).onBind(new Intent()));
        PansoftAudioServiceController.getInstance().bindAudioService(app);
        idle();
    }

    /** Creates and resumes the screen the app started last (from any screen or the app), as the app started it. */
    public static <T extends Activity> T launch(Class<T> screen) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || !screen.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + screen.getName() + " to be started, got " + intent);
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The text of the last toast the app's ToastUtils showed (its own toast_view), or null when none showed. */
    public static String lastToast() {
        idle();
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (toast == null || toast.getView() == null) {
            return null;
        }
        return ((android.widget.TextView) toast.getView().findViewById(com.eltevik.ddfm.R.id.toastCenterSb)).getText().toString();
    }

    /**
     * The controller and the queue manager are singletons that outlive a test (Robolectric resets only the app): drop
     * the binder of the last test's service and its queue, so each test binds a fresh service.
     */
    private static void dropLastTestsPlayer() {
        try {
            java.lang.reflect.Field binder = PansoftAudioServiceController.class.getDeclaredField("mAudioServiceBinder");
            binder.setAccessible(true);
            binder.set(PansoftAudioServiceController.getInstance(), null);
            java.lang.reflect.Field manager = com.eltevik.ddfm.car.manager.PlayControllManager.class.getDeclaredField("mInstance");
            manager.setAccessible(true);
            manager.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Taps the row at position of a list, laying the list out large enough first so the row is there. */
    public static void clickItem(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 4000, 4000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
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
