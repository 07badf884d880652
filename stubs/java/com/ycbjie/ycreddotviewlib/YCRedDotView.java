// Stand-in for YCRedDotView (com.ycbjie.ycreddotviewlib, not served by any registry): a red count badge laid over a target view.
package com.ycbjie.ycreddotviewlib;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class YCRedDotView extends TextView {
    private int count;

    public YCRedDotView(Context context) {
        super(context);
        GradientDrawable dot = new GradientDrawable();
        dot.setColor(Color.RED);
        dot.setCornerRadius(dp(9));
        setBackground(dot);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setGravity(Gravity.CENTER);
        setMinWidth(dp(18));
        setPadding(dp(5), 0, dp(5), 0);
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(18), Gravity.END | Gravity.TOP));
        setVisibility(GONE);
    }

    /** Puts the badge over target: in its FrameLayout parent, or in a FrameLayout that takes target's place. A badge already there is replaced. */
    public void setTargetView(View target) {
        ViewGroup parent = (ViewGroup) target.getParent();
        if (parent == null) return;
        if (parent instanceof FrameLayout) {
            for (int i = parent.getChildCount() - 1; i >= 0; i--)
                if (parent.getChildAt(i) instanceof YCRedDotView) parent.removeViewAt(i);
            parent.addView(this);
            return;
        }
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams params = target.getLayoutParams();
        parent.removeView(target);
        FrameLayout frame = new FrameLayout(getContext());
        parent.addView(frame, index, params);
        frame.addView(target, new FrameLayout.LayoutParams(params.width, params.height));
        frame.addView(this);
    }

    /** A count above 0 shows the badge with it; 0 or less hides it. */
    public void setBadgeCount(int count) {
        this.count = count;
        setText(String.valueOf(count));
        setVisibility(count > 0 ? VISIBLE : GONE);
    }

    public Integer getBadgeCount() {
        return count;
    }

    public void setRedHotViewGravity(int gravity) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
        lp.gravity = gravity;
        setLayoutParams(lp);
    }

    /** Margins in dp. */
    public void setBadgeMargin(int left, int top, int right, int bottom) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
        lp.setMargins(dp(left), dp(top), dp(right), dp(bottom));
        setLayoutParams(lp);
    }

    private int dp(int v) {
        return Math.round(v * getResources().getDisplayMetrics().density);
    }
}
