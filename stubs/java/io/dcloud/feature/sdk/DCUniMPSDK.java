// Stand-in for the DCloud uni-app mini-program SDK (io.dcloud.feature.sdk, not served by any registry): no runtime; keeps which mini-programs were opened, the events sent and the event callback.
package io.dcloud.feature.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class DCUniMPSDK {
    private static final DCUniMPSDK INSTANCE = new DCUniMPSDK();
    public DCSDKInitConfig config;
    /** Each opened mini-program as {appId, path}. */
    public final List<String[]> opened = new ArrayList<>();
    /** Each event sent to the mini-program as {name, data}. */
    public final List<Object[]> sent = new ArrayList<>();
    /** The handler the mini-program's events would go to (the last one set). */
    public IOnUniMPEventCallBack eventCallBack;

    public static DCUniMPSDK getInstance() { return INSTANCE; }

    public void initialize(Context context, DCSDKInitConfig config, IDCUNIMPPreInitCallback callback) {
        this.config = config;
        callback.onInitFinished(true);
    }

    public void startApp(Context context, String appId, String redirectPath) { opened.add(new String[]{appId, redirectPath}); }

    public void sendUniMPEvent(String event, Object data) { sent.add(new Object[]{event, data}); }

    public void setOnUniMPEventCallBack(IOnUniMPEventCallBack callBack) { eventCallBack = callBack; }

    public interface IDCUNIMPPreInitCallback {
        void onInitFinished(boolean isSuccess);
    }

    public interface IOnUniMPEventCallBack {
        void onUniMPEventReceive(String event, Object data, DCUniMPJSCallback callback);
    }
}
