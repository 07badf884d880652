/*
 * Drives HomeActivity under Robolectric from first start through tab switching. On first start a
 * consent dialog is shown, and no tab page exists until it is accepted; the other tests either put
 * "1" under agree_protocol first or start through AppTest's startHome. shown() finds the single
 * visible fragment, which is how each test tells which tab page is on screen. Tabs are chosen by
 * bottom-bar clicks, or by the tab_card extra on launch or on a new intent, and a recreated
 * activity must keep one page per tab.
 */
package com.peldadex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.peldadex.app.activity.HomeActivity;
import com.peldadex.app.fragment.CircleFragment;
import com.peldadex.app.fragment.HomeFragment;
import com.peldadex.app.fragment.MsgFragment;
import com.peldadex.app.fragment.MyFragment;
import com.peldadex.app.fragment.TradeFragment;
import com.peldadex.app.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;


public class StartTest extends AppTest {

    /**
     * Pages are switched by hiding them rather than removing them, so the tab on screen is the one
     * fragment that is not hidden. A second visible fragment fails the test, and null comes back
     * when none is visible.
     */
    private static Fragment shown(HomeActivity home) {
        Fragment visible = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) {
                assertEquals("one tab page at a time", null, visible);
                visible = f;
            }
        }
        return visible;
    }

    @Test
    public void firstStartAsksForAgreementThenStartsOnTheHomeTab() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The consent dialog is the latest dialog recorded, and while it is up the fragment
        // manager is still empty.
        AlertDialog consent = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        assertTrue(home.getSupportFragmentManager().getFragments().isEmpty());

        // Accepting creates wxPayApi and saves "1" under agree_protocol; the pages appear only
        // after idle runs the work the click posted.
        consent.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertNotNull(NfuApplication.wxPayApi);
        assertEquals("1", SharedPreferencesUtil.getInstance().getStringValue("agree_protocol"));
        assertTrue(shown(home) instanceof HomeFragment);
    }

    @Test
    public void eachBottomBarTabShowsItsPage() {
        HomeActivity home = startHome();
        click(home, R.id.home_trade_ll);
        assertTrue(shown(home) instanceof TradeFragment);
        click(home, R.id.home_msg_tv);
        assertTrue(shown(home) instanceof MsgFragment);
        click(home, R.id.home_circle_ll);
        assertTrue(shown(home) instanceof CircleFragment);
        click(home, R.id.home_me_ll);
        assertTrue(shown(home) instanceof MyFragment);
        click(home, R.id.home_news_ll);
        assertTrue(shown(home) instanceof HomeFragment);
    }

    @Test
    public void tabExtraSelectsItsTabOnStartAndOnNewIntent() {
        SharedPreferencesUtil.getInstance().putValue("agree_protocol", "1");
        // tab_card 3 opens on MyFragment and selects the me icon, not the news one; tab_card 1 on
        // a new intent then moves to TradeFragment.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent().putExtra("tab_card", 3)).setup().get();
        idle();
        assertTrue(shown(home) instanceof MyFragment);
        assertTrue(home.findViewById(R.id.home_me_iv).isSelected());
        assertFalse(home.findViewById(R.id.home_news_iv).isSelected());

        home.onNewIntent(new Intent(home, HomeActivity.class).putExtra("tab_card", 1));
        idle();
        assertTrue(shown(home) instanceof TradeFragment);
    }

    @Test
    public void aRecreatedHomeKeepsOnePageForEachTab() {
        SharedPreferencesUtil.getInstance().putValue("agree_protocol", "1");
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
        idle();
        c.recreate();
        idle();
        // Recreation restores the five pages saved in home_content. A count above five would mean
        // fresh pages were added beside the restored ones, and the home tab must still be the one
        // shown.
        assertEquals(5, c.get().getSupportFragmentManager().getFragments().stream().filter(f -> f.getId() == R.id.home_content).count());
        assertTrue(shown(c.get()) instanceof HomeFragment);
    }
}
