/*
 * Lets this layout claim a drag from its parent. While watching touches, it decides once movement
 * passes the touch slop whether the gesture runs along its orientation. If it does, it asks the
 * parent not to intercept the rest of the gesture. The orientation is fixed to vertical here. It
 * always returns the superclass result, so it consumes no more than FrameLayout would, and each up
 * or cancel releases the parent again.
 */
package com.peldadex.app.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class CustomFrameLayout extends FrameLayout {

    /**
     * Start point of the current gesture, recorded on ACTION_DOWN and measured against on each
     * move.
     */
    private float donwX = 0, donwY = 0;
    private int HORIZONTAL = 0;// 水平方向滑动
    private int VERTICAL = 1;// 垂直方向滑动
    private int orientation = VERTICAL;
    /**
     * Density-scaled distance a touch must travel before it counts as a drag, read from
     * ViewConfiguration in every constructor.
     */
    private int touchSlop = 0;
    private boolean isDragged = false;

    public CustomFrameLayout(@NonNull Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public CustomFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public CustomFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public CustomFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                donwX = event.getX();
                donwY = event.getY();
                isDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // The decision is made once per gesture: after isDragged turns true it stays true
                // until up or cancel. In the vertical case with slop 16, a move of dx 5, dy 20
                // gives 20 > 16 and 20 > 5, so it counts as a drag; dx 30, dy 20 does not.
                if (!isDragged) {
                    float x = Math.abs(event.getX() - donwX);
                    float y = Math.abs(event.getY() - donwY);
                    if (orientation == HORIZONTAL) {
                        isDragged = (x > touchSlop && x > y);
                    } else if (orientation == VERTICAL) {
                        isDragged = (y > touchSlop && y > x);
                    }
                }
                // Sent on every move, so while no drag is detected the parent keeps its right to
                // intercept.
                getParent().requestDisallowInterceptTouchEvent(isDragged);
                break;
            case MotionEvent.ACTION_CANCEL:
            // Reset at gesture end so the next gesture starts undecided and the parent may
            // intercept again.
            case MotionEvent.ACTION_UP:
                isDragged = false;
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(event);
    }
}
