// Stand-in for update-app (com.vector.update_app, not served by any registry): checks the update URL, offers the new version, downloads and installs it.
package com.vector.update_app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class UpdateAppManager {
    private final Activity activity;
    private final String updateUrl;
    private final HttpManager http;

    private UpdateAppManager(Builder b) {
        activity = b.activity;
        updateUrl = b.updateUrl;
        http = b.http;
    }

    /** GETs the update URL with the app's version; a reply {update:"Yes", new_version, apk_file_url, update_log, target_size, constraint} is offered. */
    public void update() {
        Map<String, String> params = new HashMap<>();
        try {
            params.put("version", activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        http.asyncGet(updateUrl, params, new HttpManager.Callback() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    // Only an update value of "Yes" (in any case) brings an offer, read straight
                    // from fixed JSON keys into a plain AlertDialog, whereas the library parses
                    // the reply into its bean and shows its own update dialog fragment.
                    if ("Yes".equalsIgnoreCase(json.optString("update"))) activity.runOnUiThread(() -> offer(json));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {
                System.out.println("update check failed: " + error);
            }
        });
    }

    private void offer(JSONObject json) {
        if (activity.isFinishing()) return;
        boolean constraint = json.optBoolean("constraint");
        String size = json.optString("target_size");
        AlertDialog.Builder b = new AlertDialog.Builder(activity)
                .setTitle("发现新版本 " + json.optString("new_version"))
                .setMessage((size.isEmpty() ? "" : "大小: " + size + "\n") + json.optString("update_log"))
                .setCancelable(!constraint)
                .setPositiveButton("立即升级", (d, w) -> download(json.optString("apk_file_url"), json.optString("new_version")));
        if (!constraint) b.setNegativeButton("以后再说", null);
        b.show();
    }

    private void download(String url, String version) {
        ProgressDialog progress = new ProgressDialog(activity);
        progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progress.setMax(100);
        progress.setCancelable(false);
        // The package goes to the cache folder under a ProgressDialog and is opened for install as
        // soon as it arrives, with no notification, unlike the library's download service.
        http.download(url, activity.getCacheDir().getAbsolutePath(), "update_" + version + ".apk", new HttpManager.FileCallback() {
            @Override
            public void onBefore() { activity.runOnUiThread(progress::show); }

            @Override
            public void onProgress(float done, long total) { activity.runOnUiThread(() -> progress.setProgress((int) (done * 100))); }

            @Override
            public void onResponse(File file) {
                activity.runOnUiThread(() -> {
                    progress.dismiss();
                    activity.startActivity(new Intent(Intent.ACTION_VIEW)
                            .setDataAndType(UpdateFileProvider.uri(activity, file), "application/vnd.android.package-archive")
                            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK));
                });
            }

            @Override
            public void onError(String error) {
                activity.runOnUiThread(() -> {
                    progress.dismiss();
                    Toast.makeText(activity, "下载失败: " + error, Toast.LENGTH_SHORT).show();
                });
            }
        });
    }

    public static class Builder {
        private Activity activity;
        private String updateUrl;
        private HttpManager http;

        public Builder setActivity(Activity activity) { this.activity = activity; return this; }

        public Builder setUpdateUrl(String updateUrl) { this.updateUrl = updateUrl; return this; }

        public Builder setHttpManager(HttpManager http) { this.http = http; return this; }

        public UpdateAppManager build() { return new UpdateAppManager(this); }
    }
}
