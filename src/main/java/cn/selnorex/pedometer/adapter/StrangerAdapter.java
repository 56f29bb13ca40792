/*
 * Binds a list of user records to rows with an avatar, a name, an account id and an add-friend
 * control. A record with a bitmap shows it in the circular picture; without one the default
 * account icon is shown instead. The add button and the add text both carry the record as their
 * tag and, for users who are not friends, the listener given to the constructor, so the caller
 * gets the record from the clicked view. Friend rows show an added state with no listener. Every
 * row reports item id 0.
 */
package cn.selnorex.pedometer.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.selnorex.pedometer.UI.CircularImage;
import cn.selnorex.pedometer.l42b.allwatchV.R;
import cn.selnorex.pedometer.model.StrangerData;

import java.util.List;

public class StrangerAdapter extends BaseAdapter {

    private static final String TAG = "StrangerAdapter";

    private List<StrangerData> mStrangerDataList;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Overwritten on every getView call; it only refers to the row most recently drawn.
     */
    private Holder holder = null;

    private OnClickListener addFriendClick;

    public StrangerAdapter(Context con, List<StrangerData> mStrangerDatas, OnClickListener addfriend) {
        context = con;
        // The list is kept by reference and may be null, in which case getCount reports 0 rows.
        mStrangerDataList = mStrangerDatas;
        addFriendClick = addfriend;
        inflater = LayoutInflater.from(context);
    }

    static class Holder {
        CircularImage ci_pic;
        CircularImage iv_account_icon;
        TextView tv_name;
        TextView tv_mail;
        ImageView iv_added;
        Button btn_addFriend;
        TextView tv_addFriend;
    }

    public void setIVAddedView() {

    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (mStrangerDataList != null) {
            return mStrangerDataList.size();
        } else {
            return 0;
        }

    }

    @Override
    public Object getItem(int position) {
        // Returns null for a null or empty list; for a non-empty list an out-of-range position
        // throws from List.get.
        if (mStrangerDataList != null && mStrangerDataList.size() > 0) {
            return mStrangerDataList.get(position);
        } else {
            return null;
        }

    }

    @Override
    public long getItemId(int position) {
        // Every row reports 0, so ids cannot tell rows apart.
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        StrangerData mData = (StrangerData) getItem(position);

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_stranger, null);
            holder = new Holder();
            holder.ci_pic = (CircularImage) convertView.findViewById(R.id.ci_pic);
            holder.iv_account_icon = (CircularImage) convertView.findViewById(R.id.iv_account_icon);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_mail = (TextView) convertView.findViewById(R.id.tv_mail);
            holder.btn_addFriend = (Button) convertView.findViewById(R.id.btn_addFriend);
            holder.tv_addFriend = (TextView) convertView.findViewById(R.id.tv_addFriend);
            holder.iv_added = (ImageView) convertView.findViewById(R.id.iv_added);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // With no record the recycled view keeps whatever picture, text and listeners it showed
        // before.
        if (mData != null) {
            // Exactly one of the two avatar views is visible; both are set each time because the
            // view may be recycled from a row in the other state.
            if (mData.bitmap != null) {
                holder.ci_pic.setImageBitmap(mData.bitmap);
                holder.ci_pic.setVisibility(View.VISIBLE);
                holder.iv_account_icon.setVisibility(View.GONE);
            } else {
                holder.ci_pic.setVisibility(View.GONE);
                holder.iv_account_icon.setVisibility(View.VISIBLE);
            }

            holder.tv_name.setText(mData.userName);
            holder.tv_mail.setText(mData.accountId);
            holder.btn_addFriend.setTag(mData);
            // The listener is attached only for users who are not yet friends. A friend row shows
            // the "added" background and text, and loses a listener its recycled view had.
            if (mData.isFriendFlag) {
                holder.btn_addFriend.setBackgroundResource(R.drawable.btn_add_friend_success);
                holder.btn_addFriend.setText(context.getResources().getString(R.string.add_friend_added));
                holder.btn_addFriend.setOnClickListener(null);
            } else {
                holder.btn_addFriend.setBackgroundResource(R.drawable.btn_add_friend_bg);
                holder.btn_addFriend.setText(context.getResources().getString(R.string.add_friend));
                holder.btn_addFriend.setOnClickListener(addFriendClick);
            }

            // The text control follows the same friend/not-friend rule as the button, carrying the
            // record and getting the listener only for users who are not friends.
            holder.tv_addFriend.setTag(mData);
            if (mData.isFriendFlag) {

                // The added mark is made INVISIBLE rather than GONE for non-friends, so it keeps
                // its space and the row layout does not shift.
                holder.iv_added.setVisibility(View.VISIBLE);
                holder.tv_addFriend.setText(context.getResources().getString(R.string.add_friend_added));
                holder.tv_addFriend.setTextColor(Color.GREEN);
                holder.tv_addFriend.setOnClickListener(null);
            } else {
                holder.iv_added.setVisibility(View.INVISIBLE);
                holder.tv_addFriend.setText(context.getResources().getString(R.string.add_friend));
                holder.tv_addFriend.setOnClickListener(addFriendClick);
                holder.tv_addFriend.setTextColor(context.getResources().getColor(R.color.text_purple_color));
            }
        }
        return convertView;
    }

}
