// Stand-in for Geetest GT3 (com.geetest.sdk, a captcha service; the served 4.3.4.6 does not fit the app's listener): the captcha's place in the layout.
package com.geetest.sdk.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class GT3GeetestButton extends View {
    public GT3GeetestButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
