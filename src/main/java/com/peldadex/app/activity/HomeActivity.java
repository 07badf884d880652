/*
 * Gates the app behind a one-time agreement and then runs the tabbed home screen. Only a stored
 * agree_protocol value of "1" skips the dialog, and both paths end in afterAgreeProtocol followed
 * by initUI. initUI attaches every page hidden and shows the first, after which onItemClick swaps
 * the visible page and points BaseFragment.event at it. Raw touches reach registered listeners
 * before normal dispatch, and a granted permission request with HomeFragment's code starts a scan
 * whose result opens QrloginActivity.
 */
package com.peldadex.app.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.huawei.hms.hmsscankit.ScanUtil;
import com.peldadex.app.NfuApplication;
import com.peldadex.app.R;
import com.peldadex.app.fragment.BaseFragment;
import com.peldadex.app.fragment.CircleFragment;
import com.peldadex.app.fragment.HomeFragment;
import com.peldadex.app.fragment.MsgFragment;
import com.peldadex.app.fragment.MyFragment;
import com.peldadex.app.fragment.TradeFragment;
import com.peldadex.app.listener.IBottomBarClickListener;
import com.peldadex.app.ui.BottomBar;
import com.peldadex.app.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher: asks once for agreement to the user agreement and privacy policy, then starts the
 * SDKs and hosts the five tabs of the bottom bar. The extra "tab_card" (0 home, 1 trade, 2 message,
 * 3 me, 4 circle) selects a tab.
 */
public class HomeActivity extends BaseActivity implements IBottomBarClickListener {

    /**
     * Gets every raw touch the activity dispatches, through dispatchTouchEvent, before any view
     * handles it; as a GestureDetector listener it can also be handed to a detector.
     */
    public interface MyTouchListener extends GestureDetector.OnGestureListener {
        void onTouchEvent(MotionEvent event);
    }

    private static final int REQUEST_CODE_SCAN = 1;
    /**
     * Index i here pairs with fragments[i] and with tab_card value i, so both arrays must keep the
     * same length and order; tab_card 3 finds home_me_ll and shows MyFragment.
     */
    private static final int[] TABS = {R.id.home_news_ll, R.id.home_trade_ll, R.id.home_msg_ll, R.id.home_me_ll, R.id.home_circle_ll};

    private final List<MyTouchListener> myTouchListeners = new ArrayList<>();
    private final Fragment[] fragments = {new HomeFragment(), new TradeFragment(), new MsgFragment(), new MyFragment(), new CircleFragment()};
    /**
     * Null until initUI runs, which onNewIntent uses to tell that the pages are not built yet.
     */
    private Fragment current;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Comparing from the literal makes a null stored value count as not agreed.
        if ("1".equals(SharedPreferencesUtil.getInstance().getStringValue("agree_protocol"))) {
            ((NfuApplication) getApplication()).afterAgreeProtocol();
            initUI();
        } else {
            showProtocol();
        }
    }

    /**
     * Non-cancelable, so one of the buttons must be used; a button click closes the dialog, which
     * is why viewing the agreement calls showProtocol again to bring it back.
     */
    private void showProtocol() {
        new AlertDialog.Builder(this)
                .setTitle("用户协议和隐私政策")
                .setMessage("请阅读并同意《NFU用户协议》和《NFU隐私政策》后使用本应用。")
                .setCancelable(false)
                .setNeutralButton("查看协议", (d, w) -> {
                    Intent intent = new Intent(this, MyWebViewActivity.class);
                    intent.putExtra("web_url", "http://www.community.example/protocol/user.html");
                    intent.putExtra("web_title", "NFU用户协议");
                    startActivity(intent);
                    showProtocol();
                })
                .setNegativeButton("不同意", (d, w) -> finish())
                .setPositiveButton("同意", (d, w) -> {
                    // Stored before starting up so later launches take the agreed branch of
                    // onCreate.
                    SharedPreferencesUtil.getInstance().putValue("agree_protocol", "1");
                    ((NfuApplication) getApplication()).afterAgreeProtocol();
                    initUI();
                })
                .show();
    }

    @Override
    protected void initUI() {
        ((BottomBar) findViewById(R.id.bottom_bar)).setBottomBarClickListener(this);
        // Fragments already attached to home_content, such as ones the framework restores after
        // recreation, are removed first so the new set does not stack over them.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment old : getSupportFragmentManager().getFragments()) {
            if (old.getId() == R.id.home_content) transaction.remove(old);
        }
        for (Fragment fragment : fragments) {
            // All pages stay added and are only hidden or shown, so each keeps its state across
            // tab switches.
            transaction.add(R.id.home_content, fragment).hide(fragment);
        }
        current = fragments[0];
        // commitNow attaches the pages at once, before the posted step below reads current.
        transaction.show(current).commitNow();
        // Posted, so that the tab pages have their views before one of them is shown.
        // The page in view gets the network events (each page's start sets them to itself).
        findViewById(R.id.bottom_bar).post(() -> { BaseFragment.event = (BaseFragment) current; selectTab(bundle); });
    }

    private void selectTab(Bundle extras) {
        // A tab_card outside 0 to 4 throws from the array lookup; performClick routes the choice
        // through the tab's own click handling.
        if (extras != null && extras.containsKey("tab_card")) {
            findViewById(TABS[extras.getInt("tab_card")]).performClick();
        }
    }

    @Override
    public void onNewIntent(Intent i) {
        super.onNewIntent(i);
        if (current != null) {
            selectTab(bundle);
        }
    }

    @Override
    public void onItemClick(int viewId) {
        for (int i = 0; i < TABS.length; i++) {
            // Matches the tab container itself or any view inside it, so a click on a tab's icon
            // or label also selects index i; an id in no tab changes nothing.
            if (findViewById(TABS[i]) == findViewById(viewId) || findViewById(TABS[i]).findViewById(viewId) != null) {
                getSupportFragmentManager().beginTransaction().hide(current).show(fragments[i]).commitNow();
                current = fragments[i];
                BaseFragment.event = (BaseFragment) current;
                return;
            }
        }
    }

    public void registerMyTouchListener(MyTouchListener listener) {
        myTouchListeners.add(listener);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        for (MyTouchListener listener : myTouchListeners) {
            listener.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        exit();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == HomeFragment.DEFAULT_VIEW && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            ScanUtil.startScan(this, REQUEST_CODE_SCAN);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_SCAN && resultCode == RESULT_OK && data != null) {
            Intent intent = new Intent(this, QrloginActivity.class);
            intent.putExtra("queryString", data.getStringExtra(ScanUtil.RESULT));
            startActivity(intent);
        }
    }
}
