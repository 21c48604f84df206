/*
 * Robolectric tests that open the app's catalogue screens (feeds, discovery, category and channel
 * lists, filters, subjects, works walls) against the BackendTestBase server and check what each
 * shows and which screen and extras each tap starts. Every test builds its activities, waits with
 * the inherited idleUntil until the expected texts appear, then taps views through the static
 * helpers below. texts and collect gather the visible TextView strings, while find, click and
 * clickItem locate a text and tap it as a user would, and pushUp sends a swipe that asks a list
 * for more. Caches are emptied after each test, but the JSON files written through JsonSD remain
 * for the whole run.
 */
package cn.zensaren.zensaren.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.zensaren.zensaren.BackendTestBase;
import cn.zensaren.zensaren.R;
import cn.zensaren.zensaren.model.UploadFilterBean;
import cn.zensaren.zensaren.model.categories.CategoriesTermBean;
import cn.zensaren.zensaren.ui.login.LoginActivity;
import cn.zensaren.zensaren.utils.DataCleanManager;
import cn.zensaren.zensaren.utils.GsonUtil;
import cn.zensaren.zensaren.utils.JsonSD;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A tall screen, so that whole lists lay out. */
@Config(qualifiers = "w360dp-h3000dp")
public class CatalogueJobsTest extends BackendTestBase {

    /** Empties the caches a test filled (the JSON files live on for the whole run), so later tests start without them. */
    @After
    public void emptyCaches() {
        // Runs after every test, including failed ones, so a cache filled by one test cannot put
        // old rows on the screens of the next.
        DataCleanManager.cleanCache();
    }

