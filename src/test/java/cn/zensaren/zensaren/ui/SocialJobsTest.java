/*
 * Drives article collection, subscriptions, the collection tabs, share sheets, share-count badges
 * and the message list through real activities, then checks both what the views show and what
 * backend() stored. Tests that need a user log in first and build their activity with Robolectric.
 * Every assertion that depends on a network reply sits behind idleUntil, because views and counts
 * fill in only after the main looper has run. The helpers read visible text out of view trees and
 * count stored records that match one integer field, so screen state can be compared with stored
 * state.
 */
package cn.zensaren.zensaren.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.zensaren.zensaren.BackendTestBase;
import cn.zensaren.zensaren.R;
import cn.zensaren.zensaren.model.ShareBean;
import cn.zensaren.zensaren.net.NetEngine;
import cn.zensaren.zensaren.ui.fragment.CollectArticleFragment;
import cn.zensaren.zensaren.ui.profile.CollectionActivity;
import cn.zensaren.zensaren.utils.ShareActionListener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SocialJobsTest extends BackendTestBase {

    /** The intent the feed's article row builds. */
    private static ArticleDetailActivity article(int nid) {
        // setup() takes the activity through create, start and resume, yet its content views can
        // still appear later, which is why callers wait for a view before touching it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleDetailActivity.class)
                .putExtra("nid", nid).putExtra("typeClicke", 1);
        return Robolectric.buildActivity(ArticleDetailActivity.class, intent).setup().get();
    }

    /**
     * Fails with a cast error if the id is not a TextView, and fails if the view is not yet in the
     * layout, so callers wait for the view first.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The visible texts under a view. */
    private static String texts(View v) {
        // Walks depth first and appends each TextView's text plus '|'. A view that is not VISIBLE
        // hides its whole subtree, so a layout holding TextViews "a" and "b" gives "a|b|", and the
        // same layout set INVISIBLE gives "".
        StringBuilder out = new StringBuilder();
        if (v.getVisibility() == View.VISIBLE) {
            if (v instanceof TextView) {
                out.append(((TextView) v).getText()).append('|');
            }
            for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
                out.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /**
     * Scans every record of the kind and keeps those whose key field, read as an int, equals
     * value; after collectArticle, two collections records with entity_id 301 give 2.
     */
    private static long count(String kind, String key, int value) {
        return backend().all(kind).stream().filter(o -> o.get(key).getAsInt() == value).count();
    }

    /**
     * Article 301 starts with one collection. One tap on llCollection must bring the "收藏成功" toast,
     * raise the shown count from 1 to 2 and leave two stored collection records, so the view and
     * the store move together.
     */
    @Test
    public void collectArticle() throws Exception {
        logIn("13800000002", "654321");
        ArticleDetailActivity a = article(301);
        assertTrue(idleUntil(() -> a.findViewById(R.id.llCollection) != null));
        assertEquals("1", text(a, R.id.tvCollectCount));
        a.findViewById(R.id.llCollection).performClick();
        assertTrue(idleUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("2", text(a, R.id.tvCollectCount));
        assertEquals(2, count("collections", "entity_id", 301));
    }

    /**
     * The second user's feed first holds 4 items, and llSubscription narrows it to 3. Row 2 opens
     * article 301, and unsubscribing there must finish the article screen, show the toast and
     * remove every subscription of uid 2.
     */
    @Test
    public void unsubscribeFromSubscriptionFeed() throws Exception {
        logIn("13800000002", "654321");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView feed = main.findViewById(R.id.swipe_target);
        assertTrue(idleUntil(() -> feed.getAdapter().getItemCount() == 4));
        main.findViewById(R.id.llSubscription).performClick();
        assertTrue(idleUntil(() -> feed.getAdapter().getItemCount() == 3));
        // findViewHolderForAdapterPosition returns null for rows never laid out, so the test
        // scrolls first and waits for the holder before clicking.
        feed.scrollToPosition(2);
        assertTrue(idleUntil(() -> feed.findViewHolderForAdapterPosition(2) != null));
        feed.findViewHolderForAdapterPosition(2).itemView.performClick();
        // getNextStartedActivity only records the intent. The article screen is then built from it
        // by hand, so its extras are exactly what the row sent.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(301, next.getIntExtra("nid", 0));
        ArticleDetailActivity a = Robolectric.buildActivity(ArticleDetailActivity.class, next).setup().get();
        assertTrue(idleUntil(() -> a.findViewById(R.id.ivSubscription) != null));
        a.findViewById(R.id.ivSubscription).performClick();
        assertTrue(idleUntil(a::isFinishing));
        assertEquals("取消订阅成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, count("subscriptions", "uid", 2));
        // the feed has reloaded: no author is followed any more
        assertTrue(idleUntil(() -> feed.getAdapter().getItemCount() == 1));
    }

    /**
     * Each tab must show a known title before the next tab is tapped. Then the first row of the
     * fragment with typeClicke 2 must open StoryDetailsActivity for nid 201.
     */
    @Test
    public void myCollectionTabs() throws Exception {
        logIn();
        CollectionActivity c = Robolectric.buildActivity(CollectionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CollectionActivity.class)).setup().get();
        assertTrue(idleUntil(() -> texts(c.getWindow().getDecorView()).contains("在家做科学实验的五个建议")));
        c.findViewById(R.id.llVideo).performClick();
        assertTrue(idleUntil(() -> texts(c.getWindow().getDecorView()).contains("小猪佩奇：跳泥坑")));
        c.findViewById(R.id.llMechanism).performClick();
        assertTrue(idleUntil(() -> texts(c.getWindow().getDecorView()).contains("你一定不喜欢读书")));
        // The fragment manager can hold several CollectArticleFragment instances, so the right one
        // is chosen by its typeClicke field rather than by position.
        for (Fragment f : c.getSupportFragmentManager().getFragments()) {
            if (f instanceof CollectArticleFragment && ((CollectArticleFragment) f).typeClicke == 2) {
                RecyclerView videos = f.getView().findViewById(R.id.swipe_target);
                videos.findViewHolderForAdapterPosition(0).itemView.performClick();
            }
        }
        Intent story = shadowOf(c).getNextStartedActivity();
        assertEquals(StoryDetailsActivity.class.getName(), story.getComponent().getClassName());
        assertEquals(201, story.getIntExtra("nid", 0));
    }

    /**
     * Each of the five rows must end in the "分享失败" toast, and neither the stored share_count nor
     * the badge may move from 2. A package named com.tencent.mm is installed first; without one,
     * the WeChat row in previewUploadedWorkAndShare toasts a different message at once.
     */
    @Test
    public void shareSheetReachesEachPlatform() throws Exception {
        logIn();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat());
        ArticleDetailActivity a = article(301);
        assertTrue(idleUntil(() -> a.findViewById(R.id.llShare) != null));
        // a.dialog is read only after the click, which may create or refresh the sheet. Resetting
        // ShadowToast makes each wait see only this pass's toast, not the previous pass's
        // identical one.
        for (int i = 0; i < 5; i++) {
            ShadowToast.reset();
            a.findViewById(R.id.llShare).performClick();
            TextView[] rows = {a.dialog.tvWeChat, a.dialog.tvMoments, a.dialog.tvQQ, a.dialog.tvQZone, a.dialog.tvWeiBo};
            rows[i].performClick();
            assertTrue(idleUntil(() -> "分享失败".equals(ShadowToast.getTextOfLatestToast())));
        }
        // a refused share counts nothing
        assertEquals(2, backend().get("nodes", 301).get("share_count").getAsInt());
        assertEquals("2", text(a, R.id.tvShareCount));
    }

    private static PackageInfo wechat() {
        PackageInfo p = new PackageInfo();
        p.packageName = "com.tencent.mm";
        return p;
    }

    /**
     * The badge keeps 3 while the stored count is already 4, so it does not follow the store by
     * itself; only the listener's onComplete makes it reload.
     */
    @Test
    public void shareCountBadgeOnCourse() throws Exception {
        logIn();
        CourseDetailActivity c = Robolectric.buildActivity(CourseDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CourseDetailActivity.class).putExtra("course_nid", 101))
                .setup().get();
        assertTrue(idleUntil(() -> c.findViewById(R.id.tv_item_course_title_share) != null));
        assertEquals("3", text(c, R.id.tv_item_course_title_share));
        // a share counted meanwhile (the count request an article's share sheet sends)
        NetEngine.getInstance().addShareCount(RuntimeEnvironment.getApplication(), 101);
        assertTrue(idleUntil(() -> backend().get("nodes", 101).get("share_count").getAsInt() == 4));
        assertEquals("3", text(c, R.id.tv_item_course_title_share));
        // the course's sheet gives the platform the video listener, which counts nothing; its success reloads the badge
        new ShareActionListener("QQ", 21, "会跳舞的盐", "科学小站")
                .onComplete(ShareSDK.getPlatform(QQ.NAME), Platform.ACTION_SHARE, new HashMap<>());
        assertTrue(idleUntil(() -> "4".equals(text(c, R.id.tv_item_course_title_share))));
    }

    /**
     * Runs with no login; a bean holding only a title and a URL must still reach the "分享失败" toast
     * when the send button is tapped.
     */
    @Test
    public void shareToSinaWithText() throws Exception {
        ShareBean bean = new ShareBean();
        bean.setTitle("会跳舞的盐");
        bean.setUrl("http://app.official.example/page/course/101");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareSinaActivity.class)
                .putExtra(ShareSinaActivity.EXTRA_NAME, bean);
        ShareSinaActivity s = Robolectric.buildActivity(ShareSinaActivity.class, intent).setup().get();
        s.findViewById(R.id.btn_share_sina).performClick();
        assertTrue(idleUntil(() -> "分享失败".equals(ShadowToast.getTextOfLatestToast())));
    }

    /**
     * The default login sees two messages. Row 1 opens BabyWorksDetailActivity with id 601. A long
     * press on row 0, confirmed with the positive button, deletes that message and leaves only
     * message 801 in both the list and the store.
     */
    @Test
    public void myMessages() throws Exception {
        logIn();
        MessageListActivity m = Robolectric.buildActivity(MessageListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MessageListActivity.class)).setup().get();
        RecyclerView list = m.findViewById(R.id.swipe_target);
        // The holder check belongs in the wait because texts reads only children laid out on
        // screen, and the later click needs row 1 bound.
        assertTrue(idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2
                && list.findViewHolderForAdapterPosition(1) != null));
        assertTrue(texts(list).contains("好厉害！"));
        // reading the list marks the messages read: the unread count is 0 now
        assertEquals(1701170000L, backend().get("users", 1).get("_last_read").getAsLong());
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent work = shadowOf(m).getNextStartedActivity();
        assertEquals(BabyWorksDetailActivity.class.getName(), work.getComponent().getClassName());
        assertEquals(601, work.getIntExtra("id", 0));
        list.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(idleUntil(() -> list.getAdapter().getItemCount() == 1));
        assertEquals(1, backend().all("messages").size());
        assertEquals(801, backend().all("messages").get(0).get("mid").getAsInt());
    }

    /**
     * For a user with no messages, a pull-up after the first refresh must leave isLoadingMore
     * false once the main looper has run; waiting out the first refresh keeps the two loads from
     * overlapping.
     */
    @Test
    public void noMessagesLoadMoreEnds() throws Exception {
        logIn("13800000002", "654321");
        MessageListActivity m = Robolectric.buildActivity(MessageListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MessageListActivity.class)).setup().get();
        RecyclerView list = m.findViewById(R.id.swipe_target);
        SwipeToLoadLayout swipe = m.findViewById(R.id.swipeToLoadLayout);
        assertTrue(idleUntil(() -> list.getAdapter() != null && !swipe.isRefreshing()));
        CatalogueJobsTest.pushUp(swipe);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(swipe.isLoadingMore());
    }
}
