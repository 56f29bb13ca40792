/*
 * Binds a list of reminder records to rows showing a type icon, a 12-hour time, the repeat days
 * and an on/off toggle. A flag from the constructor, changeable through
 * setRemindNotesAdapterDelButton, switches every row between normal mode (toggle shown) and delete
 * mode (delete button and arrow shown). The delete button and the toggle each carry the row's
 * RemindNotesData as their tag and share the listeners passed in, so the caller reads the record
 * from the clicked view. The setters only swap fields; the list redraws when the caller notifies
 * the adapter. getView also records the latest position drawn and the row's measured height.
 */
package cn.selnorex.pedometer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import apps.utils.PublicData;

import cn.selnorex.pedometer.l42b.allwatchV.R;
import cn.selnorex.pedometer.model.RemindNotesData;

import com.example.administrator.kib_3plus.Utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class RemindNotesAdapter extends BaseAdapter {
    private static final String TAG = "RemindNotesAdapter";

    private Context context;
    private LayoutInflater inflater;

    private List<RemindNotesData> mRemindNotesDataList = new ArrayList<RemindNotesData>();
    /**
     * Overwritten on every getView call, so it only holds the holder of the row most recently
     * drawn.
     */
    private Holder holder = null;
    private OnClickListener delItemClicked;
    private OnClickListener itemToggleButtonClicked;
    private boolean showDelButton = false;
    /**
     * The position of the last getView call, not a selected row; the list may draw rows in any
     * order.
     */
    private int position;

    public RemindNotesAdapter(Context con, List<RemindNotesData> mRNotesData, OnClickListener delitem_clicked, OnClickListener item_togglebutton_clicked, boolean del) {
        context = con;
        // The caller's list is kept by reference, so changes the caller makes show on the next
        // redraw.
        mRemindNotesDataList = mRNotesData;
        inflater = LayoutInflater.from(context);
        showDelButton = del;
        delItemClicked = delitem_clicked;
        itemToggleButtonClicked = item_togglebutton_clicked;
    }

    public void setRemindNotesAdapterDelButton(boolean val) {
        showDelButton = val;
    }

    public void setRemindNotesDataList(List<RemindNotesData> mRNotesData) {
        mRemindNotesDataList = mRNotesData;
    }

    @Override
    public int getCount() {
        if (mRemindNotesDataList != null) {
            return mRemindNotesDataList.size();
        } else {
            return 0;
        }

    }

    @Override
    public Object getItem(int position) {
        // Returns null for a null or empty list; for a non-empty list an out-of-range position
        // throws from List.get.
        if (mRemindNotesDataList != null && mRemindNotesDataList.size() > 0) {
            return mRemindNotesDataList.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        Logger.i("test-remin", " getItemId" + position);
        if (mRemindNotesDataList == null || mRemindNotesDataList.size() == 0) {
            return 0;
        } else {
            // The id is the record's remind_id rather than its position, and 0 when there is no
            // data.
            return mRemindNotesDataList.get(position).remind_id;
        }
    }

    @Override
    public int getViewTypeCount() {
        // BaseAdapter returns 1 here, so every row uses the same layout and any recycled view fits
        // any position.
        return super.getViewTypeCount();
    }

    static class Holder {
        ImageView imageview_pic;
        ToggleButton togglebutton;
        TextView textview_remind_time;
        TextView textview_remind_week;
        ImageView imageview_next;
        ImageButton imagebutton_del;
        Button btn_del;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        Logger.i("test-remin", " delItemClicke" + position);
        setPosition(position);
        RemindNotesData mData = (RemindNotesData) getItem(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.remind_notes_item_view, null);
            holder = new Holder();
            holder.imagebutton_del = (ImageButton) convertView.findViewById(R.id.imagebutton_del);
            holder.imageview_pic = (ImageView) convertView.findViewById(R.id.imageview_pic);
            holder.togglebutton = (ToggleButton) convertView.findViewById(R.id.togglebutton);
            holder.imageview_next = (ImageView) convertView.findViewById(R.id.imageview_next);
            holder.textview_remind_time = (TextView) convertView.findViewById(R.id.textview_remind_time);
            holder.textview_remind_week = (TextView) convertView.findViewById(R.id.textview_remind_week);
            holder.btn_del = (Button) convertView.findViewById(R.id.btn_del);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        
        // A freshly inflated view has not been measured yet, so this stores 0 for it; a recycled
        // view gives the height from its last layout pass.
        PublicData.Remin_size = convertView.getMeasuredHeight();

        // Every widget's visibility is set in both modes so a recycled row never keeps the other
        // mode's state. btn_del is hidden in both.
        if (showDelButton == false) {
            holder.btn_del.setVisibility(View.GONE);
            holder.imagebutton_del.setVisibility(View.GONE);
            holder.togglebutton.setVisibility(View.VISIBLE);
            holder.imageview_next.setVisibility(View.GONE);
        } else {
            holder.btn_del.setVisibility(View.GONE);
            holder.imagebutton_del.setImageResource(R.drawable.btn_del_on);
            holder.imagebutton_del.setVisibility(View.VISIBLE);
            holder.togglebutton.setVisibility(View.GONE);
            holder.imageview_next.setVisibility(View.VISIBLE);
        }

        // Mode visibility is applied before this check, so a row with no record still shows the
        // right widgets, but its icon, text and listeners stay as the recycled view had them.
        if (mData == null) {
            return convertView;
        }

        // The record goes on the tag so the shared listeners can tell which reminder was clicked.
        holder.imagebutton_del.setTag(mData);
        holder.imagebutton_del.setOnClickListener(delItemClicked);
        holder.togglebutton.setTag(mData);
        holder.togglebutton.setOnClickListener(itemToggleButtonClicked);

        // Types 1 to 5 each have their own icon; any other value, including 0 or negative, shows
        // the custom icon.
        if (mData.remind_type == 1) {
            holder.imageview_pic.setImageResource(R.drawable.activity1);
        } else if (mData.remind_type == 2) {
            holder.imageview_pic.setImageResource(R.drawable.sleep);
        } else if (mData.remind_type == 3) {
            holder.imageview_pic.setImageResource(R.drawable.eat1);
        } else if (mData.remind_type == 4) {
            holder.imageview_pic.setImageResource(R.drawable.medicine1);
        } else if (mData.remind_type == 5) {
            holder.imageview_pic.setImageResource(R.drawable.wake_up1);
        } else {
            holder.imageview_pic.setImageResource(R.drawable.custom1);
        }

        int tmpH;
        String amorpm;
        // Worked values: 0 (midnight) gives "12 am", 12 gives "12 pm", 13 gives "1 pm", and 23
        // gives "11 pm".
        if (mData.remind_time_hours > 11) {
            // Hour 12 is kept as 12 rather than becoming 0. The second subtraction below only
            // changes hours of 25 or more; for example 25 becomes 13, then 1.
            if ((mData.remind_time_hours - 12) == 0) {
                tmpH = mData.remind_time_hours;
            } else {
                tmpH = mData.remind_time_hours - 12;
            }
            if (tmpH > 12) {
                tmpH = tmpH - 12;
            }
            amorpm = " pm";
        } else {
            tmpH = mData.remind_time_hours;
            amorpm = " am";
        }

        String strTime;
        // Hours 1 to 9 are zero-padded, so 9 gives "09 am". Hours 10 and 11 print as they are,
        // and hour 0 prints as 12.
        if (mData.remind_time_hours > 0 && mData.remind_time_hours < 10) {
            strTime = "0" + mData.remind_time_hours;
        } else if (mData.remind_time_hours > 11) {
            strTime = String.valueOf(tmpH);
        } else {
            strTime = (tmpH == 0 ? 12 : tmpH) + "";
        }
        // Minutes 0 to 9 get a leading zero, so 5 gives ":05"; a negative value prints without
        // padding.
        if (mData.remind_time_minutes >= 0 && mData.remind_time_minutes < 10) {
            strTime = strTime + ":" + "0" + mData.remind_time_minutes;
        } else {
            strTime = strTime + ":" + mData.remind_time_minutes;
        }
        holder.textview_remind_time.setText(strTime + amorpm);

        // Day names are appended with a leading space; the trim before display removes the one
        // left at the front when Monday is not set.
        StringBuffer strWeek = new StringBuffer();
        // Sunday first
        if (mData.remind_week != null) {
            // The week string is 7 characters of '1' or '0'. Character 0 is Sunday, character 1 is
            // Saturday, and so on down to character 6, which is Monday. A null or shorter string
            // shows no days.
            if (mData.remind_week.trim().length() >= 7) {
                // Exactly "1111111" shows the every_day string. Otherwise days are listed from
                // Monday to Sunday; for example "1000001" lists Monday then Sunday. A trimmed
                // string longer than 7 characters only has its first 7 read.
                if (mData.remind_week.trim().equals("1111111")) {
                    strWeek.append(context.getString(R.string.every_day));
                } else {

                    if (mData.remind_week.trim().substring(6, 7).equals("1")) { //星期一
                        strWeek.append(context.getString(R.string.monday));
                    }
                    if (mData.remind_week.trim().substring(5, 6).equals("1")) { //星期二

                        strWeek.append(" " +context.getString(R.string.tuesday));
                    }
                    if (mData.remind_week.trim().substring(4, 5).equals("1")) { //星期三

                        strWeek.append(" " + context.getString(R.string.wednesday));
                    }
                    if (mData.remind_week.trim().substring(3, 4).equals("1")) { //星期四

                        strWeek.append(" " + context.getString(R.string.thursday));
                    }
                    if (mData.remind_week.trim().substring(2, 3).equals("1")) {//星期五

                        strWeek.append(" " + context.getString(R.string.friday));
                    }
                    if (mData.remind_week.trim().substring(1, 2).equals("1")) {
                      strWeek.append(" " + context.getString(R.string.saturday));
                    }

                    if (mData.remind_week.trim().substring(0, 1).equals("1")) {
                    	strWeek.append(" " +context.getString(R.string.sunday));
                    }
                }
            }
        }
        holder.textview_remind_week.setText(strWeek.toString().trim());
        // Only value 1 checks the toggle; both branches set it so a recycled toggle does not keep
        // an old state.
        if (mData.remind_set_ok == 1) {
            holder.togglebutton.setChecked(true);
        } else {
            holder.togglebutton.setChecked(false);
        }
        return convertView;
    }

    /**
     * Returns the position of the most recent getView call.
     */
    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
