/*
 * Checks the main screen's bottom tabs, the share button in its top bar, and how the index adapter
 * rebinds one recycled row between the two kinds of ad. Tab checks read the activity's private
 * current fragment by reflection and confirm that only its view is visible in the content area.
 */
package com.calrolin.joke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrolin.joke.activities.MainActivity;
import com.calrolin.joke.activities.TemplateActivity;
import com.calrolin.joke.adapters.IndexAdapter;
import com.calrolin.joke.fragments.MCampaignFragment;
import com.calrolin.joke.fragments.MIndexFragment;
import com.calrolin.joke.fragments.MMineFragment;
import com.calrolin.joke.fragments.MNoticeFragment;

import com.qq.e.ads.nativ.NativeADDataRef;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class MainScreenTest extends JokeTestSupport {

    private MainActivity main() {
        MainActivity main = start(MainActivity.class);
        // Idles once so work posted during start-up runs before any check.
        idle();
        return main;
    }

    private Class<?> shown(MainActivity main) throws Exception {
        // Reads the private field currectFragment by name, so renaming that field breaks this
        // lookup.
        Field field = MainActivity.class.getDeclaredField("currectFragment");
        field.setAccessible(true);
        Fragment current = (Fragment) field.get(main);
        ViewGroup content = main.findViewById(R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);
            // Each child of the content area is visible exactly when it is the current fragment's
            // view, so a tab switch must hide the others.
            assertEquals(child == current.getView(), child.getVisibility() == View.VISIBLE);
        }
        assertTrue(current.isVisible());
        return current.getClass();
    }

    @Test
    public void bottomBarSwitchesTabsTitleAndColours() throws Exception {
        MainActivity main = main();
        TextView title = main.findViewById(R.id.title_tv);
        assertEquals(main.getString(R.string.joke_index_title), title.getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.right_btn).getVisibility());
        assertEquals(MIndexFragment.class, shown(main));
        // The last tab returns to the index, so the loop ends where the screen started and also
        // covers switching back.
        int[] tabs = {R.id.explore_btn, R.id.msg_btn, R.id.mine_btn, R.id.group_btn};
        int[] titles = {R.string.category_title, R.string.notice_title, R.string.mine, R.string.joke_index_title};
        Class<?>[] fragments = {MCampaignFragment.class, MNoticeFragment.class, MMineFragment.class, MIndexFragment.class};
        int on = main.getResources().getColor(R.color.bottom_selected);
        int off = main.getResources().getColor(R.color.bottom_unselected);
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            idle();
            assertEquals(fragments[i], shown(main));
            assertEquals(main.getString(titles[i]), title.getText().toString());
            for (int tab : tabs) {
                // Only the clicked tab has the selected colour; every other tab has the unselected
                // one.
                assertEquals(tab == tabs[i] ? on : off, ((TextView) main.findViewById(tab)).getCurrentTextColor());
            }
        }
    }

    private static NativeADDataRef ad(boolean app, List<String> clicks) {
        // Ad with fixed values whose onClicked records its title, "app" or "page", so the test can
        // see which ad a click reached.
        return new NativeADDataRef() {
            public boolean isAPP() { return app; }
            public int getAPPStatus() { return 0; }
            public int getProgress() { return 0; }
            public String getTitle() { return app ? "app" : "page"; }
            public String getDesc() { return ""; }
            public String getIconUrl() { return ""; }
            public String getImgUrl() { return ""; }
            public void onClicked(View view) { clicks.add(getTitle()); }
        };
    }

    @Test
    public void adRowRecycledForTheOtherKindShowsItsOwnPosterButtonAndClick() {
        List<String> clicks = new ArrayList<>();
        List<Object> ads = new ArrayList<>(List.of(ad(true, clicks), ad(false, clicks)));
        IndexAdapter adapter = new IndexAdapter(start(TemplateActivity.class), ads);
        // Position 0 is the app ad, shown without a poster.
        View row = adapter.getView(0, null, null);
        assertEquals(View.GONE, row.findViewById(R.id.img_poster).getVisibility());
        // Rebinding must reuse the same view for the page ad, show its poster and hide the
        // download button.
        assertEquals(row, adapter.getView(1, row, null));
        assertEquals(View.VISIBLE, row.findViewById(R.id.img_poster).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.btn_download).getVisibility());
        row.findViewById(R.id.nativeADContainer).performClick();
        // A click on the row while it is bound to the page ad records nothing.
        assertEquals(List.of(), clicks);
        // Bound back to the app ad, the download button returns and a click reaches that ad's
        // onClicked.
        adapter.getView(0, row, null);
        assertEquals(View.VISIBLE, row.findViewById(R.id.btn_download).getVisibility());
        row.findViewById(R.id.nativeADContainer).performClick();
        assertEquals(List.of("app"), clicks);
    }

    @Test
    public void topBarShareOffersAppTextThroughChooser() {
        MainActivity main = main();
        main.findViewById(R.id.right_btn).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(main.getString(R.string.share_app_title), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // The text begins with the app name and a full-width colon, and equals share_app_content
        // formatted with the app name.
        assertTrue(text, text.startsWith(main.getString(R.string.app_name) + "："));
        assertEquals(main.getString(R.string.share_app_content, main.getString(R.string.app_name)), text);
    }
}
