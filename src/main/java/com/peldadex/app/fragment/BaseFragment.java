/*
 * Base fragment that routes controller callbacks onto a Handler and tracks network reachability in
 * networkConnected. onModeChanged wraps the mode and first argument into a Message, and mHandler
 * passes it to handlerMessage, which subclasses override. Connectivity is read by getNetworkState
 * and raised again by onNetChange. The static event field is shared by all instances.
 */
package com.peldadex.app.fragment;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.peldadex.app.controller.BaseController;
import com.peldadex.app.listener.IModeChangeListener;
import com.peldadex.app.receiver.MyNetStateBroadcastReceiver;

public abstract class BaseFragment extends Fragment implements IModeChangeListener, MyNetStateBroadcastReceiver.NetEvent{

    protected BaseController mController;
    protected float splitHeight = 18f;
    protected boolean networkConnected = true;
    public static MyNetStateBroadcastReceiver.NetEvent event;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
       return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Created without a Looper argument, so it binds to the Looper of the thread that creates the
     * fragment, and handlerMessage runs on that thread rather than on the caller's.
     */
    protected Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            handlerMessage(msg);
        }
    };

    @Override
    public void onModeChanged(int mode, Object... args) {
        // args needs at least one element: mode becomes msg.what and args[0] becomes msg.obj,
        // while any further arguments are dropped.
        mHandler.obtainMessage(mode, args[0]).sendToTarget();
    }

    protected void handlerMessage(Message message) {

    }

    protected void initController() {

    }

    /**
     * 初始化UI等操作
     */
    protected abstract void initUI();

    protected void getNetworkState(){
        ConnectivityManager cwjManager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cwjManager.getActiveNetworkInfo();
        if(info != null && info.isConnected()){
            networkConnected = true;
        }
        else {
            networkConnected = false;
        }
    }

    @Override
    public void onNetChange(int netMobile) {
       // Only value 1 sets the flag; any other value leaves it unchanged.
       if(netMobile == 1){
           networkConnected = true;
       }
    }
}
