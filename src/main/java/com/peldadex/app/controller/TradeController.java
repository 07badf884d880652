/*
 * Loads data for the trading screens: goods lists (plain, filtered and hot), goods detail and
 * collection toggling, server lists, and the shop's banners and games. handleMessage casts the
 * positional args, calls one loader and passes its result to mListener, in most cases under the
 * next mode number. GET loaders put their parameters into the URL, while goods detail and
 * collection POST them along with the user id and token. Most list loaders return an empty list
 * unless the reply code is 200. getAllGame and getShopBanner instead return null when parsing
 * gives no result, and skip the code check.
 */
package com.peldadex.app.controller;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.peldadex.app.bean.GameAllBean;
import com.peldadex.app.bean.HotServerResult;
import com.peldadex.app.bean.LinkedServerResult;
import com.peldadex.app.bean.RGoodsHotList;
import com.peldadex.app.bean.RGoodsListResult;
import com.peldadex.app.bean.RResult;
import com.peldadex.app.bean.RequestGoodsFilterCondition;
import com.peldadex.app.bean.ShopBannerBean;
import com.peldadex.app.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TradeController extends BaseController {
	public TradeController(Context context) {
		super(context);
	}

	@Override
	protected void handleMessage(int mode, Object... args) {
		switch (mode) {
			case 12 : {
				// args[0] must be a boxed Integer page number; a Long here throws
				// ClassCastException.
				List<RGoodsListResult> result = loadList((int) args[0]);
				mListener.onModeChanged(13, result);
				break;
			}
			case 14 : {
				String result = loadScreenCondition((String) args[0]);
				mListener.onModeChanged(15, result);
				break;
			}
			case 16 : {
				List<RGoodsListResult> result = loadFilterList((int) args[0],
					(RequestGoodsFilterCondition) args[1]);
				mListener.onModeChanged(17, result);
				break;
			}
			case 18 : {
				// The goods id must be passed as a Long, because the cast unboxes it directly.
				RResult result = loadGoodsDetail((long) args[0]);
				mListener.onModeChanged(19, result);
				break;
			}
			case 79 : {
				// The Long id is turned into a String by appending "", and args[1] is the int
				// is_cancel flag.
				RResult result = goodsCollection((long) args[0] + "", (int) args[1]);
				mListener.onModeChanged(80, result);
				break;
			}
			case 85 : {
				List<RGoodsHotList> result = getHotList((int) args[0], (String) args[1]);
				mListener.onModeChanged(86, result);
				break;
			}
			case 169 : {
				List<LinkedServerResult> result = getLinkedServer();
				mListener.onModeChanged(170, result);
				break;
			}
			case 167 : {
				List<HotServerResult> result = getHotServer((String) args[0]);
				mListener.onModeChanged(168, result);
				break;
			}

			// shop
			case 245 : {
				List<ShopBannerBean> result = getShopBanner();
				mListener.onModeChanged(246, result);
				break;
			}
			case 243 : {
				RResult rResult = getRecommendGames();
				mListener.onModeChanged(244, rResult);
				break;
			}
			case 247 : {
				List<GameAllBean> game_all_list = getAllGame();
				mListener.onModeChanged(248, game_all_list);
				break;
			}
		}
	}
	// get all game
	private List<GameAllBean> getAllGame() {
		String result = NetworkUtil.doGet("https://api.gametrade.example/v218/game/all.html");
		RResult rResult = JSON.parseObject(result, RResult.class);

		// Only a null parse result is checked here, not the code, so a reply with a non-200 code
		// still has its data parsed.
		if (rResult != null) {
			return JSON.parseArray(rResult.getData(), GameAllBean.class);
		}

		// A null return differs from the empty-list fallback the other list loaders use, so
		// mode-248 listeners must handle null.
		return null;
	}


	// get shop banner
	private List<ShopBannerBean> getShopBanner() {
		String result = NetworkUtil.doGet("https://api.gametrade.example/v218/banner/shop.html");

		RResult rResult = JSON.parseObject(result, RResult.class);

		// As in getAllGame, the reply code is not checked before the banner data is parsed.
		if (rResult != null) {
			return JSON.parseArray(rResult.getData(), ShopBannerBean.class);
		}

		return null;
	}

	// get recommend games
	private RResult getRecommendGames() {
		String result = NetworkUtil.doGet("https://api.gametrade.example/v218/game/recommend.html");

		return JSON.parseObject(result, RResult.class);
	}

	// get linked server
	private List<LinkedServerResult> getLinkedServer() {
		List<LinkedServerResult> retList = new ArrayList<>();

		String result = NetworkUtil.doGet("https://api.gametrade.example/v218/goods/get-servers.html");
		RResult rResult = JSON.parseObject(result, RResult.class);

		// If the code is not 200, the method returns the empty list it started with, so callers
		// never get null from this branch.
		if (rResult != null && rResult.getCode() == 200) {
			retList = JSON.parseArray(rResult.getData(), LinkedServerResult.class);
		}

		return retList;
	}

	// get hot servers
	private List<HotServerResult> getHotServer(String game_id) {
		List<HotServerResult> retList = new ArrayList<>();

		String result = NetworkUtil
			.doGet("https://api.gametrade.example/v218/goods/hot-server.html" + "?game_id=" + game_id);

		RResult rResult = JSON.parseObject(result, RResult.class);

		if (rResult != null && rResult.getCode() == 200) {
			retList = JSON.parseArray(rResult.getData(), HotServerResult.class);
		}

		return retList;
	}

	// load list
	private List<RGoodsListResult> loadList(int page) {
		List<RGoodsListResult> rGoodsListResults = new ArrayList<>();

		// The int page is concatenated straight into the query, so page 2 requests
		// goods/lists.html?p=2.
		String result = NetworkUtil.doGet("https://api.gametrade.example/v218/goods/lists.html" + "?p=" + page);

		RResult rResult = JSON.parseObject(result, RResult.class);
		System.out.println(rResult != null ? rResult.getData() : null);
		if (rResult != null && rResult.getCode() == 200) {
			rGoodsListResults = JSON.parseArray(rResult.getData(), RGoodsListResult.class);
		}

		return rGoodsListResults;
	}

	// load filter list
	private List<RGoodsListResult> loadFilterList(int page, RequestGoodsFilterCondition condition) {
		List<RGoodsListResult> rGoodsListResults = new ArrayList<>();
		// getCondition() must already be in query form, because it is appended after "&"; for
		// example, page 3 and "game_id=5" give ...lists.html?p=3&game_id=5.
		String link = "https://api.gametrade.example/v218/goods/lists.html" + "?p=" + page + "&" + condition.getCondition();
		System.out.println(link);
		String result = NetworkUtil.doGet(link);

		RResult rResult = JSON.parseObject(result, RResult.class);
		System.out.println(rResult != null ? rResult.getData() : null);
		if (rResult != null && rResult.getCode() == 200) {
			rGoodsListResults = JSON.parseArray(rResult.getData(), RGoodsListResult.class);
		}

		return rGoodsListResults;
	}

	// load the filter screen conditions of a game
	private String loadScreenCondition(String game_id) {
		// The method returns null unless the code is 200; on success it returns the raw data
		// string, and the mode-15 listener parses it.
		String retString = null;
		String result = NetworkUtil
			.doGet("https://api.gametrade.example/v218/goods/lists-screen-condition.html" + "?game_id=" + game_id);

		RResult rResult = JSON.parseObject(result, RResult.class);

		if (rResult != null && rResult.getCode() == 200) {
			retString = rResult.getData();
		}

		return retString;
	}

	// load goods detail
	private RResult loadGoodsDetail(long goods_id) {
		RResult rResult;

		HashMap<String, String> post_data = new HashMap<>();
		setUserTokenAndId();
		post_data.put("user_id", mUserId);
		post_data.put("token", mUserToken);
		// The long id is sent as its decimal string under the key id.
		post_data.put("id", goods_id + "");
		String result = NetworkUtil
			.doPost("https://api.gametrade.example/v218/goods/detail.html", post_data);

		rResult = JSON.parseObject(result, RResult.class);

		return rResult;
	}

	// collect
	private RResult goodsCollection(String goods_id, int is_cancel) {
		HashMap<String, String> post_data = new HashMap<>();
		setUserTokenAndId();
		post_data.put("user_id", mUserId);
		post_data.put("token", mUserToken);
		post_data.put("goods_id", goods_id);
		// The int flag is sent as its decimal string, so 1 becomes "1".
		post_data.put("is_cancel", is_cancel + "");

		String result = NetworkUtil.doPost("https://api.gametrade.example/v218/goods/collection.html", post_data);

		RResult rResult = JSON.parseObject(result, RResult.class);

		return rResult;
	}

	// get hot goods list
	private List<RGoodsHotList> getHotList(int page, String game_id) {
		// The page and game id go into the query unencoded, and the method returns an empty list
		// unless the code is 200.
		List<RGoodsHotList> rGoodsHotLists = new ArrayList<>();
		String result = NetworkUtil
			.doGet("https://api.gametrade.example/v218/goods/hot-list.html" + "?p=" + page + "&game_id=" + game_id);

		RResult rResult = JSON.parseObject(result, RResult.class);

		if (rResult != null && rResult.getCode() == 200) {
			rGoodsHotLists = JSON.parseArray(rResult.getData(), RGoodsHotList.class);
		}

		return rGoodsHotLists;
	}
}
