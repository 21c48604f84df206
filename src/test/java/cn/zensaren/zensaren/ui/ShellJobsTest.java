/*
 * Tests app start-up and the main activity's shell against the backend from BackendTestBase. The
 * splash must save server info and config, tabs must switch and Me must require login, and back
 * must be pressed twice to leave. It also covers the one-time guide, update prompts and the
 * download, unread polling, ad images, the QR scan log, share pop-ups, permissions, push taps and
 * banner routing. Private helpers wrap the application, named SharedPreferences files and the main
 * looper. startMain replays the launcher path so tests begin from a MainActivity whose start-up
 * data is already saved. Timed behaviour advances the main looper's clock with idleFor, while
 * network results are awaited with idleUntil.
 */
package cn.zensaren.zensaren.ui;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.jpush.android.api.JPushInterface;
import cn.zensaren.zensaren.BackendTestBase;
import cn.zensaren.zensaren.R;
import cn.zensaren.zensaren.Start;
import cn.zensaren.zensaren.model.PopUpShareInfoBean;
import cn.zensaren.zensaren.model.home.BannerBean;
import cn.zensaren.zensaren.ui.fragment.MainTabCourseExperimentFragment;
import cn.zensaren.zensaren.ui.fragment.MainTabMyProfileFragment;
import cn.zensaren.zensaren.ui.fragment.MainTabNewDiscoveryFragment;
import cn.zensaren.zensaren.ui.fragment.MainTabRecommendFragment;
import cn.zensaren.zensaren.ui.fragment.YouzanFragment;
import cn.zensaren.zensaren.ui.login.LoginActivity;
import cn.zensaren.zensaren.ui.service.DownLoadService;
import cn.zensaren.zensaren.utils.FileUtils;
import cn.zensaren.zensaren.utils.GsonUtil;
import cn.zensaren.zensaren.utils.PreferencesStorageUtil;
import cn.zensaren.zensaren.utils.StartActivityUtils;
import cn.zensaren.zensaren.utils.UserUtils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app start and the main shell.
 */
public class ShellJobsTest extends BackendTestBase {

    private static Application app() {
        // The application is the Context for preferences, and its shadow records activities,
        // services and popups started anywhere in the app.
        return RuntimeEnvironment.getApplication();
    }

    private static SharedPreferences prefs(String name) {
        // Opens the same private preference files the app writes, such as "info", "config" and
        // "status".
        return app().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private static void idle() {
        // Runs the main-looper tasks that are due now without advancing the clock, so delayed
        // posts stay pending.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Starts the app as the launcher does: SplashActivity, whose stand-in answers arrive within its
     * 2 s, then the MainActivity it opens.
     */
    private static MainActivity startMain() throws Exception {
        // The test waits for both saved answers before advancing the splash's 2 s delay, so
        // MainActivity is built with that data already present, as on a real start.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idleUntil(() -> prefs("info").contains("download_url") && prefs("config").contains("invite_link"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    private static void click(MainActivity main, int id) {
        // Idling after the click lets posted work, such as fragment transactions, run before the
        // caller asserts.
        main.findViewById(id).performClick();
        idle();
    }

    /** The class of the one tab fragment on screen. */
    private static Class<?> shown(MainActivity main) {
        Class<?> shown = null;
        // The assertion inside the loop fails the test if more than one fragment is visible; if
        // none is visible, the helper returns null.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                assertNull("two fragments on screen", shown);
                shown = f.getClass();
            }
        }
        return shown;
    }