    @Test
    public void recommendAndSubscriptionFeeds() throws Exception {
        // The JSON cache is only written when external storage reports mounted, and the
        // subscription check further down reads that file back.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Logs in as this account so that both feeds return the data held for it.
        logIn("13800000002", "654321");
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        View feed = main.mFeedFragment.getView();
        // The recommend tab is shown first, so one of its titles proves it has loaded.
        assertTrue(idleUntil(() -> texts(feed).contains("陪孩子画画")));
        click(feed, "在家做科学实验的五个建议");
        // getNextStartedActivity removes the intent it returns, so each later check sees only the
        // intent started by its own tap.
        Intent article = shadowOf(main).getNextStartedActivity();
        assertEquals(ArticleDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(301, article.getIntExtra("nid", 0));
        assertEquals("科学小站", article.getStringExtra("nick_name"));

        feed.findViewById(R.id.llSubscription).performClick();
        // The recommend title disappearing shows that the subscription list has replaced it.
        assertTrue(idleUntil(() -> !texts(feed).contains("陪孩子画画")));
        assertTrue(texts(feed).contains("科学小站"));
        // The subscription list must also have been written to its JSON file, not just shown.
        assertTrue(JsonSD.getJsonFromFile(JsonSD.CATEGORY.SUBSCRIPTION_LIST).contains("佩奇专辑"));
        click(feed, "佩奇专辑");
        Intent org = shadowOf(main).getNextStartedActivity();
        assertEquals(MechanismDetailActivity.class.getName(), org.getComponent().getClassName());
        assertEquals(402, org.getIntExtra("nid", 0));
    }

    @Test
    public void discoveryTab() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        main.findViewById(R.id.tab_discovery).performClick();
        // Runs the fragment switch that the tab click posted, so that getCurrentFragment returns
        // the discovery fragment.
        shadowOf(Looper.getMainLooper()).idle();
        View tab = main.getCurrentFragment().getView();
        assertTrue(idleUntil(() -> texts(tab).contains("热门频道")));
        // Every group of the page must be shown, from the channel tags down to the works section.
        assertTrue(texts(tab).containsAll(Arrays.asList("火山爆发", "#科学#", "英语启蒙", "宝贝作品", "更多精彩")));
        tab.findViewById(R.id.imageView).performClick();
        Intent banner = shadowOf(main).getNextStartedActivity();
        assertEquals(AlbumDetailActivity.class.getName(), banner.getComponent().getClassName());
        assertEquals(501, banner.getIntExtra("aid", 0));
        // find searches depth first and returns the first match, so this taps the first "更多" on
        // the page, which belongs to the categories group.
        click(tab, "更多");
        Intent categories = shadowOf(main).getNextStartedActivity();
        assertEquals(CategoryListActivity.class.getName(), categories.getComponent().getClassName());
        assertEquals("全部分类", categories.getStringExtra("title"));
        click(tab, "#艺术#");
        Intent channel = shadowOf(main).getNextStartedActivity();
        assertEquals(ChannelListActivity.class.getName(), channel.getComponent().getClassName());
        // 12 is the tid of the tag tapped here, so a wrong tid means the tap opened the wrong
        // channel.
        assertEquals(12, channel.getIntExtra("tid", 0));
        click(tab, "Science Lab");
        Intent album = shadowOf(main).getNextStartedActivity();
        assertEquals(AlbumDetailActivity.class.getName(), album.getComponent().getClassName());
        assertEquals(502, album.getIntExtra("aid", 0));
        // Albums opened from this group carry "type_3" as their source.
        assertEquals("type_3", album.getStringExtra("fromType"));
        // Several groups show "更多", so the search starts from the parent of the works heading to
        // reach that group's link.
        click((View) find(tab, "宝贝作品").getParent(), "更多");
        assertEquals(DiscoveryBabyWorksListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void discoveryTabShowsCachedGroupsAtNextStart() throws Exception {
        // Mounted storage is needed so that the first screen can save the discovery rows to the
        // file that the second screen reads.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainActivity first = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        first.findViewById(R.id.tab_discovery).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View tab = first.getCurrentFragment().getView();
        assertTrue(idleUntil(() -> texts(tab).contains("热门频道")));
        // Row count of the first screen once the network data is shown; the second screen must
        // match it.
        int rows = ((RecyclerView) tab.findViewById(R.id.swipe_target)).getAdapter().getItemCount();
        // the next start shows the cached rows before the network answers
        MainActivity next = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        // Only the pending fragment transaction is run, not the looper, so the second screen's
        // rows can only have come from the saved file.
        next.findViewById(R.id.tab_discovery).performClick();
        next.getSupportFragmentManager().executePendingTransactions();
        RecyclerView cached = next.getCurrentFragment().getView().findViewById(R.id.swipe_target);
        assertEquals(rows, cached.getAdapter().getItemCount());
    }

    @Test
    public void homeFeedGrid() throws Exception {
        ThreeVideoActivity grid = Robolectric.buildActivity(ThreeVideoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ThreeVideoActivity.class)).setup().get();
        View root = grid.getWindow().getDecorView();
        assertTrue(idleUntil(() -> texts(root).contains("暑期科学营")));
        assertTrue(texts(root).containsAll(Arrays.asList("小猪佩奇 第一季", "专辑 · 2集", "英语启蒙月", "专题")));
        // A swipe up on the grid asks for the next page, and this data has no more pages.
        pushUp(grid.findViewById(R.id.swipeToLoadLayout));
        // The toast text is wrapped in String.valueOf so that a missing toast (null) compares as
        // "null" rather than failing inside the check.
        assertTrue(idleUntil(() -> "没有了".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
        click(root, "暑期科学营");
        Intent subject = shadowOf(grid).getNextStartedActivity();
        assertEquals(SubjectDetailsActivity.class.getName(), subject.getComponent().getClassName());
        assertEquals(41, subject.getIntExtra("tid", 0));
        click(root, "科学实验室");
        Intent album = shadowOf(grid).getNextStartedActivity();
        assertEquals(AlbumDetailActivity.class.getName(), album.getComponent().getClassName());
        assertEquals(502, album.getIntExtra("aid", 0));
    }

    @Test
    public void filterPicker() throws Exception {
        FilterActivity filter = Robolectric.buildActivity(FilterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FilterActivity.class)).setup().get();
        View root = filter.getWindow().getDecorView();
        assertTrue(idleUntil(() -> texts(root).contains("3-6岁")));
        // Picks one entry in each of two option grids.
        clickItem(root, "3-6岁");
        clickItem(root, "科学");
        filter.findViewById(R.id.tv_filter_confirm).performClick();
        // Confirming returns RESULT_OK with the chosen options in the "uploadFilterBeans" list.
        assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());
        ArrayList<UploadFilterBean> chosen = shadowOf(filter).getResultIntent()
                .getParcelableArrayListExtra("uploadFilterBeans");
        // Two picks give two beans, each holding the request key, the value sent to the server and
        // the label shown.
        assertEquals(2, chosen.size());
        assertEquals("age", chosen.get(0).getKey());
        assertEquals("3-6", chosen.get(0).getValue());
        assertEquals("3-6岁", chosen.get(0).getText());
        assertEquals("subject", chosen.get(1).getKey());
        assertEquals("science", chosen.get(1).getValue());
    }

    @Test
    public void categoryGridToChannelAlbums() throws Exception {
        // The channel's favourites row later shows this user's favourite count.
        logIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CategoryListActivity.class)
                .putExtra("title", "全部分类").putExtra("from", 3);
        CategoryListActivity grid = Robolectric.buildActivity(CategoryListActivity.class, intent).setup().get();
        View root = grid.getWindow().getDecorView();
        assertTrue(idleUntil(() -> texts(root).containsAll(Arrays.asList("全部分类", "科学", "艺术", "英语"))));
        click(root, "科学");
        Intent next = shadowOf(grid).getNextStartedActivity();
        // 11 is the tid of the 科学 category, which the grid passes to the channel list.
        assertEquals(11, next.getIntExtra("tid", 0));
        // The started intent is used as is, so the channel screen gets exactly the extras the grid
        // set.
        ChannelListActivity channel = Robolectric.buildActivity(ChannelListActivity.class, next).setup().get();
        View list = channel.getWindow().getDecorView();
        assertTrue(idleUntil(() -> texts(list).containsAll(Arrays.asList("科学", "Science Lab", "有趣的实验"))));
        // Albums of other categories must not appear in this channel.
        assertFalse(texts(list).contains("Colour Kingdom"));
        click(list, "Science Lab");
        Intent album = shadowOf(channel).getNextStartedActivity();
        assertEquals(AlbumDetailActivity.class.getName(), album.getComponent().getClassName());
        assertEquals(502, album.getIntExtra("aid", 0));
        // The channel's tid is passed on to the album as well as the album id.
        assertEquals(11, album.getIntExtra("tid", 0));
        click(list, "我的收藏");
        // The favourites row opens the album screen with aid -100 instead of a real album id.
        assertEquals(-100, shadowOf(channel).getNextStartedActivity().getIntExtra("aid", 0));
        // the favourites row shows how many videos the user has collected
        assertEquals("1", ((TextView) channel.findViewById(R.id.txt_num)).getText().toString());
    }

