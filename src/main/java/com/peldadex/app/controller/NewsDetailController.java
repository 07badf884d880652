/*
 * Serves the article and news detail screens. handleMessage picks a request by message code,
 * unpacks the positional data array with fixed casts, runs one blocking call through NetworkUtil
 * and passes the result to mListener. Every response is parsed into RResult first. The list
 * loaders then parse its data into beans and fall back to an empty list, while the two detail
 * loaders fall back to null. Methods that act for a user call setUserTokenAndId before reading
 * mUserId and mUserToken, so that call must stay ahead of the params that use them.
 */
package com.peldadex.app.controller;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.peldadex.app.bean.AdBean;
import com.peldadex.app.bean.ArticleDetailResult;
import com.peldadex.app.bean.ArticleRecommendResult;
import com.peldadex.app.bean.RCommentReplyResult;
import com.peldadex.app.bean.RNewsCommentResult;
import com.peldadex.app.bean.RNewsDetailResult;
import com.peldadex.app.bean.RNewsRecommendResult;
import com.peldadex.app.bean.RResult;
import com.peldadex.app.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs news detail requests and hands each result to mListener. Every handled message code answers
 * with the next code up, for example 107 replies as 108, except -10 (news detail), which replies
 * as -11, and 123, which sends no reply.
 */
public class NewsDetailController extends BaseController {


    public NewsDetailController(Context context) {
        super(context);
    }

    @Override
    protected void handleMessage(int msg, Object... data) {
        List<AdBean> ads;
        // Callers must pass data in the exact order and types each case casts to, or the cast
        // throws ClassCastException before any request is made.
        switch (msg) {
            case 255:
                ads = getAdForDetail();
                mListener.onModeChanged(256, ads);
                break;
            case 157:
                List<ArticleRecommendResult> articles = getArticleRecommend();
                mListener.onModeChanged(158, articles);
                break;
            // This case posts and drops the server reply, so the listener is never called for it.
            case 123:
                topCommentOrReply((String) data[0], (Boolean) data[1]);
                break;
            case 119:
                RResult collectResult = collectArticle((String) data[0], (String) data[1], (String) data[2]);
                mListener.onModeChanged(120, collectResult);
                break;
            case 117:
                RResult topResult = topArticle((String) data[0], (String) data[1], (String) data[2]);
                mListener.onModeChanged(118, topResult);
                break;
            case 121:
                RResult cStatusResult = getTopCollectionStatus((String) data[0], (String) data[1], (String) data[2]);
                mListener.onModeChanged(122, cStatusResult);
                break;
            case 111:
                List<RCommentReplyResult> replies = getReplyList((String) data[0], (String) data[1]);
                mListener.onModeChanged(112, replies);
                break;
            case 109:
                RResult publishResult = publishComment((String) data[0], (String) data[1], (String) data[2], (String) data[3], (String) data[4], (String) data[5]);
                mListener.onModeChanged(110, publishResult);
                break;
            case 107:
                // The boxed Long id and Integer page become strings by concatenation, for example
                // 42L and 3 give "42" and "3"; a null reference would become the text "null".
                List<RNewsCommentResult> comments = getComment((Long) data[0] + "", (Integer) data[1] + "", (String) data[2], (String) data[3]);
                mListener.onModeChanged(108, comments);
                break;
            case 10:
                ArticleDetailResult articleDetailResult = getArticleDetail((Long) data[0] + "", (String) data[1], (String) data[2]);
                mListener.onModeChanged(11, articleDetailResult);
                break;
            case -10:
                // Here the Long is unboxed into getDetail's long parameter instead of being turned
                // into a string first.
                mListener.onModeChanged(-11, getDetail((Long) data[0]));
                break;
            case 105:
                List<RNewsRecommendResult> recommendResults = getRecommend();
                mListener.onModeChanged(106, recommendResults);
                break;
        }
    }

    /**
     * The list starts empty, so the listener gets an empty list rather than null when parsing
     * yields nothing or the code is not 200.
     */
    private List<AdBean> getAdForDetail() {
        List<AdBean> ads = new ArrayList<>();
        String url = "https://api.sample.example/v218/ad/ad.html";
        String result = NetworkUtil.doGet(url);
        System.out.println("详情页广告：" + result);
        RResult res = JSON.parseObject(result, RResult.class);
        // Only code 200 lets the data field be parsed into beans; any other code keeps the empty
        // list.
        if (res != null && res.getCode() == 200)
            ads = JSON.parseArray(res.getData(), AdBean.class);

        return ads;
    }

    /**
     * Same empty-list fallback as getAdForDetail, on the article recommend endpoint.
     */
    private List<ArticleRecommendResult> getArticleRecommend() {
        List<ArticleRecommendResult> articles = new ArrayList<>();
        String result = NetworkUtil.doGet("https://api.sample.example/v218/article/recommend.html");
        RResult res = JSON.parseObject(result, RResult.class);
        if (res != null && res.getCode() == 200)
            articles = JSON.parseArray(res.getData(), ArticleRecommendResult.class);
        return articles;
    }

