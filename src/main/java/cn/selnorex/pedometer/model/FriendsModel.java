package cn.selnorex.pedometer.model;

/**
 * A friend on the leaderboard: name, today's steps, the time (ms) of the last upload, the avatar
 * URL ("null" when there is none) and the member id.
 */
public class FriendsModel {
    public String name;
    public int step;
    public long time;
    public String icUrl;
    public boolean isCache;
    public int memberId;
}
