// Stand-in for Geetest GT3 (com.geetest.sdk, a captcha service; the served 4.3.4.6 does not fit the app's listener): the steps of a captcha.
package com.geetest.sdk;

public abstract class GT3Listener {
    public abstract void onApi1Result(String result);

    public abstract void onDialogReady(String result);

    public abstract void onSuccess(String result);

    public abstract void onFailed(GT3ErrorBean errorBean);

    /** The validate JSON that the app's server checks. */
    public abstract void onDialogResult(String result);

    public abstract void onClosed(int status);

    /** The flow starts: the app fetches the API-1 data and hands it to setApi1Json + getGeetest. */
    public abstract void onButtonClick();

    public abstract void onStatistics(String result);
}
