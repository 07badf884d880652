/*
 * Robolectric tests follow gear publishing from the condition form through slot picking to
 * choosing or creating a role and saving, then check the stored set and its detail screens against
 * the inherited test server. Popups are driven through helpers that search the decor view: pick
 * from the list test for list popups, pickServer for the server grid, and fillSlots for the slot
 * picker. The gear screens pass their picks on as a serializable params map plus a jumpCategory
 * extra, and several tests build the role screens directly with such a map. Other tests check the
 * messages shown for incomplete forms, the login screens started for logged-out users, and the
 * reload after the network returns.
 */
package com.peldadex.app;

import static com.peldadex.app.GearListTest.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.peldadex.app.activity.ActivityGear;
import com.peldadex.app.activity.ActivityGearCondition;
import com.peldadex.app.activity.ActivityGearTbc;
import com.peldadex.app.activity.GearDetailActivity;
import com.peldadex.app.activity.GearListActivity;
import com.peldadex.app.activity.GearMoreActivity;
import com.peldadex.app.activity.GearRoleCreateActivity;
import com.peldadex.app.activity.GearRoleListActivity;
import com.peldadex.app.activity.GearSaveActivity;
import com.peldadex.app.activity.GearTbcDetailActivity;
import com.peldadex.app.activity.GearTbcListActivity;
import com.peldadex.app.activity.HomeActivity;
import com.peldadex.app.activity.LoginActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;

/** Gear publishing, roles and gear set details. */
public class GearPublishTest extends AppTest {

    /**
     * Same hub-and-follow route as the list test's helper, repeated here because that one is an
     * instance method of another class.
     */
    private <T extends Activity> T fromHub(int row, Class<T> cls) {
        click(Robolectric.buildActivity(GearMoreActivity.class).setup().get(), row);
        return follow(cls);
    }

    /**
     * The decor view holds popup windows added over the activity as well as its content, so popup
     * lookups start here.
     */
    private static ViewGroup decor(Activity a) {
        return (ViewGroup) a.getWindow().getDecorView();
    }

    /** Taps the first server of the server popup shown over the activity. */
    private static void pickServer(Activity a) {
        // Uses the first grid that has items, since an empty grid may also be in the tree.
        GridView grid = servers(decor(a));
        // Builds a fresh row view for position 0 and clicks it directly, without laying out the
        // grid.
        grid.getAdapter().getView(0, null, grid).performClick();
        idle();
    }

    private static GridView servers(ViewGroup g) {
        // Searches children first to last and depth first, the reverse of find in the list test,
        // returning the first non-empty GridView or null.
        for (int i = 0; i < g.getChildCount(); i++) {
            View v = g.getChildAt(i);
            if (v instanceof GridView && ((GridView) v).getAdapter().getCount() > 0) return (GridView) v;
            GridView inner = v instanceof ViewGroup ? servers((ViewGroup) v) : null;
            if (inner != null) return inner;
        }
        return null;
    }

