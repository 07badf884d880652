package com.peldadex.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.peldadex.app.fragment.BaseFragment;

/**
 * Tells the fragment in BaseFragment.event whether the network is up: 1 connected, 0 not.
 */
public class MyNetStateBroadcastReceiver extends BroadcastReceiver {

    public interface NetEvent {
        void onNetChange(int state);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (BaseFragment.event != null) {
            BaseFragment.event.onNetChange(MyActivityNetStateBroadcastReceiver.state(context));
        }
    }
}
