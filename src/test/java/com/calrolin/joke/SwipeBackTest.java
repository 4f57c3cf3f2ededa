/*
 * Checks swipe-back by feeding synthetic touches to an activity's decor view and reading whether
 * it finishes. Each drag is a down, a move to the midpoint, and a move and an up at the target x,
 * all at half the view's height, followed by 400 ms for the slide to settle. The expected results
 * depend on where the drag starts and how far it goes, and a back press must slide
 * TemplateActivity out rather than close it at once.
 */
package com.calrolin.joke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.calrolin.joke.activities.LauncherActivity;
import com.calrolin.joke.activities.MainActivity;
import com.calrolin.joke.activities.TemplateActivity;
import com.calrolin.swipbacklayout.app.SwipeBackActivity;

import org.junit.Test;

public class SwipeBackTest extends JokeTestSupport {

    private static void touch(View decor, int action, float x) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, decor.getHeight() / 2f, 0);
        decor.dispatchTouchEvent(event);
        event.recycle();
    }

    private static void drag(Activity activity, int toX) {
        // Starts two pixels from the left edge, so this overload is the edge swipe.
        drag(activity, 2, toX);
    }

    /** Drags from fromX to toX and lets the slide run. */
    private static void drag(Activity activity, int fromX, int toX) {
        idle();
        View decor = activity.getWindow().getDecorView();
        assertTrue(decor.getWidth() > 0);
        touch(decor, MotionEvent.ACTION_DOWN, fromX);
        touch(decor, MotionEvent.ACTION_MOVE, (fromX + toX) / 2);
        touch(decor, MotionEvent.ACTION_MOVE, toX);
        touch(decor, MotionEvent.ACTION_UP, toX);
        idleFor(400);
    }

    @Test
    public void edgeDragOrBackSlidesScreenOutAndClosesIt() {
        SwipeBackActivity screen = start(TemplateActivity.class);
        idle();
        int width = screen.getWindow().getDecorView().getWidth();
        drag(screen, width / 5);
        assertFalse(screen.isFinishing());
        drag(screen, width / 4, width);
        assertFalse(screen.isFinishing());
        // With a 720-pixel width, the drag to 144 and the drag from 180 to 720 leave the scroll at
        // 0, while the edge drag to 360 below finishes the screen and leaves the scroll at -720.
        assertEquals(0, screen.getSwipeBackLayout().getScrollX());
        drag(screen, width / 2);
        assertTrue(screen.isFinishing());
        assertEquals(-width, screen.getSwipeBackLayout().getScrollX());

        screen = start(TemplateActivity.class);
        idle();
        screen.onBackPressed();
        assertFalse(screen.isFinishing());
        idleFor(400);
        assertTrue(screen.isFinishing());
        assertEquals(-width, screen.getSwipeBackLayout().getScrollX());
    }

    @Test
    public void dragLeavesLauncherAndMainOpen() {
        for (Class<? extends Activity> type : new Class[] {LauncherActivity.class, MainActivity.class}) {
            Activity screen = start(type);
            drag(screen, screen.getWindow().getDecorView().getWidth() * 3 / 4);
            assertFalse(screen.isFinishing());
        }
    }
}
