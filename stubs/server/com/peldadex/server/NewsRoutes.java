package com.peldadex.server;

import static com.peldadex.server.ApiServer.ok;
import static com.peldadex.server.ApiServer.page;
import static com.peldadex.server.ApiServer.reply;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Routes of the news and articles, and the comment and like/collect routes shared with the
 * community (dynamic posts: category 11, domain 1; forum posts: top-collection with domain_id 10, category 4)
 * and the talents (category 6, domain 1). Kinds: "comments" {art_id, category, domain, ...} keyed by what
 * the caller sends (news comments have category and domain ""), "comment_replies", "tops" and
 * "collections" {user_id, detail_id, domain_id, category}, "news", "article_ads".
 */
class NewsRoutes {

    static void add(ApiServer s) throws java.io.IOException {
        s.seed("seed-news.json");
        // Article detail, recommendations, ad
        s.route("index/detail.html", r -> {
            JSONObject a = article(s, r.get("id"), r.get("category"), r.get("domain"));
            return a == null ? reply(404, "文章不存在") : ok(detail(s, a));
        });
        s.route("article/recommend.html", r -> ok(s.rows("articles").stream().sorted((a, b) -> b.getIntValue("hit") - a.getIntValue("hit")).limit(5)
                .map(a -> new JSONObject().fluentPut("article_id", a.get("id")).fluentPut("category", a.get("category")).fluentPut("domain", a.get("domain"))
                        .fluentPut("title", a.get("title")).fluentPut("cover", a.getOrDefault("cover_one", ""))).toArray()));
        s.route("ad/ad.html", r -> ok(s.rows("article_ads").stream().map(a -> ((JSONObject) a.clone()).fluentPut("url", s.base() + a.getString("url"))).toArray()));
        s.route("index/share.html", r -> "<html><body>" + s.find("articles", r.get("id")).getString("content") + "</body></html>");
        // News detail (comments on news carry category and domain "")
        s.route("news/detail.html", r -> s.find("news", r.get("id")) == null ? reply(404, "资讯不存在") : ok(s.find("news", r.get("id"))));
        s.route("news/recommend.html", r -> ok(s.rows("news").stream().map(n -> new JSONObject().fluentPut("art_id", n.get("id"))
                .fluentPut("art_title", n.get("art_title")).fluentPut("art_thumb", n.get("art_thumb"))).toArray()));
        // the video page of an article or post (url=<video_html>), or a news page (id)
        s.route("news/detail-html.html", r -> r.get("url").isEmpty() && s.find("news", r.get("id")) == null ? reply(404, "资讯不存在") : "<html><body>"
                + (r.get("url").isEmpty() ? s.find("news", r.get("id")).getString("art_title") : "<video controls src=\"" + r.get("url") + "\"></video>") + "</body></html>");
        // comments, newest first
        s.route("comment/lists.html", r -> ok(page(newest(s, "comments", r, "art_id", "category", "domain"), r.get("p"))));
        s.route("comment/reply-list.html", r -> ok(page(newest(s, "comment_replies", r, "comment_id"), r.get("p"))));
        s.route("comment/add-comment-or-reply.html", (r, u) -> r.get("comment_id").matches("0?") ? comment(s, r, u) : replyTo(s, r, u));
        s.route("comment/top.html", r -> {
            JSONObject c = s.find(r.get("is_comment").equals("1") ? "comments" : "comment_replies", r.get("id"));
            return c == null ? reply(404, "评论不存在") : ok(c.fluentPut("zan", String.valueOf(c.getIntValue("zan") + 1)).get("zan"));
        });
        // a like counts once per user; collecting toggles
        s.route("top-collection/check.html", (r, u) -> ok(new JSONObject().fluentPut("is_top", mark(s, "tops", r, u) == null ? "0" : "1")
                .fluentPut("is_collection", mark(s, "collections", r, u) == null ? "0" : "1")));
        s.route("top-collection/top-add.html", (r, u) -> {
            if (mark(s, "tops", r, u) != null) return reply(201, "已经点过赞了");
            s.add("tops", key(r, u));
            bump(target(s, r.get("detail_id"), r.get("category"), r.get("domain_id")), "top_count");
            return ok("");
        });
        s.route("top-collection/collection-or-remove.html", (r, u) -> {
            JSONObject m = mark(s, "collections", r, u);
            if (m == null) s.add("collections", key(r, u));
            else s.list("collections").remove(m);
            return reply(200, m == null ? "收藏成功" : "已取消收藏");
        });
    }

    /** The article of that id, when the category and domain sent (if any) are its own. */
    static JSONObject article(ApiServer s, String id, String category, String domain) {
        JSONObject a = s.find("articles", id);
        return a != null && s.rows("articles", "id", id, "category", category, "domain", domain).contains(a) ? a : null;
    }

