/*
 * Drives the talent screens under Robolectric against the test server, reaching each screen as a
 * user would: a click on a row, then follow to get the activity that click started. Lists fill
 * asynchronously, so each test awaits a row count before reading rows, and it checks stored
 * effects through server.find, server.rows and server.last. The DCUniMPSDK and Tencent classes
 * used here keep lists of opened pages and shares that the asserts read. After login("1") the
 * stored token is tok-1-a1b2c3, which the mini-program paths carry; tests that skip the login
 * check what a logged-out user is refused.
 */
package com.peldadex.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.peldadex.app.activity.BisMoreActivity;
import com.peldadex.app.activity.CommentReplyActivity;
import com.peldadex.app.activity.HomeActivity;
import com.peldadex.app.activity.LoginActivity;
import com.peldadex.app.activity.TalentCreateWebViewActivity;
import com.peldadex.app.activity.TalentDetailWebViewActivity;
import com.peldadex.app.activity.TalentListActivity;
import com.peldadex.app.activity.TalentMoreActivity;
import com.peldadex.app.activity.TalentPublishActivity;
import com.peldadex.app.activity.TalentWebViewActivity;
import com.peldadex.app.activity.TalentWebViewShareActivity;
import com.peldadex.app.activity.ToolActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.connect.share.QQShare;
import com.tencent.tauth.Tencent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import io.dcloud.feature.sdk.DCUniMPJSCallback;
import io.dcloud.feature.sdk.DCUniMPSDK;

/** Talents: the hub, the hall, creating and publishing, the detail page with comments, web pages. */
public class TalentTest extends AppTest {

    /**
     * Built directly rather than reached from HomeActivity, for tests that only need the hub's
     * rows.
     */
    private TalentMoreActivity hub() {
        return Robolectric.buildActivity(TalentMoreActivity.class).setup().get();
    }

    /**
     * row is a view id on the hub, such as R.id.tool_class_talent_list_ll, not a list position;
     * the click starts the hall, and follow returns it.
     */
    private TalentListActivity hall(int row) {
        click(hub(), row);
        return follow(TalentListActivity.class);
    }

    /** Picks a row of the list popup shown over the activity. */
    private static void pick(Activity a, int position) {
        // The popup's list is looked up under the activity's decor view. performItemClick gets a
        // null view and the position as both position and id, and idle then runs what the click
        // posted.
        ListView lv = find((ViewGroup) a.getWindow().getDecorView());
        lv.performItemClick(null, position, position);
        idle();
    }

    /**
     * Depth-first search that scans children from last to first, so the latest-added list under a
     * group wins. It returns null when g holds no ListView, and a matching subgroup is searched
     * twice: once to test and once to return.
     */
    private static ListView find(ViewGroup g) {
        for (int i = g.getChildCount() - 1; i >= 0; i--) {
            View v = g.getChildAt(i);
            if (v instanceof ListView) return (ListView) v;
            if (v instanceof ViewGroup && find((ViewGroup) v) != null) return find((ViewGroup) v);
        }
        return null;
    }

    /**
     * Each entry of opened is an app id and page path pair, as the assertArrayEquals checks show;
     * this returns the newest.
     */
    private static String[] lastOpened() {
        List<String[]> opened = DCUniMPSDK.getInstance().opened;
        return opened.get(opened.size() - 1);
    }

