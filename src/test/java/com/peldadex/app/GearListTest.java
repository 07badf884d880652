/*
 * Robolectric tests drive the gear hub and its three gear lists against the inherited test server,
 * clicking real views and reading the requests the server recorded. Each list is reached by
 * clicking a hub row and following the started intent. The tests then wait for recycler rows,
 * change filters through popups, and check both the rows shown and the query parameters sent.
 * Mini-program launches are checked through the entries held by the DCUniMPSDK instance, and
 * activity launches through the intents queued on the application shadow. Network loss is
 * simulated by clearing the active network info and is ended by resending the connectivity
 * broadcast.
 */
package com.peldadex.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.peldadex.app.activity.GearListActivity;
import com.peldadex.app.activity.GearMoreActivity;
import com.peldadex.app.activity.GearTbcListActivity;
import com.peldadex.app.activity.GearWlkListActivity;
import com.peldadex.app.activity.HomeActivity;
import com.peldadex.app.activity.TalentWebViewActivity;
import com.peldadex.server.ApiServer;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import io.dcloud.feature.sdk.DCUniMPSDK;

/** Gear hub and gear lists. */
public class GearListTest extends AppTest {

    /** Opens a gear list from its row of the gear hub. */
    protected <T extends Activity> T fromHub(int row, Class<T> cls) {
        // A fresh hub is built for every call, so the click never depends on a hub left over from
        // an earlier step; the hub row id decides which list intent gets started.
        click(Robolectric.buildActivity(GearMoreActivity.class).setup().get(), row);
        return follow(cls);
    }

    /** Picks a row of the list popup shown over the activity. */
    protected static void pick(Activity a, int position) {
        // Searches the whole decor tree, not just the content view, because the popup's ListView
        // sits in a window added over the activity; with no ListView shown, find returns null and
        // this line throws a NullPointerException.
        ListView lv = find((ViewGroup) a.getWindow().getDecorView(), ListView.class);
        // The clicked view is null and the row id equals the position, so only the position
        // reaches the item listener.
        lv.performItemClick(null, position, position);
        // Runs the queued main-looper work so the list reload the pick starts has begun before the
        // caller waits on it.
        idle();
    }

    /** The last view of a type in a view tree (the newest popup's). */
    protected static <V extends View> V find(ViewGroup g, Class<V> type) {
        // Walks children from last to first and descends depth first, so a match in a later
        // sibling wins over one in an earlier sibling; a ViewGroup that is itself of the type is
        // returned before its children are searched.
        for (int i = g.getChildCount() - 1; i >= 0; i--) {
            View v = g.getChildAt(i);
            if (type.isInstance(v)) return type.cast(v);
            V inner = v instanceof ViewGroup ? find((ViewGroup) v, type) : null;
            if (inner != null) return inner;
        }
        return null;
    }

    /**
     * The newest mini-program launch as an array whose first element is the app id and second the
     * page path, as the assertions compare them; with nothing opened, get(-1) throws
     * IndexOutOfBoundsException.
     */
    protected static String[] lastOpened() {
        List<String[]> opened = DCUniMPSDK.getInstance().opened;
        return opened.get(opened.size() - 1);
    }

