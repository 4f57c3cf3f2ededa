/*
 * Exercises the app's dialogs on a blank TemplateActivity: the comment dialog's type check, input
 * check and server post; an image dialog closed before its picture has loaded; and the button
 * wiring of the default, list and welcome dialogs. Callbacks record what they receive in the
 * answers list, which the assertions compare afterwards. The comment test needs a logged-in user,
 * because it posts to the live server.
 */
package com.calrolin.joke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calrolin.joke.activities.TemplateActivity;
import com.calrolin.joke.dialog.CommentDialog;
import com.calrolin.joke.dialog.DefaultDialog;
import com.calrolin.joke.dialog.ImageDialog;
import com.calrolin.joke.dialog.ListDialog;
import com.calrolin.joke.dialog.WelcomeDialog;
import com.calrolin.joke.models.Campaign;
import com.calrolin.joke.models.Comment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import uk.co.senab.photoview.PhotoViewAttacher;

public class DialogsTest extends JokeTestSupport {

    /**
     * JUnit builds a fresh instance for each test, so this list starts empty in every test.
     */
    private final List<String> answers = new ArrayList<>();

    private String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void commentDialogPostsOnCampaignAndRefusesBadInput() throws Exception {
        logIn();
        Activity activity = start(TemplateActivity.class);
        Campaign campaign = new Campaign();
        campaign.setId("77");
        // Only the "campaign" type is supported here: "topic" gives a toast, and no dialog ever
        // shows.
        new CommentDialog(activity, campaign, "topic").show();
        assertEquals(activity.getString(R.string.unsupport_type), toast());
        assertNull(shadowOf(activity.getApplication()).getLatestDialog());

        final List<Comment> posted = new ArrayList<>();
        CommentDialog dialog = new CommentDialog(activity, campaign, "campaign");
        dialog.setSendCommentCallBack(new CommentDialog.SendCommentCallBack() {
            public void onSuccess(Comment model) {
                posted.add(model);
            }

            public void onFailed(String errMsg) {
                answers.add(errMsg);
            }
        });
        dialog.show();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.submit_btn).performClick();
        // An empty comment is refused locally with a toast, and the dialog stays open.
        assertEquals(activity.getString(R.string.unset_content), toast());
        ((EditText) dialog.findViewById(R.id.comment_content)).setText("well said");
        // a post of the empty text would still be pending and refuse this one
        dialog.findViewById(R.id.submit_btn).performClick();
        // Whichever callback fires first ends the wait; the next assertion then requires it to
        // have been onSuccess.
        waitFor(() -> !posted.isEmpty() || !answers.isEmpty());
        assertEquals(new ArrayList<String>(), answers);
        // The comment came back from the server, so it carries a server-assigned id.
        assertNotNull(posted.get(0).getId());
        assertEquals(activity.getString(R.string.add_comment_success), toast());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void imageDialogClosedBeforeItsPictureLoadsCanBeShownAgain() throws Exception {
        // An 8×8 PNG in a temp file gives the dialog a local file URI that loads without network.
        File png = File.createTempFile("image", ".png");
        png.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageDialog dialog = new ImageDialog(start(TemplateActivity.class), Uri.fromFile(png).toString());
        dialog.show();
        ImageView image = dialog.findViewById(R.id.image);
        // Dismissing right after showing means the load is still in flight.
        dialog.dismiss();
        // The picture still arrives in the view after the dialog is gone.
        waitFor(() -> image.getDrawable() != null);
        dialog.show();
        idle();
        // Showing the dialog again must attach zooming, with PhotoViewAttacher as the image's
        // touch listener.
        assertTrue(shadowOf(image).getOnTouchListener() instanceof PhotoViewAttacher);
    }

    @Test
    public void defaultListAndWelcomeDialogsAnswerTheirButtons() {
        Activity activity = start(TemplateActivity.class);
        DefaultDialog ask = new DefaultDialog(activity);
        ask.setTitle("T");
        ask.setMessage("M");
        ask.setPositiveText("yes");
        ask.setNegativeText("no");
        ask.onPositive(v -> answers.add("yes"));
        ask.onNegative(v -> answers.add("no"));
        ask.show();
        assertTrue(ask.isShowing());
        // The four texts concatenate in title, message, positive, negative order.
        assertEquals("TMyesno", text(ask, R.id.dialog_title) + text(ask, R.id.dialog_content)
                + text(ask, R.id.positive) + text(ask, R.id.negative));
        ask.findViewById(R.id.positive).performClick();
        ask.findViewById(R.id.negative).performClick();

        ListDialog list = new ListDialog(activity);
        for (String title : new String[] {"a", "b"}) {
            ListDialog.ListDialogItem item = new ListDialog.ListDialogItem();
            item.setTitle(title);
            item.setListener(v -> answers.add(title));
            list.addItem(item);
        }
        list.show();
        assertTrue(list.isShowing());
        ListView view = list.findViewById(R.id.dialog_list);
        // Robolectric does not lay out the ListView by itself; this creates the child rows so
        // getChildAt works.
        shadowOf(view).populateItems();
        assertEquals("b", ((TextView) view.getChildAt(1).findViewById(R.id.item_dialog_list_content)).getText());
        view.getChildAt(1).performClick();
        // The order shows that each DefaultDialog button ran its own listener once, and that only
        // the tapped list row "b" fired.
        assertEquals(List.of("yes", "no", "b"), answers);

        WelcomeDialog welcome = new WelcomeDialog(activity);
        welcome.show();
        assertTrue(welcome.isShowing());
        // The welcome dialog's positive button closes it.
        welcome.findViewById(R.id.positive).performClick();
        assertFalse(welcome.isShowing());
    }
}
