// Stand-in for RichText 3.x (com.zzhoujay.richtext, not served by any registry): renders HTML into a TextView, images loaded in the background.
package com.zzhoujay.richtext;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.widget.TextView;

import com.zzhoujay.richtext.callback.ImageFixCallback;
import com.zzhoujay.richtext.ig.DefaultImageDownloader;
import com.zzhoujay.richtext.ig.ImageDownloader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/** Both the entry point and its builder: from(html) ... into(textView). */
public class RichText {
    private static final ExecutorService POOL = Executors.newFixedThreadPool(3, r -> {
        Thread t = new Thread(r, "RichText");
        t.setDaemon(true);
        return t;
    });
    private static final Map<Object, List<RichText>> BOUND = new HashMap<>();
    private static File cacheDir;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final String html;
    private boolean noImage, autoFix = true;
    private volatile boolean cleared;
    private ImageFixCallback fix;
    private ImageDownloader downloader = new DefaultImageDownloader();
    private Object tag;
    private TextView view;
    private final Map<String, Drawable> images = new HashMap<>();
    private final Set<String> requested = new HashSet<>();
    private final List<Future<?>> tasks = new ArrayList<>();

    private RichText(String html) { this.html = html; }

    public static void initCacheDir(Context context) {
        cacheDir = new File(context.getCacheDir(), "richText");
        cacheDir.mkdirs();
    }

    public static RichText from(String text) { return new RichText(text); }

    public static RichText fromHtml(String html) { return new RichText(html); }

    /** Stops the image loads of every text bound to tag; their results are dropped. */
    public static void clear(Object tag) {
        List<RichText> list;
        synchronized (BOUND) { list = BOUND.remove(tag); }
        if (list != null) for (RichText r : list) r.cancel();
    }

    public static void recycle() {
        List<Object> tags;
        synchronized (BOUND) { tags = new ArrayList<>(BOUND.keySet()); }
        for (Object t : tags) clear(t);
    }

    public RichText noImage(boolean noImage) { this.noImage = noImage; return this; }

    public RichText autoFix(boolean autoFix) { this.autoFix = autoFix; return this; }

    public RichText fix(ImageFixCallback fix) { this.fix = fix; return this; }

    public RichText imageDownloader(ImageDownloader downloader) { this.downloader = downloader; return this; }

    public RichText bind(Object tag) {
        this.tag = tag;
        synchronized (BOUND) { BOUND.computeIfAbsent(tag, k -> new ArrayList<>()).add(this); }
        return this;
    }

    public RichText into(TextView textView) {
        view = textView;
        textView.setText(render());
        return this;
    }

    private CharSequence render() {
        // This stub passes no tag handler, so only the tags Android's Html.fromHtml knows are
        // rendered. The library passes its own handler for the tags Android leaves out.
        return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY, source -> {
            Drawable d = images.get(source);
            if (d == null && !noImage && source != null && requested.add(source)) load(source);
            if (d == null) { d = new ColorDrawable(Color.TRANSPARENT); d.setBounds(0, 0, 0, 0); }
            return d;
        }, null);
    }

    private void load(String source) {
        ImageHolder holder = new ImageHolder(source, autoFix);
        if (fix != null) { fix.onInit(holder); fix.onLoading(holder); }
        tasks.add(POOL.submit(() -> {
            try {
                byte[] bytes = fetch(source);
                Bitmap bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                if (bmp == null) throw new IOException("not an image: " + source);
                main.post(() -> show(holder, bmp));
            } catch (Exception e) {
                if (!cleared && fix != null) main.post(() -> { if (!cleared) fix.onFailure(holder, e); });
            }
        }));
    }

    private byte[] fetch(String source) throws IOException {
        File cached = cacheDir == null ? null : new File(cacheDir, Integer.toHexString(source.hashCode()));
        if (cached != null && cached.isFile()) try (InputStream in = new FileInputStream(cached)) { return in.readAllBytes(); }
        byte[] bytes;
        try (InputStream in = downloader.download(source)) { bytes = in.readAllBytes(); }
        if (cached != null) try (FileOutputStream out = new FileOutputStream(cached)) { out.write(bytes); }
        return bytes;
    }

    private void show(ImageHolder holder, Bitmap bmp) {
        if (cleared) return;
        int w = bmp.getWidth(), h = bmp.getHeight();
        if (fix != null) {
            fix.onSizeReady(holder, w, h, new ImageHolder.SizeHolder());
            fix.onImageReady(holder, w, h);
        }
        int width = holder.width > 0 ? holder.width : w, height = holder.height > 0 ? holder.height : h;
        int max = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
        if (holder.autoFix && max > 0) { height = height * max / width; width = max; }
        Drawable d = new BitmapDrawable(view.getResources(), bmp);
        d.setBounds(0, 0, width, height);
        images.put(holder.source, d);
        view.setText(render());
    }

    private void cancel() {
        cleared = true;
        for (Future<?> f : tasks) f.cancel(true);
    }
}
