package com.torvavo.justori;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.EditText;
import com.torvavo.justori.backend.Backend;
import com.torvavo.justori.utility.AppPreferences;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;
import org.json.JSONObject;
import org.junit.Assert;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** What the start-path tests share: the backend stand-in, the app's sign-in as the user drives it, waiting for replies. */
public abstract class StartPathTest {
    public static final Backend BACKEND;

    static {
        // Retrofit hands its replies to the main thread only on Dalvik: it is told so while it sets
        // itself up, as on a device, and the JVM's own name is put back at once.
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, StartPathTest.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new ExceptionInInitializerError(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
        // One stand-in for the whole test run: NetworkUtility reads its address once, when it loads.
        Object running = System.getProperties().get("justori.backend");
        if (running instanceof Backend) {
            BACKEND = (Backend) running;
        } else {
            try {
                BACKEND = Backend.start(0);
            } catch (java.io.IOException e) {
                throw new ExceptionInInitializerError(e);
            }
            System.getProperties().put("justori.backend", BACKEND);
            System.setProperty("justori.baseUrl", BACKEND.baseUrl());
        }
    }

    protected Application app;

    @Before
    public void giveTheAppItsCertificate() {
        app = RuntimeEnvironment.getApplication();
        // The app keeps its preferences object for good; each test starts from this test's app.
        ReflectionHelpers.setStaticField(AppPreferences.class, "instance", null);
        // So does AppData's shared state (static fields): an earlier test's search, push or recording would steer
        // this test's screens. Each test starts from the values a fresh start of the app gives them.
        freshAppData();
        // A device's microphone gives its samples as they are spoken (16-bit mono at 44.1 kHz), not at once.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                SystemClock.sleep(Math.max(1, sizeInBytes * 1000L / 88200));
                return sizeInBytes;
            }
        });
        // A device gives the installed app its signing certificate, which BaseActivity reads.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature(new byte[] {1})};
        // A device has its ANDROID_ID, which the app sends as device_id.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        // The user granted what the login screen asks for on an earlier start.
        shadowOf(app).grantPermissions("android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.ACCESS_FINE_LOCATION",
                "android.permission.ACCESS_NETWORK_STATE", "android.permission.ACCESS_WIFI_STATE", "android.permission.BATTERY_STATS",
                "android.permission.BLUETOOTH", "android.permission.GET_TASKS", "android.permission.ACCESS_COARSE_LOCATION");
    }

    /** Replies still on their way land in this test (they come within a few ms, later on a busy machine), not at the next one's start. */
    @org.junit.After
    public void letRepliesLand() throws InterruptedException {
        for (int quiet = 0, i = 0; quiet < 10 && i < 100; i++) {
            quiet = shadowOf(Looper.getMainLooper()).isIdle() && BACKEND.answering() == 0 ? quiet + 1 : 0;
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Sets AppData's static fields to the values its class gives them when the app starts. */
    static void freshAppData() {
        String name = AppData.class.getName();
        ClassLoader app = AppData.class.getClassLoader();
        try (java.io.InputStream in = app.getResourceAsStream(name.replace('.', '/') + ".class")) {
            byte[] code = in.readAllBytes();
            Class<?> fresh = new ClassLoader(app) {
                { defineClass(name, code, 0, code.length); }
            }.loadClass(name);
            for (java.lang.reflect.Field f : AppData.class.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (!java.lang.reflect.Modifier.isStatic(mod) || java.lang.reflect.Modifier.isFinal(mod)) continue;
                java.lang.reflect.Field from = fresh.getDeclaredField(f.getName());
                f.setAccessible(true);
                from.setAccessible(true);
                f.set(null, from.get(null));
            }
        } catch (ReflectiveOperationException | java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until cond holds; Volley answers on its own threads. */
    protected static void idleUntil(BooleanSupplier cond) throws InterruptedException {
        for (int i = 0; i < 500 && !cond.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A finger's tap on the middle of v. On a screen the touch goes down the window, so a view that
     * measures 0 px, or a control above it, takes it in v's place; a list row made apart is laid out
     * at a phone's width and must show, with a size, to be tapped.
     */
    public static void tap(View v) {
        awaitNoLoader(v);
        View root = v.getRootView();
        if (!v.isAttachedToWindow()) {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
            for (ViewParent p = v.getParent(); p instanceof View; p = p.getParent())
                Assert.assertEquals(View.VISIBLE, ((View) p).getVisibility());
            Assert.assertTrue("nothing to tap: " + v.getWidth() + "x" + v.getHeight(), v.getVisibility() == View.VISIBLE && v.getWidth() > 0 && v.getHeight() > 0);
            v.performClick();
            return;
        }
        Assert.assertTrue("nothing to tap: hidden", v.isShown()); // a finger there touches what shows instead
        int[] at = new int[2], base = new int[2];
        v.getLocationInWindow(at);
        root.getLocationInWindow(base);
        float x = at[0] - base[0] + v.getWidth() / 2f, y = at[1] - base[1] + v.getHeight() / 2f;
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
            root.dispatchTouchEvent(e);
            e.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A loader covers the screen and takes every touch: the user waits till it goes before looking or tapping. */
    static void awaitNoLoader(View v) {
        try {
            idleUntil(() -> org.robolectric.shadows.ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.isShowing()
                    && d.findViewById(R.id.avi) != null && d.getWindow().getDecorView() != v.getRootView()
                    && (d.getOwnerActivity() == null || !d.getOwnerActivity().isDestroyed())));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The dialog last shown that still shows and holds the view of this id. A reply that lands late may show
     * another dialog (a loader, say) after the one that a tap opened, so the latest dialog need not be it.
     */
    public static Dialog dialogWith(int id) {
        java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--)
            if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null) return shown.get(i);
        return null;
    }

    /** The dialog that holds the view of this id, once a reply has shown it. */
    public static Dialog awaitDialog(int id) throws InterruptedException {
        idleUntil(() -> dialogWith(id) != null);
        return dialogWith(id);
    }

    /** A finger's swipe that brings v on screen (its scrolling parents scroll), then its tap. */
    public static void scrollTap(View v) {
        v.requestRectangleOnScreen(new android.graphics.Rect(0, 0, v.getWidth(), v.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        tap(v);
    }

    /** v brought into the window as a finger's swipe brings it (its scrolling parents scroll): shown whole, with a size. */
    public static void inView(View v) {
        v.requestRectangleOnScreen(new android.graphics.Rect(0, 0, v.getWidth(), v.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        android.graphics.Rect shown = new android.graphics.Rect();
        Assert.assertTrue(v + " " + v.getHeight() + " px at y=" + v.getTop() + " not brought whole into the window",
                v.isShown() && v.getHeight() > 0 && v.getGlobalVisibleRect(shown) && shown.height() == v.getHeight());
    }

    /** A finger's tap on a list's row; the list answers once the pressed state has shown. */
    public static void tapRow(View row) {
        tap(row);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(android.view.ViewConfiguration.getTapTimeout()
                + android.view.ViewConfiguration.getPressedStateDuration()));
    }

    /** A finger held on the middle of v (brought on screen first) past the long-press timeout. */
    public static void longPress(View v) {
        v.requestRectangleOnScreen(new android.graphics.Rect(0, 0, v.getWidth(), v.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        int[] at = new int[2], base = new int[2];
        v.getLocationInWindow(at);
        v.getRootView().getLocationInWindow(base);
        Assert.assertTrue("nothing to press: " + v.getWidth() + "x" + v.getHeight(), v.isShown() && v.getWidth() > 0 && v.getHeight() > 0);
        float x = at[0] - base[0] + v.getWidth() / 2f, y = at[1] - base[1] + v.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0);
        v.getRootView().dispatchTouchEvent(e);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(android.view.ViewConfiguration.getLongPressTimeout() + 200));
        e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0);
        v.getRootView().dispatchTouchEvent(e);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The menu icon's tap (or, where no header shows it, a swipe from the edge) slides the drawer open;
     * Robolectric draws no frames, so each frame's step of the slide is taken here.
     */
    static void openDrawer(MainActivity main) {
        androidx.drawerlayout.widget.DrawerLayout drawer = main.findViewById(R.id.dl);
        if (main.findViewById(R.id.iv_drawer).isShown()) tap(main.findViewById(R.id.iv_drawer));
        else drawer.openDrawer(android.view.Gravity.LEFT);
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            drawer.computeScroll();
        }
        Assert.assertTrue(drawer.isDrawerOpen(android.view.Gravity.LEFT));
    }

    /** The row at position as the list shows it, scrolled on screen: the view a finger taps. */
    public static View shownRow(android.widget.AbsListView list, int position) {
        awaitNoLoader(list);
        list.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        Assert.assertNotNull("row " + position + " not shown in a list " + list.getHeight() + " px tall", row);
        return row;
    }

    Intent awaitStarted() throws InterruptedException {
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Signs in from the login screen with the e-mail typed twice and opens the PIN screen it starts. */
    ConfirmActivity signIn(String email) throws InterruptedException {
        LoginActivity login = open(LoginActivity.class, new Intent(app, LoginActivity.class));
        type(login, R.id.email, email);
        type(login, R.id.confirm_email, email);
        login.findViewById(R.id.btn_login_go).performClick();
        Intent next = awaitStarted();
        return open(ConfirmActivity.class, next);
    }

    static String pin() {
        return BACKEND.pin(AppPreferences.getInstance().getuser_id());
    }

    /** A call straight to the stand-in, as another device of the same user would make it. */
    protected static JSONObject call(String action, String... kv) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], StandardCharsets.UTF_8));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(BACKEND.baseUrl() + action).openConnection();
        c.setDoOutput(true);
        try (OutputStream o = c.getOutputStream()) {
            o.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    /** A user who has signed in before and given their details. */
    static void existingUser(String email) throws Exception {
        String id = call("check_user", "email", email).getString("user_id");
        call("update_user_profile", "user_id", id, "fname", "Ann", "lname", "Lee");
    }
}
