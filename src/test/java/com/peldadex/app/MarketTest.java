/*
 * Drives the market screens under Robolectric against the server fixture inherited from AppTest:
 * the home trade tab, the game shop, the filtered goods list, goods detail, collecting goods and
 * goods messages. Each test opens an activity and waits for the fixture's data to reach a
 * RecyclerView, GridView or text view. It then taps a view and checks the Intent captured by the
 * shadow application, the toast, or the request and rows the server recorded. The helpers walk
 * view trees by class, lay a RecyclerView out at a fixed size so row holders exist, and reach into
 * DropDownMenu by child index. Tests that check launched activities clear the shadow's queue
 * first, so getNextStartedActivity returns what their own tap started.
 */
package com.peldadex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lxj.xpopup.core.ImageViewerPopupView;
import com.peldadex.app.activity.GoodsDetailActivity;
import com.peldadex.app.activity.GoodsScreenListActivity;
import com.peldadex.app.activity.HomeActivity;
import com.peldadex.app.activity.LeaveMsgActivity;
import com.peldadex.app.activity.LeaveMsgReplyActivity;
import com.peldadex.app.activity.LoginActivity;
import com.peldadex.app.activity.MyWebViewActivity;
import com.peldadex.app.activity.PayActivity;
import com.peldadex.app.activity.SellFirstActivity;
import com.peldadex.app.activity.ShopActivity;
import com.peldadex.app.activity.UserCollectionGoodsListActivity;
import com.peldadex.app.bean.HotServerResult;
import com.peldadex.app.custom.DropDownMenu;
import com.peldadex.app.custom.GoodsDetailHelpBottomPopupView;
import com.peldadex.app.custom.GoodsDetailKnowBottomPopupView;
import com.peldadex.app.custom.GoodsDetailServiceBottomPopupView;
import com.peldadex.app.custom.SelectServerSave;
import com.peldadex.app.ui.LeaveMsgAdapter;
import com.peldadex.app.ui.LeaveMsgReplyAdapter;
import com.peldadex.app.ui.UserCollectionGoodsListAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The market: trade tab, shop, filtered list, goods detail, collect, messages. */
public class MarketTest extends AppTest {

