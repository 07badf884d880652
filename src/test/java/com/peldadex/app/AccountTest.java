package com.peldadex.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.peldadex.app.activity.ForgetPasswordActivity;
import com.peldadex.app.activity.GearMoreActivity;
import com.peldadex.app.activity.HomeActivity;
import com.peldadex.app.activity.LoginActivity;
import com.peldadex.app.activity.MyWebViewActivity;
import com.peldadex.app.activity.RegisterActivity;
import com.peldadex.app.activity.UserBuyActivity;
import com.peldadex.app.activity.UserCollectionGoodsListActivity;
import com.peldadex.app.activity.UserInfoActivity;
import com.peldadex.app.activity.UserPublishActivity;
import com.peldadex.app.activity.UserSellIngActivity;
import com.peldadex.app.activity.UserSellOverActivity;
import com.peldadex.app.activity.UserSellProblemActivity;
import com.peldadex.app.custom.LoginSave;
import com.peldadex.app.service.MqService;
import com.yalantis.ucrop.UCropActivity;

import io.dcloud.feature.sdk.DCUniMPJSCallback;
import io.dcloud.feature.sdk.DCUniMPSDK;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

public class AccountTest extends AppTest {

    private static final String PHONE = "13800000001", NEW_PHONE = "13900000009";

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static boolean shows(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private void awaitToast(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The class name of the activity the last startActivity asked for (consumed). */
    private String started() {
        Intent next = shadowOf(app).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** A returning user opens login from the Me tab; the screen prefills the phone stored at the last login. */
    private LoginActivity openLogin() {
        LoginSave.getInstance().setPhone(PHONE);
        HomeActivity home = startHome();
        click(home, R.id.home_me_ll);
        assertEquals("立即登录", text(home, R.id.user_center_name_tv));
        click(home, R.id.user_center_name_tv);
        LoginActivity login = follow(LoginActivity.class);
        await(() -> text(login, R.id.login_name_et).equals(PHONE));
        return login;
    }

    private static void tick(Activity a) {
        ((CheckBox) a.findViewById(R.id.sureProtocolCB)).setChecked(true);
    }

    private static void logIn(LoginActivity login, String password) {
        type(login, R.id.login_pwd_et, password);
        tick(login);
        click(login, R.id.login_btn);
        await(login::isFinishing);
    }

    /** Waits for the captcha stand-in's dialog and taps it (it passes on a tap). */
    private static void passCaptcha(RegisterActivity reg) {
        click(reg, R.id.register_step_one_btn);
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && "安全验证".equals(String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle())));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    private String code(String kind, String mobile) {
        return server.rows("codes", "kind", kind, "mobile", mobile).get(0).getString("code");
    }

    /** The first view of a type (with that text, when given) in a view tree. */
    private static <T extends TextView> T find(View v, Class<T> type, String text) {
        if (type.isInstance(v) && (text == null || text.equals(((TextView) v).getText().toString()))) return type.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type, text);
            if (found != null) return found;
        }
        return null;
    }

