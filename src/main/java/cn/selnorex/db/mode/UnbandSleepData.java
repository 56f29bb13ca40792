package cn.selnorex.db.mode;

import org.litepal.crud.DataSupport;

/**
 * The sleep time cached for a watch that is not bound to the account, one row per user (uId),
 * watch (deviceId) and date. LitePal maps each field to a column by name.
 */
public class UnbandSleepData extends DataSupport {
    private int id;
    private String uId;
    private String deviceId;
    private float sleep_time;
    private String date;

    public UnbandSleepData() {
    }

    public UnbandSleepData(String uId, String deviceId, float sleep_time, String date) {
        this.uId = uId;
        this.deviceId = deviceId;
        this.sleep_time = sleep_time;
        this.date = date;
    }

    public float getSleep_time() {
        return sleep_time;
    }
}
