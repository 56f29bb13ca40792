/*
 * Lists pending StrangerData entries, one row each, with a picture, a user name and accept and
 * refuse buttons. Both buttons share the click listener passed in and carry the row's StrangerData
 * as their tag, so the listener can tell which entry was acted on. Rows are recycled through a
 * Holder stored as the view's tag.
 */
package cn.selnorex.pedometer.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import cn.selnorex.pedometer.UI.CircularImage;
import cn.selnorex.pedometer.l42b.allwatchV.R;
import cn.selnorex.pedometer.model.StrangerData;

import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;

import java.util.List;

public class PendingFriendAdapter extends BaseAdapter {

    private static final String TAG = "PendingFriendAdapter";
    private Context context;
    private LayoutInflater inflater;
    private View.OnClickListener handlerFriendClick;
    private List<StrangerData> mStrangerDataList;
    /**
     * Holds the Holder of the row bound most recently. getView reassigns it on every call, so it
     * is valid only within that call.
     */
    private Holder holder = null;


    public PendingFriendAdapter(Context context, List<StrangerData> mStrangerDataList, View.OnClickListener handlerFriendClick) {
        this.context = context;
        this.mStrangerDataList = mStrangerDataList;
        this.handlerFriendClick = handlerFriendClick;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return mStrangerDataList != null ? mStrangerDataList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a null or empty list. On a non-empty list, an out-of-range position
        // throws.
        return mStrangerDataList != null && mStrangerDataList.size() > 0 ? mStrangerDataList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final StrangerData mData = (StrangerData) getItem(position);

        if(convertView == null){
            convertView = inflater.inflate(R.layout.item_pending_friend,null);
            holder = new Holder();

            holder.ci_pic = (CircularImage) convertView.findViewById(R.id.ci_pic);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.btn_agree = (Button) convertView.findViewById(R.id.btn_accept);
            holder.btn_disagree = (Button) convertView.findViewById(R.id.btn_refuse);

            convertView.setTag(holder);
        }else{
            holder = (Holder) convertView.getTag();
        }

        // When the item is null, a recycled row keeps whatever it showed before.
        if(mData!=null){
            // An entry with no bitmap shows the bundled account picture, which is decoded from
            // resources on every bind.
            if(mData.bitmap == null){
                Bitmap bitmap = BitmapFactoryInstrumentation.decodeResource(context.getResources(), R.drawable.account);
                holder.ci_pic.setImageBitmap(bitmap);
            }else {
                holder.ci_pic.setImageBitmap(mData.bitmap);
            }
            String userName = mData.userName;
            // Names longer than 15 characters are shown one size smaller.
            if( userName.length() > 15){
                holder.tv_name.setTextSize(15);
            } else {
                holder.tv_name.setTextSize(16); // the layout's size, for a recycled row
            }
            holder.tv_name.setText(userName);

            // Tags and listeners are set on every bind, because a recycled button would otherwise
            // still point to the previous row's entry.
            holder.btn_agree.setTag(mData);
            holder.btn_agree.setOnClickListener(handlerFriendClick);

            holder.btn_disagree.setTag(mData);
            holder.btn_disagree.setOnClickListener(handlerFriendClick);
        }

        return convertView;
    }

    static class Holder{
        CircularImage ci_pic;
        TextView tv_name;
        Button btn_disagree;
        Button btn_agree;
    }
}
