/*
 * Callback that receives a payment result as a single int code.
 */
package com.peldadex.app.custom;

public  interface WxPayCallBackListener {
    void wxPayCallBack(int res);
}
