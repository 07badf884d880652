// Stand-in for Geetest GT3 (com.geetest.sdk, a captcha service; the served 4.3.4.6 does not fit the app's listener): why a captcha failed.
package com.geetest.sdk;

public class GT3ErrorBean {
    public final String errorDesc;

    public GT3ErrorBean(String errorDesc) { this.errorDesc = errorDesc; }
}
