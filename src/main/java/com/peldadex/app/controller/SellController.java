/*
 * Drives the listing flows for selling a game account or another kind of item: it loads categories
 * and form conditions, compresses photos and uploads the listing with its files. handleMessage
 * maps each request mode to one private method and reports the result to mListener under the next
 * mode number. Authenticated calls first run setUserTokenAndId and then add mUserId and mUserToken
 * to the form. The two submit methods first run compressPhotos on the bean's waiting list, and
 * then send the form and the resulting files in one multipart upload through
 * NetworkUtil.doPostUploadFile.
 */
package com.peldadex.app.controller;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.peldadex.app.bean.RResult;
import com.peldadex.app.bean.RequestSellBean;
import com.peldadex.app.bean.RequestSellOtherBean;
import com.peldadex.app.utils.ImageCompressUtil;
import com.peldadex.app.utils.NetworkUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SellController extends BaseController {
	public SellController(Context context) {
		super(context);
	}

	@Override
	protected void handleMessage(int mode, Object... args) {
		switch (mode) {
			case 29 : {
				RResult rResult = loadCategory();
				mListener.onModeChanged(30, rResult);
				return;
			}

			// post account
			case 31 : {
				// The single String argument is sent to loadConditionForSecond, which posts it
				// under the key server_id.
				String serverId = (String) args[0];
				RResult rResult = loadConditionForSecond(serverId);
				mListener.onModeChanged(32, rResult);
				return;
			}
			case 35 : {
				RResult rResult = sellGoodsPostAccount((RequestSellBean) args[0]);
				mListener.onModeChanged(36, rResult);
				return;
			}
			case 33 : {
				// The cast is unchecked, so a list holding non-String elements only fails later,
				// when an element is read as a path.
				@SuppressWarnings("unchecked") List<String> imagePaths = (List<String>) args[0];
				compressPhotos(imagePaths);
				// The reply carries the same path list that was received, not the File list that
				// compressPhotos returns.
				mListener.onModeChanged(34, imagePaths);
				return;
			}
			case 37 : {
				RResult rResult = loadConditionForSellOther();
				mListener.onModeChanged(38, rResult);
				return;
			}
			case 39 : {
				RResult rResult = sellPostOther((RequestSellOtherBean) args[0]);
				mListener.onModeChanged(40, rResult);
				return;
			}
			case 89 : {
				RResult rResult = getUserInfo();
				mListener.onModeChanged(90, rResult);
				return;
			}
		}
	}

	// get user info
	private RResult getUserInfo() {
		new ArrayList<>();
		HashMap<String, String> post_data = new HashMap<>();
		// setUserTokenAndId is called before mUserId and mUserToken are read; every authenticated
		// method in this class keeps that order.
		setUserTokenAndId();

		post_data.put("user_id", mUserId);
		post_data.put("token", mUserToken);

		String result = NetworkUtil
			.doPost("https://api.gametrade.example/v218/user/get-user-info.html", post_data);

		RResult rResult = JSON.parseObject(result, RResult.class);

		return rResult;
	}

	// sell category
	private RResult loadCategory() {
		String result = NetworkUtil.doGet("https://api.gametrade.example/v218/sell/sell-first-category2.html");
		RResult rResult = JSON.parseObject(result, RResult.class);

		return rResult;
	}

	// sell account start

	private RResult loadConditionForSecond(String game_id) {
		HashMap<String, String> post_data = new HashMap<>();
		post_data.put("server_id", game_id);

		setUserTokenAndId();
		post_data.put("user_id", mUserId);
		post_data.put("token", mUserToken);

		String result = NetworkUtil.doPost("https://api.gametrade.example/v218/sell/sell-send-condition.html", post_data);
		RResult rResult = JSON.parseObject(result, RResult.class);

		return rResult;
	}

	/**
	 * Falls back to the original, uncompressed files when ImageCompressUtil throws, so callers
	 * still get the photo list.
	 */
	private List<File> compressPhotos(List<String> files) {
		// Both branches assign outputList, so the method returns null only if
		// getCompressedImageList itself returns null.
		List<File> outputList = null;
		try {
			outputList = ImageCompressUtil.getCompressedImageList(files, mContext);
			System.out.println("...... 压缩 ......");
		} catch (Exception e) {
			System.out.println("...... 压缩错误 ......");
			e.printStackTrace();
			// With a null input list, the fallback yields an empty list rather than null.
			outputList = new ArrayList<>();
			if (files != null) {
				for (String path : files) {
					// Each path is wrapped as a File without checking that it exists; for example,
					// a failed compression of ["a.jpg", "b.jpg"] returns two File objects for
					// those same paths.
					outputList.add(new File(path));
				}
			}
		}
		return outputList;
	}

	private RResult sellGoodsPostAccount(RequestSellBean input) {
		// Compression runs before the form is built. The bean's photos are replaced with the
		// compressed list, or with the original files if compression failed.
		input.setPhotos(compressPhotos(input.getWaiteCompressList()));

		HashMap<String, String> post_data = new HashMap<>();
		setUserTokenAndId();

		post_data.put("user_id", mUserId);
		post_data.put("token", mUserToken);
		post_data.put("state_id", input.getState_id());
		post_data.put("category_id", input.getCategory_id());
		post_data.put("area_id", input.getArea_id());
		post_data.put("server_id", input.getServer_id());
		post_data.put("name", input.getName());
		post_data.put("price", input.getPrice());
		post_data.put("content", input.getContent());

		post_data.put("race_id", input.getRace_id());
		post_data.put("gender_id", input.getGender_id());
		post_data.put("camp_id", input.getCamp_id());
		post_data.put("level_id", input.getLevel_id());
		post_data.put("job_id", input.getJob_id());
		// sale_num is fixed at "1" for account listings, whatever the bean holds.
		post_data.put("sale_num", "1");
		post_data.put("is_complete", input.getIs_complete());
		post_data.put("not_complete_email", input.getNot_complete_email());
		post_data.put("no_more_money", input.getNo_more_money());
		post_data.put("account", input.getAccount());
		post_data.put("account_email", input.getAccount_email());
		post_data.put("ensure_money", input.getEnsure_money());
		post_data.put("question", input.getQuestion());
		post_data.put("answer", input.getAnswer());
		// Both the account password and the email password go in the plain form map, alongside the
		// other fields.
		post_data.put("account_pwd", input.getAccount_pwd());
		post_data.put("email_pwd", input.getEmail_pwd());
		post_data.put("can_check_account", input.getCan_check_account());

		// Unlike plain doPost, this call sends input.getPhotos() as file parts, and that list was
		// set from compressPhotos at the top of the method.
		String result = NetworkUtil
			.doPostUploadFile("https://api.gametrade.example/v218/sell/sell-account.html", post_data, input.getPhotos());

		RResult rResult = JSON.parseObject(result, RResult.class);

		return rResult;
	}

	// sell account end

	/////// sell other start

	private RResult loadConditionForSellOther() {
		HashMap<String, String> post_data = new HashMap<>();
		setUserTokenAndId();

		post_data.put("user_id", mUserId);
		post_data.put("token", mUserToken);

		String result = NetworkUtil
			.doPost("https://api.gametrade.example/v218/sell/sell-other-condition.html", post_data);
		RResult rResult = JSON.parseObject(result, RResult.class);

		return rResult;
	}

	private RResult sellPostOther(RequestSellOtherBean input) {
		// The compressed files are kept in a local variable and not written back to the bean,
		// unlike in sellGoodsPostAccount.
		List<File> photos = compressPhotos(input.getWaiteCompressList());

		HashMap<String, String> post_data = new HashMap<>();
		setUserTokenAndId();

		post_data.put("user_id", mUserId);
		post_data.put("token", mUserToken);
		post_data.put("state_id", input.getState_id());
		post_data.put("category_id", input.getCategory_id());
		post_data.put("area_id", input.getArea_id());
		post_data.put("server_id", input.getServer_id());
		post_data.put("name", input.getName());
		post_data.put("price", input.getPrice());
		post_data.put("content", input.getContent());
		post_data.put("no_more_money", input.getNo_more_money());
		post_data.put("account", input.getAccount());
		// This endpoint takes the key account_passwd, whereas the account listing uses
		// account_pwd, so the two forms are not interchangeable.
		post_data.put("account_passwd", input.getAccount_password());
		post_data.put("time_start", input.getTime_start());
		post_data.put("time_end", input.getTime_end());
		post_data.put("ensure_money", input.getEnsure_money());
		// The value under answer comes from getAnswer_other, not from a getAnswer accessor.
		post_data.put("answer", input.getAnswer_other());
		// The form requires these two and kept them in the bean, but they were left out of the post.
		post_data.put("camp_id", input.getCamp_id());
		post_data.put("send_type", input.getSend_type());

		System.out.println("https://api.gametrade.example/v218/sell/sell-other.html");
		String result = NetworkUtil
			.doPostUploadFile("https://api.gametrade.example/v218/sell/sell-other.html", post_data, photos);
		RResult rResult = JSON.parseObject(result, RResult.class);
		return rResult;
	}

	/////// sell other end
}
