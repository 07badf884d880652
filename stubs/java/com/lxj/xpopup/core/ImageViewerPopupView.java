// Stand-in for XPopup 2.x (not served by any registry): a full-window pager of pictures drawn by the app's loader.
package com.lxj.xpopup.core;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lxj.xpopup.interfaces.OnSrcViewUpdateListener;
import com.lxj.xpopup.interfaces.XPopupImageLoader;

import java.util.List;

public class ImageViewerPopupView extends BasePopupView {
    private ImageView srcView;

    public ImageViewerPopupView(Context context, ImageView src, int position, List<Object> urls,
                                OnSrcViewUpdateListener listener, XPopupImageLoader loader) {
        super(context);
        srcView = src;
        setBackgroundColor(Color.BLACK);
        ViewPager pager = new ViewPager(context);
        pager.setAdapter(new PagerAdapter() {
            @Override public int getCount() { return urls.size(); }

            @Override public boolean isViewFromObject(View view, Object o) { return view == o; }

            @Override public Object instantiateItem(ViewGroup group, int i) {
                ImageView iv = new ImageView(context);
                if (i == position && src != null) iv.setImageDrawable(src.getDrawable());
                loader.loadImage(i, urls.get(i), iv);
                iv.setOnClickListener(v -> dismiss());
                group.addView(iv);
                return iv;
            }

            @Override public void destroyItem(ViewGroup group, int i, Object o) { group.removeView((View) o); }
        });
        pager.setCurrentItem(position);
        if (listener != null) pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override public void onPageSelected(int i) { listener.onSrcViewUpdate(ImageViewerPopupView.this, i); }
        });
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void updateSrcView(ImageView srcView) {
        // Only stores the view, and nothing here reads srcView again, while the XPopup viewer uses
        // the source view for its open and close animation.
        this.srcView = srcView;
    }
}
