/*
 * Drives the order-chat and consult screens end to end. Each test logs in a seed user, often
 * starts MqService and waits until it consumes its queue, then reaches a list through
 * HomeActivity's message tab or builds a chat activity directly with extras. The other party's
 * messages are posted to the server through NetworkUtil.doPost and must come back through the
 * broker to reorder list rows or append bubbles, so checks go through await, which idles the main
 * looper while controller threads answer. The mq field links the login helper to the @After hook
 * that closes the broker connection.
 */
package com.peldadex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.peldadex.app.activity.ChatListActivity;
import com.peldadex.app.activity.ChatOrderListActivity;
import com.peldadex.app.activity.ConsultChatListActivity;
import com.peldadex.app.activity.ConsultGoodsListActivity;
import com.peldadex.app.activity.HomeActivity;
import com.peldadex.app.fragment.MsgFragment;
import com.peldadex.app.service.MqService;
import com.peldadex.app.utils.NetworkUtil;
import com.peldadex.app.utils.SharedPreferencesUtil;
import com.rabbitmq.client.impl.recovery.AutorecoveringConnection;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Order chats and consults, with MqService on the real broker (tools/broker.sh). */
public class ChatTest extends AppTest {

    /**
     * Set by loginWithMq or by the subscription test; stays null in tests that never create the
     * service, which the close hook allows for.
     */
    private MqService mq;

    @After
    public void closeBroker() throws Exception {
        // Both checks are needed: no service may have been created, or it may hold no connection
        // when it never subscribed.
        if (mq != null && mq.getConn() != null) mq.getConn().close();
    }

    /** Logs in and starts the message service as a login does; waits until it consumes its queue. */
    private void loginWithMq(String userId) {
        // The login is stored before the service is created, because the service subscribes as the
        // logged-in user; the last test shows what happens without one.
        login(userId);
        // Only create() is run, not a start command; subscribing begins from onCreate.
        mq = Robolectric.buildService(MqService.class).create().get();
        // Returning early would let a later post reach the broker before any consumer exists, so
        // the wait requires an auto-recovering connection with at least one recorded consumer.
        await(() -> mq.getConn() instanceof AutorecoveringConnection && !((AutorecoveringConnection) mq.getConn()).getRecordedConsumers().isEmpty());
    }

    /** The message tab's row (buyer, seller, consult buyer, consult seller) opens its list. */
    private <T extends Activity> T openList(int rowId, Class<T> cls) {
        HomeActivity home = startHome();
        // The message tab must be shown first, or the row ids it holds are not on screen to tap.
        click(home, R.id.home_msg_ll);
        click(home, rowId);
        // follow fails the test unless the tapped row asked for exactly this activity.
        return follow(cls);
    }

    /** Another user posts on the server, as their app does. */
    private JSONObject post(String userId, String route, String... keyValues) {
        // Map.of is immutable, so it is copied into a HashMap for the loop to add to; the token is
        // the other user's seed token, so the server takes the post as theirs.
        Map<String, String> p = new java.util.HashMap<>(Map.of("user_id", userId, "token", server.find("users", userId).getString("token")));
        // keyValues alternate key, value; an odd count would throw on the last key.
        for (int i = 0; i < keyValues.length; i += 2) p.put(keyValues[i], keyValues[i + 1]);
        // The parsed reply is returned so tests can check its code, 200 on success.
        return JSON.parseObject(NetworkUtil.doPost("https://api.app.example/v218/" + route, p));
    }

    private static List<String> texts(RecyclerView rv, int id) {
        List<String> out = new ArrayList<>();
        // rows() lays the list out tall first, so rows below the screen are read too.
        for (View v : rows(rv)) out.add(text(v, id));
        return out;
    }

    private static void send(Activity a, String msg) {
        ((EditText) a.findViewById(R.id.msg_et)).setText(msg);
        // The send tap only starts the request; callers await the new row.
        click(a, R.id.chat_send_tv);
    }

