package standin;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stands in for the app's HTTP servers (the hosts in OkHttpUtils.HOST, res/raw/server and the
 * other URLs the app calls): JDK servers on 127.0.0.1. The app's URLs stay as written; the JVM's
 * http(s).proxyHost/proxyPort (useAsProxy) send their requests to this proxy port, which passes
 * an http URL's request to an HttpServer and, after answering its CONNECT, an https URL's TLS to
 * an HttpsServer with the build's key for the app's hosts (target/standin.p12, the store the
 * tests' JVM trusts); both route each request on its path. Accounts and tokens are kept in
 * memory; every answer is computed from them and the request. Endpoints: register, login, forgot
 * password, the upload of a user's sport and sleep records, a day's sport totals and sleeps from
 * those records, the app's version check, a user's bound watch (bind, unbind); the server's other
 * parts add theirs with route() (ChartServer, FriendServer, FirmwareServer). An endpoint's byte[]
 * answer is sent as a zip.
 */
public class AppServer {

    /** One request as the server got it. */
    public static class Call {
        public final String method;
        public final String path;
        public final String query;
        public final String token;
        public final String body;
        public final Map<String, String> form;
        /** Whether it came over TLS (an https URL). */
        public final boolean tls;

        Call(String method, String path, String query, String token, String body, Map<String, String> form, boolean tls) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.token = token;
            this.body = body;
            this.form = form;
            this.tls = tls;
        }
    }

    public static class Account {
        public final String userId;
        public final String email;
        public String passwordMd5;
        public final Map<String, String> profile = new ConcurrentHashMap<>();

        Account(String userId, String email, String passwordMd5) {
            this.userId = userId;
            this.email = email;
            this.passwordMd5 = passwordMd5;
        }
    }

    /** Answers a call; the returned object is sent as JSON. */
    public interface Endpoint {
        Object answer(Call call) throws Exception;
    }

    public final Map<String, Account> accounts = new ConcurrentHashMap<>();
    /** access token -> e-mail of the account it was given to. */
    public final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** Mails the server sent (forgot password): "to: text". */
    public final List<String> mails = new CopyOnWriteArrayList<>();
    public final List<Call> calls = new CopyOnWriteArrayList<>();
    /** Uploaded records by user id: sport and sleep. */
    public final Map<String, List<Map<String, Object>>> sportRecords = new ConcurrentHashMap<>();
    public final Map<String, List<Map<String, Object>>> sleepRecords = new ConcurrentHashMap<>();
    public final Map<String, List<Map<String, Object>>> heartRecords = new ConcurrentHashMap<>();

    /** Users' stride in cm, for the distance of their steps. */
    public int strideCm = 70;
    /** The app version the store offers (null: none published) and its note. */
    public volatile String appVersion;
    public volatile String appVersionNote = "";
    /** The watch bound to each user id: the fields of its bind call (watchId, mac, deviceType..). */
    public final Map<String, Map<String, String>> boundWatches = new ConcurrentHashMap<>();

    private final Map<String, Endpoint> routes = new ConcurrentHashMap<>();
    /** Friends, requests and the leaderboard (FriendServer). */
    public final FriendServer friends;
    public final FirmwareServer firmware;
    private final Gson gson = new Gson();
    private HttpServer server;
    private HttpsServer tlsServer;
    private ServerSocket proxy;
    private int nextUserId = 10001;

    public AppServer() {
        Endpoint register = this::register;
        route("/health/api/reg_for_france", register);
        route("/sport/api/reg_for_france", register);
        route("/health/api/login", this::login);
        route("/health/api/forgot_passwd", this::forgotPassword);
        route("/health/childSport/upload", call -> upload(call, sportRecords));
        route("/health/sleep/upload", call -> upload(call, sleepRecords));
        route("/health/heartRate/upload", call -> upload(call, heartRecords));
        new ChartServer(this);
        friends = new FriendServer(this);
        firmware = new FirmwareServer(this);
        route("/sport/api/get_sport_total", this::sportTotal);
        route("/selnorex/api/sleep/record", this::sleepRecord);
        route("/common/api/check_version", this::checkVersion);
        route("/family/child/bind", this::bindWatch);
        route("/family/child/unbind", this::unbindWatch);
    }

    public void route(String path, Endpoint endpoint) {
        routes.put(path, endpoint);
    }

    public AppServer start() throws IOException {
        return start(this::handle);
    }

    /** Serves every request, plain or over TLS, with this handler instead of the endpoints. */
    public AppServer start(HttpHandler handler) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", handler);
        server.start();
        tlsServer = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        tlsServer.setHttpsConfigurator(new HttpsConfigurator(tlsContext()));
        tlsServer.createContext("/", handler);
        tlsServer.start();
        proxy = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        daemon(() -> {
            try {
                while (true) {
                    Socket client = proxy.accept();
                    daemon(() -> tunnel(client));
                }
            } catch (IOException closed) {
                // stop()
            }
        });
        return this;
    }

    /** Points the JVM's HTTP and HTTPS proxies (which OkHttp and HttpURLConnection follow) here. */
    public AppServer useAsProxy() {
        for (String scheme : new String[]{"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", String.valueOf(proxy.getLocalPort()));
        }
        return this;
    }

    public void stop() {
        server.stop(0);
        tlsServer.stop(0);
        try {
            proxy.close();
        } catch (IOException ignored) {
            // closed already
        }
        for (String scheme : new String[]{"http", "https"}) {
            System.clearProperty(scheme + ".proxyHost");
            System.clearProperty(scheme + ".proxyPort");
        }
    }

    /** The key of the JVM's trust store (javax.net.ssl.trustStore), for the TLS server. */
    private static SSLContext tlsContext() throws IOException {
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, password);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, password);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(kmf.getKeyManagers(), null, null);
            return context;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /**
     * One proxy connection: a CONNECT (an https URL) is answered 200 and its bytes passed to the TLS
     * server; a plain request (an http URL), with the head already read, to the HTTP server.
     */
    private void tunnel(Socket client) {
        try {
            InputStream in = client.getInputStream();
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            for (int b, n = 0; n < 4 && (b = in.read()) >= 0; n = b == '\r' || b == '\n' ? n + 1 : 0) {
                head.write(b);
            }
            boolean connect = head.toString("ISO-8859-1").startsWith("CONNECT ");
            Socket target = new Socket("127.0.0.1", (connect ? tlsServer : server).getAddress().getPort());
            if (connect) {
                client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            } else {
                target.getOutputStream().write(head.toByteArray());
            }
            daemon(() -> pipe(target, client));
            pipe(client, target);
        } catch (IOException e) {
            try {
                client.close();
            } catch (IOException ignored) {
                // closed already
            }
        }
    }

    /** Copies from's bytes to to until either closes, then closes both. */
    private static void pipe(Socket from, Socket to) {
        try (Socket a = from; Socket b = to) {
            InputStream in = a.getInputStream();
            OutputStream out = b.getOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        } catch (IOException closed) {
            // the other side closed
        }
    }

    private static void daemon(Runnable run) {
        Thread t = new Thread(run, "AppServer");
        t.setDaemon(true);
        t.start();
    }

    /** The calls made to one path. */
    public List<Call> calls(String path) {
        List<Call> out = new ArrayList<>();
        for (Call c : calls) {
            if (c.path.equals(path)) out.add(c);
        }
        return out;
    }

    public synchronized Account addAccount(String email, String password) {
        Account a = new Account(String.valueOf(nextUserId++), email, md5(password));
        accounts.put(email, a);
        return a;
    }

    /** The account a call's access token belongs to, or null. */
    public Account accountOf(Call call) {
        String email = call.token == null ? null : tokens.get(call.token);
        return email == null ? null : accounts.get(email);
    }

    private void handle(HttpExchange ex) throws IOException {
        URI uri = ex.getRequestURI();
        String body = read(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Map<String, String> form = type != null && type.startsWith("application/x-www-form-urlencoded")
                ? parse(body) : Collections.<String, String>emptyMap();
        Call call = new Call(ex.getRequestMethod(), uri.getPath(), uri.getRawQuery(),
                ex.getRequestHeaders().getFirst("access_token"), body, form, ex instanceof HttpsExchange);
        calls.add(call);
        Endpoint endpoint = routes.get(uri.getPath());
        int status = 200;
        String out;
        Object answer = null;
        try {
            answer = endpoint == null ? null : endpoint.answer(call);
            out = endpoint == null ? "{\"result\":\"404\",\"message\":\"No such endpoint\"}" : gson.toJson(answer);
            if (endpoint == null) status = 404;
        } catch (Exception e) {
            status = 500;
            out = "{\"result\":\"500\",\"message\":" + gson.toJson(String.valueOf(e)) + "}";
        }
        byte[] bytes = answer instanceof byte[] ? (byte[]) answer : out.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", answer instanceof byte[] ? "application/zip" : "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    /** {"result":"0"}; "1105" when the e-mail has an account; "1001" when a field is missing. */
    private Object register(Call call) {
        String email = call.form.get("email");
        String password = call.form.get("password");
        if (email == null || email.isEmpty() || password == null || password.isEmpty()) {
            return result("1001", "E-mail and password are required");
        }
        synchronized (this) {
            if (accounts.containsKey(email)) {
                return result("1105", "An account with " + email + " already exists");
            }
            Account a = addAccount(email, "");
            a.passwordMd5 = "1".equals(call.form.get("encryptMode")) ? password : md5(password);
            for (Map.Entry<String, String> e : call.form.entrySet()) {
                if (!e.getKey().equals("password")) a.profile.put(e.getKey(), e.getValue());
            }
        }
        return result("0", "Registered " + email);
    }

    /** {"result":"0","userId":..,"token":..}; "1101" unknown e-mail, "1102" wrong password. */
    private Object login(Call call) {
        String email = String.valueOf(call.form.get("email"));
        String password = String.valueOf(call.form.get("password"));
        Account a = accounts.get(email);
        if (a == null) {
            return result("1101", "No account for " + email);
        }
        String md5 = "1".equals(call.form.get("encryptMode")) ? password : md5(password);
        if (!a.passwordMd5.equalsIgnoreCase(md5)) {
            return result("1102", "Wrong password for " + email);
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, email);
        Map<String, Object> r = result("0", "Welcome " + email);
        r.put("userId", a.userId);
        r.put("token", token);
        return r;
    }

    /** Mails the account's owner a reset note; "1101" when the e-mail has no account. */
    private Object forgotPassword(Call call) {
        String email = String.valueOf(call.form.get("email"));
        if (!accounts.containsKey(email)) {
            return result("1101", "No account for " + email);
        }
        mails.add(email + ": reset your password");
        return result("0", "A password reset mail was sent to " + email);
    }

    /** Keeps the records of {"uid":..,"records":[..]} under the user; "1001" when either is missing. */
    @SuppressWarnings("unchecked")
    private Object upload(Call call, Map<String, List<Map<String, Object>>> store) {
        Map<String, Object> body = gson.fromJson(call.body, Map.class);
        Object uid = body == null ? null : body.get("uid");
        Object records = body == null ? null : body.get("records");
        if (uid == null || String.valueOf(uid).isEmpty() || !(records instanceof List)) {
            return result("1001", "uid and records are required");
        }
        List<Map<String, Object>> list = store.computeIfAbsent(String.valueOf(uid), k -> new CopyOnWriteArrayList<>());
        list.addAll((List<Map<String, Object>>) records);
        return result("0", "Stored " + ((List<?>) records).size() + " records, " + list.size() + " in all");
    }

    /**
     * The user's sport records between startTime and endTime (yyyy-MM-dd HH:mm:ss) summed:
     * {"result":"0","data":[{"steps","cal" (kcal),"dist" (m),"sportDuration" (s)}]}; "1001" and no
     * totals without a user or times.
     */
    private Object sportTotal(Call call) throws Exception {
        String user = call.form.get("userId");
        String start = call.form.get("startTime");
        String end = call.form.get("endTime");
        Map<String, Object> r;
        List<Map<String, Object>> data = new ArrayList<>();
        if (user == null || user.isEmpty() || start == null || end == null) {
            r = result("1001", "userId, startTime and endTime are required");
        } else {
            java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            long from = f.parse(start).getTime() / 1000, to = f.parse(end).getTime() / 1000;
            long steps = 0, cal = 0, seconds = 0;
            for (Map<String, Object> rec : sportRecords.getOrDefault(user, Collections.emptyList())) {
                long time = ((Number) rec.get("time")).longValue();
                if (time < from || time > to) continue;
                steps += ((Number) rec.get("steps")).longValue();
                cal += ((Number) rec.get("calorie")).longValue();
                seconds += ((Number) rec.get("duration")).longValue();
            }
            Map<String, Object> total = new LinkedHashMap<>();
            total.put("steps", steps);
            total.put("cal", cal / 1000.0);
            total.put("dist", steps * strideCm / 100);
            total.put("sportDuration", seconds);
            data.add(total);
            r = result("0", "Totals of " + user);
        }
        r.put("data", data);
        return r;
    }

    /**
     * The person's sleeps (a 16 record to the next 17) that end between startDate and endDate (ms):
     * {"result":0,"data":[{"totalDuration" (s)},..]}; 1001 without a person.
     */
    private Object sleepRecord(Call call) throws Exception {
        Map<String, String> q = parse(call.query == null ? "" : call.query);
        String person = q.get("personId");
        Map<String, Object> r = new LinkedHashMap<>();
        List<Map<String, Object>> data = new ArrayList<>();
        if (person == null || person.isEmpty()) {
            r.put("result", 1001);
        } else {
            long from = Long.parseLong(q.get("startDate")), to = Long.parseLong(q.get("endDate"));
            long open = -1;
            for (Map<String, Object> rec : sleepRecords.getOrDefault(person, Collections.emptyList())) {
                int status = ((Number) rec.get("status")).intValue();
                long time = ((Number) rec.get("time")).longValue();
                if (status == 16) {
                    open = time;
                } else if (status == 17 && open >= 0) {
                    if (time * 1000 >= from && time * 1000 < to) {
                        Map<String, Object> sleep = new LinkedHashMap<>();
                        sleep.put("totalDuration", time - open);
                        data.add(sleep);
                    }
                    open = -1;
                }
            }
            r.put("result", 0);
        }
        r.put("data", data);
        return r;
    }

    /** "0" with the store's version and note when it is newer than appVersion asked; else "1". */
    private Object checkVersion(Call call) throws Exception {
        String asked = parse(call.query == null ? "" : call.query).get("appVersion");
        String offered = appVersion;
        if (offered == null || asked == null || compareVersions(offered, asked) <= 0) {
            return result("1", "Up to date");
        }
        Map<String, Object> r = result("0", appVersionNote);
        r.put("version", offered);
        return r;
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) return d;
        }
        return 0;
    }

    /** Keeps the watch (watchId, mac, ..) as the user's; "1001" when the user or watch id is missing. */
    private Object bindWatch(Call call) {
        String user = call.form.get("userId");
        String watch = call.form.get("watchId");
        if (user == null || user.isEmpty() || watch == null || watch.isEmpty()) {
            return result("1001", "userId and watchId are required");
        }
        boundWatches.put(user, new LinkedHashMap<>(call.form));
        return result("0", "Watch " + watch + " bound to user " + user);
    }

    /** Forgets the user's watch; "1001" when that watch is not the one bound to the user. */
    private Object unbindWatch(Call call) {
        String user = String.valueOf(call.form.get("userId"));
        Map<String, String> bound = boundWatches.get(user);
        if (bound == null || !bound.get("watchId").equals(call.form.get("watchId"))) {
            return result("1001", "No watch " + call.form.get("watchId") + " bound to user " + user);
        }
        boundWatches.remove(user);
        return result("0", "Watch " + call.form.get("watchId") + " unbound from user " + user);
    }

    private static Map<String, Object> result(String code, String message) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("result", code);
        r.put("message", message);
        return r;
    }

    public static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static Map<String, String> parse(String body) throws IOException {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
        return form;
    }
}
