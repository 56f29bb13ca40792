/*
 * Registers an account derived from a third-party client id and reports the outcome to a
 * caller-supplied Handler. getInstance must run first, since regist reads the static context and
 * handler. regist builds a form whose email and password are both derived from the id and posts it
 * asynchronously. On a success code or an already-exists code, it saves the username and the plain
 * derived password to preferences, then posts LOGIN_SUCCESS; any other outcome posts LOGIN_FAIL.
 * Each message carries a short String as its obj.
 */
package apps.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.selnorex.pedometer.bean.ResultRegistBean;
import cn.selnorex.pedometer.l42b.allwatchV.R;
import cn.selnorex.pedometer.service.HttpResDataService;

import com.example.administrator.kib_3plus.Utils.GsonUtils;
import com.example.administrator.kib_3plus.Utils.Logger;
import com.example.administrator.kib_3plus.http.OkHttpUtils;

import java.util.HashMap;

import okhttp3.Request;

/**
 * 实现第三方的登录的流程
 */
public class ThirdLoginManager{

    private static Context mContext;
    private static ThirdLoginManager instance;
    /**
     * Used as Message.what: 1 for success and -1 for failure.
     */
    public static int LOGIN_SUCCESS = 1;
    public static int LOGIN_FAIL = -1;
    private static String mClient_ID = "";

    /**
     * The context and handler are replaced on every call, so results go to the handler passed most
     * recently.
     */
    public static ThirdLoginManager getInstance(Context context, Handler handler){
        if ( instance ==  null ){
            instance = new ThirdLoginManager();
        }
        mContext  = context;
        mHandler = handler;
        return instance;
    }


    public void regist(String client_ID){
        // An empty id, or one of a single character, fails at once without a network call.
        if ( client_ID.equals("") ){
            mHandler.obtainMessage(LOGIN_FAIL, "登录失败").sendToTarget();
            return;
        }

        if ( client_ID.length() < 2 ){
            mHandler.obtainMessage(LOGIN_FAIL, "登录失败").sendToTarget();
            return;
        }

        if ( mClient_ID.length() > 2 ){
            mClient_ID = client_ID;
        }

        // Stored statically because the response callback rebuilds the username and password from
        // it; a second regist before the first answer arrives changes what the first one saves.
        mClient_ID = client_ID;
        PropertiesUtil pu = new PropertiesUtil();
        pu.initResRawPropFile(mContext, R.raw.server);

        // The server address comes from the raw server properties file, and the literal is used
        // when the key is absent.
        String url = pu.getPropsObj().getProperty("server.reg.address", "https://app.maker.example/sport/api/reg_for_france");

        HashMap<String,String> map = new HashMap<>();
        map.put("userName", "L42B_RO");//注册用户名
        map.put("email",client_ID + "@brand.example");//注册邮箱，由client_id拼接而成
        // Only the MD5 of the derived password is sent, while the plain derived password is what
        // gets saved locally on success.
        map.put("password", CommonUtil.MD5(getPassWord(client_ID)));//根据clientid获取加密密码
        map.put("gender","1");//性别，1男，0女
        map.put("birthDay","2000-1-1");//默认注册2000-1-1
        map.put("height","36");//默认注册 36cm
        map.put("weight", "70.0");//默认注册70.0
        map.put("heightUnit","1");//身高单位，1公制，0英寸
        map.put("weightUnit","1");//默认注册1公制
        map.put("countryCode","1");//默认国家代码1
        map.put("imgUrl"," ");//默认用户图像
        map.put("encryptMode","1");//加密模式,这里用的时MD5
        
        OkHttpUtils.INSTANCE.postAsynAvater(url, new
                OkHttpUtils.ResultCallBack<String>() {

                    @Override
                    public void onError(Request request, Exception e) {
                        mHandler.obtainMessage(LOGIN_FAIL, "注册失败").sendToTarget();
                    }

                    @Override
                    public void onResponse(String response) {
                        Logger.d("第三方登录-注册", "response = " + response);
                        int respondStatus;
                        try {
                            ResultRegistBean registBean = GsonUtils.INSTANCE.stringToClass(response,
                                    ResultRegistBean.class);
                            // A null bean and a non-numeric result field both throw here and are
                            // reported as failure.
                            respondStatus = Integer.parseInt(registBean.getResult());
                        } catch (RuntimeException e) { // an empty answer, or one without a numeric result
                            mHandler.obtainMessage(LOGIN_FAIL, "REG FAIL!").sendToTarget();
                            return;
                        }
                        HttpResDataService httpAccessApi = new HttpResDataService(mContext);
                        int i = httpAccessApi.commonParse(respondStatus, response, "1");
                        // Code 1105 is logged as an already existing account and handled exactly
                        // like success, with the same credentials saved, so registering the same
                        // id again still leads to login.
                        switch (i) {
                            case 0://注册成功！
                                Logger.d("第三方登录-注册", "注册成功！");
                                ConfigHelper.setSharePref(mContext, "setting",
                                        "login_username_key", mClient_ID + "@brand.example");
                                ConfigHelper.setSharePref(mContext, "setting",
                                        "login_password_key", getPassWord(mClient_ID));
                                mHandler.obtainMessage(LOGIN_SUCCESS, "REG SUCCESS!").sendToTarget();
                                break;
                            case 1105:
                                Logger.d("第三方登录-注册", "已经存在该账号，直接设置账号和密码进行登录");
                                ConfigHelper.setSharePref(mContext, "setting",
                                        "login_username_key", mClient_ID + "@brand.example");
                                ConfigHelper.setSharePref(mContext, "setting",
                                        "login_password_key", getPassWord(mClient_ID));
                                mHandler.obtainMessage(LOGIN_SUCCESS, "REG SUCCESS!").sendToTarget();
                                break;
                            default:
                                mHandler.obtainMessage(LOGIN_FAIL, "REG FAIL!").sendToTarget();
                                break;
                        }
                    }
                }, map, "third_reg");
    }

    /**
     * Ids shorter than 6 characters get a fixed fallback. Longer ones join the first three and
     * last three characters, so "abcdefgh" gives "abcfgh" and a 6-character id gives itself back.
     */
    private static String getPassWord(String client_id) {
        String result = "";
        if (client_id.length() < 6) {
            result = "123456";
        } else {
            String s1 = client_id.substring(0,3);
            String s2 = client_id.substring(client_id.length() - 3,client_id.length());
            result = s1 + s2;
        }
        return result;
    }

    /**
     * Default created when the class loads and bound to that thread's looper; it does nothing with
     * messages and is replaced by any getInstance call.
     */
    private static Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
        }
    };
}
