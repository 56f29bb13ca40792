/*
 * Pairs a message string with an integer ddid, both set by the constructor.
 */
package cn.selnorex.pedometer.bean;

public  class DeleteFriends {
    public String message;
    public int ddid;

    public DeleteFriends(String message, int ddid) {
        this.message= message;
        this.ddid = ddid;
    }
}
