/*
 * Runs the login screen against the test server. On open it logs in as guest by itself and starts
 * the main tab screen. The tests check the stored user and area, the toasts for empty fields and a
 * refused password, and the forgot-password link. Each test first waits for that automatic start,
 * so later taps do not race it.
 */
package com.zenvobex.mobile.agms.activity.user;

import android.content.Intent;
import android.widget.EditText;

import com.zenvobex.mobile.agms.R;
import com.zenvobex.mobile.agms.ServerTest;
import com.zenvobex.mobile.agms.activity.MainTabActivity;
import com.zenvobex.mobile.agms.app.MainApplication;
import com.zenvobex.mobile.agms.model.ModelAreaBase;
import com.zenvobex.mobile.agms.model.ModelUserInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends ServerTest {

    @Test
    public void opensSignedInWithGuestAndReachesMainScreen() throws Exception {
        ModelUserInfo last = new ModelUserInfo();
        last.setUserName("lina");
        // After the automatic login, the stored user must be the guest's (id u1), and the monitor
        // name must come from the guest's session rather than from area g2.
        MainApplication.getInstance().setCurrUser(last);
        ModelAreaBase area = new ModelAreaBase();
        area.setId("g2");
        area.setIsMonitor("GRID");
        MainApplication.setModelAreaBase(area); // lina's area, reset for another user
        final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        final Intent[] next = new Intent[1];
        // getNextStartedActivity consumes the intent, so it is kept in next for the asserts; the
        // one-element array lets the lambda assign it.
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(MainTabActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("u1", MainApplication.getInstance().getCurrUser().getId());
        assertEquals("guest", MainApplication.getInstance().getCurrUser().getUserName());
        assertEquals("西湖区", MainApplication.getMonitorName());
    }

    @Test
    public void emptyFieldsAndWrongPasswordGiveToasts() throws Exception {
        final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        waitFor(() -> shadowOf(activity).getNextStartedActivity() != null);
        EditText name = activity.findViewById(R.id.edit_use);
        EditText pwd = activity.findViewById(R.id.edit_password);
        name.setText("");
        // Empty fields are rejected before any request, so their toasts can be asserted at once;
        // the wrong password needs a server round trip and is waited for.
        activity.findViewById(R.id.button).performClick();
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        name.setText("guest");
        pwd.setText("");
        activity.findViewById(R.id.button).performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        pwd.setText("wrong");
        activity.findViewById(R.id.button).performClick();
        waitFor(() -> "登录失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void forgetPasswordLinkNeedsAccountAndOpensWithIt() throws Exception {
        final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        waitFor(() -> shadowOf(activity).getNextStartedActivity() != null);
        EditText name = activity.findViewById(R.id.edit_use);
        name.setText("");
        // With no account entered the link only shows a toast; with one, it opens the reset screen
        // and passes the account as the "name" extra.
        activity.findViewById(R.id.tv_forget_password).performClick();
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        name.setText("lina");
        activity.findViewById(R.id.tv_forget_password).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ForgetPasActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("lina", intent.getStringExtra("name"));
    }
}
