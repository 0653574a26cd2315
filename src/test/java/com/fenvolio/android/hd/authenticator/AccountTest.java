/*
 * Tests registration, login and logout against the stub server by driving the real screens under
 * Robolectric. The screens are RegistActivity, BootstrapAuthenticatorActivity and
 * CarouselActivity. Results between screens are handed over by hand with receiveResult. Dialogs
 * and toasts are read through Robolectric's shadows, and the session is checked in the "ETT"
 * preferences. Each test starts from TestSupport.reset; the helpers fill forms and click as a user
 * would, then wait with TestSupport.waitUntil for the worker threads' results.
 */
package com.fenvolio.android.hd.authenticator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.fenvolio.android.hd.R;
import com.fenvolio.android.hd.TestSupport;
import com.fenvolio.android.hd.core.BootstrapService;
import com.fenvolio.android.hd.ui.CarouselActivity;
import com.fenvolio.android.hd.ui.RegistActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class AccountTest {

    /**
     * The same preferences file that loginNewUser writes, read to see what login and logout
     * stored.
     */
    private SharedPreferences session;

    @Before
    public void setUp() throws Exception {
        // This also undoes any networkDown left by an earlier test.
        TestSupport.reset();
        session = RuntimeEnvironment.getApplication().getSharedPreferences("ETT", 0);
    }

    @Test
    public void registerCreatesTheUserAndFillsTheLoginScreen() throws Exception {
        BootstrapAuthenticatorActivity login = Robolectric.setupActivity(BootstrapAuthenticatorActivity.class);
        login.findViewById(R.id.b_register).performClick();
        // The register button only starts RegistActivity; the test builds that screen itself and
        // later returns its result to the login screen.
        Intent open = shadowOf(login).getNextStartedActivity();
        assertEquals(RegistActivity.class.getName(), open.getComponent().getClassName());

        String email = TestSupport.newEmail();
        RegistActivity regist = register(email, "abc123", 2);
        TestSupport.waitUntil(regist::isFinishing);
        // The register screen finishes with code 109 and a result intent, which the next line
        // hands to the login screen as the platform would.
        assertEquals(109, shadowOf(regist).getResultCode());
        shadowOf(login).receiveResult(open, 109, shadowOf(regist).getResultIntent());
        assertEquals(email, text(login, R.id.et_email));
        assertEquals("abc123", text(login, R.id.et_password));

        signIn(login, email, "abc123");
        // Spinner index 2 is stored as grade_id "3"; the drawer test sees index 0 stored as "1".
        assertEquals("3", session.getString("grade_id", null));
        // 40 gold coins after the first login, the same figure as the reward dialog in the drawer
        // test.
        assertEquals(40, new BootstrapService(login).getPersonMessage().getJewel().getGoldCoin());
    }

    @Test
    public void registerRefusesBadInputAndTakenEmails() throws Exception {
        RegistActivity regist = register("not-an-email", "abc123", 0);
        // Bad input is refused locally: a toast appears and the screen stays open.
        TestSupport.waitUntil(() -> "邮箱不对".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(regist.isFinishing());

        register(TestSupport.newEmail(), "", 0);
        TestSupport.waitUntil(() -> "请输入完整信息".equals(ShadowToast.getTextOfLatestToast()));

        String email = TestSupport.newEmail();
        // The receiver of a method reference, here register(...), is evaluated once when the
        // reference is made. So one form is submitted and then polled until it finishes.
        TestSupport.waitUntil(register(email, "first1", 0)::isFinishing);
        // The same address a second time is refused by the server, and the screen stays.
        regist = register(email, "second2", 0);
        TestSupport.waitUntil(() -> "该邮箱已被注册".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(regist.isFinishing());
        // Corrected to a bad address, the form sends nothing for the refused one.
        ((EditText) regist.findViewById(R.id.e_uName)).setText("not-an-email");
        regist.findViewById(R.id.b_commit).performClick();
        TestSupport.waitUntil(() -> "邮箱不对".equals(ShadowToast.getTextOfLatestToast()));
        // Waits until no thread of RegistActivity's nested classes is left, so no late answer can
        // replace the toast before the check below.
        TestSupport.waitForWorkers(RegistActivity.class.getName() + "$");
        assertEquals("邮箱不对", ShadowToast.getTextOfLatestToast());

        TestSupport.networkDown();
        // With the network down, the request fails and the screen shows its own failure toast.
        register(TestSupport.newEmail(), "abc123", 0);
        TestSupport.waitUntil(() -> "注册失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
        // reset brings back the normal connection factory before the sign-ins below.
        TestSupport.reset();
        BootstrapAuthenticatorActivity login = Robolectric.setupActivity(BootstrapAuthenticatorActivity.class);
        signIn(login, email, "second2");
        // Only the first registration of the address counts, so the second password is refused and
        // no token is stored.
        assertEquals("用户名或密码错误", dialogMessage());
        assertNull(session.getString("token", null));
        signIn(login, email, "first1");
        assertTrue(new BootstrapService(login).isLogin());
    }

    @Test
    public void loginFromTheDrawerStoresTheSessionAndReloadsTheTabs() throws Exception {
        String email = TestSupport.newEmail();
        // Registered through the form only, with no login yet, so the sign-in below is this user's
        // first.
        TestSupport.waitUntil(register(email, "pw9", 0)::isFinishing);
        CarouselActivity home = home();
        home.findViewById(R.id.login).performClick();
        // The drawer starts login for a result, so the intent is taken from that record and reused
        // to build the login screen.
        Intent open = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(BootstrapAuthenticatorActivity.class.getName(), open.getComponent().getClassName());

        BootstrapAuthenticatorActivity login = Robolectric.buildActivity(BootstrapAuthenticatorActivity.class, open)
                .setup().get();
        signIn(login, email, "pw9");
        // After a first login, the drawer receives 126 and isNew "1".
        assertEquals(126, shadowOf(login).getResultCode());
        assertEquals("1", shadowOf(login).getResultIntent().getStringExtra("isNew"));
        assertEquals(email, session.getString("name", null));
        assertEquals("1", session.getString("grade_id", null));

        // Handing the result back to home shows the reward dialog and reloads the tabs, which the
        // courses list becoming visible confirms.
        shadowOf(home).receiveResult(open, 126, shadowOf(login).getResultIntent());
        assertEquals("新用户注册，奖励40金币！", dialogMessage());
        TestSupport.waitUntil(() -> home.findViewById(R.id.courses_list).getVisibility() == View.VISIBLE);

        home.findViewById(R.id.login).performClick();
        // A second tap while logged in only reports that the user is logged in.
        assertEquals("已登录", dialogMessage());
        BootstrapAuthenticatorActivity again = Robolectric.setupActivity(BootstrapAuthenticatorActivity.class);
        signIn(again, email, "pw9");
        // Later sign-ins of the same user report isNew "0".
        assertEquals("0", shadowOf(again).getResultIntent().getStringExtra("isNew"));
    }

    @Test
    public void loginRefusesEmptyFieldsBeforeAnyRequest() {
        BootstrapAuthenticatorActivity login = Robolectric.setupActivity(BootstrapAuthenticatorActivity.class);
        ((EditText) login.findViewById(R.id.et_email)).setText("someone@test.cn");
        // Only the e-mail is filled in. The refusal happens right away, so no wait is needed and
        // no session is written.
        login.findViewById(R.id.b_signin).performClick();
        assertEquals("请输入用户名和密码", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertNull(session.getString("token", null));
    }

    @Test
    public void logoutEndsTheSessionAndShowsTheNotLoggedInViews() throws Exception {
        TestSupport.loginNewUser(1);
        CarouselActivity home = home();
        // loginNewUser stored the session before home started, so the logged-in grid appears.
        TestSupport.waitUntil(() -> home.findViewById(R.id.collect_grid).getVisibility() == View.VISIBLE);

        home.findViewById(R.id.logout).performClick();
        // Logout asks first, and the positive button confirms it.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        assertEquals("已登出", dialogMessage());
        assertNull(session.getString("token", null));
        // Both not-logged-in images must appear, and both lists must be gone.
        TestSupport.waitUntil(() -> home.findViewById(R.id.courses_not_img).getVisibility() == View.VISIBLE
                && home.findViewById(R.id.collect_not_img).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, home.findViewById(R.id.courses_list).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.collect_grid).getVisibility());
    }

    /**
     * Opens a fresh register screen, fills and submits it, and returns without waiting, so each
     * caller chooses what to wait for.
     */
    private static RegistActivity register(String email, String password, int grade) {
        RegistActivity regist = Robolectric.setupActivity(RegistActivity.class);
        ((EditText) regist.findViewById(R.id.e_uName)).setText(email);
        ((EditText) regist.findViewById(R.id.pwd)).setText(password);
        ((EditText) regist.findViewById(R.id.city)).setText("北京");
        Spinner grades = (Spinner) regist.findViewById(R.id.grade);
        grades.setSelection(grade);
        // The listener is called by hand so the activity has the grade before the commit click,
        // without waiting for the spinner to report the selection itself.
        grades.getOnItemSelectedListener().onItemSelected(grades, null, grade, grade);
        regist.findViewById(R.id.b_commit).performClick();
        return regist;
    }

    private static void signIn(BootstrapAuthenticatorActivity login, String email, String password) {
        ((EditText) login.findViewById(R.id.et_email)).setText(email);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        // Remembering the latest dialog lets the wait end on a new dialog, whether an error or a
        // message, as well as on the screen finishing.
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        login.findViewById(R.id.b_signin).performClick();
        TestSupport.waitUntil(() -> login.isFinishing() || ShadowDialog.getLatestDialog() != before);
    }

    private static CarouselActivity home() {
        CarouselActivity home = Robolectric.setupActivity(CarouselActivity.class);
        // The tab views may not exist right after setup, so the wait runs the looper until both
        // are there.
        TestSupport.waitUntil(() -> home.findViewById(R.id.courses_list) != null
                && home.findViewById(R.id.collect_grid) != null);
        return home;
    }

    private static String dialogMessage() {
        // Reads the message view of the app's own dialog layout, so it works only for dialogs
        // built with that layout.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
