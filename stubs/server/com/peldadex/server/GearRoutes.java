package com.peldadex.server;

import static com.peldadex.server.ApiServer.ok;
import static com.peldadex.server.ApiServer.page;
import static com.peldadex.server.ApiServer.reply;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

/**
 * Routes of the gear lists, publishing, roles and details. Gear sets ("gear_sets", shared) carry kind (the
 * route folder: gear, gear-tbc, gear-wlk), user_id, type (the spell's place in its job, from 1), category, job, race,
 * the names the lists show, score, zan, create_time and slots (the item ids of slots 1-19, "0" empty). Own kinds:
 * gear_categories, gear_races and gear_jobs (spells, race ids and base stats), gear_items (slot, stats), gear_roles.
 */
class GearRoutes {

    static final String[] STATS = {"hp", "mp", "hp5", "strength", "agility", "stamina", "intellect", "spirit",
            "melee_attach_rate", "melee_attach_power", "damage", "mainhand_damage", "offhand_damage", "melee_crit_rate",
            "melee_hit_rate", "spell_power", "spell_crit_rate", "spell_hit_rate", "spell_health", "restore_mana",
            "spell_haste_rate", "ranged_attach_rate", "ranged_attach_power", "ranged_damage", "ranged_crit_rate",
            "ranged_hit_rate", "armor", "defence", "dodge", "parry", "shield_block", "block", "arcane_res", "fire_res",
            "nature_res", "frost_res", "shadow_res"};

