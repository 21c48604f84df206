/*
 * Drives the app's detail screens (album, course album, article, organisation, story and
 * recommendation) in Robolectric, checking what they show and what they write to backend tables
 * such as video_reports, collections, comments, praises, subscriptions and ad_reports. Each test
 * builds an activity from an intent, then polls with idleUntil until the asynchronous answers have
 * been bound into the view tree, which texts flattens into visible strings. A video end is caused
 * by seeking the player read from the activity's mPlayer field to its full length. Tests wait for
 * the ad answer through adsAnswered before seeking, so that the end arrives after the ad answer.
 * The @Before and @After pair resets stored ad pictures, the static ad map and the real-animation
 * switch around every test.
 */
package cn.zensaren.zensaren.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.zensaren.zensaren.BackendTestBase;
import cn.zensaren.zensaren.R;
import cn.zensaren.zensaren.model.album.AlbumRecord;
import cn.zensaren.zensaren.model.home.BannerBean;
import cn.zensaren.zensaren.net.NetWorkCallBack;
import cn.zensaren.zensaren.ui.login.LoginActivity;
import cn.zensaren.zensaren.utils.FileUtils;
import cn.zensaren.zensaren.utils.GlobleUtils;
import cn.zensaren.zensaren.utils.PreferencesStorageUtil;
import cn.zensaren.zensaren.utils.StartActivityUtils;
import cn.zensaren.zensaren.utils.UserUtils;
import cn.zensaren.zensaren.utils.Utils;
import tcking.github.com.giraffeplayer.GiraffePlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The players, their ads and casting. The video renderer, UPnP and sharing are
 * stand-ins; the player's own taps and its video end are driven through the GiraffePlayer
 * stand-in and the callbacks the player calls.
 */
public class PlayerJobsTest extends BackendTestBase {

    /**
     * Each test starts as a fresh install: no ad pictures stored, no ad state kept in memory. View
     * animations run only as frames are drawn, so they do not move the clock under the ads.
     */
    @Before
    public void freshInstall() {
        // With real view animations on, an animation advances only through getTransformation calls
        // such as those playToEnd makes, so the device-search animation stays where it is until a
        // test ends it.
        ShadowView.setUseRealViewAnimations(true);
        // listFiles gives null when the pic folder does not exist yet, so the loop guard checks
        // pics for null before indexing; a missing folder simply means there is nothing to delete.
        File[] pics = new File(FileUtils.getStorageDirectory(), "pic").listFiles();
        for (int i = 0; pics != null && i < pics.length; i++) {
            pics[i].delete();
        }
        // mAlbumADMap is static, so without this clear the ad state from one test would carry into
        // the next in the same JVM.
        Utils.mAlbumADMap.clear();
    }

    /**
     * Switches real view animations back off after every test, so the setting never leaks into
     * other test classes.
     */
    @After
    public void robolectricAnimations() {
        ShadowView.setUseRealViewAnimations(false);
    }

