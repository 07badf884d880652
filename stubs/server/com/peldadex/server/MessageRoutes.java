package com.peldadex.server;

import static com.peldadex.server.ApiServer.ok;
import static com.peldadex.server.ApiServer.reply;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Routes of the message tab and the unread comments and replies. Counted from the other areas' kinds: order chats
 * ("orders" buyer_id/seller_id, "chat_msgs" by order_id) and consults ("consults", "consult_msgs" by relation_id), with
 * their to_user_id and is_read; comments on the user's articles, 动态 (category 11), talents (category 6) in "comments"
 * and on forum posts in "circle_comments" (is_bbs "1"), replies to the user's comments or replies in "comment_replies"
 * and "circle_replies". What the user marked read is kept in "message_reads" {user_id, is_bbs, is_reply, id}.
 */
class MessageRoutes {

    static void add(ApiServer s) throws java.io.IOException {
        s.seed("seed-message.json");
        // the message tab: unread counts of each row, and the last message of each chat side
        s.route("chat/not-read-count.html", (r, u) -> ok(new JSONObject(true)
                .fluentPut("buyer", unread(msgs(s, "orders", "buyer_id", "chat_msgs", "order_id", u), u))
                .fluentPut("seller", unread(msgs(s, "orders", "seller_id", "chat_msgs", "order_id", u), u))
                .fluentPut("consult_buyer", unread(msgs(s, "consults", "buyer_id", "consult_msgs", "relation_id", u), u))
                .fluentPut("consult_seller", unread(msgs(s, "consults", "seller_id", "consult_msgs", "relation_id", u), u))
                .fluentPut("comment", items(s, u, "0").size()).fluentPut("comment_reply", items(s, u, "1").size())));
        s.route("chat/chat-last.html", (r, u) -> {
            JSONObject out = new JSONObject(true);
            last(out, "buyer", msgs(s, "orders", "buyer_id", "chat_msgs", "order_id", u));
            last(out, "seller", msgs(s, "orders", "seller_id", "chat_msgs", "order_id", u));
            last(out, "consult_buyer", msgs(s, "consults", "buyer_id", "consult_msgs", "relation_id", u));
            last(out, "consult_seller", msgs(s, "consults", "seller_id", "consult_msgs", "relation_id", u));
            return ok(out);
        });
        // The unread comments (is_reply 0) and replies (1), newest first; marking one read
        s.route("community/not-read-comment-data.html", (r, u) -> ok(items(s, u, "0")));
        s.route("community/not-read-comment-reply-data.html", (r, u) -> ok(items(s, u, "1")));
        s.route("community/read-mark.html", (r, u) -> {
            if (items(s, u, r.get("is_reply")).stream().noneMatch(i -> i.get("id").equals(r.get("id")) && i.get("is_bbs").equals(r.get("is_bbs"))))
                return reply(404, "消息不存在");
            s.add("message_reads", new JSONObject(true).fluentPut("user_id", u.get("id")).fluentPut("is_bbs", r.get("is_bbs"))
                    .fluentPut("is_reply", r.get("is_reply")).fluentPut("id", r.get("id")));
            return ok("");
        });
    }

    /** The messages of the conversations (orders or consults) where the user is on that side. */
    static List<JSONObject> msgs(ApiServer s, String talks, String side, String kind, String key, JSONObject u) {
        Set<String> ids = s.rows(talks, side, u.get("id")).stream().map(t -> t.getString("id")).collect(Collectors.toSet());
        return s.rows(kind).stream().filter(m -> ids.contains(m.getString(key))).collect(Collectors.toList());
    }

    static long unread(List<JSONObject> msgs, JSONObject u) {
        return msgs.stream().filter(m -> u.get("id").equals(m.get("to_user_id")) && "0".equals(m.get("is_read"))).count();
    }

    static void last(JSONObject out, String side, List<JSONObject> msgs) {
        msgs.stream().max(Comparator.comparingInt(m -> m.getIntValue("id")))
                .ifPresent(m -> out.fluentPut(side + "_msg", m.get("content")).fluentPut(side + "_last_time", m.get("add_time")));
    }

    /** Others' comments on the user's things (is_reply "0") or others' replies to the user (else), less those marked read. */
    static List<JSONObject> items(ApiServer s, JSONObject u, String isReply) {
        List<JSONObject> out = new ArrayList<>();
        if (isReply.equals("0")) {
            for (JSONObject c : s.rows("comments")) add(out, owner(s, c), c, "0", c, "art_id", null);
            for (JSONObject c : s.rows("circle_comments")) add(out, author(s.find("posts", c.get("post_id")), "user_id"), c, "1", c, "post_id", null);
        } else {
            for (JSONObject re : s.rows("comment_replies")) add(out, to(s, re, "comments", "comment_replies"), re, "0", s.find("comments", re.get("comment_id")), "art_id", re);
            for (JSONObject re : s.rows("circle_replies")) add(out, to(s, re, "circle_comments", "circle_replies"), re, "1", s.find("circle_comments", re.get("comment_id")), "post_id", re);
        }
        return out.stream().filter(i -> u.get("id").equals(i.get("to_user_id")) && !u.get("id").equals(i.get("user_id"))
                        && s.rows("message_reads", "user_id", u.get("id"), "is_bbs", i.get("is_bbs"), "is_reply", isReply, "id", i.get("id")).isEmpty())
                .sorted(Comparator.comparing((JSONObject i) -> String.valueOf(i.get("add_time"))).reversed()).collect(Collectors.toList());
    }

    /** An item as NotReadCommentResult / NotReadCommentReplyResult read it: c is the comment, re the reply (or null). */
    static void add(List<JSONObject> out, Object to, JSONObject row, String isBbs, JSONObject c, String target, JSONObject re) {
        if (to == null || c == null) return;
        out.add(new JSONObject(true).fluentPut("id", row.get("id")).fluentPut("is_bbs", isBbs).fluentPut("article_id", c.get(target))
                .fluentPut("comment_id", re == null ? null : c.get("id")).fluentPut("category_1", c.getOrDefault("category", ""))
                .fluentPut("domain", c.getOrDefault("domain", "")).fluentPut("user_name", row.get(re == null ? "user_name" : "send_user_name"))
                .fluentPut("content", row.get("content")).fluentPut("add_time", row.get("add_time"))
                .fluentPut("to_user_id", to).fluentPut("user_id", row.get(re == null ? "user_id" : "send_user_id")));
    }

    /** The user whose article, 动态 (category 11) or talent (category 6) a "comments" row is on; news have none. */
    static Object owner(ApiServer s, JSONObject c) {
        String category = c.getString("category");
        if ("11".equals(category)) return author(s.find("posts", c.get("art_id")), "user_id");
        if ("6".equals(category)) return author(s.find("talents", c.get("art_id")), "user_id");
        if (category == null || category.isEmpty()) return null;
        JSONObject a = s.rows("articles", "id", c.get("art_id"), "category", category, "domain", c.get("domain")).stream().findFirst().orElse(null);
        return a == null ? null : author(s.rows("users", "user_name", a.get("user_name")).stream().findFirst().orElse(null), "id");
    }

    /** Whom a reply answers: the author of the reply it names (parent_id), else of its comment. */
    static Object to(ApiServer s, JSONObject re, String comments, String replies) {
        JSONObject parent = s.find(replies, re.get("parent_id"));
        return parent != null && !"0".equals(re.getString("parent_id")) ? parent.get("send_user_id") : author(s.find(comments, re.get("comment_id")), "user_id");
    }

    static Object author(JSONObject row, String key) {
        return row == null ? null : row.get(key);
    }
}
