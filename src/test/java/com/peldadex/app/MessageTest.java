/*
 * Exercises the message tab of HomeActivity and the unread comment and unread reply screens
 * against the server fixture. Tests log in, open the tab and wait for the counts. They then answer
 * entries or mark them read through row and replyTo, and check both the screen and the rows and
 * requests the server recorded. The red dot is the static NfuApplication.ycRedDotView, and it is
 * refreshed only after the static isNeedGetNotReadCount flag is raised, which one test sets by
 * hand.
 */
package com.peldadex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.peldadex.app.activity.HomeActivity;
import com.peldadex.app.activity.LoginActivity;
import com.peldadex.app.activity.NotReadCommentActivity;
import com.peldadex.app.activity.NotReadCommentReplyActivity;
import com.peldadex.app.utils.NetworkUtil;
import com.peldadex.server.ApiServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

/** The message tab (unread counts, last messages, the red dot) and the unread comments and replies. */
public class MessageTest extends AppTest {

    /**
     * Set by msgTab, so tests can read the tab's views and switch tabs after calling it.
     */
    private HomeActivity home;

    private HomeActivity msgTab() {
        home = startHome();
        click(home, R.id.home_msg_ll);
        return home;
    }

    /**
     * Lays the list out at a fixed size so the holder at position i is bound. A row beyond 4000
     * pixels would have none, and itemView would throw.
     */
    private static View row(RecyclerView rv, int i) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    private static RecyclerView list(Activity a) {
        return a.findViewById(R.id.data_rv);
    }

    /** Taps a row, types in the bottom reply box and publishes. */
    private static void replyTo(Activity a, int i, String content) {
        // The reply box appears after the row tap and is searched from the decor view, since it is
        // not part of the activity's content layout. The idle at the end lets the send or the
        // validation finish.
        row(list(a), i).performClick();
        View box = a.getWindow().getDecorView();
        ((EditText) box.findViewById(R.id.et_reply)).setText(content);
        box.findViewById(R.id.btn_finish).performClick();
        idle();
    }

    @Test
    public void theMessageTabShowsTheUnreadCountsTheLastMessagesAndTheRedDot() {
        login("1");
        msgTab();
        // Waits for both the comment count and the buyer's last message, which may arrive at
        // different times.
        await(() -> text(home, R.id.msg_comment_count_tv).equals("2") && !text(home, R.id.msg_buyer_tv).isEmpty());
        assertEquals("2", text(home, R.id.msg_buyer_count_tv));
        assertEquals(View.GONE, home.findViewById(R.id.msg_seller_count_tv).getVisibility());
        assertEquals("1", text(home, R.id.msg_consult_buyer_count_tv));
        assertEquals("2", text(home, R.id.msg_comment_reply_count_tv));
        assertEquals("金币已邮寄，请查收。  2024-05-07 10:40", text(home, R.id.msg_buyer_tv));
        assertEquals("金币能便宜点吗？  2024-05-06 21:00", text(home, R.id.msg_consult_buyer_tv));
        assertEquals("", text(home, R.id.msg_seller_tv));
        // The badge of 7 is the sum of the shown counts, 2 + 2 + 1 + 2, with no seller count.
        assertEquals(Integer.valueOf(7), NfuApplication.ycRedDotView.getBadgeCount());
        assertEquals(View.VISIBLE, NfuApplication.ycRedDotView.getVisibility());
    }

    @Test
    public void theRedDotFollowsTheFlagWhileAnotherTabIsShown() {
        login("1");
        home = startHome();
        // the login raised the flag: the hidden message tab fetched the counts
        await(() -> NfuApplication.ycRedDotView.getBadgeCount() == 7);
        // Adds one more comment on article 1, which would raise the total to 8 once the counts are
        // fetched again.
        server.add("comments", new JSONObject().fluentPut("art_id", "1").fluentPut("category", "11").fluentPut("domain", "1")
                .fluentPut("user_id", "2").fluentPut("user_name", "Brom").fluentPut("content", "再来一张").fluentPut("add_time", "2024-06-01 08:00"));
        // Advances the main looper by two seconds while the flag is down.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(Integer.valueOf(7), NfuApplication.ycRedDotView.getBadgeCount()); // nothing asked for a new count
        NfuApplication.isNeedGetNotReadCount = true; // as MqService does when a message comes
        // Gives the looper another second after raising the flag, so the pending check sees it and
        // fetches the counts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        await(() -> NfuApplication.ycRedDotView.getBadgeCount() == 8);
    }

