/*
 * Checks the launcher: it finishes activities already open, stays for about three seconds, then
 * starts MainActivity and finishes itself; MainActivity's finishOthers then closes a screen opened
 * later and keeps itself.
 */
package com.calrolin.joke;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.calrolin.joke.activities.LauncherActivity;
import com.calrolin.joke.activities.MainActivity;
import com.calrolin.joke.activities.TemplateActivity;

import org.junit.Test;

public class StartTest extends JokeTestSupport {

    @Test
    public void launcherClosesOthersAndGoesOnToMainAfterThreeSeconds() throws Exception {
        Activity other = start(TemplateActivity.class);
        LauncherActivity launcher = start(LauncherActivity.class);
        idle();
        assertTrue(other.isFinishing());
        assertFalse(launcher.isFinishing());
        // 2900 ms is just under the delay and 200 more passes it, so main starts between 2.9 and
        // 3.1 seconds.
        idleFor(2900);
        assertNull(shadowOf(launcher).getNextStartedActivity());
        idleFor(200);
        Activity main = startNext(launcher);
        assertTrue(main instanceof MainActivity);
        assertTrue(launcher.isFinishing());

        Activity later = start(TemplateActivity.class);
        ((MainActivity) main).finishOthers(1);
        idle();
        assertTrue(later.isFinishing());
        assertFalse(main.isFinishing());
    }
}
