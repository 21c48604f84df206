/*
 * Robolectric tests that drive the search screens by tapping, typing and scrolling, then check the
 * texts each screen shows and the intents its taps start. Each test builds its first activity and
 * waits with idleUntil for the backend results to appear. It taps views by their shown text with
 * the helpers from CatalogueJobsTest, then takes the next started intent from the shadow to build
 * the following screen itself. The tall screen qualifier lets whole result lists lay out, so
 * `texts` can see every row.
 */
package cn.zensaren.zensaren.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import cn.zensaren.zensaren.BackendTestBase;
import cn.zensaren.zensaren.R;

import static cn.zensaren.zensaren.ui.CatalogueJobsTest.click;
import static cn.zensaren.zensaren.ui.CatalogueJobsTest.pushUp;
import static cn.zensaren.zensaren.ui.CatalogueJobsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A tall screen, so that whole lists lay out. */
@Config(qualifiers = "w360dp-h3000dp")
public class SearchJobsTest extends BackendTestBase {

    @Test
    public void liveSearchWithChips() throws Exception {
        // setup() runs create, start and resume, so the search icon is ready for a tap.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        main.findViewById(R.id.ivSearch).performClick();
        // Robolectric records the started intent but does not launch it, so the test builds
        // SearchActivity from that intent to act as the real next screen.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        View root = search.getWindow().getDecorView();
        // The hot-search chips come from the backend, so the test waits for them before tapping
        // one.
        assertTrue(idleUntil(() -> texts(root).containsAll(Arrays.asList("热门搜索", "佩奇", "科学", "画画"))));

        // Tapping a chip runs a search for that word; results hold both the album "Peppa Pig" and
        // its stories.
        click(root, "佩奇");
        assertTrue(idleUntil(() -> texts(root).contains("小猪佩奇：野餐")));
        assertTrue(texts(root).containsAll(Arrays.asList("Peppa Pig", "小猪佩奇：跳泥坑")));
        click(root, "Peppa Pig");
        // getNextStartedActivity takes the intent off the shadow's queue, so each call returns the
        // next one started.
        Intent album = shadowOf(search).getNextStartedActivity();
        assertEquals(AlbumDetailActivity.class.getName(), album.getComponent().getClassName());
        assertEquals(501, album.getIntExtra("aid", 0));
        assertEquals(1, album.getIntExtra("detail_from", 0));

        ((EditText) search.findViewById(R.id.et_search)).setText("科学");
        // Typing replaces the chip search live; the old result must vanish, so results are
        // replaced rather than appended.
        assertTrue(idleUntil(() -> texts(root).contains("火山爆发")));
        assertFalse(texts(root).contains("小猪佩奇：野餐"));
        SwipeToLoadLayout pages = search.findViewById(R.id.swipeToLoadLayout);
        // pushUp starts load-more, which is in progress at once and ends after idling. A frequency
        // of 1 for "火山爆发" shows the next page did not repeat that row.
        pushUp(pages);
        assertTrue(pages.isLoadingMore());
        assertTrue(idleUntil(() -> !pages.isLoadingMore()));
        assertEquals(1, Collections.frequency(texts(root), "火山爆发"));
        click(root, "火山爆发");
        Intent story = shadowOf(search).getNextStartedActivity();
        assertEquals(StoryDetailsActivity.class.getName(), story.getComponent().getClassName());
        assertEquals(203, story.getIntExtra("nid", 0));
        // The "Science" category row passes its whole list of two items on to
        // SearchCategoryActivity.
        click(root, "Science");
        Intent category = shadowOf(search).getNextStartedActivity();
        assertEquals(SearchCategoryActivity.class.getName(), category.getComponent().getClassName());
        assertEquals(2, ((List<?>) category.getSerializableExtra("list")).size());

        // Clearing the box drops the results and brings back the hot-search section.
        search.findViewById(R.id.iv_search_clear).performClick();
        assertTrue(idleUntil(() -> !texts(root).contains("火山爆发")));
        assertTrue(texts(root).contains("热门搜索"));

        ((EditText) search.findViewById(R.id.et_search)).setText("恐龙");
        // A keyword with no hits shows the empty-result message instead of a blank list.
        assertTrue(idleUntil(() -> texts(root).contains("没找到，换个关键词试试吧")));
    }

    @Test
    public void moreChannelsForKeyword() throws Exception {
        // A bare Activity only serves as the context that the static startActivity needs.
        Activity app = Robolectric.buildActivity(Activity.class).setup().get();
        SearchChannelListActivity.startActivity(app, "科学");
        SearchChannelListActivity channels = Robolectric.buildActivity(SearchChannelListActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        View root = channels.getWindow().getDecorView();
        assertTrue(idleUntil(() -> texts(root).containsAll(Arrays.asList("科学启蒙", "Science"))));
        // The channel list holds only channels matching the keyword, so "Peppa Pig" is absent.
        assertFalse(texts(root).contains("Peppa Pig"));
        click(root, "科学启蒙");
        Intent category = shadowOf(channels).getNextStartedActivity();
        assertEquals(SearchCategoryActivity.class.getName(), category.getComponent().getClassName());
        // The tapped row shows "科学启蒙", but the title extra carries "Science".
        assertEquals("Science", category.getStringExtra("title"));
    }

    @Test
    public void albumsOfSearchCategory() throws Exception {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)).setup().get();
        View root = search.getWindow().getDecorView();
        assertTrue(idleUntil(() -> texts(root).contains("热门搜索")));
        ((EditText) search.findViewById(R.id.et_search)).setText("Science");
        // The English keyword "Science" finds the channel shown as "科学启蒙".
        assertTrue(idleUntil(() -> texts(root).contains("科学启蒙")));
        click(root, "科学启蒙");
        SearchCategoryActivity category = Robolectric.buildActivity(SearchCategoryActivity.class,
                shadowOf(search).getNextStartedActivity()).setup().get();
        View list = category.getWindow().getDecorView();
        assertTrue(idleUntil(() -> texts(list).containsAll(Arrays.asList("科学启蒙", "科学", "艺术"))));
        click(list, "艺术");
        Intent album = shadowOf(category).getNextStartedActivity();
        assertEquals(AlbumDetailActivity.class.getName(), album.getComponent().getClassName());
        assertEquals(503, album.getIntExtra("aid", 0));
        // The extra key is spelled "channle_name_cn" as the activity reads it; it carries the
        // channel name the album was opened from.
        assertEquals("科学启蒙", album.getStringExtra("channle_name_cn"));
        assertEquals(1, album.getIntExtra("detail_from", 0));
    }
}
