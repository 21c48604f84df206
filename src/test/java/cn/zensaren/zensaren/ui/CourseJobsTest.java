/*
 * Robolectric tests for the course screens: course detail, tip dialogs, uploading a work, word
 * cards, course systems and lists, the experiment and series pages, and a course's latest works,
 * all against the BackendTestBase server. openCourseScreen opens course 101 and waits for its
 * works; the tests then reach rows through row and rowWith, which scroll each adapter position
 * into view, and read them through texts and collect, which join shown strings with '|' so that
 * order and whole strings can be checked. Results that the app writes are checked in the server's
 * records through count and backend().all. Speaker takes the place of the screen's speech engine
 * to record what is spoken, and shownDialog finds dialogs by their fragment tag.
 */
package cn.zensaren.zensaren.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.JsonObject;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.zensaren.zensaren.BackendTestBase;
import cn.zensaren.zensaren.R;
import cn.zensaren.zensaren.ui.fragment.MainTabCourseExperimentFragment;
import cn.zensaren.zensaren.view.cardstack.CardStack;
import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test depends on the data that BackendTestBase serves, such as course 101, series 31 and 32,
 * and works 601 to 603.
 */
public class CourseJobsTest extends BackendTestBase {

    /** Opens course 101 as the lists do (course_nid, detail_from) and waits for its works. */
    private static CourseDetailActivity openCourse() throws Exception {
        return openCourseScreen().get();
    }

    /** The course screen's controller, for a test that re-creates it. */
    private static ActivityController<CourseDetailActivity> openCourseScreen() throws Exception {
        // These are the extras that lists send when they open a course.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseDetailActivity.class)
                .putExtra("course_nid", 101).putExtra("detail_from", 3);
        ActivityController<CourseDetailActivity> screen = Robolectric.buildActivity(CourseDetailActivity.class, intent).setup();
        RecyclerView list = screen.get().findViewById(R.id.recyclerview);
        // "第二次成功" is the text of one of the course's works; waiting for it means the whole detail
        // list has been bound.
        assertTrue(idleUntil(() -> texts(list).contains("第二次成功")));
        return screen;
    }