    private static String nextScreen() {
        // This reads the application's record, so it also sees starts made from fragments or
        // receivers; it consumes that entry and returns null when nothing was started.
        Intent intent = shadowOf(app()).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private static boolean sameImage(Drawable drawable, int resId) {
        // Compares the resource id that Robolectric records when a drawable is created, not the
        // drawable objects themselves.
        return shadowOf(drawable).getCreatedFromResId() == resId;
    }

    @Test
    public void appInitSavesServerInfo() throws Exception {
        // No activity is built here: the application's own start-up fetches and saves the server
        // info that these assertions read.
        assertTrue(idleUntil(() -> prefs("info").contains("download_url")));
        assertEquals(200, prefs("info").getInt("build_number", 0));
        assertEquals(1, prefs("info").getInt("update_mode", 0));
        assertEquals("http://app.official.example/download/zensaren-2.0.0.apk",
                prefs("info").getString("download_url", null));
    }

    @Test
    public void splashSavesStatusAndConfigThenOpensMain() throws Exception {
        // The flag is seeded true so the test can see the splash overwrite it with the fetched
        // status, which is false here.
        prefs("status").edit().putBoolean("isLogin", true).apply();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(idleUntil(() -> prefs("config").contains("invite_link")));
        assertFalse(prefs("status").getBoolean("isLogin", true));
        assertEquals("http://app.official.example/page/invite", prefs("config").getString("invite_link", null));
        // Nothing is started before the delay elapses; MainActivity opens only after 2 s of looper
        // time.
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(MainActivity.class.getName(), nextScreen());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void tabsShowTheirFragmentsAndMeNeedsLogin() throws Exception {
        MainActivity main = startMain();
        assertEquals(MainTabRecommendFragment.class, shown(main));
        // The discovery tab shows the top menu, and tvPlaybox in that menu switches to the
        // course-experiment fragment.
        click(main, R.id.tab_discovery);
        assertEquals(MainTabNewDiscoveryFragment.class, shown(main));
        assertEquals(View.VISIBLE, main.llTopMenu.getVisibility());
        click(main, R.id.tvPlaybox);
        assertEquals(MainTabCourseExperimentFragment.class, shown(main));
        // The course tab shows YouzanFragment and hides the top menu.
        click(main, R.id.tab_course);
        assertEquals(YouzanFragment.class, shown(main));
        assertEquals(View.GONE, main.llTopMenu.getVisibility());
        // While logged out, tapping Me leaves the shop fragment on screen, re-checks the course
        // tab and opens LoginActivity; after logIn, the same tap shows the profile.
        click(main, R.id.tab_personal);
        assertEquals(YouzanFragment.class, shown(main));
        assertTrue(((RadioButton) main.findViewById(R.id.tab_course)).isChecked());
        assertEquals(LoginActivity.class.getName(), nextScreen());
        logIn();
        click(main, R.id.tab_personal);
        assertEquals(MainTabMyProfileFragment.class, shown(main));
    }

    @Test
    public void backTwiceLeaves() throws Exception {
        MainActivity main = startMain();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first press only shows a toast; the second, sent with no looper time passed,
        // finishes the activity.
        main.dispatchKeyEvent(back);
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(back);
        assertTrue(main.isFinishing());
    }

    @Test
    public void discoveryGuideShownOnceThenNever() throws Exception {
        MainActivity main = startMain();
        // The first visit to discovery shows two guide popups in turn: the bottom one first, then
        // the top one once the bottom one is dismissed and the looper idles.
        click(main, R.id.tab_discovery);
        PopupWindow bottom = shadowOf(app()).getLatestPopupWindow();
        assertTrue(bottom.isShowing());
        assertEquals(Arrays.asList("点这里开始学习"), Start.texts(bottom.getContentView()));
        bottom.dismiss();
        idle();
        PopupWindow top = shadowOf(app()).getLatestPopupWindow();
        assertNotSame(bottom, top);
        assertTrue(top.isShowing());
        assertEquals(Arrays.asList("扫一扫，扫描课程二维码"), Start.texts(top.getContentView()));
        top.dismiss();
        idle();
        // The first-use flag is stored once both guides are dismissed. On a later visit no new
        // popup is created, so the latest popup is still the old top one.
        assertTrue(UserUtils.getFirstFlag(main));
        click(main, R.id.tab_main);
        click(main, R.id.tab_discovery);
        assertSame(top, shadowOf(app()).getLatestPopupWindow());
    }

    @Test
    public void updatePromptDownloadsNewVersion() throws Exception {
        MainActivity main = startMain();
        // The saved update info makes MainActivity show the update prompt at once, with the
        // release notes in its title view.
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertEquals("1. 新增宝贝记录\n2. 修复已知问题",
                ((TextView) prompt.findViewById(R.id.tv_dialog_choose_title)).getText().toString());
        prompt.findViewById(R.id.tv_dialog_choose_confirm).performClick();
        // Not on Wi-Fi: the data warning comes first.
        Dialog warning = ShadowDialog.getLatestDialog();
        assertNotSame(prompt, warning);
        warning.findViewById(R.id.tv_dialog_choose_confirm).performClick();
        // Confirming the warning starts DownLoadService. Robolectric does not run started
        // services, so the test creates it and delivers the start command itself.
        Intent start = shadowOf(app()).getNextStartedService();
        assertEquals(DownLoadService.class.getName(), start.getComponent().getClassName());
        DownLoadService service = Robolectric.buildService(DownLoadService.class, start).create()
                .startCommand(0, 1).get();
        // The service stops itself after the download finishes. Before the assertions below, it
        // has started the package installer and written update.apk into the app directory.
        assertTrue(idleUntil(() -> shadowOf(service).isStoppedBySelf()));
        Intent install = shadowOf(app()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(new FileUtils(main).makeAppDir(), "update.apk");
        assertEquals("zensaren 2.0.0 (stand-in package)\n",
                new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void forcedUpdateCannotBeDismissed() throws Exception {
        // Waiting for the app's own save first means the later fetched answer cannot overwrite the
        // update_mode 2 set below.
        assertTrue(idleUntil(() -> prefs("info").contains("download_url")));
        prefs("info").edit().putInt("update_mode", 2).apply();
        Robolectric.buildActivity(MainActivity.class).setup();
        Dialog must = ShadowDialog.getLatestDialog();
        assertTrue(must.isShowing());
        // With update_mode 2 the dialog cannot be cancelled, yet the ivUpdateApp button still
        // closes it.
        assertFalse(shadowOf(must).isCancelable());
        must.findViewById(R.id.ivUpdateApp).performClick();
        assertFalse(must.isShowing());
    }

    @Test
    public void unreadBadgeOnMeTab() throws Exception {
        logIn();
        MainActivity main = startMain();
        RadioButton me = main.findViewById(R.id.tab_personal);
        // Index 1 of the compound drawables is the top icon; the unread poll turns it into the
        // badge icon, and opening Me restores the plain icon.
        assertTrue(idleUntil(() -> sameImage(me.getCompoundDrawables()[1], R.drawable.ic_tab_profile_has_message)));
        click(main, R.id.tab_personal);
        assertTrue(sameImage(me.getCompoundDrawables()[1], R.drawable.ic_tab_profile));
    }

    @Test
    public void unreadPollEndsWithMain() throws Exception {
        logIn();
        // Left while the next unread poll waits.
        ActivityController<MainActivity> a = Robolectric.buildActivity(MainActivity.class).setup();
        // A what-0 message on mMessageHandler is the next scheduled unread poll; destroying the
        // activity must remove it.
        assertTrue(idleUntil(() -> a.get().mMessageHandler.hasMessages(0)));
        a.pause().stop().destroy();
        assertFalse(a.get().mMessageHandler.hasMessages(0));
        // Left while an unread request is on the way.
        ActivityController<MainActivity> b = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(idleUntil(() -> b.get().mMessageHandler.hasMessages(0)));
        // Advancing 20 s fires the waiting poll so a request is in flight at destroy. The
        // real-time loop then lets its reply arrive from the background and be handled, and that
        // reply must not schedule another poll.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        b.pause().stop().destroy();
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(10);
        }
        assertFalse(b.get().mMessageHandler.hasMessages(0));
    }

    @Test
    public void videoAdImagesStoredForPlayers() throws Exception {
        File pics = new File(FileUtils.getStorageDirectory() + "/pic");
        List<JsonObject> ads = backend().all("ads");
        for (JsonObject ad : ads) {
            // Images left by earlier runs are deleted, so the start itself must download each ad's
            // image, named by its video_ad_id.
            new File(pics, ad.get("video_ad_id").getAsString()).delete();
        }
        startMain();
        for (JsonObject ad : ads) {
            File pic = new File(pics, ad.get("video_ad_id").getAsString());
            assertTrue(pic.getPath(), idleUntil(pic::exists));
        }
    }

    @Test
    public void storedQrScanLogUploadedAndCleared() throws Exception {
        MainActivity main = startMain();
        // Camera and storage permissions are granted so the scan screen can work.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        main.ivScran.performClick();
        QRCodeActivity scan = Robolectric.buildActivity(QRCodeActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // The scanned text is a redirect link whose encoded psredirect parameter holds a story
        // link; the scanner unwraps it and opens the story with nid 201.
        String code = "http://www.zensaren.example/s?psredirect="
                + Uri.encode("http://www.zensaren.example/storydetail?nid=201");
        ((QRCodeView) scan.findViewById(R.id.qr_view)).onCodeDecoded(code);
        idle();
        Intent story = shadowOf(scan).getNextStartedActivity();
        assertEquals(StoryDetailsActivity.class.getName(), story.getComponent().getClassName());
        assertEquals(201, story.getIntExtra("nid", 0));
        final SharedPreferences log = prefs(QRCodeActivity.QR_CODE_URL_LIST);
        // The scan is logged in preferences under SCAN_LIST, which becomes non-empty once the log
        // is written.
        assertTrue(idleUntil(() -> !log.getString(QRCodeActivity.SCAN_LIST, "").isEmpty()));
        // The next start uploads it.
        startMain();
        // The next start uploads the log and empties it; the backend holds one report whose first
        // body entry's info is the scanned text.
        assertTrue(idleUntil(() -> log.getString(QRCodeActivity.SCAN_LIST, "").isEmpty()));
        List<JsonObject> reports = backend().all("qrcode_reports");
        assertEquals(1, reports.size());
        assertEquals(code, reports.get(0).getAsJsonArray("body").get(0).getAsJsonObject().get("info").getAsString());
    }

    @Test
    public void timedSharePopUpOpensShareSheet() throws Exception {
        MainActivity main = startMain();
        // The pop-up info is fetched at start, but the dialog appears only after 90 s of looper
        // time.
        assertTrue(idleUntil(() -> main.sharePopUpInfoBean != null));
        assertNull(main.dialogPopUp);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(90));
        assertTrue(main.dialogPopUp.isShowing());
        TextView button = main.dialogPopUp.findViewById(R.id.tvShareBtn);
        assertEquals("去分享", button.getText().toString());
        button.performClick();
        // The share sheet shows WeChat but hides QQ.
        assertTrue(main.dialogSharePopUp.tvWeChat.isShown());
        assertEquals(View.GONE, main.dialogSharePopUp.tvQQ.getVisibility());
    }

    @Test
    public void sharePopUpLinkOpensPageReportsItAndClosesByItself() throws Exception {
        MainActivity main = startMain();
        assertTrue(idleUntil(() -> main.sharePopUpInfoBean != null));
        // The fetched bean is round-tripped through JSON to set button_type "2" and a page link,
        // so its button opens a web page instead of sharing.
        JsonObject link = new Gson().toJsonTree(main.sharePopUpInfoBean).getAsJsonObject();
        link.addProperty("button_type", "2");
        link.addProperty("button_url", "http://app.official.example/page/invite");
        PopUpShareInfoBean bean = GsonUtil.fromJson(link.toString(), PopUpShareInfoBean.class);
        main.showPopUpShareInfoDialog(main, bean);
        main.dialogPopUp.findViewById(R.id.tvShareBtn).performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://app.official.example/page/invite", web.getStringExtra("url"));
        // The tap is also reported to the backend as one share completion.
        assertTrue(idleUntil(() -> backend().all("share_completions").size() == 1));
        main.dialogPopUp.dismiss();
        // Untouched, it closes after close_time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(90));
        // The 90 s timer shows the pop-up again; left untouched, it closes within the next 10 s.
        assertTrue(main.dialogPopUp.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertFalse(main.dialogPopUp.isShowing());
    }

    @Test
    public void permissionsAskedAndDeviceIdStored() throws Exception {
        // The fake device id set on the TelephonyManager shadow is what must end up stored as
        // phone_id.
        shadowOf(app().getSystemService(TelephonyManager.class)).setDeviceId("860000000000001");
        MainActivity main = startMain();
        ShadowActivity.PermissionsRequest ask = shadowOf(main).getLastRequestedPermission();
        // Request code 1009 asks for phone state and storage together; a result with both denied
        // only shows a toast.
        assertEquals(1009, ask.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE},
                ask.requestedPermissions);
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        main.onRequestPermissionsResult(1009, ask.requestedPermissions, denied);
        assertEquals("手机部分权限禁用了", ShadowToast.getTextOfLatestToast());
        // The permissions are granted in the shadow before the granted result is delivered, so the
        // activity can read the device id while handling it.
        shadowOf(app()).grantPermissions(ask.requestedPermissions);
        int[] granted = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
        main.onRequestPermissionsResult(1009, ask.requestedPermissions, granted);
        assertEquals("860000000000001", PreferencesStorageUtil.getStringValue(main, "phone_id"));
    }

    /** Sends the broadcast the push service sends when its notification is tapped. */
    private static Intent tapPush(String extra) {
        // setPackage keeps the broadcast to this app's receivers. The extra is JSON whose content
        // field is itself a JSON string, and the result is the activity the receiver starts.
        app().sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .setPackage(app().getPackageName()).putExtra(JPushInterface.EXTRA_EXTRA, extra));
        idle();
        return shadowOf(app()).getNextStartedActivity();
    }

    @Test
    public void tappedPushOpensWhatItNames() throws Exception {
        Intent web = tapPush("{\"type\":\"web\",\"content\":\"{\\\"url\\\":\\\"http://app.official.example/page/invite\\\"}\"}");
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://app.official.example/page/invite", web.getStringExtra("url"));
        // The receiver starts screens with FLAG_ACTIVITY_NEW_TASK; an empty extra falls back to
        // SplashActivity.
        assertTrue((web.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        Intent course = tapPush("{\"type\":\"coursedetail\",\"content\":\"{\\\"nid\\\":\\\"101\\\"}\"}");
        assertEquals(CourseDetailActivity.class.getName(), course.getComponent().getClassName());
        assertEquals(101, course.getIntExtra("course_nid", 0));
        Intent story = tapPush("{\"type\":\"story\",\"content\":\"{\\\"nid\\\":\\\"201\\\"}\"}");
        assertEquals(StoryDetailsActivity.class.getName(), story.getComponent().getClassName());
        assertEquals(201, story.getIntExtra("nid", 0));
        assertEquals(SplashActivity.class.getName(), tapPush("").getComponent().getClassName());
    }

    @Test
    public void bannerRouterOpensEachTypesScreen() throws Exception {
        MainActivity main = startMain();
        // Starts left over from startMain are cleared, so each read below returns the start made
        // for the current banner.
        shadowOf(app()).clearNextStartedActivities();
        for (JsonObject json : backend().all("banners")) {
            BannerBean banner = GsonUtil.fromJson(json.toString(), BannerBean.class);
            StartActivityUtils.startActivity(main, banner);
            Intent open = shadowOf(app()).getNextStartedActivity();
            String screen = open.getComponent().getClassName();
            // Each type_alias maps to one screen and its id extra; type 205 passes its stid under
            // "tid", and any other type fails the test.
            switch (banner.getType_alias()) {
                case 101:
                    assertEquals(CourseDetailActivity.class.getName(), screen);
                    assertEquals(banner.getNid(), open.getIntExtra("course_nid", 0));
                    break;
                case 202:
                    assertEquals(WebActivity.class.getName(), screen);
                    assertEquals(banner.getExternal_link(), open.getStringExtra("url"));
                    break;
                case 203:
                    assertEquals(SubjectActivity.class.getName(), screen);
                    break;
                case 204:
                    assertEquals(ChannelListActivity.class.getName(), screen);
                    assertEquals(banner.getTid(), open.getIntExtra("tid", 0));
                    break;
                case 205:
                    assertEquals(SubjectDetailsActivity.class.getName(), screen);
                    assertEquals(banner.getStid(), open.getIntExtra("tid", 0));
                    break;
                case 206:
                    assertEquals(AlbumDetailActivity.class.getName(), screen);
                    assertEquals(banner.getAlbum_id(), open.getIntExtra("aid", 0));
                    break;
                case 301:
                    assertEquals(StoryDetailsActivity.class.getName(), screen);
                    assertEquals(banner.getNid(), open.getIntExtra("nid", 0));
                    break;
                default:
                    throw new AssertionError("unrouted type " + banner.getType_alias());
            }
        }
    }
}
