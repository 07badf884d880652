// Stand-in for Geetest GT3 (com.geetest.sdk, a captcha service; the served 4.3.4.6 does not fit the app's listener): the settings of one captcha.
package com.geetest.sdk;

import org.json.JSONObject;

public class GT3ConfigBean {
    public int pattern, timeout, webviewTimeout;
    public boolean canceledOnTouchOutside;
    public String lang;
    public GT3Listener listener;
    public JSONObject api1Json;

    public void setPattern(int pattern) { this.pattern = pattern; }

    public void setCanceledOnTouchOutside(boolean canceled) { canceledOnTouchOutside = canceled; }

    public void setLang(String lang) { this.lang = lang; }

    public void setTimeout(int timeout) { this.timeout = timeout; }

    public void setWebviewTimeout(int timeout) { webviewTimeout = timeout; }

    public void setListener(GT3Listener listener) { this.listener = listener; }

    public void setApi1Json(JSONObject api1Json) { this.api1Json = api1Json; }
}
