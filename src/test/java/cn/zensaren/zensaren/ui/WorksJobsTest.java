/*
 * Robolectric tests for writing, viewing, praising, commenting on and deleting works and baby
 * records, checked both in the UI and in the backend records. Tests log in as needed and build
 * each activity from the intent its caller started. They answer for-result starts with
 * receiveResult, as if the started screen had returned. openProfile, openWorks and openWorkDetail
 * bring up the starting screens. photo and picked stand in for the image picker's files and
 * answer. row and texts flatten a RecyclerView's rows into one '|'-separated string, so assertions
 * can use contains or startsWith on neighbouring texts.
 */
package cn.zensaren.zensaren.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import cn.zensaren.zensaren.BackendTestBase;
import cn.zensaren.zensaren.R;
import cn.zensaren.zensaren.ui.profile.UserWorksActivity;
import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WorksJobsTest extends BackendTestBase {

    @Test
    public void writeAPostWithPhotos() throws Exception {
        // The upload path runs as a logged-in user.
        logIn();
        PeopleWorksActivity works = openWorks();
        works.findViewById(R.id.tv_works_upload).performClick();
        // The picker is never run; its answer is supplied through receiveResult below.
        IntentForResult pick = shadowOf(works).getNextStartedActivityForResult();
        assertEquals(MultiImageSelectorActivity.class.getName(), pick.intent.getComponent().getClassName());
        String salt = photo("salt.png"), pan = photo("pan.png");
        // An OK result with two paths makes the works screen start UploadPhotoActivity for result.
        shadowOf(works).receiveResult(pick.intent, Activity.RESULT_OK, picked(salt, pan));
        IntentForResult write = shadowOf(works).getNextStartedActivityForResult();
        UploadPhotoActivity upload = Robolectric.buildActivity(UploadPhotoActivity.class, write.intent).setup().get();
        GridView grid = upload.findViewById(R.id.gv_upload_photo);
        // Two photos give three grid cells; the extra last cell picks more photos, as the later
        // tap on position 1 with one photo left shows.
        assertEquals(3, grid.getAdapter().getCount());

        EditText body = upload.findViewById(R.id.et_upload_photo_body);
        // new char[141] holds 141 NULs, and replacing them yields 141 copies of '盐', one past the
        // limit. That raises the limit dialog, and after confirming the body is cut to 140.
        body.setText(new String(new char[141]).replace('\0', '盐'));
        Dialog limit = ShadowDialog.getLatestDialog();
        assertEquals("不能超出140字", ((TextView) limit.findViewById(R.id.tv_dialog_single_choose_title)).getText().toString());
        limit.findViewById(R.id.tv_dialog_single_choose_confirm).performClick();
        assertEquals(140, body.length());

        // Tapping a photo cell opens PhotoBrowserActivity for result.
        grid.performItemClick(null, 0, 0);
        IntentForResult view = shadowOf(upload).getNextStartedActivityForResult();
        ActivityController<PhotoBrowserActivity> browsing = Robolectric.buildActivity(PhotoBrowserActivity.class, view.intent).setup();
        ((ViewPager) browsing.get().findViewById(R.id.pager_photo_browser)).setCurrentItem(1);
        // The browser is recreated on page 1 to check that it keeps its page, shown as "2/2".
        browsing.recreate();
        PhotoBrowserActivity browser = browsing.get();
        assertEquals("2/2", ((TextView) browser.findViewById(R.id.tv_photo_browser_indicator)).getText().toString());
        ((ViewPager) browser.findViewById(R.id.pager_photo_browser)).setCurrentItem(0);
        // Deleting page 0 and confirming leaves one photo, so the indicator reads "1/1".
        browser.findViewById(R.id.iv_photo_browser_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_choose_confirm).performClick();
        assertEquals("1/1", ((TextView) browser.findViewById(R.id.tv_photo_browser_indicator)).getText().toString());
        browser.findViewById(R.id.iv_photo_browser_back).performClick();
        // The browser's back result is fed to the upload screen, leaving one photo plus the add
        // cell.
        shadowOf(upload).receiveResult(view.intent, shadowOf(browser).getResultCode(), shadowOf(browser).getResultIntent());
        assertEquals(2, grid.getAdapter().getCount());
        grid.performItemClick(null, 1, 1);
        IntentForResult more = shadowOf(upload).getNextStartedActivityForResult();
        // The picker is opened with the photos already chosen, here just pan.
        assertEquals(Arrays.asList(pan), more.intent.getStringArrayListExtra("default_list"));
        // The picker returns both paths in a new order, so the post has two images.
        shadowOf(upload).receiveResult(more.intent, Activity.RESULT_OK, picked(pan, salt));

        body.setText("盐粒跳得好高");
        upload.findViewById(R.id.tv_upload_photo_upload).performClick();
        // The upload screen finishes once the backend has stored the post.
        assertTrue(idleUntil(upload::isFinishing));
        JsonObject work = backend().get("works", 1002);
        assertEquals("work", work.get("_type").getAsString());
        // The course id 101 comes from the course_nid extra that openWorks puts.
        assertEquals(101, work.get("_course").getAsInt());
        assertEquals("盐粒跳得好高", work.get("content").getAsString());
        assertEquals(2, work.getAsJsonArray("images").size());
        // Returning the upload result makes the works screen open the preview with the new work's
        // share link.
        shadowOf(works).receiveResult(write.intent, shadowOf(upload).getResultCode(), shadowOf(upload).getResultIntent());
        IntentForResult preview = shadowOf(works).getNextStartedActivityForResult();
        assertEquals(work.get("work_share_link").getAsString(), preview.intent.getStringExtra("link"));
        ShowSelfUploadWorksActivity show = Robolectric.buildActivity(ShowSelfUploadWorksActivity.class, preview.intent).setup().get();
        assertTrue(texts((RecyclerView) show.findViewById(R.id.recycler_view)).contains("盐粒跳得好高"));
        // Finishing the preview and returning its result makes the works list show the new post.
        show.findViewById(R.id.txt_carry_out).performClick();
        shadowOf(works).receiveResult(preview.intent, shadowOf(show).getResultCode(), shadowOf(show).getResultIntent());
        assertTrue(idleUntil(() -> texts((RecyclerView) works.findViewById(R.id.swipe_target)).contains("盐粒跳得好高")));

        // Opened with no photos, the upload button is not clickable.
        UploadPhotoActivity noPhotos = Robolectric.buildActivity(UploadPhotoActivity.class).setup().get();
        assertFalse(noPhotos.findViewById(R.id.tv_upload_photo_upload).isClickable());
    }

    @Test
    public void uploadBabyRecordFromProfile() throws Exception {
        MainActivity main = openProfile();
        RecyclerView records = main.findViewById(R.id.rv_my_profile);
        // Row 0 of the profile list holds the upload-record button.
        row(records, 0).findViewById(R.id.llUploadRecord).performClick();
        IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, picked(photo("shoes.png")));
        IntentForResult write = shadowOf(main).getNextStartedActivityForResult();
        UploadPhotoActivity upload = Robolectric.buildActivity(UploadPhotoActivity.class, write.intent).setup().get();
        ((EditText) upload.findViewById(R.id.et_upload_photo_body)).setText("第一次画画");
        upload.findViewById(R.id.tv_upload_photo_upload).performClick();
        assertTrue(idleUntil(upload::isFinishing));
        // A record uploaded from the profile is stored with _type "baby_record", not "work".
        assertEquals("baby_record", backend().get("works", 1001).get("_type").getAsString());
        shadowOf(main).receiveResult(write.intent, shadowOf(upload).getResultCode(), shadowOf(upload).getResultIntent());
        assertTrue(idleUntil(() -> texts(records).contains("第一次画画")));
    }

    @Test
    public void previewUploadedWorkAndShare() throws Exception {
        logIn();
        // As PeopleWorksActivity starts it once an upload has finished.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowSelfUploadWorksActivity.class)
                .putStringArrayListExtra("path", new ArrayList<>(Arrays.asList(photo("salt.png"))))
                .putExtra("desc", "声音与振动").putExtra("title", "会跳舞的盐")
                .putExtra("link", "http://app.official.example/page/work/601")
                .putExtra("upload_img_url", "http://app.official.example/img/k601.jpg");
        ShowSelfUploadWorksActivity show = Robolectric.buildActivity(ShowSelfUploadWorksActivity.class, intent).setup().get();
        assertTrue(texts((RecyclerView) show.findViewById(R.id.recycler_view)).contains("小明妈妈"));
        show.findViewById(R.id.layout_share_to_qq).performClick();
        // The QQ share ends in a failure toast only after idling, while WeChat reports at once
        // that the app is not installed.
        assertTrue(idleUntil(() -> "分享失败".equals(ShadowToast.getTextOfLatestToast())));
        show.findViewById(R.id.layout_share_to_wechat).performClick();
        assertEquals("没有安装该应用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void worksOfACourseHotAndNew() throws Exception {
        PeopleWorksActivity works = openWorks();
        String shown = texts((RecyclerView) works.findViewById(R.id.swipe_target));
        // Passing `shown` as the message prints the whole flattened list when the check fails. The
        // hot section comes first and the newest section follows it.
        assertTrue(shown, shown.startsWith("热门作品|小明妈妈|") && shown.contains("|最新作品|乐乐爸爸|"));
        ((SwipeToLoadLayout) works.findViewById(R.id.swipeToLoadLayout)).setLoadingMore(true);
        // Forcing load-more on the last page shows the "没有了" toast.
        assertTrue(idleUntil(() -> "没有了".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void myWorksPaged() throws Exception {
        logIn();
        UserWorksActivity mine = Robolectric.buildActivity(UserWorksActivity.class).setup().get();
        RecyclerView list = mine.findViewById(R.id.swipe_target);
        assertTrue(idleUntil(() -> texts(list).contains("盐粒真的跳起来了！")));
        // The user's list never shows "第二次成功", even after load-more reports no further page.
        assertFalse(texts(list).contains("第二次成功"));
        ((SwipeToLoadLayout) mine.findViewById(R.id.swipeToLoadLayout)).setLoadingMore(true);
        assertTrue(idleUntil(() -> "没有了".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void babyWorkDetailWithPhotoViewer() throws Exception {
        BabyWorksDetailActivity detail = openWorkDetail(601);
        RecyclerView list = detail.findViewById(R.id.swipe_target);
        assertTrue(idleUntil(() -> texts(list).contains("好厉害！")));
        // Row 0 is the author, then the text; row 1 holds the work's image.
        assertTrue(texts(list).startsWith("小明妈妈|盐粒真的跳起来了！|"));
        row(list, 1).findViewById(R.id.img_baby_works_detail).performClick();
        IntentForResult view = shadowOf(detail).getNextStartedActivityForResult();
        PhotoBrowserActivity browser = Robolectric.buildActivity(PhotoBrowserActivity.class, view.intent).setup().get();
        assertEquals("1/1", ((TextView) browser.findViewById(R.id.tv_photo_browser_indicator)).getText().toString());
        // Opened from a work's detail, the browser hides its delete button, unlike when opened
        // from the upload screen.
        assertEquals(View.INVISIBLE, browser.findViewById(R.id.iv_photo_browser_delete).getVisibility());
        browser.findViewById(R.id.iv_photo_browser_back).performClick();
        // Feeding the result back lets the detail screen handle the browser's return.
        shadowOf(detail).receiveResult(view.intent, shadowOf(browser).getResultCode(), shadowOf(browser).getResultIntent());
    }

    @Test
    public void babyRecordDetailFromProfile() throws Exception {
        MainActivity main = openProfile();
        RecyclerView records = main.findViewById(R.id.rv_my_profile);
        // Row 1 of the profile list is a baby record; tapping its image starts the record's detail
        // without a result.
        row(records, 1).findViewById(R.id.iv_item_course_work_single_image).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        BabyRecordDetailActivity detail = Robolectric.buildActivity(BabyRecordDetailActivity.class, intent).setup().get();
        RecyclerView list = detail.findViewById(R.id.swipe_target);
        assertTrue(idleUntil(() -> texts(list).contains("今天第一次自己穿鞋")));
        row(list, 1).findViewById(R.id.img_baby_works_detail).performClick();
        IntentForResult view = shadowOf(detail).getNextStartedActivityForResult();
        // The viewer gets the record's large image URL as its single-item list.
        assertEquals(Arrays.asList("http://app.official.example/img/k604l.jpg"), view.intent.getStringArrayListExtra("urls"));
        row(list, 2).findViewById(R.id.txt_plus).performClick();
        // Praising adds a praise record for user 1 and nid 604, and the count shows "1".
        assertTrue(idleUntil(() -> praised(604)));
        assertEquals("1", ((TextView) row(list, 2).findViewById(R.id.txt_plus)).getText().toString());
        row(list, 2).findViewById(R.id.img_share).performClick();
        // The share button opens the share dialog with its WeChat option visible.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_share_we_chat).isShown());
    }

    @Test
    public void praiseAndUnpraise() throws Exception {
        logIn();
        BabyWorksDetailActivity detail = openWorkDetail(602);
        RecyclerView list = detail.findViewById(R.id.swipe_target);
        assertTrue(idleUntil(() -> texts(list).contains("第二次成功")));
        TextView plus = row(list, 2).findViewById(R.id.txt_plus);
        // Work 602 starts unpraised, so one tap praises it and a second tap removes the praise,
        // moving the count 0, 1, 0.
        assertEquals("0", plus.getText().toString());
        plus.performClick();
        assertTrue(idleUntil(() -> praised(602)));
        assertEquals("1", ((TextView) row(list, 2).findViewById(R.id.txt_plus)).getText().toString());
        row(list, 2).findViewById(R.id.txt_plus).performClick();
        assertTrue(idleUntil(() -> !praised(602)));
        assertEquals("0", ((TextView) row(list, 2).findViewById(R.id.txt_plus)).getText().toString());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoryDetailsActivity.class).putExtra("nid", 201);
        StoryDetailsActivity story = Robolectric.buildActivity(StoryDetailsActivity.class, intent).setup().get();
        RecyclerView page = story.findViewById(R.id.rv_story_details);
        assertTrue(idleUntil(() -> texts(page).contains("小猪佩奇：跳泥坑")));
        TextView count = row(page, 0).findViewById(R.id.tv_item_story_details_title_praise_count);
        // Story 201 starts with count "2" and a praise by user 1, so the tap removes it and leaves
        // "1".
        assertEquals("2", count.getText().toString());
        count.performClick();
        assertTrue(idleUntil(() -> !praised(201)));
        assertEquals("1", ((TextView) row(page, 0).findViewById(R.id.tv_item_story_details_title_praise_count)).getText().toString());

        intent = new Intent(RuntimeEnvironment.getApplication(), MechanismDetailActivity.class)
                .putExtra("nid", 401).putExtra("title", "科学小站").putExtra("type_alias", 801);
        MechanismDetailActivity organisation = Robolectric.buildActivity(MechanismDetailActivity.class, intent).setup().get();
        RecyclerView header = organisation.findViewById(R.id.album_details);
        assertTrue(idleUntil(() -> texts(header).contains("Science Station")));
        // In the organisation header, tapping llComment raises tvCommentCount from "0" to "1" and
        // adds a praise record for nid 401.
        assertEquals("0", ((TextView) row(header, 0).findViewById(R.id.tvCommentCount)).getText().toString());
        row(header, 0).findViewById(R.id.llComment).performClick();
        assertTrue(idleUntil(() -> "1".equals(((TextView) row(header, 0).findViewById(R.id.tvCommentCount)).getText().toString())));
        assertTrue(praised(401));
    }

    @Test
    public void commentReplyAndDeleteOnAWork() throws Exception {
        logIn();
        PeopleWorksActivity works = openWorks();
        RecyclerView list = works.findViewById(R.id.swipe_target);
        View card = row(list, 1);
        // img_more must be tapped first so the card's comment action can be used.
        card.findViewById(R.id.img_more).performClick();
        card.findViewById(R.id.txt_comment).performClick();
        EditText edit = works.findViewById(R.id.layout_comment_edit).findViewById(R.id.edit_comment);
        edit.setText("真好玩");
        works.findViewById(R.id.txt_send_comment).performClick();
        assertTrue(idleUntil(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast())));
        // The bars around the text match a whole comment line "author:text", not a fragment of
        // another.
        assertTrue(texts(list).contains("|小明妈妈:真好玩|"));
        // _nid 601 shows that row 1 is work 601.
        assertEquals(601, backend().get("comments", 1000).get("_nid").getAsInt());

        ListView comments = row(list, 1).findViewById(R.id.gv_item_course_comment);
        comments.performItemClick(comments.getChildAt(0), 0, 0);
        // Tapping an existing comment turns the next send into a reply, shown in the hint.
        assertEquals("回复 乐乐爸爸：", edit.getHint().toString());
        edit.setText("谢谢你");
        works.findViewById(R.id.txt_send_comment).performClick();
        assertTrue(idleUntil(() -> texts(list).contains("|小明妈妈 回复 乐乐爸爸：谢谢你|")));
        // The reply is stored with the tapped comment's id, 701, as parent_cid.
        assertEquals(701, backend().get("comments", 1001).get("parent_cid").getAsInt());

        comments = row(list, 1).findViewById(R.id.gv_item_course_comment);
        // Position 2 is the comment this test first posted, as the checks on record 1000 show.
        // Long-pressing it and confirming deletes it.
        comments.getOnItemLongClickListener().onItemLongClick(comments, comments.getChildAt(2), 2, 2);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(idleUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(backend().get("comments", 1000));
        assertFalse(texts(row(list, 1)).contains("真好玩"));
    }

    @Test
    public void deleteOwnWork() throws Exception {
        MainActivity main = openProfile();
        UserWorksActivity mine = Robolectric.buildActivity(UserWorksActivity.class).setup().get();
        RecyclerView list = mine.findViewById(R.id.swipe_target);
        assertTrue(idleUntil(() -> texts(list).contains("盐粒真的跳起来了！")));
        // openProfile has already logged in, so the user's works load; row 0 is work 601.
        row(list, 0).findViewById(R.id.tv_item_course_work_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("您确定要删除吗?", ((TextView) confirm.findViewById(R.id.tv_dialog_choose_title)).getText().toString());
        confirm.findViewById(R.id.tv_dialog_choose_confirm).performClick();
        // Deleting the only work leaves the empty-list message.
        assertTrue(idleUntil(() -> texts(list).contains("您的宝贝还没有发布作品")));
        assertNull(backend().get("works", 601));

        RecyclerView records = main.findViewById(R.id.rv_my_profile);
        row(records, 1).findViewById(R.id.iv_item_course_work_single_image).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        BabyRecordDetailActivity detail = Robolectric.buildActivity(BabyRecordDetailActivity.class, intent).setup().get();
        RecyclerView page = detail.findViewById(R.id.swipe_target);
        assertTrue(idleUntil(() -> texts(page).contains("删除")));
        // Row 2 of the record detail holds its delete action.
        row(page, 2).findViewById(R.id.txtDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_choose_confirm).performClick();
        // The profile list built earlier drops the record without any result being fed back to it.
        assertTrue(idleUntil(() -> !texts(records).contains("今天第一次自己穿鞋")));
        assertNull(backend().get("works", 604));
    }

    /** Logs in and opens the "我" tab as a user does, and waits for the baby records. */
    private static MainActivity openProfile() throws Exception {
        // logIn runs before MainActivity is built.
        logIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_personal).performClick();
        // Idling runs the work posted by the tab switch before the profile list is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView records = main.findViewById(R.id.rv_my_profile);
        assertTrue(idleUntil(() -> texts(records).contains("今天第一次自己穿鞋")));
        return main;
    }

    /** Opens the works of course 101 as the course's "more works" does and waits for them. */
    private static PeopleWorksActivity openWorks() throws Exception {
        // The extras are course 101 with its description and title; the list is ready once the
        // "最新作品" header shows.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PeopleWorksActivity.class)
                .putExtra("course_nid", 101).putExtra("desc", "声音与振动").putExtra("title", "会跳舞的盐");
        PeopleWorksActivity works = Robolectric.buildActivity(PeopleWorksActivity.class, intent).setup().get();
        RecyclerView list = works.findViewById(R.id.swipe_target);
        assertTrue(idleUntil(() -> texts(list).contains("最新作品")));
        return works;
    }

    /** Opens a work's detail as the works wall, the messages and the discovery cards do. */
    private static BabyWorksDetailActivity openWorkDetail(int id) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Going through the activity's own startActivity makes the intent carry the same extras
        // its real callers give it.
        BabyWorksDetailActivity.startActivity(caller, id, -1);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        return Robolectric.buildActivity(BabyWorksDetailActivity.class, intent).setup().get();
    }

    private static boolean praised(int nid) {
        // A linear scan over all praise records, true when one has uid 1 and the given nid, false
        // when none matches.
        for (JsonObject p : backend().all("praises")) {
            if (p.get("uid").getAsInt() == 1 && p.get("nid").getAsInt() == nid) {
                return true;
            }
        }
        return false;
    }

    /** A small picture file, as the picker would return its path. */
    private static String photo(String name) throws Exception {
        // Files go to the cache dir by name, so calling again with the same name rewrites the same
        // path.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 40x30 bitmap compressed to PNG; PNG is lossless, so the quality 100 has no effect.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /** The picker's answer for these paths. */
    private static Intent picked(String... paths) {
        // The answer intent puts the paths under the picker's EXTRA_RESULT key, in the given
        // order.
        return new Intent().putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT,
                new ArrayList<>(Arrays.asList(paths)));
    }

    /** The row at this adapter position, scrolled into view and laid out. */
    private static View row(RecyclerView list, int position) {
        // Scrolling and then idling lets the list lay out the row so its holder exists; the result
        // is null if no holder is bound.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** The texts that all rows of the list show, each followed by '|'. */
    private static String texts(RecyclerView list) {
        StringBuilder out = new StringBuilder();
        // Every adapter position is scrolled in, so off-screen rows are included. With no adapter
        // the result is "". For example, rows showing "A" and "B" give "A|B|".
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            out.append(texts(row(list, i)));
        }
        return out.toString();
    }

    /** The texts that a visible view tree shows, each followed by '|'. */
    private static String texts(View v) {
        StringBuilder out = new StringBuilder();
        // Only VISIBLE views count and a hidden group is not descended into, so texts inside a
        // GONE layout are left out. A null row gives "". Any TextView subclass, such as EditText,
        // adds its text too.
        if (v != null && v.getVisibility() == View.VISIBLE) {
            if (v instanceof TextView) {
                out.append(((TextView) v).getText()).append('|');
            }
            for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
                out.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
