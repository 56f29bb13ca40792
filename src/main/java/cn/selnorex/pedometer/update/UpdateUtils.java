/*
 * Checks the watch's firmware versions against a server, downloads and unpacks the upgrade
 * package, and streams it to the device as a queue of command and data packets. The flow starts
 * with checkVersion or openCheckNewFirmWare and runs through onSuccess and CheckNewFirmWare to one
 * of the two response parsers. Those parsers set per-component update flags in PublicData and call
 * gotoDownloadZip, which ends by sending message 2222 to the UI handler. The UI then calls
 * readyData to build the sendOrders queue and startUpgrade to send its first packet. parseRevDatas
 * consumes each device reply, drops the acknowledged head of the queue and sends the next one, so
 * sendOrders and max are shared across these calls.
 */
package cn.selnorex.pedometer.update;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import apps.utils.ConfigHelper;
import apps.utils.HttpUtil;
import apps.utils.NumberUtils;
import apps.utils.ParseUtil;
import apps.utils.PublicData;

import cn.selnorex.pedometer.application.GlobalApp;
import cn.selnorex.pedometer.interfaces.IAboutUpgrade;
import cn.selnorex.pedometer.l42b.allwatchV.R;
import cn.selnorex.pedometer.model.UpgradeInfo;
import cn.selnorex.pedometer.protocol.AboutSetting.DeviceVersion;
import cn.selnorex.pedometer.protocol.BluetoothUtil;
import cn.selnorex.pedometer.protocol.GlobalVar;
import cn.selnorex.pedometer.protocol.IResultCallback;
import cn.selnorex.pedometer.protocol.Leaf;
import cn.selnorex.pedometer.service.DFUUpdateService;

import com.example.administrator.kib_3plus.Utils.Logger;
import com.example.administrator.kib_3plus.http.OkHttpUtils;
import com.newrelic.agent.android.instrumentation.HttpInstrumentation;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * Acts as the callback for the device-version request, so Bluetooth replies arrive in onSuccess
 * and onFaild on this object.
 */
public class UpdateUtils implements IResultCallback {
    /**
     * Shared instance handed out by getInstance; all upgrade state lives on this object, so
     * screens using getInstance see the same queue and handler.
     */
    public static UpdateUtils updateUtils = new UpdateUtils();
    private String updateUrl;
    private final int UPDATESUCCESS = 5555;// 升级成功标志
    private Handler mHandler; // 升级包就绪后通知界面
    private DFUUpdateService dfuUpdateService;
    /**
     * Return codes of parseRevDatas: finished, still in progress, or an unexpected reply.
     */
    public static final int UPDATE_SUCCESS = 0;
    public static final int UPDATE_ING = 1;
    public static final int UPDATE_FAILD = 2;
    /**
     * Scratch outputs of readFile, overwritten on every call; readyData copies them into an
     * UpgradeInfo right after each read.
     */
    private byte[] binContents = null;
    private byte[] crcCheck = null;
    private byte[] binLength = null;
    private byte[] binTotalLength = null;
    private byte[] binLengths = null;
    private byte[] resMapLengths = null;
    private int fileLens = 0;
    /**
     * Packets still to send, head first; the head is sent but stays queued until parseRevDatas
     * sees it acknowledged.
     */
    LinkedList<OrderInfo> sendOrders = new LinkedList<OrderInfo>();
    private final byte SEND_PACKAGE_COUNT = 10;

    private Activity mContext = null; // 上下文
    private String remindFlag = "0";
    private ProgressDialog progressDialog;

    /**
     * Returns the shared instance built in the static field, so callers never construct their own.
     */
    public static UpdateUtils getInstance() {
        return updateUtils;
    }

    /**
     * Download thread for the upgrade zip; reset to null once a download ends so the next
     * gotoDownloadZip creates a fresh Thread, because a Java Thread can only be started once.
     */
    Thread getZip = null;

    /**
     * Activity used for file paths, toasts and progress callbacks; readFile, gotoDownloadZip and
     * GetNordicZip dereference it, so it must be set before a check runs.
     */
    public void setContext(Activity context) {
        this.mContext = context;
    }

    /**
     * Handler that receives message 2222 when the upgrade zip is ready; gotoDownloadZip does
     * nothing while it is null.
     */
    public void setHandler(Handler mHandler) {
        this.mHandler = mHandler;
    }

    /**
     * Server address used by CheckNewFirmWare; an empty value makes that runnable skip the
     * request.
     */
    private String checkUrl = "";

    /**
     * Stores the check address, then asks the device for its versions; the server check is started
     * later from onSuccess, and only if a version differs.
     */
    public void checkVersion(String checkUrl) {
        this.checkUrl = checkUrl;
        BluetoothUtil.getInstance().send(new DeviceVersion(this, 1, 1));
    }

