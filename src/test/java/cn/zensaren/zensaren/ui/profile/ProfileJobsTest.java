/*
 * Drives the profile-side screens under Robolectric: the profile tab and record upload, profile
 * editing, settings, feedback, the about screen with its update and debug unlock, the debug server
 * switch, and the QR scanner. Tests open screens by clicking and by following started intents,
 * pass results back with receiveResult, and poll idleUntil until network answers arrive. They then
 * check toasts, preferences and the records behind backend(). The texts and find helpers walk view
 * trees, next names the next started activity, png writes images that camera or crop output would
 * leave, and openScanner, scan and scanLog feed codes to the scanner and count its stored log.
 */
package cn.zensaren.zensaren.ui.profile;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import cn.bingoogolapple.qrcode.zbar.ZBarView;
import cn.zensaren.zensaren.BackendTestBase;
import cn.zensaren.zensaren.R;
import cn.zensaren.zensaren.ui.BabyRecordDetailActivity;
import cn.zensaren.zensaren.ui.CourseDetailActivity;
import cn.zensaren.zensaren.ui.DebugModeActivity;
import cn.zensaren.zensaren.ui.MainActivity;
import cn.zensaren.zensaren.ui.QRCodeActivity;
import cn.zensaren.zensaren.ui.SplashActivity;
import cn.zensaren.zensaren.ui.StoryDetailsActivity;
import cn.zensaren.zensaren.ui.UploadPhotoActivity;
import cn.zensaren.zensaren.ui.WebActivity;
import cn.zensaren.zensaren.ui.YouZanWebActivity;
import cn.zensaren.zensaren.ui.profile.edit.EditDataActivity;
import cn.zensaren.zensaren.ui.profile.edit.EditNicknameActivity;
import cn.zensaren.zensaren.ui.service.DownLoadService;
import cn.zensaren.zensaren.utils.FileUtils;
import cn.zensaren.zensaren.utils.PreferencesStorageUtil;
import cn.zensaren.zensaren.utils.UserUtils;
import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A very tall screen lets the RecyclerView lay out many rows at once, since it only binds rows
 * that fit, so texts can see records further down the list.
 */
@Config(qualifiers = "w360dp-h3000dp")
public class ProfileJobsTest extends BackendTestBase {

