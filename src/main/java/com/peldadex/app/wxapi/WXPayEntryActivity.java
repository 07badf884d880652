package com.peldadex.app.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.peldadex.app.NfuApplication;
import com.peldadex.app.custom.WxPayCallBackListener;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * WeChat opens this screen with the result of a payment. The result's errCode (0 = paid) goes to
 * the listener the pay screen set, then the screen closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private static WxPayCallBackListener payCallBack;

    public static void setOnPaySuccessCallBack(WxPayCallBackListener listener) {
        payCallBack = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NfuApplication.wxPayApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        NfuApplication.wxPayApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && payCallBack != null) {
            payCallBack.wxPayCallBack(resp.errCode);
        }
        finish();
    }
}
