/*
 * Application entry point that sets up the storage, database, drag-list data and HTTP client,
 * turns logging off, and records the display size in static fields before handing over to the base
 * application's onCreate.
 */
package com.example.administrator.kib_3plus;

import android.util.DisplayMetrics;

import apps.utils.PublicData;
import cn.selnorex.db.DBAppContext;
import cn.selnorex.pedometer.application.GlobalApp;
import cn.selnorex.sp.SpAppContext;

import com.example.administrator.kib_3plus.Utils.Logger;
import com.example.administrator.kib_3plus.http.OkHttpUtils;

/**
 * <Pre>
 *     Describe：Application
 * </Pre>
 */
public class MyApplication extends GlobalApp {

    /**
     * Both stay 0 until onCreate has run, then hold the display width and height in pixels.
     */
    public static int mScreenWidth = 0;
    public static int mScreenHeight = 0;

    @Override
    public void onCreate() {
        //  存储库、数据库初始化
        DBAppContext.INSTANCE.init(this);
        SpAppContext.INSTANCE.init(this);
        PublicData.InitDragListData(getApplicationContext());
        OkHttpUtils.INSTANCE.init();
        Logger.whetherPrint = false;
        DisplayMetrics mDisplayMetrics = getApplicationContext().getResources().getDisplayMetrics();
        mScreenWidth = mDisplayMetrics.widthPixels;
        mScreenHeight = mDisplayMetrics.heightPixels;
        super.onCreate();
    }
}
