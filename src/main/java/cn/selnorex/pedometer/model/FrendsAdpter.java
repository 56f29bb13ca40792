/*
 * Supplies friend rows to an adapter view, ranked by step count. The constructor sorts the given
 * list by steps, highest first, and keeps it. getCount and getItem read that list. getView
 * inflates a row or reuses a recycled one, caching its child views in a Holder stored as the view
 * tag. It then fills in the name, steps, rank, a relative update time and an avatar. The avatar is
 * decoded from a file in an app folder on external storage, or else from a bundled drawable.
 */
package cn.selnorex.pedometer.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import apps.utils.FileUtils;

import cn.selnorex.pedometer.l42b.allwatchV.R;

import com.bumptech.glide.Glide;
import com.example.administrator.kib_3plus.Utils.Logger;
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;

import java.io.File;
import java.util.Collections;
import java.util.LinkedList;

public class FrendsAdpter extends BaseAdapter {
	private LinkedList<FriendsModel> friendsList;
	private Context mContext;
	private LayoutInflater inflater;
	/**
	 * Reassigned on every getView call to the current row's holder, so it carries nothing between
	 * calls.
	 */
	private Holder holder;

	private static final String APP_DIR = "ALLWATCH_V" + File.separator;

	/**
	 * Computed once when the class loads; joined with APP_DIR it gives the folder checked for
	 * cached avatar files.
	 */
	private static final String sdCardDirPath = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + File.separator;

	public FrendsAdpter(LinkedList<FriendsModel> friendsList, Context context) {
		Logger.i("ContentValues", "friendsModel=====");
		// Sorts the caller's list in place, most steps first, so it is reordered too.
		Collections.sort(friendsList, (friendsModel, other) -> other.step - friendsModel.step);
		this.friendsList = friendsList;
		this.mContext = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null or empty list yields 0 rows instead of throwing.
		return friendsList != null && friendsList.size() > 0 ? friendsList.size() : 0;
	}

	@Override
	public Object getItem(int i) {
		return friendsList != null && friendsList.size() > 0 ? friendsList.get(i) : null;
	}

	@Override
	public long getItemId(int i) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {

		// With no recycled row, inflate it and look up its child views once, keeping them as the
		// tag so reuse skips findViewById.
		if (view == null) {
			view = inflater.inflate(R.layout.item_friend, null);
			holder = new Holder();
			holder.name_tv = (TextView) view.findViewById(R.id.tv_name);
			holder.tv_step = (TextView) view.findViewById(R.id.tv_step);
			holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
			holder.tv_ranking = (TextView) view.findViewById(R.id.tv_ranking);
			holder.ic_view = (ImageView) view.findViewById(R.id.ci_pic);
			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}
		// Any exception while binding, such as from a null icUrl, is printed and the row is
		// returned partly filled.
		try {
			FriendsModel friendsModel = friendsList.get(position);
			holder.name_tv.setText(friendsModel.name);
			holder.tv_step.setText("" + friendsModel.step);
			// Rank is position plus one, which follows step order because the constructor sorted
			// the list.
			holder.tv_ranking.setText("" + (position + 1));
			// time is in milliseconds; both sides are cut to seconds before subtracting, so 5,400
			// seconds elapsed gives 90 minutes.
			long updateTime = friendsModel.time / 1000;
			long time = System.currentTimeMillis() / 1000;
			int elapsedMinutes = (int) (time - updateTime) / 60;
			String time_str = "";
			// Any gap under 15 minutes counts as just now, including a negative gap from a future
			// timestamp.
			if (elapsedMinutes < 15) {// 刚刚
				time_str = mContext.getResources().getString(R.string.just_now);
			} else if (elapsedMinutes < 60) {
				time_str = elapsedMinutes + " " + mContext.getResources().getString(R.string.minute);
			} else if (elapsedMinutes >= 60) {
				// For example, 90 minutes gives hour 1 and minute 30, joined with the hour and
				// minute string resources.
				int hour = elapsedMinutes / 60;
				int minute = elapsedMinutes % 60;
				time_str = hour + " " + mContext.getResources().getString(R.string.h) + " " + minute + " "
						+ mContext.getResources().getString(R.string.minute);
			}
			Logger.i("ContentValues", "updateTime=====" + elapsedMinutes);
			Logger.i("ContentValues", "updateTime=====" + time_str);
			Logger.i("ContentValues", "updateTime=====" + "" + friendsModel.icUrl);
			// Friends with zero or negative steps show no time text.
			time_str = (friendsModel.step <= 0 ? "" : time_str);
			holder.tv_time.setText(time_str);
			// 从url上获取图片文件名
			int start_index = friendsModel.icUrl.lastIndexOf("/");
			// If the url has no slash, lastIndexOf returns -1 and the whole url becomes the file
			// name.
			String fileName = friendsModel.icUrl.substring(start_index + 1);
			// isCache is written back into the shared model on each bind.
			friendsModel.isCache = FileUtils.isFileExists(sdCardDirPath + APP_DIR + fileName);
			String pic_url = friendsModel.icUrl;// 图片的网络路径
			Logger.d("图片的网络路径", "pic_url == " + pic_url);
			// The bundled useraccount drawable is decoded first as the default avatar for when no
			// cached file exists.
			Bitmap cacheEmpBmp = BitmapFactoryInstrumentation.decodeResource(mContext.getResources(), R.drawable.useraccount);
			if (friendsModel.isCache) {
				cacheEmpBmp = BitmapFactoryInstrumentation
						.decodeFile(sdCardDirPath + APP_DIR + fileName);
				if (cacheEmpBmp == null) {
					// 缓存受损坏时重新下载并且显示
					Glide.with(mContext).load(pic_url).into(holder.ic_view);
				}
			}
			// A url equal to the text "null" sets isCache to true, after the avatar has already
			// been chosen above.
			if (friendsModel.icUrl.equals("null")) {
				friendsModel.isCache = true;
			}
			// If the cached file failed to decode, the bitmap here is null and the image comes
			// from the Glide load started above.
			holder.ic_view.setImageBitmap(cacheEmpBmp);
			if (friendsModel.memberId == -1) {
				holder.tv_step.setTextColor(mContext.getResources().getColor(R.color.text_purple_color));
			} else {
				holder.tv_step.setTextColor(mContext.getResources().getColor(R.color.text_purple_color));
			}
			Logger.i("ContentValues", "fileName: " + friendsModel.isCache);
			Logger.i("ContentValues", "fileName: " + fileName);
			Logger.i("ContentValues", "position: " + position);
			Logger.i("ContentValues", "friendsList.size(): " + friendsList.size());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The same view is returned whether or not binding succeeded.
		return view;
	}

	/**
	 * Caches one row's child views so a recycled row can be rebound without lookups.
	 */
	static class Holder {
		public TextView name_tv;
		public TextView tv_step;
		public TextView tv_time;
		public ImageView ic_view;
		public TextView tv_ranking;
	}
}
