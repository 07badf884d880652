// Stand-in for Kongzue DialogV3 (not served by any registry): a message dialog with OK and optional cancel buttons.
package com.kongzue.dialog.v3;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.interfaces.OnDismissListener;
import com.kongzue.dialog.util.BaseDialog;

public class MessageDialog extends BaseDialog {
    private OnDialogButtonClickListener ok, cancel, other;

    public static MessageDialog show(AppCompatActivity activity, String title, String message) {
        return show(activity, title, message, "确定", null);
    }

    public static MessageDialog show(AppCompatActivity activity, String title, String message, String okText, String cancelText) {
        MessageDialog d = new MessageDialog();
        d.open(activity, title, message, null, okText, cancelText);
        return d;
    }

    public MessageDialog setOnOkButtonClickListener(OnDialogButtonClickListener l) { ok = l; return this; }

    public MessageDialog setOkButton(OnDialogButtonClickListener l) { ok = l; return this; }

    public MessageDialog setOnCancelButtonClickListener(OnDialogButtonClickListener l) { cancel = l; return this; }

    public MessageDialog setOnOtherButtonClickListener(OnDialogButtonClickListener l) { other = l; return this; }

    public MessageDialog setOtherButton(OnDialogButtonClickListener l) { other = l; return this; }

    public MessageDialog setOnDismissListener(OnDismissListener l) { dismissListener = l; return this; }

    @Override
    protected boolean onButton(int which, View v) {
        // Only the OK and cancel buttons exist, so the other listener is stored but never called,
        // whereas the library shows a third button when that button is given a text.
        OnDialogButtonClickListener l = which == DialogInterface.BUTTON_POSITIVE ? ok : which == DialogInterface.BUTTON_NEGATIVE ? cancel : other;
        return l != null && l.onClick(this, v);
    }
}
