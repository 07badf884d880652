package com.peldadex.app.listener;

public interface IBottomBarClickListener {
    void onItemClick(int viewId);
}
