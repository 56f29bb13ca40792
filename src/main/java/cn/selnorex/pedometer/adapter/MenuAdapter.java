/*
 * Supplies the rows of a menu list from the string array resource menuitems42, pairing each string
 * with the drawable at the same index. The constructor loads the strings and sets a flag if any is
 * longer than 16 characters; getView then uses that flag for text size in every row and hides the
 * icon of row 0. Inflated rows are reused through a ViewHolder kept as the view's tag.
 */
package cn.selnorex.pedometer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.selnorex.pedometer.l42b.allwatchV.R;

public class MenuAdapter extends BaseAdapter {


    private Context mContext;
    /**
     * Set when at least one menu string has more than 16 characters, and then applied to every
     * row, not only the long one.
     */
    private boolean isLongString;

    private String[] stringList;
    private int[] menuDrawable;

    public MenuAdapter(Context context) {
        mContext = context;
        if (stringList == null) {
            stringList = context.getResources().getStringArray(R.array.menuitems42);
            for (String msg : stringList) {
                if (msg.length() > 16) {
                    isLongString = true;
                    break;
                }
            }
        }

        if (menuDrawable == null) {
            // Icons are matched to strings by position, so the string array must not have more
            // items than these nine entries, or getView indexes past the end. Row 0's icon is
            // hidden in getView.
            menuDrawable = new int[]{
                    R.drawable.pair_device,
                    R.drawable.pair_device,
                    R.drawable.leader_board,
                    R.drawable.reminders,
                    R.drawable.workouts,

                    R.drawable.goals,
                    R.drawable.account,
                    R.drawable.settings,
                    R.drawable.feedback
            };
        }
    }

    @Override
    public int getCount() {
        return stringList.length;
    }

    @Override
    public Object getItem(int position) {
        return stringList[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.menuview, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The flag is fixed for the adapter's life, so every row, new or recycled, gets the same
        // size and none needs resetting.
        if (isLongString) {
            viewHolder.menu_text.setTextSize(15);
        }
        viewHolder.menu_text.setText(stringList[position]);
        viewHolder.menu_icon.setImageResource(menuDrawable[position]);
        // Both branches set visibility because a recycled view that last showed row 0 would
        // otherwise keep its icon hidden.
        if(position == 0) {
        	viewHolder.menu_icon.setVisibility(View.GONE);
        } else {
        	viewHolder.menu_icon.setVisibility(View.VISIBLE);
        }

        return convertView;
    }


    static class ViewHolder {
        private TextView menu_text;
        private ImageView menu_icon;

        public ViewHolder(View view) {
            menu_text = (TextView) view.findViewById(R.id.menuText);
            menu_icon = (ImageView) view.findViewById(R.id.menuico);
        }
    }
}