    private static String shown(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Step 1: server, category, job, race, spell, gender, name and description, then on to the gear screen. */
    private static void fillForm(ActivityGearCondition form) {
        // Both selectors get their click handlers only once the form's data has loaded, so
        // clicking earlier would do nothing.
        await(() -> form.findViewById(R.id.select_server_ll).hasOnClickListeners() && form.findViewById(R.id.select_job_ll).hasOnClickListeners());
        click(form, R.id.select_server_ll);
        // The first server in the grid is Silverpine, as the gear screen shows later.
        pickServer(form);
        click(form, R.id.select_category_ll);
        pick(form, 0); // PVE
        click(form, R.id.select_job_ll);
        pick(form, 0); // 战士
        click(form, R.id.select_race_ll);
        pick(form, 0); // 人类
        click(form, R.id.select_type_ll);
        pick(form, 1); // 狂怒
        click(form, R.id.select_gender_ll);
        pick(form, 0);
        ((EditText) form.findViewById(R.id.game_name_et)).setText("Aria");
        ((EditText) form.findViewById(R.id.content_et)).setText("熔火之心");
        // Every field is filled before this click; the form test below shows a missing server
        // stops the step with a toast.
        click(form, R.id.next_step_btn);
    }

    /** Picks the first item of every slot the save needs (all but 6, 7 and 18) through the slot popup. */
    private static void fillSlots(Activity gear) {
        // Covers slots 1 to 19 except 6, 7 and 18, so sixteen slots are filled, in ascending
        // order.
        for (int n = 1; n < 20; n++) {
            if (n == 6 || n == 7 || n == 18) continue;
            // Slot buttons are found by building the resource name category_<n>_iv at run time,
            // e.g. category_4_iv for slot 4.
            click(gear, gear.getResources().getIdentifier("category_" + n + "_iv", "id", gear.getPackageName()));
            // The slot popup is added to the decor view only once its items have loaded.
            await(() -> decor(gear).findViewById(R.id.gear_select_rc) != null);
            RecyclerView items = decor(gear).findViewById(R.id.gear_select_rc);
            // A RecyclerView creates its item views only when measured and laid out; without this,
            // findViewHolderForAdapterPosition returns null and the click throws. A width of 1080
            // exactly and up to 5000 high leaves room for the first row.
            items.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST));
            items.layout(0, 0, 1080, items.getMeasuredHeight());
            items.findViewHolderForAdapterPosition(0).itemView.performClick();
            // The confirm button applies the chosen item to the slot.
            decor(gear).findViewById(R.id.position_sure_bt).performClick();
            idle();
        }
    }

    @Test
    public void classicSetIsPickedSlotBySlotOverTheBaseStatsAndHandedToTheRoles() {
        login("1");
        fillForm(fromHub(R.id.tool_class_gear_publish_ll, ActivityGearCondition.class));
        ActivityGear gear = follow(ActivityGear.class);
        // The server chosen in the form is shown on the gear screen.
        assertEquals("服务器：Silverpine", shown(gear, R.id.gear_server_tv)); // in a group of Region One
        assertEquals("专精：狂怒", shown(gear, R.id.gear_type_tv));
        // the base stats of the picked warrior (job 1) and human (race 1)
        await(() -> shown(gear, R.id.gear_attr_hp_tv).equals("1500"));
        // The base stats are fetched with the job and race ids of the chosen warrior and human,
        // and the hit points read 1500.
        assertEquals("1 1", server.last("gear/change-job-or-race.html").req.get("job") + " " + server.last("gear/change-job-or-race.html").req.get("race"));
        assertEquals("80 5 0", shown(gear, R.id.gear_attr_agility_tv) + " " + shown(gear, R.id.gear_attr_dodge_tv) + " " + shown(gear, R.id.gear_attr_nature_res_tv));
        fillSlots(gear);
        assertEquals("勇气头盔\n套装: 勇气", shown(gear, R.id.category_1_position_tv));
        // The last slot request asks for slot 19, the final slot in fillSlots' order.
        assertEquals("19", server.last("gear/position.html").req.get("category_id"));
        click(gear, R.id.gear_save_top_tv);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(GearRoleListActivity.class.getName(), next.getComponent().getClassName());
        // The classic screen hands jumpCategory 0 to the role list.
        assertEquals("0", next.getStringExtra("jumpCategory"));
        Map<?, ?> params = (Map<?, ?>) next.getSerializableExtra("params");
        // The first item of each slot has id 100 plus the slot number, so slot 1 sends 101 and
        // slot 17 sends 117, while unfilled slot 6 is sent as 0.
        assertEquals("101 117 0 1 1", params.get("category_1") + " " + params.get("category_17") + " " + params.get("category_6") + " " + params.get("job") + " " + params.get("race"));
    }

    @Test
    public void tbcSetIsPickedOnTheTbcRoutesAndHandedToTheRoles() {
        login("1");
        fillForm(fromHub(R.id.tool_tbc_gear_publish_ll, ActivityGearCondition.class));
        ActivityGearTbc gear = follow(ActivityGearTbc.class);
        await(() -> shown(gear, R.id.gear_attr_hp_tv).equals("1500"));
        assertEquals("1 1", server.last("gear-tbc/change-job-or-race.html").req.get("job") + " " + server.last("gear-tbc/change-job-or-race.html").req.get("race"));
        fillSlots(gear);
        assertEquals("雷霆之剑", shown(gear, R.id.category_17_position_tv));
        assertEquals("19", server.last("gear-tbc/position.html").req.get("category_id"));
        click(gear, R.id.gear_save_ll);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(GearRoleListActivity.class.getName(), next.getComponent().getClassName());
        // The TBC screen passes jumpCategory 1 instead of 0 and the same params layout, with slot
        // 19 holding 119.
        assertEquals("1", next.getStringExtra("jumpCategory"));
        assertEquals("119", ((Map<?, ?>) next.getSerializableExtra("params")).get("category_19"));
    }

    @Test
    public void newRoleIsCreatedPickedAndTheSetSavedShowsInTheList() {
        login("1");
        HashMap<String, String> params = new HashMap<>(); // as the gear screen hands them on
        // Slots 6 and 7 are sent as 0 and the rest as 100 plus the slot number, e.g. category_3 is
        // 103.
        for (int i = 1; i < 20; i++) params.put("category_" + i, i == 6 || i == 7 ? "0" : String.valueOf(100 + i));
        GearRoleListActivity roles = Robolectric.buildActivity(GearRoleListActivity.class,
                new Intent(app, GearRoleListActivity.class).putExtra("params", params).putExtra("jumpCategory", "0")).setup().get();
        // User 1 starts with a single role, Aria.
        await(() -> count(roles, R.id.data_rv) == 1);
        assertEquals("Aria", text(row(roles, R.id.data_rv, 0), R.id.role_name_tv));

        click(roles, R.id.gear_role_create_bt);
        GearRoleCreateActivity create = follow(GearRoleCreateActivity.class);
        await(() -> create.findViewById(R.id.select_server_ll).hasOnClickListeners() && create.findViewById(R.id.select_job_ll).hasOnClickListeners());
        click(create, R.id.select_server_ll);
        pickServer(create);
        click(create, R.id.select_camp_ll);
        // Popup positions map to ids by the screen's own tables: Horde is position 1, warrior 0
        // and orc 3; the saved set later stores race 5 for the orc.
        pick(create, 1); // 部落
        click(create, R.id.select_job_ll);
        pick(create, 0); // 战士
        click(create, R.id.select_race_ll);
        pick(create, 3); // 兽人
        // The name field is filled only after the next button, which moves the form to its second
        // step.
        click(create, R.id.gear_role_next_bt);
        ((EditText) create.findViewById(R.id.game_name_et)).setText("Thrall");
        click(create, R.id.gear_role_complete_bt);
        // A created role closes the create screen; the list then needs a refresh to show it, at
        // position 1.
        await(create::isFinishing);

        ((SmartRefreshLayout) roles.findViewById(R.id.refreshLayout_gear_role)).autoRefresh();
        await(() -> count(roles, R.id.data_rv) == 2);
        View thrall = row(roles, R.id.data_rv, 1);
        assertEquals("Thrall 兽人 Silverpine", text(thrall, R.id.role_name_tv) + " " + text(thrall, R.id.role_race_tv) + " " + text(thrall, R.id.role_server_tv));
        thrall.performClick();
        GearSaveActivity save = follow(GearSaveActivity.class);
        await(() -> save.findViewById(R.id.select_category_ll).hasOnClickListeners());
        click(save, R.id.select_category_ll);
        pick(save, 1); // PVP
        click(save, R.id.select_type_ll);
        // PVP at position 1 and protection at position 2 are stored as category 2 and type 3.
        pick(save, 2); // 防护
        ((EditText) save.findViewById(R.id.gear_content_tv)).setText("战场守旗");
        click(save, R.id.gear_save_bt);
        await(() -> server.last("gear/create.html") != null);
        // Success is reported in a dialog, and only its positive button leads on, to the home
        // screen's first tab.
        await(() -> "配装发布成功".equals(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString()));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(0, home.getIntExtra("tab_card", -1));

        JSONObject set = server.rows("gear_sets", "game_name", "Thrall").get(0);
        // The stored set keeps camp 1 (Horde), the user id, the picked race, type and category,
        // and the slot items in order, starting with 101.
        assertEquals("1 1 5 3 2 101", set.get("camp") + " " + set.get("user_id") + " " + set.get("race") + " " + set.get("type") + " " + set.get("category") + " " + set.getJSONArray("slots").get(0));
        GearListActivity list = fromHub(R.id.tool_class_gear_list_ll, GearListActivity.class);
        await(() -> count(list, R.id.data_rv) == 3);
        View newest = row(list, R.id.data_rv, 0);
        assertEquals("Thrall 防护 PVP", text(newest, R.id.gear_list_game_name_tv) + " " + text(newest, R.id.gear_list_spell_tv) + " " + text(newest, R.id.gear_list_category_tv));
        // The new set tops the classic list with the score shown by the list row.
        assertEquals("装备得分：1012", text(newest, R.id.gear_list_score_tv));
    }

    @Test
    public void detailsShowTheSlotsAndTheStatsAddedUp() {
        GearListActivity list = fromHub(R.id.tool_class_gear_list_ll, GearListActivity.class);
        await(() -> count(list, R.id.data_rv) == 2);
        row(list, R.id.data_rv, 0).performLongClick();
        GearDetailActivity detail = follow(GearDetailActivity.class);
        // Long-clicking a row opens the native detail screen, which adds the race's stats to the
        // class's, e.g. 1300 druid hit points plus 80 tauren gives 1380.
        await(() -> shown(detail, R.id.gear_attr_hp_tv).equals("1380")); // druid 1300 + tauren 80
        // druid, tauren, 勇气头盔 and 勇气肩铠
        assertEquals("100 105 1220", shown(detail, R.id.gear_attr_strength_tv) + " " + shown(detail, R.id.gear_attr_stamina_tv) + " " + shown(detail, R.id.gear_attr_armor_tv));
        assertEquals("勇气头盔\n套装: 勇气", shown(detail, R.id.category_1_position_tv));
        assertEquals("职业：德鲁伊", shown(detail, R.id.gear_job_tv));

        GearTbcListActivity tbc = fromHub(R.id.tool_tbc_gear_list_ll, GearTbcListActivity.class);
        await(() -> count(tbc, R.id.data_rv) == 1);
        row(tbc, R.id.data_rv, 0).performLongClick();
        GearTbcDetailActivity tbcDetail = follow(GearTbcDetailActivity.class);
        // The TBC detail adds a mage's, a human's and one item's stats in the same way.
        await(() -> shown(tbcDetail, R.id.gear_attr_intellect_tv).equals("130"));
        // mage, human and 勇气头盔
        assertEquals("1600 125 670", shown(tbcDetail, R.id.gear_attr_mp_tv) + " " + shown(tbcDetail, R.id.gear_attr_spirit_tv) + " " + shown(tbcDetail, R.id.gear_attr_armor_tv));
        assertEquals("专精：冰霜", shown(tbcDetail, R.id.gear_type_tv));

        // a set of another version is not there
        GearTbcDetailActivity missing = Robolectric.buildActivity(GearTbcDetailActivity.class,
                new Intent(app, GearTbcDetailActivity.class).putExtra("detail_id", "2")).setup().get();
        // Set 2 belongs to the classic version, so the TBC detail cannot find it, shows the
        // not-found toast and closes itself.
        await(missing::isFinishing);
        assertEquals("亲，您访问的数据不存在或已删除！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aClassSharingRacesWithAnotherListsThemInThePublishForm() {
        ActivityGearCondition form = Robolectric.buildActivity(ActivityGearCondition.class).setup().get();
        await(() -> form.findViewById(R.id.select_job_ll).hasOnClickListeners());
        click(form, R.id.select_job_ll);
        pick(form, 2); // 法师: 人类 and 矮人, as 战士 has them too
        click(form, R.id.select_race_ll);
        Adapter races = GearListTest.find(decor(form), ListView.class).getAdapter();
        // Exactly two entries, human and dwarf, show that the mage's races are listed once each
        // even though the warrior shares them.
        assertEquals("2 人类 矮人", races.getCount() + " " + races.getItem(0) + " " + races.getItem(1));
    }

    @Test
    public void formsSayWhatIsMissingAndRolesNeedALogin() {
        ActivityGearCondition form = Robolectric.buildActivity(ActivityGearCondition.class).setup().get();
        click(form, R.id.next_step_btn);
        // With nothing picked, the next step stops at the first missing field, the server.
        assertEquals("亲，请选择服务器！", ShadowToast.getTextOfLatestToast());

        ActivityGear gear = Robolectric.buildActivity(ActivityGear.class).setup().get();
        click(gear, R.id.gear_save_ll);
        // A gear screen with no slots filled refuses to save.
        assertEquals("亲，请完善您的配装，再提交！", ShadowToast.getTextOfLatestToast());

        ActivityController<GearRoleListActivity> roles = Robolectric.buildActivity(GearRoleListActivity.class).setup();
        ActivityController<GearRoleCreateActivity> creating = Robolectric.buildActivity(GearRoleCreateActivity.class).setup();
        // one login screen each; back from it logged in, both load
        for (int i = 0; i < 2; i++) assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedActivity());
        login("1");
        // A pause and resume, as after returning from login, makes each screen load now that a
        // user is logged in.
        GearRoleCreateActivity create = creating.pause().resume().get();
        roles.pause().resume();
        await(() -> count(roles.get(), R.id.data_rv) == 1 && create.findViewById(R.id.select_server_ll).hasOnClickListeners());
        int asked = server.calls.size();
        ((SmartRefreshLayout) roles.get().findViewById(R.id.refreshLayout_gear_role)).autoRefresh();
        // A manual refresh sends a further request once the list has loaded.
        await(() -> server.calls.size() > asked);
        click(create, R.id.gear_role_complete_bt);
        // Completing a new role without a server stops with a server message.
        assertEquals("亲，请选择角色所属服务器！", ShadowToast.getTextOfLatestToast());

        HashMap<String, String> params = new HashMap<>();
        params.put("job", "1");
        GearSaveActivity save = Robolectric.buildActivity(GearSaveActivity.class,
                new Intent(app, GearSaveActivity.class).putExtra("params", params).putExtra("jumpCategory", "0")).setup().get();
        await(() -> save.findViewById(R.id.select_type_ll).hasOnClickListeners());
        click(save, R.id.select_category_ll);
        pick(save, 0);
        click(save, R.id.gear_save_bt);
        // A category but no spec stops the save with a message, and no create request reaches the
        // server.
        assertEquals("亲，请选择配装的职业专精！", ShadowToast.getTextOfLatestToast());
        assertNull(server.last("gear/create.html"));
    }

    @Test
    public void roleScreensOpenedOfflineLoadWhenTheNetworkReturnsAndLetItGoOnClose() {
        login("1");
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        HashMap<String, String> params = new HashMap<>();
        params.put("job", "1");
        // A LinkedHashMap keeps the three screens in insertion order; each predicate says when
        // that screen counts as loaded.
        Map<Class<? extends Activity>, Predicate<Activity>> screens = new LinkedHashMap<>();
        screens.put(GearRoleListActivity.class, a -> count(a, R.id.data_rv) == 1);
        screens.put(GearRoleCreateActivity.class, a -> a.findViewById(R.id.select_job_ll).hasOnClickListeners());
        screens.put(GearSaveActivity.class, a -> a.findViewById(R.id.select_type_ll).hasOnClickListeners());
        for (Map.Entry<Class<? extends Activity>, Predicate<Activity>> screen : screens.entrySet()) {
            shadowOf(cm).setActiveNetworkInfo(null);
            ActivityController<? extends Activity> c = Robolectric.buildActivity(screen.getKey(),
                    new Intent(app, screen.getKey()).putExtra("params", params).putExtra("jumpCategory", "0")).setup();
            shadowOf(cm).setActiveNetworkInfo(online);
            // Only this broadcast lets a screen built offline learn that the network is back and
            // load.
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            await(() -> screen.getValue().test(c.get()));
            c.pause().stop().destroy();
            // After destroy, the screen is expected to hold no registered receiver.
            assertFalse(holdsReceiver(c.get()));
        }
    }
}
