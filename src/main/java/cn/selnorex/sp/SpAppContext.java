package cn.selnorex.sp;

import android.content.Context;

/**
 * Singleton holding the context of the application
 */
public enum SpAppContext {
    /**
     * Enum singleton that holds the application context.
     */
    INSTANCE;
    private Context context;
    /**
     * The context must be set first, because the default-value calls return early without it.
     */
    public void init(Context context){
        this.context = context;
        // Write default values for configuration keys that are not set yet
        SPManager.INSTANCE.initConfigValue();
    }

    /**
     * Null until init has been called.
     */
    public Context getContext(){
        return context;
    }
}
