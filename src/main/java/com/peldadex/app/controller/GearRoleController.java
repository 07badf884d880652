/*
 * Fetches one page of slot roles for the signed-in user. Code 221 takes an Integer page in obj[0],
 * so 2 is posted as p="2" together with user_id and token. The parsed RResult is reported under
 * 222.
 */
package com.peldadex.app.controller;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.peldadex.app.bean.RResult;
import com.peldadex.app.utils.NetworkUtil;

import java.util.HashMap;
import java.util.Map;

public class GearRoleController extends BaseController {
    public GearRoleController(Context mContext) {
        super(mContext);
    }

    @Override
    protected void handleMessage(int arg, Object... obj) {

        switch (arg){
            case 221:
                RResult list=getRoleList(""+(int)obj[0]);
                mListener.onModeChanged(222,list);
                break;
        }

    }

    private RResult getRoleList(String page){
        Map<String, String> maps = new HashMap<>();
        // Called before mUserId and mUserToken are read, so the request carries whatever values
        // those fields hold after this call.
        setUserTokenAndId();
        maps.put("user_id", this.mUserId);
        maps.put("token", this.mUserToken);
        maps.put("p", page);
        String html = NetworkUtil.doPost("https://api.gearsite.example/v218/slot-role/lists.html", maps);
        return JSON.parseObject(html, RResult.class);
    }
}
