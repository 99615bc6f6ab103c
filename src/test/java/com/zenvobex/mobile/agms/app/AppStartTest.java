/*
 * Checks the application's start-up under Robolectric: the server address read from the
 * agms.server system property, and the default uncaught-exception handler writing the crash to a
 * file under CRASH_PATH. It also checks that the current area is restored from storage when the
 * in-memory copy lacks an id, and that isLogin follows whether the current user has a session.
 */
package com.zenvobex.mobile.agms.app;

import com.zenvobex.mobile.agms.model.ModelAreaBase;
import com.zenvobex.mobile.agms.model.ModelUserInfo;
import com.zenvobex.mobile.constant.ServerUrl;
import com.zenvobex.mobile.crash.CrashConstant;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @BeforeClass
    public static void setServer() {
        // Set in BeforeClass so the property is in place before Robolectric creates the
        // application for the first test.
        System.setProperty("agms.server", "http://127.0.0.1:9");
    }

    @Test
    public void startSetsServerAndWritesCrashFile() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        assertEquals("http://127.0.0.1:9", ServerUrl.BASE_URL);

        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // Calling the handler directly avoids crashing the test thread; the check passes if any
        // file in the crash folder contains the message.
        handler.uncaughtException(Thread.currentThread(), new IllegalStateException("boom-42"));
        File[] files = new File(CrashConstant.CRASH_PATH).listFiles();
        assertTrue(files != null && files.length > 0);
        boolean found = false;
        for (File f : files) {
            found |= new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8).contains("boom-42");
        }
        assertTrue(found);
    }

    @Test
    public void currentAreaSurvivesRestartAndLoginFollowsSession() throws Exception {
        ModelAreaBase area = new ModelAreaBase();
        area.setId("a1");
        area.setName("西湖区");
        area.setIsMonitor("GRID");
        MainApplication.setModelAreaBase(area);

        // 模拟重启：内存中的地区没有 id
        Field field = MainApplication.class.getDeclaredField("modelAreaBase");
        field.setAccessible(true);
        // Reflection swaps in an empty area without going through the setter, so the getters must
        // fall back to what setModelAreaBase stored earlier.
        field.set(null, new ModelAreaBase());
        assertEquals("a1", MainApplication.getMonitorId());
        assertEquals("西湖区", MainApplication.getMonitorName());
        assertEquals("GRID", MainApplication.getMonitorType());

        // Passing an empty area through the setter replaces the stored copy too, so the name falls
        // back to the placeholder "错误名称".
        MainApplication.setModelAreaBase(new ModelAreaBase());
        assertEquals("错误名称", MainApplication.getMonitorName());

        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        // No user with a session has been set yet; a user with sessionId s1 then makes isLogin
        // true.
        assertFalse(app.isLogin());
        ModelUserInfo user = new ModelUserInfo();
        user.setSessionId("s1");
        app.setCurrUser(user);
        assertTrue(app.isLogin());
    }
}
