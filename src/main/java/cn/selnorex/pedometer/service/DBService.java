/*
 * Stores and reads the pedometer app's local SQLite data: sports, workouts, medals, sleep, heart
 * rate and reminder tables, plus cache tables keyed by date, hour or timestamp. Each method gets a
 * writable database from DBOpenHelper, runs its SQL (writes inside a transaction), closes the
 * database and returns, so no connection is kept between calls. Cache savers first look up a
 * matching row and then update it or insert a new one. Bulk savers insert one row per list entry.
 * Readers map cursor columns by name into model objects. Most writers are synchronized on the
 * instance.
 */
package cn.selnorex.pedometer.service;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import apps.utils.CommonUtil;
import apps.utils.ConfigHelper;
import apps.utils.TimeUtils;

import cn.selnorex.pedometer.model.HearRateDataCache;
import cn.selnorex.pedometer.model.HeartRateData;
import cn.selnorex.pedometer.model.Medal;
import cn.selnorex.pedometer.model.RemindNotesData;
import cn.selnorex.pedometer.model.SleepData;
import cn.selnorex.pedometer.model.SleepDataCache;
import cn.selnorex.pedometer.model.SleepTypeData;
import cn.selnorex.pedometer.model.SportDataCache;
import cn.selnorex.pedometer.model.SportsData;
import cn.selnorex.pedometer.model.WorkoutsData;

import com.example.administrator.kib_3plus.Utils.Logger;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.TimeZone;

/**
 * Methods marked synchronized exclude each other only through this instance's monitor. A second
 * DBService object, the unsynchronized readers and clearAllCacheData can run alongside them.
 * Because each call opens and then closes the database, a caller never holds a handle between
 * calls.
 */
public class DBService {
    private static final String TAG = "DBService";
    /**
     * Set only by the Context constructor. Any method that reaches the database dereferences it,
     * so an instance built with the no-argument constructor cannot run a query.
     */
    private DBOpenHelper dbOpenHelper;
    private Calendar mCalendar = Calendar.getInstance();

    /**
     * Read only by delAllSportsCacheData, which uses it to reset shared preferences and refresh
     * the cache region after clearing the sports cache.
     */
    private Context mContext;

    public final static int DATA_IN_LOCAL = 1000;
    public final static int DATA_NOT_IN_LOCAL = 2000;

    /**
     * Leaves dbOpenHelper and mContext null, so no database method can be used on an instance made
     * this way.
     */
    public DBService() {

    }

    /**
     * The same context feeds the open helper and the later preference writes, so both act on the
     * same application's storage.
     */
    public DBService(Context context) {
        this.dbOpenHelper = new DBOpenHelper(context);
        this.mContext = context;
    }

    //将运动数据保存到运动缓存表up
    public synchronized void saveSportsCacheData(List<SportDataCache> mSportDataCacheList) {
        Logger.d(TAG, "saveSportsCacheData");
        if (mSportDataCacheList != null) {
            SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
            try {
                db.beginTransaction();

                // These running values are shared across loop passes, but the update branch
                // reassigns all of them before using them.
                int mSteps = 0;
                float mDis = 0f;
                int mCal = 0;
                int mid = 0;

                //如果表里已经有就更新，没有的话才执行插入
                for (SportDataCache mSportDataCache : mSportDataCacheList) {
                    // The match key is the pair (cache_date, cache_hour). Both values are
                    // concatenated into the SQL text. Only the first matching row is read.
                    String sql = "select * from  tb_sports_cache_data where cache_date=" + String.valueOf(mSportDataCache.sportDataDate) +
                            " and cache_hour=" + mSportDataCache.sportDataHour;
                    Cursor cursor;
                    if (!(db instanceof SQLiteDatabase)) {
                        cursor = db.rawQuery(sql, null);
                    } else {
                        // Every query and update in this class uses this two-way form: it is sent
                        // either directly on db or through SQLiteInstrumentation, with identical
                        // SQL and arguments. An SQL edit must therefore be made in both branches.
                        cursor = SQLiteInstrumentation.rawQuery(db, sql, null);
                    }
                    //查找缓存表中是否已经存在记录
                    if (cursor.getCount() > 0) {
                        //有记录的话就更新
                        cursor.moveToFirst();
                        Logger.d(TAG, "mid,mstep,mDis,mCal" + mid + ",," + mSteps + "," + mDis + "," + mCal);
                        // Positional reads assume the table order key, date, hour, steps,
                        // distance, calories, which is the same order the insert below writes. If
                        // the table layout changes, these indexes must change with it.
                        mid = cursor.getInt(0);
                        //有原始记录+更新的数据
                        mSteps = cursor.getInt(3) + mSportDataCache.sportDataSteps;
                        mDis = cursor.getFloat(4) + mSportDataCache.sportDataDis;
                        mCal = cursor.getInt(5) + mSportDataCache.sportDataCal;
                        Logger.d(TAG, "atfer mid,mstep,mDis,mCal" + mid + ",," + mSteps + "," + mDis + "," + mCal);
                        // The order follows the placeholders: the three new totals, then the key
                        // of the row being updated.
                        Object[] os = new Object[]{mSteps, mDis, mCal, mid};
                        if (!(db instanceof SQLiteDatabase)) {
                            db.execSQL("update tb_sports_cache_data set cache_steps=?,cache_dis=?,cache_cal=? where cache_data_key_pk_id=?", os);
                        } else {
                            SQLiteInstrumentation.execSQL(db,
                                    "update tb_sports_cache_data set cache_steps=?,cache_dis=?,cache_cal=? where cache_data_key_pk_id=?", os);
                        }
                        Logger.d(TAG, "update a record success!");
                        // The cursor is closed in both branches before the next pass, so no cursor
                        // outlives its own loop pass.
                        cursor.close();
                    } else {
                        cursor.close();
                        //没有记录的话就新增
                        Object[] os = new Object[]{mSportDataCache.sportDataDate, mSportDataCache.sportDataHour, mSportDataCache.sportDataSteps,
                                mSportDataCache.sportDataDis, mSportDataCache.sportDataCal};
                        if (!(db instanceof SQLiteDatabase)) {
                            db.execSQL("insert  into tb_sports_cache_data values(null, ? , ? , ? ,? , ?)", os);
                        } else {
                            SQLiteInstrumentation.execSQL(db,
                                    "insert  into tb_sports_cache_data values(null, ? , ? , ? ,? , ?)", os);
                        }
                        Logger.d(TAG, "insert a record success! date: " + mSportDataCache);
                    }
                }
                // Only a loop that finishes marks the transaction successful. An exception skips
                // this line, so endTransaction rolls back every row of the batch.
                db.setTransactionSuccessful();
                Logger.d("data-cache", "save list finish ,clean list!");
            } finally {
                db.endTransaction();
                // Emptying the caller's list here runs on success and on failure alike, so the
                // caller cannot retry with the same list object.
                mSportDataCacheList.clear();
            }
            db.close();
        }
    }

