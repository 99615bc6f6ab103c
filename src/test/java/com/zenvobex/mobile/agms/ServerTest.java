package com.zenvobex.mobile.agms;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelectorActivity;
import com.zenvobex.mobile.agms.activity.pat.SelectListActivity;
import com.zenvobex.mobile.agms.app.MainApplication;
import com.zenvobex.mobile.agms.model.ModelUserInfo;
import com.zenvobex.mobile.constant.ServerUrl;
import com.zenvobex.mobile.network.BaseNetworkInterface;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import stubserver.AgmsServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric tests against a fresh server replacement per test class; the app is pointed at it
 * through agms.server before MainApplication starts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    protected static AgmsServer server;

    @BeforeClass
    public static void startServer() {
        server = AgmsServer.start(0);
        System.setProperty("agms.server", server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The server's answer to a GET of /agms/web/mobile/ + path, as text. */
    protected static String serverGet(String path) throws Exception {
        return new Scanner(new URL(server.url() + "/agms/web/mobile/" + path).openStream(), "UTF-8").useDelimiter("\\A").next();
    }

    /** Signs guest (u1) in as the current user, as a finished sign-in leaves it. */
    protected static void signInGuest() {
        ModelUserInfo user = new ModelUserInfo();
        user.setId("u1");
        user.setName("访客");
        user.setUserName("guest");
        user.setSessionId("s");
        MainApplication.getInstance().setCurrUser(user);
    }

    /**
     * Runs the main looper, its clock moving on, until the condition holds (network answers arrive
     * on other threads).
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.call()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    /**
     * Submits while the photo upload fails, once with no server there and once answered with an
     * error (a path the server doesn't know): each time 上传失败 shows and the progress dialog closes.
     */
    protected static void uploadFails(View submit) throws Exception {
        for (String url : new String[]{"http://127.0.0.1:1", server.url() + "/none"}) {
            ServerUrl.BASE_URL = url;
            ShadowToast.reset();
            submit.performClick();
            waitFor(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast()) && !ShadowDialog.getLatestDialog().isShowing());
        }
        ServerUrl.BASE_URL = server.url();
    }

    /** The first view under root, depth first, that is a TextView showing the text. */
    protected static View findByText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findByText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Ticks the named pictures in the picker that the activity just opened, then confirms. */
    protected static void pick(Activity from, String... names) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        View picker = Robolectric.buildActivity(PictureSelectorActivity.class, intent).setup().get()
                .getWindow().getDecorView();
        for (String name : names) findByText(picker, name).performClick();
        findByText(picker, "完成").performClick();
    }

    /** Taps the row in the choice list that the activity just opened and hands its result back. */
    protected static void choose(Activity from, String row) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        SelectListActivity select = Robolectric.buildActivity(SelectListActivity.class, intent).setup().get();
        ((View) findByText(select.findViewById(R.id.rv), row).getParent()).performClick();
        shadowOf(from).receiveResult(intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
    }

    /** A view that records what a presenter reports, in order. */
    public static class Recorder implements BaseNetworkInterface {
        public final List<String> events = new ArrayList<>();
        public final List<Object> results = new ArrayList<>();

        @Override
        public void loadding() {
            events.add("loadding");
        }

        @Override
        public void loaddingFinish() {
            events.add("finish");
        }

        @Override
        public void requestSuccess(Object object) {
            events.add("success");
            results.add(object);
        }

        @Override
        public void requestError(String msg) {
            events.add("error:" + msg);
        }
    }
}
