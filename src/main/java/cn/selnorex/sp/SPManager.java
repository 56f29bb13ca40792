package cn.selnorex.sp;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Calendar;

/**
 * A management for handling user data
 */
public enum  SPManager {
    /**
     * Enum singleton, so there is one shared manager for the "config" preferences file.
     */
    INSTANCE;
    /**
     * Type codes for getSPValue. The code must match how the key was stored: setSPValue picks the
     * put method from the value's class, so a literal 7000 is stored as an int and must be read
     * with DATA_INT.
     */
    public static final int DATA_STRING = 1;
    public static final int DATA_INT = 2;
    public static final int DATA_LONG = 3;
    public static final int DATA_BOOLEAN = 4;
    public static final int DATA_FLOAT = 5;


    /**
     * Saving a value to sharedPreferences
     * @param key the configuration key
     * @param value a String, Integer, Boolean, Long or Float value
     * @return true if the value type is supported and the value was saved
     */
    public  boolean setSPValue(String key,Object value){
        // Without a context nothing is written and false is returned.
        if(SpAppContext.INSTANCE.getContext() == null){
            return false;
        }
        // Null cannot be dispatched by class below; use delSPValue to remove a key.
        if((value == null)){
            return false;
        }
        SharedPreferences sharedPreferences
                = SpAppContext.INSTANCE.getContext().getSharedPreferences("config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor
                = sharedPreferences.edit();
        //String Type
        if(value.getClass() == String.class){
            editor.putString(key, (String) value);
            //Integer Type
        }else if(value.getClass() == Integer.class){
            editor.putInt(key, (Integer) value);
            //Boolean Type
        }else if(value.getClass() == Boolean.class){
            editor.putBoolean(key, (Boolean) value);
            //Long Type
        }else if(value.getClass() == Long.class){
            editor.putLong(key, (Long) value);
            //Float Type
        }else if(value.getClass() == Float.class){
            editor.putFloat(key, (Float) value);
        }else{
            return false;
        }
        // apply() updates the in-memory values at once, so later reads in this process see them,
        // but the disk write is asynchronous. The true result only means the type was accepted.
        editor.apply();
        return true;
    }

    /**
     * Removal value, according to the corresponding key
     * @param key the configuration key
     * @return the commit result
     */
    public  boolean delSPValue(String key){
        // Unlike setSPValue, this reads the context without a null check.
        SharedPreferences sharedPreferences
                = SpAppContext.INSTANCE.getContext().getSharedPreferences("config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor
                = sharedPreferences.edit();
        //Delete the value for the key
        editor.remove(key);
        //Affirmation of submission
        return editor.commit();
    }

    /**
     * Removal of all configuration values
     * @return the commit result
     */
    public  boolean delSPFile(){
        SharedPreferences sharedPreferences
                = SpAppContext.INSTANCE.getContext().getSharedPreferences("config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor
                = sharedPreferences.edit();
        //Delete all values
        editor.clear();
        //Affirmation of the submission result of deletion, and if the deletion is successful
        return editor.commit();
    }

    /**
     * Reading the data, according to the key
     * @param key the configuration key
     * @param type one of the DATA_* types
     * @return the stored value, or null if there is no context, the key is missing or the type is unknown
     */
    public  Object getSPValue(String key,int type){
        if(SpAppContext.INSTANCE.getContext() == null){
            return null;
        }
        SharedPreferences sharedPreferences
                = SpAppContext.INSTANCE.getContext().getSharedPreferences("config", Context.MODE_PRIVATE);
       Object object = null;
        if(sharedPreferences == null){
            return object;
        }
        //Not containing key
        if(!sharedPreferences.contains(key)){
            return object;
        }
        // Reading a key with a type other than the stored one makes SharedPreferences throw
        // ClassCastException. An unknown type code returns null even when the key exists.
        switch (type){
            case SPManager.DATA_INT :
                object = sharedPreferences.getInt(key, -1);
                break;
            case SPManager.DATA_STRING :
                object = sharedPreferences.getString(key, "");
                break;
            case SPManager.DATA_LONG :
                object = sharedPreferences.getLong(key, 0);
                break;
            case SPManager.DATA_BOOLEAN :
                object = sharedPreferences.getBoolean(key, false);
                break;
            case SPManager.DATA_FLOAT:
                object = sharedPreferences.getFloat(key, 0.0f);
                break;
        }
        return object;
    }

    /**
     * Writes only keys that are absent, so saved user values are kept and repeated calls are
     * harmless. The data type given for each key must match the class of its default.
     */
    public void initConfigValue(){

        setDefaultValue("goal_step", DATA_INT, 7000); // Steps

        setDefaultValue("goal_distance", DATA_INT, 5); // Distance

        setDefaultValue("goal_sport_time", DATA_INT, 60); // Sports time

        setDefaultValue("goal_calories", DATA_INT, 350); // Calories

        setDefaultValue("goal_sleep", DATA_INT, 8); // Sleep goal

        setDefaultValue("user_info_id", DATA_INT, -1); // User info ID

        setDefaultValue("user_id", DATA_INT, -1); // User ID

        setDefaultValue("nick_name", DATA_STRING,""); // User nickname

        setDefaultValue("name", DATA_STRING,"user"); // User name

        // The birthday defaults to the date on which the key was first initialized.
        setDefaultValue("birthday_year", DATA_INT,Calendar.getInstance().get(Calendar.YEAR)); // Description of birthday year

        // Calendar.MONTH is zero-based, so +1 gives 1 to 12; March gives 2 + 1 = 3.
        setDefaultValue("birthday_month", DATA_INT,Calendar.getInstance().get(Calendar.MONTH) + 1); // Description of birthday month

        setDefaultValue("birthday_day", DATA_INT,Calendar.getInstance().get(Calendar.DAY_OF_MONTH)); // Description of birthday day

        setDefaultValue("gender", DATA_INT, 0); // Sex

        setDefaultValue("unit", DATA_INT, 0); // Units

        setDefaultValue("weight", DATA_INT, 600); // Weight

        setDefaultValue("height", DATA_INT, 1700); // Height

        setDefaultValue("country", DATA_STRING, "CH"); // Country code

        setDefaultValue("usage_habits", DATA_INT, 0); // Usage habits

        setDefaultValue("auto_sync_switch", DATA_BOOLEAN, false); // Automatic synchronization switch

        setDefaultValue("preset_sleep_switch", DATA_BOOLEAN, false); // Preset sleep switch

        setDefaultValue("bed_time_hour", DATA_INT, 23); // Sleep hours at bedtime

        setDefaultValue("bed_time_min", DATA_INT, 0); // Sleep minutes

        setDefaultValue("awake_time_hour", DATA_INT, 7); // Wake hour

        setDefaultValue("awake_time_min", DATA_INT, 0);// Wake minute

        setDefaultValue("calories_type", DATA_INT, 0); // Calories type

        setDefaultValue("raise_wake_switch", DATA_BOOLEAN, false); // Raise to wake switch

        setDefaultValue("call_switch", DATA_BOOLEAN, false); // Incoming call reminder switch

        setDefaultValue("miscall_switch", DATA_BOOLEAN, false); // Missed call reminder switch

        setDefaultValue("sms_switch", DATA_BOOLEAN, false); // SMS Reminder switch

        setDefaultValue("email_switch", DATA_BOOLEAN, false); // Mailbox reminder switch

        setDefaultValue("social_switch", DATA_BOOLEAN, false);// Social APP reminder switch

        setDefaultValue("calendar_switch", DATA_BOOLEAN, false); // Calendar reminder switch

        setDefaultValue("anti_switch", DATA_BOOLEAN, false); // Anti switch


        setDefaultValue("anti_shock", DATA_INT, 0x04); // Anti vibration mode

        setDefaultValue("call_shock", DATA_INT, 0x07);  // Call vibration mode

        setDefaultValue("miscall_shock", DATA_INT, 0x04); // Missed call vibration mode

        setDefaultValue("sms_shock", DATA_INT, 0x04); // SMS vibration mode

        setDefaultValue("email_shock", DATA_INT, 0x04); // Mail vibration mode

        setDefaultValue("social_shock", DATA_INT, 0x0);// Social vibration mode

        setDefaultValue("calendar_shock", DATA_INT, 0x04); // Calendar vibration mode

        setDefaultValue("shock_strength", DATA_INT, 50); // Shock intensity is 50


        setDefaultValue("heart_rate_auto_track_switch", DATA_BOOLEAN, false); // Heart rate automatic detection switch

        setDefaultValue("heart_rate_frequency", DATA_INT, 5); // Heart rate automatic detection frequency

        setDefaultValue("heart_rate_range_alert_switch", DATA_BOOLEAN, false); // Heart rate alert switch

        setDefaultValue("heart_rate_min", DATA_INT, 50); // Heart rate threshold minimum 50

        setDefaultValue("heart_rate_max", DATA_INT, 180); // Heart rate threshold maximum 180


        setDefaultValue("watch_face_index", DATA_INT, 0); // Dial


        setDefaultValue("date_format", DATA_INT, 0); // Calendar format

        setDefaultValue("time_format", DATA_INT, 1); // Time display format

        setDefaultValue("battery_show", DATA_INT, 0); // Power display

        setDefaultValue("lunar_format", DATA_INT, 0);// Lunar calendar display

        setDefaultValue("screen_format", DATA_INT, 1);// Screen format

        setDefaultValue("background_style", DATA_INT, 0); // Background style

        setDefaultValue("sport_data_show", DATA_INT, 0); // Sports data

        setDefaultValue("username_format", DATA_INT, 0); // Username format


        setDefaultValue("is_need_submit_bind", DATA_BOOLEAN, false); // Submit binding request

        setDefaultValue("is_need_submit_unbind", DATA_BOOLEAN, false); // Submit to unbind request


        setDefaultValue("inactivity_alert_switch", DATA_BOOLEAN, false); // Inactivity alert switch

        setDefaultValue("inactivity_alert_interval", DATA_INT, 15);  // Inactivity alert interval

        setDefaultValue("inactivity_alert_start_hour", DATA_INT, 0); // Inactivity alert start hour

        setDefaultValue("inactivity_alert_start_min", DATA_INT, 0); // Inactivity alert start minute

        setDefaultValue("inactivity_alert_end_hour", DATA_INT, 23); // Inactivity alert end hour is 23

        setDefaultValue("inactivity_alert_end_min", DATA_INT, 0); // Inactivity alert end minute

        setDefaultValue("inactivity_alert_cycle", DATA_INT, 0); // Inactivity alert cycle

        setDefaultValue("battery_power", DATA_INT, 0);//battery power.

        setDefaultValue("screen_brightness", DATA_INT, 50); // Screen brightness

        setDefaultValue("volume", DATA_INT, 50); // Default volume value

        setDefaultValue("uid", DATA_INT, 0);

        setDefaultValue("auto_login", DATA_BOOLEAN, false); // Automatic login switch

        setDefaultValue("third_party_login", DATA_BOOLEAN, false); // Third party login switch

        setDefaultValue("heart_rate_function", DATA_BOOLEAN, false); // Heart rate function switch

        setDefaultValue("race_game_start", DATA_BOOLEAN, false); // Whether the game starts

        setDefaultValue("race_game_results", DATA_STRING, ""); // Game results

        // The key is already set by the call above, so this call writes nothing.
        setDefaultValue("race_game_start", DATA_BOOLEAN, false); // Whether the game starts

        setDefaultValue("race_continent_uid", DATA_STRING, ""); // Game uid

        setDefaultValue("race_continent_step", DATA_STRING, ""); // Game step data

        setDefaultValue("race_name", DATA_STRING, ""); // Name of the game

        setDefaultValue("race_continent_icon", DATA_INT, -1); // The icon resource id corresponding to the game continent

        setDefaultValue("race_continent_name", DATA_STRING, ""); // The name of the game continent

        setDefaultValue("bind_device_name", DATA_STRING, ""); // Bound device name
    }

    /**
     * A null read also happens when there is no context; setSPValue then writes nothing too. If
     * the key exists with another type, getSPValue throws and the remaining defaults in
     * initConfigValue are not written.
     */
    private void setDefaultValue(String constantKey, int dataType, Object defaultValue){
        Object value = getSPValue(constantKey, dataType);
        if((null == value)){
            setSPValue(constantKey, defaultValue);
        }
    }
}
