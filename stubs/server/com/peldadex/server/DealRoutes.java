package com.peldadex.server;

import static com.peldadex.server.ApiServer.ok;
import static com.peldadex.server.ApiServer.page;
import static com.peldadex.server.ApiServer.reply;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Routes of the buying and selling. Goods (shared) carry their seller (add_user_id) and sale_status:
 * 0 on sale, 1 in trade, 2 sold, 3 taken down (waiting to be put up), 4 under review (where sold goods start).
 * Orders ("orders": goods_id, buyer_id, seller_id, deal_status 0 unpaid, 10 in trade, 40 done, 50 failed) and seller
 * deposits ("deposits") are made unpaid by the pre-order routes: only the payment's own notice could mark them paid, and
 * nothing here does. Own kinds: sell_categories, sell_rules (per game), sell_options {kind, id, name}, goods_photos.
 */
class DealRoutes {

    static final Map<String, String> SALE = Map.of("0", "出售中", "1", "正在交易", "2", "已售出", "3", "已下架", "4", "审核中");
    static final Map<String, String> DEAL = Map.of("0", "待付款", "10", "交易中", "40", "交易完成", "50", "交易失败");
    static final String[] LIST = {"name", "cover", "price", "category", "transfer", "money_info", "server"};
    /** Third-party fee rates: Alipay, WeChat Pay (keys without and with "_wx"). */
    static final double[] RATES = {0.006, 0.01};

