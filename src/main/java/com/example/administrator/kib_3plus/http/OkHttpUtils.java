/*
 * Asynchronous HTTP client for the wearable backend, held as the single enum value INSTANCE. init
 * builds the shared OkHttp client and Gson parser and must run before any request method. Each
 * request method assembles a form, JSON or query-string request with an access_token header. It
 * then either hands a raw OkHttp Callback to enqueue, or goes through setAvaterResultCallBack,
 * which delivers the body to a ResultCallBack as a String or as a Gson-parsed object.
 * postAsynAvater, postJsonAvater, postjsonSetUserInfo, postAsynByParams and downLoadZip send the
 * token saved in shared preferences; the other methods send an empty token.
 */
package com.example.administrator.kib_3plus.http;

import android.content.Context;

import apps.utils.ConfigHelper;
import apps.utils.PublicData;

import com.example.administrator.kib_3plus.Utils.Logger;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.internal.$Gson$Types;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.okhttp3.OkHttp3Instrumentation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public enum OkHttpUtils {
    INSTANCE;
    /**
     * Ends with a slash while the endpoint paths below have no leading slash, so HOST + path forms
     * a full URL.
     */
    public static final String HOST = "https://api.wearable.example/";

    public static final String REG = "health/api/reg_for_france";
    public static final String LOGIN = "health/api/login";
    public static final String CHECK_VERSION = "common/api/check_version";//common/api/check_version
    public static final String CHANGE_PASSWORD = "sport/api/modify_password";//sport/api/modify_password
    public static final String UPLOAD_SPORT = "health/childSport/upload";//health/childSport/upload
    public static final String FORGOT_PASSWD = "health/api/forgot_passwd";//health/api/forgot_passwd
    public static final String CHILD_GET = "family/child/get";//family/child/get
    public static final String CHILD_EDIT = "family/child/edit";//family/child/edit
    public static final String UPLOAD_ICON = "family/child/uploadImg";//family/child/uploadImg
    public static final String CHILD_SLEEP_UPLOAD = "health/sleep/upload";
    public static final String ADD_CHILD = "family/child/add";
    public static final String CHILD_UNBIND = "family/child/unbind";
    public static final String CHILD_BIND = "family/child/bind";
    public static final String CHILD_DELETE = "family/child/delete";


    public static final String GET_USER_INFO = "sport/api/get_user_info";
    public static final String GET_SPORT_TOTAL = "sport/api/get_sport_total";

    public static final String GET_FAMILY = "family/family/get";
    public static final String SET_MANAGER = "family/family/setManager";
    public static final String FAMILY_EDIT = "family/family/edit";
    public static final String ADD_FAMILY = "family/family/add";
    public static final String FAMILY_DELETE = "family/family/delete";


    public static final String GET_INVITED_FAMILIES = "family/guardian/getInvitedFamilies";
    public static final String GUARDIAN_JOIN = "family/guardian/join";//family/guardian/join
    public static final String DELETE_GUARDIAN = "family/guardian/delete";//family/guardian/delete
    public static final String GUARDIAN_INVITE = "family/guardian/invite";//family/guardian/invite



    public static final String SPORT_GET_DAY = "health/childSport/getmDay";//health/childSport/getmDay
    public static final String SPORT_GET_WEEK = "health/childSport/getWeek";
    public static final String SPORT_GET_MONTH = "health/childSport/getMmonth";

    public static final String CHORES_ADD = "chores/chores/addChores";//添加任务计划
    public static final String CHORES_ADD_DETAIL = "chores/chores/addDetail";//添加任务备注，照片
    public static final String CHORES_ADD_REWARDS = "chores/chores/addRewards";//添加奖励
    public static final String CHORES_DELETE = "chores/chores/deleteChores";//删除任务
    public static final String CHORES_DELETE_DETAIL = "chores/chores/deleteDetail";
    public static final String CHORES_DELETE_REWARDS = "chores/chores/deleteRewards";
    public static final String CHORES_UPDATE_DETAIL = "chores/chores/updateDetail";
    public static final String CHORES_GET_REWARDS = "chores/chores/getRewards";//获取奖励

    public static final String GET_CHORES = "chores/chores/getChores";//获取任务
    public static final String GET_CHORES_DETAIL = "chores/chores/getDetail";//获取任务详情
    public static final String CHORES_UPDATE_GOLD = "chores/chores/updateGold";

    public static final String SPORT_GET_TOTALSTEPS = "health/childSport/getTotalSteps";//总的步数
    public static final String GET_LEADERBOARD = "health/childSport/getLeaderboard";


    public static final String CHILD_SLEEP_RECORD = "health/sleep/record";//睡眠记录
    public static final String CHILD_SLEEP_TOTAL = "health/sleep/total";//睡眠总数





    /**
     * Content type for the JSON-body posts in postJsonAsynHttp and postJsonAvater.
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Null until init runs; afterwards shared by every request, so all calls use one connection
     * pool and the same timeouts.
     */
    public OkHttpClient mOkHttpClient;
    /**
     * Parses response bodies in setAvaterResultCallBack; also null until init runs.
     */
    private Gson mGson;

    /**
     * Must be called before any request. With a null client the instanceof checks below fall
     * through to mOkHttpClient.newCall, which throws NullPointerException. Connecting times out
     * after 15 s, and each read or write after 20 s.
     */
    public void init(){
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .addInterceptor(new LoggingInterceptor())
                .connectTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(20,TimeUnit.SECONDS)
                .readTimeout(20,TimeUnit.SECONDS);
        mOkHttpClient = builder.build();
        mGson = new Gson();
    }

    /**
     * Form-encoded POST with an empty access_token. The caller's raw OkHttp Callback receives the
     * Response itself and runs on an OkHttp background thread, not the main thread.
     */
    public void postAsynHttp(String url, Callback callback, HashMap<String, String> dataMap, String tag) {
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : dataMap.entrySet()) {
            builder.add(entry.getKey(), entry.getValue());
        }
        RequestBody formBody = builder.build();
        Request.Builder builder1 = new Request.Builder()
                .url(url)
                .tag(tag)
                .addHeader("access_token", "")
                .addHeader("accept", "application/json")
                .post(formBody);
        Request request;
        // builder1 is a freshly created, non-null Request.Builder, so this test is always false
        // and the request is always built through OkHttp3Instrumentation.
        if (!(builder1 instanceof Request.Builder)) {
            request = builder1.build();
        } else {
            request = OkHttp3Instrumentation.build((Request.Builder) builder1);
        }
        Call call;
        // This test is true only when mOkHttpClient is null, that is before init; otherwise the
        // call is created through OkHttp3Instrumentation.
        if (!(mOkHttpClient instanceof OkHttpClient)) {
            call = mOkHttpClient.newCall(request);
        } else {
            call = OkHttp3Instrumentation.newCall((OkHttpClient) mOkHttpClient, request);
        }
        // enqueue returns at once, and the request runs later on the client's dispatcher.
        call.enqueue(callback);
    }

    /**
     * Same as postAsynHttp, except that the body is the given string sent as application/json in
     * UTF-8; the string is not checked to be valid JSON.
     */
    public void postJsonAsynHttp(String url, Callback callback, String json, String tag) {
        RequestBody requestBody = RequestBody.create(JSON, json);
        Request.Builder builder = new Request.Builder()
                .url(url)
                .tag(tag)
                .addHeader("access_token", "")
                .addHeader("accept", "application/json")
                .post(requestBody);
        Request request;
        if (!(builder instanceof Request.Builder)) {
            request = builder.build();
        } else {
            request = OkHttp3Instrumentation.build((Request.Builder) builder);
        }
        Call call;
        if (!(mOkHttpClient instanceof OkHttpClient)) {
            call = mOkHttpClient.newCall(request);
        } else {
            call = OkHttp3Instrumentation.newCall((OkHttpClient) mOkHttpClient, request);
        }
        call.enqueue(callback);
    }

    /**
     * GET with the parameters appended as a query string in the LinkedHashMap's insertion order.
     */
    public void getAsynHttp(String url, Callback callback, LinkedHashMap<String,String> params, String tag) {
        String url1 = attachHttpGetParams(url, params);
        Request.Builder builder = new Request.Builder()
                .url(url1)
                .tag(tag)
                .addHeader("access_token", "")
                .addHeader("accept", "application/json")
                .get();
        Request request;
        if (!(builder instanceof Request.Builder)) {
            request = builder.build();
        } else {
            request = OkHttp3Instrumentation.build((Request.Builder) builder);
        }
        Call call;
        if (!(mOkHttpClient instanceof OkHttpClient)) {
            call = mOkHttpClient.newCall(request);
        } else {
            call = OkHttp3Instrumentation.newCall((OkHttpClient) mOkHttpClient, request);
        }
        call.enqueue(callback);
    }

    /**
     * Walks keys and values with two iterators over the same map; they stay in step because both
     * follow one iteration order. Values are URL-encoded and keys are not. For example, {a="1 2",
     * b="x&y"} gives url?a=1+2&b=x%26y, and an empty map gives url?. A value that cannot be
     * encoded, such as null, is written as the text null.
     */
    public String attachHttpGetParams(String url, LinkedHashMap<String,String> params) {
        Iterator<String> keys = params.keySet().iterator();
        Iterator<String> values = params.values().iterator();

        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("?");
        for (int i = 0; i < params.size(); i++) {
            String value = null;
            try {
                value = URLEncoder.encode(values.next(), "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
            stringBuffer.append(keys.next() + "=" + value);
            if (i != params.size() - 1) {
                stringBuffer.append("&");
            }
        }
        return url + stringBuffer.toString();
    }

    /**
     * HashMap overload of the method above. The parameters come out in HashMap iteration order,
     * which is unspecified, so the query order can differ from the order of insertion.
     */
    public String attachHttpGetParams(String url, HashMap<String,String> params) {
        Iterator<String> keys = params.keySet().iterator();
        Iterator<String> values = params.values().iterator();

        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("?");
        for (int i = 0; i < params.size(); i++) {
            String value = null;
            try {
                value = URLEncoder.encode(values.next(), "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
            stringBuffer.append(keys.next() + "=" + value);
            if (i != params.size() - 1) {
                stringBuffer.append("&");
            }
        }
        return url + stringBuffer.toString();
    }


    /**
     * Form POST that sends the access token stored under setting/access_token_key. It delivers the
     * parsed body to a ResultCallBack instead of a raw Response.
     */
    public void postAsynAvater(String url, final ResultCallBack callback, HashMap<String, String> dataMap, String tag) {
        FormBody.Builder builder = new FormBody.Builder();
        // The token is read on every call, so a token saved after login is used by the next
        // request.
        String token = (String) ConfigHelper.getSharePref(PublicData.appContext2,"setting","access_token_key",1);
        for (Map.Entry<String, String> entry : dataMap.entrySet()) {
            builder.add(entry.getKey(), entry.getValue());
        }
        RequestBody formBody = builder.build();
        Request.Builder builder1 = new Request.Builder()
                .url(url)
                .tag(tag)
                .addHeader("access_token",token)
                .addHeader("accept", "application/json")
                .post(formBody);

        Request request;
        if (!(builder1 instanceof Request.Builder)) {
            request = builder1.build();
        } else {
            request = OkHttp3Instrumentation.build((Request.Builder) builder1);
        }
        setAvaterResultCallBack(callback, request);
    }

    /**
     * Response path shared by every ResultCallBack request. The status code is not examined:
     * whatever body arrives is passed on as a String when the callback's type is String, and
     * otherwise parsed by Gson into that type. Network errors, body-read errors and JSON parse
     * errors all go to onError. Both callback methods run on OkHttp's background thread.
     */
    private void setAvaterResultCallBack(final ResultCallBack callBack, final Request request) {
        Call call;
        if (!(mOkHttpClient instanceof OkHttpClient)) {
            call = mOkHttpClient.newCall(request);
        } else {
            call = OkHttp3Instrumentation.newCall((OkHttpClient) mOkHttpClient, request);
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendFailureMessageCallBack(request, e, callBack);
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {

                    // string() reads the whole body into memory and closes it, so the body can be
                    // consumed only once.
                    String string = response.body().string();
                    // A ResultCallBack<String> gets the raw text, so a non-JSON response reaches
                    // it without a parse error.
                    if (callBack.type == String.class) {
                        sendSuccessResultCallBack(string, callBack);
                    } else {
                        Object o;
                        if (!(mGson instanceof Gson)) {
                            o = mGson.fromJson(string, callBack.type);
                        } else {
                            // mGson is non-null after init, so this is the branch taken in normal
                            // use.
                            o = GsonInstrumentation.fromJson(mGson, string, callBack.type);
                        }
                        sendSuccessResultCallBack(o, callBack);
                    }
                } catch (IOException e) {
                    sendFailureMessageCallBack(request, e, callBack);
                } catch (JsonParseException e) {
                    sendFailureMessageCallBack(request, e, callBack);
                }
            }
        });
    }

    /**
     * A null callback is tolerated here, and the result is dropped.
     */
    private void sendSuccessResultCallBack(final Object object, final ResultCallBack callback) {
        if (callback != null) {
            callback.onResponse(object);
        }
    }

    private void sendFailureMessageCallBack(final Request request, final Exception e, final ResultCallBack callBack) {
        if (callBack != null)
            callBack.onError(request, e);
    }

    /**
     * JSON-body POST carrying the stored token, answered through ResultCallBack.
     */
    public void postJsonAvater(String url, final ResultCallBack callBack, String json, String tag) {
        String token = (String) ConfigHelper.getSharePref(PublicData.appContext2, "setting", "access_token_key", 1);
        RequestBody rb = RequestBody.create(JSON, json);
        Request.Builder builder = new Request.Builder()
                .url(url)
                .tag(tag)
                .addHeader("access_token", token)
                .addHeader("accept", "application/json")
                .post(rb);
        Request request;
        if (!(builder instanceof Request.Builder)) {
            request = builder.build();
        } else {
            request = OkHttp3Instrumentation.build((Request.Builder) builder);
        }
        setAvaterResultCallBack(callBack, request);
    }



    /**
     * Unlike postJsonAvater, the JSON text goes out as one form-encoded field named userInfo, not
     * as a JSON body.
     */
    public void postjsonSetUserInfo(String url, final ResultCallBack callback, String json,String tag) {
        RequestBody rb = new FormBody.Builder()
                .add("userInfo", json)
                .build();
        String token = (String) ConfigHelper.getSharePref(PublicData.appContext2,"setting","access_token_key",1);
        Request.Builder builder = new Request.Builder()
                .url(url)
                .tag(tag)
                .addHeader("access_token", token)
                .addHeader("accept", "application/json")
                .post(rb);
        Request request;
        if (!(builder instanceof Request.Builder)) {
            request = builder.build();
        } else {
            request = OkHttp3Instrumentation.build((Request.Builder) builder);
        }
        setAvaterResultCallBack(callback, request);
    }

    /**
     * Downloads with a GET (the builder's default method) and saves the body as zipName in the
     * app's private files directory, replacing any file of that name. On success the callback
     * receives the file's absolute path as a String.
     */
    public void downLoadZip(String url, final ResultCallBack callback, final Context context, final String zipName){
        String token = (String) ConfigHelper.getSharePref(PublicData.appContext2,"setting","access_token_key",1);
        Request.Builder builder = new Request.Builder()
                .url(url)
                .addHeader("access_token",token);
        Request request;
        if (!(builder instanceof Request.Builder)) {
            request = builder.build();
        } else {
            request = OkHttp3Instrumentation.build((Request.Builder) builder);
        }
        Call call1;
        if (!(mOkHttpClient instanceof OkHttpClient)) {
            call1 = mOkHttpClient.newCall(request);
        } else {
            call1 = OkHttp3Instrumentation.newCall((OkHttpClient) mOkHttpClient, request);
        }
        call1.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.d("downLoadZip", "请求失败 "+e);
                sendFailureMessageCallBack(request,e,callback);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Logger.d("downLoadZip", "请求成功，开始进行相关流的操作");
                InputStream is = null;
                byte[] buf = new byte[2048];
                FileOutputStream fos = null;
                try {
                    is = response.body().byteStream();
                    // A non-2xx status becomes an error before the file is opened, so an error
                    // page is never saved under zipName; the stream opened above is still closed
                    // in finally.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    File file = new File(context.getFilesDir(), zipName);
                    fos = new FileOutputStream(file);
                    int len = 0;
                    // Copies in 2048-byte chunks, so the whole archive is never held in memory;
                    // read returns -1 at the end of the body.
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                    }
                    fos.flush();
                    Logger.d("downLoadZip", "下载完毕，准备回调");
                    sendSuccessResultCallBack(file.getAbsolutePath(), callback);
                }catch(Exception e){
                    Logger.d("downLoadZip", "下载过程出现异常"+e);
                    e.printStackTrace();
                    sendFailureMessageCallBack(request,e,callback);
                }finally{
                    Logger.d("downLoadZip", "关闭相关的流");
                    // Both streams are closed whether or not the copy succeeded.
                    if (is != null) is.close();
                    if (fos != null) fos.close();
                }
            }
        });
    }

    /**
     * Base for typed callbacks. The response type T is read from the generic superclass when the
     * callback object is created, so it must be a subclass with a concrete argument. For example,
     * new ResultCallBack<String>() {...} gets type String, and new ResultCallBack<List<String>>()
     * {...} gets List<String>, which Gson parses into a list.
     */
    public abstract static class ResultCallBack<T>{
        Type type;

        public ResultCallBack() {
            type = getSuperclassTypeParameter(getClass());
        }

        /**
         * A subclass that extends ResultCallBack without a type argument has a plain Class as its
         * generic superclass and is rejected here. canonicalize normalizes the argument into a
         * Type form that Gson accepts.
         */
        static Type getSuperclassTypeParameter(Class<?> subclass){
            Type t = subclass.getGenericSuperclass();
            if(t instanceof Class){
                throw new RuntimeException("Miss tyoe parameter.");
            }
            ParameterizedType pt = (ParameterizedType)t;
            // Index 0 is the only type argument ResultCallBack declares.
            return $Gson$Types.canonicalize(pt.getActualTypeArguments()[0]);
        }

        public abstract void onError(Request request, Exception e);
        public abstract void onResponse(T response);
    }

    /**
     * GET with query parameters from a HashMap, so their order is unspecified, and with an empty
     * access_token; answered through ResultCallBack.
     */
    public void getAsynAvater(String url, ResultCallBack callback,HashMap<String,String> map,String tag){
        String get_url = attachHttpGetParams(url,map);
        Request.Builder builder = new Request.Builder()
                .url(get_url)
                .tag(tag)
                .addHeader("access_token","")
                .addHeader("accept", "application/json")
                .get();
        Request request;
        if (!(builder instanceof Request.Builder)) {
            request = builder.build();
        } else {
            request = OkHttp3Instrumentation.build((Request.Builder) builder);
        }
        setAvaterResultCallBack(callback,request);
    }

    /**
     * GET of the URL exactly as given, with an empty access_token, answered through
     * ResultCallBack.
     */
    public void getAsyncWithoutParms(String url,ResultCallBack callback,String tag){
        Request.Builder builder = new Request.Builder()
                .url(url)
                .tag(tag)
                .addHeader("access_token", "")
                .addHeader("accept", "application/json")
                .get();
        Request request;
        if (!(builder instanceof Request.Builder)) {
            request = builder.build();
        } else {
            request = OkHttp3Instrumentation.build((Request.Builder) builder);
        }
        setAvaterResultCallBack(callback,request);
    }

    //把String,转换成键值对
    public HashMap<String,String> getHashMap(String params) {
        // Splits query-string-like text into a map, cutting each &-separated piece at its first =
        // only. For example, "a=1&b=x=y&c" gives a=1, b=x=y and c="". Values are not URL-decoded,
        // a repeated key keeps its last value, and an empty string gives one empty key with an
        // empty value.
        String[] strs = params.split("&");
        // Prints the number of pieces to standard output.
        System.out.println(strs.length);
        String[] strings = null;
        HashMap<String, String> map = new HashMap<>();
        try {
            for (int i = 0; i < strs.length; i++) {
                strings = strs[i].split("=", 2);
                map.put(strings[0], strings.length > 1 ? strings[1] : "");
            }
        } catch (Exception ex) {
            Logger.d("getHashMap()", "----ArrayIndexOutOfBoundsException----");
        }
        return map;
    }

    /**
     * Form POST carrying the stored token, with fields parsed by getHashMap from text such as
     * "a=1&b=2". The field order follows HashMap iteration, not the order in the text.
     */
    public void postAsynByParams(String url,ResultCallBack callback,String params, String tag) {
        String token = (String) ConfigHelper.getSharePref(PublicData.appContext2,"setting","access_token_key",1);
        FormBody.Builder builder = new FormBody.Builder();
        HashMap<String, String> dataMap = getHashMap(params);
        for (Map.Entry<String, String> entry : dataMap.entrySet()) {
            builder.add(entry.getKey(), entry.getValue());
        }
        RequestBody formBody = builder.build();
        Request.Builder builder1 = new Request.Builder()
                .url(url)
                .tag(tag)
                .addHeader("access_token", token)
                .addHeader("accept", "application/json")
                .post(formBody);
        Request request;
        if (!(builder1 instanceof Request.Builder)) {
            request = builder1.build();
        } else {
            request = OkHttp3Instrumentation.build((Request.Builder) builder1);
        }
        setAvaterResultCallBack(callback, request);
    }
}
