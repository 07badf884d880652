/*
 * Drives the home screen of the app end to end against the test server that AppTest provides, and
 * checks what reaches the screen and what reaches the server. The article feed is read back
 * through the list's adapter, and the expected order is rebuilt from the server's own rows sorted
 * newest first. Each expected list is cut to ApiServer.PAGE_SIZE when only one page should be
 * loaded. Activities the app opens are taken one by one from Robolectric's queue of started
 * intents, so each test reads them in the order its taps produced them. Further tests cover
 * scanned web login, posting an article and the update dialog.
 */
package com.peldadex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.king.app.updater.service.DownloadService;
import com.peldadex.app.activity.ArticleDetailActivity;
import com.peldadex.app.activity.BisMoreActivity;
import com.peldadex.app.activity.CirclePostActivity;
import com.peldadex.app.activity.DatabaseItemMoreActivity;
import com.peldadex.app.activity.GearMoreActivity;
import com.peldadex.app.activity.HomeActivity;
import com.peldadex.app.activity.LoginActivity;
import com.peldadex.app.activity.MyWebViewActivity;
import com.peldadex.app.activity.NfuCircleDetailActivity;
import com.peldadex.app.activity.PostActivity;
import com.peldadex.app.activity.QrloginActivity;
import com.peldadex.app.activity.TalentMoreActivity;
import com.peldadex.app.activity.ToolActivity;
import com.peldadex.app.ui.ArticleListAdapter;
import com.peldadex.server.ApiServer;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import io.dcloud.feature.sdk.DCUniMPSDK;

public class HomeTabTest extends AppTest {

    /**
     * Null until the home screen has attached an adapter to the list, which is why titles() checks
     * for null.
     */
    private static ArticleListAdapter feed(HomeActivity home) {
        return (ArticleListAdapter) ((RecyclerView) home.findViewById(R.id.home_news_list_rv)).getAdapter();
    }

    /** The titles the feed shows. */
    private static List<String> titles(HomeActivity home) {
        List<String> out = new ArrayList<>();
        ArticleListAdapter a = feed(home);
        // A missing adapter gives an empty list rather than an exception, so awaits can poll this
        // before the feed exists.
        for (int i = 0; a != null && i < a.getItemCount(); i++) out.add(a.getItemNow(i).getTitle());
        return out;
    }

    /** The titles the server holds for a feed type ("" for all), newest first. */
    private List<String> serverTitles(String type) {
        List<String> out = new ArrayList<>();
        // create_time strings sort as text, which matches time order for the fixed "yyyy-MM-dd
        // HH:mm" form (for example "2024-06-01 10:21" comes after "2024-06-01 10:10"). nullsFirst
        // followed by reversed() puts rows with no time at the end.
        server.rows("articles", "type", type).stream().sorted(Comparator.comparing((JSONObject a) -> a.getString("create_time"),
                Comparator.nullsFirst(Comparator.naturalOrder())).reversed()).forEach(a -> out.add(a.getString("title")));
        return out;
    }

    private static List<String> firstPage(List<String> titles) {
        // Math.min keeps subList in range when the server holds fewer titles than a page: with 3
        // titles this returns all 3.
        return titles.subList(0, Math.min(ApiServer.PAGE_SIZE, titles.size()));
    }

    private static void tapItem(HomeActivity home, String articleId) {
        RecyclerView rv = home.findViewById(R.id.home_news_list_rv);
        // The list has to be measured and laid out before view holders exist; without this,
        // findViewHolderForAdapterPosition returns null. The tall 8000px height lets every row of
        // a page be bound at once.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 8000);
        for (int i = 0; i < feed(home).getItemCount(); i++) {
            // The loop does not stop at the first match, so every row with that article id gets
            // clicked.
            if (feed(home).getItemNow(i).getArticle_id().equals(articleId)) rv.findViewHolderForAdapterPosition(i).itemView.performClick();
        }
        idle();
    }

    private Intent next() {
        // Removes the intent from Robolectric's queue, so two calls in a row return two different
        // started activities. The result is null when nothing was started.
        return shadowOf(app).getNextStartedActivity();
    }

