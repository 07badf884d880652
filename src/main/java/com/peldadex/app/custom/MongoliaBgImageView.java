/*
 * Image view that can paint a gray, translucent overlay bitmap and a large centered caption over
 * its normal image. setCenterImgShow supplies the flag, the overlay and the text. onDraw draws the
 * image first, then the overlay if both the flag and the bitmap are set, then the caption if it is
 * not null.
 */
package com.peldadex.app.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.peldadex.app.R;

public class MongoliaBgImageView extends androidx.appcompat.widget.AppCompatImageView {
    private Paint paint;
    private Bitmap bitmap;
    private boolean isCenterImgShow;
    private String showText;

    public MongoliaBgImageView(Context context) {
        super(context);
        init();
    }

    /**
     * The overlay bitmap is decoded only when enabling, and passing false does not free it. The
     * text is replaced either way, and the view is invalidated after every call.
     */
    public void setCenterImgShow(boolean isCenterImgShow, String show) {
        this.isCenterImgShow = isCenterImgShow;
        if (this.isCenterImgShow) {
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.black_bg);
            invalidate();
        }
        this.showText = show;
        invalidate();
    }

    public MongoliaBgImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MongoliaBgImageView(Context context, AttributeSet attrs, int defStyleAttr) {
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
            paint.setColor(Color.GRAY);
            // SRC_IN with gray keeps the overlay's alpha but replaces its colors with gray. Alpha
            // 180 of 255 leaves it about 70% opaque, and the bitmap is drawn unscaled from the
            // top-left corner.
            paint.setColorFilter(new PorterDuffColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN));

            paint.setAlpha(180);


            canvas.drawBitmap(bitmap, 0, 0, paint);

        }
        if (showText != null) {
            Paint textPaint = new Paint();
            textPaint.setStyle(Paint.Style.FILL);
            textPaint.setStrokeWidth(4);
            textPaint.setTextSize(400);
            textPaint.setFakeBoldText(true);
            textPaint.setColor(Color.WHITE);
            textPaint.setTextAlign(Paint.Align.CENTER);

            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
            // Shifts the baseline so the text box is centered vertically. With top -40 and bottom
            // 10, distance is 25 - 10 = 15, so a 200 px tall view puts the baseline at 100 + 15 =
            // 115; the height is halved with integer division.
            float distance = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
            float baseLine = getMeasuredHeight() / 2 + distance;
            canvas.drawText(showText, getMeasuredWidth() / 2, baseLine, textPaint);
        }
    }
}
