// Stand-in for XPopup 2.x (not served by any registry): the builder of list, loading, image viewer and custom popups.
package com.lxj.xpopup;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.ImageViewerPopupView;
import com.lxj.xpopup.enums.PopupPosition;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.lxj.xpopup.interfaces.OnSrcViewUpdateListener;
import com.lxj.xpopup.interfaces.XPopupImageLoader;

import java.util.Collections;
import java.util.List;

public class XPopup {
    public static class Builder {
        private final Context context;
        private PopupPosition position;
        private boolean statusBarShadow;

        public Builder(Context context) { this.context = context; }

        public Builder popupPosition(PopupPosition position) { this.position = position; return this; }

        public Builder hasStatusBarShadow(boolean shadow) { statusBarShadow = shadow; return this; }

        /**
         * Only the position and status-bar shadow reach the popup, while the library's builder
         * carries many more options, such as dismiss rules, animations and offsets, that this stub
         * has no setters for.
         */
        public BasePopupView asCustom(BasePopupView popup) {
            popup.popupPosition = position;
            popup.statusBarShadow = statusBarShadow;
            return popup;
        }

        public BasePopupView asCenterList(CharSequence title, String[] data, int[] iconIds, int checkedPosition, OnSelectListener l) {
            return asCustom(new ListPopup(context, false, title, data, iconIds, checkedPosition, l));
        }

        public BasePopupView asCenterList(CharSequence title, String[] data, OnSelectListener l) {
            return asCenterList(title, data, null, -1, l);
        }

        public BasePopupView asBottomList(CharSequence title, String[] data, OnSelectListener l) {
            return asCustom(new ListPopup(context, true, title, data, null, -1, l));
        }

        public LoadingPopupView asLoading(CharSequence title) {
            return (LoadingPopupView) asCustom(new LoadingPopupView(context, title));
        }

        public ImageViewerPopupView asImageViewer(ImageView srcView, Object url, XPopupImageLoader loader) {
            return asImageViewer(srcView, 0, Collections.singletonList(url), null, loader);
        }

        public ImageViewerPopupView asImageViewer(ImageView srcView, int currentPosition, List<Object> urls,
                                                  OnSrcViewUpdateListener l, XPopupImageLoader loader) {
            return (ImageViewerPopupView) asCustom(new ImageViewerPopupView(context, srcView, currentPosition, urls, l, loader));
        }
    }

    private static class ListPopup extends BasePopupView {
        ListPopup(Context c, boolean bottom, CharSequence title, String[] data, int[] icons, int checked, OnSelectListener l) {
            super(c);
            int pad = (int) (16 * getResources().getDisplayMetrics().density);
            LinearLayout box = new LinearLayout(c);
            box.setOrientation(LinearLayout.VERTICAL);
            box.setBackgroundColor(Color.WHITE);
            box.setClickable(true);
            if (!TextUtils.isEmpty(title)) {
                TextView t = new TextView(c);
                t.setText(title);
                t.setTextColor(Color.BLACK);
                t.setPadding(pad, pad, pad, pad);
                box.addView(t);
            }
            ListView list = new ListView(c);
            int row = checked >= 0 ? android.R.layout.simple_list_item_single_choice : android.R.layout.simple_list_item_1;
            list.setAdapter(new ArrayAdapter<String>(c, row, data) {
                @Override public View getView(int i, View convertView, ViewGroup parent) {
                    TextView v = (TextView) super.getView(i, convertView, parent);
                    v.setTextColor(Color.BLACK);
                    if (icons != null) v.setCompoundDrawablesWithIntrinsicBounds(icons[i], 0, 0, 0);
                    return v;
                }
            });
            list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            if (checked >= 0) list.setItemChecked(checked, true);
            list.setOnItemClickListener((parent, view, i, id) -> {
                if (l != null) l.onSelect(i, data[i]);
                dismiss();
            });
            box.addView(list);
            int width = bottom ? LayoutParams.MATCH_PARENT : (int) (getResources().getDisplayMetrics().widthPixels * .8f);
            addView(box, new LayoutParams(width, LayoutParams.WRAP_CONTENT, bottom ? Gravity.BOTTOM : Gravity.CENTER));
        }
    }
}
