// Stand-in for Kongzue DialogV3 (not served by any registry): shows a dialog as an android.app.AlertDialog and routes its buttons.
package com.kongzue.dialog.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import com.kongzue.dialog.interfaces.OnDismissListener;

import java.util.ArrayList;
import java.util.List;

/**
 * This stub shows every dialog as a plain android.app.AlertDialog, whereas DialogV3 shows its
 * dialogs through a DialogFragment in its own styles.
 */
public abstract class BaseDialog {
    private static final List<BaseDialog> SHOWN = new ArrayList<>();
    protected AlertDialog dialog;
    protected OnDismissListener dismissListener;

    protected void open(Activity activity, String title, String message, View view, String okText, String cancelText) {
        AlertDialog.Builder b = new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setView(view)
                .setCancelable(DialogSettings.cancelable);
        if (okText != null) b.setPositiveButton(okText, null);
        if (cancelText != null) b.setNegativeButton(cancelText, null);
        dialog = b.create();
        dialog.setOnDismissListener(d -> {
            SHOWN.remove(this);
            if (dismissListener != null) dismissListener.onDismiss();
        });
        SHOWN.add(this);
        dialog.show();
        for (int which : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
            Button button = dialog.getButton(which);
            if (button != null) button.setOnClickListener(v -> { if (!onButton(which, v)) doDismiss(); });
        }
    }

    /** Calls the listener of the clicked button; true keeps the dialog open. */
    protected boolean onButton(int which, View v) { return false; }

    public void doDismiss() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }

    public static void unload() {
        for (BaseDialog d : new ArrayList<>(SHOWN)) d.doDismiss();
        SHOWN.clear();
    }
}
