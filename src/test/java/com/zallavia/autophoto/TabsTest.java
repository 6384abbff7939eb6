/*
 * Runs the main screen's tabs and the pages they open under Robolectric against StubServer. This
 * covers the print and photo order lists, the resume site's login, buy and image sharing, the
 * service contacts, settings and about, the plain web-page screen, and the event bus with the
 * index and empty fragments. Each tab test begins with startMain, which waits until the user is
 * logged in and the first dialog has shown. Links are taken from the loaded pages and handed to
 * the WebViewClient's shouldOverrideUrlLoading by hand, in place of taps. Loads are checked
 * through the shadow's last URL and the posted body.
 */
package com.zallavia.autophoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.squareup.otto.Subscribe;
import com.zallavia.autophoto.activity.AboutActivity;
import com.zallavia.autophoto.activity.LoginActivity;
import com.zallavia.autophoto.activity.MainActivity;
import com.zallavia.autophoto.activity.PayActivity;
import com.zallavia.autophoto.activity.PrintOrderDetailsActivity;
import com.zallavia.autophoto.activity.SearchActivity;
import com.zallavia.autophoto.activity.SettingActivity;
import com.zallavia.autophoto.activity.WebViewActivity;
import com.zallavia.autophoto.app.App;
import com.zallavia.autophoto.app.AppConst;
import com.zallavia.autophoto.fragment.IndexFragment;
import com.zallavia.autophoto.fragment.OrderListFragment;
import com.zallavia.autophoto.fragment.ResumeHomeFragment;
import com.zallavia.autophoto.fragment.SearchEmptyFragment;
import com.zallavia.autophoto.model.OrderInfo;
import com.zallavia.autophoto.otto.BusProvider;
import com.zallavia.autophoto.widget.NoScrollViewPager;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

public class TabsTest extends AppTestSupport {

