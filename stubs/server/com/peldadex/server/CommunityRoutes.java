/*
 * Registers the community routes on ApiServer after loading seed-community.json. The lists reverse
 * the row order, so the row stored last comes first. detail rejects a post whose category differs
 * from the route's, and adds reply and like counts taken from comments or circle_comments and from
 * tops. add-comment-or-reply passes a comment_id of "0" or empty to comment and any other to
 * replyTo. circle/top raises the found row's top_count by one. post-article turns each upload into
 * a base64 JPEG data: URL kept in the new post.
 */
package com.peldadex.server;

import static com.peldadex.server.ApiServer.ok;
import static com.peldadex.server.ApiServer.page;
import static com.peldadex.server.ApiServer.reply;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Routes of the community. Kinds: "posts" {category "0" (动态, commented through comment/* with
 * category 11, domain 1) or "1" (forum post), imgs, ...}, "circle_comments" {post_id, ...} and "circle_replies"
 * {comment_id, ...} of forum posts, "community_plates". Likes are NewsRoutes' "tops" (domain_id 1, category 11 for a
 * 动态; 10, 4 for a forum post). Uploaded images are kept in the post as data: URLs.
 */
class CommunityRoutes {

    static void add(ApiServer s) throws java.io.IOException {
        s.seed("seed-community.json");
        // All posts, newest first
        s.route("community/lists.html", r -> ok(page(newest(s.rows("posts")), r.get("p"))));
        s.route("community/detail.html", r -> detail(s, r.get("id"), "0"));
        s.route("circle/detail.html", r -> detail(s, r.get("id"), "1"));
        // Forum comments and replies, newest first, and their likes
        s.route("circle/comment-lists.html", r -> ok(page(newest(s.rows("circle_comments", "post_id", r.get("id"))), r.get("p")).stream()
                .map(c -> ((JSONObject) c).clone().fluentPut("reply_count", String.valueOf(s.rows("circle_replies", "comment_id", ((JSONObject) c).get("id")).size()))).toArray()));
        s.route("circle/comment-reply-lists.html", r -> ok(page(newest(s.rows("circle_replies", "comment_id", r.get("id"))), r.get("p"))));
        s.route("circle/add-comment-or-reply.html", (r, u) -> s.find("posts", r.get("post_id")) == null ? reply(404, "帖子不存在")
                : r.get("comment_id").matches("0?") ? comment(s, r, u) : replyTo(s, r, u));
        s.route("circle/top.html", r -> {
            JSONObject c = s.find(r.get("is_comment").equals("1") ? "circle_comments" : "circle_replies", r.get("id"));
            return c == null ? reply(404, "评论不存在") : ok(c.fluentPut("top_count", String.valueOf(c.getIntValue("top_count") + 1)).get("top_count"));
        });
        // Plates, and a new 动态 with its images
        s.route("community/plate.html", r -> ok(s.list("community_plates")));
        s.route("community/post-article.html", (r, u) -> {
            JSONArray imgs = new JSONArray();
            for (ApiServer.Upload f : r.files) imgs.add("data:image/jpeg;base64," + Base64.getEncoder().encodeToString(f.bytes));
            s.add("posts", new JSONObject(true).fluentPut("category", "0").fluentPut("category_id", r.get("category_id")).fluentPut("user_id", u.get("id"))
                    .fluentPut("user_name", u.get("user_name")).fluentPut("user_avator", u.get("user_avator")).fluentPut("content", r.get("content"))
                    .fluentPut("imgs", imgs).fluentPut("add_time", now()).fluentPut("has_video", "0").fluentPut("video_iframe", ""));
            return reply(200, "发布成功");
        });
    }

    static List<JSONObject> newest(List<JSONObject> rows) {
        List<JSONObject> out = new ArrayList<>(rows);
        Collections.reverse(out);
        return out;
    }

    /** A post of that category with its counts: comments and likes are counted where they are kept. */
    static JSONObject detail(ApiServer s, String id, String category) {
        JSONObject p = s.find("posts", id);
        if (p == null || !category.equals(p.getString("category"))) return reply(404, "帖子不存在");
        boolean forum = category.equals("1");
        int comments = forum ? s.rows("circle_comments", "post_id", id).size() : s.rows("comments", "art_id", id, "category", "11", "domain", "1").size();
        return ok(p.clone().fluentPut("reply_count", String.valueOf(comments))
                .fluentPut("top_count", String.valueOf(s.rows("tops", "detail_id", id, "domain_id", forum ? "10" : "1", "category", forum ? "4" : "11").size()))
                .fluentPut("share_title", p.getString("content").replaceAll("<[^>]*>", ""))
                .fluentPut("share_url", s.base() + "/v218/" + (forum ? "circle/detail.html?id=" : "community/detail.html?category=0&id=") + id));
    }

    static JSONObject comment(ApiServer s, ApiServer.Req r, JSONObject u) {
        JSONObject c = s.add("circle_comments", new JSONObject(true).fluentPut("post_id", r.get("post_id")).fluentPut("user_id", u.get("id"))
                .fluentPut("user_name", u.get("user_name")).fluentPut("user_avator", u.get("user_avator")).fluentPut("content", r.get("content"))
                .fluentPut("top_count", "0").fluentPut("add_time", now()));
        return ok(new JSONObject().fluentPut("id", c.get("id")));
    }

    /** A reply to comment comment_id, or (reply_id not 0) to one of its replies. */
    static JSONObject replyTo(ApiServer s, ApiServer.Req r, JSONObject u) {
        JSONObject c = s.find("circle_comments", r.get("comment_id"));
        JSONObject to = r.get("reply_id").matches("0?") ? null : s.find("circle_replies", r.get("reply_id"));
        if (c == null || (to == null && !r.get("reply_id").matches("0?"))) return reply(404, "评论不存在");
        String toName = to == null ? c.getString("user_name") : to.getString("send_user_name"), parent = to == null ? "" : to.getString("content");
        JSONObject re = s.add("circle_replies", new JSONObject(true).fluentPut("comment_id", c.get("id")).fluentPut("send_user_id", u.get("id"))
                .fluentPut("send_user_name", u.get("user_name")).fluentPut("to_user_name", toName).fluentPut("content", r.get("content"))
                .fluentPut("add_time", now()).fluentPut("top_count", "0").fluentPut("user_avator", u.get("user_avator"))
                .fluentPut("parent_id", to == null ? "0" : to.get("id")).fluentPut("parent_content", parent));
        return ok(new JSONObject().fluentPut("id", re.get("id")).fluentPut("to_user_name", toName).fluentPut("parent_data", parent));
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }
}
