package com.peldadex.app.listener;

public interface IModeChangeListener {
    void onModeChanged(int mode, Object... params);
}
