/*
 * Handles the yes button of the firmware update prompt by showing a get_firversioning progress
 * dialog. It then starts the activity's GetUpdateFileRunnable on a new thread so the fetch runs
 * off the UI thread. DialogUtil.showMsg may return null, so show() runs only on a real dialog, and
 * which is ignored.
 */
package cn.selnorex.pedometer.activity;

import android.content.DialogInterface;

import apps.utils.DialogUtil;

import cn.selnorex.pedometer.l42b.allwatchV.R;

class UpdateDownloadClickListener
  implements DialogInterface.OnClickListener
{
  final SetUpDeviceActivity1Handler handler;
  
  UpdateDownloadClickListener(SetUpDeviceActivity1Handler handler)
  {
    this.handler = handler;
  }
  
  public void onClick(DialogInterface dialog, int which)
  {
    this.handler.activity.progressDialog = DialogUtil.showMsg(this.handler.activity, this.handler.activity.getString(R.string.get_firversioning));
    if (this.handler.activity.progressDialog != null) {
      this.handler.activity.progressDialog.show();
    }
    new Thread(this.handler.activity.GetUpdateFileRunnable).start();
  }
}