    @Test
    public void hubOpensTheCalculatorsInTheMiniProgramAndTheHalls() {
        login("1");
        HomeActivity home = startHome();
        click(home, R.id.home_talent_ll);
        TalentMoreActivity hub = follow(TalentMoreActivity.class);
        // The calculator row opens the calc70 page with the logged-in user's id and token appended
        // as query parameters.
        click(hub, R.id.tool_tbc_talent_ll);
        assertArrayEquals(new String[]{"__UNI__YOUR_APPID", "pages/tools/talent-calc/calc70?userId=1&token=tok-1-a1b2c3"}, lastOpened());

        // the login bridge: the mini-program asks for the user, then for the login page
        DCUniMPJSCallback answer = new DCUniMPJSCallback();
        // The get_user_token event is answered through the callback, and its first answer is a
        // JSON object carrying the stored token.
        DCUniMPSDK.getInstance().eventCallBack.onUniMPEventReceive("get_user_token", new JSONObject(), answer);
        assertEquals("tok-1-a1b2c3", ((JSONObject) answer.answers.get(0)).getString("token"));
        // The login event starts LoginActivity, carrying the requested mini-program path in its
        // unisdk_login extra.
        DCUniMPSDK.getInstance().eventCallBack.onUniMPEventReceive("login", new JSONObject().fluentPut("path", "pages/tools/talent-calc/calc70"), new DCUniMPJSCallback());
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("pages/tools/talent-calc/calc70", login.getStringExtra("unisdk_login"));

        click(hub, R.id.tool_wlk_talent_list_ll);
        TalentListActivity hall = follow(TalentListActivity.class);
        assertEquals("WLK天赋大厅", ((TextView) hall.findViewById(R.id.tool_bar_title_tv)).getText().toString());
        await(() -> count(hall, R.id.data_rv) == 1);
        assertEquals("WLK冰DK天赋", text(row(hall, R.id.data_rv, 0), R.id.talent_list_title_tv));
    }

    @Test
    public void hallPagesFiltersLikesAndOpensATalentInTheMiniProgram() {
        login("1");
        TalentListActivity hall = hall(R.id.tool_class_talent_list_ll);
        await(() -> count(hall, R.id.data_rv) == 10);
        View newest = row(hall, R.id.data_rv, 0);
        assertEquals("武器战团本天赋", text(newest, R.id.talent_list_title_tv));
        assertEquals("武器", text(newest, R.id.talent_list_talent_category_tv));
        assertEquals("武器 31", text(newest, R.id.talent_list_talent_0_tv));
        ((SmartRefreshLayout) hall.findViewById(R.id.refreshLayout_talent)).autoLoadMore();
        await(() -> count(hall, R.id.data_rv) == 11);
        assertEquals("2", server.last("talent/lists.html").req.get("p"));

        click(hall, R.id.talent_category_2_ll); // PVE
        await(() -> count(hall, R.id.data_rv) == 4);
        // Opens the job popup; the pick below selects the class then shown in job_tv, leaving one
        // matching row.
        click(hall, R.id.change_job_ll);
        pick(hall, 7); // 法师
        await(() -> count(hall, R.id.data_rv) == 1);
        assertEquals("法师", ((TextView) hall.findViewById(R.id.job_tv)).getText().toString());
        View mage = row(hall, R.id.data_rv, 0);
        assertEquals("冰法团本天赋", text(mage, R.id.talent_list_title_tv));

        // The row's like count changes to 2 at once, before the server's zan field catches up, so
        // only the stored value is awaited.
        mage.findViewById(R.id.top_count_tv).performClick();
        assertEquals("2", text(mage, R.id.top_count_tv));
        await(() -> server.find("talents", "5").getString("zan").equals("2"));

        // A row click opens the talent in the mini-program: id 5 and gameLevel 60 go into the
        // detail path along with the user's id and token.
        mage.performClick();
        assertArrayEquals(new String[]{"__UNI__YOUR_APPID", "pages/tools/talent-calc/detail?id=5&gameLevel=60&userId=1&token=tok-1-a1b2c3"}, lastOpened());
    }

    @Test
    public void hallOpenedOfflineLoadsWhenTheNetworkReturnsAndLetsItGoOnClose() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network the hall opens offline. It is built from the intent the hub
        // started, so the test holds its controller and can end its lifecycle.
        shadowOf(cm).setActiveNetworkInfo(null);
        click(hub(), R.id.tool_class_talent_list_ll);
        ActivityController<TalentListActivity> hall = Robolectric.buildActivity(TalentListActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        shadowOf(cm).setActiveNetworkInfo(online);
        // Restoring the network and sending the connectivity broadcast is what makes the hall load
        // its ten rows.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        await(() -> count(hall.get(), R.id.data_rv) == 10);
        // After destroy the hall must no longer be registered for broadcasts, as checked through
        // holdsReceiver.
        hall.pause().stop().destroy();
        assertFalse(holdsReceiver(hall.get()));
    }