    @Test
    public void courseDetail() throws Exception {
        logIn();
        CourseDetailActivity course = openCourse();
        RecyclerView list = course.findViewById(R.id.recyclerview);
        // Joins the texts of every row, off-screen rows included, so each expected string can be
        // searched in one string.
        String shown = texts(list);
        for (String s : new String[]{"会跳舞的盐", "王老师", "3-8岁", "声音与振动", "勺", "保鲜膜", "撒上盐，敲锅盖",
                "盐粒真的跳起来了！", "火山爆发"}) {
            // The string is also the failure message, so a missing text is named in the report.
            assertTrue(s, shown.contains(s));
        }
        TextView share = row(list, 0).findViewById(R.id.tv_item_course_title_share);
        // The share count comes from the course data.
        assertEquals("3", share.getText().toString());

        row(list, 0).findViewById(R.id.tv_item_course_title_praise).performClick();
        // The praise is sent to the server, and the toast confirms the answer arrived.
        assertTrue(idleUntil(() -> "已点赞".equals(ShadowToast.getTextOfLatestToast())));
        // After one praise the count shows 1.
        assertEquals("1", ((TextView) row(list, 0).findViewById(R.id.tv_item_course_title_praise)).getText().toString());
        row(list, 0).findViewById(R.id.tv_item_course_title_collection).performClick();
        assertTrue(idleUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast())));
        // One praise and one favourite record for course 101 must exist on the server, so a second
        // record from a repeated request would fail here.
        assertEquals(1, count("praises", "nid", 101));
        assertEquals(1, count("collections", "entity_id", 101));

        ((View) rowWith(list, "火山爆发").findViewById(R.id.txt_title).getParent()).performClick();
        AlbumDetailActivity album = Robolectric.buildActivity(AlbumDetailActivity.class, shadowOf(course).getNextStartedActivity()).setup().get();
        assertTrue(idleUntil(() -> texts(album.getWindow().getDecorView()).contains("火山爆发")));
        // The album's first shown text is its title, since texts joins strings in tree order.
        assertTrue(texts(album.getWindow().getDecorView()).startsWith("科学实验室|"));
        View tools = rowWith(list, "一键购买");
        // Pins the order of the tools row: heading, product name, label, price, then old price.
        assertTrue(texts(tools).startsWith("工具与材料|科学实验盒|相关商品|¥39.00|59.00|"));
        // Tapping the row opens the shop page in the web screen, with its address in the "url"
        // extra.
        tools.performClick();
        Intent shop = shadowOf(course).getNextStartedActivity();
        assertEquals(YouZanWebActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("http://app.official.example/shop/box", shop.getStringExtra("url"));
        // The buy button itself only shows a toast.
        tools.findViewById(R.id.btn_course_tools_sale).performClick();
        assertEquals("暂不支持购买", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tipDialogs() throws Exception {
        ActivityController<CourseDetailActivity> screen = openCourseScreen();
        CourseDetailActivity course = screen.get();
        RecyclerView list = course.findViewById(R.id.recyclerview);
        // Each step shows its tips icon, and the kind of tip decides which dialog is shown.
        rowWith(list, "在碗口蒙上保鲜膜").findViewById(R.id.iv_item_course_step_tips).performClick();
        // A tip with a video uses the "show_tips" dialog.
        Dialog tip = shownDialog(course, "show_tips");
        assertEquals("绷紧保鲜膜", ((TextView) tip.findViewById(R.id.tips_title)).getText().toString());
        tip.findViewById(R.id.tips_video_layout).performClick();
        Intent video = shadowOf(course).getNextStartedActivity();
        // The video intent is used as started, so the player gets the tip's title through its
        // extras.
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, video).setup().get();
        assertEquals("绷紧保鲜膜", ((TextView) player.findViewById(R.id.txt_title)).getText().toString());
        // The player must not finish itself at once because of a missing extra.
        assertFalse(player.isFinishing());

        rowWith(list, "撒上盐，敲锅盖").findViewById(R.id.iv_item_course_step_tips).performClick();
        // A tip with only text uses the "show_tips_text" dialog.
        Dialog text = shownDialog(course, "show_tips_text");
        assertEquals("别太用力", ((TextView) text.findViewById(R.id.tips_detail)).getText().toString());
        // After recreation the dialog fragment is restored from saved state and must still show
        // the same text.
        CourseDetailActivity again = screen.recreate().get();
        assertEquals("别太用力", ((TextView) shownDialog(again, "show_tips_text").findViewById(R.id.tips_detail)).getText().toString());
    }

    @Test
    public void uploadWorkFromCourse() throws Exception {
        logIn();
        CourseDetailActivity course = openCourse();
        course.findViewById(R.id.layout_upload).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(course).getNextStartedActivityForResult();
        // At most nine pictures may be picked for one work.
        assertEquals(9, pick.intent.getIntExtra("max_select_count", 0));

        // The picker lists images from storage, so a real PNG file is written into the public
        // Pictures folder first.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        File photo = new File(pictures, "salt.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 40×30 image, the content does not matter.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Without this permission the picker would not read storage and would show no images.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        MultiImageSelectorActivity picker = Robolectric.buildActivity(MultiImageSelectorActivity.class, pick.intent).setup().get();
        // The picker's image grid is the first ListView in its tree.
        ListView images = find(picker.getWindow().getDecorView(), ListView.class);
        // Picks the first image; the view may be null because the picker works from the position.
        images.performItemClick(null, 0, 0);
        // The first Button in the picker's tree is used as its confirm button.
        find(picker.getWindow().getDecorView(), Button.class).performClick();
        // Hands the picker's result to the course screen as onActivityResult would, which then
        // starts the write screen.
        shadowOf(course).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        ShadowActivity.IntentForResult write = shadowOf(course).getNextStartedActivityForResult();
        // The write screen gets the course id so that the work is filed under it.
        assertEquals(101, write.intent.getIntExtra("course", 0));
        UploadPhotoActivity upload = Robolectric.buildActivity(UploadPhotoActivity.class, write.intent).setup().get();
        ((EditText) upload.findViewById(R.id.et_upload_photo_body)).setText("盐粒跳得好高");
        upload.findViewById(R.id.tv_upload_photo_upload).performClick();
        // Finishing the upload screen shows that the server accepted the work.
        assertTrue(idleUntil(upload::isFinishing));
        shadowOf(course).receiveResult(write.intent, shadowOf(upload).getResultCode(), shadowOf(upload).getResultIntent());

        // On the upload result the course screen opens the screen showing the user's uploaded
        // works.
        Intent result = shadowOf(course).getNextStartedActivity();
        ShowSelfUploadWorksActivity show = Robolectric.buildActivity(ShowSelfUploadWorksActivity.class, result).setup().get();
        assertTrue(texts(show.findViewById(R.id.recycler_view)).contains("盐粒跳得好高"));
        // The new work must also appear in the course's own works list.
        assertTrue(texts(course.findViewById(R.id.recyclerview)).contains("盐粒跳得好高"));
        // The last record in the works list is the one just created.
        JsonObject work = backend().all("works").get(backend().all("works").size() - 1);
        assertEquals("盐粒跳得好高", work.get("content").getAsString());
        assertEquals(101, work.get("_course").getAsInt());
        // The uploader is user 1, the account that logIn() signs in.
        assertEquals(1, work.get("_uid").getAsInt());
    }

    @Test
    public void learnWords() throws Exception {
        CourseDetailActivity course = openCourse();
        RecyclerView list = course.findViewById(R.id.recyclerview);
        rowWith(list, "认字卡片").findViewById(R.id.fl_item_words).performClick();
        LearnActivity learn = Robolectric.buildActivity(LearnActivity.class, shadowOf(course).getNextStartedActivity()).setup().get();
        TextView page = learn.findViewById(R.id.page_num);
        // The page counter shows the current card and the total, two cards here.
        assertEquals("1/2", page.getText().toString());
        Speaker speaker = new Speaker();
        // Replaces the adapter's speech engine with Speaker so the spoken words are recorded; it
        // must be set before the first read button is tapped.
        ReflectionHelpers.setField(learn.mCardAdapter, "mTts", speaker);
        CardStack stack = learn.findViewById(R.id.frame);
        // Reads the word on the top card.
        top(stack).findViewById(R.id.learntoread_btn).performClick();

        // The swipe drags 350 px to the right along y 100 within 150 ms, enough to throw the top
        // card off the stack.
        long t = SystemClock.uptimeMillis();
        stack.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        stack.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 250, 100, 0));
        stack.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 450, 100, 0));
        stack.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 450, 100, 0));
        // Two seconds let the card animation finish and the next card come to the top.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("2/2", page.getText().toString());
        top(stack).findViewById(R.id.learntoread_btn).performClick();
        // One word per card, in card order.
        assertEquals(Arrays.asList("salt", "sound"), speaker.spoken);
    }

    /** Opens the playbox tab from discovery and returns its view. */
    private static View playboxTab(MainActivity main) {
        // Assumes the discovery tab is already shown, since tvPlaybox lives in it.
        main.tvPlaybox.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View tab = null;
        // The playbox fragment is searched for by type among all the activity's fragments; if
        // several match, the last one wins, and if none does, null is returned.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MainTabCourseExperimentFragment) {
                tab = f.getView();
            }
        }
        return tab;
    }

    @Test
    public void courseSystemsFromPlaybox() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_discovery).performClick();
        View tab = playboxTab(main);
        RecyclerView list = tab.findViewById(R.id.swipe_target);
        // The course system headings appear once the list has loaded.
        assertTrue(idleUntil(() -> texts(list).contains("- 创意美术季 -")));
        assertTrue(texts(list).contains("- 科学探索季 -"));
        // The first row opens the course album of system 31.
        row(list, 0).performClick();
        Intent album = shadowOf(main).getNextStartedActivity();
        assertEquals(CourseAlbumDetailActivity.class.getName(), album.getComponent().getClassName());
        assertEquals(31, album.getIntExtra("aid", 0));
    }

    @Test
    public void courseSystemsAfterAFailedFirstLoad() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_discovery).performClick();
        // Going offline after the discovery tab but before the playbox tab makes the playbox's
        // first load fail.
        offline();
        View tab = playboxTab(main);
        RecyclerView list = tab.findViewById(R.id.swipe_target);
        // A failed load leaves the list showing the no-content text.
        assertTrue(idleUntil(() -> texts(list).contains(main.getString(R.string.common_no_content))));
        // back online, the user pulls the list down
        online();
        ((SwipeToLoadLayout) tab.findViewById(R.id.swipeToLoadLayout)).setRefreshing(true);
        // setRefreshing(true) fires the layout's refresh listener, so the list must fill from that
        // new request.
        assertTrue(idleUntil(() -> texts(list).contains("- 创意美术季 -")));
        assertTrue(texts(list).contains("- 科学探索季 -"));
    }

    @Test
    public void courseListWithBindPhoneBanner() throws Exception {
        CourseListActivity courses = Robolectric.buildActivity(CourseListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CourseListActivity.class)).setup().get();
        RecyclerView list = courses.findViewById(R.id.swipe_target);
        // Two courses arrive; the adapter is checked for null first because it is set only once
        // data comes in.
        assertTrue(idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2));
        // A guest sees the bind-phone banner above the list.
        assertEquals(View.VISIBLE, courses.findViewById(R.id.llBindPhone).getVisibility());
        row(list, 1).performClick();
        // The second row opens course album 32.
        assertEquals(32, shadowOf(courses).getNextStartedActivity().getIntExtra("aid", 0));

        logIn();
        // The already open screen hides the banner after the login without being rebuilt.
        assertTrue(idleUntil(() -> courses.findViewById(R.id.llBindPhone).getVisibility() == View.GONE));
    }

    @Test
    public void courseListShowsCoursesOnRefreshAfterAFailedFirstLoad() throws Exception {
        // Offline before the screen opens, so its very first request fails.
        offline();
        CourseListActivity courses = Robolectric.buildActivity(CourseListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CourseListActivity.class)).setup().get();
        RecyclerView list = courses.findViewById(R.id.swipe_target);
        assertTrue(idleUntil(() -> list.getAdapter() != null));
        // The failed first load shows the no-content row.
        assertTrue(texts(list).contains(courses.getString(R.string.common_no_content)));
        // back online, the user pulls the list down
        online();
        ((SwipeToLoadLayout) courses.findViewById(R.id.swipeToLoadLayout)).setRefreshing(true);
        // The refresh started by setRefreshing brings in both courses.
        assertTrue(idleUntil(() -> list.getAdapter().getItemCount() == 2));
        row(list, 1).performClick();
        assertEquals(32, shadowOf(courses).getNextStartedActivity().getIntExtra("aid", 0));
    }

    @Test
    public void courseExperimentProgress() throws Exception {
        logIn();
        CourseExperimentActivity experiment = Robolectric.buildActivity(CourseExperimentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CourseExperimentActivity.class).putExtra("course_id", 31)).setup().get();
        RecyclerView list = experiment.findViewById(R.id.swipe_target);
        assertTrue(idleUntil(() -> texts(list).contains("彩虹瓶")));
        // Two adjacent texts: one of two courses is done, which is 50%.
        assertTrue(texts(list).contains("1/2|已完成 50%"));
        assertEquals("科学探索季", ((TextView) experiment.findViewById(R.id.txt_title)).getText().toString());
        // The store link stays hidden for this series.
        assertEquals(View.GONE, experiment.findViewById(R.id.layout_go_to_store).getVisibility());
        rowWith(list, "会跳舞的盐").performClick();
        assertEquals(101, shadowOf(experiment).getNextStartedActivity().getIntExtra("course_nid", 0));
        experiment.findViewById(R.id.img_help).performClick();
        // The help page address ends with the series id, 31.
        assertEquals("http://app.official.example/page/help/31", shadowOf(experiment).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void courseExperimentOfUnknownSeriesShowsNoContent() throws Exception {
        // The server has no series 99, so the list is empty.
        CourseExperimentActivity experiment = Robolectric.buildActivity(CourseExperimentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CourseExperimentActivity.class).putExtra("course_id", 99)).setup().get();
        RecyclerView list = experiment.findViewById(R.id.swipe_target);
        assertTrue(idleUntil(() -> list.getAdapter() != null));
        assertTrue(texts(list).contains(experiment.getString(R.string.common_no_content)));
    }

    @Test
    public void courseSeriesDetail() throws Exception {
        CourseSeriesDetailActivity series = Robolectric.buildActivity(CourseSeriesDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CourseSeriesDetailActivity.class).putExtra("course_id", 31)).setup().get();
        // The introduction list belongs to a fragment that is attached later, so the test waits
        // for it to exist.
        assertTrue(idleUntil(() -> series.findViewById(R.id.course_series_introduction_fragment_recycler) != null));
        RecyclerView courses = series.findViewById(R.id.course_series_introduction_fragment_recycler);
        assertTrue(idleUntil(() -> texts(courses).contains("彩虹瓶")));
        // The course subtitles are shown as well as their titles.
        assertTrue(texts(courses).contains("声音让盐粒跳起来"));
        assertEquals("科学探索季", ((TextView) series.findViewById(R.id.txt_title)).getText().toString());
        ((ViewPager) series.findViewById(R.id.view_pager)).setCurrentItem(1);
        assertTrue(idleUntil(() -> texts(series.getWindow().getDecorView()).contains("科学探索季 第二期")));
        // Pressing play shows the video frame over the header.
        series.findViewById(R.id.img_play).performClick();
        assertEquals(View.VISIBLE, series.findViewById(R.id.video_framelayout).getVisibility());
    }

    @Test
    public void courseSeriesWithoutMoreCoursesShowsNoContent() throws Exception {
        CourseSeriesDetailActivity series = Robolectric.buildActivity(CourseSeriesDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CourseSeriesDetailActivity.class).putExtra("course_id", 32)).setup().get();
        // The more-courses list exists in the pager before its page is selected.
        assertTrue(idleUntil(() -> series.findViewById(R.id.recycler_view) != null));
        ((ViewPager) series.findViewById(R.id.view_pager)).setCurrentItem(1);
        RecyclerView more = series.findViewById(R.id.recycler_view);
        assertTrue(idleUntil(() -> texts(more).contains(series.getString(R.string.common_no_content))));
    }

    @Test
    public void latestWorksOfCourse() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The arguments are the screen title, the course name, the course id, the number of works
        // and the course image address.
        CourseSeriesLastestWorksActivity.startActivity(host, "最新作品", "会跳舞的盐", 101, 2, "http://app.official.example/img/n101t.jpg");
        CourseSeriesLastestWorksActivity works = Robolectric.buildActivity(CourseSeriesLastestWorksActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        RecyclerView list = works.findViewById(R.id.swipe_target);
        assertTrue(idleUntil(() -> texts(list).contains("小明妈妈")));
        // Pins the order: works count, link to the course, then the first author.
        assertTrue(texts(list).contains("共2件作品|去看课程|乐乐爸爸|"));
        row(list, 1).performClick();
        // The second row opens work 602.
        assertEquals(602, shadowOf(works).getNextStartedActivity().getIntExtra("id", 0));
    }


    /** How many records of the kind the stand-in holds with this value under key. */
    static long count(String kind, String key, int value) {
        // Counts the records whose value under key equals the given number, for example one praise
        // with nid 101 after a single tap.
        return backend().all(kind).stream().filter(o -> o.get(key).getAsInt() == value).count();
    }

    /** Keeps what the app asks the speech stand-in to say. */
    static class Speaker extends SpeechSynthesizer {
        /**
         * Texts in the order they were passed to startSpeaking.
         */
        final List<String> spoken = new ArrayList<>();

        @Override
        public void startSpeaking(String text, SynthesizerListener listener) {
            // Records before calling up, so the text is kept even if the real engine does nothing.
            spoken.add(text);
            super.startSpeaking(text, listener);
        }
    }

    /** The card on top of the stack (its last child). */
    static View top(ViewGroup stack) {
        // A FrameLayout draws its last child on top, so that child is the card the user sees.
        return stack.getChildAt(stack.getChildCount() - 1);
    }

    /** The dialog of the dialog fragment shown under this tag. */
    static Dialog shownDialog(FragmentActivity activity, String tag) {
        // Runs pending fragment commits so a dialog shown just before can be found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        // The tag is the failure message; the fragment must exist and its dialog must be on
        // screen.
        assertTrue(tag, fragment != null && fragment.getDialog().isShowing());
        return fragment.getDialog();
    }

    /** The first view of this type in the tree. */
    static <T extends View> T find(View v, Class<T> type) {
        // Unlike the text search in the catalogue tests, this one does not skip hidden views and
        // returns the first match in depth-first order.
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first row of the list that shows this text. */
    static View rowWith(RecyclerView list, String text) {
        // Rows are checked from the top, so the first row showing the text wins.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            // A row scrolled out of reach is null, and texts then returns an empty string for it.
            if (texts(row).contains(text)) {
                return row;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** The row at this adapter position, scrolled into view and laid out. */
    static View row(RecyclerView list, int position) {
        // Only laid-out positions have a view holder, so the list is scrolled there and idled
        // first.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // Null when the position still has no holder after layout.
        return holder == null ? null : holder.itemView;
    }

    /** The texts that all rows of the list show, each followed by '|'. */
    static String texts(RecyclerView list) {
        StringBuilder out = new StringBuilder();
        // The adapter is checked before each row, so a list that has none yet gives an empty
        // string.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            collect(row(list, i), out);
        }
        return out.toString();
    }

    /** The texts that a view tree shows, each followed by '|'. */
    static String texts(View v) {
        StringBuilder out = new StringBuilder();
        collect(v, out);
        return out.toString();
    }

    static void collect(View v, StringBuilder out) {
        // Null rows and hidden subtrees add nothing.
        if (v == null || v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            // Each string is followed by '|', so "1/2|已完成 50%" matches two whole adjacent texts
            // and not part of one.
            out.append(((TextView) v).getText()).append('|');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
