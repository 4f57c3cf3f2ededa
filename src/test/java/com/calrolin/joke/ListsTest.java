/*
 * Exercises the joke lists against the test server: paging to the end, pull-to-refresh, a failed
 * first load with retry, the category list, and the user's collected and published jokes. Helpers
 * scroll a list to its end to trigger the next page and fake a downward drag to trigger a refresh.
 * Each check compares the ids on screen with those the server returns.
 */
package com.calrolin.joke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calrolin.joke.activities.JokeCategoryActivity;
import com.calrolin.joke.activities.MainActivity;
import com.calrolin.joke.activities.UserCollectActivity;
import com.calrolin.joke.activities.UserJokePublicActivity;
import com.calrolin.joke.data.UserCenter;
import com.calrolin.joke.models.JokeCategory;

import java.util.List;

import backend.JokeServer;

import org.junit.Test;

public class ListsTest extends JokeTestSupport {

    static void toEnd(Activity a, int id) {
        ListView lv = list(a, id);
        // Selects the last joke row above the footer, then advances the looper 100 ms so the
        // list's scroll handling can ask for the next page.
        lv.setSelection(lv.getCount() - 1 - lv.getFooterViewsCount());
        idleFor(100);
    }

    // loads page after page from the list's end until it holds all the server has
    static void loadAll(Activity a, int id, List<String> all) {
        // Each round notes the row count, scrolls to the end and waits until the count grows; if
        // no page arrives, waitFor fails on its timeout instead of looping forever.
        while (rows(a, id).size() < all.size()) {
            int n = rows(a, id).size();
            toEnd(a, id);
            waitFor(() -> rows(a, id).size() > n);
        }
        // Callers pass page_num=1000 to get everything in one reply, so this checks the paged rows
        // in full and in order.
        assertEquals(all, rows(a, id));
    }

    static void pull(Activity a, int id) {
        View v = a.findViewById(id);
        long t = SystemClock.uptimeMillis();
        // Down, two moves and up, all at x 20 and y 10 + 150 × i, so 10, 160, 310, 460: a 450 px
        // drag down that the pull-to-refresh view takes as a refresh.
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 4; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, actions[i], 20, 10 + 150 * i, 0));
        }
    }

    @Test
    public void indexPagesToNoMoreAndPullReloadsFirstPage() throws Exception {
        MainActivity main = start(MainActivity.class);
        waitFor(() -> !rows(main, R.id.group_lv).isEmpty());
        assertEquals(serverIds("/joke/indexjoke?page_num=30"), rows(main, R.id.group_lv));
        loadAll(main, R.id.group_lv, serverIds("/joke/indexjoke?page_num=1000"));
        toEnd(main, R.id.group_lv);
        assertEquals(main.getString(R.string.no_more), text(main, R.id.tip_text_view));

        logIn();
        String id = publish("new " + uniqueName());
        // A pull refreshes only from the top of the list, so the list is scrolled back first.
        list(main, R.id.group_lv).setSelection(0);
        idleFor(100);
        pull(main, R.id.group_lv);
        // Refresh replaces the paged rows with the first page, so the count drops back to 30 with
        // the newest joke first.
        waitFor(() -> rows(main, R.id.group_lv).size() == 30);
        assertEquals(id, rows(main, R.id.group_lv).get(0));
        assertEquals(serverIds("/joke/indexjoke?page_num=30"), rows(main, R.id.group_lv));
    }

    @Test
    public void indexShowsConnectErrorAndRetryLoads() {
        // Stops the server so the first load fails with a connection error.
        JokeServer.start().stop();
        MainActivity main;
        View retry;
        try {
            main = start(MainActivity.class);
            retry = main.findViewById(R.id.loading_retry_btn);
            waitFor(retry::isShown);
            assertEquals(main.getString(R.string.ERROR_CONNECT), text(main, R.id.loading_error_msg));
        } finally {
            // Restarted in finally so later tests have a server even if a check above fails.
            JokeServer.start();
        }
        retry.performClick();
        waitFor(() -> rows(main, R.id.group_lv).size() == 30);
        assertFalse(main.findViewById(R.id.loading_layout).isShown());
    }

    @Test
    public void categoryTabOpensCategoryJokesPaged() throws Exception {
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.explore_btn).performClick();
        idle();
        ListView lv = main.findViewById(R.id.listview);
        List<JokeCategory> cats = JokeCategory.getCategories();
        assertEquals(8, lv.getCount());
        View item = null;
        for (int i = 0; i < 8; i++) {
            item = lv.getAdapter().getView(i, null, lv);
            assertEquals(cats.get(i).getName(), ((TextView) item.findViewById(R.id.category_name)).getText().toString());
        }
        // item is the row built last, for position 7, the eighth category.
        lv.performItemClick(item, 7, 7);
        Activity cate = startNext(main);
        assertTrue(cate instanceof JokeCategoryActivity);
        assertEquals(cats.get(7).getName(), text(cate, R.id.title_tv));
        String path = "/joke/categoryjoke?cate_id=" + cats.get(7).getFlag() + "&page_num=";
        waitFor(() -> !rows(cate, R.id.listview).isEmpty());
        assertEquals(serverIds(path + 30), rows(cate, R.id.listview));
        loadAll(cate, R.id.listview, serverIds(path + 1000));
        assertEquals(cate.getString(R.string.no_more), text(cate, R.id.tip_text_view));

        // Started with no extras, the category screen shows open_info_failed and finishes within
        // the second the looper is advanced.
        Activity none = start(JokeCategoryActivity.class);
        assertEquals(none.getString(R.string.open_info_failed), toast());
        idleFor(1000);
        assertTrue(none.isFinishing());
    }

    @Test
    public void noticeTabListsNoAdsFromTheStandIn() {
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.msg_btn).performClick();
        idleFor(100);
        ListView lv = main.findViewById(R.id.listview);
        assertTrue(lv.isShown());
        assertEquals(0, lv.getCount());
    }

    @Test
    public void userListsShowCollectedAndPublishedJokes() throws Exception {
        logIn();
        // A new user has no other collected or published jokes, so each list holds only what is
        // added here.
        call("/joke/collectjoke", "{\"auth_key\":\"" + UserCenter.get().getAuthKey() + "\",\"joke_id\":\"1\"}");
        String id = publish("mine " + uniqueName());
        Activity collects = start(UserCollectActivity.class);
        // The no_more tip means the last page has arrived, so the rows are complete.
        waitFor(() -> text(collects, R.id.tip_text_view).equals(collects.getString(R.string.no_more)));
        assertEquals(List.of("1"), rows(collects, R.id.listview));
        Activity mine = start(UserJokePublicActivity.class);
        waitFor(() -> text(mine, R.id.tip_text_view).equals(mine.getString(R.string.no_more)));
        assertEquals(List.of(id), rows(mine, R.id.listview));
    }

    @Test
    public void refusedRefreshShowsListFailedAndKeepsRows() throws Exception {
        logIn();
        call("/joke/collectjoke", "{\"auth_key\":\"" + UserCenter.get().getAuthKey() + "\",\"joke_id\":\"2\"}");
        Activity collects = start(UserCollectActivity.class);
        waitFor(() -> !rows(collects, R.id.listview).isEmpty());
        // With the auth key gone, the refresh is refused; the top bar reports it and the rows
        // already shown stay.
        UserCenter.get().loginOut();
        pull(collects, R.id.listview);
        waitFor(() -> topMsg(collects).equals(collects.getString(R.string.get_server_list_failed)));
        assertEquals(List.of("2"), rows(collects, R.id.listview));
    }
}