    private void assertOpens(Class<? extends Activity> cls, HomeActivity home, int viewId) {
        click(home, viewId);
        assertEquals(cls.getName(), next().getComponent().getClassName());
    }

    private HomeActivity startHomeWithFeed() {
        HomeActivity home = startHome();
        // The await stops the tests from reading an empty feed while the first request is still in
        // flight.
        await(() -> !titles(home).isEmpty()); // the list is asked for once the web links came
        return home;
    }

    @Test
    public void feedShowsEachSubTabRefreshesLoadsMoreAndSwipes() {
        HomeActivity home = startHomeWithFeed();
        // The mixed feed shows only its first page at start.
        assertEquals(firstPage(serverTitles("")), titles(home));

        click(home, R.id.middle_tab_video_tv);
        // The video sub-tab asks for type "4".
        await(() -> titles(home).equals(firstPage(serverTitles("4"))));
        // Twelve more clips stamped 10:10 to 10:21 push the type-4 list past one page, so refresh
        // and load-more each have something to do.
        for (int i = 0; i < 12; i++) {
            server.add("articles", new JSONObject().fluentPut("type", "4").fluentPut("category", "1").fluentPut("domain", "1").fluentPut("title", "Clip " + i)
                    .fluentPut("user_name", "Brom").fluentPut("create_time", "2024-06-01 10:" + (10 + i)).fluentPut("hit", "1").fluentPut("comment_count", "0"));
        }
        SmartRefreshLayout refresh = home.findViewById(R.id.refreshLayout_news);
        refresh.autoRefresh();
        await(() -> titles(home).equals(firstPage(serverTitles("4"))));
        // Lets the refresh animation finish; autoLoadMore is not expected to start while a refresh
        // is still running.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the refresh ends
        refresh.autoLoadMore();
        // The full list after one load-more shows that page 2 held all the remaining rows and that
        // nothing was repeated.
        await(() -> titles(home).equals(serverTitles("4")));
        assertEquals("2", server.last("index/lists.html").req.get("p"));

        // A quick swipe to the left shows the next sub-tab (guides, type 2).
        long t = SystemClock.uptimeMillis();
        // An 800px move from x=900 to x=100 within 40ms makes a fast leftward fling at a fixed
        // height.
        home.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 900, 600, 0));
        home.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 500, 600, 0));
        home.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 100, 600, 0));
        await(() -> titles(home).equals(firstPage(serverTitles("2"))));
        assertEquals("2", server.last("index/lists.html").req.get("type"));
    }

    @Test
    public void backOnASubTabShowsItsFirstPageAndLoadsOnWithoutRepeats() {
        // Dating these guides in April keeps the newest rows in the mixed feed the same as before.
        for (int i = 0; i < 12; i++) { // older than the seed's, so that 推荐's first page is not 攻略's
            server.add("articles", new JSONObject().fluentPut("type", "2").fluentPut("category", "1").fluentPut("domain", "1").fluentPut("title", "Guide " + i)
                    .fluentPut("user_name", "Brom").fluentPut("create_time", "2024-04-02 10:" + (10 + i)).fluentPut("hit", "1").fluentPut("comment_count", "0"));
        }
        HomeActivity home = startHomeWithFeed();
        SmartRefreshLayout refresh = home.findViewById(R.id.refreshLayout_news);
        click(home, R.id.middle_tab_strategy_tv);
        await(() -> titles(home).equals(firstPage(serverTitles("2"))));
        refresh.autoLoadMore();
        // Both pages of guides are loaded before leaving the tab, so the later return can show
        // whether paging restarted.
        await(() -> titles(home).equals(serverTitles("2")));
        click(home, R.id.middle_tab_video_tv);
        await(() -> titles(home).equals(firstPage(serverTitles("4"))));
        click(home, R.id.middle_tab_strategy_tv);
        // No await here: the first page has to be on screen as soon as the tab is tapped again.
        assertEquals(firstPage(serverTitles("2")), titles(home));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the load ends
        refresh.autoLoadMore();
        // Waiting only for more than a page to appear, then comparing to the full list, catches a
        // second page that repeats the first.
        await(() -> titles(home).size() > ApiServer.PAGE_SIZE);
        assertEquals(serverTitles("2"), titles(home));
    }

    @Test
    public void offlineStartShowsTheBannerAndLoadsWhenTheNetworkReturns() {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // The live network info is saved so it can be put back later; setting null makes the
        // device look offline.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        HomeActivity home = startHome();
        assertEquals(View.VISIBLE, home.findViewById(R.id.net_not_working_tv).getVisibility());
        // A null here means no feed request was sent while offline.
        assertNull(server.last("index/lists.html"));

        shadowOf(cm).setActiveNetworkInfo(online);
        // Restoring the info alone does not notify the app; the connectivity broadcast is what
        // triggers the reload.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        await(() -> titles(home).equals(firstPage(serverTitles(""))));
        assertEquals(View.GONE, home.findViewById(R.id.net_not_working_tv).getVisibility());
    }

    @Test
    public void feedItemsOpenTheirScreenByCategory() {
        // Logging in as user "1" sets the user id and token that appear in the mini-program path
        // checked below.
        login("1");
        HomeActivity home = startHomeWithFeed();
        // Article "1" is category 1 and opens the detail screen, with its id passed as a long.
        tapItem(home, "1");
        Intent detail = next();
        assertEquals(ArticleDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1L, detail.getLongExtra("detail_id", 0));
        assertEquals("1", detail.getStringExtra("category"));

        // Article "101" opens the circle detail screen, and its id travels as a string.
        tapItem(home, "101");
        Intent blue = next();
        assertEquals(NfuCircleDetailActivity.class.getName(), blue.getComponent().getClassName());
        assertEquals("101", blue.getStringExtra("circle_id"));

        tapItem(home, "104");
        // Takes the most recent mini-program launch; element 1 holds the page path with its query.
        String[] opened = DCUniMPSDK.getInstance().opened.get(DCUniMPSDK.getInstance().opened.size() - 1);
        assertEquals("pages/tools/peizhuang-moni-60/peizhuang-detail?gameLevel=60&id=7&userId=1&token=tok-1-a1b2c3", opened[1]);

        // Article "103" opens an in-app web page whose title and URL come from the article.
        tapItem(home, "103");
        MyWebViewActivity web = follow(MyWebViewActivity.class);
        assertEquals("Add-on pack for raiders", text(web, R.id.tool_bar_title_tv));
        assertEquals(server.base() + "/v218/web/page.html?name=addons", shadowOf((WebView) web.findViewById(R.id.ad_wv)).getLastLoadedUrl());
    }

    @Test
    public void pinnedTopArticleShowsAndOpens() {
        HomeActivity home = startHomeWithFeed();
        // The pinned article comes in separately from the feed, so its text is awaited on its own.
        await(() -> text(home, R.id.top_article_tv).equals("Raid video: Molten Core"));
        assertEquals("Brom", text(home, R.id.top_article_user_tv));
        click(home, R.id.top_article_ll);
        assertEquals(102L, next().getLongExtra("detail_id", 0));
    }

    @Test
    public void grayHomeSettingPaintsThePageGray() {
        // Changing the first home_settings row before start means the settings request already
        // returns home_gray set.
        server.list("home_settings").getJSONObject(0).put("home_gray", "1");
        HomeActivity home = startHome();
        // A hardware layer on the decor view is the visible sign that the gray paint was applied.
        await(() -> home.getWindow().getDecorView().getLayerType() == View.LAYER_TYPE_HARDWARE);
    }

    @Test
    public void newerVersionShowsTheUpdateDialogAndDownloadsIt() {
        // Adds a release that is newer than the installed one, so the version check offers it.
        server.add("home_versions", new JSONObject().fluentPut("versionName", "0.3.0").fluentPut("modifyContent", "Faster article feed."));
        shadowOf(app).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        startHome();
        // Checking for tv_update_info tells the update dialog apart from any other dialog shown at
        // start.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_update_info) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("是否升级到0.3.0版本？", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Faster article feed.", ((TextView) dialog.findViewById(R.id.tv_update_info)).getText().toString());

        dialog.findViewById(R.id.btn_ok).performClick();
        // Robolectric records started services without running them, so the download service is
        // built and started by hand.
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
        Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1);
        await(() -> server.last("update2/apk.html") != null);
        // The download request names the version it fetches.
        assertEquals("0.3.0", server.last("update2/apk.html").req.get("v"));
    }

    @Test
    public void upToDateVersionShowsNoDialog() {
        startHomeWithFeed();
        await(() -> server.last("update2/check.html") != null);
        idle();
        // A 201 reply from the check endpoint means no newer version, so no update dialog should
        // be shown.
        assertEquals(201, server.last("update2/check.html").code);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Another dialog is allowed, as long as it is not the update dialog.
        assertTrue(dialog == null || dialog.findViewById(R.id.tv_update_info) == null);
    }

    @Test
    public void shortcutsOpenTheirScreens() {
        login("1");
        HomeActivity home = startHomeWithFeed();
        assertOpens(TalentMoreActivity.class, home, R.id.home_talent_ll);
        assertOpens(GearMoreActivity.class, home, R.id.home_gear_ll);
        // Both the gear row and its label open the same screen.
        assertOpens(GearMoreActivity.class, home, R.id.home_gear_tv);
        assertOpens(DatabaseItemMoreActivity.class, home, R.id.home_db_ll);
        assertOpens(BisMoreActivity.class, home, R.id.home_dkp_ll);
        assertOpens(ToolActivity.class, home, R.id.more_tool_ll);
        assertOpens(CirclePostActivity.class, home, R.id.post_thing_iv);
        assertOpens(PostActivity.class, home, R.id.home_post_ll);
        click(home, R.id.home_hong_ll);
        Intent calendar = next();
        // Web shortcuts open the shared web screen; they differ only in the URL and title extras.
        assertEquals(server.base() + "/v218/web/page.html?name=calendar", calendar.getStringExtra("web_url"));
        assertEquals("Calendar", calendar.getStringExtra("web_title"));
        click(home, R.id.home_cheat_ll);
        assertEquals("More", next().getStringExtra("web_title"));
    }

    @Test
    public void postingAndScanningAskForLoginFirst() {
        HomeActivity home = startHomeWithFeed();
        // With no login, every one of these actions opens the login screen instead.
        assertOpens(LoginActivity.class, home, R.id.post_thing_iv);
        assertOpens(LoginActivity.class, home, R.id.home_post_ll);
        assertOpens(LoginActivity.class, home, R.id.scan_qrcode);
    }

    @Test
    public void scannedWebLoginIsApproved() {
        login("1");
        HomeActivity home = startHomeWithFeed();
        click(home, R.id.scan_qrcode);
        // Permission results are not delivered on their own under Robolectric, so the test replies
        // with the same request code, granting both permissions.
        assertEquals(0x22, shadowOf(home).getLastRequestedPermission().requestCode);
        home.onRequestPermissionsResult(0x22, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Intent scan = next();
        // The scanner screen is built from the intent the home screen sent. The test types the
        // code into its first EditText and presses its first Button.
        ScanUtil.ScanActivity scanner = Robolectric.buildActivity(ScanUtil.ScanActivity.class, scan).setup().get();
        EditText code = find(scanner.getWindow().getDecorView(), EditText.class);
        code.setText("nfu://web/login?action=qrlogin&key=k1");
        find(scanner.getWindow().getDecorView(), android.widget.Button.class).performClick();
        // Hands the scanner's result back to the home screen as if the scanner had returned.
        shadowOf(home).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());

        QrloginActivity qr = follow(QrloginActivity.class);
        click(qr, R.id.qrcode_login_bt);
        await(qr::isFinishing);
        assertEquals("授权登录成功", ShadowToast.getTextOfLatestToast());
        // Approving the login writes the signed-in user's id onto the scanned key's row.
        assertEquals("1", server.rows("home_qr_keys", "key", "k1").get(0).getString("user_id"));
    }

    @Test
    public void qrLoginRefusesOtherCodesAndUsedKeys() {
        login("1");
        // A query string without the expected login form makes the screen finish during setup.
        QrloginActivity other = Robolectric.buildActivity(QrloginActivity.class,
                new Intent(app, QrloginActivity.class).putExtra("queryString", "https://shop/item?id=3")).setup().get();
        assertTrue(other.isFinishing());
        assertEquals("亲，请扫描NFU玩家社区登录专用二维码！", ShadowToast.getTextOfLatestToast());

        // Binding key k1 to user 2 marks it as already used.
        server.rows("home_qr_keys", "key", "k1").get(0).put("user_id", "2");
        QrloginActivity used = Robolectric.buildActivity(QrloginActivity.class,
                new Intent(app, QrloginActivity.class).putExtra("queryString", "nfu://web/login?action=qrlogin&key=k1")).setup().get();
        click(used, R.id.qrcode_login_bt);
        await(used::isFinishing);
        assertEquals("二维码已失效，请刷新网页重试", ShadowToast.getTextOfLatestToast());
        // The refused attempt leaves the key's owner unchanged.
        assertEquals("2", server.rows("home_qr_keys", "key", "k1").get(0).getString("user_id"));

        // opened offline, then closed: the screen lets go of the network
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ActivityController<QrloginActivity> offline = Robolectric.buildActivity(QrloginActivity.class,
                new Intent(app, QrloginActivity.class).putExtra("queryString", "nfu://web/login?action=qrlogin&key=k1")).setup();
        // Runs the full teardown on a screen opened offline; afterwards it must hold no registered
        // receiver.
        offline.pause().stop().destroy();
        assertFalse(holdsReceiver(offline.get()));
    }

    @Test
    public void publishedArticleWithImageShowsInTheFeed() throws Exception {
        login("1");
        HomeActivity home = startHomeWithFeed();
        click(home, R.id.home_post_ll);
        PostActivity post = follow(PostActivity.class);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES);
        // Moves the clock a full second past the picker's 600ms tap guard before tapping it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the picker takes no tap within 600 ms of the last (0)
        click(post, R.id.post_img_iv);
        answerPicker();
        ImageView image = post.findViewById(R.id.post_img_iv);
        Drawable icon = image.getDrawable();
        // The drawable objects are compared by identity, so any new picture, even an equal-looking
        // one, ends the wait.
        await(() -> image.getDrawable() != icon); // the uploaded picture takes the icon's place
        // The expected image URL is built from the id of the first stored upload.
        String imgUrl = server.base() + "/v218/editor/file.html?id=" + server.list("home_uploads").getJSONObject(0).getString("id");

        ((EditText) post.findViewById(R.id.title_et)).setText("Raid night recap");
        ((EditText) post.findViewById(R.id.content_et)).setText("We cleared it.");
        click(post, R.id.publish_tv);
        await(post::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        JSONObject article = server.rows("articles", "title", "Raid night recap").get(0);
        // The published content is the typed text followed by the uploaded picture in its own
        // paragraph.
        assertEquals("We cleared it.<p><img src=\"" + imgUrl + "\"/></p>", article.getString("content"));

        ((SmartRefreshLayout) home.findViewById(R.id.refreshLayout_news)).autoRefresh();
        // After a refresh the new article is the newest, so it is first in the feed.
        await(() -> titles(home).get(0).equals("Raid night recap"));
    }

    @Test
    public void postWithoutTitleIsRefused() {
        login("1");
        PostActivity post = Robolectric.buildActivity(PostActivity.class).setup().get();
        ((EditText) post.findViewById(R.id.content_et)).setText("No title here.");
        click(post, R.id.publish_tv);
        assertEquals("亲，标题和内容不能为空", ShadowToast.getTextOfLatestToast());
        // A refused post keeps the screen open and sends nothing to the publish endpoint.
        assertFalse(post.isFinishing());
        assertNull(server.last("publish/simple.html"));
    }

    /**
     * Depth-first search that checks v itself before its children and returns the first match in
     * child order, or null.
     */
    private static <T extends View> T find(View v, Class<T> cls) {
        if (cls.isInstance(v)) return cls.cast(v);
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                T found = find(((android.view.ViewGroup) v).getChildAt(i), cls);
                if (found != null) return found;
            }
        }
        return null;
    }
}
