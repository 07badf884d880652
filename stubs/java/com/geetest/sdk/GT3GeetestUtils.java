// Stand-in for Geetest GT3 (com.geetest.sdk, a captcha service; the served 4.3.4.6 does not fit the app's listener): no challenge; a dialog that passes when the user taps it.
package com.geetest.sdk;

import android.app.AlertDialog;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class GT3GeetestUtils {
    /** The last validate JSON handed to the app. */
    public static String lastResult;
    private final Context context;
    private GT3ConfigBean config;
    private AlertDialog dialog;

    public GT3GeetestUtils(Context context) { this.context = context; }

    public void init(GT3ConfigBean config) { this.config = config; }

    public void startCustomFlow() { config.listener.onButtonClick(); }

    /** Reads the API-1 data given by setApi1Json and shows the captcha; a tap on it passes. */
    public void getGeetest() {
        JSONObject api1 = config.api1Json;
        if (api1 == null || api1.optInt("success", 1) != 1) {
            config.listener.onFailed(new GT3ErrorBean(api1 == null ? "no API-1 data" : "API-1 refused: " + api1));
            return;
        }
        config.listener.onApi1Result(api1.toString());
        String challenge = api1.optString("challenge");
        dialog = new AlertDialog.Builder(context).setTitle("安全验证").setMessage("点击按钮进行验证")
                .setPositiveButton("点击验证", (d, w) -> pass(challenge))
                .setOnCancelListener(d -> config.listener.onClosed(1))
                .create();
        dialog.setCanceledOnTouchOutside(config.canceledOnTouchOutside);
        dialog.show();
        config.listener.onDialogReady(null);
    }

    private void pass(String challenge) {
        try {
            String validate = String.format("%032x", new BigInteger(1,
                    MessageDigest.getInstance("MD5").digest(challenge.getBytes(StandardCharsets.UTF_8))));
            lastResult = new JSONObject().put("geetest_challenge", challenge).put("geetest_validate", validate)
                    .put("geetest_seccode", validate).toString();
        } catch (JSONException | NoSuchAlgorithmException e) {
            config.listener.onFailed(new GT3ErrorBean(e.toString()));
            return;
        }
        config.listener.onDialogResult(lastResult);
    }

    /** The app's server accepted the result. */
    public void showSuccessDialog() {
        if (dialog != null) dialog.dismiss();
        config.listener.onSuccess(lastResult);
    }

    /** The app's server refused the result: the captcha closes, and the next tap starts a new one. */
    public void showFailedDialog() {
        if (dialog != null) dialog.dismiss();
    }

    /** The screen is gone: its captcha dialog goes with it. */
    public void destory() {
        if (dialog != null) dialog.dismiss();
    }
}
