/*
 * Runs the app's start path once against the in-process backend and prints the result. It builds
 * SplashActivity, advances both clocks through its delay and then builds the activity the splash
 * asked for, with that intent. It waits for the feed's refresh to end, then writes the visible
 * texts of the screen, and of any dialog shown, to standard output.
 */
package cn.zensaren.zensaren;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.zensaren.zensaren.ui.SplashActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: with the backend stand-in running (see {@link BackendTestBase}), launches
 * SplashActivity as the launcher does, lets its 2 s pass, follows it to the screen it opens, waits
 * for the feed and prints what the screen shows. Run by {@code mvn -B -q test -Dtest=Start}; its
 * name is no test's, so the plain test run leaves it out.
 */
public class Start extends BackendTestBase {

    @Test
    public void start() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The 2 s pass on the looper's clock and on the wall clock, so the stand-in answers meanwhile.
        for (int i = 0; i < 200; i++) {
            // 200 rounds of 10 ms add up to 2000 ms on each clock.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        Intent next = shadowOf(splash).getNextStartedActivity();
        // The screen is read from the intent, so whichever activity the splash chooses is built
        // with its extras.
        Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity main = Robolectric.buildActivity(screen, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        final SwipeToLoadLayout feed = main.findViewById(R.id.swipeToLoadLayout);
        // The result is ignored: after 10 s the texts are printed whether or not the refresh
        // ended.
        idleUntil(() -> !feed.isRefreshing());
        System.out.println("Screen: " + main.getClass().getName());
        for (String text : texts(main.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
        // Only the most recent dialog is checked.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog over it:");
            for (String text : texts(dialog.getWindow().getDecorView())) {
                System.out.println("  " + text);
            }
        }
    }

    /**
     * The texts of the shown TextViews under view, in layout order.
     */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // A hidden view is skipped together with all its children.
        if (!view.isShown()) {
            return out;
        }
        // Empty texts are left out; TextView subclasses such as Button count too.
        if (view instanceof TextView && !TextUtils.isEmpty(((TextView) view).getText())) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
