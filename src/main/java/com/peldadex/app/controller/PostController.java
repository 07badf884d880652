/*
 * Publishes user content and uploads images. handleMessage routes five codes to helpers that
 * either post form fields or, after compressing local image paths through ImageCompressUtil with
 * mContext, upload the files as multipart. Each result is forwarded to mListener under the next
 * code up. All helpers except getPlate send the user id and token read after setUserTokenAndId,
 * while getPlate sends only is_app.
 */
package com.peldadex.app.controller;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.peldadex.app.bean.RResult;
import com.peldadex.app.utils.ImageCompressUtil;
import com.peldadex.app.utils.NetworkUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PostController extends BaseController {

    public PostController(Context context) {
        super(context);
    }

    @Override
    protected void handleMessage(int msg, Object... data) {
        List<String> photos;
        RResult result;
        switch (msg) {
            case 115:
                result = publishArticle((String) data[0], (String) data[1]);
                mListener.onModeChanged(116, result);
                break;
            case 113:
                // The single path is wrapped in a list so uploadImg can share compressPhotos with
                // publishThing.
                photos = new ArrayList<>();
                photos.add((String) data[0]);
                result = uploadImg(photos);
                mListener.onModeChanged(114, result);
                break;
            case 141:
                result = publishCircle((String) data[0]);
                mListener.onModeChanged(142, result);
                break;
            case 161:
                // The list cast is unchecked; its elements are later treated as file paths by
                // compressPhotos.
                result = publishThing((String) data[0], (List<String>) data[1], (String) data[2]);
                mListener.onModeChanged(162, result);
                break;
            case 263:
                System.out.println("获取板块");
                result = getPlate();
                mListener.onModeChanged(264, result);
                break;
        }
    }

    private RResult publishThing(String content, List<String> photos, String categoryId) {
        RResult result;
        // Compression runs before the params are built; if it threw, files is null and that null
        // is handed to the upload call as is.
        List<File> files = compressPhotos(photos);
        Map<String, String> params = new HashMap<>();
        setUserTokenAndId();
        params.put("user_id", mUserId);
        params.put("token", mUserToken);
        params.put("content", content);
        params.put("category_id", categoryId);
        String res = NetworkUtil.doPostUploadFile("https://api.sample.example/v218/community/post-article.html", params, files);
        result = JSON.parseObject(res, RResult.class);

        return result;
    }

    private RResult publishCircle(String content) {
        RResult result;

        Map<String, String> params = new HashMap<>();
        setUserTokenAndId();
        params.put("user_id", mUserId);
        params.put("token", mUserToken);
        params.put("content", content);

        String res = NetworkUtil.doPost("https://api.sample.example/v218/circle/post-circle.html", params);

        result = JSON.parseObject(res, RResult.class);
        return result;
    }

    /**
     * Title and content go as a plain form post, and the raw reply is logged before parsing.
     */
    private RResult publishArticle(String title, String content) {
        RResult result;

        Map<String, String> params = new HashMap<>();
        setUserTokenAndId();
        params.put("user_id", mUserId);
        params.put("token", mUserToken);
        params.put("title", title);
        params.put("content", content);

        String res = NetworkUtil.doPost("https://api.sample.example/v218/publish/simple.html", params);
        System.out.println("publish : " + res);
        result = JSON.parseObject(res, RResult.class);
        return result;
    }

    private RResult uploadImg(List<String> paths) {
        RResult result;
        List<File> files = compressPhotos(paths);
        Map<String, String> params = new HashMap<>();
        setUserTokenAndId();
        params.put("user_id", mUserId);
        params.put("token", mUserToken);
        String res = NetworkUtil.doPostUploadFile("https://api.sample.example/v218/editor/upload.html", params, files);
        result = JSON.parseObject(res, RResult.class);
        return result;
    }

    /**
     * Returns null rather than an empty list when compression throws, after printing the stack
     * trace.
     */
    private List<File> compressPhotos(List<String> paths) {
        List<File> files = null;
        try {
            files = ImageCompressUtil.getCompressedImageList(paths, mContext);
            System.out.println("...... 压缩 ......");
        } catch (Exception e) {
            System.out.println("...... 压缩错误 ......");
            e.printStackTrace();
        }
        return files;
    }

    /**
     * Sends no user fields, only is_app set to "1", and logs the raw reply.
     */
    private RResult getPlate() {
        RResult result;
        Map<String, String> params = new HashMap<>();
        params.put("is_app", "1");
        System.out.println("获取板块2");
        String res = NetworkUtil.doPost("https://api.sample.example/v218/community/plate.html", params);
        System.out.println(res);
        result = JSON.parseObject(res, RResult.class);
        return result;
    }
}
