package com.peldadex.server;

import static com.peldadex.server.ApiServer.ok;
import static com.peldadex.server.ApiServer.page;
import static com.peldadex.server.ApiServer.reply;

import com.alibaba.fastjson.JSONObject;

import java.util.stream.Collectors;

/** Routes of the item database, tools, BIS and sharing. */
class DatabaseRoutes {

    static void add(ApiServer s) throws java.io.IOException {
        s.seed("seed-database.json");
        // The items of a version ("1" classic, "2" TBC, "3" WLK) whose Chinese or English name holds the search text.
        s.route("database-item/lists.html", r -> ok(page(s.rows("db_items", "type", r.get("type")).stream()
                .filter(i -> i.getString("name").contains(r.get("search")) || i.getString("name_en").toLowerCase().contains(r.get("search").toLowerCase()))
                .collect(Collectors.toList()), r.get("p"))));
        s.route("database-item/detail.html", r -> {
            JSONObject item = s.find("db_items", r.get("id"));
            return item == null || !item.getString("type").equals(r.get("type")) ? reply(404, "物品不存在") : ok(item);
        });
    }
}