    /** The visible texts under a view. */
    private static String texts(View v) {
        // Walks depth first and skips any view that is not VISIBLE together with its whole
        // subtree; each TextView, buttons and edit fields included, adds its text followed by '|'.
        // For example, a visible group holding texts "A" and "B" yields "A|B|".
        StringBuilder out = new StringBuilder();
        if (v.getVisibility() == View.VISIBLE) {
            if (v instanceof TextView) {
                out.append(((TextView) v).getText()).append('|');
            }
            // The instanceof test in the loop condition gives plain views zero passes, so only
            // groups recurse.
            for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
                out.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out.toString();
    }

    private static <T extends View> T find(View v, Class<T> type) {
        // Depth first and v itself included; the first match in child order wins, and null means
        // the tree has none.
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String next(Activity activity) {
        // Consumes the next started activity, so successive calls read intents in the order they
        // were started; with none queued this call throws.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void profileTabShowsUserRecordsAndUploadsARecord() throws Exception {
        logIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_personal).performClick();
        // The profile list is added asynchronously after the tab click, so the test waits for the
        // view to exist before casting it.
        assertTrue(idleUntil(() -> main.findViewById(R.id.rv_my_profile) != null));
        RecyclerView list = (RecyclerView) main.findViewById(R.id.rv_my_profile);
        // Waits for a record fetched from the backend; the checks with a trailing '|' match a
        // whole text rather than part of a longer one.
        assertTrue(idleUntil(() -> texts(list).contains("今天第一次自己穿鞋")));
        assertTrue(texts(list).contains("小明妈妈|"));
        assertTrue(texts(list).contains("男宝|"));

        main.findViewById(R.id.iv_item_course_work_single_image).performClick();
        Intent record = shadowOf(main).getNextStartedActivity();
        assertEquals(BabyRecordDetailActivity.class.getName(), record.getComponent().getClassName());
        // The first record's image opens its detail screen, passing the record's id, 604 here, as
        // the "id" extra.
        assertEquals(604, record.getIntExtra("id", 0));
        main.findViewById(R.id.iv_profile_icon).performClick();
        assertEquals(EditDataActivity.class.getName(), next(main));
        main.findViewById(R.id.llCollection).performClick();
        assertEquals(CollectionActivity.class.getName(), next(main));
        main.findViewById(R.id.llOrder).performClick();
        assertEquals(YouZanWebActivity.class.getName(), next(main));

        main.findViewById(R.id.llUploadRecord).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        // A 40 by 30 PNG in the public pictures folder gives the image picker one file to list at
        // position 0.
        try (FileOutputStream out = new FileOutputStream(new File(pictures, "shoe.png"))) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The storage permission is granted before the picker is built, so the picker can list the
        // folder.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        MultiImageSelectorActivity picker = Robolectric.buildActivity(MultiImageSelectorActivity.class, pick.intent).setup().get();
        // Picks the first list item, then clicks the first Button in the picker's tree, and
        // returns the picker's result to main as if it had closed.
        find(picker.getWindow().getDecorView(), ListView.class).performItemClick(null, 0, 0);
        find(picker.getWindow().getDecorView(), Button.class).performClick();
        shadowOf(main).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        // Main then starts the upload screen for a result; returning that result makes the profile
        // list reload and show the new text.
        ShadowActivity.IntentForResult write = shadowOf(main).getNextStartedActivityForResult();
        UploadPhotoActivity upload = Robolectric.buildActivity(UploadPhotoActivity.class, write.intent).setup().get();
        ((EditText) upload.findViewById(R.id.et_upload_photo_body)).setText("第一次自己刷牙");
        upload.findViewById(R.id.tv_upload_photo_upload).performClick();
        assertTrue(idleUntil(upload::isFinishing));
        shadowOf(main).receiveResult(write.intent, shadowOf(upload).getResultCode(), shadowOf(upload).getResultIntent());
        assertTrue(idleUntil(() -> texts(list).contains("第一次自己刷牙")));
        // Exactly two baby_record works for uid 1 must exist after this single upload.
        assertEquals(2, backend().all("works").stream()
                .filter(w -> w.get("_type").getAsString().equals("baby_record") && w.get("_uid").getAsInt() == 1).count());
    }

    @Test
    public void editProfileAvatarSexBirthdayNicknameSavedOnBack() throws Exception {
        logIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // As on a device, DCIM lies under the external storage root (the FileProvider's root).
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
        // Built directly rather than from the profile tab; the permissions above must already be
        // granted for the camera path later.
        EditDataActivity edit = Robolectric.buildActivity(EditDataActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EditDataActivity.class)).setup().get();
        // The user shows at once from storage, then again from the stand-in, which is announced.
        assertTrue(idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "com.playplus.pb.action.user.change".equals(i.getAction()))));
        TextView nickname = (TextView) edit.findViewById(R.id.tv_edit_data_nickname);
        assertEquals("小明妈妈", nickname.getText().toString());

        edit.findViewById(R.id.rl_edit_data_nickname).performClick();
        ShadowActivity.IntentForResult ask = shadowOf(edit).getNextStartedActivityForResult();
        // The nickname editor starts with the current nickname; the padded input comes back
        // trimmed in the result.
        EditNicknameActivity nick = Robolectric.buildActivity(EditNicknameActivity.class, ask.intent).setup().get();
        assertEquals("小明妈妈", ((TextView) nick.findViewById(R.id.et_edit_nickname)).getText().toString());
        ((TextView) nick.findViewById(R.id.et_edit_nickname)).setText(" 明明妈 ");
        nick.findViewById(R.id.tv_edit_nickname_complete).performClick();
        shadowOf(edit).receiveResult(ask.intent, shadowOf(nick).getResultCode(), shadowOf(nick).getResultIntent());
        assertEquals("明明妈", nickname.getText().toString());

        edit.findViewById(R.id.rl_edit_data_baby_sex).performClick();
        // The second choice of the sex dialog selects the value then shown in the sex field.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_icon_choose_second).performClick();
        assertEquals("女", ((TextView) edit.findViewById(R.id.tv_edit_data_baby_sex)).getText().toString());
        edit.findViewById(R.id.rl_edit_data_baby_birthday).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month 5 is shown as 06 in the field.
        shadowOf(date).getOnDateSetListenerCallback().onDateSet(date.getDatePicker(), 2019, 5, 1);
        assertEquals("2019-06-01", ((TextView) edit.findViewById(R.id.tv_edit_data_baby_birthday)).getText().toString());

        edit.findViewById(R.id.ll_edit_data_icon).performClick();
        // The second choice of the icon dialog starts the camera for a result.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_icon_choose_second).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // Writes a 640 pixel image to the file the camera was told to fill, then reports success,
        // which starts the crop step.
        png(edit.cameraFile, 640);
        shadowOf(edit).receiveResult(camera.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult crop = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The crop works on the camera's output URI and writes to a URI of its own, where the test
        // puts a 200 pixel image before reporting success.
        assertEquals(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT), crop.intent.getData());
        png(new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 200);
        shadowOf(edit).receiveResult(crop.intent, Activity.RESULT_OK, null);

        // Back with unsaved changes asks whether to save; confirming uploads everything and then
        // finishes the screen.
        edit.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog save = ShadowDialog.getLatestDialog();
        assertEquals("是否保存修改？", ((TextView) save.findViewById(R.id.tv_dialog_choose_title)).getText().toString());
        save.findViewById(R.id.tv_dialog_choose_confirm).performClick();
        assertTrue(idleUntil(edit::isFinishing));
        JsonObject user = backend().get("users", 1);
        assertEquals("明明妈", user.get("nickname").getAsString());
        assertEquals("女", user.get("baby_sex").getAsString());
        assertEquals(1559318400L, user.get("baby_birthday").getAsLong());
        // The backend must store the uploaded avatar under a files path, and the locally saved
        // user must carry the same nickname and thumbnail.
        String avatar = user.getAsJsonObject("avatar").get("thumbnail").getAsString();
        assertTrue(avatar, avatar.contains("/files/"));
        assertEquals("明明妈", UserUtils.getUser(edit).getNickname());
        assertEquals(avatar, UserUtils.getUser(edit).getAvatar().getThumbnail());
    }

    /** Writes a square PNG of the given side, as the camera or the crop app would. */
    private static void png(File file, int side) throws Exception {
        // Creates missing parent folders, since the camera and crop targets may not exist yet.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void settingsClearCacheRateCopyrightAndAbout() throws Exception {
        logIn();
        // Writes 2048 zero bytes under the app's cache root, so the size shown on open cannot be
        // the empty value.
        File cached = new File(FileUtils.SDPATH, "json/feed");
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), new byte[2048]);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class)).setup().get();
        TextView size = (TextView) settings.findViewById(R.id.tv_settings_catch_size);
        assertNotEquals("0.0MB", size.getText().toString());
        // The debug row stays hidden until debug mode is switched on.
        assertEquals(View.GONE, settings.findViewById(R.id.rl_debug_mode).getVisibility());

        // Confirming the clear deletes the cached file and resets the size text in the same
        // screen.
        settings.findViewById(R.id.rl_settings_clear_catch).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_choose_confirm).performClick();
        assertEquals("清理成功", ShadowToast.getTextOfLatestToast());
        assertEquals("0.0MB", size.getText().toString());
        assertFalse(cached.exists());

        settings.findViewById(R.id.rl_settings_grade).performClick();
        // The rate row opens a market link for the app's own package.
        assertEquals("market://details?id=cn.zensaren.zensaren",
                shadowOf(settings).getNextStartedActivity().getDataString());
        // The legal row and the about row start WebActivity and AboutActivity, checked in that
        // order from the started queue.
        settings.findViewById(R.id.rl_settings_legal).performClick();
        Intent web = shadowOf(settings).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://app.official.example/page/copyright", web.getStringExtra("url"));
        settings.findViewById(R.id.rl_profile_about).performClick();
        assertEquals(AboutActivity.class.getName(), next(settings));
    }

    @Test
    public void feedbackRefusesEmptyTextAndSendsText() throws Exception {
        logIn();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class)).setup().get();
        settings.findViewById(R.id.rl_settings_feedback).performClick();
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        ((EditText) feedback.findViewById(R.id.et_feedback_content)).setText("   ");
        // Text made only of spaces is refused: the toast shows and the screen stays open.
        feedback.findViewById(R.id.tv_feedback_submit).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());

        ((EditText) feedback.findViewById(R.id.et_feedback_content)).setText("希望多些科学实验");
        ((EditText) feedback.findViewById(R.id.et_feedback_contact)).setText("13800000001");
        // Content and contact go to the backend, and the screen finishes once the answer arrives.
        feedback.findViewById(R.id.tv_feedback_submit).performClick();
        assertTrue(idleUntil(feedback::isFinishing));
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
        // get(0) assumes this submission is the only feedback record, stored with uid 1 and the
        // body fields.
        assertEquals(1, backend().all("feedback").get(0).get("uid").getAsInt());
        JsonObject sent = backend().all("feedback").get(0).getAsJsonObject("body");
        assertEquals("希望多些科学实验", sent.get("content").getAsString());
        assertEquals("13800000001", sent.get("contact").getAsString());
    }

    @Test
    public void aboutShowsVersionUpdatesOpensLegalAndFiveTapsUnlockDebug() throws Exception {
        SharedPreferences info = RuntimeEnvironment.getApplication().getSharedPreferences("info", Context.MODE_PRIVATE);
        // Waits before anything else until the info preferences hold version_description, so the
        // update text checked later is already stored.
        assertTrue(idleUntil(() -> info.contains("version_description")));
        logIn();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class)).setup().get();
        settings.findViewById(R.id.rl_profile_about).performClick();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        assertEquals("1.0.0", ((TextView) about.findViewById(R.id.tv_about_version_name)).getText().toString());

        about.findViewById(R.id.ll_about_update).performClick();
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("1. 新增宝贝记录\n2. 修复已知问题",
                ((TextView) update.findViewById(R.id.tv_dialog_choose_title)).getText().toString());
        // Confirming the update shows a mobile-data prompt; confirming that starts
        // DownLoadService.
        update.findViewById(R.id.tv_dialog_choose_confirm).performClick();
        // Not on Wi-Fi: the mobile-data prompt comes first.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_choose_confirm).performClick();
        assertEquals(DownLoadService.class.getName(),
                shadowOf(about).getNextStartedService().getComponent().getClassName());
        about.findViewById(R.id.tv_about_legal).performClick();
        Intent legal = shadowOf(about).getNextStartedActivity();
        assertEquals("http://app.official.example/page/legal", legal.getStringExtra("url"));
        assertEquals("服务协议", legal.getStringExtra("title"));

        View logo = about.findViewById(R.id.iv_logo);
        // Four taps, a one-second pause, then four more do not unlock debug mode, so the pause
        // must reset the tap count.
        for (int i = 0; i < 4; i++) {
            logo.performClick();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (int i = 0; i < 4; i++) {
            logo.performClick();
        }
        assertFalse(PreferencesStorageUtil.isDebugMode(about));
        // This fifth tap of the second burst unlocks debug mode and stores it, so a settings
        // screen built afterwards shows the debug row.
        logo.performClick();
        assertEquals("打开调试模式", ShadowToast.getTextOfLatestToast());
        assertTrue(PreferencesStorageUtil.isDebugMode(about));
        settings = Robolectric.buildActivity(SettingsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class)).setup().get();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.rl_debug_mode).getVisibility());
    }

    @Test
    public void debugSwitchStoresServerUsedByTheNextStartAndShowsNoPushId() throws Exception {
        logIn();
        // Switches debug mode on directly so the settings debug row can be reached without the
        // logo taps.
        PreferencesStorageUtil.setDebugMode(RuntimeEnvironment.getApplication());
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class)).setup().get();
        settings.findViewById(R.id.rl_debug_mode).performClick();
        DebugModeActivity debug = Robolectric.buildActivity(DebugModeActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        // Push registration fails here, so the screen shows the failure toast and an empty
        // registration id.
        assertEquals("Get registration fail, JPush init failed!", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((TextView) debug.findViewById(R.id.txt_jpush_id)).getText().toString());
        // The official server is selected by default; choosing the test server stores the choice
        // at once and asks for a restart.
        assertTrue(((RadioButton) debug.findViewById(R.id.server_official)).isChecked());
        debug.findViewById(R.id.server_test).performClick();
        assertEquals("请退出程序，重新启动以便生效", ShadowToast.getTextOfLatestToast());
        assertFalse(PreferencesStorageUtil.isOfficialUrl(debug));

        // Logs out first, so the splash start runs without a session.
        settings.findViewById(R.id.tv_settings_logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_choose_confirm).performClick();
        assertTrue(idleUntil(settings::isFinishing));
        assertTrue(backend().all("sessions").isEmpty());
        Robolectric.buildActivity(SplashActivity.class).setup();
        SharedPreferences config = RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE);
        // The splash start reads the stored server choice; waiting for invite_link shows its
        // request finished, and the last "testurl" log gives the base URL used.
        assertTrue(idleUntil(() -> !config.getString("invite_link", "").isEmpty()));
        List<ShadowLog.LogItem> bases = ShadowLog.getLogsForTag("testurl");
        assertEquals("http://app.staging.example/", bases.get(bases.size() - 1).msg);
    }

    /** Opens the scanner the way the discovery tab's scan icon does, camera permission granted. */
    private static QRCodeActivity openScanner() {
        // Grants camera and storage before any screen is built, then follows the discovery tab's
        // scan icon to the scanner's intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_discovery).performClick();
        main.findViewById(R.id.ivScran).performClick();
        Intent scanner = shadowOf(main).getNextStartedActivity();
        // Leaves the discarded main screen with no queued starts; later checks read only the
        // scanner's starts.
        shadowOf(main).clearNextStartedActivities();
        return Robolectric.buildActivity(QRCodeActivity.class, scanner).setup().get();
    }

    /** Shows the code to the camera and lets the scanner handle it and log it. */
    private static void scan(QRCodeActivity scanner, String code) throws Exception {
        // Counts the logged scans, feeds the code to the view as if decoded, then waits until the
        // log holds exactly one more entry.
        SharedPreferences log = scanner.getSharedPreferences(QRCodeActivity.QR_CODE_URL_LIST, Context.MODE_PRIVATE);
        int logged = scanLog(log);
        ((ZBarView) scanner.findViewById(R.id.qr_view)).onCodeDecoded(code);
        assertTrue(idleUntil(() -> scanLog(log) == logged + 1));
    }

    @Test
    public void scanOwnLinkOpensStoryOrCourse() throws Exception {
        QRCodeActivity scanner = openScanner();
        // A share link whose encoded redirect names a story opens StoryDetailsActivity with nid
        // 201, and the scanner then finishes.
        scan(scanner, "http://m.zensaren.cn/share?psredirect="
                + Uri.encode("http://m.zensaren.cn/storydetail?nid=201"));
        Intent story = shadowOf(scanner).getNextStartedActivity();
        assertEquals(StoryDetailsActivity.class.getName(), story.getComponent().getClassName());
        assertEquals(201, story.getIntExtra("nid", 0));
        assertTrue(scanner.isFinishing());

        scanner = openScanner();
        // A course redirect opens CourseDetailActivity with its nid passed as "course_nid".
        scan(scanner, "http://m.zensaren.cn/share?psredirect=" + Uri.encode("http://m.zensaren.cn/course?nid=101"));
        Intent course = shadowOf(scanner).getNextStartedActivity();
        assertEquals(CourseDetailActivity.class.getName(), course.getComponent().getClassName());
        assertEquals(101, course.getIntExtra("course_nid", 0));
    }

    @Test
    public void scanOtherLinksChecksBlackListAndLogsEveryScan() throws Exception {
        QRCodeActivity scanner = openScanner();
        SharedPreferences log = scanner.getSharedPreferences(QRCodeActivity.QR_CODE_URL_LIST, Context.MODE_PRIVATE);
        // The host is on the black list, so the scanner warns instead of opening the link.
        scan(scanner, "http://pay.bad.example/win");
        // The main screen under the scanner may show a dialog of its own first.
        assertTrue(idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && String.valueOf(
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).contains("pay.bad.example")));
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("链接 http://pay.bad.example/win 可能不安全，确定要打开吗？",
                shadowOf(warning).getMessage().toString());
        // Cancelling the warning must start nothing.
        warning.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(scanner).getNextStartedActivity());

        // Text that is not a link fails with a retry toast; an own link with no nid cannot be
        // opened.
        scan(scanner, "扫一扫");
        assertEquals("扫描失败，请重新再试试！", ShadowToast.getTextOfLatestToast());
        scan(scanner, "http://m.zensaren.cn/share?psredirect=" + Uri.encode("http://m.zensaren.cn/course"));
        assertEquals("无法打开这个二维码", ShadowToast.getTextOfLatestToast());
        // A link whose host is not on the list opens directly in WebActivity with the link as the
        // "url" extra.
        scan(scanner, "https://good.example/page");
        Intent web = shadowOf(scanner).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://good.example/page", web.getStringExtra("url"));
        // The scanner keeps the fetched black list as a JSON array in its preferences, and all
        // four scans were logged.
        assertEquals("[\"bad.example\",\"phishing.example\"]", log.getString("black_list", null));
        assertEquals(4, scanLog(log));
    }

    /** The number of scans in the stored log. */
    private static int scanLog(SharedPreferences log) {
        // The scan list is stored as Base64 of a Java-serialized List; it is decoded, read back
        // and its size returned.
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(
                Base64.decode(log.getString(QRCodeActivity.SCAN_LIST, ""), Base64.DEFAULT)))) {
            return ((List<?>) in.readObject()).size();
        } catch (Exception e) {
            return 0;
        }
    }
}
