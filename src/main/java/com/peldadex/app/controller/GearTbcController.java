/*
 * Serves the gear-tbc browse screens. handleMessage sends 225, 233 and 235 to the condition, list
 * and detail helpers and reports each parsed RResult under 226, 234 and 236. Every helper calls a
 * gear-tbc endpoint through NetworkUtil and parses the body with fastjson, without checking the
 * reply code. Other codes produce no callback.
 */
package com.peldadex.app.controller;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.peldadex.app.bean.RResult;
import com.peldadex.app.utils.NetworkUtil;

import java.util.HashMap;
import java.util.Map;

public class GearTbcController extends BaseController{

    public GearTbcController(Context mContext) {
        super(mContext);
    }



    @Override
    protected void handleMessage(int arg, Object... obj) {
        switch (arg){
            case 225:
                RResult result= getGearCondition();
                mListener.onModeChanged(226,result);
                break;

            case 233:
                // obj[0] is an Integer page sent as text, so 1 becomes "1". obj[1], obj[2] and
                // obj[3] are type, job and category.
                String page=""+ (int)obj[0];
                // jut defaults to "0" and takes obj[4] only when at least five arguments arrive.
                // It is then posted as sort.
                String jut="0";
                if(obj.length >4){
                    jut= (String)obj[4];
                }
                RResult listResult=getGearList((String) obj[1], page, (String) obj[2], (String) obj[3],jut);
                mListener.onModeChanged(234,listResult);
                break;

            case 235:
                RResult detailResult=getDetail((String)obj[0]);
                mListener.onModeChanged(236,detailResult);
                break;
        }
    }

    private RResult getDetail(String id){
        Map<String, String> maps = new HashMap<>();
        maps.put("id", id);
        // Posts only the id and returns the whole parsed reply, whatever its code.
        String html = NetworkUtil.doPost("https://api.gearsite.example/v218/gear-tbc/detail.html", maps);
        return JSON.parseObject(html, RResult.class);
    }

    /**
     * The page arrives as p and the sort value as the caller's jut. The map is filled in a
     * different order from the parameters, but each key is set exactly once.
     */
    private RResult getGearList(String type, String p,String job,String category,String sort){
        Map<String, String> maps = new HashMap<>();
        maps.put("type", type);
        maps.put("p", p);
        maps.put("category", category);
        maps.put("job", job);
        maps.put("sort", sort);
        System.out.println("type："+type);
        System.out.println("page："+p);
        System.out.println("category："+category);
        System.out.println("job："+job);

        String html = NetworkUtil.doPost("https://api.gearsite.example/v218/gear-tbc/lists.html", maps);
        return JSON.parseObject(html, RResult.class);
    }

    private RResult getGearCondition(){
        String html = NetworkUtil.doGet("https://api.gearsite.example/v218/gear-tbc/condition-publish.html");
        return JSON.parseObject(html, RResult.class);
    }

}
