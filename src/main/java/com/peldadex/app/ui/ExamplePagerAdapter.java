/*
 * Feeds a ViewPager with one centered black TextView page per string in the list, and the same
 * string also serves as the page title. instantiateItem adds each page to the container and
 * returns the TextView as its key, destroyItem removes it, and isViewFromObject matches pages by
 * identity. getItemPosition finds a page again by its text, so after notifyDataSetChanged a page
 * moves to the index of its string or is dropped when the string is gone.
 */
package com.peldadex.app.ui;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class ExamplePagerAdapter extends PagerAdapter {
    private List<String> mDataList; // 数据源，传入的是字符串列表

    public ExamplePagerAdapter(List<String> datas) {
        mDataList = datas;
    }


    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // 用TextView展示对应position位置的文字内容
        TextView textView = new TextView(container.getContext());
        textView.setText(mDataList.get(position));
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.BLACK);
        textView.setTextSize(24); // 单位sp
        container.addView(textView); // 必须要添加进ViewPager容器，否则无法显示出来
        return textView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        String title = ((TextView)object).getText().toString();
        // With duplicate strings, indexOf returns the first match, so such pages all resolve to
        // that index.
        int index = mDataList.indexOf(title);
        // 如果有对应的Item，就返回对应的索引，数据顺序变化后ViewPager据此刷新
        if (index >= 0) {
            return index;
        }
        return POSITION_NONE; // 如果没有对应的Item，那么应该从ViewPager中remove掉
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The title is the same string shown as the page text.
        return mDataList.get(position);
    }
}