    @Test
    public void hallSaysSoWhenACategoryHasNoTalents() {
        TalentListActivity hall = hall(R.id.tool_class_talent_list_ll);
        await(() -> count(hall, R.id.data_rv) == 10);
        // Category 5 has no talents on the test server, so the list empties and a toast says so.
        click(hall, R.id.talent_category_5_ll);
        await(() -> count(hall, R.id.data_rv) == 0);
        assertEquals("亲，您选择的分类，暂无数据！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void calculatorPageLeadsToPublishingTheBuild() {
        login("1");
        click(hub(), R.id.tool_talent_create_ll);
        TalentCreateWebViewActivity calc = follow(TalentCreateWebViewActivity.class);
        WebView page = calc.findViewById(R.id.ad_wv);
        assertEquals("http://www.site.example/talents/60/", shadowOf(page).getLastLoadedUrl());
        click(calc, R.id.publish_talent_bt);
        // The publish button asks the page for its build by evaluating getPublishInfo(), and the
        // answer arrives through the recorded callback.
        assertEquals("javascript:getPublishInfo()", shadowOf(page).getLastEvaluatedJavascript());
        // the page answers with its build; evaluateJavascript hands a string back JSON-quoted
        String build = new JSONObject().fluentPut("type", "0").fluentPut("job", "1").fluentPut("talent_name_0", "武器").fluentPut("point_0", "8")
                .fluentPut("talent_name_1", "狂怒").fluentPut("point_1", "5").fluentPut("talent_name_2", "防护").fluentPut("point_2", "38").toJSONString();
        // The build lists each tree's name and points as talent_name_0 to talent_name_2 and
        // point_0 to point_2, together with the type and job codes.
        shadowOf(page).getLastEvaluatedJavascriptCallback().onReceiveValue(JSON.toJSONString(build));

        TalentPublishActivity form = follow(TalentPublishActivity.class);
        ((EditText) form.findViewById(R.id.talent_name_et)).setText("防战副本天赋");
        ((EditText) form.findViewById(R.id.talent_content_et)).setText("五人本主坦。");
        click(form, R.id.talent_select_type_tv);
        // Position 1 of the type popup is PVE, as the text checked next shows.
        pick(form, 1);
        assertEquals("PVE", ((TextView) form.findViewById(R.id.talent_select_type_tv)).getText().toString());
        click(form, R.id.talent_submit_ll);
        // The form finishes only after the server accepts the publish, so the test waits for it
        // before reading the toast.
        await(form::isFinishing);
        assertEquals("发表成功", ShadowToast.getTextOfLatestToast());

        // it leads the classic hall's PVE warriors, with its leading tree
        TalentListActivity hall = hall(R.id.tool_class_talent_list_ll);
        await(() -> count(hall, R.id.data_rv) == 10);
        View newest = row(hall, R.id.data_rv, 0);
        assertEquals("防战副本天赋", text(newest, R.id.talent_list_title_tv));
        assertEquals("PVE", text(newest, R.id.talent_list_category_tv));
        // The leading tree here is 防护, with 38 points against 8 for 武器 and 5 for 狂怒, so it becomes
        // the row's talent category.
        assertEquals("防护", text(newest, R.id.talent_list_talent_category_tv));
        // The stored row keeps the publisher's user id and the description typed into the form.
        JSONObject stored = server.rows("talents", "name", "防战副本天赋").get(0);
        assertEquals("1", stored.getString("user_id"));
        assertEquals("五人本主坦。", stored.getString("content"));
    }

    @Test
    public void publishingNeedsABuildANameADescriptionAndALogin() {
        click(hub(), R.id.tool_talent_create_ll);
        TalentCreateWebViewActivity calc = follow(TalentCreateWebViewActivity.class);
        click(calc, R.id.publish_talent_bt);
        // An empty build reaches the callback as a JSON-quoted empty string; the calculator
        // refuses it with a toast and starts no publish form.
        shadowOf((WebView) calc.findViewById(R.id.ad_wv)).getLastEvaluatedJavascriptCallback().onReceiveValue("\"\"");
        assertEquals("亲，您还没有选择天赋，请先选择！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());

        // js_string carries the build JSON-quoted, as the calculator hands it on, so the form can
        // be opened without the web page.
        Intent intent = new Intent(app, TalentPublishActivity.class).putExtra("js_string", JSON.toJSONString("{\"type\":\"0\",\"job\":\"1\"}"));
        TalentPublishActivity form = Robolectric.buildActivity(TalentPublishActivity.class, intent).setup().get();
        // The checks run name first, then description, and neither refusal sends a request.
        click(form, R.id.talent_submit_ll);
        assertEquals("亲，请填写天赋名称！", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.talent_name_et)).setText("防战副本天赋");
        click(form, R.id.talent_submit_ll);
        assertEquals("亲，请填写天赋描述！", ShadowToast.getTextOfLatestToast());
        assertNull(server.last("talent/publish.html"));

        ((EditText) form.findViewById(R.id.talent_content_et)).setText("五人本主坦。");
        click(form, R.id.talent_submit_ll); // logged out: the server refuses
        await(() -> server.last("talent/publish.html") != null && ShadowToast.getTextOfLatestToast().equals("login expired"));
        // The refusal leaves the form open and stores nothing.
        assertFalse(form.isFinishing());
        assertTrue(server.rows("talents", "name", "防战副本天赋").isEmpty());
    }

    @Test
    public void detailPageShowsCommentsTakesOneAndALikeAndShares() {
        login("1");
        TalentListActivity hall = hall(R.id.tool_class_talent_list_ll);
        await(() -> count(hall, R.id.data_rv) == 10);
        row(hall, R.id.data_rv, 0).performClick();
        TalentDetailWebViewActivity detail = follow(TalentDetailWebViewActivity.class);
        assertEquals("武器战团本天赋", ((TextView) detail.findViewById(R.id.tool_bar_title_tv)).getText().toString());
        // The detail page loads the server's page for talent 12, which is the id of the first hall
        // row.
        assertEquals(server.base() + "/v218/web/page.html?name=talent-12", shadowOf((WebView) detail.findViewById(R.id.talent_detail_wv)).getLastLoadedUrl());
        assertEquals("1", ((TextView) detail.findViewById(R.id.comment_count_tv)).getText().toString());
        await(() -> count(detail, R.id.comment_rv) == 1);
        // A comment click opens CommentReplyActivity with the comment id, the category code 6 and
        // the talent id 12.
        row(detail, R.id.comment_rv, 0).performClick();
        Intent reply = shadowOf(app).getNextStartedActivity();
        assertEquals(CommentReplyActivity.class.getName(), reply.getComponent().getClassName());
        assertEquals("601", reply.getStringExtra("comment_id"));
        assertEquals("6", reply.getStringExtra("category"));
        assertEquals(12L, reply.getLongExtra("detail_id", 0));

        click(detail, R.id.comment_show_edit_ll);
        ((EditText) detail.findViewById(R.id.comment_post_et)).setText("防战也能用吗？");
        // Posting adds the new comment to the list, and the server then holds two comments for
        // talent 12 under category 6 and domain 1.
        click(detail, R.id.comment_publish_tv);
        await(() -> count(detail, R.id.comment_rv) == 2);
        assertEquals("亲，评论发表成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2, server.rows("comments", "art_id", "12", "category", "6", "domain", "1").size());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.comment_show_box_ll).getVisibility());

        click(detail, R.id.top_bottom_ll);
        // Unlike the row like in the hall, the detail like marks its icon only after the server
        // answers, so the test awaits it.
        await(() -> detail.findViewById(R.id.top_bottom_iv).isSelected());
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1", server.find("talents", "12").getString("zan"));

        // The new comment went on top, pushing comment 601 from row 0 to row 1; liking that row
        // raises its zan to 1.
        row(detail, R.id.comment_rv, 1).findViewById(R.id.zan_middle_ll).performClick();
        await(() -> "1".equals(server.find("comments", "601").getString("zan")));

        click(detail, R.id.share_ll);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void detailPageAsksForALoginAndANonEmptyComment() {
        // These are the same extras a hall row passes, so the detail page opens without the hall
        // and without a login.
        Intent intent = new Intent(app, TalentDetailWebViewActivity.class).putExtra("detail_id", 12L).putExtra("comment_count", "1")
                .putExtra("web_url", server.base() + "/v218/web/page.html?name=talent-12").putExtra("web_title", "武器战团本天赋");
        TalentDetailWebViewActivity detail = Robolectric.buildActivity(TalentDetailWebViewActivity.class, intent).setup().get();
        click(detail, R.id.comment_show_edit_ll);
        // Logged out, opening the comment editor starts LoginActivity instead.
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        click(detail, R.id.top_bottom_ll);
        // Logged out, the like request is still sent and refused with login expired, and the icon
        // stays unselected.
        await(() -> server.last("talent/top.html") != null && "login expired".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(detail.findViewById(R.id.top_bottom_iv).isSelected());

        login("1");
        detail = Robolectric.buildActivity(TalentDetailWebViewActivity.class, intent).setup().get();
        click(detail, R.id.comment_show_edit_ll);
        ((EditText) detail.findViewById(R.id.comment_post_et)).setText("   ");
        click(detail, R.id.comment_publish_tv);
        assertEquals("亲，评论内容不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(server.last("comment/add-comment-or-reply.html"));
    }

    @Test
    public void webPagesShowTheirPageUnderItsTitle() {
        HomeActivity home = startHome();
        click(home, R.id.home_dkp_ll);
        BisMoreActivity bis = follow(BisMoreActivity.class);
        // The BIS row opens a TalentWebViewActivity titled with the bis_u19 string and loading its
        // fixed BIS page.
        click(bis, R.id.tool_u19_bis_ll);
        TalentWebViewActivity page = follow(TalentWebViewActivity.class);
        assertEquals(app.getString(R.string.bis_u19), ((TextView) page.findViewById(R.id.tool_bar_title_tv)).getText().toString());
        assertEquals("http://bis.gamecommunity.example/other/?level=19&job=warrior&faction=alliance&tier=1",
                shadowOf((WebView) page.findViewById(R.id.ad_wv)).getLastLoadedUrl());

        click(home, R.id.more_tool_ll);
        ToolActivity tools = follow(ToolActivity.class);
        click(tools, R.id.tool_wow_token_ll);
        TalentWebViewShareActivity shared = follow(TalentWebViewShareActivity.class);
        assertEquals("时光徽章", ((TextView) shared.findViewById(R.id.tool_bar_title_tv)).getText().toString());
        assertEquals("http://baike.gamehub.example/wowtoken/classic.html", shadowOf((WebView) shared.findViewById(R.id.ad_wv)).getLastLoadedUrl());
        click(shared, R.id.talent_share_iv); // the share sheet's QQ item hands on the page
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.share_item_container)).getChildAt(2).performClick();
        // Each Tencent.shares entry holds the share Bundle at index 1. The newest one carries the
        // page's URL as its target and its title as the summary.
        Bundle qq = (Bundle) Tencent.shares.get(Tencent.shares.size() - 1)[1];
        assertEquals("http://baike.gamehub.example/wowtoken/classic.html", qq.getString(QQShare.SHARE_TO_QQ_TARGET_URL));
        assertEquals("时光徽章", qq.getString(QQShare.SHARE_TO_QQ_SUMMARY));
    }
}
