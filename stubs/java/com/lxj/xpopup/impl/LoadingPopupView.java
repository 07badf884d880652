// Stand-in for XPopup 2.x (not served by any registry): a centred spinner with a text until dismissed.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lxj.xpopup.core.BasePopupView;

public class LoadingPopupView extends BasePopupView {
    public LoadingPopupView(Context context, CharSequence title) {
        super(context);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout box = new LinearLayout(context);
        box.setGravity(Gravity.CENTER_VERTICAL);
        box.setPadding(pad, pad, pad, pad);
        box.setBackgroundColor(Color.WHITE);
        box.setClickable(true);
        box.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(title);
        text.setTextColor(Color.BLACK);
        text.setPadding(pad, 0, 0, 0);
        box.addView(text);
        // The stub centres a white box with black text in the popup, whereas XPopup inflates its
        // own loading layout.
        addView(box, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
