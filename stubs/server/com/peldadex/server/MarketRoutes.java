package com.peldadex.server;

import static com.peldadex.server.ApiServer.ok;
import static com.peldadex.server.ApiServer.page;
import static com.peldadex.server.ApiServer.reply;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Routes of the market. Goods ("goods", shared) carry game_id, server_id, category_id, camp_id,
 * job_id, account_level_id, price, add_user_id (seller), sale_status (0 on sale, 1 in trade, 2 sold, 3 taken down,
 * 4 under review), hit (detail views) and collected_by (the ids of the users who collect them). Server tree: level 1 a
 * game, its sub the "servers" rows of that game: a region (has_sub "1") holds groups whose sub holds the servers, and a
 * row with has_sub "0" is a server outside any region. Own kinds: market_notices, shop_banners, goods_jobs, goods_levels,
 * goods_prices {min, max}, leave_msgs, leave_msg_replies.
 */
class MarketRoutes {

    static void add(ApiServer s) throws java.io.IOException {
        s.seed("seed-market.json");
        // Trade tab, shop
        s.route("game/recommend.html", r -> ok(new JSONObject().fluentPut("notice", s.list("market_notices").isEmpty() ? ""
                : s.list("market_notices").getJSONObject(s.list("market_notices").size() - 1).getString("notice")).fluentPut("games", s.list("games"))));
        s.route("game/all.html", r -> ok(s.list("games")));
        s.route("banner/shop.html", r -> ok(s.rows("shop_banners").stream().map(b -> new JSONObject().fluentPut("cover", b.get("cover"))
                .fluentPut("title", b.get("title")).fluentPut("url", s.base() + "/v218/banner/page.html?id=" + b.get("id"))).toArray()));
        s.route("banner/page.html", r -> "<html><body>" + s.find("shop_banners", r.get("id")).getString("page") + "</body></html>");
        s.route("goods/get-servers.html", r -> ok(s.rows("games").stream().map(g -> new JSONObject(true).fluentPut("id", g.get("id"))
                .fluentPut("name", g.get("name")).fluentPut("has_sub", "1").fluentPut("sub", s.rows("servers", "game_id", g.get("id")))).toArray()));
        // the servers of a game with the most goods
        s.route("goods/hot-server.html", r -> ok(market(s, r.get("game_id")).stream().collect(Collectors.groupingBy(g -> g.getString("server_id"), Collectors.toList()))
                .values().stream().sorted(Comparator.comparingInt(l -> -l.size())).limit(6).map(l -> new JSONObject().fluentPut("server_id", l.get(0).get("server_id"))
                        .fluentPut("title", l.get(0).get("server")).fluentPut("count", String.valueOf(l.size())).fluentPut("game_id", l.get(0).get("game_id"))).toArray()));
        // goods on sale of a game ("0" all), most viewed first
        s.route("goods/hot-list.html", r -> ok(page(market(s, r.get("game_id")).stream().filter(g -> "0".equals(g.getString("sale_status")))
                .sorted(Comparator.comparingInt(g -> -g.getIntValue("hit"))).collect(Collectors.toList()), r.get("p"))));
        // Filtered list: the conditions of a game (of every game when game_id names none), then the goods, newest first
        s.route("goods/lists-screen-condition.html", r -> ok(new JSONObject().fluentPut("server", conditionServers(s, r.get("game_id")))
                .fluentPut("price", withAll(s.rows("goods_prices")))));
        s.route("goods/lists.html", r -> ok(page(market(s, "").stream().filter(g -> matches(s, g, r)).collect(Collectors.toList()), r.get("p"))));
        s.route("goods/detail.html", r -> {
            JSONObject g = s.find("goods", r.get("id"));
            if (g == null) return reply(404, "商品不存在");
            g.put("hit", g.getIntValue("hit") + 1);
            JSONObject u = s.auth(r);
            return ok(((JSONObject) g.clone()).fluentPut("check_account_content", g.getOrDefault("check_account_content", ""))
                    .fluentPut("is_cancel_collection", u != null && collectors(g).contains(u.getString("id")) ? 1 : 0));
        });
        s.route("goods/collection.html", (r, u) -> {
            JSONObject g = s.find("goods", r.get("goods_id"));
            if (g == null) return reply(404, "商品不存在");
            collectors(g).remove(u.getString("id"));
            if (!r.get("is_cancel").equals("1")) collectors(g).add(u.getString("id"));
            return reply(200, r.get("is_cancel").equals("1") ? "取消收藏成功" : "收藏成功");
        });
        // Messages on goods, newest first; their replies, oldest first
        s.route("leave-msg/lists.html", r -> ok(page(where(s, "leave_msgs", "goods_id", r.get("goods_id"), true).stream().map(m -> ((JSONObject) m.clone())
                .fluentPut("reply_count", String.valueOf(s.rows("leave_msg_replies", "leave_id", m.get("id")).size()))).collect(Collectors.toList()), r.get("p"))));
        s.route("leave-msg/add-msg.html", (r, u) -> s.find("goods", r.get("goods_id")) == null ? reply(404, "商品不存在") : reply(200, "留言成功",
                s.add("leave_msgs", new JSONObject(true).fluentPut("goods_id", r.get("goods_id")).fluentPut("user_id", u.get("id")).fluentPut("user_name", u.get("user_name"))
                        .fluentPut("user_avator", u.get("user_avator")).fluentPut("msg", r.get("msg")).fluentPut("add_time", now())
                        .fluentPut("credit_score", u.get("credit_info"))).get("id")));
        s.route("leave-msg/reply-lists.html", r -> ok(where(s, "leave_msg_replies", "leave_id", r.get("leave_id"), false)));
        // answers the recipient's name as msg
        s.route("leave-msg/add-msg-reply.html", (r, u) -> {
            JSONObject to = s.find("users", r.get("to_user_id"));
            if (s.find("leave_msgs", r.get("leave_id")) == null || to == null) return reply(404, "留言不存在");
            s.add("leave_msg_replies", new JSONObject(true).fluentPut("leave_id", r.get("leave_id")).fluentPut("goods_id", r.get("goods_id"))
                    .fluentPut("from_user_id", u.get("id")).fluentPut("from_user_name", u.get("user_name")).fluentPut("from_user_avator", u.get("user_avator"))
                    .fluentPut("to_user_id", to.get("id")).fluentPut("to_user_name", to.get("user_name")).fluentPut("msg", r.get("msg")).fluentPut("add_time", now()));
            return reply(200, to.getString("user_name"));
        });
    }

