/*
 * Serves the gear-wlk browse screen. handleMessage sends 253 to the condition fetch and 251 to the
 * paged list fetch, and reports each parsed RResult under 254 and 252. Both helpers call a
 * gear-wlk endpoint and return the whole reply without checking its code.
 */
package com.peldadex.app.controller;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.peldadex.app.bean.RResult;
import com.peldadex.app.utils.NetworkUtil;

import java.util.HashMap;
import java.util.Map;

public class GearWlkController extends BaseController{

    public GearWlkController(Context mContext) {
        super(mContext);
    }



    @Override
    protected void handleMessage(int arg, Object... obj) {
        switch (arg){
            case 253:
                RResult result= getGearCondition();
                mListener.onModeChanged(254,result);
                break;

            case 251:
                // The Integer page in obj[0] is turned into text, so 4 becomes "4". obj[1], obj[2]
                // and obj[3] give type, job and category.
                String page=""+ (int)obj[0];
                // Without a fifth argument, sort is posted as "0". With one, obj[4] must be a
                // String.
                String jut="0";
                if(obj.length >4){
                    jut= (String)obj[4];
                }
                RResult listResult=getGearList((String) obj[1], page, (String) obj[2], (String) obj[3],jut);
                mListener.onModeChanged(252,listResult);
                break;

        }
    }

    /**
     * Five form fields are posted, and the sort value is the caller's jut.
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

        String html = NetworkUtil.doPost("https://api.gearsite.example/v218/gear-wlk/lists.html", maps);
        return JSON.parseObject(html, RResult.class);
    }

    private RResult getGearCondition(){
        String html = NetworkUtil.doGet("https://api.gearsite.example/v218/gear-wlk/condition-publish.html");
        return JSON.parseObject(html, RResult.class);
    }
}
