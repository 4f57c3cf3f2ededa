/*
 * Covers the Mine tab in both login states and the screens it opens, the feedback form's checks,
 * the About screen's version and cache clearing in Settings. opens clicks an entry and checks the
 * class of the activity it started, taking that intent off the queue so the next check sees its
 * own.
 */
package com.calrolin.joke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.calrolin.joke.activities.AboutUsActivity;
import com.calrolin.joke.activities.LoginActivity;
import com.calrolin.joke.activities.MainActivity;
import com.calrolin.joke.activities.MineInfoActivity;
import com.calrolin.joke.activities.RegistActivity;
import com.calrolin.joke.activities.SettingActivity;
import com.calrolin.joke.activities.TellUsActivity;
import com.calrolin.joke.activities.UserCollectActivity;
import com.calrolin.joke.activities.UserJokePublicActivity;
import com.calrolin.joke.data.UserCenter;
import com.calrolin.joke.models.User;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class MineTest extends JokeTestSupport {

    private static void opens(Activity a, View root, int id, Class<?> type) {
        root.findViewById(id).performClick();
        assertEquals(type.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mineTabShowsTheLoginStateAndOpensItsEntries() throws Exception {
        // Kept as a controller so the test can pause and resume the activity after logging in.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = c.get();
        idle();
        main.findViewById(R.id.mine_btn).performClick();
        idle();
        ViewGroup content = main.findViewById(R.id.content);
        // The Mine view is read as the content area's last child after the tab click.
        View mine = content.getChildAt(content.getChildCount() - 1);
        assertEquals(View.VISIBLE, mine.findViewById(R.id.login_regist_layout).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.mine_console_layout).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.user_desc).getVisibility());
        assertEquals(s(R.string.unlogined_name), text(mine, R.id.user_name));
        opens(main, mine, R.id.login_btn, LoginActivity.class);
        opens(main, mine, R.id.regist_btn, RegistActivity.class);

        User user = logIn();
        // A pause and resume makes the tab show the new login state without restarting the
        // activity.
        c.pause().resume();
        assertEquals(View.GONE, mine.findViewById(R.id.login_regist_layout).getVisibility());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.mine_console_layout).getVisibility());
        assertEquals(user.getUserName(), text(mine, R.id.user_name));
        // A user with no description gets unset_selfdesc_tip in its place.
        assertEquals(s(R.string.unset_selfdesc_tip), text(mine, R.id.user_desc));
        user.setUserDesc("funny guy");
        // Only the stored user changes; the next resume shows the new description.
        UserCenter.get().setCurrectUser(user);
        c.pause().resume();
        assertEquals("funny guy", text(mine, R.id.user_desc));
        opens(main, mine, R.id.user_info_setting, MineInfoActivity.class);
        opens(main, mine, R.id.mine_collects, UserCollectActivity.class);
        opens(main, mine, R.id.mine_public, UserJokePublicActivity.class);
        opens(main, mine, R.id.tall_me, TellUsActivity.class);
        opens(main, mine, R.id.about_us, AboutUsActivity.class);
        opens(main, mine, R.id.setting, SettingActivity.class);
    }

    @Test
    public void feedbackNeedsBothFieldsAndThanksTheUser() throws Exception {
        TellUsActivity t = start(TellUsActivity.class);
        EditText content = t.findViewById(R.id.content), contact = t.findViewById(R.id.contect_info);
        View post = t.findViewById(R.id.right_btn);
        content.setText("more jokes please");
        // Content alone, then contact alone, each get tell_us_check_tip; only with both filled
        // does the form send.
        post.performClick();
        assertEquals(s(R.string.tell_us_check_tip), toast());
        content.setText("");
        contact.setText("me@example.com");
        post.performClick();
        assertEquals(s(R.string.tell_us_check_tip), toast());
        content.setText("more jokes please");
        post.performClick();
        // The thanks comes after the server answers, hence waitFor instead of a direct check.
        waitFor(() -> s(R.string.tell_us_ok).equals(toast()));
    }

    @Test
    public void aboutUsShowsTheVersion() {
        AboutUsActivity a = start(AboutUsActivity.class);
        // The version text is app_version formatted with "1.0"; text takes a view, so the decor
        // view is passed.
        assertEquals(a.getString(R.string.app_version, "1.0"), text(a.getWindow().getDecorView(), R.id.app_version));
        assertEquals(s(R.string.about_us), text(a.getWindow().getDecorView(), R.id.title_tv));
    }

    @Test
    public void settingsClearTheImageCache() {
        // A 2 × 2 bitmap under "face" makes the memory cache non-empty before clearing.
        ImageLoader.getInstance().getMemoryCache().put("face", Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888));
        SettingActivity a = start(SettingActivity.class);
        a.findViewById(R.id.clear_cache).performClick();
        assertEquals(s(R.string.clear_cache_success), topMsg(a));
        assertTrue(ImageLoader.getInstance().getMemoryCache().keys().isEmpty());
    }
}
