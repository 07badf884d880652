package com.peldadex.app.controller;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.peldadex.app.NfuApplication;
import com.peldadex.app.listener.IModeChangeListener;

/**
 * Base class of every Controller: runs actions on a background thread
 * and reports results through the mode change listener.
 */

public abstract class BaseController implements Thread.UncaughtExceptionHandler {

    protected String mUserId;
    protected String mUserToken;
    protected Context mContext;
    protected IModeChangeListener mListener;
    private Thread.UncaughtExceptionHandler mDefaultHandler;


    protected abstract void handleMessage (int action, Object... params);


    public BaseController(Context context) {
        mContext = context;
        // Constructing any controller replaces the process-wide default uncaught exception
        // handler, so the most recently built controller receives every uncaught exception.
        // The handler passed on is the one that was there before any controller, not the last
        // controller, so earlier controllers and their contexts are not kept.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        if (mDefaultHandler instanceof BaseController) mDefaultHandler = ((BaseController) mDefaultHandler).mDefaultHandler;
        Thread.setDefaultUncaughtExceptionHandler(this);
    }


    public void setIModeChangeListener(IModeChangeListener listener) {
        mListener = listener;
    }


    /**
     * Each call starts a new thread, so listener callbacks arrive off the main thread, and two
     * calls may finish in either order.
     */
    public void sendAsyncMessage(final int action, final Object... values) {
        new Thread() {
            @Override
            public void run() {
                // Exceptions from handleMessage, including failed casts of values, are only logged
                // here. The caller hears nothing further for that action.
                try {
                    handleMessage(action, values);
                } catch (Exception e) {
                    Log.i("AAA","INIG   "+e);
                    e.printStackTrace();
                }
            }

        }.start();
    }


    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.i("AAA","uncaughtException   "+ex);
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }


    /**
     * Without a login result both fields become empty strings rather than null, so requests still
     * send the user_id and token keys.
     */
    protected void setUserTokenAndId() {
        if(((NfuApplication)mContext.getApplicationContext()).mRLoginResult!=null){
            mUserId = ((NfuApplication)mContext.getApplicationContext()).mRLoginResult.getUser_id();
            mUserToken = ((NfuApplication)mContext.getApplicationContext()).mRLoginResult.getToken();
        }else{
            mUserId="";
            mUserToken="";
        }
    }


    protected boolean getNetworkStatus() {
        ConnectivityManager manager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // True only when an active network exists and reports itself connected.
        return ((info != null) && (info.isConnected()));
    }

}
