/*
 * Starts the test server, sets the message-queue host to this machine, and launches whatever
 * activity the package manager names as the launcher. If that start shows a dialog, it is accepted
 * with its positive button. The main looper is run for about a second, and then the visible view
 * tree is printed. The server is stopped in a finally block, so it is closed even when the launch
 * throws.
 */
package com.peldadex.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peldadex.server.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The program's start under Robolectric: starts the stand-in API server, points the app's settings
 * at this machine, launches the launcher activity, agrees to the protocol dialog of the first start
 * and prints what the screen shows. Not a test (Surefire's default includes skip it):
 *   mvn -q test -Dtest=LaunchApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        ApiServer server = ApiServer.start();
        // Set before launch so the app reads the loopback host when it starts up.
        System.setProperty("peldadex.rabbitmq.host", "127.0.0.1");
        try {
            Context context = RuntimeEnvironment.getApplication();
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            // setup() runs the activity through create, start and resume, so any first-start
            // dialog is already showing.
            Activity activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            AlertDialog consent = (AlertDialog) ShadowDialog.getLatestDialog();
            // The latest dialog can be null, or one that was already dismissed, so it is answered
            // only while showing.
            if (consent != null && consent.isShowing()) {
                System.out.println("First start: " + shadowOf(consent).getTitle() + " / " + shadowOf(consent).getMessage());
                consent.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            }
            // Fifty rounds of idle plus a 20ms sleep give background replies about a second to
            // post back onto the main thread.
            for (int i = 0; i < 50; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            System.out.println("Launched " + activity.getClass().getName());
            dump(activity.getWindow().getDecorView(), "");
        } finally {
            server.stop();
        }
    }

    static void dump(View v, String indent) {
        // GONE views and their children are left out entirely. INVISIBLE views are printed and
        // marked hidden, but their children are not visited.
        if (v.getVisibility() == View.GONE) return;
        String id = "";
        if (v.getId() != View.NO_ID) {
            try {
                id = " #" + v.getResources().getResourceEntryName(v.getId());
            } catch (Resources.NotFoundException e) {
                id = "";
            }
        }
        String text = v instanceof TextView && ((TextView) v).getText().length() > 0 ? " \"" + ((TextView) v).getText() + "\"" : "";
        System.out.println(indent + v.getClass().getSimpleName() + id + text + (v.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
        if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
        }
    }
}
