/* Demo run, not a test of the jobs: starts the server replacement and runs the app in Robolectric from its launcher, printing each screen reached with the texts it shows. */
package stubserver;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvobex.mobile.agms.activity.user.LoginActivity;
import com.zenvobex.mobile.constant.ServerUrl;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppRun {

    @BeforeClass
    public static void startServer() {
        AgmsServer server = AgmsServer.start(Integer.getInteger("agms.port", 0));
        System.setProperty("agms.server", server.url());
    }

    @Test
    public void run() throws Exception {
        System.out.println("== " + RuntimeEnvironment.getApplication().getClass().getSimpleName()
                + " started, server " + ServerUrl.BASE_URL);
        Activity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        print(activity);
        Intent next = null;
        for (int i = 0; i < 200 && next == null; i++) {
            idle();
            next = shadowOf(activity).getNextStartedActivity();
        }
        if (next == null) {
            System.out.println("== no further screen was opened");
            return;
        }
        Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().get();
        for (int i = 0; i < 60; i++) {
            idle();
        }
        print(main);
    }

    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        Thread.sleep(10);
    }

    private static void print(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println("== " + activity.getClass().getSimpleName() + ": " + texts);
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
