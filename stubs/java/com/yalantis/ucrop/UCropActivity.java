// Stand-in for uCrop (com.yalantis.ucrop; the served 2.2.0 is too old for the app): shows the image cut to the asked ratio and size; done writes it as JPEG to the output Uri.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {
    private Bitmap cropped;
    private Uri output;

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        Intent in = getIntent();
        output = in.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        try {
            cropped = crop((Uri) in.getParcelableExtra(UCrop.EXTRA_INPUT_URI), in.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0),
                    in.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0), in.getIntExtra(UCrop.EXTRA_MAX_SIZE_X, 0), in.getIntExtra(UCrop.EXTRA_MAX_SIZE_Y, 0));
        } catch (Exception e) {
            fail(e);
            return;
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.END);
        Button cancel = new Button(this), done = new Button(this);
        cancel.setText("取消");
        done.setText("完成");
        cancel.setOnClickListener(v -> finish());
        done.setOnClickListener(v -> save());
        bar.addView(cancel);
        bar.addView(done);
        ImageView preview = new ImageView(this);
        preview.setImageBitmap(cropped);
        root.addView(bar);
        root.addView(preview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        setResult(RESULT_CANCELED);
    }

    /** Cuts the middle of the image to ratioX:ratioY (0: as it is), then scales it down to fit maxW x maxH (0: no limit). */
    private Bitmap crop(Uri source, float ratioX, float ratioY, int maxW, int maxH) throws IOException {
        Bitmap bmp;
        try (InputStream is = "file".equals(source.getScheme()) ? new FileInputStream(source.getPath())
                : getContentResolver().openInputStream(source)) {
            bmp = BitmapFactory.decodeStream(is);
        }
        if (bmp == null) throw new IOException("not an image: " + source);
        int w = bmp.getWidth(), h = bmp.getHeight();
        // The cut is always the centre, with no pan, zoom or rotation as in uCrop's crop screen;
        // for example, 4000x3000 at 1:1 keeps the middle 3000x3000.
        if (ratioX > 0 && ratioY > 0) {
            if (w * ratioY > h * ratioX) w = Math.round(h * ratioX / ratioY); else h = Math.round(w * ratioY / ratioX);
        }
        float scale = 1;
        if (maxW > 0) scale = Math.min(scale, (float) maxW / w);
        if (maxH > 0) scale = Math.min(scale, (float) maxH / h);
        Bitmap cut = Bitmap.createBitmap(bmp, (bmp.getWidth() - w) / 2, (bmp.getHeight() - h) / 2, w, h);
        return scale < 1 ? Bitmap.createScaledBitmap(cut, Math.max(1, Math.round(w * scale)), Math.max(1, Math.round(h * scale)), true) : cut;
    }

    private void save() {
        try (OutputStream os = "file".equals(output.getScheme()) ? new FileOutputStream(output.getPath())
                : getContentResolver().openOutputStream(output)) {
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, os);
        } catch (Exception e) {
            fail(e);
            return;
        }
        // Only the output Uri is returned, without the width, height and ratio extras that uCrop
        // adds to its result.
        setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        finish();
    }

    private void fail(Exception e) {
        setResult(UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, e));
        finish();
    }
}