    @Override
    public void onSuccess(Leaf leaf) {
        // Only command code 3 (device info) is handled; other codes fall through to continueSend
        // without side effects.
        switch (leaf.getCommandCode()) {
            case 3://获取设备信息
                Logger.i("CrashHandler", "获取版本信息成功:");
                Logger.i("CrashHandler", "DeviceVersion" + GlobalVar.softVersion);
                // Persists each reported version under the "setting" preferences so they survive
                // restarts.
                ConfigHelper.setSharePref(GlobalApp.globalApp.getApplicationContext(), "setting", "FONT_VERSION", GlobalVar.fontVersion);
                ConfigHelper.setSharePref(GlobalApp.globalApp.getApplicationContext(), "setting", "ALL_VERSION", GlobalVar.allVersion);
                ConfigHelper.setSharePref(GlobalApp.globalApp.getApplicationContext(), "setting", "HEART_VERSION", GlobalVar.heartVersion);
                ConfigHelper.setSharePref(GlobalApp.globalApp.getApplicationContext(), "setting", "SOFT_VERSION", GlobalVar.nodicVersion);
                ConfigHelper.setSharePref(GlobalApp.globalApp.getApplicationContext(), "setting", "TOUCH_VERSION", GlobalVar.touchVersion);
                ConfigHelper.setSharePref(GlobalApp.globalApp.getApplicationContext(), "setting", "KL17_VERSION", GlobalVar.kl17Version);
                // Copies the device versions into PublicData, where the response parsers compare
                // them with the server versions.
                PublicData.softVersion = GlobalVar.nodicVersion;
                PublicData.resMapVersion = GlobalVar.fontVersion;
                PublicData.heartrateVersion = GlobalVar.heartVersion;
                PublicData.touchVersion = GlobalVar.touchVersion;
                PublicData.kl17Version = GlobalVar.kl17Version;
                Logger.i("CrashHandler", "DeviceVersion" + PublicData.softVersion);
                Logger.i("CrashHandler", "DeviceVersion" + PublicData.resMapVersion);
                Logger.i("CrashHandler", "DeviceVersion" + PublicData.heartrateVersion);
                Logger.i("CrashHandler", "DeviceVersion" + PublicData.touchVersion);
                Logger.i("CrashHandler", "DeviceVersion" + PublicData.kl17Version);
                // Starts a server check if any of the five server version strings differs from the
                // device's, for example when the server nordic version is still unset or newer.
                if (!PublicData.serverNordicVersion.equals(PublicData.softVersion) || !PublicData.serverResMapVersion.equals(PublicData.resMapVersion) || !PublicData.serverHeartrateVersion.equals(PublicData.heartrateVersion) || !PublicData.serverKl17Version.equals(PublicData.kl17Version) || !PublicData.serverTouchVersion.equals(PublicData.touchVersion)) {
                    new Thread(CheckNewFirmWare).start();
                }
                break;
        }
        // Lets the Bluetooth layer move on to its next queued request, whether or not the command
        // code matched.
        BluetoothUtil.getInstance().continueSend();
    }

    @Override
    public void onFaild(Leaf leaf) {

    }

    /**
     * Starts a server check directly, without first asking the device for its versions.
     */
    public void openCheckNewFirmWare(String checkUrl) {
        this.checkUrl = checkUrl;
        new Thread(CheckNewFirmWare).start();
    }

