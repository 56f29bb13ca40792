package cn.selnorex.pedometer.bean;

/**
 * A phone-book entry sent to the watch.
 */
public class ContactInfo {
    public String displayName;
    public String phoneNumber;
    /** First letter of the name, A-Z or #. */
    public String sortId;
    public String id;
    public String version;
    public boolean isSelect;

    public String getSortId() {
        return sortId;
    }
}
