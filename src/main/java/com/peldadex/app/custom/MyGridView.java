/*
 * GridView that always measures with an unbounded height, so it grows to the full height of its
 * content.
 */
package com.peldadex.app.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MyGridView extends GridView {


    public MyGridView(Context context) {

        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs) {

        super(context, attrs);
    }

    public MyGridView(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);
    }

    public MyGridView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {

        super(context, attrs, defStyleAttr, defStyleRes);
    }

    // Measure with an unbounded height so the grid shows all rows when nested in a scrolling parent
    @Override    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // A measure spec keeps its mode in the top two bits, so the size is shifted right by two
        // to fit the remaining bits. AT_MOST with this huge bound lets the grid report the height
        // of all its rows.
        int heightSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,

                MeasureSpec.AT_MOST);

        super.onMeasure(widthMeasureSpec, heightSpec);

    }
}