    /**
     * Retargets the intent at cls with setClass, so callers can pass an intent that only carries
     * extras. setup takes the activity through create, start and resume, and the idle afterwards
     * lets posted work run before the test looks at the views.
     */
    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        T a = Robolectric.buildActivity(cls, intent.setClass(app, cls)).setup().get();
        idle();
        return a;
    }

    /**
     * The detail counts as loaded once the goods name text is non-empty. An unknown id never fills
     * it, so the unknown-goods case uses open directly instead of this helper.
     */
    private GoodsDetailActivity detail(long id) {
        GoodsDetailActivity d = open(GoodsDetailActivity.class, new Intent().putExtra("detail_id", id));
        await(() -> !text(d, R.id.goods_name_tv).isEmpty());
        return d;
    }

    /**
     * Consumes the next started intent, so each call checks launches in order. A null intent is
     * compared as a null class name, which turns "nothing started" into an assertion failure
     * instead of a NullPointerException.
     */
    private Intent started(Class<?> cls) {
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(cls.getName(), next == null ? null : next.getComponent().getClassName());
        return next;
    }

    /**
     * Returns the text of the most recent toast, so a check only proves something if no later
     * toast has replaced it.
     */
    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The goods ids a list shows, after its header rows. */
    private static List<String> ids(RecyclerView rv, int header) {
        // Reads getItemId for positions 0 up to itemCount minus header and turns each id into a
        // string. A null adapter gives an empty list, which lets await conditions run before the
        // adapter is set. The loop starts at 0 for any header count, so the header only shortens
        // the range.
        List<String> out = new ArrayList<>();
        for (int i = 0; rv.getAdapter() != null && i < rv.getAdapter().getItemCount() - header; i++) out.add(String.valueOf(rv.getAdapter().getItemId(i)));
        return out;
    }

    /** The row view at a position, after laying the list out. */
    private static View item(RecyclerView rv, int position) {
        // Without an exact measure and layout, RecyclerView binds no view holders, and
        // findViewHolderForAdapterPosition would return null. A row placed below the 4000-pixel
        // height is still unbound, and the dereference then throws.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The first view of a class under root. */
    private static <T extends View> T find(View root, Class<T> cls) {
        // Depth-first, pre-order search that can return root itself. It returns null when no view
        // of the class exists.
        if (cls.isInstance(root)) return cls.cast(root);
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T v = find(((ViewGroup) root).getChildAt(i), cls);
            if (v != null) return v;
        }
        return null;
    }

    /** The cell of a server grid under root that shows the title, or null. */
    private static View server(View root, String title) {
        // For a GridView, this scans the adapter's items for a HotServerResult with the same
        // title. It returns a fresh, detached cell built by getView with no convertView, so a
        // later click relies on the listener the adapter sets on the cell and not on the grid's
        // item click. Every grid it meets must hold HotServerResult items, or the cast throws.
        if (root instanceof GridView) {
            Adapter a = ((GridView) root).getAdapter();
            for (int i = 0; a != null && i < a.getCount(); i++) {
                if (title.equals(((HotServerResult) a.getItem(i)).getTitle())) return a.getView(i, null, (GridView) root);
            }
        }
        // Recurses into the children of any ViewGroup, grids included, and stops at the first
        // match.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View v = server(((ViewGroup) root).getChildAt(i), title);
            if (v != null) return v;
        }
        return null;
    }

    /** The choices of a filter tab (0 category ... 5 level). */
    private static ListView choices(DropDownMenu menu, int tab) {
        // The path is the menu's second child, then its third child, then the tab-th child. If
        // DropDownMenu's layout order changes, these casts or indexes fail.
        return (ListView) ((ViewGroup) ((ViewGroup) menu.getChildAt(1)).getChildAt(2)).getChildAt(tab);
    }

    /**
     * Clicks the tab header, kept under the menu's first child, to open the tab. It then fires an
     * item click with a null view, using the position as the id, and idles so the reload the
     * choice triggers can run.
     */
    private static void pick(DropDownMenu menu, int tab, int position) {
        ((ViewGroup) menu.getChildAt(0)).getChildAt(tab).performClick();
        choices(menu, tab).performItemClick(null, position, position);
        idle();
    }

    /**
     * Opens the input row, fills it and publishes without idling. Callers read the validation
     * toast right after this, so those checks must run inside the publish click.
     */
    private static void write(Activity a, String text) {
        click(a, R.id.show_edit_ll);
        ((EditText) a.findViewById(R.id.content_post_et)).setText(text);
        click(a, R.id.publish_tv);
    }

    @Test
    public void tradeTabShowsTheMarketAndOpensGoodsGamesAndBanners() {
        HomeActivity home = startHome();
        click(home, R.id.home_trade_ll);
        RecyclerView rv = home.findViewById(R.id.trade_goods_list_rv);
        // Waits for three things loaded by separate requests: goods 101, the fourth game tile's
        // name and a banner image.
        await(() -> ids(rv, 1).contains("101") && !text(home, R.id.game_4_tv).isEmpty() && find(home.findViewById(R.id.shop_banner), android.widget.ImageView.class) != null);
        assertEquals("Classic", text(home, R.id.game_1_tv));
        assertEquals("公告：交易请走平台担保，谨防私下交易。", text(home, R.id.shop_notice_tv));
        assertFalse(ids(rv, 1).contains("103")); // sold
        // Clears any launches queued while the tab loaded, so started() sees only the launches
        // from the taps below.
        shadowOf(app).clearNextStartedActivities();
        // The row view sits one adapter position past the id's index because of the header row.
        // Tapping goods 101 launches detail with that id as a long.
        item(rv, ids(rv, 1).indexOf("101") + 1).performClick();
        assertEquals(101L, started(GoodsDetailActivity.class).getLongExtra("detail_id", 0));
        click(home, R.id.game_1_ll);
        Intent shop = started(ShopActivity.class);
        assertEquals("1", shop.getStringExtra("game_id"));
        assertEquals("Classic", shop.getStringExtra("game_name"));
        // Taps the first ImageView found under the banner. The assertion below checks the title
        // extra of the web page it opens.
        find(home.findViewById(R.id.shop_banner), android.widget.ImageView.class).performClick();
        assertEquals("交易规则", started(MyWebViewActivity.class).getStringExtra("web_title"));
    }

    @Test
    public void tradeTabCategoriesAndServersOpenTheFilteredList() {
        HomeActivity home = startHome();
        click(home, R.id.home_trade_ll);
        RecyclerView rv = home.findViewById(R.id.trade_goods_list_rv);
        // Waits for both the Stormwind server cell and goods 101, because the clicks below need
        // the server grid and the header row.
        await(() -> server(home.findViewById(R.id.trade_server_ll), "Stormwind") != null && ids(rv, 1).contains("101"));
        shadowOf(app).clearNextStartedActivities();
        // The server cell sends its own server id and also the tab's current game id, 1.
        server(home.findViewById(R.id.trade_server_ll), "Stormwind").performClick();
        Intent byServer = started(GoodsScreenListActivity.class);
        assertEquals("13", byServer.getStringExtra("server_id"));
        assertEquals("1", byServer.getStringExtra("game_id"));
        server(home.findViewById(R.id.trade_server_ll), "Silverpine").performClick(); // in a group of Region One
        assertEquals("11", started(GoodsScreenListActivity.class).getStringExtra("server_id"));
        // Adapter position 0 is the header row, which holds the category buttons. The second
        // category button opens the list with an int category_id of 2.
        item(rv, 0).findViewById(R.id.goods_category_two_tv).performClick();
        Intent byCategory = started(GoodsScreenListActivity.class);
        assertEquals(2, byCategory.getIntExtra("category_id", -1));
        // no game_id: the conditions of every game, and the gold of every server
        GoodsScreenListActivity list = open(GoodsScreenListActivity.class, byCategory);
        // The goods RecyclerView lives inside the drop-down menu's content, so the test finds it
        // by class instead of by id.
        RecyclerView goods = find(list.findViewById(R.id.drop_down_category), RecyclerView.class);
        // More than one choice in the second filter tab shows that its options loaded without a
        // game id.
        await(() -> ids(goods, 0).contains("102") && choices(list.findViewById(R.id.drop_down_category), 1).getCount() > 1);
        assertEquals("游戏金币", text(list, R.id.tool_bar_title_tv));
        // Goods 101 is not in category 2, so its absence shows the list is filtered by category.
        assertFalse(ids(goods, 0).contains("101"));
    }

    @Test
    public void tradeTabOpenedOfflineLoadsOnceWithTheServersWhenTheNetworkReturns() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Keeps the current network info so it can be restored after the offline start.
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network, the trade tab starts without loading, and no game tiles exist
        // yet.
        shadowOf(cm).setActiveNetworkInfo(null);
        HomeActivity home = startHome();
        click(home, R.id.home_trade_ll);
        click(home, R.id.game_1_ll); // no games yet: the tile does nothing
        shadowOf(cm).setActiveNetworkInfo(online);
        // The connectivity broadcast is what makes the tab load now that the network is back.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        RecyclerView rv = home.findViewById(R.id.trade_goods_list_rv);
        await(() -> ids(rv, 1).contains("101") && server(home.findViewById(R.id.trade_server_ll), "Silverpine") != null);
        Thread.sleep(500); // any further page would be on its way by now
        idle();
        // Equal sizes mean no goods id appears twice, so the reconnect did not append the same
        // page again.
        assertEquals(ids(rv, 1).stream().distinct().count(), ids(rv, 1).size());
        // Counts every hot-list request the server recorded during the test. Exactly one shows
        // that the offline start and the reconnect did not both load.
        assertEquals(1, server.calls.stream().filter(c -> c.req.route.equals("goods/hot-list.html")).count());
    }

    @Test
    public void tradeTabSaysWhenThereIsNoMore() {
        HomeActivity home = startHome();
        click(home, R.id.home_trade_ll);
        RecyclerView rv = home.findViewById(R.id.trade_goods_list_rv);
        await(() -> ids(rv, 1).contains("101"));
        // A snapshot of the first page, compared after the empty second page.
        List<String> shown = ids(rv, 1);
        ((SmartRefreshLayout) home.findViewById(R.id.refreshLayout_trade)).autoLoadMore();
        await(() -> "亲，没有更多数据".equals(toast()));
        // The load-more request asked for page 2 and got nothing back, which produced the
        // no-more-data toast.
        assertEquals("2", server.last("goods/hot-list.html").req.get("p"));
        // An empty page leaves the shown list exactly as it was.
        assertEquals(shown, ids(rv, 1));
    }

    @Test
    public void wantSellAsksForLoginFirst() {
        HomeActivity home = startHome();
        click(home, R.id.home_trade_ll);
        shadowOf(app).clearNextStartedActivities();
        // Logged out, the sell button goes to login. After login("1") the same button opens the
        // first sell step.
        click(home, R.id.want_sell_tv);
        started(LoginActivity.class);
        login("1");
        click(home, R.id.want_sell_tv);
        started(SellFirstActivity.class);
    }

    @Test
    public void shopShowsTheGameAndOpensItsServers() {
        // Saves server 11 as a recent choice for game 1 before the shop opens, so the
        // latest-selected grid has something to show.
        SelectServerSave.save("11", "Silverpine", "1");
        ShopActivity shop = open(ShopActivity.class, new Intent().putExtra("game_id", "1").putExtra("game_name", "Classic"));
        GridView hot = shop.findViewById(R.id.hot_server_gv);
        RecyclerView rv = shop.findViewById(R.id.trade_goods_list_rv);
        // The click listeners on the server picker and the game switcher are attached once their
        // data has loaded. Waiting for them keeps the clicks below from doing nothing.
        await(() -> hot.getAdapter() != null && ids(rv, 0).contains("101") && shop.findViewById(R.id.select_server_ll).hasOnClickListeners()
                && shop.findViewById(R.id.game_change_ll).hasOnClickListeners());
        assertEquals("Stormwind", ((HotServerResult) hot.getAdapter().getItem(0)).getTitle());
        assertNotNull(server(shop.findViewById(R.id.lastest_selected_server_gv), "Silverpine"));
        shadowOf(app).clearNextStartedActivities();
        click(shop, R.id.select_server_ll);
        // The server popup is attached to the window, so the search starts at the decor view
        // instead of the activity content.
        server(shop.getWindow().getDecorView(), "Stormwind").performClick();
        Intent byPopup = started(GoodsScreenListActivity.class);
        assertEquals("13", byPopup.getStringExtra("server_id"));
        assertEquals("1", byPopup.getStringExtra("game_id"));
        // the game switcher ticks the shown game and reloads for the chosen one
        click(shop, R.id.game_change_ll);
        ListView games = find(shop.getWindow().getDecorView(), ListView.class);
        // Checked position 0 is the game the shop was opened with. Picking position 1 switches to
        // game 2.
        assertEquals(0, games.getCheckedItemPosition());
        games.performItemClick(null, 1, 1);
        // Both the goods list request and the hot server request are sent again with game_id 2.
        await(() -> "2".equals(server.last("goods/hot-list.html").req.get("game_id")) && "2".equals(server.last("goods/hot-server.html").req.get("game_id")));
        assertEquals("Burning Crusade", text(shop, R.id.shop_game_name_tv));
    }

    @Test
    public void shopOfflineShowsTheBannerAndLoadsOnReconnect() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        ShopActivity shop = open(ShopActivity.class, new Intent().putExtra("game_id", "1").putExtra("game_name", "Classic"));
        // Opened offline, the shop shows the no-network banner and sends no hot-list request.
        assertEquals(View.VISIBLE, shop.findViewById(R.id.trade_net_not_working_tv).getVisibility());
        assertNull(server.last("goods/hot-list.html"));
        // Restores the saved network info. When there was none, it builds a connected Wi-Fi
        // network so the reconnect sees a working connection.
        shadowOf(cm).setActiveNetworkInfo(online != null ? online
                : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        RecyclerView rv = shop.findViewById(R.id.trade_goods_list_rv);
        await(() -> ids(rv, 0).contains("101"));
        // After the reconnect loads goods, the banner is hidden.
        assertEquals(View.GONE, shop.findViewById(R.id.trade_net_not_working_tv).getVisibility());
    }

    @Test
    public void filteredListNarrowsByServerPriceCampAndLevel() {
        GoodsScreenListActivity list = open(GoodsScreenListActivity.class, new Intent().putExtra("category_id", 6).putExtra("category_name", "账号交易")
                .putExtra("server_id", "13").putExtra("server_name", "Stormwind").putExtra("game_id", "1"));
        DropDownMenu menu = list.findViewById(R.id.drop_down_category);
        RecyclerView rv = find(menu, RecyclerView.class);
        // Waits for the unfiltered order 103 then 101, and for the level tab to hold 3 choices.
        await(() -> ids(rv, 0).equals(List.of("103", "101")) && choices(menu, 5).getCount() == 3);
        // Opening the list with server 13 stores that server as the most recent one for game 1.
        assertEquals("13", SelectServerSave.get("1").get(0).getServer_id());
        // Price tab 3 at position 3 leaves only goods 101. Picking position 0 next clears the
        // price filter, and both goods come back.
        pick(menu, 3, 3); // 500元以上
        await(() -> ids(rv, 0).equals(List.of("101")));
        pick(menu, 3, 0);
        await(() -> ids(rv, 0).size() == 2);
        // Camp tab 2 at position 2 leaves only goods 103. The request sends camp_id 1, so the id
        // sent differs from the list position.
        pick(menu, 2, 2); // 部落
        await(() -> ids(rv, 0).equals(List.of("103")));
        assertEquals("1", server.last("goods/lists.html").req.get("camp_id"));
        shadowOf(app).clearNextStartedActivities();
        item(rv, 0).performClick();
        assertEquals(103L, started(GoodsDetailActivity.class).getLongExtra("detail_id", 0));
        // Level tab 5 at position 2 sends account_level_id 2. With camp and level combined nothing
        // matches, and the empty result shows the no-more-data toast.
        pick(menu, 5, 2); // 60级
        await(() -> ids(rv, 0).isEmpty());
        assertEquals("2", server.last("goods/lists.html").req.get("account_level_id"));
        assertEquals("亲，没有更多数据", toast());
    }

    @Test
    public void detailShowsTheGoodsPhotosAndSheetsAndBuyOpensCheckout() {
        // Logging in first means buy-now goes to checkout instead of login.
        login("1");
        GoodsDetailActivity d = detail(101L);
        assertEquals("880.00", text(d, R.id.goods_price_tv));
        assertEquals("Stormwind", text(d, R.id.server_tv));
        assertEquals("联盟", text(d, R.id.camp_tv));
        assertEquals("战士", text(d, R.id.job_tv));
        // The text is trimmed because the view holds surrounding whitespace.
        assertEquals("可查号：Stormwind 战士", text(d, R.id.check_account_content_tv).trim());
        assertEquals(View.VISIBLE, d.findViewById(R.id.cover_main_iv).getVisibility());
        assertEquals(View.VISIBLE, d.findViewById(R.id.cover_backpack_iv).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.cover_prestige_iv).getVisibility());
        click(d, R.id.cover_main_iv);
        // Tapping the main cover opens the image viewer popup, which is attached under the decor
        // view.
        assertNotNull(find(d.getWindow().getDecorView(), ImageViewerPopupView.class));
        click(d, R.id.buy_help_ll);
        click(d, R.id.buy_know_ll);
        click(d, R.id.buy_service_ll);
        View decor = d.getWindow().getDecorView();
        // All three help, know and service sheets are found in the decor view at once, each opened
        // by its own button above.
        assertNotNull(find(decor, GoodsDetailHelpBottomPopupView.class));
        assertNotNull(find(decor, GoodsDetailKnowBottomPopupView.class));
        assertNotNull(find(decor, GoodsDetailServiceBottomPopupView.class));
        shadowOf(app).clearNextStartedActivities();
        click(d, R.id.buy_now_bt);
        assertEquals(101L, started(PayActivity.class).getLongExtra("detail_id", 0));
    }

    @Test
    public void detailBuysOnlyGoodsOnSaleAndClosesOnUnknownGoods() {
        // Goods 103 is not on sale, so buy-now starts nothing, not even login.
        GoodsDetailActivity sold = detail(103L);
        shadowOf(app).clearNextStartedActivities();
        click(sold, R.id.buy_now_bt);
        assertNull(shadowOf(app).getNextStartedActivity());
        GoodsDetailActivity onSale = detail(101L);
        click(onSale, R.id.buy_now_bt);
        // Goods 101 is on sale, but the user is logged out, so buy-now opens login.
        started(LoginActivity.class);
        // An unknown id never fills the goods name, so this uses open instead of detail, which
        // would wait forever.
        GoodsDetailActivity unknown = open(GoodsDetailActivity.class, new Intent().putExtra("detail_id", 999L));
        await(unknown::isFinishing);
        assertEquals("商品不存在", toast());
    }

    @Test
    public void collectAndUncollectShowInTheCollectedList() {
        login("1");
        GoodsDetailActivity d = detail(102L);
        View icon = d.findViewById(R.id.collection_iv);
        // Goods 102 starts out not collected by user 1, and the icon's selected state mirrors
        // that.
        assertFalse(icon.isSelected());
        click(d, R.id.goods_collection_ll);
        await(() -> "收藏成功".equals(toast()));
        assertTrue(icon.isSelected());
        UserCollectionGoodsListActivity mine = open(UserCollectionGoodsListActivity.class, new Intent());
        RecyclerView rv = mine.findViewById(R.id.goods_list_rv);
        await(() -> rv.getAdapter().getItemCount() > 0);
        List<String> collected = new ArrayList<>();
        // The collected list's adapter items carry string goods ids, compared directly with "102".
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) collected.add(((UserCollectionGoodsListAdapter) rv.getAdapter()).getItem(i).getId());
        assertTrue(collected.contains("102"));
        click(d, R.id.goods_collection_ll);
        await(() -> "取消收藏成功".equals(toast()));
        assertFalse(icon.isSelected());
        // After un-collecting, the server's stored goods row no longer lists user 1 in
        // collected_by.
        assertFalse(server.find("goods", "102").getJSONArray("collected_by").contains("1"));
    }

    @Test
    public void collectAsksForLoginFirst() {
        GoodsDetailActivity d = detail(102L);
        shadowOf(app).clearNextStartedActivities();
        click(d, R.id.goods_collection_ll);
        started(LoginActivity.class);
        // Logged out, the collect tap opens login and sends no collection request.
        assertNull(server.last("goods/collection.html"));
    }

    @Test
    public void leaveAMessageOnGoodsAndSeeItInTheMessageList() {
        login("1");
        GoodsDetailActivity d = detail(101L);
        RecyclerView rv = d.findViewById(R.id.content_rv);
        // Goods 101 starts with one message, so a count of 1 means the list has loaded.
        await(() -> rv.getAdapter().getItemCount() == 1);
        // Whitespace-only text counts as empty, and no request is sent.
        write(d, "  ");
        assertEquals("亲，留言内容不能为空", toast());
        assertNull(server.last("leave-msg/add-msg.html"));
        ((EditText) d.findViewById(R.id.content_post_et)).setText("还在吗？");
        click(d, R.id.publish_tv);
        await(() -> "亲，发表成功".equals(toast()));
        JSONArray msgs = server.db.getJSONArray("leave_msgs");
        // The new message is the last row of the server's leave_msgs table.
        JSONObject m = msgs.getJSONObject(msgs.size() - 1);
        assertEquals("101", m.getString("goods_id"));
        assertEquals("1", m.getString("user_id"));
        // In the detail's message list the new message comes first.
        assertEquals("还在吗？", ((LeaveMsgAdapter) rv.getAdapter()).getItem(0).getMsg());
        shadowOf(app).clearNextStartedActivities();
        click(d, R.id.leave_msg_all_tv);
        LeaveMsgActivity all = follow(LeaveMsgActivity.class);
        RecyclerView allRv = all.findViewById(R.id.content_rv);
        // The full list holds the fixture message and the new one, newest at position 0.
        await(() -> allRv.getAdapter().getItemCount() == 2);
        assertEquals("还在吗？", ((LeaveMsgAdapter) allRv.getAdapter()).getItem(0).getMsg());
        // Tapping a message row opens its reply thread.
        item(allRv, 1).performClick();
        follow(LeaveMsgReplyActivity.class);
    }

    @Test
    public void replyUnderAMessageGoesToTheSeller() {
        login("1");
        GoodsDetailActivity d = detail(101L);
        RecyclerView rv = d.findViewById(R.id.content_rv);
        await(() -> rv.getAdapter().getItemCount() == 1);
        shadowOf(app).clearNextStartedActivities();
        item(rv, 0).performClick();
        LeaveMsgReplyActivity thread = follow(LeaveMsgReplyActivity.class);
        RecyclerView replies = thread.findViewById(R.id.content_rv);
        // The thread starts with one reply, so the new one lands at index 1, both in the server
        // table and in the adapter.
        await(() -> replies.getAdapter().getItemCount() == 1);
        assertEquals("能便宜点吗？", text(thread, R.id.leave_content_tv));
        write(thread, "850可以");
        await(() -> "亲，回复发表成功".equals(toast()));
        JSONObject last = server.db.getJSONArray("leave_msg_replies").getJSONObject(1);
        // A reply written by user 1 under this message is stored addressed to user 2.
        assertEquals("2", last.getString("to_user_id"));
        assertEquals("850可以", last.getString("msg"));
        assertEquals("Brom", ((LeaveMsgReplyAdapter) replies.getAdapter()).getItem(1).getTo_user_name());
    }

    @Test
    public void onlyTheSellerOrTheAuthorMayReply() {
        // User 3 is neither the seller (2) nor the message author (1) named in the intent below.
        server.add("users", new JSONObject().fluentPut("id", "3").fluentPut("token", "tok-3").fluentPut("user_name", "Cara")
                .fluentPut("user_avator", "").fluentPut("credit_info", "90").fluentPut("user_queue", "u3"));
        login("3");
        LeaveMsgReplyActivity thread = open(LeaveMsgReplyActivity.class, new Intent().putExtra("detail_id", 101L).putExtra("sell_user_id", "2")
                .putExtra("leave_id", "1").putExtra("leave_user_id", "1").putExtra("leave_user_name", "Aria").putExtra("leave_user_avator", ""));
        // The empty-text check comes before the role check.
        write(thread, "");
        assertEquals("亲，回复内容不能为空", toast());
        write(thread, "我也想要");
        // The role check refuses the reply on the device, so no reply request reaches the server.
        assertEquals("亲，您不是卖家或留言用户，不能回复", toast());
        assertNull(server.last("leave-msg/add-msg-reply.html"));
    }
}