    /** Types into the open input dialog and taps save. */
    private static void save(String value) {
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        find(d.getWindow().getDecorView(), EditText.class, null).setText(value);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** User 1 opens the profile from the Me tab. */
    private UserInfoActivity openProfile() {
        login("1");
        HomeActivity home = startHome();
        click(home, R.id.home_me_ll);
        click(home, R.id.setting_ll);
        UserInfoActivity info = follow(UserInfoActivity.class);
        await(() -> text(info, R.id.mobile_tv).equals(PHONE));
        return info;
    }


    @Test
    public void meTabShowsTheUserAndOpensEachRowsScreenOrLogin() {
        HomeActivity home = startHome();
        click(home, R.id.home_me_ll);
        assertEquals("立即登录", text(home, R.id.user_center_name_tv));
        assertFalse(shows(home, R.id.user_credit_ll));
        click(home, R.id.buy_ll);
        assertEquals(LoginActivity.class.getName(), started());

        login("1");
        click(home, R.id.home_news_ll);
        click(home, R.id.home_me_ll);
        assertEquals("Aria", text(home, R.id.user_center_name_tv));
        assertEquals("交易信用 | 100", text(home, R.id.user_credit_tv));
        int[] rows = {R.id.user_center_avator_iv, R.id.user_ll, R.id.setting_ll, R.id.sell_ll, R.id.sell_ing_ll, R.id.sell_over_ll,
                R.id.sell_problem_ll, R.id.buy_ll, R.id.collection_ll};
        Class<?>[] opens = {UserInfoActivity.class, UserInfoActivity.class, UserInfoActivity.class, UserPublishActivity.class,
                UserSellIngActivity.class, UserSellOverActivity.class, UserSellProblemActivity.class, UserBuyActivity.class,
                UserCollectionGoodsListActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(home, rows[i]);
            assertEquals(opens[i].getName(), started());
        }
        click(home, R.id.feedback_ll);
        Intent feedback = shadowOf(app).getNextStartedActivity();
        assertEquals(MyWebViewActivity.class.getName(), feedback.getComponent().getClassName());
        assertEquals("意见与建议", feedback.getStringExtra("web_title"));

        List<String[]> opened = DCUniMPSDK.getInstance().opened;
        int[] mini = {R.id.slot_ll, R.id.collect_slot_ll, R.id.collect_talent_ll};
        String[] pages = {"pages/my/slot", "pages/my/collect_slot", "pages/my/collect_talent"};
        for (int i = 0; i < mini.length; i++) {
            click(home, mini[i]);
            assertArrayEquals(new String[]{"__UNI__7756ADE", pages[i] + "?userId=1&token=tok-1-a1b2c3"}, opened.get(opened.size() - 1));
        }
        // the opened mini-program asks for the user's token
        DCUniMPJSCallback callback = new DCUniMPJSCallback();
        DCUniMPSDK.getInstance().eventCallBack.onUniMPEventReceive("get_user_token", new JSONObject(), callback);
        assertEquals("1", ((JSONObject) callback.answers.get(0)).getString("userId"));
        assertEquals("tok-1-a1b2c3", ((JSONObject) callback.answers.get(0)).getString("token"));
    }


    @Test
    public void loginStoresTheUserStartsTheReceiverAndKeepsThePhone() {
        LoginActivity login = openLogin();
        logIn(login, "secret01");
        assertEquals("1", app.mRLoginResult.getUser_id());
        assertEquals("tok-1-a1b2c3", app.mRLoginResult.getToken());
        await(() -> "tok-1-a1b2c3".equals(LoginSave.getInstance().getToken()));
        assertEquals("1", LoginSave.getInstance().getUserId());
        assertEquals("Aria", LoginSave.getInstance().getUserName());
        assertEquals(PHONE, LoginSave.getInstance().getPhone());
        assertEquals(MqService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void loginRefusesEmptyFieldsTheUntickedAgreementAndAWrongPassword() {
        LoginActivity login = openLogin();
        type(login, R.id.login_name_et, "");
        click(login, R.id.login_btn);
        assertEquals("亲，手机号不能为空", ShadowToast.getTextOfLatestToast());
        type(login, R.id.login_name_et, PHONE);
        click(login, R.id.login_btn);
        assertEquals("亲，密码不能为空", ShadowToast.getTextOfLatestToast());
        type(login, R.id.login_pwd_et, "secret02");
        click(login, R.id.login_btn);
        assertEquals("亲，请仔细阅读并勾选用户协议和隐私协议！", ShadowToast.getTextOfLatestToast());
        assertNull(server.last("user/login-passwd.html"));

        tick(login);
        click(login, R.id.login_btn);
        awaitToast("手机号或密码错误");
        assertNull(app.mRLoginResult);
        assertFalse(login.isFinishing());
    }


    @Test
    public void registerPassesTheCaptchaSendsACodeAndLogsTheNewUserIn() {
        LoginActivity login = openLogin();
        click(login, R.id.register_ll);
        RegisterActivity reg = follow(RegisterActivity.class);
        type(reg, R.id.register_phone_et, NEW_PHONE);
        tick(reg);
        passCaptcha(reg);
        await(() -> shows(reg, R.id.register_submit_btn));
        assertEquals("亲，验证码获取成功", ShadowToast.getTextOfLatestToast());
        type(reg, R.id.register_code_et, code("register", NEW_PHONE));
        type(reg, R.id.register_pwd_et, "fresh123");
        click(reg, R.id.register_submit_btn);
        await(reg::isFinishing);

        JSONObject user = server.rows("users", "mobile", NEW_PHONE).get(0);
        assertEquals("fresh123", user.getString("password"));
        assertEquals(user.getString("id"), app.mRLoginResult.getUser_id());
        assertEquals(MqService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        HomeActivity home = follow(HomeActivity.class);
        assertEquals("玩家0009", text(home, R.id.user_center_name_tv));
        assertTrue(home.findViewById(R.id.user_center_name_tv).isShown());
    }

    @Test
    public void registerRefusesMissingInputsATakenNumberAndAWrongCode() {
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        click(reg, R.id.register_step_one_btn);
        assertEquals("亲，手机号不能为空", ShadowToast.getTextOfLatestToast());
        type(reg, R.id.register_phone_et, PHONE);
        click(reg, R.id.register_step_one_btn);
        assertEquals("亲，请仔细阅读并勾选用户协议和隐私协议！", ShadowToast.getTextOfLatestToast());

        tick(reg);
        passCaptcha(reg);
        awaitToast("该手机号已注册");
        assertFalse(shows(reg, R.id.register_submit_btn));

        type(reg, R.id.register_phone_et, NEW_PHONE);
        passCaptcha(reg);
        await(() -> shows(reg, R.id.register_submit_btn));
        click(reg, R.id.register_submit_btn);
        assertEquals("亲，验证码不能为空", ShadowToast.getTextOfLatestToast());
        type(reg, R.id.register_code_et, "000000".equals(code("register", NEW_PHONE)) ? "111111" : "000000");
        click(reg, R.id.register_submit_btn);
        assertEquals("亲，密码不能为空", ShadowToast.getTextOfLatestToast());
        type(reg, R.id.register_pwd_et, "fresh123");
        click(reg, R.id.register_submit_btn);
        awaitToast("验证码错误");
        assertTrue(server.rows("users", "mobile", NEW_PHONE).isEmpty());

        click(reg, R.id.go_back_iv);
        assertTrue(shows(reg, R.id.register_step_one_btn));
        assertFalse(shows(reg, R.id.register_submit_btn));
    }


    @Test
    public void forgottenPasswordIsResetByTheSentCodeAndLogsIn() {
        LoginActivity login = openLogin();
        click(login, R.id.forget_passwd_tv);
        ForgetPasswordActivity forget = follow(ForgetPasswordActivity.class);
        type(forget, R.id.register_phone_et, PHONE);
        click(forget, R.id.register_step_one_btn);
        await(() -> shows(forget, R.id.register_submit_btn));
        type(forget, R.id.register_code_et, code("forget", PHONE));
        type(forget, R.id.register_pwd_et, "renewed1");
        click(forget, R.id.register_submit_btn);
        await(forget::isFinishing);

        JSONObject user = server.find("users", "1");
        assertEquals("renewed1", user.getString("password"));
        assertNotEquals("tok-1-a1b2c3", user.getString("token"));
        assertEquals(user.getString("token"), app.mRLoginResult.getToken());
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(3, home.getIntExtra("tab_card", 0));
    }

    @Test
    public void forgottenPasswordRefusesAnUnknownNumberAndResendsNoSecondCode() {
        ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        click(forget, R.id.register_step_one_btn);
        assertEquals("亲，手机号不能为空", ShadowToast.getTextOfLatestToast());
        type(forget, R.id.register_phone_et, NEW_PHONE);
        click(forget, R.id.register_step_one_btn);
        awaitToast("该手机号未注册");
        assertFalse(shows(forget, R.id.register_submit_btn));

        type(forget, R.id.register_phone_et, PHONE);
        click(forget, R.id.register_step_one_btn);
        await(() -> shows(forget, R.id.register_submit_btn));
        click(forget, R.id.go_back_iv);
        click(forget, R.id.register_step_one_btn);
        awaitToast("验证码已发送，请查收短信"); // 201: the waiting code stands and the screen goes on
        assertTrue(shows(forget, R.id.register_submit_btn));
        assertEquals(1, server.rows("codes", "mobile", PHONE).size());
    }


    @Test
    public void eachProfileFieldIsSetOnceThenLocked() {
        UserInfoActivity info = openProfile();
        assertEquals("Aria", text(info, R.id.nick_tv));
        int[][] rows = {{R.id.nick_ll, R.id.nick_tv, R.id.nick_arrow_iv}, {R.id.qq_ll, R.id.qq_tv, R.id.qq_arrow_iv},
                {R.id.wx_ll, R.id.wx_tv, R.id.wx_arrow_iv}, {R.id.alipay_account_ll, R.id.alipay_account_tv, R.id.alipay_account_arrow_iv},
                {R.id.alipay_real_name_ll, R.id.alipay_real_name_tv, R.id.alipay_real_name_arrow_iv}};
        String[] keys = {"user_name", "user_qq", "user_wx", "alipay_user_name", "alipay_true_name"};
        String[] values = {"Arianne", "10001", "aria_wx", "aria@pay.example", "Aria Stone"};
        for (int i = 0; i < rows.length; i++) {
            int[] row = rows[i];
            String value = values[i];
            click(info, row[0]);
            save(value);
            await(() -> text(info, row[1]).equals(value) && !shows(info, row[2]));
            assertEquals(value, server.find("users", "1").getString(keys[i]));
            Dialog last = ShadowDialog.getLatestDialog();
            click(info, row[0]);
            assertSame("a locked row opens no dialog", last, ShadowDialog.getLatestDialog());
        }
        assertEquals("1", server.find("users", "1").getString("name_is_change"));

        UserInfoActivity again = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        await(() -> text(again, R.id.alipay_real_name_tv).equals("Aria Stone"));
        for (int[] row : rows) assertFalse(shows(again, row[2]));
    }

    @Test
    public void anEmptyProfileValueKeepsTheDialogOpenAndSendsNothing() {
        UserInfoActivity info = openProfile();
        click(info, R.id.qq_ll);
        save("");
        assertEquals("亲，QQ号不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(server.last("user/modify-user-info.html"));
    }


    @Test
    public void aPickedAvatarIsCroppedUploadedAndShownByLaterAnswers() throws Exception {
        UserInfoActivity info = openProfile();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        File picked = new File(app.getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        click(info, R.id.avator_ll);
        Intent chooser = shadowOf(info).getNextStartedActivityForResult().intent;
        shadowOf(info).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent cropIntent = shadowOf(info).getNextStartedActivityForResult().intent;
        UCropActivity crop = Robolectric.buildActivity(UCropActivity.class, cropIntent).setup().get();
        find(crop.getWindow().getDecorView(), Button.class, "完成").performClick();
        shadowOf(info).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        awaitToast("头像上传成功");

        String avatar = server.find("users", "1").getString("user_avator");
        assertTrue(avatar.startsWith(server.base()));
        assertTrue(server.last("user-center/upload-avator.html").req.files.get(0).bytes.length > 0);
        Robolectric.buildActivity(UserInfoActivity.class).setup();
        await(() -> avatar.equals(LoginSave.getInstance().getUserAvator()));
        assertEquals(avatar, app.mRLoginResult.getUser_avator());
    }


    @Test
    public void logoutClearsTheLoginStopsTheReceiverAndReturnsHome() {
        UserInfoActivity info = openProfile();
        click(info, R.id.logout_ll);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(app.mRLoginResult);
        assertEquals("", LoginSave.getInstance().getToken());
        assertEquals("", LoginSave.getInstance().getUserId());
        assertEquals(MqService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertTrue(info.isFinishing());
        HomeActivity home = follow(HomeActivity.class);
        click(home, R.id.home_me_ll);
        assertEquals("立即登录", text(home, R.id.user_center_name_tv));
    }


    @Test
    public void miniProgramAsksForTheTokenAndForALoginThatReopensItsPage() {
        GearMoreActivity gear = Robolectric.buildActivity(GearMoreActivity.class).setup().get();
        click(gear, R.id.tool_class_gear_ll);
        DCUniMPSDK sdk = DCUniMPSDK.getInstance();
        DCUniMPJSCallback loggedOut = new DCUniMPJSCallback();
        sdk.eventCallBack.onUniMPEventReceive("get_user_token", new JSONObject(), loggedOut);
        assertTrue(((JSONObject) loggedOut.answers.get(0)).isEmpty());

        LoginSave.getInstance().setPhone(PHONE);
        String page = "pages/tools/peizhuang-moni-60/peizhuang-moni?gameLevel=60";
        sdk.eventCallBack.onUniMPEventReceive("login", new JSONObject().fluentPut("path", page), new DCUniMPJSCallback());
        LoginActivity login = follow(LoginActivity.class);
        await(() -> text(login, R.id.login_name_et).equals(PHONE));
        logIn(login, "secret01");
        assertArrayEquals(new String[]{"__UNI__YOUR_APPID", page + "&userId=1&token=tok-1-a1b2c3"}, sdk.opened.get(sdk.opened.size() - 1));

        DCUniMPJSCallback loggedIn = new DCUniMPJSCallback();
        sdk.eventCallBack.onUniMPEventReceive("get_user_token", new JSONObject(), loggedIn);
        assertEquals("1", ((JSONObject) loggedIn.answers.get(0)).getString("userId"));
        assertEquals("tok-1-a1b2c3", ((JSONObject) loggedIn.answers.get(0)).getString("token"));
    }
}
