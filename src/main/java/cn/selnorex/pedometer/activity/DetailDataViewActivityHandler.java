package cn.selnorex.pedometer.activity;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import apps.utils.PublicData;

import cn.selnorex.pedometer.l42b.allwatchV.R;

import com.example.administrator.kib_3plus.Utils.Logger;

/**
 * Main-thread handler for the cloud data request. Code 0 means the response body is ready in
 * cloudDataService. Every other code is handled as a failure.
 */
class DetailDataViewActivityHandler extends Handler {
    final DetailDataViewActivity this$0;

    DetailDataViewActivityHandler(DetailDataViewActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void handleMessage(Message msg) {
        Logger.i("test_test", "code : " + msg.what);
        switch (msg.what) {
            case 0:
                this$0.respondBody = this$0.cloudDataService.respondBody;
                Logger.d("DetailDataViewActivity", ">>结果：" + this$0.respondBody);
                // The body goes through proRespondBody before it is parsed, and the processed
                // result replaces respondBody.
                this$0.respondBody = this$0.proRespondBody(this$0.respondBody);
                Logger.e("DetailDataViewActivity", "+++++++++++++++++++++++kkkkkkkkkkkkkkkkkkkkkk");
                Logger.i("test-test", "服务器获取的结果:" + this$0.respondBody);
                // A viewDateType of 0 is parsed as a single day. Any other value is parsed as week
                // or month data.
                if (DetailDataViewActivity.viewDateType != 0) {
                    Logger.e("DetailDataViewActivity", "+++++++++++++++++++0????parseWeekMonthData???0");
                    this$0.parseWeekMonthData(this$0.respondBody);
                } else {
                    Logger.e("DetailDataViewActivity", "+++++++++++++++++++0????parseDayData???0");
                    this$0.parseDayData(this$0.respondBody, false);
                }
                // When cached data is in use, initDataView is the only rendering step. This path
                // returns before closeProgreeDialog and before isOnclickWeek is reset.
                if (PublicData.isUserCacheData) {
                    Logger.e("DetailDataViewActivity", "+++++++++++++++++++0????initDataView???0");
                    this$0.initDataView();
                    return;
                } else if (this$0.dataViewFragment == null) {
                    Logger.e("DetailDataViewActivity", "+++++++++++++++++++0???????0");
                    Toast.makeText(this$0, "dataView is Null", 0).show();
                    return;
                } else if (DetailDataViewActivity.viewDateType == 0 && DetailDataViewActivity.viewType == 6) {
                    Logger.e("DetailDataViewActivity", "+++++++++++++++++++000" + DetailDataViewActivity.viewDateType + "DataViewChart.DATEVIEW_DAY---0" + "DataViewChart.VIEW_SLEEP---6");
                    this$0.dataViewFragment.initData(this$0.mMapSleepTimes);
                    this$0.mMapSleepTimes = null;
                } else if (DetailDataViewActivity.viewType == 9) {
                    Logger.e("DetailDataViewActivity", "+++++++++++++++++++000");
                    switch (DetailDataViewActivity.viewDateType) {
                        case 0:
                            Logger.e("DetailDataViewActivity", "+++++++++++++++++++111");
                            // 8 is View.GONE and 0 is View.VISIBLE. The day heart-rate chart shows
                            // neither the arrow nor the gear.
                            this$0.chocie_arrow.setVisibility(8);
                            this$0.gear.setVisibility(8);
                            this$0.dataViewFragment.initData(this$0.heartRateDataList);
                            break;
                        case 1:
                            Logger.e("DetailDataViewActivity", "+++++++++++++++++++222/isOnclickWeek=" + DetailDataViewActivity.isOnclickWeek);
                            // A week response is not drawn until isOnclickWeek is true. Instead
                            // the week menu click handler runs, and this returns with the progress
                            // dialog still open.
                            if (!DetailDataViewActivity.isOnclickWeek && this$0.dataMenuWeek != null) {
                                this$0.dataMenuWeek.callOnClick();
                                return;
                            } else {
                                this$0.chocie_arrow.setVisibility(0);
                                this$0.dataViewFragment.initData(this$0.mDatas, this$0.mDatas, this$0.maxDays, DetailDataViewActivity.viewDateType);
                                break;
                            }
                        case 2:
                            Logger.e("DetailDataViewActivity", "+++++++++++++++++++333");
                            this$0.chocie_arrow.setVisibility(0);
                            this$0.dataViewFragment.initData(this$0.mDatas, this$0.mDatas, this$0.maxDays, DetailDataViewActivity.viewDateType);
                            break;
                    }
                    this$0.tv_title.setText(this$0.getString(R.string.timeline_hr));
                    this$0.gear.setVisibility(8);
                    // Inside this branch viewType is always 9, so the data menu always ends up
                    // hidden.
                    this$0.datamenu.setVisibility(DetailDataViewActivity.viewType != 9 ? 0 : 8);
                } else {
                    switch (DetailDataViewActivity.viewType) {
                        case 3:
                            this$0.tv_title.setText(this$0.getString(R.string.timeline_step));
                            break;
                        case 4:
                            this$0.tv_title.setText(this$0.getString(R.string.timeline_cal));
                            break;
                        case 5:
                            this$0.tv_title.setText(this$0.getString(R.string.timeline_dis));
                            break;
                        case 6:
                            this$0.tv_title.setText(this$0.getString(R.string.timeline_sleep));
                            break;
                        case 7:
                            this$0.tv_title.setText(this$0.getString(R.string.timeline_act));
                            break;
                    }
                    this$0.chocie_arrow.setVisibility(0);
                    this$0.dataViewFragment.initData(this$0.mDatas, this$0.mDatas, this$0.maxDays, DetailDataViewActivity.viewDateType);
                    this$0.gear.setVisibility(8);
                    this$0.datamenu.setVisibility(DetailDataViewActivity.viewType != 9 ? 0 : 8);
                }
                // The flag is reset so that the next week response takes the menu-click path
                // again.
                this$0.closeProgreeDialog();
                DetailDataViewActivity.isOnclickWeek = false;
                return;
            default:
                // On failure with cached data enabled, cached data is shown and no error dialog
                // appears.
                if (PublicData.isUserCacheData) {
                    this$0.showCacheData();
                    return;
                }
                DetailDataViewActivity.isOnclickWeek = false;
                this$0.closeProgreeDialog();
                // The dialog needs a live activity window, so it is skipped once the activity is
                // destroyed.
                if (!this$0.isDestroy) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this$0);
                    builder.setIcon(R.drawable.ic_launcher_64);
                    builder.setTitle(R.string.os_hint_title);
                    builder.setMessage(R.string.NetWorkError);
                    builder.setPositiveButton(this$0.getString(android.R.string.ok), null);
                    builder.show();
                    return;
                }
                return;
        }
    }
}
