/*
 * Checks the launch path. After two seconds of looper time, SplashActivity must start MainActivity
 * and finish. The feed fragment must then be visible, and its list must hold every node of types
 * 601, 801 and 901, with the most recently changed one first. A back press on the splash must
 * prevent any later start.
 */
package cn.zensaren.zensaren.ui;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import cn.zensaren.zensaren.BackendTestBase;
import cn.zensaren.zensaren.R;
import cn.zensaren.zensaren.Start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * From the launcher's SplashActivity the app reaches MainActivity with the feed loaded
 * from the stand-in.
 */
public class StartTest extends BackendTestBase {

    @Test
    public void splashLeadsToMainWithFeed() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // idleFor runs tasks posted with delays up to two seconds, which lets the splash's delayed
        // start happen inside the test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertTrue(main.mFeedFragment.isVisible());
        // The feed holds the stand-in's articles and organisations, newest first.
        JsonObject newest = null;
        // The expected values come from the store: count each node of the three types and keep the
        // one with the largest changed. Only a strictly larger value replaces newest, so on a tie
        // the first one seen stays.
        int count = 0;
        for (JsonObject node : backend().all("nodes")) {
            int type = node.get("type_alias").getAsInt();
            if (type == 601 || type == 801 || type == 901) {
                count++;
                if (newest == null || node.get("changed").getAsLong() > newest.get("changed").getAsLong()) {
                    newest = node;
                }
            }
        }
        final RecyclerView feed = main.findViewById(R.id.swipe_target);
        final int expected = count;
        // Both conditions are needed, as the title check reads child 0 on screen and not just the
        // adapter.
        assertTrue(idleUntil(() -> feed.getAdapter().getItemCount() == expected && feed.getChildCount() > 0));
        assertTrue(Start.texts(feed.getChildAt(0)).contains(newest.get("title").getAsString()));
    }

    @Test
    public void backOnSplashOpensNothingLater() throws Exception {
        ActivityController<SplashActivity> c = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = c.get();
        splash.onBackPressed();
        assertTrue(splash.isFinishing());
        // Destroying the activity before moving the clock on checks that its pending start is
        // dropped, not only delayed.
        c.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