    private String started() {
        // getNextStartedActivity removes the intent it returns, so successive calls report
        // successive launches in order; if no launch is queued it returns null and this line
        // throws.
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void hubOpensTheSimulatorsTheListsAndTheBisPage() {
        login("1");
        HomeActivity home = startHome();
        click(home, R.id.home_gear_ll);
        GearMoreActivity hub = follow(GearMoreActivity.class);
        click(hub, R.id.tool_class_gear_ll);
        // The simulator rows open the simulator page with its game level (60, then 80 below) and
        // carry the logged-in user's id and token as query parameters.
        assertArrayEquals(new String[]{"__UNI__YOUR_APPID", "pages/tools/peizhuang-moni-60/peizhuang-moni?gameLevel=60&userId=1&token=tok-1-a1b2c3"}, lastOpened());
        click(hub, R.id.tool_wlk_gear_ll);
        assertArrayEquals(new String[]{"__UNI__YOUR_APPID", "pages/tools/peizhuang-moni-80/peizhuang-moni?gameLevel=80&userId=1&token=tok-1-a1b2c3"}, lastOpened());
        click(hub, R.id.tool_class_gear_list_ll);
        // Each list row and the recommendation row start a native screen, checked one at a time
        // because started() consumes each intent.
        assertEquals(GearListActivity.class.getName(), started());
        click(hub, R.id.tool_tbc_gear_list_ll);
        assertEquals(GearTbcListActivity.class.getName(), started());
        click(hub, R.id.tool_wlk_gear_list_ll);
        assertEquals(GearWlkListActivity.class.getName(), started());
        click(hub, R.id.tool_recommend_bis_list_ll);
        assertEquals(TalentWebViewActivity.class.getName(), started());
    }

    // Classic
    @Test
    public void classicListFiltersByJobSpellCategoryAndSortAndOpensASetInTheMiniProgram() {
        GearListActivity list = fromHub(R.id.tool_class_gear_list_ll, GearListActivity.class);
        // The seed data holds two classic sets; the first row is the newest, here Brom's druid
        // set.
        await(() -> count(list, R.id.data_rv) == 2);
        View newest = row(list, R.id.data_rv, 0);
        assertEquals("Brom", text(newest, R.id.gear_list_game_name_tv));
        assertEquals("恢复", text(newest, R.id.gear_list_spell_tv));
        assertEquals("职业：德鲁伊", text(newest, R.id.gear_list_job_tv));
        assertEquals("服务器：Ironforge", text(newest, R.id.gear_list_server_tv));
        click(list, R.id.gear_sort_2_ll); // most liked first
        // The second sort tab is sent as sort=1, and the list re-orders so Aria's set comes first.
        await(() -> "1".equals(server.last("gear/lists.html").req.get("sort")));
        await(() -> text(row(list, R.id.data_rv, 0), R.id.gear_list_game_name_tv).equals("Aria"));

        click(list, R.id.change_job_ll);
        // Popup position 2 is the druid, which has four spell tabs, so the fourth tab becomes
        // visible and is labelled with its spell.
        pick(list, 2); // 德鲁伊: four spells
        await(() -> count(list, R.id.data_rv) == 1);
        assertEquals("德鲁伊", ((TextView) list.findViewById(R.id.job_tv)).getText().toString());
        assertEquals(View.VISIBLE, list.findViewById(R.id.gear_job_type_4_ll).getVisibility());
        assertEquals("恢复", ((TextView) list.findViewById(R.id.gear_job_type_4_tv)).getText().toString());
        // Only the druid set for the fourth spell exists, so the first spell tab empties the list
        // and the fourth brings the row back.
        click(list, R.id.gear_job_type_1_ll); // 平衡
        await(() -> count(list, R.id.data_rv) == 0);
        click(list, R.id.gear_job_type_4_ll);
        await(() -> count(list, R.id.data_rv) == 1);
        click(list, R.id.gear_category_1_tv); // PVE
        await(() -> count(list, R.id.data_rv) == 0);
        click(list, R.id.gear_category_2_tv); // PVP
        await(() -> count(list, R.id.data_rv) == 1);
        ApiServer.Req asked = server.last("gear/lists.html").req;
        // The final request carries job 5 (popup position 2), type 4 (fourth tab), category 2 (PVP
        // tab) and sort 1, showing that every filter survives the later ones.
        assertEquals("5 4 2 1", asked.get("job") + " " + asked.get("type") + " " + asked.get("category") + " " + asked.get("sort"));

        row(list, R.id.data_rv, 0).performClick();
        // A row click opens the set's detail page with the game level and the set id; unlike the
        // hub launches, no user id or token is added.
        assertArrayEquals(new String[]{"__UNI__APPID", "pages/tools/peizhuang-moni-60/peizhuang-detail?gameLevel=60&id=2"}, lastOpened());
    }

    @Test
    public void allClassesAfterAClassListsEveryClassAgain() {
        GearListActivity list = fromHub(R.id.tool_class_gear_list_ll, GearListActivity.class);
        await(() -> count(list, R.id.data_rv) == 2);
        click(list, R.id.change_job_ll);
        pick(list, 2); // 德鲁伊
        await(() -> count(list, R.id.data_rv) == 1);
        click(list, R.id.gear_job_type_4_ll);
        // Waits until the type=4 request is recorded, so the following check sees the reset and
        // not a stale spell filter.
        await(() -> "4".equals(server.last("gear/lists.html").req.get("type")));
        click(list, R.id.change_job_ll);
        pick(list, 0); // 全部职业
        await(() -> count(list, R.id.data_rv) == 2);
        // Position 0 of the class popup clears both job and spell, sending job=0 and type=0, and
        // both seeded sets show again.
        assertEquals("0 0", server.last("gear/lists.html").req.get("job") + " " + server.last("gear/lists.html").req.get("type"));
    }

    // TBC
    @Test
    public void tbcListShowsItsSetsAndOpensOneInTheMiniProgram() {
        login("2");
        GearTbcListActivity list = fromHub(R.id.tool_tbc_gear_list_ll, GearTbcListActivity.class);
        await(() -> count(list, R.id.data_rv) == 1);
        // User 2's view of the TBC list has one set, a frost spec.
        assertEquals("冰霜", text(row(list, R.id.data_rv, 0), R.id.gear_list_spell_tv));
        row(list, R.id.data_rv, 0).performClick();
        // The TBC detail page is opened at game level 70 and, unlike the classic detail, carries
        // the user id and token.
        assertArrayEquals(new String[]{"__UNI__YOUR_APPID", "pages/tools/peizhuang-moni-70/peizhuang-detail?gameLevel=70&id=3&userId=2&token=tok-2-d4e5f6"}, lastOpened());
    }

    // WLK: pull-to-refresh and load-more ask the controller with the code it answers, and keep the sort
    @Test
    public void wlkListPagesOnLoadMoreAndRefreshWithTheChosenSort() {
        for (int i = 0; i < 10; i++) {
            // Seeds ten WLK sets named Wlk0 to Wlk9 with likes 9 down to 0, so under the
            // most-liked sort Wlk0 is first and Wlk9 last.
            server.add("gear_sets", new JSONObject().fluentPut("kind", "gear-wlk").fluentPut("type", "1").fluentPut("category", "1").fluentPut("job", "1")
                    .fluentPut("game_name", "Wlk" + i).fluentPut("zan", String.valueOf(9 - i)));
        }
        GearWlkListActivity list = fromHub(R.id.tool_wlk_gear_list_ll, GearWlkListActivity.class);
        // A first page shows ten rows even though the server holds more, so a load-more has a
        // further page to fetch.
        await(() -> count(list, R.id.data_rv) == 10);
        click(list, R.id.gear_sort_2_ll);
        await(() -> "1".equals(server.last("gear-wlk/lists.html").req.get("sort")));
        await(() -> text(row(list, R.id.data_rv, 0), R.id.gear_list_game_name_tv).equals("Wlk0"));
        SmartRefreshLayout refresh = list.findViewById(R.id.refreshLayout_gear);
        refresh.autoLoadMore();
        // Eleven WLK sets exist in all, so page 2 adds exactly one row; the request keeps sort=1.
        await(() -> count(list, R.id.data_rv) == 11);
        assertEquals("2 1", server.last("gear-wlk/lists.html").req.get("p") + " " + server.last("gear-wlk/lists.html").req.get("sort"));
        assertEquals("Wlk9", text(row(list, R.id.data_rv, 10), R.id.gear_list_game_name_tv)); // the least liked

        // Runs every main-looper task due within the next two seconds, so delayed work posted by
        // the load-more has run before the refresh is started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        refresh.autoRefresh();
        await(() -> count(list, R.id.data_rv) == 10);
        // Pull-to-refresh goes back to page 1, keeps the chosen sort and replaces the list with
        // ten rows again.
        assertEquals("1 1", server.last("gear-wlk/lists.html").req.get("p") + " " + server.last("gear-wlk/lists.html").req.get("sort"));
    }

    @Test
    public void listShowsTheServersMessageAndTheOfflineBanner() {
        // Every classic list request now answers status 500 with a message, which the screen is
        // expected to show as a toast.
        server.route("gear/lists.html", r -> ApiServer.reply(500, "服务器繁忙"));
        GearListActivity list = fromHub(R.id.tool_class_gear_list_ll, GearListActivity.class);
        await(() -> "服务器繁忙".equals(ShadowToast.getTextOfLatestToast()));
        // count gives -1 here, the value the test expects when the failed request left the list
        // without rows.
        assertEquals(-1, count(list, R.id.data_rv));

        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Calls recorded before the offline screen opens; an equal count afterwards proves neither
        // opening nor load-more sent a request.
        int asked = server.calls.size();
        GearWlkListActivity offline = fromHub(R.id.tool_wlk_gear_list_ll, GearWlkListActivity.class);
        assertEquals(View.VISIBLE, offline.findViewById(R.id.net_not_working_tv).getVisibility());
        ((SmartRefreshLayout) offline.findViewById(R.id.refreshLayout_gear)).autoLoadMore();
        idle();
        assertEquals(asked, server.calls.size());
        // While offline the recycler view is never given an adapter.
        assertNull(((RecyclerView) offline.findViewById(R.id.data_rv)).getAdapter());
    }

    @Test
    public void listsOpenedOfflineLoadWithTheirJobFilterWhenTheNetworkReturns() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Keeps the original network info so it can be restored after each screen is opened
        // offline.
        NetworkInfo online = cm.getActiveNetworkInfo();
        for (int row : new int[]{R.id.tool_class_gear_list_ll, R.id.tool_tbc_gear_list_ll, R.id.tool_wlk_gear_list_ll}) {
            shadowOf(cm).setActiveNetworkInfo(null);
            click(Robolectric.buildActivity(GearMoreActivity.class).setup().get(), row);
            Intent next = shadowOf(app).getNextStartedActivity();
            // Builds the exact activity class and intent the hub started, so the list receives
            // whatever extras the hub puts on it.
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
            Activity list = screen.get();
            shadowOf(cm).setActiveNetworkInfo(online);
            // The connectivity broadcast is what tells the open screen the network is back;
            // setting the network info alone sends nothing.
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            // Waits for both a loaded list and a clickable class selector, since the test expects
            // the selector's listener to be set only once loading has happened.
            await(() -> count(list, R.id.data_rv) >= 0 && list.findViewById(R.id.change_job_ll).hasOnClickListeners());
            assertEquals(View.GONE, list.findViewById(R.id.net_not_working_tv).getVisibility());
            // Runs the full teardown so the screen's connectivity receiver is expected to be
            // unregistered by the time holdsReceiver is checked.
            screen.pause().stop().destroy();
            assertFalse(holdsReceiver(list));
        }
    }
}