    @Test
    public void channelFavouritesNeedLoginAndSomeFavourite() throws Exception {
        // Channel 13 is opened first by a guest and then by a user, with the same intent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChannelListActivity.class)
                .putExtra("tid", 13).putExtra("detail_from", 3).putExtra("category_name", "英语");
        ChannelListActivity guest = Robolectric.buildActivity(ChannelListActivity.class, intent).setup().get();
        assertTrue(idleUntil(() -> texts(guest.getWindow().getDecorView()).contains("Peppa Pig S1")));
        click(guest.getWindow().getDecorView(), "我的收藏");
        // A guest who taps favourites is sent to the login screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());

        logIn("13800000002", "654321");
        ChannelListActivity user = Robolectric.buildActivity(ChannelListActivity.class, intent).setup().get();
        assertTrue(idleUntil(() -> texts(user.getWindow().getDecorView()).contains("Peppa Pig S1")));
        click(user.getWindow().getDecorView(), "我的收藏");
        // A user with no favourites gets a toast and no new screen; the assertNull below shows
        // that nothing was started.
        assertEquals("还没有收藏内容", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(user).getNextStartedActivity());
    }

    @Test
    public void categoryTabsWithAgeFilter() throws Exception {
        // The term is parsed from JSON the same way the app reads its categories, so the extra
        // holds a real bean.
        CategoriesTermBean term = GsonUtil.fromJson("{\"tid\":11,\"name\":\"Science\",\"cn_name\":\"科学\"}",
                CategoriesTermBean.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CategoryActivity.class)
                .putExtra(CategoryActivity.CATEGORY_TERM, term);
        CategoryActivity category = Robolectric.buildActivity(CategoryActivity.class, intent).setup().get();
        View root = category.getWindow().getDecorView();
        // The English name is the page title, the two tabs are newest and hottest, and all three
        // courses appear before any filter is set.
        assertTrue(idleUntil(() -> texts(root).containsAll(Arrays.asList("Science", "最新", "最热", "火山爆发", "彩虹瓶", "会跳舞的盐"))));
        category.findViewById(R.id.tv_category_age).performClick();
        // The age picker opens in a PopupWindow, which is outside the activity's view tree, so its
        // content is taken from the application's latest popup.
        View ages = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(idleUntil(() -> texts(ages).contains("全部")));
        clickItem(ages, "0-3岁");
        // The list is filtered once a course outside the chosen age range is gone.
        assertTrue(idleUntil(() -> !texts(root).contains("火山爆发")));
        assertTrue(texts(root).containsAll(Arrays.asList("0-3岁", "会跳舞的盐")));
        // 彩虹瓶 is also outside 0-3, while 会跳舞的盐 stays, so the filter drops courses rather than
        // clearing the list.
        assertFalse(texts(root).contains("彩虹瓶"));
        click(root, "会跳舞的盐");
        Intent course = shadowOf(category).getNextStartedActivity();
        assertEquals(CourseDetailActivity.class.getName(), course.getComponent().getClassName());
        // Courses open the course screen with their id in course_nid.
        assertEquals(101, course.getIntExtra("course_nid", 0));
    }