    @Test
    public void albumPlayerShowsVideosKeepsRecordAndCollects() throws Exception {
        onWifi();
        logIn();
        Intent intent = albumFromBanner(501);
        ActivityController<AlbumDetailActivity> c = Robolectric.buildActivity(AlbumDetailActivity.class, intent).setup();
        AlbumDetailActivity a = c.get();
        // The episode title appears only once the album answer has been bound to the list, so the
        // check polls instead of reading the views straight after setup.
        assertTrue(idleUntil(() -> texts(a).contains("小猪佩奇：跳泥坑")));
        assertTrue(texts(a).contains("小猪佩奇 第一季"));
        // Waiting for the ad answer first keeps the seek below from ending the video before
        // mFrontReport or mBehindReport has been set.
        assertTrue(idleUntil(() -> adsAnswered(a)));
        GiraffePlayer player = ReflectionHelpers.getField(a, "mPlayer");
        // Seeking to a position equal to the duration (60000 for both) makes the player report the
        // end of the video, which is what triggers the viewing report checked next.
        player.seekTo(60000, 60000);
        // The viewing report carries nid 202, type 3 and vid 23 from the album 501 answer.
        assertTrue(idleUntil(() -> backend().all("video_reports").toString().contains("\"nid\":202,\"type\":3,\"vid\":23")));
        // Row 0 of album_details is the header that holds the collect button.
        row(a.findViewById(R.id.album_details), 0).findViewById(R.id.img_collect).performClick();
        assertTrue(idleUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(backend().all("collections").toString().contains("{\"uid\":1,\"entity_id\":202}"));
        // Back goes through onKeyDown before the lifecycle is torn down. The album record is read
        // only after destroy, so any of these steps may be the one that writes it.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        c.pause().stop().destroy();
        // album_record is a stored list, and its first entry is expected to be the album just left
        // together with the video that was played.
        List<AlbumRecord> records = PreferencesStorageUtil.getListValue(a, "album_record", null);
        assertEquals(501, records.get(0).mAId);
        assertEquals(23, records.get(0).mVId);

        // Reopening with the same intent loads the album again; its course link then carries the
        // story nid 202 in the started intent.
        AlbumDetailActivity again = Robolectric.buildActivity(AlbumDetailActivity.class, intent).setup().get();
        assertTrue(idleUntil(() -> texts(again).contains("小猪佩奇：跳泥坑")));
        again.findViewById(R.id.txt_go_to_course_detail).performClick();
        assertEquals(202, shadowOf(again).getNextStartedActivity().getIntExtra("nid", 0));

        // aid -100 with tid 13 and detail_from 5 opens the collection list instead of an album.
        // Its third row, index 2, is the story collected earlier in this same test.
        Intent fav = new Intent(again, AlbumDetailActivity.class).putExtra("aid", -100).putExtra("tid", 13)
                .putExtra("detail_from", 5);
        AlbumDetailActivity favs = Robolectric.buildActivity(AlbumDetailActivity.class, fav).setup().get();
        assertTrue(idleUntil(() -> texts(favs).contains("小猪佩奇：跳泥坑")));
        assertTrue(texts(favs).contains("我的收藏"));
        assertTrue(texts(row(favs.findViewById(R.id.album_details), 2)).contains("小猪佩奇：野餐"));
    }

    @Test
    public void playModeTogglesAndLastItemIsToldAndCourseOpens() throws Exception {
        // No logIn here, so this path checks only play-mode toggling, the end-of-list toast and
        // the course link for a visitor.
        onWifi();
        AlbumDetailActivity a = Robolectric.buildActivity(AlbumDetailActivity.class, albumFromBanner(501)).setup().get();
        assertTrue(idleUntil(() -> texts(a).contains("小猪佩奇：跳泥坑") && adsAnswered(a)));
        // The first tap switches to single-item play, which is announced by the
        // album_detail_single toast.
        a.findViewById(R.id.img_play_type).performClick();
        assertEquals(a.getString(R.string.album_detail_single), ShadowToast.getTextOfLatestToast());
        GiraffePlayer player = ReflectionHelpers.getField(a, "mPlayer");
        player.seekTo(60000, 60000);
        // In single mode an ended video starts again from position 0 instead of moving on; the
        // predicate waits for that replay.
        assertTrue(idleUntil(() -> player.isPlaying() && player.getCurrentPosition() == 0));
        // A second tap returns to ordered play.
        a.findViewById(R.id.img_play_type).performClick();
        assertEquals(a.getString(R.string.album_detail_order), ShadowToast.getTextOfLatestToast());
        // Row 2 is chosen because it is the album's last video, so its end gives the
        // album_detail_last_item toast instead of moving to another video.
        row(a.findViewById(R.id.album_details), 2).performClick();
        player.seekTo(60000, 60000);
        assertTrue(idleUntil(() -> a.getString(R.string.album_detail_last_item).equals(ShadowToast.getTextOfLatestToast())));
        a.findViewById(R.id.txt_go_to_course_detail).performClick();
        // The course link of an album opens StoryDetailsActivity, not CourseDetailActivity, and
        // passes the story nid.
        Intent story = shadowOf(a).getNextStartedActivity();
        assertEquals(StoryDetailsActivity.class.getName(), story.getComponent().getClassName());
        assertEquals(202, story.getIntExtra("nid", 0));
    }

    @Test
    public void courseAlbumPlayer() throws Exception {
        onWifi();
        logIn();
        // detail_from 3 with aid 31 opens the course album for the logged-in user.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseAlbumDetailActivity.class)
                .putExtra("aid", 31).putExtra("detail_from", 3);
        CourseAlbumDetailActivity a = Robolectric.buildActivity(CourseAlbumDetailActivity.class, intent).setup().get();
        assertTrue(idleUntil(() -> texts(a).contains("彩虹瓶")));
        assertTrue(texts(a).contains("科学探索季"));
        // On this screen the play-type and collect buttons sit in the list's header row, not in
        // the activity layout.
        View header = row(a.findViewById(R.id.album_details), 0);
        header.findViewById(R.id.img_play_type).performClick();
        assertEquals(a.getString(R.string.album_detail_single), ShadowToast.getTextOfLatestToast());
        header.findViewById(R.id.img_collect).performClick();
        // Collecting writes entity_id 101, the same course nid that the course link then passes as
        // course_nid.
        assertTrue(idleUntil(() -> backend().all("collections").toString().contains("{\"uid\":1,\"entity_id\":101}")));
        a.findViewById(R.id.txt_go_to_course_detail).performClick();
        Intent course = shadowOf(a).getNextStartedActivity();
        assertEquals(CourseDetailActivity.class.getName(), course.getComponent().getClassName());
        assertEquals(101, course.getIntExtra("course_nid", 0));
        // The header row is fetched again and tapped a second time, which switches back from
        // single-item play.
        row(a.findViewById(R.id.album_details), 0).findViewById(R.id.img_play_type).performClick();
        // mIsBehindAdPlayOver must be true before the seek below, so that the end-of-video path
        // runs after the ad shown once the video ends.
        assertTrue(idleUntil(() -> ReflectionHelpers.getField(a, "mIsBehindAdPlayOver")));
        ((GiraffePlayer) ReflectionHelpers.getField(a, "mPlayer")).seekTo(60000, 60000);
        // The seek just above is expected to end up in video_error_reports with nid 102 and type
        // 2, not in video_reports.
        assertTrue(idleUntil(() -> backend().all("video_error_reports").toString().contains("\"nid\":102,\"type\":2")));
    }

    @Test
    public void articleShowsBodyAndCommentsSendsAndDeletesOwnComment() throws Exception {
        onWifi();
        logIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleDetailActivity.class)
                .putExtra("nid", 301).putExtra("uid", 3).putExtra("typeClicke", 1);
        ArticleDetailActivity a = Robolectric.buildActivity(ArticleDetailActivity.class, intent).setup().get();
        assertTrue(idleUntil(() -> texts(a).contains("在家做科学实验的五个建议")));
        View header = row(a.findViewById(R.id.album_details), 0);
        WebView body = header.findViewById(R.id.webView);
        // The article body is loaded into the WebView through loadDataWithBaseURL, which texts
        // cannot see, so the check reads the shadow's last loaded data instead.
        assertTrue(shadowOf(body).getLastLoadDataWithBaseURL().data.contains("准备材料"));
        // Opening an article reports it as viewed, with nid and vid both 301 and type 3.
        assertTrue(idleUntil(() -> backend().all("video_reports").toString().contains("\"nid\":301,\"type\":3,\"vid\":301")));
        // llComment in the header switches the screen to the comment list in comment_details.
        header.findViewById(R.id.llComment).performClick();
        View comments = a.findViewById(R.id.comment_details);
        assertTrue(idleUntil(() -> texts(comments).contains("乐乐爸爸：很实用")));
        a.findViewById(R.id.tvTag).performClick();
        ((EditText) a.findViewById(R.id.editComment)).setText("很有用");
        a.findViewById(R.id.llSubmitComment).performClick();
        assertTrue(idleUntil(() -> a.getString(R.string.comment_success).equals(ShadowToast.getTextOfLatestToast())));
        // The stored comment is a top-level one (parent_cid 0) written by the logged-in user 1 on
        // node 301.
        assertTrue(backend().all("comments").toString()
                .contains("\"_nid\":301,\"_uid\":1,\"parent_cid\":0,\"comment_body\":\"很有用\""));
        // The test expects the comment just sent at row 0. Tapping it raises a choice dialog, and
        // its confirm button starts the delete.
        row(comments, 0).findViewById(R.id.ll_item_collection).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_choose_confirm).performClick();
        assertTrue(idleUntil(() -> a.getString(R.string.delete_success).equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(backend().all("comments").toString().contains("很有用"));
        // The deleted comment must disappear from the backend and also from the list on screen.
        assertFalse(texts(comments).toString().contains("很有用"));
        // putExtra changes the same intent, so the second screen keeps uid 3 and typeClicke 1 and
        // only nid becomes 302.
        ArticleDetailActivity b = Robolectric.buildActivity(ArticleDetailActivity.class, intent.putExtra("nid", 302)).setup().get();
        assertTrue(idleUntil(() -> texts(b).contains("如何陪孩子画画") && texts(b).contains("三原色变出彩虹")));
    }

    @Test
    public void organisationPraiseAndCollect() throws Exception {
        onWifi();
        logIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MechanismDetailActivity.class)
                .putExtra("nid", 401).putExtra("title", "科学小站").putExtra("type_alias", 801);
        MechanismDetailActivity a = Robolectric.buildActivity(MechanismDetailActivity.class, intent).setup().get();
        assertTrue(idleUntil(() -> texts(a).contains("每周一个家庭科学实验")));
        assertTrue(texts(a).contains("在家做科学实验的五个建议"));
        View header = row(a.findViewById(R.id.album_details), 0);
        // In this header llComment is the praise button, answered with a praise toast, while
        // llCollection collects.
        header.findViewById(R.id.llComment).performClick();
        assertTrue(idleUntil(() -> "已点赞".equals(ShadowToast.getTextOfLatestToast())));
        header.findViewById(R.id.llCollection).performClick();
        assertTrue(idleUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast())));
        // The praise is stored under nid 401 and the collection under entity_id 401, both for user
        // 1.
        assertTrue(backend().all("praises").toString().contains("{\"uid\":1,\"nid\":401}"));
        assertTrue(backend().all("collections").toString().contains("{\"uid\":1,\"entity_id\":401}"));
    }

    @Test
    public void organisationLoadedOfflineIgnoresHeaderTaps() throws Exception {
        onWifi();
        logIn();
        // The network is set and then taken away, so the screen loads with no connection while a
        // user is still logged in.
        offline();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MechanismDetailActivity.class)
                .putExtra("nid", 401).putExtra("title", "科学小站").putExtra("type_alias", 801);
        MechanismDetailActivity a = Robolectric.buildActivity(MechanismDetailActivity.class, intent).setup().get();
        RecyclerView list = a.findViewById(R.id.album_details);
        // Offline no answer arrives, so the wait is for the adapter to be set, which is enough for
        // the header row to exist.
        assertTrue(idleUntil(() -> list.getAdapter() != null));
        View header = row(list, 0);
        header.findViewById(R.id.llCollection).performClick();
        header.findViewById(R.id.llComment).performClick();
        header.findViewById(R.id.llShare).performClick();
        // Running the looper lets any work posted by the three taps happen before the check that
        // the activity was not finished.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(a.isFinishing());
    }

    @Test
    public void storyShowsParagraphsWordsAndShareCountPraisesAndCollects() throws Exception {
        onWifi();
        logIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoryDetailsActivity.class)
                .putExtra("nid", 202).putExtra("detail_from", 3);
        StoryDetailsActivity a = Robolectric.buildActivity(StoryDetailsActivity.class, intent).setup().get();
        assertTrue(idleUntil(() -> texts(a).contains("小猪佩奇：野餐")));
        assertTrue(texts(a).contains("Let's have a picnic!"));
        View title = row(a.findViewById(R.id.rv_story_details), 0);
        // The share count of 2 comes straight from the story's data, shown in the title row at
        // index 0.
        assertEquals("2", ((TextView) title.findViewById(R.id.tv_item_story_details_title_share_count)).getText().toString());
        title.findViewById(R.id.tv_item_story_details_title_praise_count).performClick();
        title.findViewById(R.id.tv_item_story_details_title_collection_count).performClick();
        // Both taps are sent before one combined wait, so the praise and the collect requests may
        // finish in either order.
        assertTrue(idleUntil(() -> backend().all("praises").toString().contains("{\"uid\":1,\"nid\":202}")
                && backend().all("collections").toString().contains("{\"uid\":1,\"entity_id\":202}")));
        // Row 2 is a word card, and tapping its picture starts LearnActivity.
        row(a.findViewById(R.id.rv_story_details), 2).findViewById(R.id.iv_item_story_details_word).performClick();
        Intent learn = shadowOf(a).getNextStartedActivity();
        assertEquals(LearnActivity.class.getName(), learn.getComponent().getClassName());
    }

    @Test
    public void storyWithoutWordsShowsItsParagraph() throws Exception {
        onWifi();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoryDetailsActivity.class)
                .putExtra("nid", 202).putExtra("detail_from", 3);
        StoryDetailsActivity a = Robolectric.buildActivity(StoryDetailsActivity.class, intent).setup().get();
        assertTrue(idleUntil(() -> texts(a).contains("Let's have a picnic!")));
        // The same story answered without word cards.
        JsonObject story = backend().get("nodes", 202);
        // Without the words key the answer has no word cards, so the list must still put the
        // paragraph at row 1.
        story.remove("words");
        // story is the NetWorkCallBack the activity used for its story request. Calling onSuccess
        // directly replays the answer through the activity's own parsing and binding.
        NetWorkCallBack answer = ReflectionHelpers.getField(a, "story");
        answer.onSuccess(story.toString());
        // Binding after onSuccess is posted to the main looper, so it is idled before the row is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        View paragraph = row(a.findViewById(R.id.rv_story_details), 1);
        assertEquals("Let's have a picnic!",
                ((TextView) paragraph.findViewById(R.id.tv_item_story_details_paragraphs_english)).getText().toString());
    }

    @Test
    public void recommendedItemSubscribes() throws Exception {
        onWifi();
        logIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecommendDetailActivity.class)
                .putExtra("nid", 301).putExtra("uid", 3).putExtra("nick_name", "科学小站");
        RecommendDetailActivity a = Robolectric.buildActivity(RecommendDetailActivity.class, intent).setup().get();
        assertTrue(idleUntil(() -> texts(a).contains("科学小站")));
        // swipe_target is this screen's list, and its first row holds the subscribe button.
        row(a.findViewById(R.id.swipe_target), 0).findViewById(R.id.ivSubscription).performClick();
        assertTrue(idleUntil(() -> "订阅成功".equals(ShadowToast.getTextOfLatestToast())));
        // Subscribing writes author 3, the uid passed in the intent, for user 1.
        assertTrue(backend().all("subscriptions").toString().contains("{\"uid\":1,\"author\":3}"));
    }

    @Test
    public void adsShowFromStoreOpenTheirPageAfterLoginAndAreReported() throws Exception {
        onWifi();
        // Storing the picture before the screen opens lets the ad for id 71 be shown from local
        // storage.
        storeAdImage(71);
        AlbumDetailActivity a = Robolectric.buildActivity(AlbumDetailActivity.class, albumFromBanner(502)).setup().get();
        assertTrue(idleUntil(() -> texts(a).contains("火山爆发") && adsAnswered(a)));
        // With true, adClick opens the ad page straight away even though no user is logged in.
        a.adClick("http://app.official.example/shop/box", true);
        assertEquals("http://app.official.example/shop/box", shadowOf(a).getNextStartedActivity().getStringExtra("url"));
        // Six seconds of looper time let the ad run to its end, so the report below counts it as
        // shown, completed and clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(idleUntil(() -> backend().all("ad_reports").toString().contains(
                "\"video_ad_id\":71,\"video_ad_zone\":2,\"udid\":\"\",\"play_success\":1,\"play_complete\":1,"
                        + "\"click_video_ad\":1")));

        // A second ad picture, id 72, is stored for the second album.
        storeAdImage(72);
        AlbumDetailActivity b = Robolectric.buildActivity(AlbumDetailActivity.class, albumFromBanner(501)).setup().get();
        assertTrue(idleUntil(() -> texts(b).contains("小猪佩奇：跳泥坑") && adsAnswered(b)));
        GiraffePlayer player = ReflectionHelpers.getField(b, "mPlayer");
        player.seekTo(60000, 60000);
        shadowOf(Looper.getMainLooper()).idle();
        // With false and nobody logged in, the click first starts LoginActivity for a result
        // instead of the page.
        b.adClick("http://app.official.example/page/peppa", false);
        ShadowActivity.IntentForResult login = shadowOf(b).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        logIn();
        // Once the user is logged in, returning RESULT_OK makes the activity open the page it held
        // from the click.
        shadowOf(b).receiveResult(login.intent, Activity.RESULT_OK, null);
        assertEquals("http://app.official.example/page/peppa", shadowOf(b).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void mobileDataAsksFirstAndBuyPromptFollowsViewing() throws Exception {
        // No onWifi call here, so the screen sees a connection that is not wifi and must ask
        // before playing.
        logIn();
        storeAdImage(72);
        AlbumDetailActivity a = Robolectric.buildActivity(AlbumDetailActivity.class, albumFromBanner(501)).setup().get();
        assertTrue(idleUntil(() -> texts(a).contains("小猪佩奇：跳泥坑") && adsAnswered(a)));
        Dialog ask = ShadowDialog.getLatestDialog();
        // The dialog title is the playing_by_flow string, the question asked before playing on
        // mobile data.
        assertEquals(a.getString(R.string.playing_by_flow),
                ((TextView) ask.findViewById(R.id.tv_dialog_choose_title)).getText().toString());
        GiraffePlayer player = ReflectionHelpers.getField(a, "mPlayer");
        // Nothing plays until the user confirms in the dialog.
        assertFalse(player.isPlaying());
        ask.findViewById(R.id.tv_dialog_choose_confirm).performClick();
        assertTrue(player.isPlaying());
        row(a.findViewById(R.id.album_details), 2).performClick();
        // Choosing a second video brings the count in UserUtils to 2.
        assertEquals(2, UserUtils.getCount(a));
        player.seekTo(60000, 60000);
        // After the video ends and four seconds pass, the buy prompt must be showing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Dialog buy = ShadowDialog.getLatestDialog();
        assertTrue(buy.isShowing());
        buy.findViewById(R.id.tips_txt_buy).performClick();
        assertEquals(YouZanWebActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Tapping buy opens YouZanWebActivity and sets the count to -1.
        assertEquals(-1, UserUtils.getCount(a));
    }

    @Test
    public void castSearchFindsNoDeviceAndSaysSo() throws Exception {
        onWifi();
        ActivityController<AlbumDetailActivity> c = Robolectric.buildActivity(AlbumDetailActivity.class, albumFromBanner(501)).setup();
        AlbumDetailActivity a = c.get();
        assertTrue(idleUntil(() -> texts(a).contains("小猪佩奇：跳泥坑")));
        // selectDevice makes the device list layout visible.
        a.selectDevice();
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_device_list).getVisibility());
        // Refresh starts a search that shows device_searching while the img_search animation runs.
        a.findViewById(R.id.img_refresh).performClick();
        TextView status = a.findViewById(R.id.txt_search);
        assertEquals(a.getString(R.string.device_searching), status.getText().toString());
        // The search result is shown only when the animation ends, so running it to its end is
        // what turns the status into has_no_device.
        playToEnd(a.findViewById(R.id.img_search).getAnimation());
        assertEquals(a.getString(R.string.has_no_device), status.getText().toString());
        // The user leaves the screen while the device list is still shown.
        c.pause().stop().destroy();
    }

    @Test
    public void shareSuccessWhileAlbumIsOpenKeepsItRunning() throws Exception {
        onWifi();
        AlbumDetailActivity a = Robolectric.buildActivity(AlbumDetailActivity.class, albumFromBanner(501)).setup().get();
        assertTrue(idleUntil(() -> texts(a).contains("小猪佩奇：跳泥坑") && adsAnswered(a)));
        // What ShareActionListener sends when a share succeeds.
        a.sendBroadcast(new Intent(GlobleUtils.ACTION_SHARE_SUCCESS));
        shadowOf(Looper.getMainLooper()).idle();
        // Handling the broadcast sets the share flag read by getShareFlag, and the album screen
        // must not finish because of it.
        assertTrue(UserUtils.getShareFlag(a));
        assertFalse(a.isFinishing());
    }

    @Test
    public void storyCastListThenHomeAndBack() throws Exception {
        onWifi();
        ActivityController<StoryDetailsActivity> c = Robolectric.buildActivity(StoryDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StoryDetailsActivity.class).putExtra("nid", 202)).setup();
        StoryDetailsActivity a = c.get();
        assertTrue(idleUntil(() -> texts(a).contains("小猪佩奇：野餐")));
        a.selectDevice();
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_device_list).getVisibility());
        // Home while the device list shows, then back to the app.
        c.pause().stop().restart().start().resume();
        // Back closes the list; the screen keeps one share receiver, and leaving drops it.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.GONE, a.findViewById(R.id.layout_device_list).getVisibility());
        // Going home and coming back must not leave two receivers registered; exactly one share
        // receiver is counted while resumed.
        assertEquals(1, storyShareReceivers());
        c.pause();
        // Pausing unregisters that receiver, so none is left.
        assertEquals(0, storyShareReceivers());
    }

    /** The share-popup receivers of StoryDetailsActivity registered now. */
    private static int storyShareReceivers() {
        // Counts only receivers of type MyShowShareInfoBroadcastReceiver among all receivers
        // registered on the application now.
        int n = 0;
        for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (w.broadcastReceiver instanceof StoryDetailsActivity.MyShowShareInfoBroadcastReceiver) {
                n++;
            }
        }
        return n;
    }

    /** Whether the album's ad answer has come: a video ends only after it, as in use. */
    private static boolean adsAnswered(AlbumDetailActivity a) {
        // Either report field being set is taken to mean the ad answer has arrived.
        return ReflectionHelpers.getField(a, "mFrontReport") != null
                || ReflectionHelpers.getField(a, "mBehindReport") != null;
    }

    /** Robolectric draws no frames, so the animation is run to its end here as frames would. */
    private static void playToEnd(Animation animation) {
        // The first getTransformation starts the animation at the current animation time. The
        // second call, one millisecond past its duration, ends it and fires its end listener.
        long now = AnimationUtils.currentAnimationTimeMillis();
        animation.getTransformation(now, new Transformation());
        animation.getTransformation(now + animation.getDuration() + 1, new Transformation());
        // Idling runs any work the end listener posted, such as the status text change.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Stores an ad picture the way MainActivity does when it prefetches the ad images. */
    private static void storeAdImage(int adId) {
        // A 4x4 bitmap is enough for a stored picture; the ad id as a string keys the file, and
        // the two long values are passed as given.
        FileUtils.saveADBitmapToSdCard(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), String.valueOf(adId),
                1900000000L, System.currentTimeMillis());
    }

    /** The intent that a 206 banner starts, built by the app's StartActivityUtils. */
    private static Intent albumFromBanner(int aid) {
        // Type alias 206 sends StartActivityUtils to the album screen. Capturing the intent it
        // starts gives the tests the app's own extras for the album id.
        BannerBean banner = new BannerBean();
        banner.setType_alias(206);
        banner.setAlbum_id(aid);
        // A plain Activity serves only as the host that records the started intent.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        StartActivityUtils.startActivity(host, banner);
        return shadowOf(host).getNextStartedActivity();
    }

    private static void onWifi() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is reported as a connected wifi network, which the player screens
        // read before playing.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Scrolls the row at the adapter position into view and returns it. */
    private static View row(View list, int position) throws Exception {
        // The cast requires that every list passed in is a RecyclerView; any other view throws
        // ClassCastException.
        RecyclerView rv = (RecyclerView) list;
        rv.scrollToPosition(position);
        // Scrolling only requests a layout, so the holder exists only after the looper has run. If
        // the wait ends without it, the next line throws NullPointerException.
        idleUntil(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<String> texts(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        // A view that is not visible is skipped together with all its children, so hidden text
        // never counts.
        if (v.getVisibility() != View.VISIBLE) {
            return out;
        }
        // Any TextView subclass, such as EditText or Button, adds its text too.
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            // Children are walked in order, so the result lists texts depth first in layout order.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }
}
