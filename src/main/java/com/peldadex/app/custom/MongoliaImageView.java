/*
 * Same overlay-and-caption image view as MongoliaBgImageView, but the overlay bitmap keeps its own
 * colors at alpha 180 and the caption is small, bold and green, centered by the same font-metric
 * baseline math.
 */
package com.peldadex.app.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.peldadex.app.R;

public class MongoliaImageView extends androidx.appcompat.widget.AppCompatImageView {
    private Paint paint;
    private Bitmap bitmap;
    private boolean isCenterImgShow;
    private String showText;

    public MongoliaImageView(Context context) {
        super(context);
        init();
    }

    /**
     * Only the enabling branch decodes the overlay and invalidates. Passing false, or a new text
     * alone, schedules no redraw, so the change shows at the next redraw triggered elsewhere; a
     * disabled overlay keeps its bitmap.
     */
    public void setCenterImgShow(boolean isCenterImgShow, String show) {
        this.isCenterImgShow = isCenterImgShow;
        if (this.isCenterImgShow) {
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.black_bg);
            invalidate();
        }
        this.showText = show;
    }

    public MongoliaImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MongoliaImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint = new Paint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isCenterImgShow && bitmap != null) {
            paint.setAlpha(180);
            canvas.drawBitmap(bitmap, 0, 0, paint);
        }
        if (showText != null) {
            Paint textPaint = new Paint();
            textPaint.setStyle(Paint.Style.FILL);
            textPaint.setStrokeWidth(8);
            // Paint text size is in pixels, so this caption does not scale with screen density.
            textPaint.setTextSize(20);
            textPaint.setFakeBoldText(true);
            textPaint.setColor(0xFF1CD388);
            textPaint.setTextAlign(Paint.Align.CENTER);

            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
            // Half the font box height minus its descent places the glyphs centered on the view's
            // vertical midpoint.
            float distance = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
            float baseLine = getMeasuredHeight() / 2 + distance;
            canvas.drawText(showText, getMeasuredWidth() / 2, baseLine, textPaint);
        }
    }
}
