// Stand-in for uCrop (com.yalantis.ucrop; the served 2.2.0 is too old for the app): starts UCropActivity, which crops an image into the output Uri.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class UCrop {
    /**
     * uCrop itself uses 69 as the request code and 96 as RESULT_ERROR, so results checked against
     * those numbers will not match here.
     */
    public static final int REQUEST_CROP = 300;
    public static final int RESULT_ERROR = Activity.RESULT_FIRST_USER;
    static final String EXTRA_INPUT_URI = "ucrop.inputUri";
    static final String EXTRA_OUTPUT_URI = "ucrop.outputUri";
    static final String EXTRA_ERROR = "ucrop.error";
    static final String EXTRA_ASPECT_RATIO_X = "ucrop.aspectRatioX";
    static final String EXTRA_ASPECT_RATIO_Y = "ucrop.aspectRatioY";
    static final String EXTRA_MAX_SIZE_X = "ucrop.maxSizeX";
    static final String EXTRA_MAX_SIZE_Y = "ucrop.maxSizeY";

    private final Bundle extras = new Bundle();

    private UCrop(Uri source, Uri destination) {
        extras.putParcelable(EXTRA_INPUT_URI, source);
        extras.putParcelable(EXTRA_OUTPUT_URI, destination);
    }

    public static UCrop of(Uri source, Uri destination) { return new UCrop(source, destination); }

    public UCrop withAspectRatio(float x, float y) {
        extras.putFloat(EXTRA_ASPECT_RATIO_X, x);
        extras.putFloat(EXTRA_ASPECT_RATIO_Y, y);
        return this;
    }

    public UCrop withMaxResultSize(int width, int height) {
        extras.putInt(EXTRA_MAX_SIZE_X, width);
        extras.putInt(EXTRA_MAX_SIZE_Y, height);
        return this;
    }

    /** The result comes to activity's onActivityResult with REQUEST_CROP. */
    public void start(Activity activity) { activity.startActivityForResult(getIntent(activity), REQUEST_CROP); }

    public Intent getIntent(Context context) { return new Intent(context, UCropActivity.class).putExtras(extras); }

    public UCropFragment getFragment(Bundle bundle) {
        UCropFragment fragment = new UCropFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public static Uri getOutput(Intent result) { return result.getParcelableExtra(EXTRA_OUTPUT_URI); }

    public static Throwable getError(Intent result) { return (Throwable) result.getSerializableExtra(EXTRA_ERROR); }

    /** Keys for the look of the crop screen; this crop screen reads none of them. */
    public static class Options {
        public static final String EXTRA_STATUS_BAR_COLOR = "ucrop.statusBarColor";
        public static final String EXTRA_TOOL_BAR_COLOR = "ucrop.toolbarColor";
        public static final String EXTRA_UCROP_WIDGET_CANCEL_DRAWABLE = "ucrop.widgetCancelDrawable";
        public static final String EXTRA_UCROP_WIDGET_CROP_DRAWABLE = "ucrop.widgetCropDrawable";
        public static final String EXTRA_UCROP_WIDGET_COLOR_TOOLBAR = "ucrop.ucropToolbarWidgetColor";
        public static final String EXTRA_UCROP_TITLE_TEXT_TOOLBAR = "ucrop.ucropToolbarTitleText";
    }
}
