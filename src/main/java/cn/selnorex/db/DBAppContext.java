package cn.selnorex.db;

import android.content.Context;

import org.litepal.LitePal;

/**
 * Singleton holding the context of the application for the database stores
 */
public enum DBAppContext {
    INSTANCE;
    private Context context;

    public void init(Context context) {
        this.context = context;
        LitePal.initialize(context);
    }

    public Context getContext() {
        return context;
    }
}
