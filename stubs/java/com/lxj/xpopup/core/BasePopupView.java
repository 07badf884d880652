// Stand-in for XPopup 2.x (not served by any registry): a dimmed overlay on the activity's decor view that holds the popup.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lxj.xpopup.enums.PopupPosition;
import com.lxj.xpopup.util.XPopupUtils;

public abstract class BasePopupView extends FrameLayout {
    public PopupPosition popupPosition;
    public boolean statusBarShadow;
    protected int gravity = Gravity.CENTER;
    private boolean created;

    public BasePopupView(Context context) {
        super(context);
        setBackgroundColor(0x80000000);
        setOnClickListener(v -> dismiss());
        setFocusableInTouchMode(true);
    }

    protected int getImplLayoutId() { return 0; }

    protected int getMaxHeight() { return 0; }

    protected void onCreate() {}

    protected void onShow() {}

    protected void onDismiss() {}

    /**
     * Attaches at once, with no animation in or out, unlike the library, which animates the popup
     * in after layout and out again on dismiss.
     */
    public BasePopupView show() {
        if (getParent() != null) return this;
        Context c = getContext();
        while (!(c instanceof Activity) && c instanceof ContextWrapper) c = ((ContextWrapper) c).getBaseContext();
        int bar = XPopupUtils.getStatusBarHeight();
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp.topMargin = statusBarShadow ? 0 : bar;
        setPadding(0, statusBarShadow ? bar : 0, 0, 0);
        ((ViewGroup) ((Activity) c).getWindow().getDecorView()).addView(this, lp);
        requestFocus();
        if (!created) {
            created = true;
            int layoutId = getImplLayoutId();
            if (layoutId != 0) {
                View content = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
                LayoutParams clp = (LayoutParams) content.getLayoutParams();
                clp.gravity = popupPosition == PopupPosition.Top ? Gravity.TOP : gravity;
                if (gravity != Gravity.CENTER) clp.width = LayoutParams.MATCH_PARENT;
                if (gravity == Gravity.FILL) clp.height = LayoutParams.MATCH_PARENT;
                content.setClickable(true);
                addView(content, clp);
            }
            onCreate();
        }
        onShow();
        return this;
    }

    public void dismiss() {
        if (getParent() == null) return;
        ((ViewGroup) getParent()).removeView(this);
        onDismiss();
    }

    @Override
    protected void measureChildWithMargins(View child, int widthSpec, int widthUsed, int heightSpec, int heightUsed) {
        int max = getMaxHeight();
        if (max > 0) {
            int size = MeasureSpec.getSize(heightSpec), cap = max + getPaddingTop() + getPaddingBottom();
            heightSpec = MeasureSpec.getMode(heightSpec) == MeasureSpec.UNSPECIFIED ? MeasureSpec.makeMeasureSpec(cap, MeasureSpec.AT_MOST)
                    : MeasureSpec.makeMeasureSpec(Math.min(size, cap), MeasureSpec.getMode(heightSpec));
        }
        super.measureChildWithMargins(child, widthSpec, widthUsed, heightSpec, heightUsed);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() != KeyEvent.KEYCODE_BACK) return super.dispatchKeyEvent(event);
        if (event.getAction() == KeyEvent.ACTION_UP) dismiss();
        return true;
    }
}
