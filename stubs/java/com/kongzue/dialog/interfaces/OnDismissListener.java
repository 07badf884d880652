// Stand-in for Kongzue DialogV3 (not served by any registry): called whenever a dialog closes.
package com.kongzue.dialog.interfaces;

public interface OnDismissListener {
    void onDismiss();
}