    //将运动数据保存到运动缓存表，每天一条记录
    public synchronized void saveSportsCacheDataEx(List<SportDataCache> mSportDataCacheList) {
        Logger.d(TAG, "saveSportsCacheDataEx");
        if (mSportDataCacheList != null) {
            SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
            try {
                db.beginTransaction();

                int mid = 0;

                //如果表里已经有就更新，没有的话才执行插入
                for (SportDataCache mSportDataCache : mSportDataCacheList) {
                    // Matches on date alone. If several rows share a date, for example hourly rows
                    // written by saveSportsCacheData, only the first row the cursor returns is
                    // rewritten.
                    String sql = "select * from  tb_sports_cache_data where cache_date=" + String.valueOf(mSportDataCache.sportDataDate);
                    Cursor cursor;
                    if (!(db instanceof SQLiteDatabase)) {
                        cursor = db.rawQuery(sql, null);
                    } else {
                        cursor = SQLiteInstrumentation.rawQuery(db, sql, null);
                    }
                    //查找缓存表中是否已经存在记录
                    if (cursor.getCount() > 0) {
                        //有记录的话就更新
                        cursor.moveToFirst();
                        mid = cursor.getInt(0);
                        // The hour, steps, distance and calories replace the stored values, and
                        // the row key comes last to fill the WHERE placeholder.
                        Object[] os = new Object[]{mSportDataCache.sportDataHour, mSportDataCache.sportDataSteps, mSportDataCache.sportDataDis, mSportDataCache.sportDataCal, mid};
                        if (!(db instanceof SQLiteDatabase)) {
                            db.execSQL("update tb_sports_cache_data set cache_hour=?,cache_steps=?,cache_dis=?,cache_cal=? where cache_data_key_pk_id=?", os);
                        } else {
                            SQLiteInstrumentation.execSQL(db,
                                    "update tb_sports_cache_data set cache_hour=?,cache_steps=?,cache_dis=?,cache_cal=? where cache_data_key_pk_id=?", os);
                        }
                        Logger.d(TAG, "更新一笔运动本地缓存数据: 步数:" + mSportDataCache.sportDataSteps);
                        Logger.d(TAG, "更新一笔运动本地缓存数据: 步数:" + mSportDataCache.sportDataHour);
                        Logger.d(TAG, "更新一笔运动本地缓存数据: 步数:" + mSportDataCache.toString());
                        cursor.close();
                    } else {
                        cursor.close();
                        //没有记录的话就新增
                        Object[] os = new Object[]{mSportDataCache.sportDataDate, mSportDataCache.sportDataHour, mSportDataCache.sportDataSteps,
                                mSportDataCache.sportDataDis, mSportDataCache.sportDataCal};
                        if (!(db instanceof SQLiteDatabase)) {
                            db.execSQL("insert  into tb_sports_cache_data values(null, ? , ? , ? ,? , ?)", os);
                        } else {
                            SQLiteInstrumentation.execSQL(db,
                                    "insert  into tb_sports_cache_data values(null, ? , ? , ? ,? , ?)", os);
                        }
                        Logger.d(TAG, "新增一笔运动本地缓存数据");
                    }
                }
                db.setTransactionSuccessful();
                Logger.d("data-cache", "save list finish ,clean list!");
            } finally {
                db.endTransaction();
                mSportDataCacheList.clear();
            }
            db.close();
        }
    }

    /**
     * Upserts sleep totals keyed by sleep_time_stamp in tb_sleep_cache_total. A matching row has
     * only its sleep_time replaced. Otherwise a new row of (null, sleep_time, stamp) is inserted.
     * A repeated stamp within one list leaves the last duration. A null list does nothing, and a
     * non-null list is emptied in the finally block.
     */
    public synchronized void saveSleepCacheDataEx(List<SleepTypeData> mSleepDataCacheList) {
        Logger.d(TAG, "saveSleepCacheDataEx" + mSleepDataCacheList);
        if (mSleepDataCacheList != null) {
            SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
            try {
                db.beginTransaction();

                int mid = 0;

                //如果表里已经有就更新，没有的话才执行插入
                for (SleepTypeData mSleepData : mSleepDataCacheList) {

                    String sql = "select * from  tb_sleep_cache_total where sleep_time_stamp=" + String.valueOf(mSleepData.sleep_time_stamp);
                    Cursor cursor;
                    if (!(db instanceof SQLiteDatabase)) {
                        cursor = db.rawQuery(sql, null);
                    } else {
                        cursor = SQLiteInstrumentation.rawQuery(db, sql, null);
                    }
                    //查找缓存表中是否已经存在记录
                    if (cursor.getCount() > 0) {
                        //有记录的话就更新
                        cursor.moveToFirst();
                        // The first column is the row key, which the update uses to target exactly
                        // this row.
                        mid = cursor.getInt(0);
                        Logger.d(TAG, "更新一笔睡眠本地缓存数据: 睡眠时间:" + mid);
                        Logger.d(TAG, "更新一笔睡眠本地缓存数据: 睡眠时间:" + mSleepData.sleep_time);
                        Object[] os = new Object[]{mSleepData.sleep_time, mid};
                        if (!(db instanceof SQLiteDatabase)) {
                            db.execSQL("update tb_sleep_cache_total set sleep_time=? where sleep_key_pk_id=?", os);
                        } else {
                            SQLiteInstrumentation.execSQL(db,
                                    "update tb_sleep_cache_total set sleep_time=? where sleep_key_pk_id=?", os);
                        }
                        Logger.d(TAG, "更新一笔睡眠本地缓存数据: 睡眠时间:" + mSleepData.sleep_time);
                        Logger.d(TAG, "更新一笔睡眠本地缓存数据: 睡眠时间戳:" + mSleepData.sleep_time_stamp);
                        cursor.close();
                    } else {
                        cursor.close();
                        // The order is duration and then timestamp, which matches the columns
                        // after the leading null.
                        Object[] os = new Object[]{mSleepData.sleep_time, mSleepData.sleep_time_stamp};
                        if (!(db instanceof SQLiteDatabase)) {
                            db.execSQL("insert  into tb_sleep_cache_total values(null, ? , ? )", os);
                        } else {
                            SQLiteInstrumentation.execSQL(db,
                                    "insert  into tb_sleep_cache_total values(null, ? , ? )", os);
                        }
                        Logger.d(TAG, "新增一笔运动本地缓存数据 睡眠时间:" + mSleepData.sleep_time);
                        Logger.d(TAG, "新增一笔运动本地缓存数据 睡眠时间戳:" + mSleepData.sleep_time_stamp);
                    }
                }
                db.setTransactionSuccessful();
                Logger.d("data-cache", "save list finish ,clean list!");
            } finally {
                db.endTransaction();
                mSleepDataCacheList.clear();
            }
            db.close();
        }
    }

    /**
     * Returns cached sleep totals whose timestamp lies inclusively between stime and etime. The
     * bounds are bound as strings. A range with no rows, or with stime greater than etime, yields
     * an empty list. Each row becomes a SleepTypeData whose first constructor argument is fixed at
     * 1.
     */
    public List<SleepTypeData> getSleepsDataCacheListByTime(long stime, long etime) {
        Logger.d(TAG, "getSleepsDataCacheListByTime");
        Logger.i("test-test", "要查询的stime : " + stime + " etime : " + etime);
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        String[] ss = new String[]{("" + stime), ("" + etime)};
        Cursor cursor;
        if (!(db instanceof SQLiteDatabase)) {
            cursor = db.rawQuery("select * from tb_sleep_cache_total where ? <= sleep_time_stamp and sleep_time_stamp <= ?", ss);
        } else {
            cursor = SQLiteInstrumentation.rawQuery(db,
                    "select * from tb_sleep_cache_total where ? <= sleep_time_stamp and sleep_time_stamp <= ?", ss);
        }
        List<SleepTypeData> sleepData = new ArrayList<SleepTypeData>();
        Logger.i("test-test", "查询到的条数:" + cursor.getCount());
        while (cursor.moveToNext()) {
            // Columns are looked up by name here, so this reader does not depend on column
            // positions the way the savers do.
            long sleep_time_stamp = cursor.getLong(cursor.getColumnIndex("sleep_time_stamp"));
            double time = cursor.getDouble(cursor.getColumnIndex("sleep_time"));
            sleepData.add(new SleepTypeData(1, sleep_time_stamp, time));
        }
        cursor.close();
        db.close();
        Logger.i("", "getSleepsDataCacheListByTime=" + sleepData.toString());
        return sleepData;
    }

