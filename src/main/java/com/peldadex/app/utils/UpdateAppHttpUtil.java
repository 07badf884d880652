package com.peldadex.app.utils;

import com.vector.update_app.HttpManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * The update library's HTTP access: requests go through NetworkUtil on a worker thread, which
 * also runs the callbacks.
 */
public class UpdateAppHttpUtil implements HttpManager {

    @Override
    public void asyncGet(String url, Map<String, String> params, Callback callBack) {
        new Thread(() -> {
            try {
                StringBuilder fullUrl = new StringBuilder(url);
                if (params != null) {
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        fullUrl.append(fullUrl.indexOf("?") < 0 ? '?' : '&')
                                .append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                                .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                    }
                }
                deliver(callBack, NetworkUtil.doGet(fullUrl.toString()));
            } catch (Exception e) {
                callBack.onError(String.valueOf(e));
            }
        }).start();
    }

    @Override
    public void asyncPost(String url, Map<String, String> params, Callback callBack) {
        new Thread(() -> deliver(callBack, NetworkUtil.doPost(url, params))).start();
    }

    private void deliver(Callback callBack, String response) {
        if (response == null) {
            callBack.onError("request failed");
        } else {
            callBack.onResponse(response);
        }
    }

    @Override
    public void download(String url, String path, String fileName, FileCallback callback) {
        callback.onBefore();
        new Thread(() -> {
            File file = new File(path, fileName);
            try {
                file.getParentFile().mkdirs();
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                long total = connection.getContentLengthLong();
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        done += n;
                        callback.onProgress(total > 0 ? (float) done / total : 0, total);
                    }
                } finally {
                    connection.disconnect();
                }
                callback.onResponse(file);
            } catch (Exception e) {
                callback.onError(String.valueOf(e));
            }
        }).start();
    }
}
