/*
 * Exercises the in-app shop, the web screens and the local cart list against the backend from
 * BackendTestBase. Robolectric's WebView loads nothing and runs no page script, so helpers replay
 * what the web engine and the shop page would do. pageLoaded records history and calls
 * onPageFinished, pageAsksForLogin fires the browser's stored auth event by reflection, and
 * request with notFound build the arguments of an HTTP error callback. The cart tests seed
 * GoodListBeanDaoHelper, which the @Before method empties. They then check the screens, the stored
 * rows and what is sent to the backend.
 */
package cn.zensaren.zensaren.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcelable;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.youzan.androidsdk.basic.YouzanBrowser;
import com.youzan.androidsdk.event.AbsAuthEvent;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.Map;

import cn.zensaren.zensaren.BackendTestBase;
import cn.zensaren.zensaren.R;
import cn.zensaren.zensaren.dao.bean.GoodsListBean;
import cn.zensaren.zensaren.db.GoodListBeanDaoHelper;
import cn.zensaren.zensaren.net.NetEngine;
import cn.zensaren.zensaren.ui.fragment.MainTabPlazaFragment;
import cn.zensaren.zensaren.ui.fragment.YouzanFragment;
import cn.zensaren.zensaren.ui.login.LoginActivity;
import cn.zensaren.zensaren.ui.profile.AboutActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShopJobsTest extends BackendTestBase {

    private static final String SHOP = YouZanWebActivity.SHOP_URL;

    /** The view under root showing exactly text, or null. */
    private static View find(View root, String text) {
        // Searches depth-first in child order and returns the first view whose whole text equals
        // the given text.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View v = find(((ViewGroup) root).getChildAt(i), text);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    /** The shop page's own script asks for a sign-in; the browser stand-in has no script to do it. */
    private static void pageAsksForLogin(YouzanBrowser browser, Activity host) throws Exception {
        // Reads the private mAuthEvent field by reflection; the lookup throws if the browser class
        // has no field of that name.
        Field f = YouzanBrowser.class.getDeclaredField("mAuthEvent");
        f.setAccessible(true);
        ((AbsAuthEvent) f.get(browser)).call(host, true);
    }

    /**
     * What the web engine does once the page asked for has loaded (Robolectric loads none): it
     * enters the history, unless it was reached by going back, and the client hears of it.
     */
    private static void pageLoaded(WebView browser, boolean back) {
        // A page reached by going back is already in the history, so pushing it again would add a
        // duplicate entry.
        if (!back) {
            shadowOf(browser).pushEntryToHistory(browser.getUrl());
        }
        // The client is the one the app installed, so the app's own onPageFinished logic runs,
        // such as tab-bar visibility and blanking.
        shadowOf(browser).getWebViewClient().onPageFinished(browser, browser.getUrl());
    }

    /** A request of a page: for the page itself (main frame) or for one of its pictures. */
    private static WebResourceRequest request(final String url, final boolean mainFrame) {
        // Only the URL and the main-frame flag vary; every other field is fixed for a plain GET
        // request.
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return mainFrame; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    /** The answer to a request for something that is not there. */
    private static WebResourceResponse notFound() {
        // A 404 response with no headers and no body.
        return new WebResourceResponse("text/html", "utf-8", 404, "Not Found", null, null);
    }

    @Test
    public void shopTab() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_course).performClick();
        // The fragment creates its browser only after the tab is shown, so the test waits until
        // mView exists.
        idleUntil(() -> main.mCourseFragment.mView != null);
        YouzanFragment shop = main.mCourseFragment;
        YouzanBrowser browser = shop.mView;
        assertEquals(SHOP, shadowOf(browser).getLastLoadedUrl());
        pageLoaded(browser, false);
        // the shop's home page keeps the app's tab bar and hides its own back and share
        assertEquals(View.VISIBLE, main.tabHost.getVisibility());
        assertEquals(View.GONE, shop.getView().findViewById(R.id.tv_web_back).getVisibility());

        // The sign-in request opens LoginActivity. After logIn, an OK result makes the app
        // register the login with the backend, giving one youzan record with uid 1.
        pageAsksForLogin(browser, main);
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        logIn();
        shadowOf(main).receiveResult(login, Activity.RESULT_OK, null);
        assertTrue(idleUntil(() -> backend().all("youzan").size() == 1));
        assertEquals(1, backend().all("youzan").get(0).get("uid").getAsInt());

        // a product page hides the tab bar; back walks to the shop's home page again
        browser.loadUrl("https://h5.youzan.com/v2/goods/abc?alias=abc&from=app");
        pageLoaded(browser, false);
        assertEquals(View.GONE, main.tabHost.getVisibility());
        // llTopRight opens the share dialog for the product page.
        shop.getView().findViewById(R.id.llTopRight).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The back key steps the browser back to the shop home page instead of leaving the
        // activity; that page then finishes loading with back set.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(SHOP, browser.getUrl());
        pageLoaded(browser, true);
        assertEquals(View.VISIBLE, main.tabHost.getVisibility());
    }

    @Test
    public void shopPageBlankedOnlyWhenThePageItselfFails() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_course).performClick();
        idleUntil(() -> main.mCourseFragment.mView != null);
        YouzanBrowser browser = main.mCourseFragment.mView;
        WebViewClient client = shadowOf(browser).getWebViewClient();
        // a missing picture of the shop page leaves the page on screen
        client.onReceivedHttpError(browser, request("https://img.yzcdn.cn/upload/none.png", false), notFound());
        pageLoaded(browser, false);
        assertEquals(SHOP, shadowOf(browser).getLastLoadedUrl());
        // a product page that fails itself is blanked; the next page shows again
        String goods = "https://h5.youzan.com/v2/goods/abc?alias=abc&from=app";
        browser.loadUrl(goods);
        // A failure of the main frame itself makes the app load about:blank once that page
        // finishes.
        client.onReceivedHttpError(browser, request(goods, true), notFound());
        pageLoaded(browser, false);
        assertEquals("about:blank", shadowOf(browser).getLastLoadedUrl());
        // the blank page loads in turn
        pageLoaded(browser, false);
        browser.loadUrl(SHOP);
        pageLoaded(browser, false);
        assertEquals(SHOP, shadowOf(browser).getLastLoadedUrl());
    }

    @Test
    public void shopBackTextGoesBackOnePage() throws Exception {
        YouZanWebActivity shop = Robolectric.buildActivity(YouZanWebActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), YouZanWebActivity.class)).setup().get();
        YouzanBrowser browser = shop.findViewById(R.id.view);
        // from the shop's home page to a goods page and on to another one
        for (String page : new String[]{"home", "goods/1", "goods/2"}) {
            // History is filled directly; the back text steps from goods/2 to goods/1 without
            // finishing the activity.
            shadowOf(browser).pushEntryToHistory("https://h5.youzan.com/v2/" + page);
        }
        shop.findViewById(R.id.tv_web_back).performClick();
        assertEquals("https://h5.youzan.com/v2/goods/1", browser.getUrl());
        assertFalse(shop.isFinishing());
    }

    @Test
    public void shopAndWebPages() throws Exception {
        logIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Logged in, the Me tab shows the profile with its order entry, which opens
        // YouZanWebActivity on the shop page.
        main.findViewById(R.id.tab_personal).performClick();
        assertTrue(idleUntil(() -> main.findViewById(R.id.llOrder) != null));
        main.findViewById(R.id.llOrder).performClick();
        YouZanWebActivity shop = Robolectric.buildActivity(YouZanWebActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        YouzanBrowser browser = shop.findViewById(R.id.view);
        assertEquals(SHOP, shadowOf(browser).getLastLoadedUrl());
        pageLoaded(browser, false);
        // In this standalone activity the back text is visible, and with only the shop page in
        // history, back finishes the activity.
        assertEquals(View.VISIBLE, shop.findViewById(R.id.tv_web_back).getVisibility());
        shop.onBackPressed();
        assertTrue(shop.isFinishing());

        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The legal link in About opens WebActivity on NetEngine.LEGAL_URL, titled with the
        // agreement name.
        about.findViewById(R.id.tv_about_legal).performClick();
        WebActivity web = Robolectric.buildActivity(WebActivity.class, shadowOf(about).getNextStartedActivity())
                .setup().get();
        assertEquals(NetEngine.LEGAL_URL, shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
        assertEquals("服务协议", ((TextView) web.findViewById(R.id.txt_title)).getText().toString());
        web.findViewById(R.id.img_back).performClick();
        assertTrue(web.isFinishing());
    }

    private static GoodsListBean cartRow() {
        // Course 101 with one copy and two ingredients, each of quantity 1, stored as JSON.
        return new GoodsListBean(101L, "会跳舞的盐", "http://app.official.example/img/n101.jpg", "3-8岁", "1",
                "[{\"name\":\"盐\",\"quantity\":1,\"unit\":\"勺\"},{\"name\":\"碗\",\"quantity\":1,\"unit\":\"个\"}]");
    }

    @Before
    public void emptyCart() {
        // The DAO instance is shared between tests, so the cart is emptied before each one.
        GoodListBeanDaoHelper.getInstance().deleteAll();
    }

    /** The shop tab's cart list, shown alone, once its one row (cartRow) is bound. */
    private static FragmentActivity cartListWithOneRow() throws Exception {
        // The row is stored before the fragment is added, so the list finds it on its first load;
        // commitNow attaches the fragment synchronously.
        GoodListBeanDaoHelper.getInstance().addData(cartRow());
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, MainTabPlazaFragment.newInstance()).commitNow();
        RecyclerView list = host.findViewById(R.id.recyclerView);
        assertTrue(idleUntil(() -> list.findViewHolderForAdapterPosition(0) != null));
        return host;
    }

    @Test
    public void cartListOpensAndDeletesOnLongPress() throws Exception {
        FragmentActivity host = cartListWithOneRow();
        RecyclerView list = host.findViewById(R.id.recyclerView);
        View item = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("会跳舞的盐", ((TextView) item.findViewById(R.id.title)).getText().toString());
        // A tap opens the detail screen with the row's bean under "goodlist_bean".
        item.performClick();
        Intent detail = shadowOf(host).getNextStartedActivity();
        assertEquals(101L, (long) ((GoodsListBean) detail.getParcelableExtra("goodlist_bean")).getCourse_id());

        // A long press asks for confirmation; the positive button deletes the row, the empty-list
        // text appears and the DAO count drops to 0.
        item.performLongClick();
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(idleUntil(() -> find(list, "清单空空如也\n快到课程详情中挑选几个吧") != null));
        assertEquals(0, GoodListBeanDaoHelper.getInstance().getTotalCount());
    }

    @Test
    public void holdingACartRowAsksToDeleteWithoutOpeningIt() throws Exception {
        FragmentActivity host = cartListWithOneRow();
        RecyclerView list = host.findViewById(R.id.recyclerView);
        View item = list.findViewHolderForAdapterPosition(0).itemView;
        // the finger rests on the row for a second and is lifted
        long t = SystemClock.uptimeMillis();
        // The press is held for 1 s, which is longer than the platform's long-press timeout, so
        // the delete dialog shows and the release must not count as a tap that opens the row.
        item.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        item.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void cartDetailCopiesAndSelection() throws Exception {
        logIn();
        GoodListBeanDaoHelper dao = GoodListBeanDaoHelper.getInstance();
        dao.addData(cartRow());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CartDetailActivity.class)
                .putExtra(CartDetailActivity.INTENT_CART_GOODSLISTBEAN, (Parcelable) dao.getDataById(101L));
        ActivityController<CartDetailActivity> controller = Robolectric.buildActivity(CartDetailActivity.class, intent).setup();
        CartDetailActivity cart = controller.get();
        RecyclerView list = cart.findViewById(R.id.recyclerView);
        assertTrue(idleUntil(() -> list.findViewHolderForAdapterPosition(1) != null));
        // Adding a copy raises the count to 2 and scales each ingredient's amount, so 1 勺 becomes
        // 2 勺 on the salt row at position 1.
        cart.findViewById(R.id.cart_goods_add).performClick();
        assertTrue(idleUntil(() -> list.findViewHolderForAdapterPosition(1) != null));
        assertEquals("2", ((TextView) cart.findViewById(R.id.copies_count)).getText().toString());
        View salt = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("2勺", ((TextView) salt.findViewById(R.id.detail)).getText().toString());
        // Tapping the row marks it selected; the DAO row then holds copies "2" and the selection
        // in its list JSON.
        salt.findViewById(R.id.cart_detail_layout).performClick();
        GoodsListBean stored = dao.getDataById(101L);
        assertEquals("2", stored.getCopies_count());
        assertTrue(stored.getList_json().contains("\"selected\":true"));

        cart.findViewById(R.id.cart_detail_img).performClick();
        // The course image opens the course detail for nid 101.
        assertEquals(101, shadowOf(cart).getNextStartedActivity().getIntExtra("course_nid", 0));
        // Pausing the screen sends the cart to the backend, with quantity 2 at this point.
        controller.pause();
        assertTrue(idleUntil(() -> backend().all("cart").size() == 1));
        assertEquals(2, backend().all("cart").get(0).get("quantity").getAsInt());

        // back on the screen, the copies are set to 1 again and sent when it is left
        controller.resume();
        // The minus button lowers the count back to 1, and the next pause sends quantity 1.
        cart.findViewById(R.id.cart_goods_minus).performClick();
        assertTrue(idleUntil(() -> list.findViewHolderForAdapterPosition(1) != null));
        assertEquals("1", ((TextView) cart.findViewById(R.id.copies_count)).getText().toString());
        controller.pause();
        assertTrue(idleUntil(() -> backend().all("cart").get(0).get("quantity").getAsInt() == 1));
    }
}