    static JSONObject detail(ApiServer s, JSONObject a) {
        JSONObject author = s.rows("users", "user_name", a.getString("user_name")).stream().findFirst().orElse(new JSONObject());
        int authorTops = s.rows("articles", "user_name", a.getString("user_name")).stream().mapToInt(x -> x.getIntValue("top_count")).sum();
        return new JSONObject().fluentPut("title", a.get("title")).fluentPut("user_name", a.get("user_name")).fluentPut("create_time", a.get("create_time"))
                .fluentPut("comment_count", a.getString("comment_count")).fluentPut("top_count", a.getString("top_count"))
                .fluentPut("user_top_count", String.valueOf(authorTops)).fluentPut("user_avator", author.getOrDefault("user_avator", ""))
                .fluentPut("content", a.get("content")).fluentPut("has_video", a.getOrDefault("has_video", "0")).fluentPut("video_html", a.getOrDefault("video_html", ""))
                .fluentPut("share_title", a.get("title")).fluentPut("share_url", s.base() + "/v218/index/share.html?id=" + a.get("id"));
    }

    /** Rows of a kind whose keys equal the request's values exactly ("" only matches ""), newest first. */
    static List<JSONObject> newest(ApiServer s, String kind, ApiServer.Req r, String... keys) {
        List<JSONObject> out = s.list(kind).stream().map(JSONObject.class::cast).filter(c -> {
            for (String k : keys) if (!r.get(k).equals(c.getString(k) == null ? "" : c.getString(k))) return false;
            return true;
        }).collect(Collectors.toList());
        Collections.reverse(out);
        return out;
    }

    static JSONObject comment(ApiServer s, ApiServer.Req r, JSONObject u) {
        JSONObject c = s.add("comments", new JSONObject(true).fluentPut("art_id", r.get("art_id")).fluentPut("category", r.get("category"))
                .fluentPut("domain", r.get("domain")).fluentPut("user_id", u.get("id")).fluentPut("user_name", u.get("user_name"))
                .fluentPut("user_avator", u.get("user_avator")).fluentPut("content", r.get("content")).fluentPut("zan", "0")
                .fluentPut("add_time", now()).fluentPut("reply_count", "0"));
        bump(target(s, r.get("art_id"), r.get("category"), r.get("domain")), "comment_count");
        return ok(new JSONObject().fluentPut("id", c.get("id")));
    }

    /** A reply to comment comment_id, or (reply_id not 0) to one of its replies. */
    static JSONObject replyTo(ApiServer s, ApiServer.Req r, JSONObject u) {
        JSONObject c = s.find("comments", r.get("comment_id"));
        JSONObject to = r.get("reply_id").matches("0?") ? null : s.find("comment_replies", r.get("reply_id"));
        if (c == null || (to == null && !r.get("reply_id").matches("0?"))) return reply(404, "评论不存在");
        String toName = to == null ? c.getString("user_name") : to.getString("send_user_name"), parent = to == null ? "" : to.getString("content");
        JSONObject re = s.add("comment_replies", new JSONObject(true).fluentPut("comment_id", c.get("id")).fluentPut("send_user_id", u.get("id"))
                .fluentPut("send_user_name", u.get("user_name")).fluentPut("to_user_name", toName).fluentPut("content", r.get("content"))
                .fluentPut("add_time", now()).fluentPut("zan", "0").fluentPut("user_avator", u.get("user_avator"))
                .fluentPut("parent_id", to == null ? "0" : to.get("id")).fluentPut("parent_content", parent));
        bump(c, "reply_count");
        return ok(new JSONObject().fluentPut("id", re.get("id")).fluentPut("to_user_name", toName).fluentPut("parent_data", parent));
    }

    static JSONObject key(ApiServer.Req r, JSONObject u) {
        return new JSONObject(true).fluentPut("user_id", u.get("id")).fluentPut("detail_id", r.get("detail_id"))
                .fluentPut("domain_id", r.get("domain_id")).fluentPut("category", r.get("category"));
    }

    /** The user's like or collection of what the request names, or null. */
    static JSONObject mark(ApiServer s, String kind, ApiServer.Req r, JSONObject u) {
        JSONObject key = key(r, u);
        return s.list(kind).stream().map(JSONObject.class::cast).filter(m -> key.keySet().stream().allMatch(k -> key.get(k).equals(m.get(k)))).findFirst().orElse(null);
    }

    /** The row whose counts a comment or like on (id, category, domain) raises: a news item (category ""), else an article. */
    static JSONObject target(ApiServer s, String id, String category, String domain) {
        return category.isEmpty() && domain.isEmpty() ? s.find("news", id) : article(s, id, category, domain);
    }

    static void bump(JSONObject row, String key) {
        if (row != null) row.put(key, String.valueOf(row.getIntValue(key) + 1));
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }
}
