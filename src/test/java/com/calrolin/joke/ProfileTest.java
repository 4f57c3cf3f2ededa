/*
 * Edits the logged-in user's profile through the app and checks each change both in UserCenter and
 * on the server. It also runs the face picture path from choosing a file through cropping, upload,
 * display and saving. serverUser logs in afresh to read the server's current record of the user.
 */
package com.calrolin.joke;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.calrolin.joke.activities.MineInfoActivity;
import com.calrolin.joke.activities.MineSingleInfoSettingActivity;
import com.calrolin.joke.data.UserCenter;
import com.calrolin.joke.dialog.ImageDialog;
import com.calrolin.joke.dialog.ListDialog;
import com.calrolin.joke.models.User;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

public class ProfileTest extends JokeTestSupport {

    private static JSONObject serverUser(User user) throws Exception {
        // Uses "abc123", the password logIn registers with, so it works only for users made by
        // logIn.
        JSONObject r = call("/index/login", "{\"username\":\"" + user.getUserName() + "\",\"password\":\"abc123\"}");
        return new JSONObject(r.getString("data")).getJSONObject("user");
    }

    @Test
    public void profileShowsTheUserAndSavesEditsOnTheServer() throws Exception {
        User user = logIn();
        MineInfoActivity m = start(MineInfoActivity.class);
        View v = m.getWindow().getDecorView();
        assertEquals(user.getUserName(), text(v, R.id.user_name));
        assertEquals("a@b.c", text(v, R.id.user_email));
        // A new user shows as male until changed.
        assertEquals(s(R.string.change_user_sex_male), text(v, R.id.user_sex));
        int[] rows = {R.id.sex_btn, R.id.user_desc_btn, R.id.user_email_btn, R.id.user_qq_btn, R.id.user_name_btn};
        // The change_type each row must send, in the same order as rows.
        int[] types = {102, 103, 108, 109, 101};
        Intent[] edits = new Intent[5];
        for (int i = 0; i < 5; i++) {
            m.findViewById(rows[i]).performClick();
            edits[i] = shadowOf(m).getNextStartedActivity();
            assertEquals(MineSingleInfoSettingActivity.class.getName(), edits[i].getComponent().getClassName());
            assertEquals(types[i], edits[i].getIntExtra("change_type", 0));
        }

        // edits[1] is the description editor's intent; edits[0], used below, is the sex editor's.
        Activity desc = start(MineSingleInfoSettingActivity.class, edits[1]);
        desc.findViewById(R.id.right_btn).performClick();
        // Saving an empty input is refused with change_input_empty in the top bar.
        assertEquals(s(R.string.change_input_empty), topMsg(desc));
        ((EditText) desc.findViewById(R.id.input_text)).setText("likes puns");
        desc.findViewById(R.id.right_btn).performClick();
        // The local user changes only after the server answers, so the test waits, then reads the
        // server's record.
        waitFor(() -> "likes puns".equals(UserCenter.get().getCurrectUser().getUserDesc()));
        assertEquals("likes puns", serverUser(user).getString("user_desc"));
        // The editor finishes after a short delay, passed by advancing 300 ms.
        idleFor(300);
        assertTrue(desc.isFinishing());

        Activity sex = start(MineSingleInfoSettingActivity.class, edits[0]);
        sex.findViewById(R.id.sex_female).performClick();
        sex.findViewById(R.id.right_btn).performClick();
        waitFor(() -> UserCenter.get().getCurrectUser().getUserSex() == 1);
        assertEquals(1, serverUser(user).getInt("sex"));
        // Saving the sex keeps the description set before.
        assertEquals("likes puns", UserCenter.get().getCurrectUser().getUserDesc());
    }

    @Test
    public void facePictureIsChosenCroppedUploadedShownAndSaved() throws Exception {
        User user = logIn();
        ActivityController<MineInfoActivity> c = Robolectric.buildActivity(MineInfoActivity.class).setup();
        MineInfoActivity m = c.get();
        ShadowActivity sm = shadowOf(m);
        m.findViewById(R.id.user_face_image_btn).performClick();
        ListDialog menu = (ListDialog) ShadowDialog.getLatestDialog();
        ListView list = menu.findViewById(R.id.dialog_list);
        View take = list.getAdapter().getView(0, null, list), choose = list.getAdapter().getView(1, null, list);
        assertEquals(s(R.string.take_photo), text(take, R.id.item_dialog_list_content));
        assertEquals(s(R.string.choose_photo), text(choose, R.id.item_dialog_list_content));
        choose.performClick();
        // Choosing a photo starts a GET_CONTENT pick for a result.
        Intent pick = sm.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());

        File jpg = File.createTempFile("face", ".jpg");
        jpg.deleteOnExit();
        // A real 16 × 16 JPEG, so the upload and the download can be compared byte for byte.
        ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB), "jpg", jpg);
        byte[] bytes = Files.readAllBytes(jpg.toPath());
        sm.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpg)));
        Intent crop = sm.getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop input is a separate copy with the same bytes, not the picked file.
        File copy = new File(crop.getData().getPath());
        assertNotEquals(jpg, copy);
        assertArrayEquals(bytes, Files.readAllBytes(copy.toPath()));

        // the system may destroy the profile while the crop screen is in front
        m = c.recreate().get();
        // Delivered to the recreated instance with null data, so the upload must rely on state
        // that outlived recreation, such as the copy's path.
        shadowOf(m).callOnActivityResult(MineInfoActivity.CROP_IMAGE, Activity.RESULT_OK, null);
        waitFor(() -> UserCenter.get().getCurrectUser().getFaceImgUrl() != null);
        String url = UserCenter.get().getCurrectUser().getFaceImgUrl();
        assertEquals(url, serverUser(user).getString("face_img_url"));
        try (InputStream in = new URL(url).openStream()) {
            // The picture at the new url has the same bytes that were picked.
            assertArrayEquals(bytes, in.readAllBytes());
        }

        m.findViewById(R.id.user_face_image).performClick();
        ImageDialog image = (ImageDialog) ShadowDialog.getLatestDialog();
        ImageView view = image.findViewById(R.id.image);
        // The dialog loads the picture asynchronously, so the test waits for a drawable before
        // saving.
        waitFor(() -> view.getDrawable() != null);
        image.findViewById(R.id.save).performClick();
        String saved = toast();
        // The toast is save_img_success followed by the saved file's path; that file must be
        // non-empty.
        assertTrue(saved.startsWith(s(R.string.save_img_success)));
        assertTrue(new File(saved.substring(s(R.string.save_img_success).length())).length() > 0);
    }
}
