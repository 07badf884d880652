/*
 * Keeps one piece of state, imgUrl, between two server calls: the upload reply sets it and the
 * publish click reads it. A publish sent before the upload reply arrives carries the text alone,
 * and a failed upload keeps any earlier address. Both replies arrive in hanlerMessage, where only
 * a successful publish closes the screen.
 */
package com.peldadex.app.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.peldadex.app.R;
import com.peldadex.app.bean.RResult;
import com.peldadex.app.controller.PostController;
import com.peldadex.app.custom.GlideEngine;

import java.util.ArrayList;

/**
 * Screen for publishing a simple article: a title, a text and one image. The image is uploaded as
 * soon as it is picked (113, reply 114 carries its address), and publishing (115, reply 116) sends
 * the text with the image appended as an img tag.
 */
public class PostActivity extends BaseActivity {

    private PostController mController;
    private EditText titleEt;
    private EditText contentEt;
    private ImageView postImgIv;
    /**
     * Address of the uploaded image; null until an upload succeeds.
     */
    private String imgUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post);
        initController();
        initUI();
    }

    @Override
    protected void initController() {
        mController = new PostController(this);
        mController.setIModeChangeListener(this);
    }

    @Override
    protected void initUI() {
        findViewById(R.id.go_back_iv).setOnClickListener(v -> onBackPressed());
        ((TextView) findViewById(R.id.tool_bar_title_tv)).setText("发布文章");
        titleEt = findViewById(R.id.title_et);
        contentEt = findViewById(R.id.content_et);
        postImgIv = findViewById(R.id.post_img_iv);
        postImgIv.setOnClickListener(v -> selectImage());
        findViewById(R.id.publish_tv).setOnClickListener(v -> {
            String title = titleEt.getText().toString().trim();
            String content = contentEt.getText().toString().trim();
            // Both fields are trimmed first, so text of only spaces counts as empty and blocks
            // publishing.
            if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content)) {
                tips("亲，标题和内容不能为空");
                return;
            }
            if (imgUrl != null) {
                // For imgUrl u and text hi, the body sent is hi<p><img src="u"/></p>, with the
                // address inserted as received.
                content += "<p><img src=\"" + imgUrl + "\"/></p>";
            }
            mController.sendAsyncMessage(115, title, content);
        });
    }

    private void selectImage() {
        // Limited to one image in single mode, which is why onResult reads only entry 0.
        PictureSelector.create(this).openGallery(SelectMimeType.ofImage())
                .setMaxSelectNum(1)
                .setSelectionMode(SelectModeConfig.SINGLE)
                .setImageEngine(GlideEngine.createGlideEngine())
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        // The local file path is what goes to the controller; the tip shows while
                        // the upload runs.
                        mController.sendAsyncMessage(113, result.get(0).getRealPath());
                        tips("图片上传中...");
                    }

                    // Cancelling keeps the current image and address.
                    @Override
                    public void onCancel() {
                    }
                });
    }

    @Override
    protected void hanlerMessage(Message msg) {
        RResult result = (RResult) msg.obj;
        switch (msg.what) {
            case 114:
                // A failed upload leaves imgUrl and the shown image as they were.
                if (result.getCode() != 200) {
                    tips(result.getMsg());
                    return;
                }
                imgUrl = result.getData();
                Glide.with(this).load(imgUrl).into(postImgIv);
                break;
            case 116:
                // The server message is shown either way; only code 200 closes the screen.
                tips(result.getMsg());
                if (result.getCode() == 200) {
                    finish();
                }
                break;
        }
    }
}