    //删除某段时间运动数据缓存
    public synchronized void delSportsCacheData(String startDate, String endDate) {
        Logger.d(TAG, "delSportsCacheData");
        // Each date is read as yyyy-MM-dd at midnight GMT and turned into seconds. It is then
        // passed through TimeUtils.getUnixDate so it compares against the stored cache_date
        // values. A date that fails to parse makes the method return without deleting anything.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        long mStartDate;
        long mEndDate;
        try {
            // getTime() gives milliseconds, so dividing by 1000 yields seconds before the
            // conversion. For example, 1,000,000 ms becomes 1,000 s.
            mStartDate = TimeUtils.getUnixDate(sdf.parse(startDate).getTime() / 1000);
            mEndDate = TimeUtils.getUnixDate(sdf.parse(endDate).getTime() / 1000);
        } catch (ParseException e) {
            Logger.d(TAG, "parse date error");
            return;
        }
        Logger.d(TAG, "startDate,endDate   " + startDate + "," + endDate + "," + mStartDate + "," + mEndDate);
        SQLiteDatabase db = null;
        db = dbOpenHelper.getWritableDatabase();
        Logger.d(TAG, "delete cache table data");
        try {
            db.beginTransaction();
            // SQL BETWEEN includes both bounds, so the rows on the start day and on the end day
            // are both removed.
            String sql = "delete from  tb_sports_cache_data where cache_date between " + mStartDate + " and " + mEndDate;
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(sql);
            } else {
                SQLiteInstrumentation.execSQL(db, sql);
            }
            db.setTransactionSuccessful();
            Logger.d(TAG, "delete from  tb_sports_cache_data where cache_date between " + mStartDate + " and " + mEndDate);
        } finally {
            db.endTransaction();
        }
        db.close();
    }

    //更新某段时间的运动缓存数据
    public synchronized void upDateSportsCacheData(List<SportDataCache> mSportDataCacheList, String startDate, String endDate) {
        Logger.d(TAG, "delete from  tb_sports_cache_data where cache_date between ");
        if (mSportDataCacheList != null) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
            long mStartDate;
            long mEndDate;

            try {
                // The same conversion as delSportsCacheData, so the same date strings delete the
                // same range in both methods.
                mStartDate = TimeUtils.getUnixDate(sdf.parse(startDate).getTime() / 1000);
                mEndDate = TimeUtils.getUnixDate(sdf.parse(endDate).getTime() / 1000);
            } catch (ParseException e) {
                Logger.d(TAG, "parse date error");
                return;
            }
            Logger.d(TAG, "startDate,endDate   " + startDate + "," + endDate + "," + mStartDate + "," + mEndDate);
            SQLiteDatabase db = null;
            db = dbOpenHelper.getWritableDatabase();
            Logger.d(TAG, "delete cache table data");
            try {
                db.beginTransaction();
                String sql = "delete from  tb_sports_cache_data where cache_date between " + mStartDate + " and " + mEndDate;
                if (!(db instanceof SQLiteDatabase)) {
                    db.execSQL(sql);
                } else {
                    SQLiteInstrumentation.execSQL(db, sql);
                }
                db.setTransactionSuccessful();
                Logger.d(TAG, "delete from  tb_sports_cache_data where cache_date between " + mStartDate + " and " + mEndDate);
            } finally {
                db.endTransaction();
            }
            // The delete is committed and the database is closed before saveSportsCacheData opens
            // its own connection and transaction, so the two steps commit separately.
            db.close();
            //上面已经删除了数据
            Logger.d(TAG, "now update data ......");
            // saveSportsCacheData is synchronized as well. Java monitors are reentrant, so this
            // call proceeds without blocking, and it also empties the caller's list.
            saveSportsCacheData(mSportDataCacheList);
        }
    }

    //将运动数据保存到运动表
    public synchronized void saveSportsDataList(List<SportsData> mSportsDataList) {
        Logger.d(TAG, "saveSportsDataList");
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        db.beginTransaction();

        try {
            mSportsDataList.toArray();

            for (SportsData mSportsData : mSportsDataList) {
                Logger.i("test-db", "保存运动数据到服务器:" + mSportsData.toString());
                // The six values follow the leading null in the order type, timestamp, steps,
                // energy, calories, total time. getSportsDataList reads these columns back by
                // name.
                Object[] os = new Object[]{mSportsData.sport_type, mSportsData.sport_time_stamp, mSportsData.sport_steps,
                        mSportsData.sport_energy, mSportsData.sport_cal, mSportsData.sport_timeTotal};
                if (!(db instanceof SQLiteDatabase)) {
                    db.execSQL("insert or replace into tb_sports_data values(null, ? , ? , ? ,? , ?, ? )", os);
                } else {
                    SQLiteInstrumentation.execSQL(db,
                            "insert or replace into tb_sports_data values(null, ? , ? , ? ,? , ?, ? )", os);
                }
                Logger.d(TAG, "saveSportsDataList-->mSportsData=" + mSportsData);

            }
            db.setTransactionSuccessful();

        } catch (Exception e) {
            Logger.i("test-db", "保存运动数据到服务器失败:");
        } finally {
            db.endTransaction();
        }
        db.close();
    }


    //将锻炼数据保存到锻炼表
    public synchronized void saveWorkoutsDataList(List<WorkoutsData> mWorkoutsDataList, String uid) {
        Logger.d(TAG, "saveSportsDataList");
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        db.beginTransaction();

        try {
            mWorkoutsDataList.toArray();

            for (WorkoutsData mWorkoutsData : mWorkoutsDataList) {
                Logger.i("test-db", "保存运动数据到服务器:" + mWorkoutsData.toString());
                // The order is user id, type, timestamp, steps, distance, calories, heart rate,
                // total time: eight values after the null.
                Object[] os = new Object[]{uid, mWorkoutsData.sport_type, mWorkoutsData.sport_time_stamp, mWorkoutsData.sport_steps, mWorkoutsData.sport_distance,
                        mWorkoutsData.sport_cal, mWorkoutsData.sport_heart, mWorkoutsData.sport_timeTotal};
                if (!(db instanceof SQLiteDatabase)) {
                    db.execSQL("insert or replace into tb_workouts_data values(null,?, ? , ? , ? ,? , ?, ?, ? )", os);
                } else {
                    SQLiteInstrumentation.execSQL(db,
                            "insert or replace into tb_workouts_data values(null,?, ? , ? , ? ,? , ?, ?, ? )", os);
                }
                Logger.d(TAG, "saveWorkoutsDataList-->mWorkoutsData=" + mWorkoutsData);

            }
            db.setTransactionSuccessful();

        } catch (Exception e) {
            Logger.i("test-db", "保存运动数据到服务器失败:");
        } finally {
            db.endTransaction();
        }
        db.close();
    }

    //将奖牌数据保存到奖牌表
    public synchronized void saveMedalDataList(List<Medal> mMedalList) {
        Logger.d(TAG, "saveSportsDataList");
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        db.beginTransaction();

        try {
            for (Medal mMedalData : mMedalList) {
                Logger.i("test-db", "保存奖牌数据到服务器:" + mMedalData.toString());
                // Ten values: person ID, the total, the diamond, gold, silver and bronze counts,
                // then the four matching date fields in the same metal order.
                Object[] os = new Object[]{mMedalData.personId, mMedalData.total, mMedalData.diamondSum, mMedalData.goldSum,
                        mMedalData.silverSum, mMedalData.bronzeSum, mMedalData.diamondDate, mMedalData.goldDate, mMedalData.silverDate, mMedalData.bronzeDate};
                if (!(db instanceof SQLiteDatabase)) {
                    db.execSQL("insert or replace into tb_medal values(null, ? , ? , ? ,? , ?, ? , ? , ? , ? , ? )", os);
                } else {
                    SQLiteInstrumentation.execSQL(db,
                            "insert or replace into tb_medal values(null, ? , ? , ? ,? , ?, ? , ? , ? , ? , ? )", os);
                }
                Logger.d(TAG, "saveWorkoutsDataList-->mWorkoutsData=" + mMedalData.toString());

            }
            db.setTransactionSuccessful();

        } catch (Exception e) {
            Logger.i("test-db", "保存奖牌数据到服务器失败:" + e.getMessage());
        } finally {
            db.endTransaction();
        }
        db.close();
    }

    //根据主键ID删除记录
    public synchronized void deleteSportsData(int id) {
        Logger.d(TAG, "deleteSportsData");
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            Object[] os = new Object[]{id};
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL("delete from tb_sports_data where sports_key_pk_id = ?", os);
            } else {
                SQLiteInstrumentation.execSQL(db,
                        "delete from tb_sports_data where sports_key_pk_id = ?", os);
            }

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        db.close();
    }

    //清空运动表
    public synchronized void deleteSportsData() {
        Logger.d(TAG, "deleteSportsData");
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            Object[] os = new Object[0];
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL("delete from tb_sports_data", os);
            } else {
                SQLiteInstrumentation.execSQL(db, "delete from tb_sports_data", os);
            }

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        db.close();
    }

    //清空锻炼表
    public synchronized void deleteWorkoutsData() {
        Logger.d(TAG, "deleteSportsData");
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            Object[] os = new Object[0];
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL("delete from tb_workouts_data", os);
            } else {
                SQLiteInstrumentation.execSQL(db, "delete from tb_workouts_data", os);
            }

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        db.close();
    }


    //某一段时间内的数据点集合
    public List<SportDataCache> getSportsDataCacheListByTime(long stime, long etime) {
        Logger.d(TAG, "getSportsDataCacheListByTime");
        Logger.i("test-test", "要查询的stime : " + stime + " etime : " + etime);
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        String[] ss = new String[]{("" + stime), ("" + etime)};
        Cursor cursor;
        if (!(db instanceof SQLiteDatabase)) {
            cursor = db.rawQuery("select * from tb_sports_cache_data where ? <= cache_date and cache_date <= ?", ss);
        } else {
            cursor = SQLiteInstrumentation.rawQuery(db,
                    "select * from tb_sports_cache_data where ? <= cache_date and cache_date <= ?", ss);
        }
        List<SportDataCache> sportDataCaches = new ArrayList<SportDataCache>();
        Logger.i("test-test", "查询到的条数:" + cursor.getCount());
        while (cursor.moveToNext()) {
            long time = cursor.getLong(cursor.getColumnIndex("cache_date"));
            int steps = cursor.getInt(cursor.getColumnIndex("cache_steps"));
            float dis = cursor.getFloat(cursor.getColumnIndex("cache_dis"));
            int cal = cursor.getInt(cursor.getColumnIndex("cache_cal"));
            int sportTime = cursor.getInt(cursor.getColumnIndex("cache_hour"));
            Logger.i("test-test", "step : " + steps + " dis : " + dis + " cal : " + cal + " sportTime : " + sportTime);
            // The constructor takes calories before distance, which is the reverse of their order
            // in the table. Keep the argument order as it is when editing.
            sportDataCaches.add(new SportDataCache(time, sportTime, steps, cal, dis));
        }
        cursor.close();
        db.close();
        return sportDataCaches;
    }

    //获取最近的500条运动数据
    public List<SportsData> getSportsDataList() {
        Logger.d(TAG, "getSportsDataList");
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        Cursor cursor;
        if (!(db instanceof SQLiteDatabase)) {
            cursor = db.rawQuery("select * from  tb_sports_data ORDER BY sports_key_pk_id desc limit 500", null);
        } else {
            cursor = SQLiteInstrumentation.rawQuery(db,
                    "select * from  tb_sports_data ORDER BY sports_key_pk_id desc limit 500", null);
        }
        List<SportsData> mDatas = new ArrayList<SportsData>();
        Logger.d(TAG, ">>获取到的所有待上传的运动数据条数：" + cursor.getCount());
        while (cursor.moveToNext()) {
            int pkid = cursor.getInt(cursor.getColumnIndex("sports_key_pk_id"));
            int sport_type = cursor.getInt(cursor.getColumnIndex("sport_type"));
            long sport_time = cursor.getLong(cursor.getColumnIndex("sport_time_stamp"));
            int sport_steps = cursor.getInt(cursor.getColumnIndex("sport_steps"));
            int sport_energy = cursor.getInt(cursor.getColumnIndex("sport_energy"));
            int sport_cal = cursor.getInt(cursor.getColumnIndex("sport_cal"));
            int sport_totaltime = cursor.getInt(cursor.getColumnIndex("sport_totaltime"));
            // The pkid is carried into the model, so a caller can later pass it to
            // deleteSportsData(int) to remove exactly this row.
            SportsData mSportsData = new SportsData(pkid, sport_type, sport_time, sport_steps,
                    sport_energy, sport_cal, sport_totaltime);
            Logger.d(TAG, "getSportsDataList->mSportsData=" + mSportsData);
            mDatas.add(mSportsData);

        }

        cursor.close();
        db.close();
        return mDatas;
    }


    /**
     * Returns the row with this key, or null when none exists. Callers must check for null.
     */
    public SportsData getSportsData(int id) {
        Logger.d(TAG, "getSportsData");
        SportsData sportsData = null;
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        String[] ss = new String[]{id + ""};
        Cursor cursor;
        if (!(db instanceof SQLiteDatabase)) {
            cursor = db.rawQuery("select * from  tb_sports_data where sports_key_pk_id=?", ss);
        } else {
            cursor = SQLiteInstrumentation.rawQuery(db,
                    "select * from  tb_sports_data where sports_key_pk_id=?", ss);
        }
        if (cursor.moveToNext()) {
            int pkid = cursor.getInt(cursor.getColumnIndex("sports_key_pk_id"));
            int sport_type = cursor.getInt(cursor.getColumnIndex("sport_type"));
            long sport_time = cursor.getLong(cursor.getColumnIndex("sport_time_stamp"));
            int sport_steps = cursor.getInt(cursor.getColumnIndex("sport_steps"));
            int sport_energy = cursor.getInt(cursor.getColumnIndex("sport_energy"));
            int sport_cal = cursor.getInt(cursor.getColumnIndex("sport_cal"));
            int sport_totaltime = cursor.getInt(cursor.getColumnIndex("sport_totaltime"));
            sportsData = new SportsData(pkid, sport_type, sport_time, sport_steps,
                    sport_energy, sport_cal, sport_totaltime);
        }
        cursor.close();
        db.close();
        return sportsData;
    }

    //获取所有的运动数据
    public List<SportsData> getAllSportsDataList() {
        Logger.d(TAG, "getAllSportsDataList");
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        Cursor cursor;
        if (!(db instanceof SQLiteDatabase)) {
            cursor = db.rawQuery("select * from  tb_sports_data ORDER BY sports_key_pk_id desc ", null);
        } else {
            cursor = SQLiteInstrumentation.rawQuery(db,
                    "select * from  tb_sports_data ORDER BY sports_key_pk_id desc ", null);
        }
        List<SportsData> mDatas = new ArrayList<SportsData>();
        Logger.d(TAG, ">>获取到的所有待上传的运动数据条数：" + cursor.getCount());
        while (cursor.moveToNext()) {
            int pkid = cursor.getInt(cursor.getColumnIndex("sports_key_pk_id"));
            int sport_type = cursor.getInt(cursor.getColumnIndex("sport_type"));
            long sport_time = cursor.getLong(cursor.getColumnIndex("sport_time_stamp"));
            int sport_steps = cursor.getInt(cursor.getColumnIndex("sport_steps"));
            int sport_energy = cursor.getInt(cursor.getColumnIndex("sport_energy"));
            int sport_cal = cursor.getInt(cursor.getColumnIndex("sport_cal"));
            int sport_totaltime = cursor.getInt(cursor.getColumnIndex("sport_totaltime"));
            SportsData mSportsData = new SportsData(pkid, sport_type, sport_time, sport_steps,
                    sport_energy, sport_cal, sport_totaltime);
            Logger.d(TAG, "getSportsDataList->mSportsData=" + mSportsData);
            mDatas.add(mSportsData);

        }

        cursor.close();
        db.close();
        return mDatas;
    }

    /**
     * Returns the workouts stored under uid, in descending key order. addLast keeps that order in
     * the LinkedList. An unknown uid gives an empty list.
     */
    public LinkedList<WorkoutsData> getAllWorkoutsDataList(String uid) {
        Logger.d(TAG, "getAllWorkoutsDataList");
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        String[] ss = new String[]{uid};
        Cursor cursor;
        if (!(db instanceof SQLiteDatabase)) {
            cursor = db.rawQuery("select * from  tb_workouts_data where user_id=? ORDER BY workouts_key_pk_id desc", ss);
        } else {
            cursor = SQLiteInstrumentation.rawQuery(db,
                    "select * from  tb_workouts_data where user_id=? ORDER BY workouts_key_pk_id desc", ss);
        }
        LinkedList<WorkoutsData> mDatas = new LinkedList<WorkoutsData>();
        Logger.d(TAG, ">>获取到的所有锻炼条数：" + cursor.getCount());
        while (cursor.moveToNext()) {
            int pkid = cursor.getInt(cursor.getColumnIndex("workouts_key_pk_id"));
            // The workouts table uses workouts_ column names. Each is read into the like-named
            // sport_ local that the WorkoutsData constructor takes.
            int sport_type = cursor.getInt(cursor.getColumnIndex("workouts_type"));
            long sport_time = cursor.getLong(cursor.getColumnIndex("workouts_time_stamp"));
            int sport_steps = cursor.getInt(cursor.getColumnIndex("workouts_steps"));
            int sport_energy = cursor.getInt(cursor.getColumnIndex("workouts_energy"));
            int sport_cal = cursor.getInt(cursor.getColumnIndex("workouts_cal"));
            int sport_heart = cursor.getInt(cursor.getColumnIndex("workouts_heart"));
            int sport_totaltime = cursor.getInt(cursor.getColumnIndex("workouts_totaltime"));
            WorkoutsData mWorkoutsData = new WorkoutsData(pkid, sport_type, sport_time, sport_steps,
                    sport_energy, sport_cal, sport_heart, sport_totaltime);
            Logger.d(TAG, "getSportsDataList->mSportsData=" + mWorkoutsData);
            mDatas.addLast(mWorkoutsData);

        }

        cursor.close();
        db.close();
        return mDatas;
    }


    // 将睡眠数据保存到睡眠表
    public synchronized void saveSleepDataList(List<SleepData> mDataList) {
        Logger.d(TAG, "--->saveSleepDataList()");
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        db.beginTransaction();

        try {
            for (SleepData mData : mDataList) {
                Logger.i(TAG, "--->saveSleepDataList(): type = " + mData.sleep_type);
                Object[] os = new Object[]{mData.sleep_type, mData.sleep_time_stamp};
                if (!(db instanceof SQLiteDatabase)) {
                    db.execSQL("insert or replace into tb_sleep values(null, ? , ? )", os);
                } else {
                    SQLiteInstrumentation.execSQL(db,
                            "insert or replace into tb_sleep values(null, ? , ? )", os);
                }
            }
            db.setTransactionSuccessful();

        } finally {
            db.endTransaction();
        }
        db.close();
    }

    //清空睡眠表及睡眠缓存表
    public synchronized void deleteSleepData() {
        Logger.d(TAG, "deleteSleepData");
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            Object[] os = new Object[0];
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL("delete from tb_sleep", os);
            } else {
                SQLiteInstrumentation.execSQL(db, "delete from tb_sleep", os);
            }
            Object[] os1 = new Object[0];
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL("delete from tb_sleep_cache_total", os1);
            } else {
                SQLiteInstrumentation.execSQL(db, "delete from tb_sleep_cache_total", os1);
            }

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        db.close();
    }

    // 从睡眠表取出所有睡眠数据
    public List<SleepData> getSleepDataList() {
        Logger.d(TAG, "--->getSleepDataList()");
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        Cursor cursor;
        if (!(db instanceof SQLiteDatabase)) {
            cursor = db.rawQuery("select * from  tb_sleep ORDER BY sleep_key_pk_id asc", null);
        } else {
            cursor = SQLiteInstrumentation.rawQuery(db,
                    "select * from  tb_sleep ORDER BY sleep_key_pk_id asc", null);
        }
        List<SleepData> mDatas = new ArrayList<SleepData>();
        Logger.d(TAG, ">>获取到的所有待上传的睡眠数据条数：" + cursor.getCount());
        while (cursor.moveToNext()) {
            int id = cursor.getInt(cursor.getColumnIndex("sleep_key_pk_id"));
            int sleep_type = cursor.getInt(cursor.getColumnIndex("sleep_type"));
            long sleep_time_stamp = cursor.getLong(cursor.getColumnIndex("sleep_time_stamp")) * 1000L;
            SleepData mData = new SleepData(id, sleep_type, sleep_time_stamp);
            mDatas.add(mData);
            Logger.i(TAG, "--->getSleepDataList(): type = " + sleep_type);

        }

        cursor.close();
        db.close();
        return mDatas;
    }

    //根据主键ID删除记录
    public synchronized void deleteSleepData(int id) {
        Logger.d(TAG, "deleteSleepData");
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            Object[] os = new Object[]{id};
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL("delete from tb_sleep where sleep_key_pk_id = ?", os);
            } else {
                SQLiteInstrumentation.execSQL(db, "delete from tb_sleep where sleep_key_pk_id = ?", os);
            }

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        db.close();
    }

    /**
     * Upserts heart-rate cache rows. When type is true, a row matches on both its start and end
     * timestamps. When it is false, it matches on countDate alone. A matching row has all eight
     * fields rewritten; otherwise a row is inserted. Repeated keys in one list leave the last
     * entry's values. A null list throws out of the loop after a rollback.
     */
    public synchronized void saveHearRateCacheData(List<HearRateDataCache> hearRateDataCaches, boolean type) {
        Logger.d(TAG, "saveHearRateCacheData");
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        try {
            db.beginTransaction();
            Logger.i("test-test", "进来...");
            int id = -1;
            for (HearRateDataCache hearRateDataCache : hearRateDataCaches) {
                String sql;
                Cursor cursor;
                if (type) {
                    //按起止时间戳查找
                    sql = "select * from tb_heart_cache_data where stimestamp=? and etimestamp=?";
                    String[] ss = new String[]{hearRateDataCache.stimestamp, hearRateDataCache.etimestamp};
                    if (!(db instanceof SQLiteDatabase)) {
                        cursor = db.rawQuery(sql, ss);
                    } else {
                        cursor = SQLiteInstrumentation.rawQuery(db, sql, ss);
                    }

                } else {
                    //按日期查找
                    sql = "select * from tb_heart_cache_data where countDate=?";
                    String[] ss = new String[]{hearRateDataCache.countDate};
                    if (!(db instanceof SQLiteDatabase)) {
                        cursor = db.rawQuery(sql, ss);
                    } else {
                        cursor = SQLiteInstrumentation.rawQuery(db, sql, ss);
                    }
                }
                Logger.i("test-test", "找到条数:" + cursor.getCount() + "  准备操作的数据是:" + hearRateDataCache.toString());
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    // The first column is the row key. It replaces the -1 start value before being
                    // used in the update's WHERE clause.
                    id = cursor.getInt(0);
                    sql = "update tb_heart_cache_data set deviceId=?,heartRate=?,countDate=?,min=?,max=?,avg=?,stimestamp=?,etimestamp=? where heart_key_pk_id=?";
                    Object[] os = new Object[]{hearRateDataCache.deviceId, hearRateDataCache.heartRate, hearRateDataCache.countDate, hearRateDataCache.min, hearRateDataCache.max, hearRateDataCache.avg, hearRateDataCache.stimestamp, hearRateDataCache.etimestamp, id};
                    if (!(db instanceof SQLiteDatabase)) {
                        db.execSQL(sql, os);
                    } else {
                        SQLiteInstrumentation.execSQL(db, sql, os);
                    }
                    Logger.i("test-test", "更新一笔心率本地缓存数据");
                    cursor.close();
                } else {
                    cursor.close();
                    // The insert takes the same eight values in the same order as the update
                    // above, following the leading null key.
                    sql = "insert into tb_heart_cache_data values(null,?,?,?,?,?,?,?,?)";
                    Object[] os = new Object[]{hearRateDataCache.deviceId, hearRateDataCache.heartRate, hearRateDataCache.countDate, hearRateDataCache.min,
                            hearRateDataCache.max, hearRateDataCache.avg, hearRateDataCache.stimestamp, hearRateDataCache.etimestamp};
                    if (!(db instanceof SQLiteDatabase)) {
                        db.execSQL(sql, os);
                    } else {
                        SQLiteInstrumentation.execSQL(db, sql, os);
                    }
                    Logger.i("test-test", "新增一笔心率本地缓存数据");
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        db.close();
    }

    // 将心率数据保存到心率表
    public synchronized void saveHeartRateDataList(List<HeartRateData> heartRateDataList) {
        Logger.i(TAG, "saveHeartRateDataList-->heartRateDataList=" + heartRateDataList);
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        db.beginTransaction();

        try {
            for (HeartRateData heartRateData : heartRateDataList) {
                // Nine values follow the null: mode, timestamp, value, min, max, avg, start
                // timestamp, end timestamp, and index last.
                Object[] os = new Object[]{heartRateData.heartRate_mode, heartRateData.heartRate_time_stamp, heartRateData.heartRate_value,
                        heartRateData.heartRate_min, heartRateData.heartRate_max, heartRateData.heartRate_avg,
                        heartRateData.heartRate_start_time_stamp, heartRateData.heartRate_end_time_stamp, heartRateData.heartRate_index};
                if (!(db instanceof SQLiteDatabase)) {
                    db.execSQL("insert or replace into tb_heart_data values(null, ? , ? , ?, ?, ?, ?, ?, ? ,?)", os);
                } else {
                    SQLiteInstrumentation.execSQL(db,
                            "insert or replace into tb_heart_data values(null, ? , ? , ?, ?, ?, ?, ?, ? ,?)", os);
                }
            }
            db.setTransactionSuccessful();

        } finally {
            db.endTransaction();
        }
        db.close();
    }

    //清空心率表
    public synchronized void deleteHeartRateData() {
        Logger.d(TAG, "deleteHeartRateData");
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            Object[] os = new Object[0];
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL("delete from tb_heart_data", os);
            } else {
                SQLiteInstrumentation.execSQL(db, "delete from tb_heart_data", os);
            }

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        db.close();
    }


    /**
     * Returns at most 500 heart-rate rows, those with the largest keys, in descending order.
     */
    public List<HeartRateData> getHeartRateDataList() {
        Logger.d(TAG, "getHeartRateDataList");
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        Cursor cursor;
        if (!(db instanceof SQLiteDatabase)) {
            cursor = db.rawQuery("select * from  tb_heart_data ORDER BY heart_key_pk_id desc limit 500", null);
        } else {
            cursor = SQLiteInstrumentation.rawQuery(db,
                    "select * from  tb_heart_data ORDER BY heart_key_pk_id desc limit 500", null);
        }
        List<HeartRateData> mDatas = new ArrayList<HeartRateData>();
        Logger.d(TAG, ">>获取到的所有待上传的心率数据条数：" + cursor.getCount());
        while (cursor.moveToNext()) {
            int pkid = cursor.getInt(cursor.getColumnIndex("heart_key_pk_id"));
            int heart_mode = cursor.getInt(cursor.getColumnIndex("heart_mode"));
            long heart_time_stamp = cursor.getLong(cursor.getColumnIndex("heart_time_stamp"));
            int heart_value = cursor.getInt(cursor.getColumnIndex("heart_value"));
            int heart_min_value = cursor.getInt(cursor.getColumnIndex("heart_min_value"));
            int heart_max_value = cursor.getInt(cursor.getColumnIndex("heart_max_value"));
            int heart_avg_value = cursor.getInt(cursor.getColumnIndex("heart_avg_value"));
            long heart_start_time_stamp = cursor.getLong(cursor.getColumnIndex("heart_start_time_stamp"));
            long heart_end_time_stamp = cursor.getLong(cursor.getColumnIndex("heart_end_time_stamp"));
            int heart_index = cursor.getInt(cursor.getColumnIndex("heart_index"));


            // heart_index is passed right after the value, ahead of min, max and avg. That differs
            // from the column order, so keep this argument order when editing.
            HeartRateData heartRateData = new HeartRateData(pkid, heart_mode, heart_time_stamp, heart_value, heart_index, heart_min_value,
                    heart_max_value, heart_avg_value, heart_start_time_stamp, heart_end_time_stamp);
            mDatas.add(heartRateData);
        }

        cursor.close();
        db.close();
        return mDatas;
    }

    //remind_id为-1时新增，否则按ID替换
    public synchronized void saveRemindNotesData(RemindNotesData mRemindNotesData) {
        Logger.d(TAG, "saveRemindNotesData");
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        db.beginTransaction();
        if (mRemindNotesData.remind_id == -1) {
            try {
                Object[] os = new Object[]{mRemindNotesData.remind_type, mRemindNotesData.remind_text,
                        mRemindNotesData.remind_time_hours, mRemindNotesData.remind_time_minutes, mRemindNotesData.remind_week,
                        mRemindNotesData.remind_set_ok};
                if (!(db instanceof SQLiteDatabase)) {
                    db.execSQL("insert or replace into tb_remind_notes values(null, ? , ? , ? ,? , ?, ?)", os);
                } else {
                    SQLiteInstrumentation.execSQL(db,
                            "insert or replace into tb_remind_notes values(null, ? , ? , ? ,? , ?, ?)", os);
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } else {
            try {
                // The caller's ID takes the key column's place, so the other six values shift one
                // position to the right of the -1 case.
                Object[] os = new Object[]{mRemindNotesData.remind_id, mRemindNotesData.remind_type, mRemindNotesData.remind_text,
                        mRemindNotesData.remind_time_hours, mRemindNotesData.remind_time_minutes, mRemindNotesData.remind_week,
                        mRemindNotesData.remind_set_ok};
                if (!(db instanceof SQLiteDatabase)) {
                    db.execSQL("insert or replace into tb_remind_notes values(?, ? , ? , ? ,? , ?, ?)", os);
                } else {
                    SQLiteInstrumentation.execSQL(db,
                            "insert or replace into tb_remind_notes values(?, ? , ? , ? ,? , ?, ?)", os);
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
        db.close();
    }

    /**
     * Returns every reminder in descending key order. The weekday field is returned as stored
     * text.
     */
    public synchronized List<RemindNotesData> getRemindNotesList() {
        Logger.d(TAG, "getRemindNotesList");
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();

        Cursor cursor;
        if (!(db instanceof SQLiteDatabase)) {
            cursor = db.rawQuery("select * from  tb_remind_notes  ORDER BY remind_key_pk_id desc", null);
        } else {
            cursor = SQLiteInstrumentation.rawQuery(db,
                    "select * from  tb_remind_notes  ORDER BY remind_key_pk_id desc", null);
        }
        List<RemindNotesData> mDatas = new ArrayList<RemindNotesData>();
        while (cursor.moveToNext()) {
            int remind_id = cursor.getInt(cursor.getColumnIndex("remind_key_pk_id"));
            int remind_type = cursor.getInt(cursor.getColumnIndex("remind_type"));
            String remind_text = cursor.getString(cursor.getColumnIndex("remind_text"));
            int remind_time_hours = cursor.getInt(cursor.getColumnIndex("remind_time_hours"));
            int remind_time_minutes = cursor.getInt(cursor.getColumnIndex("remind_time_minutes"));
            String remind_week = cursor.getString(cursor.getColumnIndex("remind_week"));
            int remind_set_ok = cursor.getInt(cursor.getColumnIndex("remind_set_ok"));
            RemindNotesData mData = new RemindNotesData(remind_id, remind_type, remind_text,
                    remind_time_hours, remind_time_minutes, remind_week, remind_set_ok);
            Logger.i(TAG, "getRemindNotesList->mData=" + mData);
            mDatas.add(mData);
        }

        cursor.close();
        db.close();
        return mDatas;
    }


    //查找同一时间的其他提醒ID，没有时返回-1
    public synchronized int findSameTimesID(int hours, int minutes, int outID) {
        Logger.d(TAG, "findSameTimesID");
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        // All three values are bound as strings, in the same order as the three placeholders.
        String[] ss = new String[]{hours + "", minutes + "", outID + ""};
        Cursor cursor;
        if (!(db instanceof SQLiteDatabase)) {
            cursor = db.rawQuery("select remind_key_pk_id from  tb_remind_notes where remind_time_hours=? AND remind_time_minutes=? AND remind_key_pk_id!=?", ss);
        } else {
            cursor = SQLiteInstrumentation.rawQuery(db,
                    "select remind_key_pk_id from  tb_remind_notes where remind_time_hours=? AND remind_time_minutes=? AND remind_key_pk_id!=?", ss);
        }
        int x = -1;
        if (cursor.moveToFirst()) {
            x = cursor.getInt(0);
        }
        cursor.close();
        db.close();
        return x;
    }

    /**
     * Returns every reminder whose hour and minute equal the arguments, in cursor order. Only
     * those two values are bound to the query.
     */
    public synchronized List<RemindNotesData> findSameWeekID(int hours, int minutes, int outID) {
        Logger.d(TAG, "findSameTimesID");
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        String[] ss = new String[]{hours + "", minutes + ""};
        Cursor cursor;
        if (!(db instanceof SQLiteDatabase)) {
            cursor = db.rawQuery("select * from  tb_remind_notes  where remind_time_hours=? AND remind_time_minutes=?  ", ss);
        } else {
            cursor = SQLiteInstrumentation.rawQuery(db,
                    "select * from  tb_remind_notes  where remind_time_hours=? AND remind_time_minutes=?  ", ss);
        }
        List<RemindNotesData> mDatas = new ArrayList<RemindNotesData>();
        while (cursor.moveToNext()) {
            int remind_id = cursor.getInt(cursor.getColumnIndex("remind_key_pk_id"));
            int remind_type = cursor.getInt(cursor.getColumnIndex("remind_type"));
            String remind_text = cursor.getString(cursor.getColumnIndex("remind_text"));
            int remind_time_hours = cursor.getInt(cursor.getColumnIndex("remind_time_hours"));
            int remind_time_minutes = cursor.getInt(cursor.getColumnIndex("remind_time_minutes"));
            String remind_week = cursor.getString(cursor.getColumnIndex("remind_week"));
            int remind_set_ok = cursor.getInt(cursor.getColumnIndex("remind_set_ok"));
            RemindNotesData mData = new RemindNotesData(remind_id, remind_type, remind_text,
                    remind_time_hours, remind_time_minutes, remind_week, remind_set_ok);
            Logger.i(TAG, "getRemindNotesList->mData=" + mData);
            mDatas.add(mData);
        }
        cursor.close();
        db.close();
        return mDatas;
    }

    /**
     * count(*) always yields one row, so moveToFirst succeeds, and an empty table reads as 0.
     */
    public synchronized int getRemindNotesCount() {
        Logger.d(TAG, "getRemindNotesCount");
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        Cursor cursor;
        if (!(db instanceof SQLiteDatabase)) {
            cursor = db.rawQuery("select count( * ) from  tb_remind_notes where 1=1", null);
        } else {
            cursor = SQLiteInstrumentation.rawQuery(db,
                    "select count( * ) from  tb_remind_notes where 1=1", null);
        }
        cursor.moveToFirst();
        int x = cursor.getInt(0);
        cursor.close();
        db.close();
        return x;
    }

    //清空表
    public synchronized void deleteRemindNotesTableData() {
        Logger.d(TAG, "deleteRemindNotesTableData");
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            Object[] os = new Object[0];
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL("DELETE FROM tb_remind_notes ", os);
            } else {
                SQLiteInstrumentation.execSQL(db, "DELETE FROM tb_remind_notes ", os);
            }

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        db.close();
    }

    //根据id删除数据
    public synchronized void deleteRemindNoteByID(int id) {
        Logger.d(TAG, "deleteRemindNoteByID");
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            Object[] os = new Object[]{id};
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL("DELETE FROM tb_remind_notes WHERE remind_key_pk_id = ?", os);
            } else {
                SQLiteInstrumentation.execSQL(db,
                        "DELETE FROM tb_remind_notes WHERE remind_key_pk_id = ?", os);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        db.close();

    }


    /**
     * Inserts every entry as a new tb_sleep_cache_data row, with no lookup, so saving the same
     * entries twice stores them twice. A null list fails at the logging call inside the try, and
     * the exception propagates after the rollback.
     */
    public synchronized void saveSleepCacheData(List<SleepDataCache> sleepDataCaches) {
        Logger.d(TAG, "saveSleepCacheData");
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        try {
            db.beginTransaction();
            Logger.i("test-test", "进来..." + sleepDataCaches.toString());
            String sql;
            for (SleepDataCache sleepDataCache : sleepDataCaches) {
                sql = "insert into tb_sleep_cache_data values(null,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
                Logger.i("", "准备存进数据库的数据=" + sleepDataCache.toString());
                // Fourteen values follow the null key. The model's id goes into the first data
                // column, which getSleepCacheDataByTime reads back as sleep_id.
                Object[] os = new Object[]{sleepDataCache.id, sleepDataCache.startTime0, sleepDataCache.endTime0, sleepDataCache.sleepDuration, sleepDataCache.awakeDuration,
                        sleepDataCache.lightDuration, sleepDataCache.deepDuration, sleepDataCache.totalDuration, sleepDataCache.days, sleepDataCache.detailId, sleepDataCache.groupId,
                        sleepDataCache.startTime1, sleepDataCache.status, sleepDataCache.awakeCount};
                if (!(db instanceof SQLiteDatabase)) {
                    db.execSQL(sql, os);
                } else {
                    SQLiteInstrumentation.execSQL(db, sql, os);
                }
                Logger.i("test-test", "新增一笔睡眠本地缓存数据 days:" + sleepDataCache.days + " detailId:" + sleepDataCache.detailId);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        db.close();
    }


    /**
     * Returns sleep cache rows whose endTime0 lies inclusively between stime and etime, sorted by
     * groupId ascending. type false selects rows with detailId equal to -1, and type true selects
     * rows with detailId above -1, so the two calls return disjoint sets.
     */
    public List<SleepDataCache> getSleepCacheDataByTime(String stime, String etime, boolean type) {
        Logger.d(TAG, "getSleepCacheDataByTime");
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        String sql = "select * from tb_sleep_cache_data where ? <= endTime0 and endTime0 <= ? and detailId=-1 order by groupId asc";
        if (type) {
            sql = "select * from tb_sleep_cache_data where ? <= endTime0 and endTime0 <=  ? and detailid>-1 order by groupId asc";
        }
        Logger.i("test-test", "查询到的sql=:" + sql + "--stime=" + stime + "--etime=" + etime);
        String[] ss = new String[]{stime, etime};
        Cursor cursor;
        if (!(db instanceof SQLiteDatabase)) {
            cursor = db.rawQuery(sql, ss);
        } else {
            cursor = SQLiteInstrumentation.rawQuery(db, sql, ss);
        }
        List<SleepDataCache> sleepDataCaches = new ArrayList<SleepDataCache>();
        Logger.i("test-test", "查询到的条数:" + cursor.getCount());
        while (cursor.moveToNext()) {
            // sleep_id holds the model id written by saveSleepCacheData. It is not the table's own
            // key.
            int id = cursor.getInt(cursor.getColumnIndex("sleep_id"));
            long startTime0 = cursor.getLong(cursor.getColumnIndex("startTime0"));
            long endTime0 = cursor.getLong(cursor.getColumnIndex("endTime0"));
            double sleepDuration = cursor.getDouble(cursor.getColumnIndex("sleepDuration"));
            double awakeDuration = cursor.getDouble(cursor.getColumnIndex("awakeDuration"));
            double lightDuration = cursor.getDouble(cursor.getColumnIndex("lightDuration"));
            double deepDuration = cursor.getDouble(cursor.getColumnIndex("deepDuration"));
            double totalDuration = cursor.getDouble(cursor.getColumnIndex("totalDuration"));
            String days = cursor.getString(cursor.getColumnIndex("days"));
            int detailId = cursor.getInt(cursor.getColumnIndex("detailId"));
            int groupId = cursor.getInt(cursor.getColumnIndex("groupId"));
            long startTime1 = cursor.getLong(cursor.getColumnIndex("startTime1"));
            int status = cursor.getInt(cursor.getColumnIndex("status"));
            int awakeCount = cursor.getInt(cursor.getColumnIndex("awakeCount"));
            sleepDataCaches.add(new SleepDataCache(id, startTime0, endTime0, sleepDuration, awakeDuration, lightDuration, deepDuration, totalDuration, days, detailId, groupId, startTime1, status, awakeCount));
        }
        Logger.i("test-test", "查询到的数据:" + sleepDataCaches.toString());
        cursor.close();
        db.close();
        return sleepDataCaches;
    }

    //删除所有运动数据缓存
    public synchronized void delAllSportsCacheData() {
        Logger.d(TAG, "delAllSportsCacheData");
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        Logger.d(TAG, "delete Sportcache table data");
        try {
            db.beginTransaction();
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL("delete from  tb_sports_cache_data ");
            } else {
                SQLiteInstrumentation.execSQL(db, "delete from  tb_sports_cache_data ");
            }
            db.setTransactionSuccessful();

            ConfigHelper.setSharePref(mContext, "setting", "BEGIN_SYNSPORTDATE", 0);
            ConfigHelper.setSharePref(mContext, "setting", "END_SYNSPORTDATE", 0);
            CommonUtil.refreshCacheRegion(mContext);

            Logger.d(TAG, "delete from  tb_sports_cache_data all");
        } finally {
            db.endTransaction();
        }
        db.close();
    }

    /**
     * The meaning of type mirrors saveHearRateCacheData: true filters inclusively on stimestamp,
     * and false filters inclusively on countDate. Both bounds are bound as strings. Nothing
     * matching gives an empty list.
     */
    public List<HearRateDataCache> getHeartRateCacheDataByTime(String stime, String etime, boolean type) {
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        Logger.d(TAG, "getHeartRateCacheDataByTime");
        String sql;
        if (type) {
            sql = "select * from tb_heart_cache_data where ? <= stimestamp and stimestamp <= ?";
        } else {
            sql = "select * from tb_heart_cache_data where ? <= countDate and countDate <= ?";
        }
        String[] ss = new String[]{stime, etime};
        Cursor cursor;
        if (!(db instanceof SQLiteDatabase)) {
            cursor = db.rawQuery(sql, ss);
        } else {
            cursor = SQLiteInstrumentation.rawQuery(db, sql, ss);
        }
        List<HearRateDataCache> hearRateDataCaches = new ArrayList<HearRateDataCache>();
        Logger.i("test-test", "查询到的条数:" + cursor.getCount());
        while (cursor.moveToNext()) {
            String deviceId = cursor.getString(cursor.getColumnIndex("deviceId"));
            int heartRate = cursor.getInt(cursor.getColumnIndex("heartRate"));
            String countDate = cursor.getString(cursor.getColumnIndex("countDate"));
            int min = cursor.getInt(cursor.getColumnIndex("min"));
            int max = cursor.getInt(cursor.getColumnIndex("max"));
            int avg = cursor.getInt(cursor.getColumnIndex("avg"));
            String startTime = cursor.getString(cursor.getColumnIndex("stimestamp"));
            String endTime = cursor.getString(cursor.getColumnIndex("etimestamp"));
            // The key column is not read, so the returned objects carry no row ID and cannot
            // target a single row for a later update.
            hearRateDataCaches.add(new HearRateDataCache(deviceId, heartRate, countDate, min, max, avg, startTime, endTime));
        }
        cursor.close();
        db.close();
        return hearRateDataCaches;
    }


    /**
     * 清除所有缓存数据
     */
    public void clearAllCacheData() {
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        Logger.i(TAG, "clearAllCacheData");
        try {
            db.beginTransaction();
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL("delete from tb_sports_cache_data");
            } else {
                SQLiteInstrumentation.execSQL(db, "delete from tb_sports_cache_data");
            }
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL("delete from tb_sleep_cache_data");
            } else {
                SQLiteInstrumentation.execSQL(db, "delete from tb_sleep_cache_data");
            }
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL("delete from tb_heart_cache_data");
            } else {
                SQLiteInstrumentation.execSQL(db, "delete from tb_heart_cache_data");
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        db.close();
    }


}
