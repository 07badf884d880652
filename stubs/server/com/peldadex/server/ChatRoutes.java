package com.peldadex.server;

import static com.peldadex.server.ApiServer.ok;
import static com.peldadex.server.ApiServer.page;
import static com.peldadex.server.ApiServer.reply;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.ConnectionFactory;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Routes of the order chats and consults. The chats are about the deal area's "orders" (buyer_id, seller_id,
 * goods_id); a consult ("consults": goods_id, buyer_id, seller_id; its id is the relation_id) is about goods. Their
 * messages ("chat_msgs" by order_id, "consult_msgs" by relation_id: user_id, to_user_id, content, add_time, type,
 * is_read) are stored, and each one sent is published on amq.topic to the receiver's "user_queue.chat" or
 * "user_queue.consult" as MqService reads it.
 */
class ChatRoutes {

    private static Channel broker;

    static void add(ApiServer s) throws java.io.IOException {
        s.seed("seed-chat.json");
        // The user's orders as buyer (is_seller 0) or seller (1), newest first; more: the pages below min_id
        s.route("chat/chat-order-list.html", (r, u) -> ok(page(orders(s, r, u, Integer.MAX_VALUE), "1")));
        s.route("chat/chat-order-more-list.html", (r, u) -> ok(page(orders(s, r, u, Integer.parseInt(r.get("min_id"))), r.get("p"))));
        // The goods of the order, the messages (the newest page first), read, send
        s.route("goods/detail-by-order.html", r -> {
            JSONObject o = s.find("orders", r.get("id")), g = o == null ? null : s.find("goods", o.get("goods_id"));
            return g == null ? reply(404, "订单不存在") : ok(g);
        });
        s.route("chat/chat-list.html", (r, u) -> r.get("is_seller").equals(side(s.find("orders", r.get("order_id")), u))
                ? ok(talk(s, "chat_msgs", "order_id", r.get("order_id"), u, r.get("p"))) : reply(-1, "订单不存在"));
        s.route("chat/read-mark.html", (r, u) -> {
            unread(s, "chat_msgs", "order_id", r.get("order_id"), u).forEach(m -> m.put("is_read", "1"));
            return ok("");
        });
        s.route("chat/chat.html", (r, u) -> send(s, r, u, s.find("orders", r.get("order_id")), "chat_msgs", "order_id"));
        // The user's consults (either side), the latest first; the goods; the messages (read as they are fetched); send
        s.route("consult/consult-me-list.html", (r, u) -> ok(page(s.rows("consults").stream().filter(c -> side(c, u) != null)
                .sorted(Comparator.comparingInt(c -> -last(s, "consult_msgs", "relation_id", c.get("id")).getIntValue("id"))).map(c -> {
                    JSONObject g = s.find("goods", c.get("goods_id")), who = s.find("users", other(c, u)), m = last(s, "consult_msgs", "relation_id", c.get("id"));
                    return new JSONObject(true).fluentPut("relation_id", c.get("id")).fluentPut("goods_id", g.get("id")).fluentPut("goods_name", g.get("name"))
                            .fluentPut("goods_price", g.get("price")).fluentPut("goods_cover", g.get("cover")).fluentPut("goods_publish_time", g.getOrDefault("add_time", ""))
                            .fluentPut("user_id", who.get("id")).fluentPut("user_name", who.get("user_name")).fluentPut("user_avator", who.get("user_avator"))
                            .fluentPut("last_msg_content", m.getOrDefault("content", "")).fluentPut("update_time", m.getOrDefault("add_time", ""))
                            .fluentPut("not_read_count", String.valueOf(unread(s, "consult_msgs", "relation_id", c.get("id"), u).size()));
                }).collect(Collectors.toList()), r.get("p"))));
        s.route("consult/goods-detail.html", (r, u) -> s.find("goods", r.get("id")) == null ? reply(404, "商品不存在") : ok(s.find("goods", r.get("id"))));
        s.route("consult/get-list.html", (r, u) -> {
            JSONObject c = s.find("consults", r.get("relation_id"));
            if (side(c, u) == null || !r.get("goods_id").equals(c.get("goods_id"))) return reply(-1, "没有这个咨询");
            JSONArray page = talk(s, "consult_msgs", "relation_id", c.get("id"), u, r.get("p"));
            unread(s, "consult_msgs", "relation_id", c.get("id"), u).forEach(m -> m.put("is_read", "1"));
            return ok(page);
        });
        s.route("consult/chat.html", (r, u) -> send(s, r, u, s.find("consults", r.get("relation_id")), "consult_msgs", "relation_id"));
    }

    /** "1" when the user is the seller of the order or consult, "0" the buyer, else null. */
    static String side(JSONObject c, JSONObject u) {
        return c == null ? null : u.get("id").equals(c.get("seller_id")) ? "1" : u.get("id").equals(c.get("buyer_id")) ? "0" : null;
    }

