/*
 * Tests the actions on a joke the test user has just published: opening its details, marking it
 * funny, not funny or collected, and sharing it. Each test first calls ownJoke, which fills the
 * shared key, id and text fields that the helpers then use. The server's copy of the joke, fetched
 * by onServer, is polled until its counters catch up with what the screen shows.
 */
package com.calrolin.joke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrolin.joke.activities.JokeInfoActivity;
import com.calrolin.joke.activities.MainActivity;
import com.calrolin.joke.data.UserCenter;
import com.calrolin.joke.dialog.ShareDialog;
import com.calrolin.joke.models.BaseModel;
import com.calrolin.joke.models.Joke;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class JokeActionsTest extends JokeTestSupport {

    /**
     * Set by ownJoke; the helpers read them, so ownJoke must run first in each test.
     */
    private String key;
    private String id;
    private String text;

    /**
     * Publishes a uniquely named joke, so it is the newest one, the first row and the server's
     * first entry.
     */
    private void ownJoke() throws Exception {
        logIn();
        key = UserCenter.get().getAuthKey();
        text = "joke " + uniqueName();
        id = publish(text);
    }

    // the index with the user's new joke in its first row
    private View firstRow(MainActivity main) {
        // The list loads asynchronously, so rows are waited for before the first one is inspected.
        waitFor(() -> !rows(main, R.id.group_lv).isEmpty());
        assertEquals(id, rows(main, R.id.group_lv).get(0));
        return list(main, R.id.group_lv).getChildAt(0);
    }

    private JSONObject onServer() {
        try {
            // Checked exceptions are wrapped so this can run inside waitFor lambdas.
            return call("/joke/userjokes?auth_key=" + key + "&page_num=30", null).getJSONObject("data")
                    .getJSONArray("result").getJSONObject(0);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static String info(View root) {
        return ((TextView) root.findViewById(R.id.joke_info)).getText().toString();
    }

    private static int icon(View root, int id) {
        // Compares drawables by the resource they were created from.
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private void marks(View root) throws Exception {
        root.findViewById(R.id.amuse_icon).performClick();
        root.findViewById(R.id.unamuse_icon).performClick();
        root.findViewById(R.id.collect_icon).performClick();
        // Amuse and unamuse can both be set at once; each shows its selected icon.
        assertEquals(R.drawable.amuse_selected, icon(root, R.id.amuse_icon));
        assertEquals(R.drawable.unamuse_focuse, icon(root, R.id.unamuse_icon));
        assertEquals(R.drawable.collect_focus, icon(root, R.id.collect_icon));
        assertEquals("好笑 1   收藏 1   分享 0", info(root));
        // The server updates asynchronously, so each counter is polled rather than read once.
        waitFor(() -> onServer().optInt("collect_num") == 1);
        waitFor(() -> onServer().optInt("amuse_num") == 1 && onServer().optInt("unamuse_num") == 1);
        // Collecting must also put exactly this joke in the user's collection list.
        assertEquals(List.of(id), serverIds("/joke/usercollectjokes?auth_key=" + key + "&page_num=30"));
        // a set mark stays set: tapping it again neither counts nor tells the server again
        for (int id : new int[] {R.id.amuse_icon, R.id.amuse_icon, R.id.collect_icon, R.id.collect_icon}) {
            root.findViewById(id).performClick();
        }
        assertEquals(R.drawable.amuse_selected, icon(root, R.id.amuse_icon));
        assertEquals(R.drawable.collect_focus, icon(root, R.id.collect_icon));
        assertEquals("好笑 1   收藏 1   分享 0", info(root));
        // Leaves time for any stray repeat request to reach the server before the counter is read.
        Thread.sleep(300);
        assertEquals(1, onServer().optInt("amuse_num"));
    }

    @Test
    public void rowOpensDetailsOfItsJoke() throws Exception {
        ownJoke();
        MainActivity main = start(MainActivity.class);
        // Tapping the content area, not the icons, opens the details screen for that joke.
        firstRow(main).findViewById(R.id.item_main_content).performClick();
        Activity details = startNext(main);
        assertTrue(details instanceof JokeInfoActivity);
        assertEquals(text, text(details, R.id.joke_content));
    }

    @Test
    public void marksInARowChangeIconsCountsAndServer() throws Exception {
        ownJoke();
        marks(firstRow(start(MainActivity.class)));
    }

    @Test
    public void marksInDetailsChangeIconsCountsAndServer() throws Exception {
        ownJoke();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JokeInfoActivity.class)
                .putExtra("joke", BaseModel.createModel(onServer().toString(), Joke.class));
        // The same marks checks run against the item view inside the details screen.
        marks(start(JokeInfoActivity.class, intent).findViewById(R.id.item_main_content));
    }

    private Dialog share(View row) {
        // Opening the share dialog is what counts a share.
        row.findViewById(R.id.share_icon).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ShareDialog && dialog.isShowing());
        return dialog;
    }

    @Test
    public void shareCountsAndSharesByLinkChooserOrPlatform() throws Exception {
        ownJoke();
        MainActivity main = start(MainActivity.class);
        View row = firstRow(main);
        Dialog dialog = share(row);
        assertEquals("好笑 0   收藏 0   分享 1", info(row));
        waitFor(() -> onServer().optInt("share_num") == 1);
        dialog.findViewById(R.id.copy_link).performClick();
        // Copying the link closes the dialog and puts the server's share_url on the clipboard.
        assertFalse(dialog.isShowing());
        ClipboardManager clip = main.getSystemService(ClipboardManager.class);
        assertEquals(onServer().getString("share_url"), clip.getPrimaryClip().getItemAt(0).getText().toString());

        // "Other" starts a system chooser wrapping a SEND intent whose text includes the joke.
        share(row).findViewById(R.id.other).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(text));

        share(row).findViewById(R.id.wechat_friend).performClick();
        assertEquals(main.getString(R.string.share_unavailable), toast());
        // The platform option is unavailable here and only toasts. The count reads 3 because the
        // share dialog was opened three times.
        assertEquals("好笑 0   收藏 0   分享 3", info(row));
    }
}
