// Stand-in for Kongzue DialogV3 (not served by any registry): one spinner dialog with a text, closed by WaitDialog.dismiss().
package com.kongzue.dialog.v3;

import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialog.util.BaseDialog;

public class WaitDialog extends BaseDialog {
    private static WaitDialog current;

    public static WaitDialog show(AppCompatActivity activity, String message) {
        dismiss();
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        LinearLayout box = new LinearLayout(activity);
        box.setGravity(Gravity.CENTER_VERTICAL);
        box.setPadding(pad, pad, pad, pad);
        box.addView(new ProgressBar(activity));
        TextView text = new TextView(activity);
        text.setText(message);
        text.setPadding(pad, 0, 0, 0);
        box.addView(text);
        current = new WaitDialog();
        // The spinner sits in a plain AlertDialog here, not in DialogV3's own styled tip dialog.
        current.open(activity, null, null, box, null, null);
        return current;
    }

    public static void dismiss() {
        if (current != null) current.doDismiss();
        current = null;
    }
}