    @Test
    public void theOrderChatListShowsTheOrdersOfASideAndANewMessageBringsItsOrderToTheTop() {
        loginWithMq("1");
        // The second test shows buyer 1 with four seed orders; these eight more make twelve, so a
        // page of ten is full and load-more must bring the last two.
        for (int i = 5; i <= 12; i++) server.add("orders", new JSONObject().fluentPut("goods_id", "2").fluentPut("buyer_id", "1").fluentPut("seller_id", "2"));
        ChatOrderListActivity list = openList(R.id.msg_buyer_ll, ChatOrderListActivity.class);
        assertEquals("买家消息", text(list.getWindow().getDecorView(), R.id.tool_bar_title_tv));
        RecyclerView rv = list.findViewById(R.id.order_list_rc);
        // The first page holds ten orders, newest id first, so order 12 is at the top.
        await(() -> rv.getAdapter().getItemCount() == 10);
        assertEquals("订单号：12", text(rows(rv).get(0), R.id.order_id_tv));
        ((SmartRefreshLayout) list.findViewById(R.id.refreshLayout)).autoLoadMore(); // the orders below the page's smallest id
        await(() -> rv.getAdapter().getItemCount() == 12);
        // The second page holds the two smallest ids, still in descending order.
        assertEquals(List.of("订单号：2", "订单号：1"), texts(rv, R.id.order_id_tv).subList(10, 12));
        assertEquals("今晚八点上线交接。", text(rows(rv).get(11), R.id.last_msg_tv));
        // Order 1 carries one unread seed message, while order 12 has none and hides its badge.
        assertEquals("1", text(rows(rv).get(11), R.id.not_read_count_tv));
        assertEquals(View.GONE, rows(rv).get(0).findViewById(R.id.not_read_count_tv).getVisibility());

        // The seller writes on order 1: MqService stores it in the buyer row, the list moves the order up.
        assertEquals(200, post("2", "chat/chat.html", "order_id", "1", "is_seller", "1", "msg", "人在吗？").getIntValue("code"));
        // The broker delivers the seller's message, and the list moves order 1 from the bottom to
        // the top.
        await(() -> text(rows(rv).get(0), R.id.order_id_tv).equals("订单号：1"));
        assertEquals("人在吗？", text(rows(rv).get(0), R.id.last_msg_tv));
        // The unread count on order 1 goes from 1 to 2 with the new message.
        assertEquals("2", text(rows(rv).get(0), R.id.not_read_count_tv));
        // AppTest's setup cleared this flag, so true here shows the incoming message set it.
        assertTrue(NfuApplication.isNeedGetNotReadCount);

        rows(rv).get(0).performClick();
        Intent chat = shadowOf(app).getNextStartedActivity();
        assertEquals(ChatListActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(1L, chat.getLongExtra("order_id", 0));
        // User 1 is the buyer on this order, so the chat opens with is_seller 0.
        assertEquals(0, chat.getIntExtra("is_seller", -1));
    }

    @Test
    public void theOrderChatShowsTheGoodsAndMessagesSendsAndReceivesThroughTheBroker() {
        loginWithMq("1");
        ChatOrderListActivity list = openList(R.id.msg_buyer_ll, ChatOrderListActivity.class);
        RecyclerView orders = list.findViewById(R.id.order_list_rc);
        // Buyer 1 has four orders; the last row is order 1, the smallest id.
        await(() -> orders.getAdapter().getItemCount() == 4);
        rows(orders).get(3).performClick();
        ChatListActivity chat = follow(ChatListActivity.class);
        RecyclerView rv = chat.findViewById(R.id.chat_list_rc);
        // Messages and goods come from separate requests, so both are awaited together.
        await(() -> rv.getAdapter().getItemCount() == 2 && text(chat.getWindow().getDecorView(), R.id.goods_name_tv).equals("Level 60 warrior account"));
        assertEquals(List.of("你好，账号什么时候交接？", "今晚八点上线交接。"), texts(rv, R.id.msg_tv));
        // Own and other-side messages use different view types.
        assertFalse(rv.getAdapter().getItemViewType(0) == rv.getAdapter().getItemViewType(1)); // mine, the seller's
        // Opening the chat marks order 1's messages read on the server; the wait ends when no
        // unread row is left.
        await(() -> server.rows("chat_msgs", "order_id", "1", "is_read", "0").isEmpty()); // read-mark

        send(chat, "好的，八点见");
        await(() -> rv.getAdapter().getItemCount() == 3);
        assertEquals("好的，八点见", texts(rv, R.id.msg_tv).get(2));
        // The input is cleared after a successful send.
        assertEquals("", ((EditText) chat.findViewById(R.id.msg_et)).getText().toString());
        assertEquals("1", server.rows("chat_msgs", "content", "好的，八点见").get(0).getString("user_id"));

        // The seller's messages arrive through the broker; only those of this order show here.
        post("2", "chat/chat.html", "order_id", "2", "is_seller", "1", "msg", "另一单的消息");
        // The order list is still alive behind the chat and moves order 2 to the top on this
        // message.
        await(() -> text(rows(orders).get(0), R.id.order_id_tv).equals("订单号：2")); // the list behind has it
        // The chat filters by order id, so order 2's message adds nothing here.
        assertEquals(3, rv.getAdapter().getItemCount());
        post("2", "chat/chat.html", "order_id", "1", "is_seller", "1", "msg", "已上线");
        await(() -> rv.getAdapter().getItemCount() == 4);
        assertEquals("已上线", texts(rv, R.id.msg_tv).get(3));
        // The new message takes the seller's view type, the same as the earlier reply at index 1.
        assertEquals(rv.getAdapter().getItemViewType(1), rv.getAdapter().getItemViewType(3)); // the other side's
    }

    @Test
    public void theConsultListShowsTheConsultsAndANewMessageBringsItsRowToTheTop() {
        loginWithMq("1");
        ConsultGoodsListActivity list = openList(R.id.msg_consult_buyer_ll, ConsultGoodsListActivity.class);
        RecyclerView rv = list.findViewById(R.id.consult_goods_list_rc);
        // The adapter is null until the first response, so it is checked before counting.
        await(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 2);
        assertEquals(List.of("部落金币5000", "60级联盟战士账号"), texts(rv, R.id.goods_name_tv));
        assertEquals("在的，可以直接拍。", text(rows(rv).get(1), R.id.consult_last_msg_tv));
        assertEquals("Brom", text(rows(rv).get(1), R.id.user_name_tv));

        assertEquals(200, post("2", "consult/chat.html", "relation_id", "1", "is_seller", "1", "msg", "今天拍有优惠").getIntValue("code"));
        // The consult with relation 1 moves from the bottom row to the top.
        await(() -> text(rows(rv).get(0), R.id.goods_name_tv).equals("60级联盟战士账号"));
        assertEquals("今天拍有优惠", text(rows(rv).get(0), R.id.consult_last_msg_tv));

        rows(rv).get(0).performClick();
        Intent chat = shadowOf(app).getNextStartedActivity();
        assertEquals(ConsultChatListActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(1L, chat.getLongExtra("relation_id", 0));
        // relation_id goes as a long extra but goods_id as a string.
        assertEquals("101", chat.getStringExtra("goods_id"));
    }

    @Test
    public void theSellerConsultChatSendsAndReceivesThroughTheBroker() {
        // User 2 owns the goods, so this is the seller side of the same consults.
        loginWithMq("2");
        ConsultGoodsListActivity list = openList(R.id.msg_consult_seller_ll, ConsultGoodsListActivity.class);
        RecyclerView consults = list.findViewById(R.id.consult_goods_list_rc);
        await(() -> consults.getAdapter() != null && consults.getAdapter().getItemCount() == 2);
        // On the seller side a row shows the buyer's name.
        assertEquals("Aria", text(rows(consults).get(1), R.id.user_name_tv));
        rows(consults).get(1).performClick();
        ConsultChatListActivity chat = follow(ConsultChatListActivity.class);
        RecyclerView rv = chat.findViewById(R.id.consult_chat_list_rc);
        await(() -> rv.getAdapter().getItemCount() == 2 && text(chat.getWindow().getDecorView(), R.id.goods_name_tv).equals("60级联盟战士账号"));
        assertEquals(List.of("账号还在吗？", "在的，可以直接拍。"), texts(rv, R.id.consult_msg_tv));

        // The goods are the user's, so the message goes as the seller's; it shows from the provider row.
        send(chat, "今晚前拍下包邮");
        await(() -> rv.getAdapter().getItemCount() == 3);
        assertEquals("今晚前拍下包邮", texts(rv, R.id.consult_msg_tv).get(2));
        JSONObject sent = server.rows("consult_msgs", "content", "今晚前拍下包邮").get(0);
        assertEquals("2", sent.getString("user_id"));
        // The sent message is stored with the seller as sender and the buyer as recipient.
        assertEquals("1", sent.getString("to_user_id"));

        // The buyer posts with is_seller 0, so the seller's chat receives it.
        post("1", "consult/chat.html", "relation_id", "1", "is_seller", "0", "msg", "好，马上拍");
        await(() -> rv.getAdapter().getItemCount() == 4);
        assertEquals("好，马上拍", texts(rv, R.id.consult_msg_tv).get(3));
        // The buyer's message takes the same view type as the buyer's first message in this view.
        assertEquals(rv.getAdapter().getItemViewType(0), rv.getAdapter().getItemViewType(3));
    }

    @Test
    public void anEmptyMessageIsNotSentAndAChatWithoutHistoryTakesItsFirst() {
        // No MqService is started here; only HTTP requests are checked.
        login("1");
        Intent i = new Intent(app, ChatListActivity.class).putExtra("order_id", 3L).putExtra("is_seller", 0);
        ChatListActivity chat = Robolectric.buildActivity(ChatListActivity.class, i).setup().get();
        // The goods request shows the activity has finished loading before sending.
        await(() -> server.last("goods/detail-by-order.html") != null);
        // A message of only spaces counts as empty: a toast is shown and no chat request is made.
        send(chat, "   ");
        assertEquals("亲，消息内容不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(server.last("chat/chat.html"));

        // A chat without history takes its first message.
        send(chat, "在吗");
        // Order 3 has no history, so the list goes from empty to this one message.
        await(() -> chat.<RecyclerView>findViewById(R.id.chat_list_rc).getAdapter().getItemCount() == 1);
        // Opened again with that one message, the chat is marked read.
        assertNull(server.last("chat/read-mark.html"));
        // A second instance of the same intent loads the one message and marks it read.
        Robolectric.buildActivity(ChatListActivity.class, i).setup();
        await(() -> server.last("chat/read-mark.html") != null);
    }

    @Test
    public void aChatOpenedFromAPushGoesBackToTheMessageTab() {
        login("1");
        // is_push marks a chat opened from a notification, so back press leads to HomeActivity
        // instead of just closing.
        Intent i = new Intent(app, ChatListActivity.class).putExtra("order_id", 1L).putExtra("is_push", 1);
        Robolectric.buildActivity(ChatListActivity.class, i).setup().get().onBackPressed();
        Intent back = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), back.getComponent().getClassName());
        // HomeActivity is built here directly rather than through startHome, so the protocol flag
        // is set again.
        SharedPreferencesUtil.getInstance().putValue("agree_protocol", "1");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, back).setup().get();
        idle();
        // Only MsgFragment may be visible; every other fragment must be hidden.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) assertEquals(f instanceof MsgFragment, !f.isHidden());
    }

    @Test
    public void theMessageServiceThatCannotSubscribeStopsSoTheNextStartTriesAgain() {
        // Without a login the service has no user to subscribe as.
        mq = Robolectric.buildService(MqService.class).create().get(); // no login to subscribe with
        // The service stops itself instead of staying up unsubscribed.
        await(() -> shadowOf(mq).isStoppedBySelf());
    }
}