    static void add(ApiServer s) throws java.io.IOException {
        s.seed("seed-gear.json");
        for (String v : new String[]{"gear", "gear-tbc", "gear-wlk"}) {
            // The lists and the publish pickers: the same categories and jobs in each version; a job's races by name
            s.route(v + "/condition-publish.html", r -> ok(new JSONObject().fluentPut("pvp_category", s.list("gear_categories"))
                    .fluentPut("job", s.rows("gear_jobs").stream().map(j -> new JSONObject().fluentPut("id", j.get("id")).fluentPut("name", j.get("name"))
                            .fluentPut("spell", j.get("spell")).fluentPut("race", j.getJSONArray("race").stream().map(id -> s.find("gear_races", id)).toArray())).toArray())
                    .fluentPut("publish_token", UUID.randomUUID().toString())));
            // By spell (type), category and job, "0" for all; newest first, or most liked first for sort 1
            s.route(v + "/lists.html", r -> ok(page(s.rows("gear_sets", "kind", v, "type", all(r.get("type")), "category", all(r.get("category")), "job", all(r.get("job")))
                    .stream().sorted(Comparator.comparingInt((JSONObject g) -> "1".equals(r.get("sort")) ? -g.getIntValue("zan") : 0)
                            .thenComparingInt(g -> -g.getIntValue("id"))).collect(Collectors.toList()), r.get("p"))));
        }
        for (String v : new String[]{"gear", "gear-tbc"}) {
            // The job's base stats plus its race's
            s.route(v + "/change-job-or-race.html", r -> s.find("gear_jobs", r.get("job")) == null ? reply(404, "职业不存在")
                    : ok(stats(List.of(s.find("gear_jobs", r.get("job")), race(s, r.get("race"))))));
            s.route(v + "/position.html", r -> ok(s.rows("gear_items", "slot", r.get("category_id"))));
            // The set of the picked items, with the names the lists show; score is the sum of the item levels
            s.route(v + "/create.html", (r, u) -> {
                JSONObject job = s.find("gear_jobs", r.get("job"));
                if (job == null) return reply(400, "职业不存在");
                JSONArray slots = new JSONArray();
                for (int i = 1; i < 20; i++) slots.add(r.get("category_" + i).isEmpty() ? "0" : r.get("category_" + i));
                JSONObject spell = job.getJSONArray("spell").stream().map(o -> (JSONObject) o).filter(o -> o.getString("id").equals(r.get("type")))
                        .findFirst().orElse(new JSONObject());
                JSONObject category = s.find("gear_categories", r.get("category"));
                JSONObject g = new JSONObject().fluentPut("kind", v).fluentPut("user_id", u.get("id")).fluentPut("type", r.get("type"))
                        .fluentPut("category", r.get("category")).fluentPut("job", r.get("job")).fluentPut("race", r.get("race"))
                        .fluentPut("camp", r.get("camp")).fluentPut("server_id", r.get("server_id")).fluentPut("game_name", r.get("game_name"))
                        .fluentPut("content", r.get("content")).fluentPut("server_name", serverName(s.list("servers"), r.get("server_id")))
                        .fluentPut("job_name", job.get("name")).fluentPut("race_name", race(s, r.get("race")).getString("name"))
                        .fluentPut("spell_name", spell.getString("name")).fluentPut("category_name", category == null ? "" : category.get("name"))
                        .fluentPut("score", String.valueOf(items(s, slots).stream().mapToInt(x -> x.getIntValue("level")).sum()))
                        .fluentPut("zan", "0").fluentPut("create_time", LocalDate.now().toString()).fluentPut("slots", slots);
                s.add("gear_sets", g);
                return reply(200, "配装发布成功");
            });
            // The set's 19 slots (id "" empty) and its stats: base of job and race plus every item
            s.route(v + "/detail.html", r -> {
                JSONObject g = s.find("gear_sets", r.get("id"));
                if (g == null || !v.equals(g.getString("kind"))) return reply(404, "配装不存在");
                JSONArray slots = g.getJSONArray("slots") == null ? new JSONArray() : g.getJSONArray("slots");
                List<JSONObject> parts = new ArrayList<>(items(s, slots));
                parts.add(s.find("gear_jobs", g.get("job")));
                parts.add(race(s, g.getString("race")));
                JSONArray item = new JSONArray();
                for (int i = 0; i < 19; i++) {
                    JSONObject x = i < slots.size() ? s.find("gear_items", slots.get(i)) : null;
                    item.add(x != null ? x : new JSONObject().fluentPut("id", "").fluentPut("name", "").fluentPut("item_set_name", "").fluentPut("quality", "").fluentPut("iconname", ""));
                }
                JSONObject row = stats(parts).fluentPut("category", g.get("category_name")).fluentPut("type", g.get("spell_name"))
                        .fluentPut("job", g.get("job_name")).fluentPut("race", g.get("race_name")).fluentPut("gender", "")
                        .fluentPut("game_name", g.get("game_name")).fluentPut("server_name", g.get("server_name")).fluentPut("content", g.get("content"));
                return ok(new JSONObject().fluentPut("row", row).fluentPut("item", item));
            });
        }
        // The user's roles, with names; camp 0 联盟, 1 部落
        s.route("slot-role/lists.html", (r, u) -> ok(page(s.rows("gear_roles", "user_id", u.get("id")).stream().map(x -> ((JSONObject) x.clone())
                .fluentPut("server_name", serverName(s.list("servers"), x.getString("server_id"))).fluentPut("job_name", s.find("gear_jobs", x.get("job")).get("name"))
                .fluentPut("race_name", race(s, x.getString("race")).get("name")).fluentPut("camp_name", "0".equals(x.get("camp")) ? "联盟" : "部落")
                .fluentPut("gender_name", "0".equals(x.get("gender")) ? "男" : "1".equals(x.get("gender")) ? "女" : "")).collect(Collectors.toList()), r.get("p"))));
        s.route("slot-role/add-one.html", (r, u) -> {
            if (s.find("gear_jobs", r.get("job")) == null) return reply(400, "职业不存在");
            s.add("gear_roles", new JSONObject().fluentPut("user_id", u.get("id")).fluentPut("game_name", r.get("game_name"))
                    .fluentPut("server_id", r.get("server_id")).fluentPut("job", r.get("job")).fluentPut("race", r.get("race"))
                    .fluentPut("gender", "").fluentPut("camp", r.get("camp")));
            return reply(200, "角色创建成功");
        });
    }

    private static String all(String v) {
        return "0".equals(v) ? "" : v;
    }

    private static JSONObject race(ApiServer s, String id) {
        JSONObject race = s.find("gear_races", id);
        return race == null ? new JSONObject() : race;
    }

    /** The items of the filled slots. */
    private static List<JSONObject> items(ApiServer s, JSONArray slots) {
        return slots.stream().map(id -> s.find("gear_items", id)).filter(x -> x != null).collect(Collectors.toList());
    }

    /** Every stat, summed over the rows (a missing stat counts 0). */
    private static JSONObject stats(List<JSONObject> rows) {
        JSONObject out = new JSONObject(true);
        for (String k : STATS) {
            BigDecimal sum = BigDecimal.ZERO;
            for (JSONObject row : rows) if (row != null && row.get(k) != null) sum = sum.add(row.getBigDecimal(k));
            out.put(k, sum.stripTrailingZeros().toPlainString());
        }
        return out;
    }

    /** The name of a server in the tree of seed.json's "servers" (rows with sub), or "". */
    private static String serverName(JSONArray tree, String id) {
        for (Object o : tree) {
            JSONObject n = (JSONObject) o;
            if (id.equals(n.getString("id"))) return n.getString("name");
            String sub = n.getJSONArray("sub") == null ? "" : serverName(n.getJSONArray("sub"), id);
            if (!sub.isEmpty()) return sub;
        }
        return "";
    }
}
