/*
 * Caches sport and sleep records in LitePal tables keyed by user id, watch id and date. Sport
 * records are kept to one date: each insert first deletes rows with any other date, and judgeDate
 * or the clear methods empty the table. Sleep records are read back by the same three keys and
 * either inserted or updated in place, depending on whether a positive value is already stored.
 */
package com.example.administrator.kib_3plus.Utils;

import android.content.ContentValues;
import android.util.Log;

import cn.selnorex.db.mode.UnBandSportDB;
import cn.selnorex.db.mode.UnbandSleepData;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 数据库数据存储的工具类
 */
public class DBHelper {

    /**
     * 根据 uid、watchid、date 查询数据
     */
    public static List<UnBandSportDB> getUnBandSportDB(String uid,String watchid,String date) {
        // Starts as an empty list so a failed query, which is caught and logged, still returns an
        // empty list rather than null.
        List<UnBandSportDB> data = new ArrayList<>();
        try{
             data = DataSupport.where("userId=? and watchId=? and date=?", uid,watchid,date).find(UnBandSportDB.class);
        }catch (Exception e){
            e.printStackTrace();
        }
        if (data == null) {
            data = new ArrayList<>();
        }
        return data;
    }

    /**
     * 存储数据，并删除其他日期的数据
     * @param unbanddb  :数据库数据类
     */
    public static void addUnBandSportDB(UnBandSportDB unbanddb) {

        // 日期不一致的数据全部删除
        String date = unbanddb.getDate();
        // Runs before the save so the table ends up holding only rows with this record's date;
        // rows with the same date are left in place.
        deleteHistoryData(date);

        boolean save = unbanddb.save();//存储到数据库中
        Log.e("TAG", "unit>>插入状态 == " + save);
    }

    // 删除数据库中重复的数据
    private static boolean deleteTheSameData(UnBandSportDB db){
        // Returns true when at least one row matching the record's date, user id and watch id was
        // deleted, false when none matched.
        boolean result = false;
        String userid = db.getUserId();
        String watchid = db.getWatchId();
        String date = db.getDate();
        List<UnBandSportDB> list = DataSupport.where("date=? and userId=? and watchId=?", date,userid,watchid)
                .find(UnBandSportDB.class);

        for(UnBandSportDB un : list){
            DataSupport.delete(UnBandSportDB.class, un.getId());
            result = true;
        }
        return result;
    }


    /**
     * 清楚数据库缓存
     */
    public static void clearDBCache(){
        DataSupport.deleteAll(UnBandSportDB.class);
    }


    // 保证数据库只存储一天的数据，删除其他日期的数据
    public static void deleteHistoryData(String date){
        List<UnBandSportDB> list = DataSupport.findAll(UnBandSportDB.class);

        for(UnBandSportDB un : list){
                String da = un.getDate();
                // Dates are compared as exact strings, so the same day written in another format
                // counts as a different date and is deleted.
                if(!da.equals(date)){
                    Log.e("TAG","删除所有的历史数据");
                    DataSupport.delete(UnBandSportDB.class, un.getId());
                }
        }
    }


    // 有日期不一致的数据时，删除全部数据
    public static void judgeDate(List<UnBandSportDB> list,String date){
        for(UnBandSportDB un : list){
             String date_local = un.getDate();
            // A single row with a different date wipes the whole table, including rows that do
            // match; later iterations only repeat the deleteAll on an already empty table.
            if(!date_local.equals(date)){
                DataSupport.deleteAll(UnBandSportDB.class);
            }
        }
    }


    //使用Litepal缓存睡眠数据并且根据uid，watchid和date去判断是否进行替换
    public static void addSleepData(String uid, String watchid, String date, float sleep) {

        float sleepData = getSleepData(uid,watchid,date);
        // Example: stored 6.5 and new 7.0 updates the row to 7.0; stored 0 and new 7.0 inserts a
        // new row; a new value of 0 or less changes nothing, and a stored value below zero matches
        // neither branch.
        if(sleepData > 0 && sleep > 0 ){
            Logger.d("unit>>缓存的睡眠 =","已经缓存过了，进行更新数据的操作");
            ContentValues values = new ContentValues();
            values.put("uId",uid);
            values.put("deviceId",watchid);
            values.put("date",date);
            values.put("sleep_time",sleep);

            // 只更新该 uid、watchid、date 的数据
            DataSupport.updateAll(UnbandSleepData.class,values,"uId=? and deviceId=? and date=?",uid,watchid,date);
        }else if(sleepData == 0 && sleep > 0 ){
            Logger.d("缓存的睡眠数据","传递过来的数据 sleep = "+sleep);
            UnbandSleepData usd = new UnbandSleepData(uid,watchid,sleep,date);
            usd.save();
        }
    }



    //从本地数据库缓存中获取数据
    public static float getSleepData(String uid,String watchid,String date){
        float result ;
        List<UnbandSleepData> unbandSleepDatas = null;
        try{
            unbandSleepDatas  = DataSupport.where("uId=? and deviceId=? and date=?", uid,watchid,date)
                    .find(UnbandSleepData.class);
        }catch (Exception e){
            e.printStackTrace();
        }
        Logger.d("缓存的睡眠数据","unbandSleepDatas.size = "+(unbandSleepDatas == null ? 0 : unbandSleepDatas.size()));

        if(unbandSleepDatas != null && unbandSleepDatas.size() != 0){
            // Only the first matching row is read; 0 stands for both no row and a failed query, so
            // callers cannot tell those apart from a stored 0.
            result = unbandSleepDatas.get(0).getSleep_time();
            Logger.d("缓存的睡眠数据","有缓存今天的数据 result = "+result);
        }else{
            Logger.d("缓存的睡眠数据","本地数据库保存的数据为空或者等于0");
            result = 0 ;
        }
        return result;
    }

    //删除该表数据
    public static void deleteAllCacheData(){
        try{
            // Only the sport table is cleared; rows in UnbandSleepData stay.
            DataSupport.deleteAll(UnBandSportDB.class);
            Logger.d("缓存的睡眠数据","删除所有的运动缓存数据成功！");
        } catch (Exception e) {
            e.printStackTrace();
            Logger.d("缓存的睡眠数据","运动数据没有进行持久化，删除失败!");
        }
    }


}
