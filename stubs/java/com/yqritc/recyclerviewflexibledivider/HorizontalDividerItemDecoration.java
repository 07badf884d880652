// Stand-in for recyclerview-flexibledivider (not served by any registry): draws a line with the given Paint below each item.
package com.yqritc.recyclerviewflexibledivider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class HorizontalDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint;
    private final boolean showLastDivider;

    private HorizontalDividerItemDecoration(Builder b) {
        paint = b.paint;
        showLastDivider = b.showLastDivider;
    }

    private int size() { return (int) Math.max(1, Math.ceil(paint.getStrokeWidth())); }

    private boolean hasDivider(View view, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) return false;
        return showLastDivider || parent.getAdapter() == null || position < parent.getAdapter().getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, hasDivider(view, parent) ? size() : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(child, parent)) continue;
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            float y = child.getBottom() + lp.bottomMargin + child.getTranslationY() + size() / 2f;
            c.drawLine(parent.getPaddingLeft(), y, parent.getWidth() - parent.getPaddingRight(), y, paint);
        }
    }

    public static class Builder {
        private Paint paint = new Paint();
        private boolean showLastDivider;

        /**
         * The context is ignored here. The library reads the theme's list divider drawable from it
         * and uses that when no paint is set. Without paint(), this stub draws with a default
         * Paint instead.
         */
        public Builder(Context context) {}

        public Builder paint(Paint paint) { this.paint = paint; return this; }

        public Builder showLastDivider() { showLastDivider = true; return this; }

        public HorizontalDividerItemDecoration build() { return new HorizontalDividerItemDecoration(this); }
    }
}
