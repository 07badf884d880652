/*
 * Serves the talent section, covering paged talent lists, top actions, publishing, and the
 * comments and replies that hang off them. handleMessage casts the positional args, calls one
 * request method and forwards the result to mListener. Most reply modes are one above the request
 * mode, but talent lists reply on 200. List requests return an empty list unless the server
 * answers with code 200. Other calls return the parsed RResult as it came back.
 */
package com.peldadex.app.controller;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.peldadex.app.bean.RCommentReplyResult;
import com.peldadex.app.bean.RNewsCommentResult;
import com.peldadex.app.bean.RResult;
import com.peldadex.app.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TalentController extends BaseController {
	public TalentController(Context context) {
		super(context);
	}

	@Override
	protected void handleMessage(int mode, Object... args) {
		switch (mode) {
			case 189 : {
				// (int) on an Object unboxes an Integer, so passing a Long or a String here throws
				// ClassCastException.
				int page = (int) args[0];
				// Argument order is page in args[0], then type, job id and category id, which
				// differs from getTalentList's own parameter order.
				RResult result = getTalentList((String) args[1], page + "", (String) args[2], (String) args[3]);
				// The reply goes out as 200 rather than 190, so the listener has to match that
				// mode.
				mListener.onModeChanged(200, result);
				return;
			}
			case 213 : {
				RResult result = topTalent((String) args[0]);
				mListener.onModeChanged(214, result);
				return;
			}
			case 249 : {
				RResult result = publishTalent((String) args[0], (String) args[1], (String) args[2], (String) args[3]);
				mListener.onModeChanged(250, result);
				return;
			}


			// comments
			case 107 : {
				// args[0] must be a boxed Long; an Integer holding the same number still fails
				// this cast.
				long id = (long) args[0];
				int page = (int) args[1];
				List<RNewsCommentResult> result = getComment(id + "", page + "",
					(String) args[2], (String) args[3]);
				mListener.onModeChanged(108, result);
				return;
			}
			case 109 : {
				// The six strings must arrive as article id, content, comment id, reply id,
				// category and domain.
				RResult result = publishComment((String) args[0], (String) args[1],
					(String) args[2], (String) args[3],
					(String) args[4], (String) args[5]);
				mListener.onModeChanged(110, result);
				return;
			}
			case 111 : {
				List<RCommentReplyResult> commentReplyResults = getReplyList((String) args[0], (String) args[1]);
				mListener.onModeChanged(112, commentReplyResults);
				return;
			}
		}
	}

	/**
	 * The comment id and page are appended to the query string exactly as given, with no encoding.
	 */
	private List<RCommentReplyResult> getReplyList(String comment_id, String page) {
		List<RCommentReplyResult> retList = new ArrayList<>();
		String result = NetworkUtil
			.doGet("https://api.gametrade.example/v218/comment/reply-list.html" + "?p=" + page + "&comment_id=" + comment_id);
		RResult rResult = JSON.parseObject(result, RResult.class);
		// Any failure gives an empty list, whether the reply is null or the code is not 200. Only
		// a code-200 reply has its data parsed into reply beans.
		if (rResult != null && rResult.getCode() == 200) {
			retList = JSON.parseArray(rResult.getData(), RCommentReplyResult.class);
		}

		return retList;
	}

	/**
	 * Like getReplyList, this builds a GET query from raw strings and falls back to an empty list
	 * unless the code is 200.
	 */
	private List<RNewsCommentResult> getComment(String art_id, String page, String category, String domain) {
		List<RNewsCommentResult> commentResultList = new ArrayList<>();
		String result = NetworkUtil
			.doGet("https://api.gametrade.example/v218/comment/lists.html" + "?p=" + page + "&art_id=" + art_id
			+ "&category=" + category + "&domain=" + domain);
		RResult rResult = JSON.parseObject(result, RResult.class);
		if (rResult != null && rResult.getCode() == 200) {
			commentResultList = JSON.parseArray(rResult.getData(), RNewsCommentResult.class);
		}
		return commentResultList;
	}

	/**
	 * One endpoint handles both top-level comments and replies; the comment_id and reply_id values
	 * tell them apart.
	 */
	private RResult publishComment(String article_id, String content, String comment_id, String reply_id, String category, String domain) {
		HashMap<String, String> post_data = new HashMap<>();
		setUserTokenAndId();

		post_data.put("user_id", mUserId);
		post_data.put("token", mUserToken);
		post_data.put("art_id", article_id);
		post_data.put("content", content);
		post_data.put("comment_id", comment_id);
		post_data.put("reply_id", reply_id);
		post_data.put("category", category);
		post_data.put("domain", domain);

		String result = NetworkUtil
			.doPost("https://api.gametrade.example/v218/comment/add-comment-or-reply.html", post_data);

		RResult rResult = JSON.parseObject(result, RResult.class);

		System.out.println("comment publish : " + result);

		return rResult;
	}

	/**
	 * The category and js_string values are passed straight through to the form without change.
	 */
	private RResult publishTalent(String name, String content,
								  String category_id, String js_string) {
		HashMap<String, String> post_data = new HashMap<>();
		setUserTokenAndId();

		post_data.put("user_id", mUserId);
		post_data.put("token", mUserToken);
		post_data.put("js_string", js_string);
		post_data.put("category_id", category_id);
		post_data.put("name", name);
		post_data.put("content", content);

		String result = NetworkUtil
			.doPost("https://api.gametrade.example/v218/talent/publish.html", post_data);

		RResult rResult = JSON.parseObject(result, RResult.class);

		return rResult;
	}

	private RResult topTalent(String talent_id) {
		HashMap<String, String> post_data = new HashMap<>();
		setUserTokenAndId();

		post_data.put("user_id", mUserId);
		post_data.put("token", mUserToken);
		post_data.put("id", talent_id);

		// The id under key id is the talent id, sent together with the user's credentials.
		String result = NetworkUtil.doPost("https://api.gametrade.example/v218/talent/top.html", post_data);
		System.out.println("点赞：" + result);

		return JSON.parseObject(result, RResult.class);
	}

	private RResult getTalentList(String type, String page, String job_id, String category_id) {
		HashMap<String, String> post_data = new HashMap<>();
		setUserTokenAndId();

		post_data.put("user_id", mUserId);
		post_data.put("token", mUserToken);
		post_data.put("type", type);
		post_data.put("p", page);
		// The category_id parameter is sent under the key category and job_id under job, not under
		// their parameter names.
		post_data.put("category", category_id);
		post_data.put("job", job_id);

		String result = NetworkUtil.doPost("https://api.gametrade.example/v218/talent/lists.html", post_data);

		System.out.println("天赋列表：" + result);

		return JSON.parseObject(result, RResult.class);
	}
}