    static void add(ApiServer s) throws java.io.IOException {
        s.seed("seed-deal.json");
        // The games with servers, then the sale categories, the regions of the game and the servers of each (a server outside a region its own)
        s.route("sell/sell-first-category2.html", r -> ok(new JSONObject(true).fluentPut("state", s.rows("games").stream()
                .filter(g -> !s.rows("servers", "game_id", g.get("id")).isEmpty()).map(g -> node(g, "1")
                .fluentPut("category", categories(s)).fluentPut("sub", s.rows("servers", "game_id", g.get("id")).stream().map(a -> node(a, "3")
                        .fluentPut("sub", MarketRoutes.leaves(new JSONArray(List.of(a)), new ArrayList<>()).stream().map(v -> node(v, "4")).toArray())).toArray())).toArray())
                .fluentPut("category", categories(s))));
        // The form's choices (the account form's by the game of the server), then the goods, under review
        s.route("sell/sell-send-condition.html", (r, u) -> {
            JSONObject server = server(s.list("servers"), r.get("server_id"));
            JSONObject rule = server == null ? null : s.rows("sell_rules", "game_id", server.get("game_id")).stream().findFirst().orElse(null);
            return rule == null ? reply(-1, "该服务器暂不能发布") : ok(options(s, "email", "job", "camp", "race", "gender", "complete", "other_money", "level", "ensure_money").fluentPutAll(rule));
        });
        s.route("sell/sell-other-condition.html", (r, u) -> ok(options(s, "camp", "other_money", "ensure_money", "send_type").fluentPut("time_array", hours())));
        s.route("sell/sell-account.html", (r, u) -> sell(s, r, u));
        s.route("sell/sell-other.html", (r, u) -> sell(s, r, u));
        s.route("sell/photo.html", r -> s.find("goods_photos", r.get("id")) == null ? reply(404, "no photo") : s.find("goods_photos", r.get("id")).get("data"));
        s.route("pay/can-pay-info.html", (r, u) -> {
            JSONObject g = s.find("goods", r.get("goods_id"));
            if (g == null) return reply(404, "商品不存在");
            JSONObject info = ((JSONObject) g.clone()).fluentPut("is_stop", stop(g, u).isEmpty() ? "0" : "1").fluentPut("stop_tips", stop(g, u)).fluentPut("post_fee", money(fee(g)));
            for (int w = 0; w < 2; w++) {
                String k = w == 0 ? "" : "_wx";
                info.fluentPut("pay_other" + k, money(third(g, w))).fluentPut("pay_money" + k, money(g.getDoubleValue("price") + fee(g) + third(g, w)))
                        .fluentPut("pay_third_scale" + k, RATES[w] * 100 + "%");
            }
            return ok(info);
        });
        s.route("pay/make-pre-order.html", (r, u) -> order(s, r, u, 0));
        s.route("pay/make-pre-order-wechat.html", (r, u) -> order(s, r, u, 1));
        s.route("pay/make-ensure-pre-order.html", (r, u) -> {
            JSONObject g = s.find("goods", r.get("want_id"));
            if (g == null || !u.get("id").equals(g.get("add_user_id")) || g.getDoubleValue("ensure_money") <= 0) return reply(-1, "没有要支付的保证金");
            JSONObject d = s.rows("deposits", "goods_id", g.get("id"), "status", "0").stream().findFirst().orElseGet(() -> s.add("deposits", new JSONObject(true)
                    .fluentPut("goods_id", g.get("id")).fluentPut("user_id", u.get("id")).fluentPut("money", money(g.getDoubleValue("ensure_money"))).fluentPut("status", "0")));
            return ok(new JSONObject().fluentPut("response", alipay("BZ" + d.get("id"), d.getString("money"), "保证金 " + g.getString("name"))));
        });
        // The user's goods by sale status, newest first; take down, put up, price
        s.route("user-center/sell-now.html", (r, u) -> ok(page(mine(s, u, "0", "1").stream().map(g -> row(g).fluentPut("can_down", "0".equals(g.get("sale_status")) ? "1" : "0")
                .fluentPut("sell_account", g.getOrDefault("account", "")).fluentPut("sell_account_email", g.getOrDefault("account_email", ""))).collect(Collectors.toList()), r.get("p"))));
        s.route("user-center/sell-waite-up.html", (r, u) -> ok(page(mine(s, u, "3").stream().map(g -> row(g).fluentPut("can_down", "0")).collect(Collectors.toList()), r.get("p"))));
        s.route("user-center/sell-waite-check.html", (r, u) -> ok(page(mine(s, u, "4").stream().map(DealRoutes::row).collect(Collectors.toList()), r.get("p"))));
        s.route("user-center/goods-up-or-down.html", (r, u) -> {
            boolean down = r.get("is_down").equals("1");
            JSONObject g = s.find("goods", r.get("goods_id"));
            if (g == null || !u.get("id").equals(g.get("add_user_id")) || !(down ? "0" : "3").equals(g.get("sale_status"))) return reply(-1, down ? "该商品不能下架" : "该商品不能上架");
            g.put("sale_status", down ? "3" : "0");
            return reply(200, down ? "下架成功" : "上架成功");
        });
        s.route("user-center/modify-price.html", (r, u) -> {
            JSONObject g = s.find("goods", r.get("goods_id"));
            if (g == null || !u.get("id").equals(g.get("add_user_id")) || g.getString("sale_status").matches("[12]")) return reply(-1, "该商品不能改价");
            if (!r.get("price").matches("0*[1-9]\\d{0,8}")) return reply(-1, "亲，价格请填写正数");
            g.fluentPut("price", money(Integer.parseInt(r.get("price")))).put("money_info", money(fee(g)));
            return ok(new JSONObject().fluentPut("price", g.get("price")));
        });
        // The user's orders as seller or buyer, newest first; the goods the user collects
        s.route("user-center/sell-ing.html", (r, u) -> ok(page(orders(s, "seller_id", u, 10, 40), r.get("p"))));
        s.route("user-center/sell-over.html", (r, u) -> ok(page(orders(s, "seller_id", u, 40, 41), r.get("p"))));
        s.route("user-center/sell-probelm.html", (r, u) -> ok(page(orders(s, "seller_id", u, 50, 51), r.get("p"))));
        s.route("user-center/buy.html", (r, u) -> ok(page(orders(s, "buyer_id", u, 0, 100), r.get("p"))));
        s.route("user-center/goods-collection.html", (r, u) -> ok(page(newest(s.rows("goods")).stream().filter(g -> g.getJSONArray("collected_by") != null
                && g.getJSONArray("collected_by").contains(u.get("id"))).map(g -> row(g).fluentPut("add_time", String.valueOf(g.getOrDefault("add_time", "")))).collect(Collectors.toList()), r.get("p"))));
    }

    static JSONObject node(JSONObject row, String level) {
        return new JSONObject(true).fluentPut("id", row.get("id")).fluentPut("name", row.get("name")).fluentPut("level", level);
    }

    static Object[] categories(ApiServer s) {
        return s.rows("sell_categories").stream().map(c -> node(c, "2")).toArray();
    }

    /** The node of the server tree with that id, or null. */
    static JSONObject server(JSONArray tree, String id) {
        for (Object o : tree) {
            JSONObject n = (JSONObject) o, found = id.equals(n.getString("id")) ? n : n.getJSONArray("sub") == null ? null : server(n.getJSONArray("sub"), id);
            if (found != null) return found;
        }
        return null;
    }

    /** {kind: [{id, name}]} for the kinds of sell_options. */
    static JSONObject options(ApiServer s, String... kinds) {
        JSONObject out = new JSONObject(true);
        for (String k : kinds) out.put(k, s.rows("sell_options", "kind", k).stream().map(o -> new JSONObject(true).fluentPut("id", o.get("id")).fluentPut("name", o.get("name"))).toArray());
        return out;
    }