    /**
     * Fetches the version document from checkUrl on its own thread and passes the response to the
     * parser that matches the bound device.
     */
    Runnable CheckNewFirmWare = new Runnable() {
        public void run() {
            // 根据业务获取对应版本信息
            Logger.d("CrashHandler", "---CheckNewFireWareL42---");
            // Skips the request entirely when no check address has been stored.
            if (!TextUtils.isEmpty(checkUrl)) {
                Logger.d("CrashHandler", "" + checkUrl);
                new HttpUtil(GlobalApp.globalApp.getApplicationContext());
                OkHttpUtils.INSTANCE.getAsyncWithoutParms(checkUrl, new OkHttpUtils.ResultCallBack<String>() {
                    @Override
                    public void onError(Request request, Exception e) {

                    }

                    @Override
                    public void onResponse(String respondBody) {
                        Logger.d("CrashHandler", "" + respondBody);
                        // The bound device name picks the response format: a blank value uses the
                        // L38 parser, "Allwatch V" uses the L42 parser, and any other name ignores
                        // the response.
                        String bindDevice = (String) ConfigHelper.getSharePref(mContext, "setting", "CURRENT_BIND_DEVICE_ITEM", 1);
                        Logger.d("CrashHandler", "" + bindDevice);
                        if (bindDevice.equals("")) {//L38
                            parseRespondBodyL38(respondBody);
                        } else if (bindDevice.equals("Allwatch V")) {//L42
                            parseRespondBodyL42(respondBody);
                        }

                    }
                }, "CheckNewFirmWare");
            }
        }

        ;
    };
    /**
     * Downloads the zip named by PublicData.updateUrl into the app's files directory, then tells
     * the handler it is ready.
     */
    Runnable GetNordicZip = new Runnable() {
        public void run() {
            Logger.i("", "thread id = " + Thread.currentThread().getId());
            String serverNordicUrl = PublicData.updateUrl;
            Logger.e("CrashHandler", "serverNordicUrl=" + serverNordicUrl);
            // Needs a non-empty URL containing a slash; otherwise it dismisses the dialog, clears
            // the zip name and shows a network error.
            if (!"".equals(serverNordicUrl) && serverNordicUrl.lastIndexOf("/") != -1) {
                // The file name is the last path segment, e.g. ".../fw/L42_1.2.zip" gives
                // "L42_1.2.zip", the same name gotoDownloadZip looks for.
                PublicData.nordicZipName = serverNordicUrl.substring(serverNordicUrl.lastIndexOf("/") + 1);
                Logger.i("CrashHandler", "下载nordic的url : " + PublicData.updateUrl + "" + PublicData.nordicZipName);
                try {

                    URL url = new URL(serverNordicUrl);
                    HttpURLConnection conn = null;
                    if (url.getProtocol().toLowerCase().equals("https")) {
                        conn = (HttpURLConnection) HttpInstrumentation.openConnection(url.openConnection());
                    } else {
                        conn = (HttpURLConnection) HttpInstrumentation.openConnection(url.openConnection());
                    }

                    // Only the connect phase is limited to 15 seconds; reads have no timeout set
                    // here.
                    conn.setConnectTimeout(15 * 1000);//设置联网超时时间为15秒
                    conn.connect();
                    // Any status other than 200 counts as a failure: dialog dismissed, zip name
                    // cleared, error toast shown.
                    if (conn.getResponseCode() == 200) {
                        // An existing file of the same name is deleted first, so a partial earlier
                        // download is never appended to.
                        File zipFile = new File(mContext.getApplicationContext().getFilesDir(), PublicData.nordicZipName);
                        if (zipFile.exists()) {
                            zipFile.delete();
                        }
                        InputStream is = conn.getInputStream();
                        boolean zipFlag = zipFile.createNewFile();
                        FileOutputStream fos = new FileOutputStream(zipFile);
                        Logger.i("CrashHandler", "" + zipFlag + "-----" + zipFile.getPath());
                        int len;
                        byte[] buffer = new byte[4096];
                        Logger.i("CrashHandler", "" + PublicData.nordicZipName);
                        try {
                            // Copies the body in 4096-byte chunks; the finally block closes both
                            // streams even if a write fails.
                            while ((len = is.read(buffer)) != -1) {
                                fos.write(buffer, 0, len);
                            }
                            Logger.i("CrashHandler", "" + PublicData.nordicZipName);
                            fos.flush();
                        } finally {
                            fos.close();
                            is.close();
                        }
                        Logger.i("CrashHandler", "" + PublicData.nordicZipName);
                        // Marks the zip as present, signals the UI with 2222 (the same message
                        // gotoDownloadZip sends for a cached file) and frees the thread slot.
                        PublicData.isDownloadZip = true;
                        mHandler.sendEmptyMessage(2222);
                        getZip = null;
                    } else {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        PublicData.nordicZipName = "";
                        PublicData.isDownloadZip = false;
                        getZip = null;
                        if (mContext != null) {
                            Toast.makeText(mContext, mContext.getString(R.string.NetWorkError), Toast.LENGTH_SHORT).show();
                        }

                    }
                } catch (MalformedURLException e) {
                    // A malformed URL or any I/O failure leaves isDownloadZip false and frees the
                    // thread slot so a later call can retry.
                    e.printStackTrace();
                    PublicData.isDownloadZip = false;
                    getZip = null;
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.i("", "Exception" + e.getMessage());
                    PublicData.isDownloadZip = false;
                    getZip = null;
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }

                }
            } else {
                // Taken when the URL is empty or has no slash; nothing is downloaded.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                PublicData.nordicZipName = "";
                if (mContext != null) {
                    Toast.makeText(mContext, mContext.getString(R.string.NetWorkError), Toast.LENGTH_SHORT).show();
                }
            }
        }

