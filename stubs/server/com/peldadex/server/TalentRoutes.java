package com.peldadex.server;

import static com.peldadex.server.ApiServer.ok;
import static com.peldadex.server.ApiServer.page;
import static com.peldadex.server.ApiServer.reply;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Routes of the talents. */
class TalentRoutes {

    /** talent/publish.html's category_id 0-5; the hall's category n (1-6) is category_id n-1, its 0 is all. */
    static final String[] CATEGORIES = {"PVP", "PVE", "练级", "打钱", "单刷/刷本", "其他/另类"};

    static void add(ApiServer s) throws java.io.IOException {
        s.seed("seed-talent.json");
        // By type, category and job (0 = all), newest first; comment_count counts the talent's comments (category 6).
        s.route("talent/lists.html", r -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject t : s.rows("talents", "type", r.get("type"), "category", all(r.get("category")), "job", all(r.get("job")))) {
                JSONObject row = (JSONObject) t.clone();
                row.put("comment_count", String.valueOf(s.rows("comments", "art_id", t.get("id"), "category", "6", "domain", "1").size()));
                if (row.getString("link").startsWith("web/")) row.put("link", s.base() + "/v218/" + row.getString("link"));
                out.add(row);
            }
            Collections.reverse(out);
            return ok(page(out, r.get("p")));
        });
        s.route("talent/top.html", (r, u) -> {
            JSONObject t = s.find("talents", r.get("id"));
            if (t == null) return reply(404, "天赋不存在");
            t.put("zan", String.valueOf(t.getIntValue("zan") + 1));
            return reply(200, "点赞成功");
        });
        // js_string is what the calculator page's getPublishInfo() gave, a JSON string holding the build
        // (type, job, talent_name_0..2, point_0..2, talent_img_0..2); the tree with the most points leads.
        s.route("talent/publish.html", (r, u) -> {
            JSONObject row = JSON.parseObject((String) JSON.parse(r.get("js_string")));
            int max = 0;
            for (int i = 1; i < 3; i++) if (row.getIntValue("point_" + i) > row.getIntValue("point_" + max)) max = i;
            int category = Integer.parseInt(r.get("category_id"));
            row.fluentPut("user_id", u.get("id")).fluentPut("name", r.get("name")).fluentPut("content", r.get("content"))
                    .fluentPut("js_string", r.get("js_string")).fluentPut("category", String.valueOf(category + 1))
                    .fluentPut("category_name", CATEGORIES[category]).fluentPut("talent_max_key", String.valueOf(max))
                    .fluentPut("link", "").fluentPut("zan", "0").fluentPut("add_time", LocalDate.now().toString());
            s.add("talents", row);
            return reply(200, "发表成功");
        });
    }

    private static String all(String v) {
        return "0".equals(v) ? "" : v;
    }
}
