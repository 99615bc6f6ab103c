package com.zenvobex.mobile.agms;

import android.os.Looper;

import com.zenvobex.mobile.agms.app.MainApplication;
import com.zenvobex.mobile.agms.model.ModelUserInfo;
import com.zenvobex.mobile.network.BaseNetworkInterface;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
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
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.call()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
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
