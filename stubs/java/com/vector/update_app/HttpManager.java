// Stand-in for update-app (com.vector.update_app, not served by any registry): the HTTP transport the app supplies.
package com.vector.update_app;

import java.io.File;
import java.util.Map;

public interface HttpManager {
    /** GET url with params as its query; the body or the error goes to callBack (any thread). */
    void asyncGet(String url, Map<String, String> params, Callback callBack);

    /** POST params as a form to url; the body or the error goes to callBack (any thread). */
    void asyncPost(String url, Map<String, String> params, Callback callBack);

    /** Saves url as path/fileName, telling callback when it starts, how far it got and the file. */
    void download(String url, String path, String fileName, FileCallback callback);

    interface Callback {
        void onResponse(String result);

        void onError(String error);
    }

    interface FileCallback {
        /** progress: the part done, 0 to 1; total: the size in bytes. */
        void onProgress(float progress, long total);

        void onBefore();

        void onResponse(File file);

        void onError(String error);
    }
}
