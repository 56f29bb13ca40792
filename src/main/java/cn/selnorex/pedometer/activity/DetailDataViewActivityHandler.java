/*
 * Turns the result of a cloud data request into the detail chart, with message 0 meaning a
 * response is ready and any other code treated as failure. On success it copies the body kept on
 * the activity's cloudDataService and parses it as day or week/month data, based on the shared
 * static viewDateType. It then picks a chart set-up from the static viewType. Most paths end by
 * closing the progress dialog and clearing isOnclickWeek, but the early returns for cached data, a
 * missing fragment or a forced week click leave both untouched.
 */
package cn.selnorex.pedometer.activity;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import apps.utils.PublicData;

import cn.selnorex.pedometer.l42b.allwatchV.R;

import com.example.administrator.kib_3plus.Utils.Logger;

class DetailDataViewActivityHandler extends Handler {
    final DetailDataViewActivity activity;

    DetailDataViewActivityHandler(DetailDataViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        Logger.i("test_test", "code : " + msg.what);
        switch (msg.what) {
            case 0:
                // The service keeps the last response on its own field, so it must be set before
                // message 0 is sent; the activity copy is then replaced by the proRespondBody
                // result.
                activity.respondBody = activity.cloudDataService.respondBody;
                Logger.d("DetailDataViewActivity", ">>结果：" + activity.respondBody);
                activity.respondBody = activity.proRespondBody(activity.respondBody);
                Logger.e("DetailDataViewActivity", "+++++++++++++++++++++++kkkkkkkkkkkkkkkkkkkkkk");
                Logger.i("test-test", "服务器获取的结果:" + activity.respondBody);
                // viewDateType 0 is the day view and goes through parseDayData; any other value
                // goes through parseWeekMonthData.
                if (DetailDataViewActivity.viewDateType != 0) {
                    Logger.e("DetailDataViewActivity", "+++++++++++++++++++0????parseWeekMonthData???0");
                    activity.parseWeekMonthData(activity.respondBody);
                } else {
                    Logger.e("DetailDataViewActivity", "+++++++++++++++++++0????parseDayData???0");
                    activity.parseDayData(activity.respondBody, false);
                }
                // With the cache flag set, initDataView rebuilds the view and the method returns
                // before the dialog close and flag reset at the end.
                if (PublicData.isUserCacheData) {
                    Logger.e("DetailDataViewActivity", "+++++++++++++++++++0????initDataView???0");
                    activity.initDataView();
                    return;
                } else if (activity.dataViewFragment == null) {
                    Logger.e("DetailDataViewActivity", "+++++++++++++++++++0???????0");
                    Toast.makeText(activity, "dataView is Null", Toast.LENGTH_SHORT).show();
                    return;
                } else if (DetailDataViewActivity.viewDateType == 0 && DetailDataViewActivity.viewType == 6) {
                    Logger.e("DetailDataViewActivity", "+++++++++++++++++++000" + DetailDataViewActivity.viewDateType + "DataViewChart.DATEVIEW_DAY---0" + "DataViewChart.VIEW_SLEEP---6");
                    activity.dataViewFragment.initData(activity.mMapSleepTimes);
                    activity.mMapSleepTimes = null;
                } else if (DetailDataViewActivity.viewType == 9) {
                    Logger.e("DetailDataViewActivity", "+++++++++++++++++++000");
                    switch (DetailDataViewActivity.viewDateType) {
                        case 0:
                            Logger.e("DetailDataViewActivity", "+++++++++++++++++++111");
                            // The day heart-rate chart shows neither the arrow nor the gear.
                            activity.chocie_arrow.setVisibility(View.GONE);
                            activity.gear.setVisibility(View.GONE);
                            activity.dataViewFragment.initData(activity.heartRateDataList);
                            break;
                        case 1:
                            Logger.e("DetailDataViewActivity", "+++++++++++++++++++222/isOnclickWeek=" + DetailDataViewActivity.isOnclickWeek);
                            // On the week view, if isOnclickWeek is false and the week menu
                            // exists, the handler clicks it and returns, skipping the title,
                            // dialog close and flag reset for this message.
                            if (!DetailDataViewActivity.isOnclickWeek && activity.dataMenuWeek != null) {
                                activity.dataMenuWeek.callOnClick();
                                return;
                            } else {
                                activity.chocie_arrow.setVisibility(View.VISIBLE);
                                activity.dataViewFragment.initData(activity.mDatas, activity.mDatas, activity.maxDays, DetailDataViewActivity.viewDateType);
                                break;
                            }
                        case 2:
                            Logger.e("DetailDataViewActivity", "+++++++++++++++++++333");
                            activity.chocie_arrow.setVisibility(View.VISIBLE);
                            activity.dataViewFragment.initData(activity.mDatas, activity.mDatas, activity.maxDays, DetailDataViewActivity.viewDateType);
                            break;
                    }
                    activity.tv_title.setText(activity.getString(R.string.timeline_hr));
                    activity.gear.setVisibility(View.GONE);
                    // Inside this branch viewType is always 9, so the date menu is always hidden
                    // here.
                    activity.datamenu.setVisibility(DetailDataViewActivity.viewType != 9 ? View.VISIBLE : View.GONE);
                } else {
                    // Values 3 to 7 only choose the title; any other value keeps the current title
                    // and still feeds mDatas to the chart.
                    switch (DetailDataViewActivity.viewType) {
                        case 3:
                            activity.tv_title.setText(activity.getString(R.string.timeline_step));
                            break;
                        case 4:
                            activity.tv_title.setText(activity.getString(R.string.timeline_cal));
                            break;
                        case 5:
                            activity.tv_title.setText(activity.getString(R.string.timeline_dis));
                            break;
                        case 6:
                            activity.tv_title.setText(activity.getString(R.string.timeline_sleep));
                            break;
                        case 7:
                            activity.tv_title.setText(activity.getString(R.string.timeline_act));
                            break;
                    }
                    activity.chocie_arrow.setVisibility(View.VISIBLE);
                    activity.dataViewFragment.initData(activity.mDatas, activity.mDatas, activity.maxDays, DetailDataViewActivity.viewDateType);
                    activity.gear.setVisibility(View.GONE);
                    // Here viewType is never 9, so the date menu is always shown.
                    activity.datamenu.setVisibility(DetailDataViewActivity.viewType != 9 ? View.VISIBLE : View.GONE);
                }
                activity.closeProgreeDialog();
                // Clearing the flag after a completed draw lets the next week view trigger the
                // menu click above again.
                DetailDataViewActivity.isOnclickWeek = false;
                return;
            // Any code other than 0 is a failure: cached data is shown when the flag is set;
            // otherwise the dialog closes and a network-error alert follows.
            default:
                if (PublicData.isUserCacheData) {
                    activity.showCacheData();
                    return;
                }
                DetailDataViewActivity.isOnclickWeek = false;
                activity.closeProgreeDialog();
                // A dialog needs a live activity window, so the alert is skipped once the activity
                // reports it is destroyed.
                if (!activity.isDestroy) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setIcon(R.drawable.ic_launcher_64);
                    builder.setTitle(R.string.os_hint_title);
                    builder.setMessage(R.string.NetWorkError);
                    builder.setPositiveButton(activity.getString(android.R.string.ok), null);
                    builder.show();
                    return;
                }
                return;
        }
    }
}