    static String option(ApiServer s, String kind, String id) {
        return id.isEmpty() ? "" : s.rows("sell_options", "kind", kind, "id", id).stream().map(o -> o.getString("name")).findFirst().orElse("");
    }

    /** The next 24 whole hours, each named by its time and identified by its Unix time. */
    static List<JSONObject> hours() {
        List<JSONObject> out = new ArrayList<>();
        for (long h = System.currentTimeMillis() / 3600000 + 1, end = h + 24; h < end; h++) {
            out.add(new JSONObject(true).fluentPut("id", String.valueOf(h * 3600)).fluentPut("name", new SimpleDateFormat("MM-dd HH:00").format(new Date(h * 3600000))));
        }
        return out;
    }

    /** The posted form becomes goods of the user, under review; a deposit chosen gives its want_id (the goods). */
    static Object sell(ApiServer s, ApiServer.Req r, JSONObject u) {
        JSONObject server = server(s.list("servers"), r.get("server_id"));
        if (server == null) return reply(-1, "该服务器暂不能发布");
        if (r.files.isEmpty()) return reply(-1, "请上传商品图片");
        JSONObject g = new JSONObject(true);
        g.putAll(r.params);
        g.remove("user_id");
        g.remove("token");
        g.fluentPut("game_id", r.get("state_id")).fluentPut("add_user_id", u.get("id")).fluentPut("server", server.get("name"))
                .fluentPut("category", s.rows("sell_categories", "id", r.get("category_id")).stream().map(c -> c.get("name")).findFirst().orElse(""))
                .fluentPut("camp", option(s, "camp", r.get("camp_id"))).fluentPut("race", option(s, "race", r.get("race_id"))).fluentPut("gender", option(s, "gender", r.get("gender_id")))
                .fluentPut("game_job", option(s, "job", r.get("job_id"))).fluentPut("account_level_id", r.get("level_id")).fluentPut("transfer", option(s, "complete", r.get("is_complete")))
                .fluentPut("price", money(Double.parseDouble(r.get("price")))).fluentPut("is_stop", "0").fluentPut("stop_tips", "").fluentPut("sale_status", "4").fluentPut("add_time", now());
        g.fluentPut("money_info", money(fee(g))).fluentPut("can_check_account", r.get("can_check_account").isEmpty() ? "0" : r.get("can_check_account"));
        JSONArray photos = new JSONArray();
        for (ApiServer.Upload f : r.files) {
            Object id = s.add("goods_photos", new JSONObject().fluentPut("data", f.bytes)).get("id");
            photos.add(new JSONObject(true).fluentPut("photo_num", photos.size() + 1).fluentPut("cover", s.base() + "/v218/sell/photo.html?id=" + id));
        }
        s.add("goods", g.fluentPut("photos", photos).fluentPut("cover", photos.getJSONObject(0).get("cover")));
        return ok(new JSONObject(true).fluentPut("want_id", r.get("ensure_money").matches("0?") ? "1" : g.get("id")).fluentPut("ensure_money", r.get("ensure_money")));
    }

    /** Why the user cannot buy the goods, or "". */
    static String stop(JSONObject g, JSONObject u) {
        if ("1".equals(g.get("is_stop"))) return g.getString("stop_tips");
        if (u.get("id").equals(g.get("add_user_id"))) return "不能购买自己的商品";
        return "0".equals(g.get("sale_status")) ? "" : "商品" + SALE.get(g.getString("sale_status"));
    }

    /** The trade fee (5% of the price) unless the seller bears it (other_money "2"). */
    static double fee(JSONObject g) {
        return "2".equals(g.get("no_more_money")) ? 0 : g.getDoubleValue("price") * 0.05;
    }

    static double third(JSONObject g, int way) {
        return (g.getDoubleValue("price") + fee(g)) * RATES[way];
    }

    static String money(double v) {
        return String.format("%.2f", v);
    }

