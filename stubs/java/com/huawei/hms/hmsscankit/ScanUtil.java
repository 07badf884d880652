// Stand-in for a camera QR scanner (HMS Scan Kit, a device; not served by Maven Central): its screen takes the scanned text typed in.
package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Stand-in for a camera QR scanner (a device, not rebuilt here): its screen takes the scanned text
 * typed in and hands it back under {@link #RESULT}.
 */
public class ScanUtil {

    public static final String RESULT = "SCAN_RESULT";

    public static void startScan(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, ScanActivity.class), requestCode);
    }

    public static class ScanActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            LinearLayout layout = new LinearLayout(this);
            layout.setOrientation(LinearLayout.VERTICAL);
            EditText text = new EditText(this);
            text.setHint("QR");
            Button done = new Button(this);
            done.setText("OK");
            done.setOnClickListener(v -> {
                setResult(RESULT_OK, new Intent().putExtra(RESULT, text.getText().toString()));
                finish();
            });
            layout.addView(text);
            layout.addView(done);
            setContentView(layout);
        }
    }
}