    /**
     * Login and the first dialog both come after setup returns. Waiting for them makes
     * AppConst.User hold a token before any test uses it.
     */
    private static MainActivity startMain() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor("start", () -> App.isLogin() && ShadowDialog.getLatestDialog() != null);
        return main;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T fragment(MainActivity main, Class<T> type) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return (T) fragment;
            }
        }
        throw new AssertionError(type.getSimpleName());
    }

    private static int page(MainActivity main) {
        return ((NoScrollViewPager) main.findViewById(R.id.vp_content)).getCurrentItem();
    }

    /**
     * A key-down BACK event, passed to onKeyDown by the tests.
     */
    private static KeyEvent back() {
        return new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
    }

    @Test
    public void orderTabOpensTheListAndAnOrderLinkOpensItsDetails() throws Exception {
        MainActivity main = startMain();
        // Creates a print order (type=2) directly on the server so that the order list has a link
        // to follow. Its data.id is the orderId that the details screen must receive.
        String json = fetch("http://www.idphoto-service.example/Api/Photo/create_order?type=2&spec=1&quantity=1"
                + "&receiver=a&address=b&link_phone=c&is_urgent=0&photo_name=a&print_name=b&photo_name_wm=c&print_name_wm=d&token="
                + AppConst.User.getToken());
        long id = new com.google.gson.JsonParser().parse(json).getAsJsonObject().getAsJsonObject("data").get("id").getAsLong();

        // The order tab is pager page 3; "my print" opens the list on page 4.
        click(main, R.id.rb_order_list);
        assertEquals(3, page(main));
        click(main, R.id.rl_my_print);
        assertEquals(4, page(main));
        View list = fragment(main, OrderListFragment.class).getView();
        assertEquals("冲洗订单", ((TextView) list.findViewById(R.id.tv_order_type)).getText().toString());
        WebView web = list.findViewById(R.id.wv_order_list);
        // The list is loaded as a POST whose body is just the user's token.
        assertEquals("https://www.photo-service.example/index.php?a=order_list&type=2", shadowOf(web).getLastLoadedUrl());
        assertEquals("token=" + AppConst.User.getToken(), posted(web));
        // Picks the page's order_details link and hands it to the client as if tapped. The client
        // then opens PrintOrderDetailsActivity with that order's id.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link(loadedPage(web), "a=order_details"));
        PrintOrderDetailsActivity details = next(main, PrintOrderDetailsActivity.class);
        assertEquals(id, details.getIntent().getLongExtra("orderId", 0));

        list.findViewById(R.id.iv_refresh).performClick();
        assertEquals(1, shadowOf(web).getReloadInvocations());
        list.findViewById(R.id.iv_back).performClick();
        assertEquals(3, page(main));
        // runActivity with type 1 reuses the same list fragment and page, now titled for
        // electronic photos.
        OrderListFragment.runActivity(main, 1);
        assertEquals(4, page(main));
        assertEquals("我的电子照", ((TextView) list.findViewById(R.id.tv_order_type)).getText().toString());
        list.findViewById(R.id.iv_back).performClick();
        click(main, R.id.rl_my_photo);
        // Back from the list returns the pager to page 3.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back());
        assertEquals(3, page(main));

        // A fresh UserServer has no token, so "my resume" starts LoginActivity for a result.
        AppConst.User = new com.zallavia.autophoto.model.UserServer();
        click(main, R.id.rl_my_resume);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void resumeTabLoginBuyImageBackAndRefresh() throws Exception {
        MainActivity main = startMain();
        click(main, R.id.rb_resume);
        View resume = fragment(main, ResumeHomeFragment.class).getView();
        WebView web = resume.findViewById(R.id.wv_resume);
        String home = "https://www.resume-site.example/index.php";
        web.loadUrl(home);
        // The login link starts LoginActivity for a result. RESULT_OK then reloads the home page
        // with the new token posted.
        String loginLink = link(loadedPage(web), "a=login");
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, loginLink);
        Intent login = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        shadowOf(main).receiveResult(login, Activity.RESULT_OK, null);
        assertEquals(home, shadowOf(web).getLastLoadedUrl());
        assertEquals("token=" + AppConst.User.getToken(), posted(web));

        String page = loadedPage(web);
        // The buy link creates an order of type 3 through an https POST to create_order and opens
        // PayActivity with it.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link(page, "a=buy"));
        PayActivity pay = next(main, PayActivity.class);
        assertEquals(3, ((OrderInfo) pay.getIntent().getSerializableExtra("orderInfo")).getType());
        assertEquals("https POST", StubServer.lastRequest("/Api/Photo/create_order"));

        // A link containing "img." is shared. Saving it takes time, so the test waits for the
        // chooser; the shared stream must be a non-empty file.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link(page, "img."));
        waitFor("share chooser", () -> {
            Intent chooser = shadowOf(main).peekNextStartedActivity();
            return chooser != null && Intent.ACTION_CHOOSER.equals(chooser.getAction());
        });
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);

        // Two history entries let the WebView go back. Back then calls goBack once, and onKeyDown
        // returns false.
        shadowOf(web).pushEntryToHistory(home);
        shadowOf(web).pushEntryToHistory(home + "?a=buy");
        assertEquals(false, main.onKeyDown(KeyEvent.KEYCODE_BACK, back()));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        resume.findViewById(R.id.iv_refresh).performClick();
        assertEquals(1, shadowOf(web).getReloadInvocations());
    }

    @Test
    public void serviceTabShowsAndCopiesContactsAndOpensPages() throws Exception {
        startMain();
        // startMain runs twice, so these checks run on a second MainActivity started after the
        // first one logged in.
        MainActivity main = startMain();
        click(main, R.id.rb_help_center);
        // The help tab is page 2, filled from AppConst.SystemInfo.
        assertEquals(2, page(main));
        assertEquals(AppConst.SystemInfo.ServiceQq, ((TextView) main.findViewById(R.id.tv_qq)).getText().toString());
        assertEquals("9:00-21:00", ((TextView) main.findViewById(R.id.tv_service_time)).getText().toString());
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        // As asserted, the service-phone item copies the QQ number and toasts clip_success.
        click(main, R.id.tv_service_phone);
        assertEquals(AppConst.SystemInfo.ServiceQq, clipboard.getText().toString());
        assertEquals(main.getString(R.string.clip_success), ShadowToast.getTextOfLatestToast());
        click(main, R.id.tv_wechat);
        assertEquals(AppConst.SystemInfo.ServiceWeixin, clipboard.getText().toString());
        click(main, R.id.tv_delivery_desc);
        // The delivery link opens a web page whose url ends with id=35.
        assertTrue(next(main, WebViewActivity.class).getIntent().getStringExtra("url").endsWith("id=35"));
    }

    @Test
    public void settingsClearTheCacheAfterConfirm() throws Exception {
        MainActivity main = startMain();
        click(main, R.id.iv_setting);
        SettingActivity settings = next(main, SettingActivity.class);
        // A 4096-byte file in the cache dir gives the clear something to delete.
        File cached = new File(settings.getCacheDir(), "photo.jpg");
        FileOutputStream out = new FileOutputStream(cached);
        out.write(new byte[4096]);
        out.close();

        click(settings, R.id.tv_clear);
        // Only after "确定" does the clear run: the file is gone, the size reads "0B" and a toast
        // confirms.
        clickInDialog("确定");
        assertTrue(!cached.exists());
        assertEquals("0B", ((TextView) settings.findViewById(R.id.tv_cache_data)).getText().toString());
        assertEquals("清理完成", ShadowToast.getTextOfLatestToast());

        click(settings, R.id.tv_about);
        AboutActivity about = next(settings, AboutActivity.class);
        assertEquals("版本 1.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
        // After About opens, the settings screen's strategy link is clicked; it opens a page whose
        // url ends with id=37.
        click(settings, R.id.tv_strategy);
        assertTrue(next(settings, WebViewActivity.class).getIntent().getStringExtra("url").endsWith("id=37"));
    }

    @Test
    public void webPageScreenShowsTitleAndLoadsThePage() throws Exception {
        Activity caller = Robolectric.setupActivity(Activity.class);
        String url = "http://www.idphoto-shop.example/index.php?a=questions";
        WebViewActivity.runActivity(caller, "常见问题", url, "");
        WebViewActivity web = next(caller, WebViewActivity.class);
        assertEquals("常见问题", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.wv_content)).getLastLoadedUrl());
        click(web, R.id.iv_back);
        // The back arrow finishes the web-page screen.
        assertTrue(web.isFinishing());
    }

    public static class Subscriber {
        /**
         * Holds the last event and the thread that delivered it, so the test can check both.
         */
        String event;
        Thread thread;

        @Subscribe
        public void onEvent(String event) {
            this.event = event;
            this.thread = Thread.currentThread();
        }
    }

    @Test
    public void libraryPartsWork() throws Exception {
        Subscriber subscriber = new Subscriber();
        BusProvider.getInstance().register(subscriber);
        // Posting from a worker thread delivers nothing until the main looper runs (idle), and
        // then delivers on the main thread.
        Thread worker = new Thread(() -> BusProvider.getInstance().post("done"));
        worker.start();
        worker.join();
        assertNull(subscriber.event);
        idle();
        assertEquals("done", subscriber.event);
        assertSame(Looper.getMainLooper().getThread(), subscriber.thread);
        // Unregisters so that later posts on the shared bus instance no longer reach this
        // subscriber.
        BusProvider.getInstance().unregister(subscriber);

        MainActivity main = startMain();
        IndexFragment index = IndexFragment.newInstance();
        // IndexFragment is added over the content. Its two choices switch the pager to page 1
        // (resume) and page 0 (photo).
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, index).commitNow();
        index.getView().findViewById(R.id.ll_select_resume).performClick();
        assertEquals(1, page(main));
        index.getView().findViewById(R.id.ll_select_photo).performClick();
        assertEquals(0, page(main));

        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // SearchEmptyFragment replaces the search container and shows "没有找到相关规格".
        search.getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_container, SearchEmptyFragment.newInstance()).commitNow();
        assertNotNull(withText(search.findViewById(R.id.fl_container), "没有找到相关规格"));
    }
}