    static String other(JSONObject c, JSONObject u) {
        return c.getString("1".equals(side(c, u)) ? "buyer_id" : "seller_id");
    }

    /** The last message of a conversation, or an empty row. */
    static JSONObject last(ApiServer s, String kind, String key, Object id) {
        List<JSONObject> m = s.rows(kind, key, id);
        return m.isEmpty() ? new JSONObject() : m.get(m.size() - 1);
    }

    static List<JSONObject> unread(ApiServer s, String kind, String key, Object id, JSONObject u) {
        return s.rows(kind, key, id, "to_user_id", u.get("id"), "is_read", "0");
    }

    /** Orders of the user's side with an id below the given one, newest first, with their last message and unread count. */
    static List<JSONObject> orders(ApiServer s, ApiServer.Req r, JSONObject u, int below) {
        return s.rows("orders", r.get("is_seller").equals("1") ? "seller_id" : "buyer_id", u.get("id")).stream().filter(o -> o.getIntValue("id") < below)
                .sorted(Comparator.comparingInt(o -> -o.getIntValue("id"))).map(o -> {
                    JSONObject m = last(s, "chat_msgs", "order_id", o.get("id"));
                    return new JSONObject(true).fluentPut("id", o.get("id")).fluentPut("last_msg", m.getOrDefault("content", "")).fluentPut("chat_time", m.getOrDefault("add_time", ""))
                            .fluentPut("not_read_count", String.valueOf(unread(s, "chat_msgs", "order_id", o.get("id"), u).size()));
                }).collect(Collectors.toList());
    }

    /** Page p of a conversation counted from its newest message, oldest first; is_friend "1" for the other side's. */
    static JSONArray talk(ApiServer s, String kind, String key, Object id, JSONObject u, String p) {
        List<JSONObject> m = s.rows(kind, key, id).stream().map(x -> new JSONObject(true).fluentPut("id", x.get("id")).fluentPut("content", x.get("content"))
                .fluentPut("add_time", x.get("add_time")).fluentPut("type", x.get("type")).fluentPut("is_friend", u.get("id").equals(x.get("user_id")) ? "0" : "1"))
                .collect(Collectors.toList());
        Collections.reverse(m);
        JSONArray page = page(m, p);
        Collections.reverse(page);
        return page;
    }

    /** Stores the message of the user's side (is_seller) and publishes it to the other side; answers [{content, add_time, type}]. */
    static Object send(ApiServer s, ApiServer.Req r, JSONObject u, JSONObject c, String kind, String key) {
        String side = side(c, u);
        if (!r.get("is_seller").equals(side)) return reply(-1, "没有这个会话");
        JSONObject to = s.find("users", other(c, u));
        JSONObject m = s.add(kind, new JSONObject(true).fluentPut(key, c.get("id")).fluentPut("user_id", u.get("id")).fluentPut("to_user_id", to.get("id"))
                .fluentPut("content", r.get("msg")).fluentPut("add_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date())).fluentPut("type", "0").fluentPut("is_read", "0"));
        JSONObject mq = new JSONObject(true).fluentPut("msg_id", m.get("id")).fluentPut(key, c.get("id")).fluentPut("msg", m.get("content")).fluentPut("add_time", m.get("add_time"))
                .fluentPut("content_4_app", JSON.toJSONString(List.of(new JSONObject(true).fluentPut("is_img", "0").fluentPut("msg", m.get("content")))));
        String toSide = side.equals("1") ? "0" : "1";
        if (key.equals("order_id")) mq.fluentPut("type", "0").fluentPut("is_seller", toSide);
        else mq.fluentPut("type", "-1").fluentPut("to_seller", toSide).fluentPut("goods_id", c.get("goods_id")).fluentPut("user_name", u.get("user_name"))
                .fluentPut("send_user_id", u.get("id")).fluentPut("to_user_id", to.get("id")).fluentPut("user_avatar", u.get("user_avator"));
        publish(to.getString("user_queue") + (key.equals("order_id") ? ".chat" : ".consult"), mq);
        return ok(List.of(new JSONObject(true).fluentPut("content", m.get("content")).fluentPut("add_time", m.get("add_time")).fluentPut("type", "0")));
    }

    /** Publishes on amq.topic through one broker connection, opened on first use as MqService connects (host: peldadex.rabbitmq.host). */
    static synchronized void publish(String routingKey, JSONObject body) {
        try {
            if (broker == null || !broker.isOpen()) {
                ConnectionFactory f = new ConnectionFactory();
                f.setHost(System.getProperty("peldadex.rabbitmq.host", "127.0.0.1"));
                f.setVirtualHost("simple");
                f.setUsername("simple");
                f.setPassword("YOUR_RABBITMQ_PASSWORD");
                broker = f.newConnection().createChannel();
            }
            broker.basicPublish("amq.topic", routingKey, null, body.toJSONString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace(); // without a broker the message is only stored: it shows when the chat is read again
        }
    }
}
