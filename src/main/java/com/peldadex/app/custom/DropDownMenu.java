package com.peldadex.app.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Filter bar: a row of tabs over the content view. A tab opens its drop-down view under the row
 * over a dimmed content; tapping the same tab or the dim closes it. Tabs are numbered from 1 in
 * showTab and hideTab, as GoodsScreenListActivity numbers its conditions (6 = level).
 */
public class DropDownMenu extends LinearLayout {

    private static final int TAB_COLOR = 0xFF333333;
    private static final int TAB_OPEN_COLOR = 0xFF2196F3;

    private final LinearLayout tabMenuView;
    private final FrameLayout containerView;
    private final FrameLayout popupMenuViews;
    private final View maskView;
    /**
     * Index of the open tab, -1 when closed.
     */
    private int currentTab = -1;

    public DropDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        tabMenuView = new LinearLayout(context);
        addView(tabMenuView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        containerView = new FrameLayout(context);
        addView(containerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        maskView = new View(context);
        maskView.setBackgroundColor(0x88000000);
        maskView.setOnClickListener(v -> closeMenu());
        popupMenuViews = new FrameLayout(context);
        popupMenuViews.setBackgroundColor(0xFFFFFFFF);
    }

    public void setDropDownMenu(List<String> tabTexts, List<View> popupViews, View contentView) {
        for (int i = 0; i < tabTexts.size(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(tabTexts.get(i));
            tab.setTextColor(TAB_COLOR);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, 30, 0, 30);
            final int index = i;
            tab.setOnClickListener(v -> {
                if (currentTab == index) {
                    closeMenu();
                } else {
                    closeMenu();
                    currentTab = index;
                    tab.setTextColor(TAB_OPEN_COLOR);
                    popupMenuViews.getChildAt(index).setVisibility(VISIBLE);
                    popupMenuViews.setVisibility(VISIBLE);
                    maskView.setVisibility(VISIBLE);
                }
            });
            tabMenuView.addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            popupViews.get(i).setVisibility(GONE);
            popupMenuViews.addView(popupViews.get(i));
        }
        containerView.addView(contentView);
        maskView.setVisibility(GONE);
        containerView.addView(maskView);
        popupMenuViews.setVisibility(GONE);
        containerView.addView(popupMenuViews, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Sets the title of the open tab.
     */
    public void setTabText(String text) {
        if (currentTab != -1) {
            ((TextView) tabMenuView.getChildAt(currentTab)).setText(text);
        }
    }

    public void closeMenu() {
        if (currentTab != -1) {
            ((TextView) tabMenuView.getChildAt(currentTab)).setTextColor(TAB_COLOR);
            popupMenuViews.getChildAt(currentTab).setVisibility(GONE);
            popupMenuViews.setVisibility(GONE);
            maskView.setVisibility(GONE);
            currentTab = -1;
        }
    }

    public void showTab(int number) {
        tabMenuView.getChildAt(number - 1).setVisibility(VISIBLE);
    }

    public void hideTab(int number) {
        tabMenuView.getChildAt(number - 1).setVisibility(GONE);
    }
}
