/*
 * Covers the article and news detail screens and the comment reply screen against the server
 * fixture: loading, comment posting and paging, likes, collections, sharing, video, and the login
 * and empty-text rules. open builds detail activities from a detail id plus category and domain
 * extras. shown and the await calls hold each test until the fixture's data is bound to the views.
 * Assertions check both the views and the fixture's stored rows, counters and recorded response
 * codes.
 */
package com.peldadex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.peldadex.app.activity.ArticleDetailActivity;
import com.peldadex.app.activity.CommentReplyActivity;
import com.peldadex.app.activity.HomeActivity;
import com.peldadex.app.activity.LoginActivity;
import com.peldadex.app.activity.MyWebViewActivity;
import com.peldadex.app.activity.NewsDetailActivity;
import com.peldadex.app.ui.ArticleRecommendAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.connect.share.QQShare;
import com.tencent.tauth.Tencent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** News and articles: article detail, news detail, comment replies. */
public class NewsTest extends AppTest {

    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    /**
     * Parses the id string into the long detail_id extra. Unlike the other helpers, it does not
     * idle after setup.
     */
    private <T extends Activity> T open(Class<T> cls, String id, String category, String domain) {
        Intent i = new Intent(app, cls).putExtra("detail_id", Long.parseLong(id)).putExtra("category", category).putExtra("domain", domain);
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    /**
     * A non-empty like count in the top bar marks the article detail as loaded.
     */
    private static ArticleDetailActivity shown(ArticleDetailActivity a) {
        await(() -> ((TextView) a.findViewById(R.id.top_middle_tv)).getText().length() > 0);
        return a;
    }

    /** Home's top article, then a recommended one: read, comment, like, collect. */
    @Test
    public void articleDetailFromHome() {
        login("1");
        HomeActivity home = startHome();
        await(() -> ((TextView) home.findViewById(R.id.top_article_tv)).getText().length() > 0);
        click(home, R.id.top_article_ll);
        ArticleDetailActivity top = follow(ArticleDetailActivity.class);
        await(() -> count(top, R.id.recommend_rc) > 0);
        ArticleRecommendAdapter recommend = (ArticleRecommendAdapter) ((RecyclerView) top.findViewById(R.id.recommend_rc)).getAdapter();
        int pos = 0;
        while (recommend.getItemId(pos) != 1) pos++;
        row(top, R.id.recommend_rc, pos).performClick();
        ArticleDetailActivity a = follow(ArticleDetailActivity.class);
        // Opening a recommended article finishes the screen it was opened from.
        assertTrue(top.isFinishing());

        // Waits for one comment and one ad row, so both the comment request and the ad request
        // have been answered.
        await(() -> count(shown(a), R.id.comment_rv) == 1 && count(a, R.id.article_ad) == 1);
        assertEquals("Patch notes 1.12", ((TextView) a.findViewById(R.id.artcle_title_tv)).getText().toString());
        assertEquals("Can't wait.", text(row(a, R.id.comment_rv, 0), R.id.comment_content_tv));
        assertEquals(View.VISIBLE, a.findViewById(R.id.article_ad).getVisibility());

        click(a, R.id.comment_show_edit_ll);
        type(a, R.id.comment_post_et, "See you there.");
        click(a, R.id.comment_publish_tv);
        // The new comment is shown first, and the stored comment count goes to 2.
        await(() -> count(a, R.id.comment_rv) == 2);
        assertEquals("See you there.", text(row(a, R.id.comment_rv, 0), R.id.comment_content_tv));
        assertEquals("2", server.find("articles", "1").getString("comment_count"));
        assertEquals(1, server.rows("comments", "art_id", "1", "user_id", "1").size());

        click(a, R.id.top_middle_ll);
        // One like tap raises the shown count to 4, and the stored top_count matches it.
        await(() -> ((TextView) a.findViewById(R.id.top_middle_tv)).getText().toString().equals("4"));
        click(a, R.id.collection_ll);
        await(() -> a.findViewById(R.id.collection_iv).isSelected());
        assertEquals("4", server.find("articles", "1").getString("top_count"));
        assertEquals(1, server.rows("collections", "user_id", "1", "detail_id", "1", "domain_id", "1", "category", "1").size());
    }

    /** Comment paging, liking a comment, the ad, share and the video page on this machine. */
    @Test
    public void articleCommentPagingLikeAdShareAndVideo() {
        server.find("articles", "2").fluentPut("has_video", "1").fluentPut("video_html", "videos/leveling.mp4");
        // Adds eleven comments, so the first page of 10 leaves one for load-more.
        for (int i = 1; i <= 11; i++) {
            server.add("comments", new JSONObject().fluentPut("art_id", "2").fluentPut("category", "1").fluentPut("domain", "1").fluentPut("user_id", "2")
                    .fluentPut("user_name", "Brom").fluentPut("user_avator", "").fluentPut("content", "Tip " + i).fluentPut("zan", "0").fluentPut("add_time", "").fluentPut("reply_count", "0"));
        }
        ArticleDetailActivity a = shown(open(ArticleDetailActivity.class, "2", "1", "1"));
        await(() -> count(a, R.id.article_ad) == 1 && count(a, R.id.comment_rv) == 10);
        // The video page URL is the served detail page with the video path as its url parameter.
        // The inline player and the full-screen player load the same URL.
        String video = server.base() + "/v218/news/detail-html.html?url=videos/leveling.mp4";
        assertEquals(video, shadowOf((WebView) a.findViewById(R.id.article_detail_video_wv)).getLastLoadedUrl());
        click(a, R.id.play_full_tv);
        assertEquals(video, shadowOf((WebView) a.getWindow().getDecorView().findViewById(R.id.video_wv)).getLastLoadedUrl());

        ((SmartRefreshLayout) a.findViewById(R.id.refresh_comment_rf)).autoLoadMore();
        await(() -> count(a, R.id.comment_rv) == 11);
        // After paging, the eleventh row is the first comment added, so comments are listed newest
        // first.
        assertEquals("Tip 1", text(row(a, R.id.comment_rv, 10), R.id.comment_content_tv));
        row(a, R.id.comment_rv, 10).findViewById(R.id.zan_middle_ll).performClick();
        await(() -> "1".equals(server.rows("comments", "art_id", "2").get(0).getString("zan")));

        row(a, R.id.article_ad, 0).performClick();
        Intent ad = shadowOf(app).getNextStartedActivity();
        assertEquals(MyWebViewActivity.class.getName(), ad.getComponent().getClassName());
        // The ad opens the in-app web view on the served detail page for article 2.
        assertEquals(server.base() + "/v218/news/detail-html.html?id=2", ad.getStringExtra("web_url"));

        click(a, R.id.share_ll);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The share sheet's QQ item hands the article's page to QQ; WeChat goes to the served SDK
        ViewGroup items = ShadowDialog.getLatestDialog().findViewById(R.id.share_item_container);
        // The third item in the share sheet is the QQ one. Its share Bundle is the second element
        // of the last entry recorded in Tencent.shares.
        items.getChildAt(2).performClick();
        Bundle qq = (Bundle) Tencent.shares.get(Tencent.shares.size() - 1)[1];
        assertEquals(server.base() + "/v218/index/share.html?id=2", qq.getString(QQShare.SHARE_TO_QQ_TARGET_URL));
        items.getChildAt(0).performClick();
    }

    /** The news detail with its body, recommendations and comments; like a comment, comment, like; the next news. */
    @Test
    public void newsDetail() {
        login("2");
        NewsDetailActivity n = Robolectric.buildActivity(NewsDetailActivity.class, new Intent(app, NewsDetailActivity.class).putExtra("detail_id", 1L)).setup().get();
        // Waits for the body rows, the recommendations and the comments, which come from separate
        // loads.
        await(() -> count(n, R.id.news_detail_rv) == 2 && count(n, R.id.recommend_rc) == 2 && count(n, R.id.comment_rv) == 1);
        assertEquals("Server merge announced", text(row(n, R.id.news_detail_rv, 0), R.id.artcle_title_tv));
        assertEquals("Two realms join next week.", text(row(n, R.id.news_detail_rv, 1), R.id.news_detail_tv));
        assertEquals("4", ((TextView) n.findViewById(R.id.top_middle_tv)).getText().toString());
        assertEquals("Finally.", text(row(n, R.id.comment_rv, 0), R.id.comment_content_tv));
        // The news body page loads from the v1 path, while article pages use v218.
        assertEquals(server.base() + "/v1/news/detail-html.html?id=1", shadowOf((WebView) n.findViewById(R.id.test_wv)).getLastLoadedUrl());
        row(n, R.id.comment_rv, 0).findViewById(R.id.zan_middle_ll).performClick();
        // Liking the comment raises zan on comment 301 to 1.
        await(() -> "1".equals(server.find("comments", "301").getString("zan")));

        click(n, R.id.comment_show_edit_ll);
        type(n, R.id.comment_post_et, "Good news.");
        click(n, R.id.comment_publish_tv);
        await(() -> count(n, R.id.comment_rv) == 2);
        assertEquals("2", server.find("news", "1").getString("comment_count"));
        click(n, R.id.top_middle_ll);
        // One like tap raises the news like count from the shown 4 to 5.
        await(() -> ((TextView) n.findViewById(R.id.top_middle_tv)).getText().toString().equals("5"));

        // Tapping the second recommendation opens the next news item in a new detail screen.
        row(n, R.id.recommend_rc, 1).performClick();
        NewsDetailActivity next = follow(NewsDetailActivity.class);
        await(() -> count(next, R.id.news_detail_rv) == 2);
        assertEquals("Holiday event starts", text(row(next, R.id.news_detail_rv, 0), R.id.artcle_title_tv));
    }

    /** An article comment's replies: reply to the comment, then to a reply, and like a reply. */
    @Test
    public void commentReplies() {
        login("2");
        ArticleDetailActivity a = open(ArticleDetailActivity.class, "1", "1", "1");
        await(() -> count(a, R.id.comment_rv) == 1);
        row(a, R.id.comment_rv, 0).performClick();
        CommentReplyActivity c = follow(CommentReplyActivity.class);
        // This text is shown while the comment has no replies yet.
        await(() -> ((TextView) c.findViewById(R.id.all_tv)).getText().toString().equals("抢先回复"));

        click(c, R.id.comment_ll);
        type(c, R.id.reply_post_et, "Me neither.");
        click(c, R.id.publish_tv);
        await(() -> count(c, R.id.reply_rv) == 1);
        // Tapping a reply points the input at that reply's author, which the hint shows.
        row(c, R.id.reply_rv, 0).performClick();
        assertEquals("回复 Brom :", ((EditText) c.findViewById(R.id.reply_post_et)).getHint().toString());
        type(c, R.id.reply_post_et, "Talking to myself.");
        click(c, R.id.publish_tv);
        await(() -> count(c, R.id.reply_rv) == 2);
        // Replies are listed newest first, and a reply to a reply quotes its parent after the
        // marker.
        assertEquals("Talking to myself.  // @Brom: Me neither.", text(row(c, R.id.reply_rv, 0), R.id.content_tv));
        // Both replies count toward the comment's reply_count, which is now 2.
        assertEquals("2", server.find("comments", "1").getString("reply_count"));
        assertEquals("1", server.last("comment/add-comment-or-reply.html").req.params.get("art_id"));

        row(c, R.id.reply_rv, 1).findViewById(R.id.zan_middle_ll).performClick();
        await(() -> "1".equals(server.rows("comment_replies", "comment_id", "1").get(0).getString("zan")));
    }

    /** Empty comment and reply are refused before sending; logged out, commenting and liking open login. */
    @Test
    public void emptyTextAndLoginRules() {
        login("1");
        ArticleDetailActivity a = open(ArticleDetailActivity.class, "1", "1", "1");
        click(a, R.id.comment_show_edit_ll);
        // Whitespace-only text counts as empty.
        type(a, R.id.comment_post_et, "  ");
        click(a, R.id.comment_publish_tv);
        assertEquals("亲，评论内容不能为空", ShadowToast.getTextOfLatestToast());
        Intent i = new Intent(app, CommentReplyActivity.class).putExtra("detail_id", 1L).putExtra("comment_id", "1")
                .putExtra("comment_user_name", "Brom").putExtra("comment_zan", "0").putExtra("comment_user_avator", "")
                .putExtra("category", "1").putExtra("domain", "1");
        CommentReplyActivity c = Robolectric.buildActivity(CommentReplyActivity.class, i).setup().get();
        click(c, R.id.comment_ll);
        click(c, R.id.publish_tv);
        assertEquals("亲，回复内容不能为空", ShadowToast.getTextOfLatestToast());
        // Idling lets any request the empty publish might have queued run, so the null check below
        // means nothing was sent.
        idle();
        assertNull(server.last("comment/add-comment-or-reply.html"));

        app.setRLoginResult(null);
        ArticleDetailActivity out = open(ArticleDetailActivity.class, "1", "1", "1");
        shadowOf(app).clearNextStartedActivities();
        // Logged out, each of the three taps opens login.
        for (int id : new int[]{R.id.comment_show_edit_ll, R.id.top_middle_ll, R.id.collection_ll}) {
            click(out, id);
            assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /** A stale token is answered -207 and its message shown; a like counts once per user. */
    @Test
    public void staleTokenAndSingleLike() {
        login("1");
        ArticleDetailActivity a = shown(open(ArticleDetailActivity.class, "1", "1", "1"));
        // Waits for the like and collect state check, so the first like tap is handled with that
        // state known.
        await(() -> server.last("top-collection/check.html") != null);
        click(a, R.id.top_middle_ll);
        await(() -> ((TextView) a.findViewById(R.id.top_middle_tv)).getText().toString().equals("4"));
        click(a, R.id.top_middle_ll);
        await(() -> server.calls.stream().filter(x -> x.req.route.equals("top-collection/top-add.html")).count() == 2);
        idle();
        // The second like from the same user is answered 201, and the shown count stays at 4.
        assertEquals(201, server.last("top-collection/top-add.html").code);
        assertEquals("4", ((TextView) a.findViewById(R.id.top_middle_tv)).getText().toString());

        // Changes the stored token, so the one the app holds no longer matches and the comment is
        // answered -207.
        server.find("users", "1").put("token", "renewed");
        click(a, R.id.comment_show_edit_ll);
        type(a, R.id.comment_post_et, "Hello");
        click(a, R.id.comment_publish_tv);
        await(() -> "login expired".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(-207, server.last("comment/add-comment-or-reply.html").code);
    }

    /** A missing article id closes the screen; an unknown article shows that its detail failed. */
    @Test
    public void missingOrUnknownArticle() {
        // An unknown id is answered 404, which shows the failed-detail toast.
        ArticleDetailActivity failed = open(ArticleDetailActivity.class, "999", "1", "1");
        await(() -> "亲，文章详情获取失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(404, server.last("index/detail.html").code);
        // Share with no detail loaded: nothing to share, and the screen stays.
        click(failed, R.id.share_ll);
        assertFalse(failed.isFinishing());
        // Without a detail_id extra, the screen shows its toast and finishes at once.
        ArticleDetailActivity none = Robolectric.buildActivity(ArticleDetailActivity.class, new Intent(app, ArticleDetailActivity.class)).setup().get();
        assertTrue(none.isFinishing());
        assertTrue(ShadowToast.showedToast("数据不存在"));
    }
}