    @Test
    public void unreadCommentsAreAnsweredWhereTheyWereMadeAndMarkedRead() {
        login("1");
        msgTab();
        click(home, R.id.msg_comment_ll);
        NotReadCommentActivity a = follow(NotReadCommentActivity.class);
        await(() -> list(a).getAdapter().getItemCount() == 2);
        assertEquals("Brom", text(row(list(a), 0), R.id.user_name_tv));
        assertEquals("这个副本我也想去。", text(row(list(a), 0), R.id.content_tv));
        // a 动态 comment (is_bbs 0): the reply goes to the article comment route with the post's category and domain
        replyTo(a, 0, "周二一起");
        await(() -> server.last("comment/add-comment-or-reply.html") != null);
        ApiServer.Req r = server.last("comment/add-comment-or-reply.html").req;
        // Joins the five request parameters into one string so that a single assertion checks all
        // of them in order.
        assertEquals("1 501 0 11 1", String.join(" ", r.get("art_id"), r.get("comment_id"), r.get("reply_id"), r.get("category"), r.get("domain")));
        // The server stored the reply from user 1 under comment 501.
        JSONObject stored = server.rows("comment_replies", "comment_id", "501", "content", "周二一起").get(0);
        assertEquals("1", stored.getString("send_user_id"));
        // marking read takes the row off, and the tab's count follows
        row(list(a), 0).findViewById(R.id.mark_read_tv).performClick();
        await(() -> list(a).getAdapter().getItemCount() == 1);
        // Exactly one read record exists for user 1 and comment 501, marked as a non-forum comment
        // and not a reply.
        assertEquals(1, server.rows("message_reads", "user_id", "1", "is_bbs", "0", "is_reply", "0", "id", "501").size());
        // Leaving the tab and coming back makes it load the counts again, so the comment count
        // drops to 1.
        a.finish();
        click(home, R.id.home_news_ll);
        click(home, R.id.home_msg_ll);
        await(() -> text(home, R.id.msg_comment_count_tv).equals("1"));
    }

    @Test
    public void unreadRepliesAreAnsweredInTheirThreadAndMarkedRead() {
        login("1");
        msgTab();
        click(home, R.id.msg_comment_reply_ll);
        NotReadCommentReplyActivity a = follow(NotReadCommentReplyActivity.class);
        // The two unread replies are listed in the order the assertions below expect: the download
        // question first, then the healer answer.
        await(() -> list(a).getAdapter().getItemCount() == 2);
        assertEquals("下载地址在哪？", text(row(list(a), 0), R.id.content_tv));
        assertEquals("A healer.", text(row(list(a), 1), R.id.content_tv));
        // a forum reply (is_bbs 1) is answered on the circle route, to that reply in its comment's thread
        replyTo(a, 1, "我是牧师");
        await(() -> server.last("circle/add-comment-or-reply.html") != null);
        ApiServer.Req r = server.last("circle/add-comment-or-reply.html").req;
        // The answer goes to post 2, comment 1 and reply 1, the reply it answers.
        assertEquals("2 1 1", String.join(" ", r.get("post_id"), r.get("comment_id"), r.get("reply_id")));
        assertEquals("1", server.rows("circle_replies", "content", "我是牧师").get(0).getString("parent_id"));
        // Brom now has that answer among his unread replies
        JSONObject brom = JSON.parseObject(NetworkUtil.doPost("https://api.sample.example/v218/community/not-read-comment-reply-data.html",
                Map.of("user_id", "2", "token", server.find("users", "2").getString("token"))));
        assertTrue(brom.getJSONArray("data").stream().anyMatch(i -> "我是牧师".equals(((JSONObject) i).getString("content"))));
        // Marking row 1 read removes it, and the other reply stays at position 0.
        row(list(a), 1).findViewById(R.id.mark_read_tv).performClick();
        await(() -> list(a).getAdapter().getItemCount() == 1);
        assertEquals("下载地址在哪？", text(row(list(a), 0), R.id.content_tv));
    }

    @Test
    public void anEmptyReplyIsNotSentAndALoggedOutTapOpensLogin() {
        login("1");
        msgTab();
        click(home, R.id.msg_comment_ll);
        NotReadCommentActivity a = follow(NotReadCommentActivity.class);
        await(() -> list(a).getAdapter().getItemCount() == 2);
        // An empty reply shows a toast and sends no request.
        replyTo(a, 0, "");
        assertEquals("亲，回复内容不能为空！", ShadowToast.getTextOfLatestToast());
        assertNull(server.last("comment/add-comment-or-reply.html"));
        // With the login result set to null, tapping unread replies opens login instead of the
        // list.
        app.setRLoginResult(null);
        click(home, R.id.msg_comment_reply_ll);
        follow(LoginActivity.class);
    }
}
