/*
 * Drives OkHttpUtils against an AppServer whose single handler records each request and answers
 * with the current reply text. Every test takes its requests from seen and its callback outcomes
 * from answers. It polls each with a five-second limit, so each assertion waits for the client's
 * background work to finish.
 */
package com.example.administrator.kib_3plus.http;

import apps.utils.ConfigHelper;
import apps.utils.PublicData;

import com.example.administrator.kib_3plus.Utils.GsonUtils;
import com.sun.net.httpserver.HttpsExchange;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.Request;
import standin.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The HTTP client the Application prepares, against a server on this machine (the stand-in's, here
 * with one handler) that the app's fixed host is pointed at through the JVM's proxy setting.
 */
@RunWith(RobolectricTestRunner.class)
public class OkHttpUtilsTest {

    /**
     * Its field names match the reply's JSON keys, so Gson fills result and names from the same
     * text.
     */
    public static class Result {
        int result;
        List<String> names;
    }

    private AppServer server;
    /**
     * Each request as one line: method, then the https origin from the Host header, then path and
     * query, then the access_token header, then the body.
     */
    private final BlockingQueue<String> seen = new ArrayBlockingQueue<>(10);
    /**
     * Holds both callback results and errors, so a test polls one queue and checks the type it
     * got.
     */
    private final BlockingQueue<Object> answers = new ArrayBlockingQueue<>(10);
    /**
     * The handler reads this field on every request, so changing it affects only the requests that
     * follow.
     */
    private String reply = "{\"result\":0,\"names\":[\"a\",\"b\"]}";

    @Before
    public void setUp() throws Exception {
        server = new AppServer().start(exchange -> {
            Scanner in = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
            String body = in.hasNext() ? in.next() : "";
            String origin = exchange instanceof HttpsExchange ? "https://" + exchange.getRequestHeaders().getFirst("Host") : "";
            seen.add(exchange.getRequestMethod() + " " + origin + exchange.getRequestURI() + " token="
                    + exchange.getRequestHeaders().getFirst("access_token") + " " + body);
            byte[] out = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        }).useAsProxy();
        // Builds the client after the proxy properties are set, as the Application would prepare
        // it.
        OkHttpUtils.INSTANCE.init();
    }

    @After
    public void tearDown() {
        // Also clears the JVM proxy properties, so the next test starts with its own server.
        server.stop();
    }

    /**
     * Puts the success and the error paths into the same queue.
     */
    private OkHttpUtils.ResultCallBack<Result> typed() {
        return new OkHttpUtils.ResultCallBack<Result>() {
            public void onError(Request request, Exception e) { answers.add(e); }
            public void onResponse(Result response) { answers.add(response); }
        };
    }

    /** The sign-in and the token go over TLS to the app's host. */
    @Test
    public void formPostCarriesTokenAndParsesTypedReply() throws Exception {
        ConfigHelper.setSharePref(PublicData.appContext2, "setting", "access_token_key", "tok1");
        HashMap<String, String> form = new HashMap<>();
        form.put("email", "ann@example.com");
        OkHttpUtils.INSTANCE.postAsynAvater(OkHttpUtils.HOST + OkHttpUtils.LOGIN, typed(), form, "t");
        // The token comes from the access_token_key preference set above. The @ in the form value
        // is sent percent-encoded.
        assertEquals("POST https://api.wearable.example/health/api/login token=tok1 email=ann%40example.com", seen.poll(5, TimeUnit.SECONDS));
        Result r = (Result) answers.poll(5, TimeUnit.SECONDS);
        assertEquals(0, r.result);
        assertEquals("b", r.names.get(1));

        OkHttpUtils.INSTANCE.postJsonAvater(OkHttpUtils.HOST + OkHttpUtils.CHILD_EDIT, typed(), "{\"id\":1}", "t");
        // The JSON body is sent unchanged, and the same stored token goes with it.
        assertEquals("POST https://api.wearable.example/family/child/edit token=tok1 {\"id\":1}", seen.poll(5, TimeUnit.SECONDS));
        assertTrue(answers.poll(5, TimeUnit.SECONDS) instanceof Result);
    }

    @Test
    public void getWithoutParamsGivesTextAndBadJsonGivesError() throws Exception {
        OkHttpUtils.INSTANCE.getAsyncWithoutParms(OkHttpUtils.HOST + "x?a=1", new OkHttpUtils.ResultCallBack<String>() {
            public void onError(Request request, Exception e) { answers.add(e); }
            public void onResponse(String response) { answers.add(response); }
        }, "t");
        // Only the method and URL are checked here, because the token header and the body do not
        // matter to this case.
        assertTrue(seen.poll(5, TimeUnit.SECONDS).startsWith("GET https://api.wearable.example/x?a=1"));
        assertEquals(reply, answers.poll(5, TimeUnit.SECONDS));

        // A body that is not JSON makes the typed callback's onError run, and an Exception lands
        // in answers.
        reply = "not json";
        OkHttpUtils.INSTANCE.postAsynAvater(OkHttpUtils.HOST + OkHttpUtils.LOGIN, typed(), new HashMap<String, String>(), "t");
        assertTrue(answers.poll(5, TimeUnit.SECONDS) instanceof Exception);
    }

    @Test
    public void paramsStringKeepsEmptyValuesAndInnerEqualsSigns() throws Exception {
        OkHttpUtils.INSTANCE.postAsynByParams(OkHttpUtils.HOST + OkHttpUtils.SPORT_GET_DAY, typed(),
                "userId=&date=2024-05-01&sign=YWJj==", "t");
        String got = seen.poll(5, TimeUnit.SECONDS);
        // The body is the text after the line's last space. It is compared as a set, so pair order
        // does not matter. The empty userId value is kept, and splitting each pair at its first =
        // leaves sign's value YWJj==, which is sent as YWJj%3D%3D.
        assertEquals(new HashSet<>(Arrays.asList("userId=", "date=2024-05-01", "sign=YWJj%3D%3D")),
                new HashSet<>(Arrays.asList(got.substring(got.lastIndexOf(' ') + 1).split("&"))));
    }

    @Test
    public void gsonHelperReadsObjectsAndLists() {
        // The element class is passed in, so each array entry becomes a Result; the second entry
        // gives 4.
        List<Result> list = GsonUtils.INSTANCE.stringToList("[{\"result\":3},{\"result\":4}]", Result.class);
        assertEquals(4, list.get(1).result);
        // Writing the first Result out to JSON and reading it back keeps its result of 3.
        Result r = GsonUtils.INSTANCE.stringToClass(GsonUtils.INSTANCE.objectToString(list.get(0)), Result.class);
        assertEquals(3, r.result);
    }
}