    /**
     * Sends the id with is_comment "1" when isComment is true and "0" otherwise, without user id
     * or token; the response string is discarded.
     */
    private void topCommentOrReply(String id, boolean isComment) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        if (isComment) {
            params.put("is_comment", "1");
        } else {
            params.put("is_comment", "0");
        }
        NetworkUtil.doPost("https://api.sample.example/v218/comment/top.html", params);
    }

    /**
     * collectArticle, topArticle and getTopCollectionStatus send the same five fields and differ
     * only in endpoint. Each returns the parsed RResult with no code check, so the listener must
     * read the code itself.
     */
    private RResult collectArticle(String detailId, String category, String domainId) {
        RResult result;
        Map<String, String> params = new HashMap<>();
        setUserTokenAndId();
        params.put("user_id", mUserId);
        params.put("token", mUserToken);
        params.put("detail_id", detailId);
        params.put("domain_id", domainId);
        params.put("category", category);
        String res = NetworkUtil.doPost("https://api.sample.example/v218/top-collection/collection-or-remove.html", params);
        result = JSON.parseObject(res, RResult.class);
        return result;
    }

    private RResult topArticle(String detailId, String category, String domainId) {
        RResult result;
        Map<String, String> params = new HashMap<>();
        setUserTokenAndId();
        params.put("user_id", mUserId);
        params.put("token", mUserToken);
        params.put("detail_id", detailId);
        params.put("domain_id", domainId);
        params.put("category", category);
        String res = NetworkUtil.doPost("https://api.sample.example/v218/top-collection/top-add.html", params);
        result = JSON.parseObject(res, RResult.class);
        return result;
    }

    private RResult getTopCollectionStatus(String detailId, String category, String domainId) {
        RResult result;
        Map<String, String> params = new HashMap<>();
        setUserTokenAndId();
        params.put("user_id", mUserId);
        params.put("token", mUserToken);
        params.put("detail_id", detailId);
        params.put("domain_id", domainId);
        params.put("category", category);
        String res = NetworkUtil.doPost("https://api.sample.example/v218/top-collection/check.html", params);
        result = JSON.parseObject(res, RResult.class);
        return result;
    }

    /**
     * The query is built by concatenation, for example page "2" and commentId "15" give
     * p=2&comment_id=15; the values are sent exactly as given.
     */
    private List<RCommentReplyResult> getReplyList(String commentId, String page) {
        List<RCommentReplyResult> replies = new ArrayList<>();
        String result = NetworkUtil.doGet("https://api.sample.example/v218/comment/reply-list.html?p=" + page + "&comment_id=" + commentId);
        RResult res = JSON.parseObject(result, RResult.class);
        if (res != null && res.getCode() == 200)
            replies = JSON.parseArray(res.getData(), RCommentReplyResult.class);
        return replies;
    }

    /**
     * Comments and replies share one endpoint: all six fields go in one post, and the raw reply is
     * logged and returned without a code check.
     */
    private RResult publishComment(String artId, String content, String commentId, String replyId,
                                   String category, String domain) {
        Map<String, String> params = new HashMap<>();
        setUserTokenAndId();
        params.put("user_id", mUserId);
        params.put("token", mUserToken);
        params.put("art_id", artId);
        params.put("content", content);
        params.put("comment_id", commentId);
        params.put("reply_id", replyId);
        params.put("category", category);
        params.put("domain", domain);
        String result = NetworkUtil.doPost("https://api.sample.example/v218/comment/add-comment-or-reply.html", params);
        RResult r = JSON.parseObject(result, RResult.class);
        System.out.println("comment publish : " + result);
        return r;
    }

    private List<RNewsCommentResult> getComment(String artId, String page, String category, String domain) {
        List<RNewsCommentResult> comments = new ArrayList<>();
        // Query order is p, art_id, category, domain; a non-200 code or unparsed response leaves
        // the empty list.
        String result = NetworkUtil.doGet("https://api.sample.example/v218/comment/lists.html?p=" + page + "&art_id=" + artId + "&category=" + category + "&domain=" + domain);
        RResult res = JSON.parseObject(result, RResult.class);
        if (res != null && res.getCode() == 200)
            comments = JSON.parseArray(res.getData(), RNewsCommentResult.class);
        return comments;
    }

    /**
     * 获取首页文章详情
     */
    protected ArticleDetailResult getArticleDetail(String id, String category, String domain) {
        // Starts null, so a failed or non-200 response sends null to the listener under code 11
        // rather than an empty object.
        ArticleDetailResult result = null;
        String url = "https://api.sample.example/v218/index/detail.html?id=" + id + "&domain=" + domain + "&category=" + category;
        System.out.println("首页详情：" + url);
        String res = NetworkUtil.doGet(url);
        RResult r = JSON.parseObject(res, RResult.class);
        if (r != null && r.getCode() == 200) {
            result = JSON.parseObject(r.getData(), ArticleDetailResult.class);
        }
        return result;
    }

    /**
     * 获取微资讯详情内容
     */
    protected RNewsDetailResult getDetail(long id) {
        // Same null fallback as getArticleDetail; the long id is appended directly, for example 7
        // gives id=7.
        RNewsDetailResult detail = null;
        String res = NetworkUtil.doGet("https://api.sample.example/v218/news/detail.html?id=" + id);
        RResult result = JSON.parseObject(res, RResult.class);
        if (result != null && result.getCode() == 200) {
            detail = JSON.parseObject(result.getData(), RNewsDetailResult.class);
        }
        return detail;
    }

    /**
     * 获取推荐内容
     */
    protected List<RNewsRecommendResult> getRecommend() {
        // Empty-list fallback like the other list loaders, so code 106 never carries null from
        // this path unless parsing the data itself yields null.
        List<RNewsRecommendResult> recommendResults = new ArrayList<>();
        String res = NetworkUtil.doGet("https://api.sample.example/v218/news/recommend.html");
        RResult r = JSON.parseObject(res, RResult.class);
        if (r != null && r.getCode() == 200) {
            recommendResults = JSON.parseArray(r.getData(), RNewsRecommendResult.class);
        }
        return recommendResults;
    }
}
