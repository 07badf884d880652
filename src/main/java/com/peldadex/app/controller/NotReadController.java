/*
 * Handles unread comment and reply notices: loading them, marking them read and replying to them.
 * handleMessage maps each code to one helper and forwards its RResult to mListener under the next
 * code up. Every helper sends the user id and token after calling setUserTokenAndId. Replies go
 * through publishReply, which picks the article comment endpoint or the circle endpoint from the
 * item's is_bbs value, and both read marks post to the same endpoint with different is_reply
 * values.
 */
package com.peldadex.app.controller;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.peldadex.app.bean.NotReadCommentReplyResult;
import com.peldadex.app.bean.NotReadCommentResult;
import com.peldadex.app.bean.RResult;
import com.peldadex.app.utils.NetworkUtil;

import java.util.HashMap;
import java.util.Map;

public class NotReadController extends BaseController {
    public NotReadController(Context context) {
        super(context);
    }

    @Override
    protected void handleMessage(int msg, Object... data) {
        RResult result;
        switch (msg) {
            case 177:
                result = getCommentReplyAll();
                mListener.onModeChanged(178, result);
                break;
            case 171:
                result = getCommentAll();
                mListener.onModeChanged(172, result);
                break;
            case 173:
                // On code 200 the response data is replaced with the caller's third argument as
                // text, for example 4 becomes "4", so the listener gets that value back; any other
                // code keeps the server's data.
                result = remarkIsRead((NotReadCommentResult) data[0], (String) data[1]);
                if (result.getCode() == 200)
                    result.setData("" + (int) data[2]);
                mListener.onModeChanged(174, result);
                break;
            case 179:
                // Only data[0] is sent, but data[2] is still read on success, so callers must pass
                // three arguments here too.
                result = remarkIsReadReply((NotReadCommentReplyResult) data[0]);
                if (result.getCode() == 200)
                    result.setData("" + (int) data[2]);
                mListener.onModeChanged(180, result);
                break;
            case 175:
                // A reply to a top-level comment passes that comment's own id as comment_id and
                // "0" as reply_id.
                result = publishReply(((NotReadCommentResult) data[0]).getIs_bbs(), ((NotReadCommentResult) data[0]).getArticle_id(),
                        (String) data[1], ((NotReadCommentResult) data[0]).getId(), "0",
                        ((NotReadCommentResult) data[0]).getCategory_1(), ((NotReadCommentResult) data[0]).getDomain());
                mListener.onModeChanged(176, result);
                break;
            case 181:
                NotReadCommentReplyResult replyResult = (NotReadCommentReplyResult) data[0];
                String content = (String) data[1];
                // A reply to a reply passes the parent comment id as comment_id and the reply's
                // own id as reply_id.
                result = publishReply(replyResult.getIs_bbs(), replyResult.getArticle_id(),
                        content, replyResult.getComment_id(), replyResult.getId(), replyResult.getCategory_1(), replyResult.getDomain());
                mListener.onModeChanged(182, result);
                break;
        }
    }

    private RResult getCommentReplyAll() {
        RResult result;
        Map<String, String> params = new HashMap<>();
        setUserTokenAndId();
        params.put("user_id", mUserId);
        params.put("token", mUserToken);
        String res = NetworkUtil.doPost("https://api.sample.example/v218/community/not-read-comment-reply-data.html", params);
        result = JSON.parseObject(res, RResult.class);
        return result;
    }

    /**
     * An isBbs of "0" selects the article comment endpoint and sends art_id, category and domain.
     * Any other value, null included, selects the circle endpoint, sends artId as post_id and
     * leaves out category and domain.
     */
    private RResult publishReply(String isBbs, String artId, String content, String commentId, String replyId,
                                 String category, String domain) {
        Map<String, String> params = new HashMap<>();
        setUserTokenAndId();
        params.put("user_id", mUserId);
        params.put("token", mUserToken);
        // Both branches overwrite this object, so the method always returns the parse result.
        RResult r = new RResult();
        if ("0".equals(isBbs)) {
            params.put("art_id", artId);
            params.put("content", content);
            params.put("comment_id", commentId);
            params.put("reply_id", replyId);
            params.put("category", category);
            params.put("domain", domain);
            String result = NetworkUtil.doPost("https://api.sample.example/v218/comment/add-comment-or-reply.html", params);
            r = JSON.parseObject(result, RResult.class);
        } else {
            params.put("post_id", artId);
            params.put("content", content);
            params.put("comment_id", commentId);
            params.put("reply_id", replyId);
            String result = NetworkUtil.doPost("https://api.sample.example/v218/circle/add-comment-or-reply.html", params);
            r = JSON.parseObject(result, RResult.class);
        }
        return r;
    }

    /**
     * The caller chooses is_reply here, while remarkIsReadReply always sends "1"; both post to the
     * same read-mark endpoint.
     */
    private RResult remarkIsRead(NotReadCommentResult result, String isReply) {
        RResult r;
        Map<String, String> params = new HashMap<>();
        setUserTokenAndId();
        params.put("user_id", mUserId);
        params.put("token", mUserToken);
        params.put("is_bbs", result.getIs_bbs());
        params.put("is_reply", isReply);
        params.put("id", result.getId());
        String res = NetworkUtil.doPost("https://api.sample.example/v218/community/read-mark.html", params);
        System.out.println(res);
        r = JSON.parseObject(res, RResult.class);
        return r;
    }

    private RResult remarkIsReadReply(NotReadCommentReplyResult result) {
        RResult r;
        Map<String, String> params = new HashMap<>();
        setUserTokenAndId();
        params.put("user_id", mUserId);
        params.put("token", mUserToken);
        params.put("is_bbs", result.getIs_bbs());
        params.put("is_reply", "1");
        params.put("id", result.getId());
        String res = NetworkUtil.doPost("https://api.sample.example/v218/community/read-mark.html", params);
        System.out.println(res);
        r = JSON.parseObject(res, RResult.class);
        return r;
    }

    /**
     * Posts only user id and token and returns the parsed unread-comment result unchecked for the
     * listener under code 172.
     */
    private RResult getCommentAll() {
        RResult result;
        Map<String, String> params = new HashMap<>();
        setUserTokenAndId();
        params.put("user_id", mUserId);
        params.put("token", mUserToken);
        String res = NetworkUtil.doPost("https://api.sample.example/v218/community/not-read-comment-data.html", params);
        result = JSON.parseObject(res, RResult.class);
        return result;
    }
}
