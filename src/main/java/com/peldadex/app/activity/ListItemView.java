/*
 * Custom row view with a fixed height: init adds a left-aligned, vertically centred 18sp label and
 * a ">" marker on the right edge. onMeasure keeps the width the parent offers and forces the
 * height to 100 pixels.
 */
package com.peldadex.app.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 列表项自定义类
 */
public class ListItemView extends RelativeLayout {

    private static final String TAG = "ListItemView";

    public ListItemView(Context context) {
        super(context);
    }

    public ListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Each call appends two new TextViews; calling it twice leaves both pairs in the view.
     */
    public void init(String text) {
        // 添加显示
        TextView tv1 = new TextView(getContext());
        tv1.setText(text);
        tv1.setTextSize(18);
        tv1.setGravity(Gravity.CENTER);
        // LayoutParams here is RelativeLayout's, so the addRule calls apply; only the size
        // constants come from LinearLayout.
        LayoutParams lp1 = new LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lp1.addRule(RelativeLayout.CENTER_VERTICAL);
        lp1.setMargins(10, 10, 0, 10);
        addView(tv1, lp1);

        TextView tv2 = new TextView(getContext());
        tv2.setText(">");
        LayoutParams lp2 = new LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp2.addRule(RelativeLayout.CENTER_VERTICAL);
        lp2.setMargins(0, 0, 10, 0);
        addView(tv2, lp2);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The height ignores heightMeasureSpec; for example a width spec of 1080 px in any mode
        // gives a 1080 by 100 view.
        int height = 100;
        setMeasuredDimension(width, height);
        // Children are measured against exact specs of the same size, so the label and marker are
        // laid out inside the 100-pixel row.
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));

    }
}
