// Stand-in for Kongzue DialogV3 (not served by any registry): settings for the dialogs shown afterwards.
package com.kongzue.dialog.util;

public class DialogSettings {
    public static boolean cancelable = true;
}
