package com.peldadex.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.peldadex.app.activity.BaseActivity;

/**
 * Tells the screen in BaseActivity.event whether the network is up: 1 connected, 0 not.
 */
public class MyActivityNetStateBroadcastReceiver extends BroadcastReceiver {

    public interface NetEvent {
        void onNetChange(int state);
    }

    static int state(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected() ? 1 : 0;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (BaseActivity.event != null) {
            BaseActivity.event.onNetChange(state(context));
        }
    }
}
