package com.peldadex.app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.kongzue.dialog.util.DialogSettings;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.utils.DoubleUtils;
import com.peldadex.app.activity.HomeActivity;
import com.peldadex.app.bean.RLoginResult;
import com.peldadex.app.custom.LoginSave;
import com.peldadex.app.utils.SharedPreferencesUtil;
import com.peldadex.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/** Runs the app's real Application against a fresh stand-in API server. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected ApiServer server;
    protected NfuApplication app;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start();
        app = (NfuApplication) RuntimeEnvironment.getApplication();
        // Statics outlive one test's Application in Robolectric's sandbox: point them at this one,
        // and let the photo picker take a tap again.
        Field instance = NfuApplication.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, app);
        NfuApplication.isNeedGetNotReadCount = false;
        DialogSettings.cancelable = true;
        Field lastTap = DoubleUtils.class.getDeclaredField("lastClickTime");
        lastTap.setAccessible(true);
        lastTap.setLong(null, 0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Idles the main looper until the condition holds: controllers answer there from their threads. */
    protected static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in as a seed user of the server, as LoginActivity stores a login. */
    protected RLoginResult login(String userId) {
        JSONObject u = server.find("users", userId);
        RLoginResult r = new RLoginResult();
        r.setUser_id(userId);
        r.setToken(u.getString("token"));
        r.setUser_name(u.getString("user_name"));
        r.setUser_avator(u.getString("user_avator"));
        r.setCredit_info(u.getString("credit_info"));
        r.setUser_queue(u.getString("user_queue"));
        LoginSave.getInstance().setUserId(userId).setToken(r.getToken()).setUserName(r.getUser_name())
                .setUserAvator(r.getUser_avator()).setCredit_info(r.getCredit_info()).setUser_queue(r.getUser_queue());
        app.setRLoginResult(r);
        return r;
    }

    /** The program's start after the protocol was agreed to once: HomeActivity on its home tab. */
    protected HomeActivity startHome() {
        SharedPreferencesUtil.getInstance().putValue("agree_protocol", "1");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        return home;
    }

    /** Whether a screen still has a broadcast receiver registered, as none may once it is destroyed. */
    protected boolean holdsReceiver(Activity a) {
        return shadowOf(app).getRegisteredReceivers().stream().anyMatch(w -> w.context == a.getBaseContext());
    }

    /** Starts the activity that the last startActivity asked for, as Android would. */
    protected <T extends Activity> T follow(Class<T> cls) {
        Intent next = shadowOf(app).getNextStartedActivity();
        if (next == null || !next.getComponent().getClassName().equals(cls.getName())) {
            fail("expected " + cls.getSimpleName() + " to start, got " + next);
        }
        T activity = Robolectric.buildActivity(cls, next).setup().get();
        idle();
        return activity;
    }

    protected static void click(Activity activity, int id) {
        View v = activity.findViewById(id);
        v.performClick();
        idle();
    }

    protected static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    protected static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** The rows of a list as a phone lays them out, tall enough for all of them. */
    protected static List<View> rows(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        List<View> out = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) out.add(rv.findViewHolderForAdapterPosition(i).itemView);
        return out;
    }

    protected static View row(Activity a, int id, int position) {
        return rows(a.findViewById(id)).get(position);
    }

    /** The number of rows a list's adapter holds, -1 before it has one. */
    protected static int count(Activity a, int id) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) a.findViewById(id)).getAdapter();
        return adapter == null ? -1 : adapter.getItemCount();
    }

    /** Answers the photo picker that the last tap opened with one small picture. */
    protected void answerPicker() throws IOException {
        File photo = new File(app.getCacheDir(), "raid.png");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", photo);
        LocalMedia picked = new LocalMedia();
        picked.setPath(photo.getPath());
        picked.setRealPath(photo.getPath());
        ArrayList<LocalMedia> result = new ArrayList<>();
        result.add(picked);
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(result);
    }
}
