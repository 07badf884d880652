/*
 * Exercises the community screens against the seeded server: the circle tab in HomeActivity,
 * CircleListActivity, the forum and dynamic detail screens, the reply screens and
 * CirclePostActivity. Tests either tap through and follow the started intent or build an activity
 * directly with a circle_id extra, then await effects read back through server.rows and
 * server.last. Private helpers lay out RecyclerViews before reading rows, find posts by id through
 * CircleAdapter, and walk the view tree to find popups. Order matters: started activities are
 * cleared before a tap that is checked, and permissions and the clock are set before the photo
 * picker is tapped.
 */
package com.peldadex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.ImageViewerPopupView;
import com.peldadex.app.activity.CircleCommentReplyActivity;
import com.peldadex.app.activity.CircleDetailActivity;
import com.peldadex.app.activity.CircleListActivity;
import com.peldadex.app.activity.CirclePostActivity;
import com.peldadex.app.activity.CommentReplyActivity;
import com.peldadex.app.activity.HomeActivity;
import com.peldadex.app.activity.LoginActivity;
import com.peldadex.app.activity.NfuCircleDetailActivity;
import com.peldadex.app.ui.CircleAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.connect.share.QQShare;
import com.tencent.tauth.Tencent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The community: circle tab and list, post details, replies, publishing. */
public class CommunityTest extends AppTest {

    private <T extends Activity> T open(Class<T> cls, String postId) {
        // Both detail screens read the post id from the circle_id extra.
        T a = Robolectric.buildActivity(cls, new Intent(app, cls).putExtra("circle_id", postId)).setup().get();
        // Idling runs the work the screen posted while starting, before any check.
        idle();
        return a;
    }

    /** The row view at a position, after laying the list out. */
    private static View item(RecyclerView rv, int position) {
        // Unlike AppTest.rows, the height is a fixed 4000 px, so only rows that fit get a holder;
        // a row beyond that gives a null holder and this throws.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Returns -1 while the post is not loaded, so tests await a position of 0 or more.
     */
    private static int position(RecyclerView rv, String postId) {
        CircleAdapter adapter = (CircleAdapter) rv.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) if (adapter.getItem(i).getId().equals(postId)) return i;
        return -1;
    }

