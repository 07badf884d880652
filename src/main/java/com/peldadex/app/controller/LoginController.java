/*
 * Logs a user in and keeps the result. Code 1 posts mobile and password and reports the parsed
 * RResult under 2. Code 3 copies the phone and the fields of an RLoginResult into the LoginSave
 * singleton and sends no callback. Code 4 reads the saved phone back and reports it under 5.
 */
package com.peldadex.app.controller;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.peldadex.app.bean.RLoginResult;
import com.peldadex.app.bean.RResult;
import com.peldadex.app.custom.LoginSave;
import com.peldadex.app.listener.IModeChangeListener;
import com.peldadex.app.utils.NetworkUtil;

import java.util.HashMap;
import java.util.Map;

public class LoginController extends BaseController {

    /**
     * handleMessage reads this private field. Only setIModeChangeListener below assigns it, so
     * that setter must run before codes 1 or 4 arrive.
     */
    private IModeChangeListener mListener;

    public LoginController(Context mContext) {
        super(mContext);
    }


    @Override
    protected void handleMessage(int arg, Object... obj) {
        switch (arg) {
            case 1:
                RResult result = login((String) obj[0], (String) obj[1]);
                mListener.onModeChanged(2, result);
                break;
            case 3:
                String uName = (String) obj[0];
                // obj[1] must be an RLoginResult. Its user id is turned into a string by
                // concatenation, so 42 is stored as "42"; the other fields are stored as returned.
                RLoginResult loginResult = (RLoginResult) obj[1];
                LoginSave.getInstance().setPhone(uName);
                LoginSave.getInstance().setUserId(loginResult.getUser_id() + "");
                LoginSave.getInstance().setUserName(loginResult.getUser_name());
                LoginSave.getInstance().setUserAvator(loginResult.getUser_avator());
                LoginSave.getInstance().setToken(loginResult.getToken());
                LoginSave.getInstance().setCredit_info(loginResult.getCredit_info());
                LoginSave.getInstance().setUser_queue(loginResult.getUser_queue());
                break;
            case 4:
                String phone = LoginSave.getInstance().getPhone();
                mListener.onModeChanged(5, phone);
                break;
        }
    }

    /**
     * Stores the listener in this class's own field, which is the one handleMessage calls.
     */
    @Override
    public void setIModeChangeListener(IModeChangeListener listener) {
        this.mListener = listener;
    }

    private RResult login(String username, String pwd) {
        Map<String, String> maps = new HashMap<>();
        // The username argument is posted under the mobile field, and the reply body is parsed
        // without checking its code.
        maps.put("mobile", username);
        maps.put("password", pwd);
        String html = NetworkUtil.doPost("https://api.gearsite.example/v218/user/login-passwd.html", maps);
        return JSON.parseObject(html, RResult.class);
    }
}
