// Stand-in for Kongzue DialogV3 (not served by any registry): a dialog with one text field whose text goes to the button listeners.
package com.kongzue.dialog.v3;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialog.interfaces.OnInputDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.InputInfo;

public class InputDialog extends BaseDialog {
    private EditText input;
    private OnInputDialogButtonClickListener ok, cancel, other;

    public static InputDialog show(AppCompatActivity activity, String title, String message, String okText, String cancelText) {
        InputDialog d = new InputDialog();
        d.input = new EditText(activity);
        d.input.setSingleLine();
        d.open(activity, title, message, d.input, okText, cancelText);
        return d;
    }

    public InputDialog setInputInfo(InputInfo info) { input.setInputType(info.getInputType()); return this; }

    public InputDialog setHintText(String hint) { input.setHint(hint); return this; }

    public InputDialog setOnOkButtonClickListener(OnInputDialogButtonClickListener l) { ok = l; return this; }

    public InputDialog setOnCancelButtonClickListener(OnInputDialogButtonClickListener l) { cancel = l; return this; }

    public InputDialog setOnOtherButtonClickListener(OnInputDialogButtonClickListener l) { other = l; return this; }

    @Override
    protected boolean onButton(int which, View v) {
        // Only the OK and cancel buttons exist, so the other listener is stored but never called,
        // whereas the library shows a third button when that button is given a text.
        OnInputDialogButtonClickListener l = which == DialogInterface.BUTTON_POSITIVE ? ok : which == DialogInterface.BUTTON_NEGATIVE ? cancel : other;
        return l != null && l.onClick(this, v, input.getText().toString());
    }
}
