/*
 * Exercises the trading flows end to end: checkout and its fees, the WeChat and Alipay payment
 * answers, the multi-step sell picker, the sell forms and their deposit, and the user's published,
 * sold, bought and collected lists. Each test logs in a user id through AppTest, drives screens by
 * clicks, typing and picks from popup lists, then checks both the UI and what the test server
 * stored, through server.rows, server.find and server.last. The private helpers find views by
 * their text in a view tree, pick options from the ListView that was added to a window last, press
 * buttons of the latest AlertDialog and read the next started activity. Robolectric hands each
 * started activity out once, so started and startedIntent consume it, and a test reads it exactly
 * once after the action that starts it.
 */
package com.peldadex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.basic.PictureSelectorSupporterActivity;
import com.luck.picture.lib.utils.DoubleUtils;
import com.peldadex.app.activity.ChatListActivity;
import com.peldadex.app.activity.GoodsDetailActivity;
import com.peldadex.app.activity.HomeActivity;
import com.peldadex.app.activity.LoginActivity;
import com.peldadex.app.activity.PayActivity;
import com.peldadex.app.activity.PayEnsureMoneyActivity;
import com.peldadex.app.activity.PaySuccessActivity;
import com.peldadex.app.activity.SellFirstActivity;
import com.peldadex.app.activity.SellSecondAccountActivity;
import com.peldadex.app.activity.SellSecondOtherActivity;
import com.peldadex.app.activity.UserBuyActivity;
import com.peldadex.app.activity.UserCollectionGoodsListActivity;
import com.peldadex.app.activity.UserInfoActivity;
import com.peldadex.app.activity.UserPublishActivity;
import com.peldadex.app.activity.UserSellIngActivity;
import com.peldadex.app.activity.UserSellOverActivity;
import com.peldadex.app.activity.UserSellProblemActivity;
import com.peldadex.app.wxapi.WXPayEntryActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class DealTest extends AppTest {

    // ---- helpers ----

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Only the newest toast counts, so a matching toast that is followed by another one does not
     * satisfy the wait.
     */
    private static void awaitToast(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Whether a view or one of its children shows the text. */
    private static boolean shows(View v, String text) {
        // Matches on the whole displayed text only, so a label that holds the text plus more does
        // not count.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
        // Descends depth first into every child of a ViewGroup and stops at the first match.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    private static View row(RecyclerView rv, String text) {
        // Returns the first bound row whose tree shows the text; throwing AssertionError makes a
        // missing row fail the test with the text named.
        for (View v : rows(rv)) if (shows(v, text)) return v;
        throw new AssertionError("no row shows " + text);
    }

    private static List<String> names(RecyclerView rv) {
        List<String> out = new ArrayList<>();
        // Reads the goods name of each bound row in adapter order, which is why tests can compare
        // it with an ordered List.of.
        for (View v : rows(rv)) out.add(text(v, R.id.goods_name_tv));
        return out;
    }

    /** Taps the option of the list popup that is open on the activity. */
    private static void pick(Activity a, String option) {
        // The open popup is taken to be the last ListView in the decor view tree, since a popup is
        // added after the screen's own views.
        ListView list = last(a.getWindow().getDecorView(), ListView.class);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Options are matched with equals against the adapter items, so the items must be
            // strings exactly equal to the option.
            if (option.equals(list.getAdapter().getItem(i))) {
                list.performItemClick(list, i, i);
                // Idling lets the selection handler and the popup dismissal run before the next
                // step.
                idle();
                return;
            }
        }
        fail("no option " + option);
    }

    /** The last view of a type in a view tree (a popup or dialog is added last). */
    private static <T extends View> T last(View v, Class<T> type) {
        // The view itself is the first candidate, and every later match among the children
        // overrides it, so the last match in tree order wins: with ListViews A and then B in a
        // tree, B is returned.
        T found = type.isInstance(v) ? type.cast(v) : null;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T child = last(((ViewGroup) v).getChildAt(i), type);
            if (child != null) found = child;
        }
        return found;
    }

    /** Opens a row's choice list and picks the option. */
    private static void choose(Activity a, int rowId, String option) {
        click(a, rowId);
        pick(a, option);
    }

    private static AlertDialog dialog() {
        // Returns null before any dialog has shown; callers that wait for a dialog check for null
        // first.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void press(int button) {
        // Takes AlertDialog.BUTTON_POSITIVE or BUTTON_NEGATIVE, and idles so the button's handler
        // and any request it posts run before the next check.
        dialog().getButton(button).performClick();
        idle();
    }

    private String started() {
        Intent next = shadowOf(app).getNextStartedActivity();
        // Returns null when nothing was started, which lets assertNull(started()) prove that no
        // screen opened.
        return next == null ? null : next.getComponent().getClassName();
    }

    /** Picks a photo for the form: the add tile opens the picker, whose answer the test gives. */
    private void pickPhoto(Activity a) throws Exception {
        // Both permissions are granted up front, so the add tile goes straight to the picker
        // without a permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        // The picker ignores a tap within 600 ms of its last one or of the boot; its memory of the last tap outlives a
        // test (the clock does not), so it is cleared before and after.
        Field lastTap = DoubleUtils.class.getDeclaredField("lastClickTime");
        lastTap.setAccessible(true);
        lastTap.setLong(null, 0);
        // Advancing the main looper a second moves the clock past the 600 ms window that a last
        // tap time of 0 would otherwise still cover.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The first tile of the photo grid is the add tile.
        rows(a.findViewById(R.id.select_photo_rc)).get(0).performClick();
        idle();
        lastTap.setLong(null, 0);
        // The picker must be the next started screen, which consumes that entry before
        // answerPicker runs.
        assertEquals(PictureSelectorSupporterActivity.class.getName(), started());
        answerPicker();
        idle();
    }

    private PayActivity checkout(String goodsId) {
        // The screen expects detail_id as a long, so the string id is parsed; the goods name
        // becoming non-empty marks that the detail has loaded.
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, new Intent().putExtra("detail_id", Long.parseLong(goodsId))).setup().get();
        await(() -> text(pay, R.id.goods_name_tv).length() > 0);
        return pay;
    }

    private HomeActivity meTab(String userId) {
        // The login must come before the home screen starts, so the me tab is built for that user.
        login(userId);
        HomeActivity home = startHome();
        click(home, R.id.home_me_ll);
        return home;
    }

    private <T extends Activity> T open(HomeActivity home, int rowId, Class<T> screen) {
        click(home, rowId);
        T a = follow(screen);
        RecyclerView rv = a.findViewById(R.id.goods_list_rv);
        // Waiting for at least one row means the returned screen already has its list bound.
        await(() -> rv.getAdapter().getItemCount() > 0);
        return a;
    }

    private Intent startedIntent() {
        // Unlike started, this returns the whole intent, so its extras can be checked.
        return shadowOf(app).getNextStartedActivity();
    }

    // ---- checkout ----

    @Test
    public void buyOpensTheCheckoutWithTheFeesOfEachWayOfPaying() {
        login("1");
        // The buy button receives its label and click handler only after the detail loads, so both
        // are awaited before the click.
        GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class, new Intent().putExtra("detail_id", 102L)).setup().get();
        await(() -> text(detail, R.id.buy_now_bt).length() > 0 && detail.findViewById(R.id.buy_now_bt).hasOnClickListeners());
        click(detail, R.id.buy_now_bt);
        PayActivity pay = follow(PayActivity.class);
        await(() -> text(pay, R.id.goods_name_tv).equals("部落金币5000"));
        // The fee rate applies to the goods price plus the other fee: 60.00 + 3.00 = 63.00, the
        // initially selected 0.6% gives 0.378, shown as 0.38, for a total of 63.38; after choosing
        // WeChat, 1.0% gives 0.63 and a total of 63.63.
        assertEquals("60.00", text(pay, R.id.pay_goods_money_tv));
        assertEquals("3.00", text(pay, R.id.pay_goods_other_money_tv));
        assertEquals("0.6%", text(pay, R.id.pay_third_scale_tv));
        assertEquals("0.38", text(pay, R.id.pay_goods_third_money_tv));
        assertEquals("63.38", text(pay, R.id.pay_goods_all_money_bottom_tv));
        click(pay, R.id.rl_weixinPay);
        assertEquals("1.0%", text(pay, R.id.pay_third_scale_tv));
        assertEquals("63.63", text(pay, R.id.pay_goods_all_money_bottom_tv));
        // This gold goods shows the delivery-type row that the order checks rely on.
        assertEquals(View.VISIBLE, pay.findViewById(R.id.get_goods_type_ll).getVisibility());
        // Offline the detail never comes: picking a way of paying waits for it.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // With no network the second checkout never gets its detail; tapping both ways of paying
        // must neither crash it nor close it.
        PayActivity offline = Robolectric.buildActivity(PayActivity.class, new Intent().putExtra("detail_id", 102L)).setup().get();
        click(offline, R.id.rl_aliPay);
        click(offline, R.id.rl_weixinPay);
        assertFalse(offline.isFinishing());
    }

    @Test
    public void goldNeedsADeliveryTypeAndARoleNameBeforeAnOrderIsMade() {
        login("1");
        PayActivity pay = checkout("102");
        // The checks run in order, delivery type before role name, and neither failure lets a
        // pre-order request reach the server.
        click(pay, R.id.btn_pay);
        awaitToast("亲，请选择收货类型");
        choose(pay, R.id.get_type_ll, "离线收货");
        assertEquals("离线收货", text(pay, R.id.get_type_select_tv));
        click(pay, R.id.btn_pay);
        awaitToast("亲，请填写您的收货角色名字");
        assertNull(server.last("pay/make-pre-order.html"));
    }

    @Test
    public void ownGoodsOrGoodsNotOnSaleCannotBeBought() {
        login("2");
        // User 2 owns goods 101, so the pay button carries the refusal text and has no click
        // handler; for user 1, goods 202 is off sale.
        PayActivity own = checkout("101");
        assertEquals("不能购买自己的商品", text(own, R.id.btn_pay));
        assertFalse(own.findViewById(R.id.btn_pay).hasOnClickListeners());
        login("1");
        assertEquals("商品已下架", text(checkout("202"), R.id.btn_pay));
    }

    // ---- pay ----

    @Test
    public void weChatPaymentMakesAnUnpaidOrderAndItsAnswerOpensTheSuccessScreen() {
        login("1");
        PayActivity pay = checkout("102");
        // The first delivery option is stored as get_goods_type 0 and the typed role name as
        // get_goods_account.
        choose(pay, R.id.get_type_ll, "自己上线收货");
        type(pay, R.id.user_account_name_tv, "Aria");
        click(pay, R.id.rl_weixinPay);
        click(pay, R.id.btn_pay);
        // WeChat is not installed under Robolectric, yet the order row already exists when the
        // install toast shows.
        awaitToast("亲，您还没有安装微信，请先安装！");
        JSONObject order = server.rows("orders", "goods_id", "102").get(0);
        assertEquals("1", order.getString("buyer_id"));
        assertEquals("2", order.getString("seller_id"));
        assertEquals("0", order.getString("get_goods_type"));
        assertEquals("Aria", order.getString("get_goods_account"));

        // WeChat answers the payment (errCode 0) through its entry screen.
        PayResp paid = new PayResp();
        paid.errCode = 0;
        // The payment answer is fed straight to the entry screen's onResp, with errCode 0 standing
        // for a paid result.
        Robolectric.buildActivity(WXPayEntryActivity.class).setup().get().onResp(paid);
        PaySuccessActivity success = follow(PaySuccessActivity.class);
        // The success screen shows the 63.63 total worked out for WeChat on the checkout.
        assertEquals("63.63元", text(success, R.id.pay_money_tv));
        assertEquals("微信支付", text(success, R.id.pay_type_tv));
        click(success, R.id.show_order_bt);
        UserBuyActivity bought = follow(UserBuyActivity.class);
        RecyclerView rv = bought.findViewById(R.id.goods_list_rv);
        await(() -> rv.getAdapter().getItemCount() > 0);
        View first = rows(rv).get(0);
        assertEquals("部落金币5000", text(first, R.id.goods_name_tv));
        // The bought list still marks the order as awaiting payment and shows the role name from
        // the form.
        assertEquals("待付款", text(first, R.id.mark_tips_tv));
        assertEquals("收货角色：Aria", text(first, R.id.remark_tips_tv));
        // the server still holds the order unpaid
        assertEquals("0", server.rows("orders", "goods_id", "102").get(0).getString("deal_status"));
    }

    @Test
    public void alipayAnswersWithoutPayingAndTheCheckoutStays() {
        login("1");
        PayActivity pay = checkout("101");
        // Clearing the log means the first line under the msp tag comes from this payment attempt,
        // marking that the Alipay call has run.
        ShadowLog.clear();
        click(pay, R.id.btn_pay);
        await(() -> !ShadowLog.getLogsForTag("msp").isEmpty());
        idle();
        // The pre-order request body names the Alipay app-pay method; with no paid answer, no
        // screen starts and the checkout stays open.
        assertTrue(server.last("pay/make-pre-order.html").body.contains("alipay.trade.app.pay"));
        assertNull(started());
        assertFalse(pay.isFinishing());
        assertEquals("0", server.rows("orders", "goods_id", "101").get(0).getString("deal_status"));
        // a second try reuses the unpaid order
        click(pay, R.id.btn_pay);
        // Waiting until two pre-order calls are counted confirms the second attempt reached the
        // server, which still holds one order row for the goods.
        await(() -> server.calls.stream().filter(c -> c.req.route.equals("pay/make-pre-order.html")).count() == 2);
        assertEquals(1, server.rows("orders", "goods_id", "101").size());
    }

    @Test
    public void paySuccessLeadsToTheBoughtListOrBackToTheTradeTab() {
        // The success screen is built directly from its three extras, and its amount is shown with
        // the currency suffix added.
        PaySuccessActivity success = Robolectric.buildActivity(PaySuccessActivity.class,
                new Intent().putExtra("pay_type", "alipay").putExtra("pay_money", "63.38").putExtra("goods_id", 102L)).setup().get();
        assertEquals("63.38元", text(success, R.id.pay_money_tv));
        click(success, R.id.continue_tv);
        Intent home = startedIntent();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // Continue returns to HomeActivity with tab_card 1.
        assertEquals(1, home.getIntExtra("tab_card", -1));
    }

    // ---- sell step 1 ----

    @Test
    public void sellWalksTheCategoryTreeToTheAccountForm() {
        login("2");
        HomeActivity home = startHome();
        click(home, R.id.home_trade_ll);
        click(home, R.id.want_sell_tv);
        SellFirstActivity sell = follow(SellFirstActivity.class);
        RecyclerView rv = sell.findViewById(R.id.sell_first_rc);
        await(() -> rv.getAdapter().getItemCount() > 0);
        // The picker walks four levels in the same list: game, category, region and server, each
        // tap replacing the rows with the next level.
        row(rv, "Classic").performClick();
        idle();
        row(rv, "账号交易").performClick();
        idle();
        row(rv, "Region One").performClick();
        idle();
        // Region One lists two servers.
        assertEquals(2, rows(rv).size());
        row(rv, "Silverpine").performClick();
        idle();
        Intent next = startedIntent();
        // Tapping a server starts the account form with the id of every level and the server name,
        // here 1, 6, 10 and 11.
        assertEquals(SellSecondAccountActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("category_one_id", 0));
        assertEquals(6, next.getIntExtra("category_two_id", 0));
        assertEquals(10, next.getIntExtra("category_three_id", 0));
        assertEquals(11, next.getIntExtra("category_four_id", 0));
        assertEquals("Silverpine", next.getStringExtra("category_four_name"));
        // back walks up to the games
        sell.onBackPressed();
        sell.onBackPressed();
        sell.onBackPressed();
        assertTrue(shows(rows(rv).get(0), "Classic"));
    }

    @Test
    public void everyBranchOfTheSellPickerEndsInServersThatCanBePicked() {
        login("2");
        SellFirstActivity sell = Robolectric.buildActivity(SellFirstActivity.class).setup().get();
        RecyclerView rv = sell.findViewById(R.id.sell_first_rc);
        await(() -> rv.getAdapter().getItemCount() > 0);
        // For each game the test taps the first category and then each region and each server;
        // every server tap must start a form with a positive category_four_id.
        for (int game = 0; game < rv.getAdapter().getItemCount(); game++) {
            // The rows are read again after each tap because the adapter content changes with the
            // level.
            rows(rv).get(game).performClick();
            rows(rv).get(0).performClick(); // a category: the regions are the game's under each
            assertTrue(rv.getAdapter().getItemCount() > 0);
            for (int region = 0; region < rv.getAdapter().getItemCount(); region++) {
                rows(rv).get(region).performClick();
                for (View server : rows(rv)) {
                    server.performClick();
                    assertTrue(startedIntent().getIntExtra("category_four_id", 0) > 0);
                }
                // One back press returns from the servers to the regions for the next region.
                sell.onBackPressed();
            }
            // Two back presses climb from the regions to the categories and then to the games,
            // ready for the next game.
            sell.onBackPressed();
            sell.onBackPressed();
        }
    }

    @Test
    public void anIncompleteProfileIsSentToTheProfileScreen() {
        // User 1 has an incomplete profile, so the sell screen sends them to the profile screen
        // before it requests any categories.
        login("1");
        Robolectric.buildActivity(SellFirstActivity.class).setup();
        awaitToast("亲，请先完善个人信息");
        assertEquals(UserInfoActivity.class.getName(), started());
        assertNull(server.last("sell/sell-first-category2.html"));
    }

    // ---- sell an account, its deposit ----

    private SellSecondAccountActivity accountForm() {
        login("2");
        // The extras mirror what the picker sends for Classic, account trade, Region One and
        // Silverpine.
        Intent intent = new Intent().putExtra("category_one_id", 1).putExtra("category_one_name", "Classic").putExtra("category_two_id", 6)
                .putExtra("category_two_name", "账号交易").putExtra("category_three_id", 10).putExtra("category_three_name", "Region One")
                .putExtra("category_four_id", 11).putExtra("category_four_name", "Silverpine");
        SellSecondAccountActivity form = Robolectric.buildActivity(SellSecondAccountActivity.class, intent).setup().get();
        // The camp row gets its handler only once the form's options have loaded.
        await(() -> form.findViewById(R.id.camp_ll).hasOnClickListeners());
        return form;
    }

    /**
     * The deposit option is a parameter so tests can choose either a deposit amount or no deposit;
     * every other field gets a valid value.
     */
    private static void fillAccount(SellSecondAccountActivity form, String ensure) {
        type(form, R.id.sell_name_et, "60级人类战士");
        type(form, R.id.sell_desc_et, "全套T2");
        type(form, R.id.sell_account_et, "warrior60");
        type(form, R.id.sell_account_pwd_et, "pw60");
        type(form, R.id.sell_account_email_et, "warrior60@mail.example");
        // The security question is chosen from a popup before its answer box is filled.
        click(form, R.id.questions_ll);
        pick(form, "您的出生地是？");
        type(form, R.id.answer_et, "Stormwind");
        type(form, R.id.sell_price_et, "900");
        choose(form, R.id.complete_ll, "完美过户");
        choose(form, R.id.other_money_ll, "买家承担手续费");
        choose(form, R.id.camp_ll, "联盟");
        choose(form, R.id.race_ll, "人类");
        choose(form, R.id.job_ll, "战士");
        choose(form, R.id.level_ll, "60级");
        choose(form, R.id.gender_ll, "男");
        choose(form, R.id.ensure_money_ll, ensure);
        choose(form, R.id.check_account_ll, "验号");
    }

    @Test
    public void anAccountForSaleGoesUnderReviewAndItsDepositStaysUnpaid() throws Exception {
        SellSecondAccountActivity form = accountForm();
        // The answer box is shown on the account form from the start.
        assertEquals(View.VISIBLE, form.findViewById(R.id.answer_et).getVisibility());
        fillAccount(form, "保证金100元");
        pickPhoto(form);
        click(form, R.id.sell_submit_ll);
        // The button text is checked as well, so the wait ends on the pay-deposit dialog and not
        // on an earlier one.
        await(() -> dialog() != null && dialog().isShowing() && dialog().getButton(AlertDialog.BUTTON_POSITIVE) != null
                && "前往支付".equals(dialog().getButton(AlertDialog.BUTTON_POSITIVE).getText().toString()));
        JSONObject goods = server.rows("goods", "name", "60级人类战士").get(0);
        assertEquals("2", goods.getString("add_user_id"));
        // The stored goods is pending review with sale_status 4, and the account-check option is
        // stored as can_check_account 1 with the one picked photo.
        assertEquals("4", goods.getString("sale_status"));
        assertEquals("Silverpine", goods.getString("server"));
        assertEquals("联盟", goods.getString("camp"));
        assertEquals("1", goods.getString("can_check_account"));
        assertEquals(1, goods.getJSONArray("photos").size());

        // Going to pay opens the deposit screen with the new goods id as want_id and the 100
        // chosen in the deposit option.
        press(AlertDialog.BUTTON_POSITIVE);
        Intent next = startedIntent();
        assertEquals(PayEnsureMoneyActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(goods.getString("id"), next.getStringExtra("want_id"));
        assertEquals("100", next.getStringExtra("ensure_money"));

        // Alipay answers without paying; the deposit stays unpaid and the screen stays
        PayEnsureMoneyActivity deposit = Robolectric.buildActivity(PayEnsureMoneyActivity.class, next).setup().get();
        assertEquals("100", text(deposit, R.id.pay_goods_all_money_bottom_tv));
        ShadowLog.clear();
        click(deposit, R.id.btn_pay);
        await(() -> !ShadowLog.getLogsForTag("msp").isEmpty());
        idle();
        assertNull(started());
        // Alipay answers without paying, so no screen starts and the deposit row keeps status 0.
        assertEquals("0", server.rows("deposits", "goods_id", goods.getString("id")).get(0).getString("status"));
        deposit.onBackPressed();
        // Back from the deposit screen returns home on tab 1.
        assertEquals(1, startedIntent().getIntExtra("tab_card", -1));

        // The new goods waits for review among the user's goods
        UserPublishActivity mine = Robolectric.buildActivity(UserPublishActivity.class).setup().get();
        RecyclerView now = mine.findViewById(R.id.sell_now_goods_list_rv);
        // The first tab is awaited so the screen has loaded before switching to tab 2, where goods
        // waiting for review are listed.
        await(() -> now.getAdapter().getItemCount() > 0);
        ((TabHost) mine.findViewById(android.R.id.tabhost)).setCurrentTab(2);
        RecyclerView check = mine.findViewById(R.id.waite_check_goods_list_rv);
        await(() -> check.getAdapter().getItemCount() > 0);
        assertEquals("60级人类战士", names(check).get(0));
    }

    @Test
    public void theAccountFormChecksItsFieldsInOrder() throws Exception {
        // The checks run in order: the title, then a whole-number price, so 9.5 fails, then an
        // email choice for an imperfect transfer, then a photo; no sell request is sent.
        SellSecondAccountActivity form = accountForm();
        click(form, R.id.sell_submit_ll);
        awaitToast("亲，标题不能为空");
        fillAccount(form, "不交保证金");
        type(form, R.id.sell_price_et, "9.5");
        click(form, R.id.sell_submit_ll);
        awaitToast("亲，价格请填写整数");
        type(form, R.id.sell_price_et, "900");
        choose(form, R.id.complete_ll, "不完美过户");
        click(form, R.id.sell_submit_ll);
        awaitToast("亲，请选择不完美过户的邮箱");
        choose(form, R.id.email_ll, "可提供注册邮箱");
        click(form, R.id.sell_submit_ll);
        awaitToast("亲，请选择图片");
        assertNull(server.last("sell/sell-account.html"));
    }

    // ---- sell gold ----

    @Test
    public void goldSoldByThePlayerNeedsAnOrderedTimeAndGoesHomeWithoutDeposit() throws Exception {
        login("2");
        Intent intent = new Intent().putExtra("category_one_id", 1).putExtra("category_one_name", "Classic").putExtra("category_two_id", 2)
                .putExtra("category_two_name", "游戏金币").putExtra("category_three_id", 10).putExtra("category_three_name", "Region One")
                .putExtra("category_four_id", 12).putExtra("category_four_name", "Ironforge");
        SellSecondOtherActivity form = Robolectric.buildActivity(SellSecondOtherActivity.class, intent).setup().get();
        await(() -> form.findViewById(R.id.camp_ll).hasOnClickListeners());
        // The time rows stay hidden until delivery by the player is chosen.
        assertEquals(View.GONE, form.findViewById(R.id.time_start_ll).getVisibility());
        type(form, R.id.sell_name_et, "联盟金币2000");
        type(form, R.id.sell_desc_et, "当面交易");
        choose(form, R.id.send_type_ll, "游戏玩家发货");
        assertEquals(View.VISIBLE, form.findViewById(R.id.time_start_ll).getVisibility());
        click(form, R.id.time_start_ll);
        ListView hours = last(form.getWindow().getDecorView(), ListView.class);
        // The hour options are read from the popup itself; picking the second as start and the
        // first as end must fail the order check, and the third as end passes it.
        String first = (String) hours.getAdapter().getItem(0), second = (String) hours.getAdapter().getItem(1), third = (String) hours.getAdapter().getItem(2);
        pick(form, second);
        choose(form, R.id.time_end_ll, first);
        type(form, R.id.answer_et, "Ironforge");
        type(form, R.id.sell_account_et, "goldman");
        type(form, R.id.sell_account_password_et, "pw");
        type(form, R.id.sell_price_et, "40");
        choose(form, R.id.camp_ll, "联盟");
        choose(form, R.id.other_money_ll, "卖家承担手续费");
        choose(form, R.id.ensure_money_ll, "不交保证金");
        pickPhoto(form);
        click(form, R.id.sell_submit_ll);
        awaitToast("亲，交易结束时间不能大于开始时间");
        choose(form, R.id.time_end_ll, third);
        click(form, R.id.sell_submit_ll);
        // Success shows as a dialog message, so the wait compares the message rather than a toast.
        await(() -> dialog() != null && dialog().isShowing() && "提交成功".equals(String.valueOf(shadowOf(dialog()).getMessage())));
        JSONObject goods = server.rows("goods", "name", "联盟金币2000").get(0);
        // The chosen camp is stored as camp_id 2, player delivery as send_type 1, and no deposit
        // as money_info 0.00.
        assertEquals("2", goods.getString("camp_id"));
        assertEquals("1", goods.getString("send_type"));
        assertEquals("0.00", goods.getString("money_info"));
        // Confirming returns home on tab 1 without a deposit screen.
        press(AlertDialog.BUTTON_POSITIVE);
        Intent home = startedIntent();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(1, home.getIntExtra("tab_card", -1));
    }

    // ---- my published goods ----

    @Test
    public void publishedGoodsAreTakenDownPutUpAndRepriced() {
        HomeActivity home = meTab("2");
        click(home, R.id.sell_ll);
        UserPublishActivity mine = follow(UserPublishActivity.class);
        RecyclerView now = mine.findViewById(R.id.sell_now_goods_list_rv);
        await(() -> now.getAdapter().getItemCount() > 0);
        // User 2's on-sale list in server order; the first goods has no take-down button.
        assertEquals(List.of("60级部落萨满账号", "部落金币5000", "60级联盟战士账号", "1000 gold", "Level 60 warrior account"), names(now));
        assertEquals(View.GONE, row(now, "60级部落萨满账号").findViewById(R.id.goods_down_tv).getVisibility());
        row(now, "60级部落萨满账号").findViewById(R.id.show_account_ll).performClick();
        idle();
        // The show-account dialog joins the account and email lines with CRLF.
        assertEquals("账户：shaman60\r\n邮箱：shaman60@mail.example", String.valueOf(shadowOf(dialog()).getMessage()));
        press(AlertDialog.BUTTON_NEGATIVE);

        // Taking goods 102 down asks for confirmation, removes the row, and stores sale_status 3.
        row(now, "部落金币5000").findViewById(R.id.goods_down_tv).performClick();
        idle();
        press(AlertDialog.BUTTON_POSITIVE);
        await(() -> !names(now).contains("部落金币5000"));
        assertEquals("3", server.find("goods", "102").getString("sale_status"));

        row(now, "60级联盟战士账号").findViewById(R.id.modify_price_tv).performClick();
        idle();
        // A zero price is refused with a toast while the same dialog stays open, so the next value
        // is typed into the same dialog's box.
        last(dialog().getWindow().getDecorView(), EditText.class).setText("0");
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("亲，价格请填写正数", ShadowToast.getTextOfLatestToast());
        last(dialog().getWindow().getDecorView(), EditText.class).setText("850");
        press(AlertDialog.BUTTON_POSITIVE);
        // The new price is shown with two decimals.
        await(() -> text(row(now, "60级联盟战士账号"), R.id.goods_price_tv).equals("850.00"));

        ((TabHost) mine.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        RecyclerView down = mine.findViewById(R.id.down_goods_list_rv);
        await(() -> down.getAdapter().getItemCount() > 0);
        // The taken-down tab now also lists goods 102; putting goods 202 up removes it from this
        // tab and stores sale_status 0.
        assertEquals(List.of("奥术水晶20个", "部落金币5000"), names(down));
        row(down, "奥术水晶20个").findViewById(R.id.goods_down_tv).performClick();
        idle();
        press(AlertDialog.BUTTON_POSITIVE);
        await(() -> names(down).equals(List.of("部落金币5000")));
        assertEquals("0", server.find("goods", "202").getString("sale_status"));

        ((TabHost) mine.findViewById(android.R.id.tabhost)).setCurrentTab(2);
        RecyclerView check = mine.findViewById(R.id.waite_check_goods_list_rv);
        await(() -> check.getAdapter().getItemCount() > 0);
        // The review tab lists the goods waiting for review.
        assertEquals(List.of("1-60级代练"), names(check));
    }

    @Test
    public void theUserCenterListsOpenLoginWhenTheSessionIsOver() {
        // A stale token makes each user-center list start the login screen once its request is
        // answered.
        login("2").setToken("stale");
        Robolectric.buildActivity(UserPublishActivity.class).setup();
        await(() -> LoginActivity.class.getName().equals(started()));
        Robolectric.buildActivity(UserBuyActivity.class).setup();
        await(() -> LoginActivity.class.getName().equals(started()));
    }

    // ---- my trade lists ----

    @Test
    public void theSellerSeesTradesInProgressSoldAndFailedAndOpensTheOrderChat() {
        HomeActivity home = meTab("2");
        // The seller's in-progress list shows two trades, with the first marked as trading.
        UserSellIngActivity ing = open(home, R.id.sell_ing_ll, UserSellIngActivity.class);
        RecyclerView rv = ing.findViewById(R.id.goods_list_rv);
        assertEquals(List.of("1000 gold", "Level 60 warrior account"), names(rv));
        assertEquals("交易中", text(row(rv, "1000 gold"), R.id.mark_tips_tv));
        row(rv, "1000 gold").findViewById(R.id.chat_tv).performClick();
        Intent chat = startedIntent();
        assertEquals(ChatListActivity.class.getName(), chat.getComponent().getClassName());
        // The chat extras carry the order id and mark the caller as seller with is_seller 1.
        assertEquals(2L, chat.getLongExtra("order_id", 0));
        assertEquals(1, chat.getIntExtra("is_seller", -1));

        UserSellOverActivity over = open(home, R.id.sell_over_ll, UserSellOverActivity.class);
        assertEquals(List.of("45级部落法师账号"), names(over.findViewById(R.id.goods_list_rv)));
        UserSellProblemActivity problem = open(home, R.id.sell_problem_ll, UserSellProblemActivity.class);
        RecyclerView failed = problem.findViewById(R.id.goods_list_rv);
        // The failed list shows the reason the trade failed inside the row.
        assertEquals(List.of("60级部落萨满账号"), names(failed));
        assertTrue(shows(rows(failed).get(0), "账号密保无法解除"));
    }

    @Test
    public void theBuyerSeesOrdersAndCollectedGoods() {
        HomeActivity home = meTab("1");
        UserBuyActivity buy = open(home, R.id.buy_ll, UserBuyActivity.class);
        RecyclerView rv = buy.findViewById(R.id.goods_list_rv);
        // The buyer's orders in server order; only an order still in progress shows a chat button.
        assertEquals(List.of("60级部落萨满账号", "45级部落法师账号", "1000 gold", "Level 60 warrior account"), names(rv));
        assertEquals(View.VISIBLE, row(rv, "1000 gold").findViewById(R.id.chat_tv).getVisibility());
        assertEquals(View.GONE, row(rv, "45级部落法师账号").findViewById(R.id.chat_tv).getVisibility());
        // The order number is NO followed by the id padded to eight digits: order 2 gives
        // NO00000002.
        assertEquals("NO00000002", text(row(rv, "1000 gold"), R.id.order_id_tv));
        row(rv, "1000 gold").findViewById(R.id.chat_tv).performClick();
        Intent chat = startedIntent();
        assertEquals(2L, chat.getLongExtra("order_id", 0));
        // The buyer opens the chat with is_seller 0, and tapping the row starts a screen with
        // detail_id 2.
        assertEquals(0, chat.getIntExtra("is_seller", -1));
        row(rv, "1000 gold").performClick();
        assertEquals(2L, startedIntent().getLongExtra("detail_id", 0));

        UserCollectionGoodsListActivity collected = open(home, R.id.collection_ll, UserCollectionGoodsListActivity.class);
        assertEquals(List.of("60级部落萨满账号"), names(collected.findViewById(R.id.goods_list_rv)));
        // Nothing collected any more: a refresh empties the list.
        server.rows("goods").forEach(g -> g.remove("collected_by"));
        ((SmartRefreshLayout) collected.findViewById(R.id.refreshLayout)).autoRefresh();
        awaitToast("亲，暂无数据");
        assertEquals(List.of(), names(collected.findViewById(R.id.goods_list_rv)));
    }
}
