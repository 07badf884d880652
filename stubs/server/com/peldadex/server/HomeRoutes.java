package com.peldadex.server;

import static com.peldadex.server.ApiServer.ok;
import static com.peldadex.server.ApiServer.page;
import static com.peldadex.server.ApiServer.reply;

import com.alibaba.fastjson.JSONObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** Routes of the home tab. */
class HomeRoutes {

    static void add(ApiServer s) throws java.io.IOException {
        s.seed("seed-home.json");
        // Type 0 (recommended) is every article, the others filter by type; newest first.
        s.route("index/lists.html", r -> ok(page(feed(s, r.get("type").equals("0") ? "" : r.get("type")), r.get("p"))));
        s.route("web/linker.html", r -> ok(s.rows("home_links").stream().map(l -> new JSONObject().fluentPut("title", l.get("title")).fluentPut("link", s.base() + "/v218/" + l.getString("link"))).toArray()));
        s.route("web/page.html", r -> "<html><body><h1>" + r.get("name") + "</h1></body></html>");
        // The pinned article is the newest one marked is_top.
        s.route("index/top.html", r -> feed(s, "").stream().filter(a -> "1".equals(a.getString("is_top"))).findFirst()
                .map(a -> ok(new JSONObject().fluentPut("title", a.get("title")).fluentPut("user_name", a.get("user_name")).fluentPut("article_id", a.get("id"))
                        .fluentPut("domain", a.get("domain")).fluentPut("category", a.get("category")).fluentPut("cover", a.getString("cover_one"))))
                .orElse(reply(404, "暂无置顶文章")));
        s.route("setting/index.html", r -> ok(s.list("home_settings").get(0)));
        // The newest version, when it is newer than the app's.
        s.route("update2/check.html", r -> s.rows("home_versions").stream().filter(v -> newer(v.getString("versionName"), r.get("version"))).reduce((a, b) -> newer(b.getString("versionName"), a.getString("versionName")) ? b : a)
                .map(v -> ok(((JSONObject) v.clone()).fluentPut("downloadUrl", s.base() + "/v218/update2/apk.html?v=" + v.getString("versionName"))))
                .orElse(reply(201, "已是最新版本")));
        s.route("update2/apk.html", r -> "apk " + r.get("v"));
        // A web page waits on its key (home_qr_keys); the scanning user's approval logs it in.
        s.route("user/qrlogin.html", (r, u) -> s.rows("home_qr_keys").stream()
                .filter(k -> r.get("qrcode").replaceFirst(".*action=qrlogin&key=", "").replaceFirst("&.*", "").equals(k.get("key")) && k.get("user_id") == null).findFirst().map(k -> reply(200, "授权登录成功", k.fluentPut("user_id", u.get("id")))).orElse(reply(-1, "二维码已失效，请刷新网页重试")));
        // PostActivity: an uploaded image answers its address; a published article joins the feed.
        s.route("editor/upload.html", (r, u) -> r.files.isEmpty() ? reply(-1, "请选择图片")
                : ok(s.base() + "/v218/editor/file.html?id=" + s.add("home_uploads", new JSONObject().fluentPut("user_id", u.get("id")).fluentPut("bytes", r.files.get(0).bytes)).get("id")));
        s.route("editor/file.html", r -> s.find("home_uploads", r.get("id")).getBytes("bytes"));
        s.route("publish/simple.html", (r, u) -> r.get("title").isEmpty() || r.get("content").isEmpty() ? reply(-1, "标题和内容不能为空")
                : reply(200, "发布成功", s.add("articles", new JSONObject().fluentPut("type", "0").fluentPut("category", "1").fluentPut("domain", "1").fluentPut("title", r.get("title"))
                .fluentPut("content", r.get("content")).fluentPut("user_name", u.get("user_name")).fluentPut("user_avatar", u.get("user_avator")).fluentPut("hit", "0")
                .fluentPut("comment_count", "0").fluentPut("top_count", "0").fluentPut("create_time", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")))).get("id")));
    }

    static final String[] FEED_KEYS = {"category_old", "level", "id_old", "web_url", "plate_name", "has_comment", "comment_last_user_name",
            "comment_last_content", "comment_last_time", "cover_one", "cover_two", "cover_three", "user_avatar"};

    /** Articles of a type ("" for all) as the feed lists them, newest first. */
    static List<JSONObject> feed(ApiServer s, String type) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject a : s.rows("articles", "type", type)) {
            JSONObject row = new JSONObject();
            for (String k : FEED_KEYS) row.put(k, "");
            row.put("imgs", new String[0]);
            row.putAll(a);
            if (row.getString("web_url").startsWith("web/")) row.put("web_url", s.base() + "/v218/" + row.getString("web_url"));
            out.add(row.fluentPut("article_id", a.get("id")));
        }
        out.sort(Comparator.comparing((JSONObject a) -> a.getString("create_time"), Comparator.nullsFirst(Comparator.naturalOrder())).reversed());
        return out;
    }

    /** Whether dotted version a is above b. */
    static boolean newer(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.parseInt(i < x.length ? x[i] : "0") - Integer.parseInt(i < y.length && !y[i].isEmpty() ? y[i] : "0");
            if (d != 0) return d > 0;
        }
        return false;
    }
}
