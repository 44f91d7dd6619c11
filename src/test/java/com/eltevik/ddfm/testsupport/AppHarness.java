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

    static {
        // Retrofit picks its platform once, by the VM name: on a device (Dalvik) Call.enqueue callbacks run on the main
        // thread, which the app's PansoftRetrofitCallback code relies on (it touches views). Let it see the device here.
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, AppHarness.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    private AppHarness() {
    }

    /** Starts the server stand-in once per test JVM; its store is seeded from stubs/server/data.json. */
    public static synchronized void startServer() {
        if (server != null) {
            return;
        }
        // another test JVM on this machine (a second build) may hold the port for a while: wait for it
        long end = System.currentTimeMillis() + 600000;
        while (true) {
            try {
                server = Class.forName("stubserver.ApiServer").getMethod("start", int.class).invoke(null, 18080);
                return;
            } catch (java.lang.reflect.InvocationTargetException e) {
                if (!(e.getCause() instanceof java.net.BindException) || System.currentTimeMillis() > end) {
                    throw new IllegalStateException("server stand-in did not start", e);
                }
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException stop) {
                    throw new IllegalStateException(stop);
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("server stand-in did not start", e);
            }
        }
    }

    /** The server stand-in's store (stubserver.Store: its tables and sign-in state), to read or seed what a job needs. */
    public static Object serverStore() {
        try {
            java.lang.reflect.Field store = server.getClass().getDeclaredField("store");
            store.setAccessible(true);
            return store.get(server);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A table of the server stand-in's store (its live list of gson JsonObjects), to read what a job stored or seed a row. */
    @SuppressWarnings("unchecked")
    public static java.util.List<Object> serverTable(String name) {
        Object store = serverStore();
        try {
            java.lang.reflect.Method t = store.getClass().getDeclaredMethod("t", String.class);
            t.setAccessible(true);
            return (java.util.List<Object>) t.invoke(store, name);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The live row of a server stand-in table whose field equals value (changes to it are what the server serves), or null. */
    public static com.google.gson.JsonObject serverFind(String table, String field, String value) {
        Object store = serverStore();
        try {
            java.lang.reflect.Method find = store.getClass().getDeclaredMethod("find", String.class, String.class, String.class);
            find.setAccessible(true);
            return (com.google.gson.JsonObject) find.invoke(store, table, field, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** What a user is related to in the server stand-in's store (kind: "black", "collect", "follow"...), in order. */
    @SuppressWarnings("unchecked")
    public static java.util.List<String> serverRelations(String kind, String user) {
        Object store = serverStore();
        try {
            java.lang.reflect.Method rel = store.getClass().getDeclaredMethod("relObjects", String.class, String.class);
            rel.setAccessible(true);
            return (java.util.List<String>) rel.invoke(store, kind, user);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Sets or drops a relation of a user in the server stand-in's store (kind: "collect", "like", "sign", "task"...). */
    public static void serverSetRelation(String kind, String user, String object, boolean on) {
        Object store = serverStore();
        try {
            java.lang.reflect.Method setRel = store.getClass().getDeclaredMethod("setRel", String.class, String.class, String.class, boolean.class);
            setRel.setAccessible(true);
            setRel.invoke(store, kind, user, object, on);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The SMS code the server stand-in issued to this phone (it prints it to its log too), or null. */
    public static String smsCode(String phone) {
        Object store = serverStore();
        try {
            java.lang.reflect.Field codes = store.getClass().getDeclaredField("smsCodes");
            codes.setAccessible(true);
            synchronized (store) {
                return (String) ((java.util.Map<?, ?>) codes.get(store)).get(phone);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Signs in through the app's own password login (LoginActivity against the server stand-in) and leaves the
     * login screen closed. data.json seeds 13800000000 / 123456; don't change that user's phone or password.
     */
    public static void signIn(String phone, String password) {
        startServer();
        com.eltevik.ddfm.utils.LoginUserUtil.saveToLocal(null);
        com.eltevik.ddfm.activities.account.LoginActivity.open();
        com.eltevik.ddfm.activities.account.LoginActivity login = launch(com.eltevik.ddfm.activities.account.LoginActivity.class);
        ((android.widget.EditText) login.findViewById(com.eltevik.ddfm.R.id.et_usernameOfPhone)).setText(phone);
        ((android.widget.EditText) login.findViewById(com.eltevik.ddfm.R.id.et_passwordOfPhone)).setText(password);
        ((android.widget.CheckBox) login.findViewById(com.eltevik.ddfm.R.id.checkBoxLogin)).setChecked(true);
        login.findViewById(com.eltevik.ddfm.R.id.tv_login).performClick();
        if (!waitFor(login::isFinishing, 10000)) {
            throw new AssertionError("login as " + phone + " failed: " + lastToast());
        }
    }

    /**
     * Registers a new account through the app's register screen (SMS code from the server stand-in), signs it in
     * and returns its phone; its password is "password8". For jobs that change the user (points, phone, cancel).
     */
    public static String signInNewUser(String nickname) {
        startServer();
        String phone = "137" + String.format("%08d", new java.util.Random().nextInt(100000000));
        com.eltevik.ddfm.activities.account.RegisterActivity.open();
        com.eltevik.ddfm.activities.account.RegisterActivity form = launch(com.eltevik.ddfm.activities.account.RegisterActivity.class);
        form.etBindPhone.setText(phone);
        form.btnPhoneCode.performClick();
        if (!waitFor(() -> smsCode(phone) != null, 10000)) {
            throw new AssertionError("no SMS code for " + phone);
        }
        form.etIdentifyCode.setText(smsCode(phone));
        form.etRegisterNickname.setText(nickname);
        form.etRegisterPassword.setText("password8");
        form.check.setChecked(true);
        idle();
        form.btnBindFinish.performClick();
        if (!waitFor(form::isFinishing, 10000)) {
            throw new AssertionError("register " + phone + " failed: " + lastToast());
        }
        signIn(phone, "password8");
        return phone;
    }

    /**
     * Call first in a test's @Before (bindAudioService does it too): a new app process, as far as the statics that
     * outlive a Robolectric test go. Waits for the last test's network calls and drops their answers (they would
     * reach this test's main looper and act here, e.g. a live room starting to play), forgets the cached user
     * (LoginUserUtil reloads this test's stored one), drops the player, event bus, history DB, SPUtils' cached
     * preferences, InitUtils' SDK start, Util's fast-click time and the IM stand-in's sign-in and listeners (its messages and groups stay, as in
     * a cloud), and re-enables ButterKnife clicks.
     */
    public static void reset() {
        dropLastTestsCalls();
        com.eltevik.ddfm.utils.LoginUserUtil.saveToLocal(null);
        dropLastTestsPlayer();
        enableButterKnifeClicks();
        try {
            Object im = com.tencent.imsdk.v2.V2TIMManager.getInstance();
            synchronized (com.tencent.imsdk.v2.V2TIMManager.class) {
                java.lang.reflect.Field user = im.getClass().getDeclaredField("loginUser");
                user.setAccessible(true);
                user.set(im, null);
                for (String name : new String[]{"sdkListeners", "groupListeners", "msgListeners", "conversationListeners"}) {
                    java.lang.reflect.Field listeners = im.getClass().getDeclaredField(name);
                    listeners.setAccessible(true);
                    ((java.util.List<?>) listeners.get(im)).clear();
                }
            }
            PansoftAudioService.mMediaBeginPlayTime = 0;
            PansoftAudioService.mNowInLivingRoom = false;
            // caches of the last test's app: its SharedPreferences (e.g. "useMobileDataPlay" off kept every later
            // player from starting on Robolectric's mobile network) and the once-per-process SDK start
            java.lang.reflect.Field sp = com.eltevik.ddfm.utils.blankj.SPUtils.class.getDeclaredField("SP_UTILS_MAP");
            sp.setAccessible(true);
            synchronized (com.eltevik.ddfm.utils.blankj.SPUtils.class) {
                ((java.util.Map<?, ?>) sp.get(null)).clear();
            }
            java.lang.reflect.Field played = com.eltevik.ddfm.utils.SharePrefenceRecordPlayMessage.class.getDeclaredField("mSharedPref");
            played.setAccessible(true);
            played.set(null, null);
            java.lang.reflect.Field init = com.eltevik.ddfm.utils.InitUtils.class.getDeclaredField("isInit");
            init.setAccessible(true);
            init.setBoolean(null, false);
            // Util.isFastClick's last click, on the last test's looper clock (each test's clock starts anew)
            java.lang.reflect.Field click = com.eltevik.ddfm.utils.tool.Util.class.getDeclaredField("lastClickTime");
            click.setAccessible(true);
            click.setLong(null, Long.MAX_VALUE);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Waits (up to 5 s) until no OkHttp call runs, then removes the Retrofit/Rx answers queued for the main looper. */
    private static void dropLastTestsCalls() {
        long end = System.currentTimeMillis() + 5000;
        while (httpCallRunning() && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        try {
            android.os.MessageQueue queue = Looper.getMainLooper().getQueue();
            java.lang.reflect.Field first = android.os.MessageQueue.class.getDeclaredField("mMessages");
            java.lang.reflect.Field next = android.os.Message.class.getDeclaredField("next");
            java.lang.reflect.Field target = android.os.Message.class.getDeclaredField("target");
            first.setAccessible(true);
            next.setAccessible(true);
            target.setAccessible(true);
            java.util.List<Object[]> late = new java.util.ArrayList<>();
            synchronized (queue) {
                for (android.os.Message m = (android.os.Message) first.get(queue); m != null; m = (android.os.Message) next.get(m)) {
                    Runnable callback = m.getCallback();
                    String name = callback == null ? "" : callback.getClass().getName();
                    if (name.startsWith("retrofit2.") || name.startsWith("io.reactivex.android.")) {
                        late.add(new Object[]{target.get(m), callback});
                    }
                }
            }
            for (Object[] m : late) {
                ((android.os.Handler) m[0]).removeCallbacks((Runnable) m[1]);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean httpCallRunning() {
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().startsWith("okhttp3.RealCall") || frame.getClassName().startsWith("okhttp3.internal.connection.RealCall")) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Binds PansoftAudioService the way the app does, with the service's real binder. */
    public static void bindAudioService() {
        reset();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PansoftAudioService.class),
                Robolectric.setupService(PansoftAudioService.class).onBind(new Intent()));
        PansoftAudioServiceController.getInstance().bindAudioService(app);
        idle();
    }

    /** Creates and resumes the screen the app started last (from any screen or the app), as the app started it. */
    public static <T extends Activity> T launch(Class<T> screen) {
        enableButterKnifeClicks();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || !screen.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + screen.getName() + " to be started, got " + intent);
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The station list as the car main screen loads it (queryRadioStation), once it has arrived. */
    public static java.util.List<com.eltevik.ddfm.bean.RadioEntity.DataBean> stations() {
        java.util.concurrent.atomic.AtomicReference<java.util.List<com.eltevik.ddfm.bean.RadioEntity.DataBean>> list =
                new java.util.concurrent.atomic.AtomicReference<>();
        com.eltevik.ddfm.nets.RetrofitManager.getInstance().create(com.eltevik.ddfm.nets.PansoftRetrofitInterface.class).queryRadioStation()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new com.eltevik.ddfm.nets.CommonObserver<com.eltevik.ddfm.nets.CommonResonseBean<java.util.List<com.eltevik.ddfm.bean.RadioEntity.DataBean>>>() {
                    @Override
                    public void onSuccess(com.eltevik.ddfm.nets.CommonResonseBean<java.util.List<com.eltevik.ddfm.bean.RadioEntity.DataBean>> response) {
                        list.set(response.getData());
                    }
                });
        if (!waitFor(() -> list.get() != null, 10000)) {
            throw new AssertionError("no station list");
        }
        return list.get();
    }

    /** Plays a local sound of the given length through the app's player (as a list of one) and waits until it plays. */
    public static void playLocalSound(String title, long durationMs) throws java.io.IOException {
        com.eltevik.ddfm.bean.Media sound = new com.eltevik.ddfm.bean.Media();
        sound.setType(com.eltevik.ddfm.bean.Media.TYPE_AUDIO);
        sound.setAudioId("a0");
        sound.setTitle(title);
        playLocal(sound, durationMs);
    }

    /** Plays the given audio item from a local file of the given length (as a list of one) and waits until it plays. */
    public static void playLocal(com.eltevik.ddfm.bean.Media sound, long durationMs) throws java.io.IOException {
        java.io.File file = java.io.File.createTempFile("sound", ".mp3");
        org.robolectric.shadows.ShadowMediaMetadataRetriever.addMetadata(file.getPath(),
                android.media.MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(durationMs));
        sound.setLocation(file.getPath());
        com.eltevik.ddfm.car.manager.PlayControllManager.getInstance().setPlayInfo(java.util.Collections.singletonList(sound), 0, -1);
        if (!waitFor(PansoftAudioServiceController.getInstance()::isPlaying, 5000)) {
            throw new AssertionError(sound.getTitle() + " does not play");
        }
    }

    /** The next screen the app started (after what the looper still holds has run), or null. */
    public static android.content.Intent nextStarted() {
        idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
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
            // and the last test's screens that listened to it
            java.lang.reflect.Field players = PansoftAudioServiceController.class.getDeclaredField("mAudioPlayers");
            players.setAccessible(true);
            ((java.util.List<?>) players.get(PansoftAudioServiceController.getInstance())).clear();
            java.lang.reflect.Field manager = com.eltevik.ddfm.car.manager.PlayControllManager.class.getDeclaredField("mInstance");
            manager.setAccessible(true);
            manager.set(null, null);
            // a fresh event bus, without the last test's subscribers
            java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
            // and the IM message observers (chat screens of the last test)
            com.eltevik.ddfm.observable.MessageEvent.getInstance().deleteObservers();
            // and the listening-history database of the last test's user
            java.lang.reflect.Field lab = com.eltevik.ddfm.activities.history.ListenHistoryLab.class.getDeclaredField("sListenHistoryLab");
            lab.setAccessible(true);
            lab.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * ButterKnife's @OnClick lets one click through per main-looper turn and posts its re-enable; when a test ends
     * before that post runs, Robolectric's reset drops it and every later @OnClick in the JVM is ignored. Re-enable.
     */
    private static void enableButterKnifeClicks() {
        try {
            java.lang.reflect.Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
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

    /** The shown view whose text is exactly this (searched depth-first under root), or null. */
    public static View findText(View root, String text) {
        if (root.isShown() && root instanceof android.widget.TextView
                && text.equals(((android.widget.TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the text the way a user does: the nearest view at or above it that reacts to a tap gets the click. */
    public static void clickText(View root, String text) {
        View view = findText(root, text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" shown");
        }
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            View parent = (View) view.getParent();
            if (parent instanceof android.widget.AdapterView) {
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) parent;
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                idle();
                return;
            }
            view = parent;
        }
        view.performClick();
        idle();
    }

    /**
     * A finger on the centre of the view's shown part, through the window (so the view under the finger that takes
     * touches gets it): each action in turn (DOWN, UP for a tap; a hold waits between them).
     */
    public static void touchThroughWindow(View view, int... actions) {
        android.graphics.Rect shown = new android.graphics.Rect();
        if (!view.getGlobalVisibleRect(shown)) throw new AssertionError("not shown: " + view);
        for (int action : actions) {
            long now = android.os.SystemClock.uptimeMillis();
            view.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, action, shown.exactCenterX(), shown.exactCenterY(), 0));
        }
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

    /**
     * Waits until the screen shows exactly this text somewhere; false after 8 s. Lets the looper clock run a frame
     * each time, so that lists filled by an answer get laid out (their rows only exist after a layout pass).
     */
    public static boolean waitForText(Activity screen, String text) {
        return waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            return findText(screen.getWindow().getDecorView(), text) != null;
        }, 8000);
    }

    /**
     * Lays the tree out at phone size first (the paused looper runs no layout frames while waitFor idles, so views a
     * late answer adds, e.g. RecyclerView rows or ViewPager pages, aren't there yet), then findText.
     */
    public static View layOutAndFindText(View root, String text) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return findText(root, text);
    }

    /** Lets a frame pass (lists lay out their rows on a frame), then looks for the text. */
    public static boolean shows(Activity activity, String text) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        return AppHarness.findText(activity.getWindow().getDecorView(), text) != null;
    }

    /** The shown texts and lists of a screen, for a failure message. */
    public static void assertShows(Activity activity, String... texts) {
        boolean all = AppHarness.waitFor(() -> {
            for (String text : texts) {
                if (!shows(activity, text)) {
                    return false;
                }
            }
            return true;
        }, 10000);
        if (!all) {
            throw new AssertionError("not shown: " + java.util.Arrays.toString(texts) + dump(activity));
        }
    }

    public static String dump(Activity activity) {
        StringBuilder out = new StringBuilder();
        dump(activity.getWindow().getDecorView(), "", out);
        return out.toString();
    }

    private static void dump(android.view.View view, String indent, StringBuilder out) {
        out.append('\n').append(indent).append(view.getClass().getSimpleName()).append(view.getVisibility() == 0 ? "" : " hidden")
                .append(' ').append(view.getWidth()).append('x').append(view.getHeight());
        if (view instanceof android.widget.TextView) out.append(" \"").append(((android.widget.TextView) view).getText()).append('"');
        if (view instanceof androidx.recyclerview.widget.RecyclerView && ((androidx.recyclerview.widget.RecyclerView) view).getAdapter() != null) {
            out.append(" items=").append(((androidx.recyclerview.widget.RecyclerView) view).getAdapter().getItemCount());
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount() && out.length() < 6000; i++) dump(group.getChildAt(i), indent + " ", out);
        }
    }
}
