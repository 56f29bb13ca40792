/*
 * Plain holder of one person's medal counts and last-win dates. Callers fill the public fields;
 * toString pairs each count with its date as count/date.
 */
package cn.selnorex.pedometer.model;

/**
 * A person's medal counts and the dates each kind was last won (tb_medal).
 */
public class Medal {
    public String personId;
    /**
     * total is its own field; nothing here derives it from the four sums.
     */
    public int total;
    public int diamondSum;
    public int goldSum;
    public int silverSum;
    public int bronzeSum;
    public String diamondDate;
    public String goldDate;
    public String silverDate;
    public String bronzeDate;

    @Override
    public String toString() {
        return "Medal{personId=" + personId + ", total=" + total + ", diamond=" + diamondSum + "/" + diamondDate
                + ", gold=" + goldSum + "/" + goldDate + ", silver=" + silverSum + "/" + silverDate
                + ", bronze=" + bronzeSum + "/" + bronzeDate + "}";
    }
}