    @Test
    public void categoryTabsKeepTheirCategoryAfterRecreation() throws Exception {
        CategoriesTermBean term = GsonUtil.fromJson("{\"tid\":11,\"name\":\"Science\",\"cn_name\":\"科学\"}",
                CategoriesTermBean.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CategoryActivity.class)
                .putExtra(CategoryActivity.CATEGORY_TERM, term);
        ActivityController<CategoryActivity> controller = Robolectric.buildActivity(CategoryActivity.class, intent).setup();
        assertTrue(idleUntil(() -> texts(controller.get().getWindow().getDecorView()).contains("火山爆发")));
        // recreate destroys the activity and builds a new one from the same intent and saved
        // state, so the tabs must get their category again.
        controller.recreate();
        assertTrue(idleUntil(() -> texts(controller.get().getWindow().getDecorView())
                .containsAll(Arrays.asList("火山爆发", "彩虹瓶", "会跳舞的盐"))));
    }

    @Test
    public void videoMoreListWithBannerAndPlayList() throws Exception {
        // A plain activity acts as the caller, so the intent built by the static startActivity can
        // be taken from it.
        Activity app = Robolectric.buildActivity(Activity.class).setup().get();
        // The 5 passed here comes back as detail_from on the course intent below.
        DiscoveryVideoListActivity.startActivity(app, "精选视频", 1, 5);
        DiscoveryVideoListActivity videos = Robolectric.buildActivity(DiscoveryVideoListActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        View root = videos.getWindow().getDecorView();
        assertTrue(idleUntil(() -> texts(root).containsAll(Arrays.asList("精选视频", "火山爆发", "小猪佩奇：跳泥坑", "会跳舞的盐"))));
        click(root, "会跳舞的盐");
        Intent course = shadowOf(videos).getNextStartedActivity();
        assertEquals(CourseDetailActivity.class.getName(), course.getComponent().getClassName());
        assertEquals(101, course.getIntExtra("course_nid", 0));
        assertEquals(5, course.getIntExtra("detail_from", 0));
        // The banner is added after its own request, so the test waits for the view to exist
        // before tapping it.
        assertTrue(idleUntil(() -> videos.findViewById(R.id.img_banner) != null));
        videos.findViewById(R.id.img_banner).performClick();
        Intent channel = shadowOf(videos).getNextStartedActivity();
        assertEquals(ChannelListActivity.class.getName(), channel.getComponent().getClassName());
        // The banner leads to channel 13.
        assertEquals(13, channel.getIntExtra("tid", 0));

        PlayListActivity play = Robolectric.buildActivity(PlayListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PlayListActivity.class)).setup().get();
        View list = play.getWindow().getDecorView();
        assertTrue(idleUntil(() -> texts(list).containsAll(Arrays.asList("颜色的秘密", "火山爆发", "小猪佩奇：野餐"))));
        // 会跳舞的盐 belongs to the video list above, not to the play list.
        assertFalse(texts(list).contains("会跳舞的盐"));
        // without a banner the play list has a row for each of its four videos and no other
        assertEquals(4, ((RecyclerView) play.findViewById(R.id.swipe_target)).getAdapter().getItemCount());
        // With all four rows loaded, asking for more produces the "没有更多了" toast.
        pushUp(play.findViewById(R.id.swipeToLoadLayout));
        assertTrue(idleUntil(() -> "没有更多了".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
        click(list, "颜色的秘密");
        Intent story = shadowOf(play).getNextStartedActivity();
        assertEquals(StoryDetailsActivity.class.getName(), story.getComponent().getClassName());
        // Videos in the play list open the story screen rather than the course screen.
        assertEquals(204, story.getIntExtra("nid", 0));
    }

    @Test
    public void babyWorksWallAndAllWorks() throws Exception {
        Activity app = Robolectric.buildActivity(Activity.class).setup().get();
        DiscoveryBabyWorksListActivity.startActivity(app, "宝贝作品", 2);
        DiscoveryBabyWorksListActivity wall = Robolectric.buildActivity(DiscoveryBabyWorksListActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        RecyclerView tiles = wall.findViewById(R.id.swipe_target);
        // The wall shows three works tiles once its data arrives.
        assertTrue(idleUntil(() -> tiles.getChildCount() == 3));
        assertTrue(texts(tiles.getRootView()).contains("宝贝作品"));
        // The image inside a tile is what opens the work, so the click goes to it and not to the
        // tile.
        tiles.getChildAt(0).findViewById(R.id.img_baby_works).performClick();
        Intent work = shadowOf(wall).getNextStartedActivity();
        assertEquals(BabyWorksDetailActivity.class.getName(), work.getComponent().getClassName());
        // The first tile is work 603, which shows the works are listed in server order.
        assertEquals(603, work.getIntExtra("id", 0));
        pushUp(wall.findViewById(R.id.swipeToLoadLayout));
        assertTrue(idleUntil(() -> "没有更多了".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AllWorksListActivity.class)
                .putExtra("title", "会跳舞的盐").putExtra("id", 101);
        AllWorksListActivity all = Robolectric.buildActivity(AllWorksListActivity.class, intent).setup().get();
        RecyclerView works = all.findViewById(R.id.swipe_target);
        assertTrue(idleUntil(() -> works.getChildCount() == 2));
        works.getChildAt(1).findViewById(R.id.img_baby_works).performClick();
        // The second row of course 101 is work 601.
        assertEquals(601, shadowOf(all).getNextStartedActivity().getIntExtra("id", 0));
    }

    @Test
    public void subjectsAndSubjectDetail() throws Exception {
        // Mounted storage lets the subject screens use the JSON cache.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SubjectActivity subjects = Robolectric.buildActivity(SubjectActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SubjectActivity.class)).setup().get();
        View root = subjects.getWindow().getDecorView();
        assertTrue(idleUntil(() -> texts(root).containsAll(Arrays.asList("暑期科学营", "英语启蒙月"))));
        click(root, "英语启蒙月");
        Intent next = shadowOf(subjects).getNextStartedActivity();
        // 42 is the tid of the tapped subject.
        assertEquals(42, next.getIntExtra("tid", 0));
        SubjectDetailsActivity detail = Robolectric.buildActivity(SubjectDetailsActivity.class, next).setup().get();
        View list = detail.getWindow().getDecorView();
        assertTrue(idleUntil(() -> texts(list).containsAll(Arrays.asList("英语启蒙月", "小猪佩奇：跳泥坑", "小猪佩奇：野餐"))));
        click(list, "小猪佩奇：野餐");
        Intent story = shadowOf(detail).getNextStartedActivity();
        assertEquals(StoryDetailsActivity.class.getName(), story.getComponent().getClassName());
        // Stories in a subject open the story screen with their nid.
        assertEquals(202, story.getIntExtra("nid", 0));

        // another subject opened without network shows none of this one's stories
        offline();
        // The subject list screen still exists, so tapping the other subject there starts a new
        // detail screen, which loads with no network.
        click(root, "暑期科学营");
        SubjectDetailsActivity other = Robolectric.buildActivity(SubjectDetailsActivity.class,
                shadowOf(subjects).getNextStartedActivity()).setup().get();
        // Runs the failed request and anything it posts before checking the screen.
        shadowOf(Looper.getMainLooper()).idle();
        // A story of the first subject must not appear, so nothing from the previous subject's
        // detail is reused.
        assertFalse(texts(other.getWindow().getDecorView()).contains("小猪佩奇：野餐"));
    }

    @Test
    public void subjectsLoadMoreAfterAFailedFirstLoad() throws Exception {
        // the first load finds no network
        offline();
        SubjectActivity subjects = Robolectric.buildActivity(SubjectActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SubjectActivity.class)).setup().get();
        SwipeToLoadLayout layout = subjects.findViewById(R.id.swipeToLoadLayout);
        RecyclerView list = subjects.findViewById(R.id.swipe_target);
        // The empty list is ready once the adapter is set and the refresh spinner has stopped
        // after the failed load.
        assertTrue(idleUntil(() -> list.getAdapter() != null && !layout.isRefreshing()));
        // back online, the user pushes the empty list up
        online();
        // The swipe up is the only request made after going back online, so the subjects can only
        // come from it.
        pushUp(layout);
        View root = subjects.getWindow().getDecorView();
        assertTrue(idleUntil(() -> texts(root).containsAll(Arrays.asList("暑期科学营", "英语启蒙月"))));
    }

    /** Texts of the shown TextViews under the view, once pending layout has run. */
    static List<String> texts(View v) {
        // Idles the main looper for 20 ms of clock time first, so posted layout and adapter
        // updates are shown before the tree is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        List<String> out = new ArrayList<>();
        // Strings are gathered depth first, in the order the views are drawn.
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // An invisible or gone view is skipped together with all its children, so hidden texts are
        // never reported.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            // Buttons and EditTexts are TextViews too, so their texts are included.
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Clicks the nearest clickable view around the shown text, as a tap on it does. */
    static void click(View root, String text) {
        // The text must match the whole of a TextView's text, not part of it.
        View v = find(root, text);
        // Lists often put the click listener on the row and not on its TextView, so the loop
        // climbs parent by parent until a view has one.
        while (v != null && !v.hasOnClickListeners()) {
            // The root's parent is not a View, so the climb stops with null there.
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        if (v == null) {
            // Also reached when no visible view shows the text, since find then returns null.
            throw new AssertionError("nothing clickable shows " + text);
        }
        v.performClick();
    }

    /** Pushes the list up from its bottom, as a finger does to load more. */
    static void pushUp(View layout) {
        // Every event shares this timestamp as both down time and event time.
        long t = SystemClock.uptimeMillis();
        // Each pair is an action and a y position: down at 600, moves to 500, 300 and 100, and the
        // finger lifts at 100, a 500 px drag upward at x 100 that pulls past the list's bottom.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 600}, {MotionEvent.ACTION_MOVE, 500},
                {MotionEvent.ACTION_MOVE, 300}, {MotionEvent.ACTION_MOVE, 100}, {MotionEvent.ACTION_UP, 100}}) {
            // Events go through dispatchTouchEvent so the layout's own touch handling sees them as
            // a real drag.
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 100, e[1], 0));
        }
    }

    /** Taps the entry of a list or grid that shows the text. */
    static void clickItem(View root, String text) {
        View v = find(root, text);
        // The text must be shown inside an entry of an AdapterView; the climb stops at the entry,
        // the child directly under the list.
        while (!(v.getParent() instanceof AdapterView)) {
            v = (View) v.getParent();
        }
        AdapterView<?> list = (AdapterView<?>) v.getParent();
        // getPositionForView works from the entry's place among the list's children, which is why
        // the climb stops at the direct child.
        int position = list.getPositionForView(v);
        // performItemClick calls the list's OnItemClickListener as a tap would, with the entry's
        // position and id.
        list.performItemClick(v, position, list.getItemIdAtPosition(position));
    }

    private static View find(View v, String text) {
        // Hidden subtrees are skipped here too, so only shown texts are found.
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Only an exact match of the whole text counts.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                // The first match in depth-first order wins, so a text shown twice resolves to the
                // one nearer the top of the tree.
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