        ;
    };

    /**
     * Parses the L38 response: reads version, download URL and remind flag, splits the version
     * into nordic, resMap and heart-rate parts, and starts a download if any part is newer than
     * the device's.
     */
    private void parseRespondBodyL38(String respondBody) {
        Logger.d("CrashHandler", "" + respondBody);
        try {
            // 示例模板作为校验,此处获取的版本信息仅供参考
            if (respondBody.indexOf("\"result\"") != -1 && respondBody.indexOf("\"message\"") != -1
                    && respondBody.indexOf("\"data\"") != -1) {
                JSONObject jsonObj = JSONObjectInstrumentation.init(respondBody);
                String result = jsonObj.getString("result");
                Logger.e("CrashHandler", "11111111111111>>result:" + result);
                // A result of "0" means success; any other result leaves all flags unchanged.
                if ("0".equals(result)) {
                    JSONObject jsondata = jsonObj.getJSONObject("data");
                    String server_newver = jsondata.getString("version");
                    updateUrl = jsondata.getString("updateurl");
                    remindFlag = jsondata.getString("remindFlag");
                    // The URL goes to PublicData because GetNordicZip and gotoDownloadZip read it
                    // from there; the remind flag is published as "1" whatever the server sent.
                    PublicData.updateUrl = updateUrl;
                    PublicData.remindFlag = "1";
                    Logger.i("CrashHandler", "data" + jsondata);
                    Logger.i("CrashHandler", "server_newver" + server_newver);
                    Logger.i("CrashHandler", "updateUrl" + updateUrl);
                    GlobalVar.allVersion = server_newver;
                    int nIndex = server_newver.trim().indexOf("");
                    int rIndex = server_newver.trim().indexOf("");
                    int hIndex = server_newver.trim().indexOf("");
                    // Cuts the trimmed combined version string at the positions found above and
                    // assigns the pieces as the nordic, resMap and heart-rate server versions.
                    String n = server_newver.trim().substring(nIndex + 1, rIndex);
                    String r = server_newver.trim().substring(rIndex + 1, hIndex);
                    String h = server_newver.trim().substring(hIndex + 1, server_newver.trim().length());
                    Logger.i("CrashHandler", "" + n);
                    Logger.i("CrashHandler", "" + r);
                    Logger.i("CrashHandler", "" + h);
                    PublicData.serverNordicVersion = n;
                    PublicData.serverHeartrateVersion = h;
                    PublicData.serverResMapVersion = r;
                    // Compares only when all three device versions are known; otherwise the flags
                    // keep their previous values and no download starts.
                    if (!TextUtils.isEmpty(PublicData.softVersion) && !TextUtils.isEmpty(PublicData.resMapVersion) && !TextUtils.isEmpty(PublicData.heartrateVersion)) {

                        Logger.i("CrashHandler", "" + h);
                        // Versions are compared as floats, so a value that is not a number throws
                        // NumberFormatException, which the outer catch logs.
                        float softV = Float.parseFloat(PublicData.softVersion);
                        float resMapV = Float.parseFloat(PublicData.resMapVersion);
                        float heartRateV = Float.parseFloat(PublicData.heartrateVersion);
                        float serverNordicV = Float.parseFloat(PublicData.serverNordicVersion);
                        float serverResMapV = Float.parseFloat(PublicData.serverResMapVersion);
                        float serverHeartRateV = Float.parseFloat(PublicData.serverHeartrateVersion);
                        // A flag is true only when the server value is larger, e.g. server 1.5 and
                        // device 1.2 give 0.3 > 0, so an update is flagged; equal values give
                        // none.
                        PublicData.nordicUpVersion = !(serverNordicV - softV <= 0);
                        PublicData.resMapUpVersion = !(serverResMapV - resMapV <= 0);
                        PublicData.heartrateUpVersion = !(serverHeartRateV - heartRateV <= 0);
                        Logger.i("CrashHandler", "serverNordicVersion" + serverNordicV + "," + softV);
                        Logger.i("CrashHandler", "serverResMapVersion" + serverResMapV + "," + resMapV);
                        Logger.i("CrashHandler", "serverHeartrateVersion" + serverHeartRateV + "," + heartRateV);

                        // A single newer component is enough to fetch the whole zip; readyData
                        // later uses the flags to pick which parts to send.
                        if (PublicData.nordicUpVersion || PublicData.resMapUpVersion || PublicData.heartrateUpVersion) {
                            Logger.i("CrashHandler", "" + h);
                            gotoDownloadZip();
                        }


                    }
                }


            }
        } catch (Exception e) {
            // Any failure in parsing or comparing is only logged; no flag or UI state is reset
            // here.
            Logger.e("", "" + e.getMessage().toString());
        }
    }

    /**
     * Parses the L42 response, which also carries kl17 and touch-panel versions, and starts a
     * download if any of the five components is newer.
     */
    private void parseRespondBodyL42(String respondBody) {
        try {
            // 示例模板作为校验,此处获取的版本信息仅供参考
            if (respondBody.indexOf("\"result\"") != -1 && respondBody.indexOf("\"message\"") != -1
                    && respondBody.indexOf("\"data\"") != -1) {
                JSONObject jsonObj = JSONObjectInstrumentation.init(respondBody);
                String result = jsonObj.getString("result");
                Logger.e("CrashHandler", "11111111111111>>result:" + result);
                if ("0".equals(result)) {
                    JSONObject jsondata = jsonObj.getJSONObject("data");
                    String server_newver = jsondata.getString("version");
                    updateUrl = jsondata.getString("updateurl");
                    PublicData.updateUrl = updateUrl;
                    remindFlag = jsondata.getString("remindFlag");
                    PublicData.remindFlag = "1";
                    Logger.i("CrashHandler", "data" + jsondata);
                    Logger.i("CrashHandler", "server_newver" + server_newver);
                    GlobalVar.allVersion = server_newver;
                    int nIndex = server_newver.trim().indexOf("");
                    int rIndex = server_newver.trim().indexOf("");
                    int hIndex = server_newver.trim().indexOf("");
                    int tIndex = server_newver.trim().indexOf("");
                    int kIndex = server_newver.trim().indexOf("");
                    // Cuts the trimmed version string into five pieces in the order nordic, kl17,
                    // resMap, touch panel, heart rate, using the positions found above.
                    String n = server_newver.trim().substring(nIndex + 1, kIndex);
                    String k = server_newver.trim().substring(kIndex + 1, rIndex);
                    String r = server_newver.trim().substring(rIndex + 1, tIndex);
                    String t = server_newver.trim().substring(tIndex + 1, hIndex);
                    String h = server_newver.trim().substring(hIndex + 1, server_newver.trim().length());
                    Logger.i("CrashHandler", "" + n);
                    Logger.i("CrashHandler", "" + r);
                    Logger.i("CrashHandler", "" + h);
                    Logger.i("CrashHandler", "" + k);
                    Logger.i("CrashHandler", "" + t);
                    PublicData.serverNordicVersion = n;
                    PublicData.serverHeartrateVersion = h;
                    PublicData.serverResMapVersion = r;
                    PublicData.serverKl17Version = k;
                    PublicData.serverTouchVersion = t;
                    // Requires the device's nordic, resMap, kl17 and touch versions; heart rate is
                    // handled separately below, so a device without it can still be checked.
                    if (!TextUtils.isEmpty(PublicData.softVersion) && !TextUtils.isEmpty(PublicData.resMapVersion) && !TextUtils.isEmpty(PublicData.kl17Version) && !TextUtils.isEmpty(PublicData.touchVersion)) {
                        Logger.i("CrashHandler", "" + h);
                        float softV = Float.parseFloat(PublicData.softVersion);
                        float resMapV = Float.parseFloat(PublicData.resMapVersion);
                        float heartRateV = TextUtils.isEmpty(PublicData.heartrateVersion) ? Float.MAX_VALUE : Float.parseFloat(PublicData.heartrateVersion); // no heart-rate version: no heart-rate update
                        float kl17V = Float.parseFloat(PublicData.kl17Version);
                        float touchV = Float.parseFloat(PublicData.touchVersion);
                        float serverNordicV = Float.parseFloat(PublicData.serverNordicVersion);
                        float serverResMapV = Float.parseFloat(PublicData.serverResMapVersion);
                        float serverHeartRateV = Float.parseFloat(PublicData.serverHeartrateVersion);
                        float serverKl17V = Float.parseFloat(PublicData.serverKl17Version);
                        float serverTouchV = Float.parseFloat(PublicData.serverTouchVersion);
                        // Same rule as the L38 parser: each flag is true only when the server
                        // value exceeds the device value.
                        PublicData.nordicUpVersion = !(serverNordicV - softV <= 0);
                        PublicData.resMapUpVersion = !(serverResMapV - resMapV <= 0);
                        PublicData.heartrateUpVersion = !(serverHeartRateV - heartRateV <= 0);
                        PublicData.kl17UpVersion = !(serverKl17V - kl17V <= 0);
                        PublicData.touchUpVersion = !(serverTouchV - touchV <= 0);
                        Logger.i("CrashHandler", "serverNordicVersion" + serverNordicV + "," + softV);
                        Logger.i("CrashHandler", "serverResMapVersion" + serverResMapV + "," + resMapV);
                        Logger.i("CrashHandler", "serverHeartrateVersion" + serverHeartRateV + "," + heartRateV);
                        Logger.i("CrashHandler", "serverHeartrateVersion" + serverTouchV + "," + touchV);
                        Logger.i("CrashHandler", "serverHeartrateVersion" + serverKl17V + "," + kl17V);

                        // Any one newer component triggers the download.
                        if (PublicData.nordicUpVersion || PublicData.resMapUpVersion || PublicData.kl17UpVersion || PublicData.touchUpVersion || PublicData.heartrateUpVersion) {
                            Logger.i("CrashHandler", "" + h);
                            gotoDownloadZip();
                        }


                    }
                }


            }
        } catch (Exception e) {
            Logger.e("", "" + e.getMessage().toString());
        }
    }

    // 升级包已存在则通知界面,否则开始下载
    public void gotoDownloadZip() {
        // Without a handler there is nobody to notify, so neither the cache check nor the download
        // happens.
        if (mHandler != null) {
            // Derives the zip name from the last segment of the update URL, matching the name
            // GetNordicZip saves under.
            PublicData.nordicZipName = PublicData.updateUrl.substring(PublicData.updateUrl.lastIndexOf("/") + 1);
            File zipFile = new File(mContext.getApplicationContext().getFilesDir(), PublicData.nordicZipName);
            // A zip already in the files directory is reused, and the UI is signalled at once
            // without going to the network.
            if (zipFile.exists()) {
                Logger.i("CrashHandler", "");
                PublicData.isDownloadZip = true;
                mHandler.sendEmptyMessage(2222);
            } else {
                Logger.i("CrashHandler", "");
                // Reuses an existing download thread and starts it only when it is not running, so
                // repeated calls during a download do not start a second one.
                if (getZip == null) {
                    getZip = new Thread(GetNordicZip);
                }
                Logger.i("CrashHandler", "" + getZip.isAlive());
                if (!getZip.isAlive()) {
                    Logger.i("CrashHandler", "");
                    getZip.start();
                }
            }

        }

    }

    /**
     * Unpacks the downloaded zip and, for each component flagged as newer, reads its binary and
     * adds an UpgradeInfo with that component's order code; returns true if at least one was added
     * and the send queue was built.
     */
    public boolean readyData() {
        Logger.i("", "readyDate" + PublicData.nordicZipName);
        // Unpacks into the files directory contents that readFile then looks for there, such as
        // application.zip and Picture.bin.
        NumberUtils.unZip(mContext, mContext.getFilesDir() + "/" + PublicData.nordicZipName);
        ArrayList<UpgradeInfo> upgradeInfos = new ArrayList<UpgradeInfo>();
        boolean res = false;
        // The nordic part is nested in a second zip and ships its own .dat check file, while the
        // other parts get a computed CRC.
        if (PublicData.nordicUpVersion) {
            NumberUtils.unZip(mContext, mContext.getFilesDir() + "/application.zip");
            if (readFile("application.bin", "application.dat")) {
                Logger.i("", "nordicUpVersion");
                // Order codes used: nordic 4, resMap 64, heart rate 32, kl17 8, touch panel 16;
                // the UpgradeInfo must be built right after its readFile, since the next read
                // overwrites the shared fields.
                upgradeInfos.add(new UpgradeInfo(binTotalLength, binLength, crcCheck, binContents, (byte) 4));
                res = true;
            }
        }
        if (PublicData.resMapUpVersion) {
            if (readFile("Picture.bin", null)) {
                Logger.i("", "resMapUpVersion");
                upgradeInfos.add(new UpgradeInfo(binTotalLength, binLength, crcCheck, binContents, (byte) 64));
                res = true;
            }
        }
        if (PublicData.heartrateUpVersion) {
            if (readFile("Heartrate.bin", null)) {
                Logger.i("", "heartrateUpVersion");
                upgradeInfos.add(new UpgradeInfo(binTotalLength, binLength, crcCheck, binContents, (byte) 32));
                res = true;
            }
        }
        if (PublicData.kl17UpVersion) {
            if (readFile("kl17.bin", null)) {
                Logger.i("", "kl17UpVersion");
                upgradeInfos.add(new UpgradeInfo(binTotalLength, binLength, crcCheck, binContents, (byte) 8));
                res = true;
            }
        }
        if (PublicData.touchUpVersion) {
            if (readFile("TouchPanel.bin", null)) {
                Logger.i("", "touchUpVersion");
                upgradeInfos.add(new UpgradeInfo(binTotalLength, binLength, crcCheck, binContents, (byte) 16));
                res = true;
            }
        }
        // The queue is built only when something was read; otherwise sendOrders keeps its old
        // contents and max its old value.
        if (res) {
            proOrders(upgradeInfos);
        }
        return res;
    }

    /**
     * Total packets in the queue when proOrders ran, or -1 before that; progress is reported as
     * max minus the packets still queued.
     */
    private int max = -1;

    public int getMax() {
        return max;
    }

    /**
     * Starts sending the queue that readyData built; returns false and sends nothing if either
     * argument is null.
     */
    public boolean startUpgrade(Activity context, DFUUpdateService dfuUpdateService) {
        boolean res = false;
        if (context != null && dfuUpdateService != null) {
            mContext = context;
            this.dfuUpdateService = dfuUpdateService;
            sendDatasToDevice();
            res = true;
        }
        return res;
    }

    /**
     * Loads a component binary into binContents and fills binLength, binTotalLength and crcCheck;
     * returns true only when contents, length and check bytes are all present.
     */
    private boolean readFile(String bin, String dat) {
        Logger.i("CrashHandler", "读取文件中,请稍等...!");
        Logger.e("CrashHandler", "binName=" + bin + "" + dat);
        // Clears the previous component's results so a missing file cannot reuse stale data.
        binContents = null;
        crcCheck = null;
        binLength = null;
        binTotalLength = null;
        File binFile = new File(mContext.getFilesDir(), bin);
        if (binFile.exists()) {
            try {
                // The array is sized from the file length and filled with one read call.
                binContents = new byte[(int) binFile.length()];
                FileInputStream is = new FileInputStream(binFile);
                is.read(binContents);
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
            // fileLen starts as the whole file size and is reduced below by the header bytes that
            // are stripped.
            int fileLen = (int) binFile.length();
            Logger.i("CrashHandler", "fileLen=" + fileLen);
            // Keeps the unstripped bytes, because the first four header bytes go into
            // binTotalLength.
            byte[] tempBinContent = binContents;//备份完整的binContents
            // Names matching the first group, such as picture, lose a 4-byte header; names
            // matching only the second group, such as touchpanel or heartrate, lose 5 bytes.
            if (bin.toLowerCase().contains("") || bin.toLowerCase().contains("") || bin.toLowerCase().contains("")
                    || bin.toLowerCase().contains("picture")) {
                binContents = Arrays.copyOfRange(binContents, 4, binContents.length);
                fileLen -= 4;
            } else if (bin.toLowerCase().contains("") || bin.toLowerCase().contains("touchpanel") || bin.toLowerCase().contains("heartrate")) {
                binContents = Arrays.copyOfRange(binContents, 5, binContents.length);
                fileLen -= 5;
            }
            // A 12-byte block with the payload length little-endian in bytes 8 to 11; e.g. 1000
            // bytes (0x3E8) gives E8 03 00 00 there and zeros before it.
            binLength = new byte[12];
            for (int i = 0; i < 4; i++) {// 长度写在后4个字节
                binLength[i + 8] = (byte) ((fileLen >> (i * 8)) & 0xFF);
            }
            // An 8-byte block: payload length little-endian in bytes 0 to 3, followed by the
            // original file's first four bytes.
            binTotalLength = new byte[8];
            for (int i = 0; i < 4; i++) {
                binTotalLength[i] = (byte) ((fileLen >> (i * 8)) & 0xFF);
                binTotalLength[i + 4] = tempBinContent[i];// 原始文件的前4个字节
            }
        }
        // With a .dat name the check bytes are the whole .dat file; a missing .dat leaves crcCheck
        // null, so the read fails.
        if (dat != null) {
            File dataFile = new File(mContext.getFilesDir(), dat);
            if (dataFile.exists()) {
                try {
                    FileInputStream is = new FileInputStream(dataFile);
                    crcCheck = new byte[(int) dataFile.length()];
                    is.read(crcCheck);
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
                }
            }
        } else {
            // Without a .dat, a 14-byte block is built: zeros except the two CRC16 bytes of the
            // stripped contents at the end.
            if (binContents != null) {
                crcCheck = new byte[14];
                byte[] crcs = NumberUtils.crc16(binContents);
                crcCheck[crcCheck.length - 2] = crcs[0];
                crcCheck[crcCheck.length - 1] = crcs[1];
            }
        }
        Logger.e("CrashHandler", "binTotalLength=" + (binTotalLength == null));
        return binContents != null && binLength != null && crcCheck != null;
    }

    /**
     * Rebuilds the send queue from the given components and returns its packet count, or -1 if any
     * component lacks binTotalLength.
     */
    public int proOrders(ArrayList<UpgradeInfo> upInfos) {
        sendOrders.clear();

        // Sums the value ParseUtil.bytesToLong reads from each component's binTotalLength into the
        // first four bytes of one shared total-length block.
        int baseAddress = 0;
        byte[] baseTotalLengths = new byte[8];
        for (UpgradeInfo info : upInfos) {
            if (info.binTotalLength == null)
                return -1;
            baseAddress += ParseUtil.bytesToLong(info.binTotalLength, 0, 3);
            // Only the resMap component (code 0x40) supplies header bytes 4 to 7 of the shared
            // block; without it they stay zero.
            if (info.orderCode == 0x40) {
                System.arraycopy(info.binTotalLength, 4, baseTotalLengths, 4, 4);
            }
        }
        // Writes the summed value little-endian, the same layout readFile uses.
        for (int i = 0; i < 4; i++) {
            baseTotalLengths[i] = (byte) ((baseAddress >> (i * 8)) & 0xFF);
        }
        // Every component gets the same shared total-length block; the first and last flags decide
        // which opening and closing packets are added.
        for (int i = 0; i < upInfos.size(); i++) {
            UpgradeInfo info = upInfos.get(i);
            baseOrders(baseTotalLengths, info.binLength, info.crcCheck, info.binContents, info.orderCode, i == 0, i == upInfos.size() - 1);
        }
        // Stored so progress callbacks can compute how many packets have been sent.
        max = sendOrders.size();
        return max;
    }

    /**
     * Appends one component's packets to sendOrders: command packets flagged true, data packets
     * false, with notes that parseRevDatas matches against replies.
     */
    private void baseOrders(byte[] binTotalLength, byte[] binLe, byte[] crc, byte[] binContent, byte orderCode, boolean isFirst, boolean isLast) {
        // The session opens once, before the first component: command 0x09 followed by the shared
        // total-length block.
        if (isFirst) {
            sendOrders.addLast(new OrderInfo(new byte[]{0x09}, true, ""));
            sendOrders.addLast(new OrderInfo(binTotalLength, false, "BIN_TOTAL_LENGTH"));
        }
        // Each component opens with command 0x01 plus its order code, then its length block, check
        // bytes and 0x03 before the content.
        sendOrders.addLast(new OrderInfo(new byte[]{0x01, orderCode}, true, ""));
        sendOrders.addLast(new OrderInfo(binLe, false, "BIN_LENGTH"));
        sendOrders.addLast(new OrderInfo(new byte[]{}, true, ""));
        sendOrders.addLast(new OrderInfo(crc, false, ""));
        sendOrders.addLast(new OrderInfo(new byte[]{}, true, ""));
        sendOrders.addLast(new OrderInfo(new byte[]{}, true, ""));
        sendOrders.addLast(new OrderInfo(new byte[]{0x03}, true, ""));
        // Content is split into packets of at most 200 bytes.
        if (binContent != null) {
            int binContentLen = binContent.length;
            int len = 200;
            // Rounds up, e.g. 450 bytes gives 450 / 200 + 1 = 3 packets of 200, 200 and 50 bytes.
            int packgeCount = (binContentLen % len == 0) ? binContentLen / len : binContentLen / len + 1;
            Log.i("CrashHandler", "内容总长度为:" + binContentLen + "   每包发送的最大长度为:" + len + "" + packgeCount);
            for (int i = 0; i < packgeCount; i++) {
                int startpos = i * len;
                int sendLen = len;
                // The last packet takes only the remainder, so no padding is sent.
                if (i + 1 == packgeCount) {
                    sendLen = binContentLen - len * i;
                }
                byte[] contentItem = new byte[sendLen];
                System.arraycopy(binContent, startpos, contentItem, 0, contentItem.length);
                sendOrders.addLast(new OrderInfo(contentItem, false, "BIN_CONTENT"));
            }
        }
        // Command 0x04 closes each component; 0x05 after the last one ends the session.
        sendOrders.addLast(new OrderInfo(new byte[]{0x04}, true, ""));
        if (isLast) {
            sendOrders.addLast(new OrderInfo(new byte[]{0x05}, true, ""));
        }
    }

    /**
     * Processes one device reply (or null) against the queue head, advancing and sending the next
     * packet when the reply fits; returns UPDATE_ING, UPDATE_SUCCESS or UPDATE_FAILD.
     */
    public int parseRevDatas(byte[] recDatas) {
        int res = UPDATE_ING;
        // An empty queue means nothing is in flight, so any reply is reported as a failure.
        if (sendOrders.size() > 0) {
            String name = sendOrders.getFirst().note;
            byte[] payLoad = sendOrders.getFirst().content;
            // With no reply data, length and content packets are excluded by name; other heads are
            // handled by this path.
            if (recDatas == null) {
                if (!name.equals("BIN_TOTAL_LENGTH") && !name.equals("BIN_LENGTH") && !name.equals("BIN_CONTENT") && !name.endsWith("")) {
                    // When the head is the lone 0x05 end command, the queue is cleared, 100%
                    // progress is reported and the upgrade is finished.
                    if (payLoad.length == 1 && payLoad[0] == 0x05) {
                        sendOrders.clear();
                        if (mContext instanceof IAboutUpgrade) {
                            if (max > 0)
                                ((IAboutUpgrade) mContext).curUpgradeProgress(max, max - sendOrders.size());
                        }
                        Logger.i("CrashHandler", "");
                        return UPDATE_SUCCESS;
                    }
                    Logger.i("CrashHandler", "");
                    // Any other head here is dropped and the next packet sent.
                    sendOrders.removeFirst();
                    sendDatasToDevice();
                }

            } else {
                // A 3-byte reply of 0x10, a command code and 0x01 acknowledges a step;
                // acknowledgements that match none of the cases below leave the queue unchanged
                // and return UPDATE_ING.
                if (recDatas.length == 3 && recDatas[0] == 0x10 && recDatas[2] == 0x01) {
                    // Advances on 0x01 while the head is BIN_LENGTH, 0x09 while it is
                    // BIN_TOTAL_LENGTH, any 0x03, or 0x04 while the head carries the note
                    // baseOrders gives command packets.
                    if ((recDatas[1] == 0x01 && name.equals("BIN_LENGTH")) || (
                            recDatas[1] == 0x09 && name.equals("BIN_TOTAL_LENGTH")) || (recDatas[1] == 0x03) ||
                            recDatas[1] == 0x04 && name.equals("")) {
                        Logger.e("CrashHandler", "sendorders is1 " + (sendOrders == null));
                        sendOrders.removeFirst();
                        sendDatasToDevice();
                    }
                } else if (recDatas[0] == 0x11) {
                    // A reply starting with 0x11 always advances the queue, whatever the head is.
                    sendOrders.removeFirst();
                    sendDatasToDevice();
                } else {
                    // Any other reply ends with a failure code; the queue is left as it was.
                    return UPDATE_FAILD;
                }
            }
        } else {
            // Reached only when the queue was already empty.
            res = UPDATE_FAILD;
        }
        return res;
    }

    /**
     * Sends the queue head without removing it; parseRevDatas removes it once the device replies,
     * and nothing happens when the queue is empty.
     */
    private void sendDatasToDevice() {
        if (sendOrders.size() > 0) {
            byte[] payLoad = sendOrders.getFirst().content;
            // The flag tells the service whether the packet is a command (true) or data (false),
            // as set in baseOrders.
            dfuUpdateService.sendDataToPedometer(payLoad, sendOrders.getFirst().is1531Flag);
            // Progress goes to the Activity only if it implements IAboutUpgrade and the queue has
            // been built (max > 0); e.g. max 40 with 30 left reports 10 of 40.
            if (mContext instanceof IAboutUpgrade) {
                if (max > 0)
                    ((IAboutUpgrade) mContext).curUpgradeProgress(max, max - sendOrders.size());
            }
        }
    }

    /**
     * One queued packet: its bytes, the command or data flag passed to the service, and a note
     * used to match acknowledgements.
     */
    class OrderInfo {
        public byte[] content;
        public boolean is1531Flag;
        public String note;

        public OrderInfo(byte[] content, boolean is1531Flag, String note) {
            this.content = content;
            this.is1531Flag = is1531Flag;
            this.note = note;
        }
    }

}
