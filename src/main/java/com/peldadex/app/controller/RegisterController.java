/*
 * Runs phone registration, password reset and GeeTest-gated code requests against the remote API,
 * and stores a login result's fields in the LoginSave singleton. handleMessage dispatches on an
 * integer mode, casts the positional args, calls one private request method and hands the result
 * to mListener under a reply mode one above the request mode. Each request method fills a form
 * map, calls NetworkUtil.doPost or doGet and parses the JSON reply into an RResult with fastjson.
 * Mode 3 only writes to LoginSave and sends no reply.
 */
package com.peldadex.app.controller;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.peldadex.app.bean.GeeTestApiOneResult;
import com.peldadex.app.bean.RLoginResult;
import com.peldadex.app.bean.RResult;
import com.peldadex.app.custom.LoginSave;
import com.peldadex.app.utils.NetworkUtil;

import java.util.HashMap;

public class RegisterController extends BaseController {
	public RegisterController(Context context) {
		super(context);
	}

	/**
	 * Each case relies on the caller passing args in a fixed order and with exact types, since
	 * they are cast without checks and a wrong type throws ClassCastException.
	 */
	@Override
	protected void handleMessage(int mode, Object... args) {
		switch (mode) {
			case 3 : {
				String phoneNumber = (String) args[0];
				// args[1] must already be a parsed login result; its fields are copied one by one
				// into LoginSave.
				RLoginResult rLoginResult = (RLoginResult) args[1];
				// save
				LoginSave.getInstance().setPhone(phoneNumber);
				// Appending "" turns the user id into the String that setUserId takes.
				LoginSave.getInstance().setUserId(rLoginResult.getUser_id() + "");
				LoginSave.getInstance().setUserName(rLoginResult.getUser_name());
				LoginSave.getInstance().setUserAvator(rLoginResult.getUser_avator());
				LoginSave.getInstance().setToken(rLoginResult.getToken());
				LoginSave.getInstance().setCredit_info(rLoginResult.getCredit_info());
				LoginSave.getInstance().setUser_queue(rLoginResult.getUser_queue());
				// Mode 3 ends here without calling mListener, so the caller gets no confirmation
				// that the values were saved.
				return;
			}

			// request code
			case 43 : {
				String phoneNumber = (String) args[0];
				RResult requestResult = getRegisterCode(phoneNumber);
				mListener.onModeChanged(44, requestResult);
				return;
			}
			case 45 : {
				// Argument order is phone number, verification code, password, matching
				// userRegister's parameters.
				RResult requestResult = userRegister((String) args[0], (String) args[1], (String) args[2]);
				mListener.onModeChanged(46, requestResult);
				return;
			}
			case 47 : {
				String phoneNumber = (String) args[0];
				RResult requestResult = getForgetCode(phoneNumber);
				mListener.onModeChanged(48, requestResult);
				return;
			}
			case 49 : {
				RResult requestResult = userForget((String) args[0], (String) args[1], (String) args[2]);
				mListener.onModeChanged(50, requestResult);
				return;
			}

			// GeeTest verification
			case 163 : {
				// The raw JSON text is forwarded rather than a parsed bean, so the listener for
				// mode 164 must parse it itself.
				String requestGeeTestApiOne = getGeeTestApiOne();
				mListener.onModeChanged(164, requestGeeTestApiOne);
				return;
			}
			case 165 : {
				// Here args[0] is the GeeTest parameter and args[1] the mobile number, the reverse
				// of what the parameter names might suggest.
				RResult requestResult = getRegisterCodeGeeTest((String) args[0], (String) args[1]);
				mListener.onModeChanged(166, requestResult);
				return;
			}
		}
	}

	private RResult getRegisterCodeGeeTest(String geetest_param, String mobile) {
		HashMap<String, String> post_data = new HashMap<>();
		post_data.put("mobile", mobile);
		post_data.put("geetest_param", geetest_param);
		// Posts to the same send-register endpoint as getRegisterCode; the only difference is the
		// extra geetest_param field.
		String result = NetworkUtil.doPost("https://api.gametrade.example/v218/send-code/send-register.html", post_data);
		RResult rResult = JSON.parseObject(result, RResult.class);
		return rResult;
	}

	private String getGeeTestApiOne() {
		String result = NetworkUtil.doGet("https://api.gametrade.example/v218/send-code/before-send.html");
		GeeTestApiOneResult apiOneResult = JSON.parseObject(result,
			GeeTestApiOneResult.class);
		return result;
	}

	private RResult getRegisterCode(String phoneNumber) {
		HashMap<String, String> post_data = new HashMap<>();
		post_data.put("mobile", phoneNumber);

		String result = NetworkUtil.doPost("https://api.gametrade.example/v218/send-code/send-register.html", post_data);
		RResult rResult = JSON.parseObject(result, RResult.class);

		return rResult;
	}

	private RResult userRegister(String phoneNumber, String code, String password) {
		HashMap<String, String> post_data = new HashMap<>();

		post_data.put("mobile", phoneNumber);
		post_data.put("code", code);
		post_data.put("password", password);

		String result = NetworkUtil.doPost("https://api.gametrade.example/v218/user/register.html", post_data);

		RResult rResult = JSON.parseObject(result, RResult.class);
		return rResult;
	}

	//////////////  forget start   ////////////////////

	private RResult getForgetCode(String phoneNumber) {
		HashMap<String, String> post_data = new HashMap<>();
		post_data.put("mobile", phoneNumber);
		String result = NetworkUtil.doPost("https://api.gametrade.example/v218/send-code/send-forget-password.html", post_data);
		RResult rResult = JSON.parseObject(result, RResult.class);
		return rResult;
	}

	/**
	 * Mirrors userRegister field for field but posts to the reset-password endpoint, so both flows
	 * send mobile, code and password under the same keys.
	 */
	private RResult userForget(String phoneNumber, String code, String password) {
		HashMap<String, String> post_data = new HashMap<>();

		post_data.put("mobile", phoneNumber);
		post_data.put("code", code);
		post_data.put("password", password);

		String result = NetworkUtil.doPost("https://api.gametrade.example/v218/user/reset-password.html", post_data);

		RResult rResult = JSON.parseObject(result, RResult.class);

		return rResult;
	}

	//////////////  forget end   ////////////////////

}
