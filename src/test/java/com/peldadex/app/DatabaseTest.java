/*
 * Drives the item database, tools and best-in-slot screens under Robolectric against the test
 * server and mini-program stub inherited from AppTest, and checks what each screen lists, shows,
 * requests and opens. Tests either start at the home screen and follow each started activity with
 * follow, or build one screen directly with an intent carrying the type and detailId extras.
 * Server answers arrive asynchronously, so each check that depends on one first waits through
 * await. Mini-program launches are read back from the opened list of the DCUniMPSDK instance,
 * where each entry holds the page path as its second element.
 */
package com.peldadex.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.peldadex.app.activity.BisMoreActivity;
import com.peldadex.app.activity.DatabaseItemActivity;
import com.peldadex.app.activity.DatabaseItemDetailActivity;
import com.peldadex.app.activity.DatabaseItemMoreActivity;
import com.peldadex.app.activity.HomeActivity;
import com.peldadex.app.activity.TalentWebViewActivity;
import com.peldadex.app.activity.TalentWebViewShareActivity;
import com.peldadex.app.activity.ToolActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import io.dcloud.feature.sdk.DCUniMPSDK;

public class DatabaseTest extends AppTest {

    /**
     * Returns the page of the most recent launch only; it throws an index error when nothing has
     * been opened, so call it right after a click that launches a page.
     */
    private static String lastMiniPage() {
        java.util.List<String[]> opened = DCUniMPSDK.getInstance().opened;
        return opened.get(opened.size() - 1)[1];
    }

    /**
     * Returns -1 while no adapter is attached, so a polling await keeps waiting until data is
     * bound instead of failing on null.
     */
    private static int count(DatabaseItemActivity list) {
        RecyclerView rv = list.findViewById(R.id.data_rv);
        return rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount();
    }

    @Test
    public void classicItemsAreListedSearchedAndOpened() {
        HomeActivity home = startHome();
        click(home, R.id.home_db_ll);
        DatabaseItemMoreActivity hub = follow(DatabaseItemMoreActivity.class);
        click(hub, R.id.tool_class_database_item_list_ll);
        DatabaseItemActivity list = follow(DatabaseItemActivity.class);
        // The stub server answers with three rows, and the list request must carry type 1 for this
        // classic entry.
        await(() -> count(list) == 3);
        assertEquals("1", server.last("database-item/lists.html").req.get("type"));

        ((EditText) list.findViewById(R.id.database_item_search_et)).setText("头盔");
        await(() -> count(list) == 1);
        RecyclerView rv = list.findViewById(R.id.data_rv);
        // Robolectric gives the RecyclerView no size of its own, so it is measured and laid out at
        // 720x1280 by hand; without this, findViewHolderForAdapterPosition returns null for row 0.
        rv.measure(0, 0);
        rv.layout(0, 0, 720, 1280);
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();

        DatabaseItemDetailActivity detail = follow(DatabaseItemDetailActivity.class);
        TextView name = detail.findViewById(R.id.d_item_name_tv);
        await(() -> name.getText().length() > 0);
        assertEquals("狮心头盔", name.getText().toString());
        // The name is coloured by item quality, and this item is expected in the quality-4 colour.
        assertEquals(detail.getResources().getColor(R.color.item_quality4), name.getCurrentTextColor());
        assertEquals("物品ID：16866", ((TextView) detail.findViewById(R.id.item_id_tv)).getText().toString());
    }

    @Test
    public void unknownItemShowsTheServerMessageAndCloses() {
        // Detail id 404404 is unknown to the test server; the screen shows the server message as a
        // toast and finishes itself, which is awaited because it happens after the answer arrives.
        Intent intent = new Intent().putExtra("type", "1").putExtra("detailId", "404404");
        DatabaseItemDetailActivity detail = Robolectric.buildActivity(DatabaseItemDetailActivity.class, intent).setup().get();
        await(detail::isFinishing);
        assertEquals("物品不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void listAndItemOpenedOfflineLoadWhenTheNetworkReturnsAndLetItGoOnClose() {
        // The online network info is kept so it can be restored after each offline start.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        Intent intent = new Intent().putExtra("type", "1").putExtra("detailId", "16866");
        for (Class<? extends Activity> cls : List.of(DatabaseItemActivity.class, DatabaseItemDetailActivity.class)) {
            // Each screen starts with no active network, so its first load cannot happen;
            // restoring the network and broadcasting CONNECTIVITY_ACTION is what must trigger the
            // load that was held back.
            shadowOf(cm).setActiveNetworkInfo(null);
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
            shadowOf(cm).setActiveNetworkInfo(online);
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            await(() -> c.get() instanceof DatabaseItemActivity ? count((DatabaseItemActivity) c.get()) == 3
                    : ((TextView) c.get().findViewById(R.id.d_item_name_tv)).getText().toString().equals("狮心头盔"));
            // The full teardown followed by holdsReceiver checks that the screen unregisters its
            // connectivity receiver on destroy; the loop runs the same scenario for the list and
            // the detail screen with one intent.
            c.pause().stop().destroy();
            assertFalse(holdsReceiver(c.get()));
        }
    }

    @Test
    public void otherVersionsOpenTheirMiniProgramPages() {
        // The hub is built directly, without the home path; the check follows each click because
        // lastMiniPage reads only the latest launch.
        DatabaseItemMoreActivity hub = Robolectric.buildActivity(DatabaseItemMoreActivity.class).setup().get();
        click(hub, R.id.tool_tbc_database_item_list_ll);
        assertEquals("pages/mp-menu/mp-menu", lastMiniPage());
        click(hub, R.id.tool_wlk_database_item_list_ll);
        assertEquals("pages/db-80/db-80", lastMiniPage());
    }

    @Test
    public void toolsPageOpensWebToolsAndLoggedInCalculators() {
        HomeActivity home = startHome();
        click(home, R.id.more_tool_ll);
        ToolActivity tools = follow(ToolActivity.class);
        click(tools, R.id.tool_calendar_ll);
        // The calendar tool opens the shareable web view screen rather than a mini-program, and
        // its title travels as the web_title extra.
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(TalentWebViewShareActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("日历", web.getStringExtra("web_title"));

        // The calculator needs a logged-in user; its page path carries that user's id and token as
        // query parameters.
        login("1");
        click(tools, R.id.tool_class_talent_caculater_ll);
        assertEquals("pages/tools/talent-calc/calc60?userId=1&token=tok-1-a1b2c3", lastMiniPage());
    }

    @Test
    public void bisHubOpensWebListsAndMiniProgramPages() {
        HomeActivity home = startHome();
        click(home, R.id.home_dkp_ll);
        BisMoreActivity bis = follow(BisMoreActivity.class);
        // The level-19 row opens the plain web view with the level in its URL, while the level-60
        // row launches a mini-program, so the whole launch entry is compared.
        click(bis, R.id.tool_u19_bis_ll);
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(TalentWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("web_url").contains("level=19"));

        click(bis, R.id.tool_60_bis_ll);
        assertArrayEquals(new String[]{"__UNI__YOUR_APPID", "pages/tools/bis/bis-112?gameLevel=60"},
                DCUniMPSDK.getInstance().opened.get(DCUniMPSDK.getInstance().opened.size() - 1));
    }
}
