package com.peldadex.server;

import static com.peldadex.server.ApiServer.ok;
import static com.peldadex.server.ApiServer.reply;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Random;

/**
 * Routes of the account. The SMS codes the server "sends" are kept in the kind "codes" ({kind, mobile,
 * code}), the captcha challenges it hands out in "captchas", uploaded avatars in "avatars".
 */
class AccountRoutes {

    static final String[] PROFILE = {"user_name", "user_qq", "user_wx", "alipay_user_name", "alipay_true_name"};
    static final Random RANDOM = new Random();

    static void add(ApiServer s) throws java.io.IOException {
        s.seed("seed-account.json");
        s.route("user/login-passwd.html", r -> {
            JSONObject u = user(s, r.get("mobile"));
            return u != null && u.getString("password").equals(r.get("password")) ? ok(login(u)) : reply(-1, "手机号或密码错误");
        });
        // GeeTest API 1 (a raw body), a passed captcha sends the code, the code creates the user.
        s.route("send-code/before-send.html", r -> {
            String challenge = md5(String.valueOf(RANDOM.nextLong()));
            s.list("captchas").add(new JSONObject().fluentPut("challenge", challenge));
            return new JSONObject(true).fluentPut("success", 1).fluentPut("gt", "peldadex-gt").fluentPut("challenge", challenge).fluentPut("new_captcha", true);
        });
        s.route("send-code/send-register.html", r -> r.get("mobile").isEmpty() ? reply(-1, "手机号不能为空")
                : !passed(s, r.get("geetest_param")) ? reply(-1, "请先完成安全验证")
                : user(s, r.get("mobile")) != null ? reply(-1, "该手机号已注册") : send(s, "register", r.get("mobile")));
        s.route("user/register.html", r -> {
            if (user(s, r.get("mobile")) != null) return reply(-1, "该手机号已注册");
            if (r.get("password").isEmpty()) return reply(-1, "密码不能为空");
            if (!take(s, "register", r.get("mobile"), r.get("code"))) return reply(-1, "验证码错误");
            JSONObject u = s.add("users", new JSONObject(true).fluentPut("mobile", r.get("mobile")).fluentPut("password", r.get("password")));
            String m = r.get("mobile");
            u.fluentPut("token", token(u)).fluentPut("user_name", "玩家" + m.substring(Math.max(0, m.length() - 4))).fluentPut("user_avator", "")
                    .fluentPut("credit_info", "100").fluentPut("user_queue", "u" + u.getString("id")).fluentPut("name_is_change", "0");
            for (String k : PROFILE) u.putIfAbsent(k, "");
            return ok(login(u));
        });
        s.route("send-code/send-forget-password.html", r -> user(s, r.get("mobile")) == null ? reply(-1, "该手机号未注册") : send(s, "forget", r.get("mobile")));
        s.route("user/reset-password.html", r -> {
            JSONObject u = user(s, r.get("mobile"));
            if (u == null) return reply(-1, "该手机号未注册");
            if (r.get("password").isEmpty()) return reply(-1, "密码不能为空");
            if (!take(s, "forget", r.get("mobile"), r.get("code"))) return reply(-1, "验证码错误");
            u.fluentPut("password", r.get("password")).fluentPut("token", token(u)); // the old sessions end
            return ok(login(u));
        });
        // Each profile field can be set once (the nickname while name_is_change is not "1").
        s.route("user/get-user-info.html", (r, u) -> {
            JSONObject info = new JSONObject(true).fluentPut("user_avator", u.get("user_avator")).fluentPut("user_phone", u.get("mobile"))
                    .fluentPut("name_is_change", u.get("name_is_change"));
            for (String k : PROFILE) info.put(k, u.getString(k));
            return ok(info);
        });
        s.route("user/modify-user-info.html", (r, u) -> {
            for (String k : PROFILE) {
                if (!r.params.containsKey(k)) continue;
                if (r.get(k).isEmpty()) return reply(-1, "内容不能为空");
                if (k.equals("user_name") ? "1".equals(u.getString("name_is_change")) : !u.getString(k).isEmpty()) return reply(-1, "只能修改一次");
                u.put(k, r.get(k));
                if (k.equals("user_name")) u.put("name_is_change", "1");
                return reply(200, "修改成功");
            }
            return reply(-1, "没有要修改的资料");
        });
        // The avatar is kept and served at the address the user's answers carry from then on.
        s.route("user-center/upload-avator.html", (r, u) -> {
            if (r.files.isEmpty()) return reply(-1, "请选择头像");
            JSONObject a = s.add("avatars", new JSONObject().fluentPut("user_id", u.get("id"))
                    .fluentPut("data", Base64.getEncoder().encodeToString(r.files.get(0).bytes)));
            u.put("user_avator", s.base() + "/v218/user-center/avator.html?id=" + a.getString("id"));
            return reply(200, "头像上传成功");
        });
        s.route("user-center/avator.html", r -> s.find("avatars", r.get("id")) == null ? reply(404, "no avatar")
                : Base64.getDecoder().decode(s.find("avatars", r.get("id")).getString("data")));
    }

    /** The user of a mobile number, or null. */
    static JSONObject user(ApiServer s, String mobile) {
        return mobile.isEmpty() ? null : s.rows("users", "mobile", mobile).stream().findFirst().orElse(null);
    }

    /** The login answer. */
    static JSONObject login(JSONObject u) {
        return new JSONObject(true).fluentPut("user_id", u.get("id")).fluentPut("token", u.get("token")).fluentPut("user_name", u.get("user_name"))
                .fluentPut("user_avator", u.get("user_avator")).fluentPut("credit_info", u.get("credit_info")).fluentPut("user_queue", u.get("user_queue"));
    }

    static String token(JSONObject u) {
        return "tok-" + u.getString("id") + "-" + Integer.toHexString(RANDOM.nextInt(0x1000000));
    }

    /** "Sends" a code of a kind to a mobile: 201 while one is waiting there unused. */
    static JSONObject send(ApiServer s, String kind, String mobile) {
        if (!s.rows("codes", "kind", kind, "mobile", mobile).isEmpty()) return reply(201, "验证码已发送，请查收短信");
        s.list("codes").add(new JSONObject(true).fluentPut("kind", kind).fluentPut("mobile", mobile).fluentPut("code", String.format("%06d", RANDOM.nextInt(1000000))));
        return reply(200, "验证码已发送");
    }

    /** Uses up the code sent to a mobile, if it is the given one. */
    static boolean take(ApiServer s, String kind, String mobile, String code) {
        return !code.isEmpty() && !mobile.isEmpty() && s.list("codes").removeAll(s.rows("codes", "kind", kind, "mobile", mobile, "code", code));
    }

    /** Whether the GeeTest result answers a challenge handed out (each passes once): validate = md5(challenge). */
    static boolean passed(ApiServer s, String param) throws Exception {
        if (param.isEmpty()) return false;
        JSONObject p = JSON.parseObject(param);
        String challenge = p.getString("geetest_challenge");
        return challenge != null && md5(challenge).equals(p.getString("geetest_validate"))
                && s.list("captchas").removeAll(s.rows("captchas", "challenge", challenge));
    }

    static String md5(String text) throws Exception {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))));
    }
}