    /** The buyer's unpaid order of the goods (made or reused) and what the way of paying (0 Alipay, 1 WeChat) needs. */
    static Object order(ApiServer s, ApiServer.Req r, JSONObject u, int way) {
        JSONObject g = s.find("goods", r.get("goods_id"));
        if (g == null) return reply(404, "商品不存在");
        if (!stop(g, u).isEmpty()) return reply(-1, stop(g, u));
        JSONObject o = s.rows("orders", "goods_id", g.get("id"), "buyer_id", u.get("id"), "deal_status", "0").stream().findFirst().orElseGet(() -> s.add("orders",
                new JSONObject(true).fluentPut("goods_id", g.get("id")).fluentPut("buyer_id", u.get("id")).fluentPut("seller_id", g.get("add_user_id"))
                        .fluentPut("deal_status", "0").fluentPut("cant_complete_remark", "").fluentPut("buy_time", now())));
        o.fluentPut("pay_type", way == 0 ? "alipay" : "wxpay").fluentPut("pay_money", money(g.getDoubleValue("price") + fee(g) + third(g, way)))
                .fluentPut("get_goods_type", r.get("get_goods_type")).fluentPut("get_goods_account", r.get("get_goods_account"));
        if (way == 0) return ok(new JSONObject().fluentPut("response", alipay(no(o), o.getString("pay_money"), g.getString("name"))));
        JSONObject req = new JSONObject(true).fluentPut("appid", "peldadex").fluentPut("partnerid", "peldadex").fluentPut("prepayid", "wx" + no(o))
                .fluentPut("noncestr", Long.toHexString(System.nanoTime())).fluentPut("timestamp", String.valueOf(System.currentTimeMillis() / 1000)).fluentPut("package_value", "Sign=WXPay");
        // WeChat Pay's APP payment expects a prepayid issued by WeChat's unified-order call and a
        // sign that is an MD5 or HMAC-SHA256 digest of the sorted parameters with the merchant
        // key. Here the prepayid is built locally from the order number, and the sign is only the
        // uppercase hex of the JSON text's String.hashCode, so the WeChat SDK would reject it.
        return ok(req.fluentPut("sign", Integer.toHexString(req.toJSONString().hashCode()).toUpperCase()));
    }

    static String no(JSONObject order) {
        return String.format("NO%08d", order.getIntValue("id"));
    }

    /** The order string an app payment of Alipay is started with (signed by the stand-in's own hash). */
    static String alipay(String tradeNo, String amount, String subject) {
        String biz = new JSONObject(true).fluentPut("out_trade_no", tradeNo).fluentPut("total_amount", amount).fluentPut("subject", subject).toJSONString();
        String text = "app_id=peldadex&biz_content=" + URLEncoder.encode(biz, StandardCharsets.UTF_8) + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&timestamp="
                + URLEncoder.encode(now(), StandardCharsets.UTF_8) + "&version=1.0";
        // With sign_type RSA2, Alipay expects a base64 RSA-SHA256 signature made with the
        // merchant's private key, and a timestamp with seconds. Here the sign is only the hex of
        // the text's String.hashCode, and now() gives minutes only, so Alipay would not accept the
        // order string.
        return text + "&sign=" + Integer.toHexString(text.hashCode());
    }

    static List<JSONObject> newest(List<JSONObject> rows) {
        rows.sort(Comparator.comparingInt(g -> -g.getIntValue("id")));
        return rows;
    }

    /** The user's goods of those sale statuses, newest first. */
    static List<JSONObject> mine(ApiServer s, JSONObject u, String... status) {
        return newest(s.rows("goods", "add_user_id", u.get("id"))).stream().filter(g -> Arrays.asList(status).contains(g.getString("sale_status"))).collect(Collectors.toList());
    }

    /** Goods as the user-center lists show them. */
    static JSONObject row(JSONObject g) {
        JSONObject row = new JSONObject(true).fluentPut("id", g.get("id")).fluentPut("goods_id", g.get("id"));
        for (String k : LIST) row.put(k, g.getString(k) == null ? "" : g.getString(k));
        return row.fluentPut("sale_status_type", SALE.getOrDefault(g.getString("sale_status"), ""));
    }

    /** The user's orders on one side (seller_id or buyer_id) with deal_status in [from, to), with their goods. */
    static List<JSONObject> orders(ApiServer s, String side, JSONObject u, int from, int to) {
        return newest(s.rows("orders", side, u.get("id"))).stream().filter(o -> o.getIntValue("deal_status") >= from && o.getIntValue("deal_status") < to)
                .map(o -> row(s.find("goods", o.get("goods_id"))).fluentPut("order_id", o.get("id")).fluentPut("order_no", no(o)).fluentPut("deal_status", o.get("deal_status"))
                        .fluentPut("status_tips", DEAL.getOrDefault(o.getString("deal_status"), "")).fluentPut("buy_time", o.get("buy_time"))
                        .fluentPut("mark_tips", o.getString("get_goods_account").isEmpty() ? "" : "收货角色：" + o.getString("get_goods_account"))
                        .fluentPut("cant_complete_remark", o.get("cant_complete_remark"))).collect(Collectors.toList());
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }
}
