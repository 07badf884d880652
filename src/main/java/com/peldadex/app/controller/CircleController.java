/*
 * Serves community and circle actions. These list posts, load a post, page its comments and
 * replies, publish a comment, and check, pin or collect an article. handleMessage runs on the
 * thread started by sendAsyncMessage and answers every action except 151 with the next code
 * through onModeChanged. Read-only lookups are GET requests with their values appended to the
 * query. The POSTs made for the user refresh mUserId and mUserToken through setUserTokenAndId
 * first, while topCommentOrReply posts only an id and a flag. The three list loaders return an
 * empty list unless the code is 200, and the remaining lookups and posts hand back the parsed
 * RResult as it is.
 */
package com.peldadex.app.controller;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.peldadex.app.bean.RCircleCommentReplyResult;
import com.peldadex.app.bean.RCircleCommentResult;
import com.peldadex.app.bean.RCircleListResult;
import com.peldadex.app.bean.RResult;
import com.peldadex.app.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CircleController extends BaseController {


    public CircleController(Context context){
        super(context);
    }


    /**
     * Every argument is cast to String except the Boolean in 151; a wrong type throws before any
     * request is made.
     */
    @Override
    protected void handleMessage(int action, Object... params) {
        switch (action) {

            // Takes the page as a String; for example "2" requests p=2 of the community list,
            // answered with 134.
            case 133:

                List<RCircleListResult> resultList = getList((String)params[0]);
                mListener.onModeChanged(134,resultList);
                break;

            case 135:

                RResult t = getDetail((String)params[0]);
                mListener.onModeChanged(136, t);
                break;

            // Takes the post id first and the page second, the reverse of the order in the query
            // getCommentList builds.
            case 137:

                List<RCircleCommentResult> resultList1 = getCommentList((String) params[0],(String)params[1]);
                mListener.onModeChanged(138,resultList1);
                break;

            // Same argument order as 137, id then page, for the replies under one comment.
            case 139:

                List<RCircleCommentReplyResult> resultList2 = getReplyList((String) params[0],(String)params[1]);
                mListener.onModeChanged(140,resultList2);
                break;

            // Takes post id, content, parent comment id and reply id; publishComment sends the
            // last two as comment_id and reply_id.
            case 143:

                RResult re2 = publishComment(
                        (String)params[0],
                        (String)params[1],
                        (String)params[2],
                        (String)params[3]);
                mListener.onModeChanged(144,re2);
                break;

            // 145, 147 and 149 each take only the detail id and send identical fields, differing
            // only in which endpoint they reach.
            case 145:

                RResult re3 = getTopCollectionStatus((String)params[0]);
                mListener.onModeChanged(146,re3);
                break;

            case 147:

                RResult re4 = topArticle((String)params[0]);
                mListener.onModeChanged(148,re4);
                break;

            case 149:

                RResult re5 = collectArticle((String)params[0]);
                mListener.onModeChanged(150,re5);
                break;

            // Reports nothing to the listener; params[1] must be a Boolean, true for a comment and
            // false for a reply.
            case 151:

                topCommentOrReply((String)params[0],(boolean)params[1]);
                break;

            case 159:

                RResult re6 = getNfuCircleDetail((String)params[0]);
                mListener.onModeChanged(160,re6);
                break;
        }
    }


    /**
     * Always asks for category 0 of the community detail, unlike getDetail, which reads the circle
     * detail by id alone.
     */
    private RResult getNfuCircleDetail(String id){
        String result = NetworkUtil
                .doGet("https://api.app.example/v218/community/detail.html" +"?category=0&id="+id);

        RResult re = JSON.parseObject(result,RResult.class);

        return re;
    }


    /**
     * The response is discarded and no user id or token is sent, so the caller learns nothing of
     * the outcome.
     */
    private void topCommentOrReply(String id,boolean izComment){
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", id);
        // true sends is_comment "1", false sends "0".
        if(izComment){
            params.put("is_comment", "1");
        }else{
            params.put("is_comment", "0");
        }
        NetworkUtil
                .doPost("https://api.app.example/v218/circle/top.html", params);
    }


    /**
     * Collects or removes the article, depending on the server's current state for this user.
     */
    private RResult collectArticle(String detailId){
        HashMap<String, String> params = new HashMap<String, String>();

        setUserTokenAndId();

        params.put("user_id", mUserId);
        params.put("token", mUserToken);
        params.put("detail_id", detailId);
        params.put("domain_id", "10");
        params.put("category", "4");

        String result = NetworkUtil
                .doPost("https://api.app.example/v218/top-collection/collection-or-remove.html", params);

        RResult re = JSON.parseObject(result,RResult.class);

        return re;
    }


    /**
     * Uses the same user fields, detail id and fixed domain_id and category as collectArticle,
     * only against the pin endpoint.
     */
    private RResult topArticle(String detailId){
        HashMap<String, String> params = new HashMap<String, String>();

        setUserTokenAndId();

        params.put("user_id", mUserId);
        params.put("token", mUserToken);
        params.put("detail_id", detailId);
        params.put("domain_id", "10");
        params.put("category", "4");

        String result = NetworkUtil
                .doPost("https://api.app.example/v218/top-collection/top-add.html", params);

        RResult re = JSON.parseObject(result,RResult.class);

        return re;
    }


    /**
     * Reads the current pin and collection state with the same parameter set; the parsed reply
     * goes to 146 unchecked.
     */
    private RResult getTopCollectionStatus(String detailId){
        HashMap<String, String> params = new HashMap<String, String>();

        setUserTokenAndId();

        params.put("user_id", mUserId);
        params.put("token", mUserToken);
        params.put("detail_id", detailId);
        params.put("domain_id", "10");
        params.put("category", "4");

        String result = NetworkUtil
                .doPost("https://api.app.example/v218/top-collection/check.html", params);

        RResult re = JSON.parseObject(result,RResult.class);

        return re;
    }


    /**
     * The post id goes out as post_id, parentId as comment_id and replyId as reply_id. The code is
     * not checked here, so the 144 listener also receives failures.
     */
    private RResult publishComment(String id,String content,String parentId,String replyId){
        HashMap<String, String> params = new HashMap<String, String>();

        setUserTokenAndId();

        params.put("user_id", mUserId);
        params.put("token", mUserToken);
        params.put("post_id", id);
        params.put("content", content);
        params.put("comment_id", parentId);
        params.put("reply_id", replyId);
        String result = NetworkUtil
                .doPost("https://api.app.example/v218/circle/add-comment-or-reply.html", params);

        RResult re = JSON.parseObject(result,RResult.class);

        return re;
    }


    /**
     * For id "7" and page "1" the query reads p=1&id=7; the list stays empty unless the code is
     * 200.
     */
    private List<RCircleCommentReplyResult> getReplyList(String id , String page){
        List<RCircleCommentReplyResult> list = new ArrayList<RCircleCommentReplyResult>();
        String result = NetworkUtil
                .doGet("https://api.app.example/v218/circle/comment-reply-lists.html"+"?p="+page+"&id="+id);
        RResult re = JSON.parseObject(result,RResult.class);
        if (re!=null&&re.getCode()==200){
            list = JSON.parseArray(re.getData(),RCircleCommentReplyResult.class);
        }
        return list;
    }


    private List<RCircleCommentResult> getCommentList(String id, String page){
        List<RCircleCommentResult> list = new ArrayList<RCircleCommentResult>();
        String result = NetworkUtil
                .doGet("https://api.app.example/v218/circle/comment-lists.html"+"?p="+page+"&id="+id);
        RResult re = JSON.parseObject(result,RResult.class);
        if (re!=null&&re.getCode()==200){
            list = JSON.parseArray(re.getData(),RCircleCommentResult.class);
        }
        return list;
    }


    /**
     * Returns the parsed reply without checking its code, so the 136 listener must test it.
     */
    private RResult getDetail(String id){
        String result = NetworkUtil
                .doGet("https://api.app.example/v218/circle/detail.html" +"?id="+id);
        RResult re = JSON.parseObject(result,RResult.class);
        return re;
    }


    /**
     * Pages the community list by p alone, with no user fields; an empty list comes back unless
     * the code is 200.
     */
    private List<RCircleListResult> getList(String page){
        List<RCircleListResult> list = new ArrayList<RCircleListResult>();
        String result = NetworkUtil
                .doGet("https://api.app.example/v218/community/lists.html"+"?p="+page);
        RResult re = JSON.parseObject(result,RResult.class);
        if (re!=null&&re.getCode()==200){
            list = JSON.parseArray(re.getData(),RCircleListResult.class);
        }
        return list;
    }

}
