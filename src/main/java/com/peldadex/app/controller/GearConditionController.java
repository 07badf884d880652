/*
 * Backs gear publishing. It fetches the linked server list, the publish conditions, per-category
 * position data and base info for a job and race, and it submits gear or a slot role.
 * handleMessage runs on the thread from sendAsyncMessage and answers each action with the next
 * code. Lookups send no user fields, while the two publish methods add user_id and token to the
 * map the caller built before posting it. Replies come back as parsed RResult, except that
 * getLinkedServer returns an empty list unless the code is 200 and getGearBaseInfo returns the
 * parsed bean or null.
 */
package com.peldadex.app.controller;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.peldadex.app.bean.GearBaseInfoBean;
import com.peldadex.app.bean.LinkedServerResult;
import com.peldadex.app.bean.RResult;
import com.peldadex.app.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GearConditionController extends BaseController {


    public GearConditionController(Context context){
        super(context);
    }


    /**
     * 207 and 219 cast params[0] to HashMap<String,String> unchecked; its entries are not verified
     * before they are sent.
     */
    @Override
    protected void handleMessage(int action, Object... params) {
        switch (action) {

            case 169:

                List<LinkedServerResult> resultList = getLinkedServer();
                mListener.onModeChanged(170,resultList);
                break;

            case 201:

                RResult re1 = getGearCondition();
                mListener.onModeChanged(202,re1);
                break;

            case 203:

                RResult re2 = getGearPositionData((String)params[0]);
                mListener.onModeChanged(204,re2);
                break;

            case 205:

                GearBaseInfoBean baseInfo = getGearBaseInfo(
                        (String)params[0],
                        (String)params[1]);
                mListener.onModeChanged(206,baseInfo);
                break;

            // params[0] is the gear field map and params[1] selects which create endpoint receives
            // it.
            case 207:

                RResult re3 = publishGear(
                        (HashMap<String,String>)params[0],
                        (String)params[1]
                );
                mListener.onModeChanged(208,re3);
                break;

            case 219:

                RResult re4 = publishGearRole(
                        (HashMap<String,String>)params[0]);
                mListener.onModeChanged(220,re4);
                break;

        }
    }


    /**
     * Writes user_id and token into the caller's own map, so that map still carries the login
     * fields after the call.
     */
    private RResult publishGearRole(HashMap<String,String> map){
        setUserTokenAndId();
        map.put("user_id",mUserId);
        map.put("token", mUserToken);
        String result = NetworkUtil
                .doPost("https://api.app.example/v218/slot-role/add-one.html", map);
        RResult baseInfo = JSON.parseObject(result,RResult.class);
        return baseInfo;
    }


    /**
     * Mutates the caller's map the same way publishGearRole does, then posts it to one of two
     * create endpoints.
     */
    private RResult publishGear(HashMap<String,String> map, String wow){
        setUserTokenAndId();
        map.put("user_id",mUserId);
        map.put("token", mUserToken);
        String result = "";
        // Only exactly "1" chooses the first create endpoint; "0", "" or any other text goes to
        // the second.
        if(wow.equals("1")){
            result = NetworkUtil
                    .doPost("https://api.app.example/v218/gear-tbc/create.html", map);
        }else{
            result = NetworkUtil
                    .doPost("https://api.app.example/v218/gear/create.html", map);
        }
        RResult baseInfo = JSON.parseObject(result,RResult.class);
        return baseInfo;
    }


    /**
     * Returns null unless the code is 200; on success the data field is parsed as one
     * GearBaseInfoBean.
     */
    private GearBaseInfoBean getGearBaseInfo(String job, String race){
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("job", job);
        params.put("race", race);
        String result = NetworkUtil
                .doPost("https://api.app.example/v218/gear/change-job-or-race.html", params);
        RResult re = JSON.parseObject(result,RResult.class);
        if(re!=null&&re.getCode()==200){
            return JSON.parseObject(re.getData(), GearBaseInfoBean.class);
        }
        return null;
    }


    private RResult getGearPositionData(String id){
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("category_id", id);

        String result = NetworkUtil
                .doPost("https://api.app.example/v218/gear/position.html", params);

        RResult re = JSON.parseObject(result,RResult.class);
        // On code 200 the requested category id replaces msg, so for id "12" the 204 listener
        // finds "12" in msg instead of the server's message.
        if(re.getCode()==200){
            re.setMsg(id);
            return re;
        }else{
            return re;
        }
    }


    /**
     * A GET with no parameters; the parsed reply is returned unchecked.
     */
    private RResult getGearCondition(){
        String result = NetworkUtil
                .doGet("https://api.app.example/v218/gear-tbc/condition-publish.html");

        RResult re = JSON.parseObject(result, RResult.class);

        return re;
    }


    /**
     * The list stays empty unless the reply is present with code 200.
     */
    private List<LinkedServerResult> getLinkedServer(){
        List<LinkedServerResult> list = new ArrayList<LinkedServerResult>();
        String result = NetworkUtil
                .doGet("https://api.app.example/v218/goods/get-servers.html");
        RResult re = JSON.parseObject(result,RResult.class);
        if(re!=null&&re.getCode()==200){
            list = JSON.parseArray(re.getData(),LinkedServerResult.class);
        }
        return list;
    }

}
