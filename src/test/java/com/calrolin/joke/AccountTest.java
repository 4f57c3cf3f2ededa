/*
 * Drives the account screens under Robolectric against the live joke server, covering four flows:
 * publishing a joke (login prompt first, then the post), publishing with a refused auth key, login
 * and registration input checks with their server errors, and logging out. Every test reads and
 * sets the shared UserCenter singleton, through logIn or loginOut, before it starts activities.
 * The results are then checked both on screen and on the server through call.
 */
package com.calrolin.joke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrolin.joke.activities.JokePublicActivity;
import com.calrolin.joke.activities.LoginActivity;
import com.calrolin.joke.activities.MainActivity;
import com.calrolin.joke.activities.MineInfoActivity;
import com.calrolin.joke.activities.RegistActivity;
import com.calrolin.joke.data.UserCenter;
import com.calrolin.joke.dialog.DefaultDialog;
import com.calrolin.joke.models.User;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class AccountTest extends JokeTestSupport {

    /**
     * The return type is inferred from the assignment, so callers get an EditText without a cast.
     */
    private static EditText et(Activity a, int id) {
        return a.findViewById(id);
    }

    /**
     * Robolectric removes the intent it returns, so a second call yields the next started
     * activity. If nothing was started, this throws a NullPointerException.
     */
    private static String next(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Returns right after the tap without waiting, so callers must wait for the server's answer
     * themselves.
     */
    private static JokePublicActivity post(String text) {
        JokePublicActivity p = start(JokePublicActivity.class);
        et(p, R.id.content_et).setText(text);
        p.findViewById(R.id.right_btn).performClick();
        return p;
    }

    @Test
    public void publishAsksForLoginThenPostsTheJoke() throws Exception {
        // Logged out at this point: tapping publish shows a login prompt instead of opening the
        // editor.
        MainActivity main = start(MainActivity.class);
        idle();
        View pub = main.findViewById(R.id.joke_public);
        pub.performClick();
        DefaultDialog login = (DefaultDialog) ShadowDialog.getLatestDialog();
        // The positive button must both start LoginActivity and dismiss the prompt.
        login.findViewById(R.id.positive).performClick();
        assertEquals(LoginActivity.class.getName(), next(main));
        assertFalse(login.isShowing());

        logIn();
        // Once logged in, the same button opens the publish screen directly.
        pub.performClick();
        JokePublicActivity p = (JokePublicActivity) startNext(main);
        p.findViewById(R.id.right_btn).performClick();
        assertEquals("内容不能为空", topMsg(p));
        // The empty-content refusal is a message only; no new dialog has replaced the earlier
        // login prompt.
        assertTrue(ShadowDialog.getLatestDialog() == login);
        String text = "joke " + uniqueName();
        et(p, R.id.content_et).setText(text);
        p.findViewById(R.id.right_btn).performClick();
        // A different latest dialog means the server answered and the success dialog is up.
        waitFor(() -> ShadowDialog.getLatestDialog() != login);
        DefaultDialog ok = (DefaultDialog) ShadowDialog.getLatestDialog();
        assertEquals(s(R.string.public_joke_success_tips), ((TextView) ok.findViewById(R.id.dialog_content)).getText());
        // The user's jokes come newest first, so entry 0 must be the text just posted.
        JSONObject jokes = call("/joke/userjokes?auth_key=" + UserCenter.get().getAuthKey() + "&page_num=30", null);
        assertEquals(text, jokes.getJSONObject("data").getJSONArray("result").getJSONObject(0).getString("content"));
    }

    @Test
    public void publishWithARefusedLoginShowsAuthFailed() throws Exception {
        User user = logIn();
        // Any key the server does not recognise makes the post fail with the AUTH_FAILED text.
        UserCenter.get().setAuthKey("expired");
        JokePublicActivity p = post("joke " + user.getUserName());
        waitFor(() -> s(R.string.AUTH_FAILED).equals(topMsg(p)));
    }

    @Test
    public void logInChecksInputShowsServerErrorsAndKeepsTheUser() throws Exception {
        String name = logIn().getUserName();
        UserCenter.get().loginOut();
        LoginActivity a = start(LoginActivity.class);
        EditText acc = et(a, R.id.account_et), pw = et(a, R.id.password_et);
        View btn = a.findViewById(R.id.login_btn);
        btn.performClick();
        assertEquals(s(R.string.wrong_account), topMsg(a));
        // The button is enabled only when both fields pass: "ab c" fails the name rule because of
        // the space, and "abcdefg" (letters only) and "123456" (digits only) fail the password
        // rule.
        pw.setText("abc123");
        acc.setText("ab c");
        assertFalse(btn.isEnabled());
        acc.setText(name);
        assertTrue(btn.isEnabled());
        pw.setText("abcdefg");
        assertFalse(btn.isEnabled());
        pw.setText("123456");
        assertFalse(btn.isEnabled());
        // performClick runs the listener even on a disabled view, so this checks the activity's
        // own re-validation message.
        btn.performClick();
        assertEquals(s(R.string.wrong_password), topMsg(a));

        ImageView eye = a.findViewById(R.id.enable_pass_show);
        // Each tap toggles both the input type and the eye icon, so two taps restore the hidden
        // state.
        eye.performClick();
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, pw.getInputType());
        assertEquals(a.getDrawable(R.drawable.show_password).getConstantState(), eye.getDrawable().getConstantState());
        eye.performClick();
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, pw.getInputType());
        assertEquals(a.getDrawable(R.drawable.hide_password).getConstantState(), eye.getDrawable().getConstantState());

        pw.setText("abc124");
        btn.performClick();
        waitFor(() -> s(R.string.LOGIN_USER_ERROR_PASSWORD).equals(topMsg(a)));
        // After a failed attempt the button is usable again, allowing a retry.
        assertTrue(btn.isEnabled());
        acc.setText(name + "x");
        btn.performClick();
        waitFor(() -> s(R.string.LOGIN_USER_UNEXISTS).equals(topMsg(a)));
        // Failed logins must leave no user stored.
        assertNull(UserCenter.get().getCurrectUser());
        acc.setText(name);
        pw.setText("abc123");
        btn.performClick();
        waitFor(a::isFinishing);
        assertEquals(name, UserCenter.get().getCurrectUser().getUserName());
        // Code 10000 is the server's success code, which proves the stored key is accepted.
        assertEquals(10000, call("/joke/userjokes?auth_key=" + UserCenter.get().getAuthKey(), null).getInt("code"));
        assertEquals(MainActivity.class.getName(), next(a));
    }

    @Test
    public void registerChecksInputRefusesATakenNameAndKeepsTheUser() throws Exception {
        String taken = logIn().getUserName();
        UserCenter.get().loginOut();
        RegistActivity a = start(RegistActivity.class);
        // The field named phone_num takes the user name here.
        EditText name = et(a, R.id.phone_num), pw = et(a, R.id.password);
        View btn = a.findViewById(R.id.regist_btn), box = a.findViewById(R.id.agree_regist_protocol);
        btn.performClick();
        assertEquals(s(R.string.wrong_phoneno), topMsg(a));
        // "abc" is one character short of the name rule, so the button stays disabled.
        name.setText("abc");
        pw.setText("abc123");
        assertFalse(btn.isEnabled());
        // The button is forced on so the next line can show that unticking the agreement box turns
        // it off.
        btn.setEnabled(true);
        box.performClick();
        assertFalse(btn.isEnabled());
        box.performClick();
        name.setText(taken);
        pw.setText("abcdef");
        btn.performClick();
        assertEquals(s(R.string.wrong_password), topMsg(a));
        pw.setText("abc123");
        assertTrue(btn.isEnabled());
        // With the box unticked, a valid edit must not re-enable the button; only ticking the box
        // again does.
        box.performClick();
        assertFalse(btn.isEnabled());
        pw.setText("abc123");
        assertFalse(btn.isEnabled());
        box.performClick();
        assertTrue(btn.isEnabled());
        btn.performClick();
        // A name already registered is refused by the server, and no user is kept.
        waitFor(() -> s(R.string.USER_EXISTED).equals(topMsg(a)));
        assertNull(UserCenter.get().getCurrectUser());

        String fresh = uniqueName();
        name.setText(fresh);
        btn.performClick();
        waitFor(a::isFinishing);
        assertEquals(fresh, UserCenter.get().getCurrectUser().getUserName());
        assertEquals(10000, call("/joke/userjokes?auth_key=" + UserCenter.get().getAuthKey(), null).getInt("code"));
        // A successful registration also sets this preference flag.
        assertTrue(a.getSharedPreferences("joke", Context.MODE_PRIVATE).getBoolean("isRegistFirstOpen", false));
    }

    @Test
    public void logOutClearsTheUserAndClosesTheProfile() throws Exception {
        logIn();
        MineInfoActivity m = start(MineInfoActivity.class);
        m.findViewById(R.id.login_out).performClick();
        // Gives delayed main-thread work 300 ms to run before the state is checked.
        idleFor(300);
        assertNull(UserCenter.get().getCurrectUser());
        assertNull(UserCenter.get().getAuthKey());
        assertTrue(m.isFinishing());
    }
}
