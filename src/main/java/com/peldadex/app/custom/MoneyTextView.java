/*
 * Text view that applies the bundled font asset fonts/My-Regular.ttf in every constructor, whether
 * it is built in code or inflated from XML.
 */
package com.peldadex.app.custom;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class MoneyTextView extends androidx.appcompat.widget.AppCompatTextView {
    public MoneyTextView(Context context) {
        super(context);
        // Typeface.createFromAsset throws a RuntimeException if the asset is missing, and each new
        // view loads its own Typeface.
        Typeface typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/My-Regular.ttf");//设置字体
        setTypeface(typeFace);
    }

    public MoneyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Typeface typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/My-Regular.ttf");//设置字体
        setTypeface(typeFace);
    }

    public MoneyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Typeface typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/My-Regular.ttf");//设置字体
        setTypeface(typeFace);
    }
}
