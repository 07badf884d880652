/*
 * Keeps a most-recent-first history of chosen servers as one JSON array in shared preferences,
 * shared by all games. save puts the new choice first and copies older entries after it; get
 * filters the history down to one game.
 */
package com.peldadex.app.custom;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.peldadex.app.bean.HotServerResult;
import com.peldadex.app.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class SelectServerSave {

    public static  String saveKey="user_select_server_lastest_new";
    public static void save(String id,String name,String game_id){
        //选择的服务器、
        List<HotServerResult> list=new ArrayList<HotServerResult>();
        HotServerResult hotServerResult=new HotServerResult();
        hotServerResult.setServer_id(id);
        hotServerResult.setTitle(name);
        hotServerResult.setCount("");
        hotServerResult.setGame_id(game_id);
        System.out.println("保存服务器："+game_id);
        String result= SharedPreferencesUtil.getInstance().getStringValue(saveKey);
        if(result!=null&&!"".equals(result)){
            List<HotServerResult> list2= JSON.parseArray(result,HotServerResult.class);

            // x counts this game's entries, starting at 1 for the new one, and the loop breaks at
            // the next kept entry once five older ones of the game are copied. Example: with
            // stored entries A1 to A7 for game A, A1 to A5 are copied and the loop breaks at A6,
            // dropping it and every later entry, other games' entries included.
            int x=1;
            list.add(0,hotServerResult);
            for(int i=0;i<list2.size();i++){
                // Stored entries with the same id are dropped, so choosing a server again moves it
                // to the front. id, and every stored game id reached here, must not be null.
                if(!id.equals(list2.get(i).getServer_id())) {
                    if(x>=6){//最多记录6个服务器
                        break;
                    }
                    list.add(list2.get(i));
                    if(list2.get(i).getGame_id().equals(game_id)){
                        x++;
                    }
                }

            }
        }else {
            list.add(hotServerResult);
        }

        SharedPreferencesUtil.getInstance().putValue(saveKey,JSONObject.toJSONString(list));

    }

    public static List<HotServerResult> get(String game_id){
        List<HotServerResult> list=new ArrayList<>();
        String result= SharedPreferencesUtil.getInstance().getStringValue(saveKey);
        if(result!=null&&!"".equals(result)){
            List<HotServerResult> list2= JSON.parseArray(result,HotServerResult.class);
            for(HotServerResult hotServerResult:list2){
                // Entries without a game id are skipped, and the stored order is kept.
                if(hotServerResult.getGame_id()!=null&&hotServerResult.getGame_id().equals(game_id)) {
                    list.add(hotServerResult);
                }
            }
        }
        return list;
    }
}