    private Intent nextStarted() {
        // Each call takes the oldest intent not yet taken, so stale intents must be cleared before
        // a tap whose intent is checked.
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Starts the CirclePostActivity that the last tap asked for. Robolectric's Activity shadow answers
     * getCurrentFocus() from its own field (null), not from the window that the editor has just
     * focused, so it is given a view to answer with.
     */
    private CirclePostActivity followToPost() {
        Intent next = nextStarted();
        assertEquals(CirclePostActivity.class.getName(), next.getComponent().getClassName());
        return startPost(next);
    }

    private CirclePostActivity startPost(Intent intent) {
        ActivityController<CirclePostActivity> c = Robolectric.buildActivity(CirclePostActivity.class, intent);
        // The focus view is set before setup() so it is already there for the lifecycle calls that
        // setup() runs.
        shadowOf(c.get()).setCurrentFocus(new View(app));
        CirclePostActivity a = c.setup().get();
        idle();
        return a;
    }

    private static void write(Activity a, int showId, int editId, String text) {
        // Tapping the show area first brings up the editor that the text then goes into.
        click(a, showId);
        ((EditText) a.findViewById(editId)).setText(text);
    }

    @Test
    public void circleTabListsPostsAndOpensEachByItsCategory() {
        HomeActivity home = startHome();
        click(home, R.id.home_circle_ll);
        RecyclerView rv = home.findViewById(R.id.data_rv);
        // Post 1 is awaited as a sign that the list has loaded.
        await(() -> position(rv, "1") >= 0);
        // Post 101 has the highest id and is listed first.
        assertEquals(0, position(rv, "101")); // newest first
        assertEquals("Brom", ((TextView) item(rv, position(rv, "2")).findViewById(R.id.user_name_tv)).getText().toString());
        // Clearing the intents from starting the tab makes the next two reads return this test's
        // taps.
        shadowOf(app).clearNextStartedActivities();
        // Post 2 is a forum post and opens CircleDetailActivity; post 3 opens
        // NfuCircleDetailActivity instead.
        item(rv, position(rv, "2")).performClick();
        Intent forum = nextStarted();
        assertEquals(CircleDetailActivity.class.getName(), forum.getComponent().getClassName());
        assertEquals("2", forum.getStringExtra("circle_id"));
        item(rv, position(rv, "3")).performClick();
        Intent dynamic = nextStarted();
        assertEquals(NfuCircleDetailActivity.class.getName(), dynamic.getComponent().getClassName());
        assertEquals("3", dynamic.getStringExtra("circle_id"));
    }

    @Test
    public void anEmptyLaterPageSaysThereIsNoMore() {
        HomeActivity home = startHome();
        RecyclerView rv = home.findViewById(R.id.data_rv);
        await(() -> rv.getAdapter().getItemCount() > 0);
        // The first page's count is kept so the empty second page can be shown to add nothing.
        int shown = rv.getAdapter().getItemCount();
        ((SmartRefreshLayout) home.findViewById(R.id.refreshLayout_circle)).autoLoadMore();
        // Load-more asks for page 2, which the server returns empty, and the screen shows a toast.
        await(() -> "亲，没有更多数据".equals(ShadowToast.getTextOfLatestToast()));
        // The request's p parameter shows that page 2 was asked for.
        assertEquals("2", server.last("community/lists.html").req.get("p"));
        assertEquals(shown, rv.getAdapter().getItemCount());
    }

    @Test
    public void circleListOpensFromAPostAndPostsOnceLoggedIn() {
        login("1");
        NfuCircleDetailActivity detail = open(NfuCircleDetailActivity.class, "3");
        // Intents from opening the detail screen are cleared so follow sees only the list's
        // intent.
        shadowOf(app).clearNextStartedActivities();
        click(detail, R.id.circle_list_tv);
        CircleListActivity list = follow(CircleListActivity.class);
        RecyclerView rv = list.findViewById(R.id.data_rv);
        await(() -> position(rv, "2") >= 0);
        assertEquals("帖子列表", text(list, R.id.tool_bar_title_tv));
        // With a login, the publish icon leads to CirclePostActivity rather than to login.
        click(list, R.id.bbs_post_thing_iv);
        followToPost();
    }

    @Test
    public void circleListOfflineShowsTheBannerAndLoadsOnReconnect() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network, the list shows its banner and makes no request.
        shadowOf(cm).setActiveNetworkInfo(null);
        CircleListActivity list = Robolectric.buildActivity(CircleListActivity.class).setup().get();
        idle();
        assertEquals(View.VISIBLE, list.findViewById(R.id.circle_net_not_working_tv).getVisibility());
        assertNull(server.last("community/lists.html"));
        // The earlier network is restored, or a connected Wi-Fi one is made when the sandbox had
        // none.
        shadowOf(cm).setActiveNetworkInfo(online != null ? online
                : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
        // The connectivity broadcast is what makes the list load and hide the banner.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        RecyclerView rv = list.findViewById(R.id.data_rv);
        await(() -> rv.getAdapter().getItemCount() > 0);
        assertEquals(View.GONE, list.findViewById(R.id.circle_net_not_working_tv).getVisibility());
    }

    @Test
    public void forumPostIsLikedCollectedCommentedAndShared() {
        login("1");
        CircleDetailActivity a = open(CircleDetailActivity.class, "2");
        RecyclerView comments = a.findViewById(R.id.comment_rv);
        // Comments, the like and collect check, and the author name come from separate requests,
        // so all three are awaited.
        await(() -> comments.getAdapter().getItemCount() == 1 && server.last("top-collection/check.html") != null && text(a, R.id.user_name_tv).equals("Brom"));
        // The seed post has one like and one comment.
        assertEquals("1", text(a, R.id.top_middle_tv));
        assertEquals("1", text(a, R.id.comment_count_tv));

        // Liking raises the count from 1 to 2.
        click(a, R.id.top_middle_ll);
        await(() -> text(a, R.id.top_middle_tv).equals("2"));
        click(a, R.id.collection_ll);
        await(() -> a.findViewById(R.id.collection_iv).isSelected());
        // A forum post is collected with domain 10 and category 4.
        assertEquals(1, server.rows("collections", "user_id", "1", "detail_id", "2", "domain_id", "10", "category", "4").size());

        write(a, R.id.comment_show_edit_ll, R.id.comment_post_et, "Shaman here");
        click(a, R.id.comment_publish_tv);
        // The new comment is listed first, so it is the one liked next.
        await(() -> comments.getAdapter().getItemCount() == 2);
        item(comments, 0).findViewById(R.id.zan_middle_ll).performClick();
        await(() -> server.last("circle/top.html") != null);
        JSONObject mine = server.rows("circle_comments", "post_id", "2", "user_id", "1", "content", "Shaman here").get(0);
        // The new comment's top_count rises to 1 on the server.
        assertEquals("1", mine.getString("top_count"));

        // Shares are recorded in a list, so it is cleared to make this share the first.
        Tencent.shares.clear();
        click(a, R.id.share_ll);
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.share_item_container)).getChildAt(2).performClick();
        Bundle qq = (Bundle) Tencent.shares.get(0)[1];
        // The shared link is built from the server base and the post id.
        assertEquals(server.base() + "/v218/circle/detail.html?id=2", qq.getString(QQShare.SHARE_TO_QQ_TARGET_URL));
    }

    @Test
    public void forumCommentRepliesShowAndTakeAReplyToAReply() {
        login("1");
        CircleDetailActivity detail = open(CircleDetailActivity.class, "2");
        RecyclerView comments = detail.findViewById(R.id.comment_rv);
        await(() -> comments.getAdapter().getItemCount() == 1);
        shadowOf(app).clearNextStartedActivities();
        // Tapping the one seed comment opens its replies.
        item(comments, 0).performClick();
        CircleCommentReplyActivity a = follow(CircleCommentReplyActivity.class);
        RecyclerView replies = a.findViewById(R.id.reply_rv);
        await(() -> replies.getAdapter().getItemCount() == 1);
        // The title shows the reply count, here one.
        assertEquals("1条回复", text(a, R.id.tool_bar_title_tv));

        // Tapping a reply turns the next post into a reply to that reply, addressed to its author.
        item(replies, 0).performClick();
        EditText et = a.findViewById(R.id.reply_post_et);
        assertEquals("回复 Brom :", et.getHint().toString());
        et.setText("Resto shaman ok?");
        click(a, R.id.publish_tv);
        await(() -> replies.getAdapter().getItemCount() == 2);
        JSONObject stored = server.rows("circle_replies", "comment_id", "1", "send_user_id", "1").get(0);
        // The new reply stores the tapped reply as its parent and that reply's author as the one
        // it answers.
        assertEquals("1", stored.getString("parent_id"));
        assertEquals("Brom", stored.getString("to_user_name"));
        String shown = ((TextView) item(replies, 0).findViewById(R.id.content_tv)).getText().toString();
        // The new reply is listed first and shows its text, an @ to the author and the parent's
        // text.
        assertTrue(shown, shown.contains("Resto shaman ok?") && shown.contains("@Brom") && shown.contains("A healer."));
    }

    @Test
    public void communityPostShowsImagesAndIsLikedCollectedAndCommented() {
        login("1");
        NfuCircleDetailActivity a = open(NfuCircleDetailActivity.class, "3");
        LinearLayout images = a.findViewById(R.id.images_ll);
        RecyclerView comments = a.findViewById(R.id.comment_rv);
        // The two images, the comment and the like and collect check load separately and are
        // awaited together.
        await(() -> images.getChildCount() == 2 && comments.getAdapter().getItemCount() == 1 && server.last("top-collection/check.html") != null);
        assertEquals("1", text(a, R.id.comment_count_tv));
        images.getChildAt(1).performClick();
        // Tapping an image opens a viewer popup inside the activity's window.
        assertNotNull(find(a.getWindow().getDecorView(), ImageViewerPopupView.class));

        click(a, R.id.top_middle_ll);
        await(() -> text(a, R.id.top_middle_tv).equals("1"));
        click(a, R.id.collection_ll);
        await(() -> a.findViewById(R.id.collection_iv).isSelected());
        assertEquals(1, server.rows("tops", "user_id", "1", "detail_id", "3", "domain_id", "1", "category", "11").size());
        // A dynamic post is liked and collected with domain 1 and category 11, unlike a forum
        // post.
        assertEquals(1, server.rows("collections", "user_id", "1", "detail_id", "3", "domain_id", "1", "category", "11").size());

        write(a, R.id.comment_show_edit_ll, R.id.comment_post_et, "Which boss?");
        click(a, R.id.comment_publish_tv);
        await(() -> comments.getAdapter().getItemCount() == 2);
        item(comments, 0).findViewById(R.id.zan_middle_ll).performClick();
        await(() -> server.last("comment/top.html") != null);
        // The new comment is stored with art_id, category and domain of the post, and its like
        // count is 1.
        assertEquals("1", server.rows("comments", "art_id", "3", "category", "11", "domain", "1", "content", "Which boss?").get(0).getString("zan"));

        shadowOf(app).clearNextStartedActivities();
        // After the new comment, the seed comment is in row 1; its id and category go to the reply
        // screen.
        item(comments, 1).performClick();
        Intent reply = nextStarted();
        assertEquals(CommentReplyActivity.class.getName(), reply.getComponent().getClassName());
        assertEquals("1001", reply.getStringExtra("comment_id"));
        assertEquals("11", reply.getStringExtra("category"));
    }

    @Test
    public void publishedPostWithPlateAndImageShowsInTheCircleTab() throws Exception {
        login("1");
        HomeActivity home = startHome();
        click(home, R.id.home_circle_ll);
        // Clearing the tab's intents makes followToPost read the publish tap's intent.
        shadowOf(app).clearNextStartedActivities();
        click(home, R.id.publish_tv);
        CirclePostActivity a = followToPost();
        ListView[] plates = new ListView[1];
        await(() -> { // the plates arrive on the controller's thread: open the sheet until it lists them
            click(a, R.id.select_plate_ll);
            plates[0] = find(a.getWindow().getDecorView(), ListView.class);
            if (plates[0].getCount() > 0) return true;
            // Each failed try dismisses the sheet so the next click opens a new one listing what
            // has arrived.
            find(a.getWindow().getDecorView(), BasePopupView.class).dismiss();
            return false;
        });
        // Position 1 is chosen; the asserts show it names the plate stored as category 2.
        plates[0].performItemClick(plates[0].getAdapter().getView(1, null, plates[0]), 1, 1);
        assertEquals("公会招募", text(a, R.id.select_plate_tv));

        // The picker is tapped only after these permissions are granted.
        shadowOf(app).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the picker ignores taps in its first 600 ms
        // Position 0 of the photo grid opens the picker.
        item(a.findViewById(R.id.select_photo_rc), 0).performClick();
        // The picker result is delivered through the library's result listener, with one 8x8 PNG.
        answerPicker();
        ((EditText) a.findViewById(R.id.content_et)).setText("Who is up for Onyxia?");
        click(a, R.id.publish_tv);
        // Publishing ends in a dialog, which is read only once it shows the success message.
        await(() -> ShadowDialog.getLatestDialog().isShowing() && "发布成功".equals(String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage())));
        JSONObject post = server.rows("posts", "content", "Who is up for Onyxia?").get(0);
        assertEquals("2", post.getString("category_id"));
        assertEquals("1", post.getString("user_id"));
        // The one picked picture is stored as one image.
        assertEquals(1, post.getJSONArray("imgs").size());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming the dialog finishes the post screen.
        assertTrue(a.isFinishing());

        ((SmartRefreshLayout) home.findViewById(R.id.refreshLayout_circle)).autoRefresh();
        RecyclerView rv = home.findViewById(R.id.data_rv);
        await(() -> position(rv, post.getString("id")) == 0);
        assertEquals("Who is up for Onyxia?", ((TextView) item(rv, 0).findViewById(R.id.content_tv)).getText().toString());
    }

    @Test
    public void emptyCommentReplyAndPostAreRefused() {
        login("1");
        CircleDetailActivity detail = open(CircleDetailActivity.class, "2");
        // A comment of only spaces is refused with a toast.
        write(detail, R.id.comment_show_edit_ll, R.id.comment_post_et, "  ");
        click(detail, R.id.comment_publish_tv);
        assertEquals("亲，评论内容不能为空", ShadowToast.getTextOfLatestToast());

        RecyclerView comments = detail.findViewById(R.id.comment_rv);
        await(() -> comments.getAdapter().getItemCount() == 1);
        shadowOf(app).clearNextStartedActivities();
        item(comments, 0).performClick();
        CircleCommentReplyActivity reply = follow(CircleCommentReplyActivity.class);
        // An empty reply is refused with a toast.
        write(reply, R.id.comment_show_edit_ll, R.id.reply_post_et, "");
        click(reply, R.id.publish_tv);
        assertEquals("亲，回复内容不能为空", ShadowToast.getTextOfLatestToast());

        // Started with no text and no image, the post screen refuses to publish.
        CirclePostActivity post = startPost(new Intent(app, CirclePostActivity.class));
        click(post, R.id.publish_tv);
        assertEquals("亲，文字描述与图片不能同时为空", ShadowToast.getTextOfLatestToast());
        // Idling lets any queued request run, so the null checks show none was sent.
        idle();
        assertNull(server.last("circle/add-comment-or-reply.html"));
        assertNull(server.last("community/post-article.html"));
    }

    @Test
    public void loggedOutUserIsSentToLoginAndCanLikeAfterComingBack() {
        // No login is stored, so publishing sends the user to LoginActivity.
        HomeActivity home = startHome();
        shadowOf(app).clearNextStartedActivities();
        click(home, R.id.publish_tv);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        // The controller is kept to drive the screen's lifecycle after logging in.
        ActivityController<CircleDetailActivity> c = Robolectric.buildActivity(CircleDetailActivity.class,
                new Intent(app, CircleDetailActivity.class).putExtra("circle_id", "2")).setup();
        CircleDetailActivity a = c.get();
        await(() -> text(a, R.id.top_middle_tv).equals("1"));
        click(a, R.id.top_middle_ll);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The like tap made no request while logged out.
        assertNull(server.last("top-collection/top-add.html"));

        login("1");
        // The screen goes through stop and resume, as it would after LoginActivity closes.
        c.pause().stop().restart().start().resume();
        click(a, R.id.top_middle_ll);
        // Now the like is sent and the count goes from 1 to 2.
        await(() -> text(a, R.id.top_middle_tv).equals("2"));
    }

    @Test
    public void aMissingPostClosesItsScreenWithTheServerMessage() {
        CircleDetailActivity forum = open(CircleDetailActivity.class, "3"); // a 动态, not a forum post
        // The screen finishes itself when the server has no such post.
        await(forum::isFinishing);
        assertTrue(ShadowToast.showedToast("帖子不存在"));
        click(forum, R.id.share_ll); // no post to share: nothing happens
        // Post 999 does not exist, so the dynamic screen also finishes.
        NfuCircleDetailActivity dynamic = open(NfuCircleDetailActivity.class, "999");
        await(dynamic::isFinishing);
        // Sharing with no loaded post must not throw.
        click(dynamic, R.id.share_ll);
    }

    private static <T extends View> T find(View v, Class<T> cls) {
        // Depth-first search that checks the root first and returns the first match in child
        // order, or null when none matches.
        if (cls.isInstance(v)) return cls.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), cls);
                if (found != null) return found;
            }
        }
        return null;
    }
}
