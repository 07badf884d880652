/*
 * Wraps JPush SDK calls behind one lazily created instance. init starts the SDK, setAlias tags the
 * device, setJPushDebugMode switches SDK debug mode and stopPush halts delivery. init and setAlias
 * first resume push if it was stopped, using the application context from NfuApplication rather
 * than the one passed in.
 */
package com.peldadex.app.custom;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.peldadex.app.NfuApplication;

/**
 * 描述：
 * 单例模式+双检查锁实现极光推送初始化++推送资源释放
 */
public class JPushHelper {
    /**
     * volatile lets the unlocked first check see a fully built instance that another thread
     * created under the lock.
     */
    private volatile static JPushHelper instance;

    private Context context;
    public static JPushHelper getInstance() {
	if (instance == null) {
	    synchronized (JPushHelper.class) {
		if (instance == null) {
		    instance = new JPushHelper();
		}
	    }
	}
	return instance;
    }

    //初始化极光SDK
    public void init(Context context){
	this.context=context;
	JPushInterface.init(context);
	if(JPushInterface.isPushStopped(NfuApplication.getAppContext())){
	    JPushInterface.resumePush(NfuApplication.getAppContext());
	}
    }
    /**
     * 描述：是否开启极光调试模式
     */
    public void setJPushDebugMode(boolean isDebug){
	JPushInterface.setDebugMode(isDebug);
    }

    /**
     * 描述：设置极光唯一消息推送标识
     */
    public void setAlias(String alias){
	//设置极光消息推送是处于开启状态
	if(JPushInterface.isPushStopped(NfuApplication.getAppContext())){
	    JPushInterface.resumePush(NfuApplication.getAppContext());
	}
	JPushInterface.setAlias(NfuApplication.getAppContext(),2,alias);
    }

    //关闭极光推送
    public void stopPush(){
	// Push stays stopped until init or setAlias resumes it.
	JPushInterface.stopPush(NfuApplication.getAppContext());
    }
}
