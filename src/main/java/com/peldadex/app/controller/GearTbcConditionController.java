/*
 * Backs a gear-tbc publishing form. handleMessage sends six request codes to helpers and reports
 * each result under its pair: 169 to 170, 225 to 226, 227 to 228, 229 to 230, 231 to 232 and 219
 * to 220. The lookups fetch linked servers, form conditions, position data for a category and base
 * info for a job and race. The two publish calls add user_id and token to the caller's map and
 * then post that map. When the reply is not code 200, getLinkedServer returns an empty list and
 * getGearBaseInfo returns null, rather than an RResult.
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
import java.util.Map;

public class GearTbcConditionController extends BaseController {

    public GearTbcConditionController(Context mContext) {
        super(mContext);
    }

    @Override
    protected void handleMessage(int arg, Object... obj) {
        switch (arg){
            case 169:
                List<LinkedServerResult> linkedServerResults=getLinkedServer();
                mListener.onModeChanged(170,linkedServerResults);
                break;

            case 225:
                RResult result= getGearCondition();
                mListener.onModeChanged(226,result);
                break;

            case 227:
                RResult positionData=getGearPositionData((String) obj[0]);
                mListener.onModeChanged(228,positionData);
                break;

            case 229:
                GearBaseInfoBean gearBaseInfoBean=getGearBaseInfo((String)obj[0],(String)obj[1]);
                mListener.onModeChanged(230,gearBaseInfoBean);
                break;

            case 231:
                // The unchecked cast expects obj[0] to be a HashMap of form fields. The helper
                // writes into that same map object, so after this call the caller's map also holds
                // user_id and token.
                RResult publlishResult=publishGear((HashMap<String, String>) obj[0]);
                mListener.onModeChanged(232,publlishResult);
                break;

            case 219:
                RResult publlishGearRoleResult=publishGearRole((HashMap<String, String>) obj[0]);
                mListener.onModeChanged(220,publlishGearRoleResult);
                break;
        }
    }

    /**
     * 发布物品配装
     * @param goodsMap
     * @return
     */
    private RResult publishGearRole( Map<String, String> goodsMap){
        // Credentials are put into the caller-supplied map, replacing any user_id or token already
        // in it. The whole map is then posted to the slot-role add endpoint.
        setUserTokenAndId();
        goodsMap.put("user_id", this.mUserId);
        goodsMap.put("token", this.mUserToken);
        String html = NetworkUtil.doPost("https://api.gearsite.example/v218/slot-role/add-one.html", goodsMap);
        return JSON.parseObject(html, RResult.class);
    }

    /**
     * 发布物品
     * @param goodsMap
     * @return
     */
    private RResult publishGear( Map<String, String> goodsMap){
        // Uses the same credential-adding steps as publishGearRole, but posts to the gear-tbc
        // create endpoint.
        setUserTokenAndId();
        goodsMap.put("user_id", this.mUserId);
        goodsMap.put("token", this.mUserToken);
        String html = NetworkUtil.doPost("https://api.gearsite.example/v218/gear-tbc/create.html", goodsMap);
        return JSON.parseObject(html, RResult.class);
    }

    private GearBaseInfoBean getGearBaseInfo(String job,String race){
        Map<String, String> maps = new HashMap<>();
        maps.put("job", job);
        maps.put("race", race);
        String html = NetworkUtil.doPost("https://api.gearsite.example/v218/gear-tbc/change-job-or-race.html", maps);

        RResult rResult =JSON.parseObject(html, RResult.class);
        // Only a non-null reply with code 200 is unwrapped, by parsing its data string a second
        // time into GearBaseInfoBean. In every other case the listener receives null under 230.
        if(rResult!=null&&rResult.getCode()==200){
            return JSON.parseObject(rResult.getData(), GearBaseInfoBean.class);
        }
        return null;
    }

    private RResult getGearPositionData(String id){
        Map<String, String> maps = new HashMap<>();
        maps.put("category_id", id);
        String html = NetworkUtil.doPost("https://api.gearsite.example/v218/gear-tbc/position.html", maps);

        RResult result= JSON.parseObject(html, RResult.class);
        // On code 200 the msg field is replaced with the requested category id, so the reply sent
        // under 228 carries that id. Any other code is returned unchanged.
        if(result.getCode()==200){
            result.setMsg(id);
            return result;
        }else{
            return result;
        }
    }

    private RResult getGearCondition(){
        String html = NetworkUtil.doGet("https://api.gearsite.example/v218/gear-tbc/condition-publish.html");
        return JSON.parseObject(html, RResult.class);
    }

    /**
     * 获取可关联的服务器
     * @return
     */
    private  List<LinkedServerResult> getLinkedServer(){
        // Starts as an empty list, so a failed or non-200 reply still reports a list under 170
        // rather than null.
        List<LinkedServerResult> results=new ArrayList<>();
        String html = NetworkUtil.doGet("https://api.gearsite.example/v218/goods/get-servers.html");

        RResult result= JSON.parseObject(html, RResult.class);
        if(result!=null&&result.getCode()==200){
            // The data field is read as a JSON array and parsed into LinkedServerResult items.
            results=JSON.parseArray(result.getData(), LinkedServerResult.class);
        }
        return results;
    }
}
