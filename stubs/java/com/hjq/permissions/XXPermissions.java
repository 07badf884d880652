// Stand-in for XXPermissions (com.hjq.permissions, not served by any registry): asks through the activity and calls back with the granted ones.
package com.hjq.permissions;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

public final class XXPermissions {
    private final Context context;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Context context) { this.context = context; }

    public static XXPermissions with(Context context) { return new XXPermissions(context); }

    public XXPermissions permission(String... asked) {
        for (String permission : asked) if (!permissions.contains(permission)) permissions.add(permission);
        return this;
    }

    /** Already granted: calls back at once. Otherwise a headless fragment asks (all-files access through its settings screen). */
    public void request(OnPermissionCallback callback) {
        if (missing(context, permissions).isEmpty()) { report(context, permissions, callback); return; }
        Request f = new Request();
        f.permissions = permissions;
        f.callback = callback;
        ((Activity) context).getFragmentManager().beginTransaction().add(f, "XXPermissions").commitAllowingStateLoss();
    }

    static boolean granted(Context c, String p) {
        if (!Manifest.permission.MANAGE_EXTERNAL_STORAGE.equals(p)) return has(c, p);
        // From Android 11 all-files access is an app-op (read directly: Environment.isExternalStorageManager fails under Robolectric).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) return has(c, p) || c.getSystemService(AppOpsManager.class)
                .unsafeCheckOpNoThrow("android:manage_external_storage", Process.myUid(), c.getPackageName()) == AppOpsManager.MODE_ALLOWED;
        // Before Android 11 all-files access is the two storage permissions.
        return has(c, Manifest.permission.READ_EXTERNAL_STORAGE) && has(c, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static boolean has(Context c, String p) {
        return c.checkSelfPermission(p) == PackageManager.PERMISSION_GRANTED;
    }

    static List<String> missing(Context c, List<String> asked) {
        List<String> out = new ArrayList<>();
        for (String p : asked) if (!granted(c, p)) out.add(p);
        return out;
    }

    static void report(Context c, List<String> asked, OnPermissionCallback callback) {
        List<String> ok = new ArrayList<>(asked);
        ok.removeAll(missing(c, asked));
        if (!ok.isEmpty()) callback.onGranted(ok, ok.size() == asked.size());
        // The never flag is always false here, whereas the library sets it when a permission has
        // been refused for good and can then only be granted from the app's settings screen.
        if (ok.size() < asked.size()) callback.onDenied(missing(c, asked), false);
    }

    @SuppressWarnings("deprecation")
    public static final class Request extends android.app.Fragment {
        List<String> permissions;
        OnPermissionCallback callback;

        @Override
        public void onCreate(Bundle state) {
            super.onCreate(state);
            setRetainInstance(true);
            if (callback == null) { getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss(); return; }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && permissions.contains(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
                    && !granted(getActivity(), Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
                startActivityForResult(new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                        Uri.parse("package:" + getActivity().getPackageName())), 1);
            } else {
                askRuntime();
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) { askRuntime(); }

        private void askRuntime() {
            List<String> ask = new ArrayList<>();
            for (String p : missing(getActivity(), permissions)) {
                if (!Manifest.permission.MANAGE_EXTERNAL_STORAGE.equals(p)) ask.add(p);
                else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    ask.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                    ask.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
            }
            if (ask.isEmpty()) finish(); else requestPermissions(ask.toArray(new String[0]), 2);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] asked, int[] results) { finish(); }

        private void finish() {
            report(getActivity(), permissions, callback);
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