    /** Goods of a game ("" or "0": of every game) in the market (on sale, in trade or sold; not taken down or under review), newest first. */
    static List<JSONObject> market(ApiServer s, String gameId) {
        List<JSONObject> out = s.rows("goods", "game_id", gameId.equals("0") ? "" : gameId);
        out.removeIf(g -> !String.valueOf(g.get("sale_status")).matches("[012]"));
        out.sort(Comparator.comparingInt(g -> -Integer.parseInt(g.getString("id"))));
        return out;
    }

    /** Whether goods match the filters of goods/lists.html; 0 or none is any. */
    static boolean matches(ApiServer s, JSONObject g, ApiServer.Req r) {
        for (String k : new String[]{"category_id", "server_id", "camp_id", "job_id", "account_level_id"}) {
            if (!r.get(k).matches("0?") && !r.get(k).equals(g.getString(k))) return false;
        }
        JSONObject price = s.find("goods_prices", r.get("price"));
        return price == null || g.getDoubleValue("price") >= price.getDoubleValue("min") && g.getDoubleValue("price") < price.getDoubleValue("max");
    }

    /** The servers (leaves of the tree) of a game, of every game when it names none, with the game's levels and jobs. */
    static List<JSONObject> conditionServers(ApiServer s, String gameId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject game : s.rows("games", "id", s.find("games", gameId) == null ? "" : gameId)) {
            List<JSONObject> leaves = new ArrayList<>();
            leaves(new JSONArray(new ArrayList<>(s.rows("servers", "game_id", game.get("id")))), leaves);
            for (JSONObject server : leaves) {
                out.add(new JSONObject(true).fluentPut("id", server.get("id")).fluentPut("name", server.get("name"))
                        .fluentPut("level", withAll(s.rows("goods_levels", "game_id", game.get("id")))).fluentPut("job", withAll(s.rows("goods_jobs", "game_id", game.get("id")))));
            }
        }
        return out;
    }

    static List<JSONObject> leaves(JSONArray tree, List<JSONObject> out) {
        for (int i = 0; i < tree.size(); i++) {
            JSONObject n = tree.getJSONObject(i);
            if ("1".equals(n.getString("has_sub"))) leaves(n.getJSONArray("sub"), out);
            else out.add(n);
        }
        return out;
    }

    /** {id, name} rows after a first "全部" (id 0), as the drop-downs expect. */
    static List<Map<String, Object>> withAll(List<JSONObject> rows) {
        List<Map<String, Object>> out = new ArrayList<>();
        out.add(new JSONObject(true).fluentPut("id", "0").fluentPut("name", "全部"));
        for (JSONObject row : rows) out.add(new JSONObject(true).fluentPut("id", row.get("id")).fluentPut("name", row.get("name")));
        return out;
    }

    /** Rows of a kind whose key is exactly value, in order or newest first. */
    static List<JSONObject> where(ApiServer s, String kind, String key, String value, boolean newest) {
        List<JSONObject> out = s.list(kind).stream().map(JSONObject.class::cast).filter(m -> value.equals(m.getString(key))).collect(Collectors.toList());
        if (newest) Collections.reverse(out);
        return out;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    /** The ids of the users who collect the goods (kept on the goods row). */
    static JSONArray collectors(JSONObject g) {
        if (g.getJSONArray("collected_by") == null) g.put("collected_by", new JSONArray());
        return g.getJSONArray("collected_by");
    }
}
