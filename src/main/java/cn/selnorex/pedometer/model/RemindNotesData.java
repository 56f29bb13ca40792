/*
 * Holds one reminder as public fields, all set by the constructor in declaration order and printed
 * by toString.
 */
package cn.selnorex.pedometer.model;

/**
 * A reminder note (tb_remind_notes); remind_id -1 marks a note not yet stored.
 */
public class RemindNotesData {
    public int remind_id;
    public int remind_type;
    public String remind_text;
    public int remind_time_hours;
    public int remind_time_minutes;
    /**
     * The weekdays are kept as a string, passed through as given.
     */
    public String remind_week;
    public int remind_set_ok;

    public RemindNotesData(int id, int type, String text, int hours, int minutes, String week, int setOk) {
        this.remind_id = id;
        this.remind_type = type;
        this.remind_text = text;
        this.remind_time_hours = hours;
        this.remind_time_minutes = minutes;
        this.remind_week = week;
        this.remind_set_ok = setOk;
    }

    @Override
    public String toString() {
        // Hours and minutes are joined without zero padding, so 9 and 5 print as 9:5.
        return "RemindNotesData{id=" + remind_id + ", type=" + remind_type + ", text=" + remind_text + ", time="
                + remind_time_hours + ":" + remind_time_minutes + ", week=" + remind_week + ", setOk=" + remind_set_ok + "}";
    }
}
