package standin;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for the app server's friend endpoints, part of AppServer: the leaderboard
 * (health/childSport/getLeaderboard: the caller and its friends with today's steps from their
 * uploaded sport records), the caller's pending requests, the search of users by name or e-mail,
 * and the friend request, accept and refuse. Each call is made as the account of its access
 * token; friends and requests are kept in memory by e-mail.
 */
public class FriendServer {

    /** E-mail -> the e-mails of its friends. */
    public final Map<String, Set<String>> friends = new ConcurrentHashMap<>();
    /** E-mail -> the e-mails that asked it to be a friend, oldest first. */
    public final Map<String, Set<String>> requests = new ConcurrentHashMap<>();
    private final AppServer server;

    FriendServer(AppServer server) {
        this.server = server;
        server.route("/health/childSport/getLeaderboard", call -> as(call, this::leaderboard));
        server.route("/health/friend/getRequests", call -> as(call, this::pending));
        server.route("/health/friend/search", call -> as(call, this::search));
        server.route("/health/friend/add", call -> as(call, this::add));
        server.route("/health/friend/accept", call -> as(call, (me, c) -> answer(me, c, true)));
        server.route("/health/friend/refuse", call -> as(call, (me, c) -> answer(me, c, false)));
    }

    private interface AsAccount {
        Object answer(AppServer.Account me, AppServer.Call call);
    }

    /** "1004" when the access token belongs to no account. */
    private Object as(AppServer.Call call, AsAccount endpoint) {
        AppServer.Account me = server.accountOf(call);
        return me == null ? result("1004", "Please log in") : endpoint.answer(me, call);
    }

    private Set<String> of(Map<String, Set<String>> map, String email) {
        return map.computeIfAbsent(email, k -> Collections.synchronizedSet(new LinkedHashSet<>()));
    }

    private Object leaderboard(AppServer.Account me, AppServer.Call call) {
        List<Object> data = new ArrayList<>();
        List<String> members = new ArrayList<>();
        members.add(me.email);
        members.addAll(of(friends, me.email));
        long dayStart = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
        for (String email : members) {
            AppServer.Account a = server.accounts.get(email);
            int steps = 0;
            long last = 0;
            for (Map<String, Object> r : server.sportRecords.getOrDefault(a.userId, Collections.emptyList())) {
                long time = ((Number) r.get("time")).longValue();
                if (time >= dayStart) {
                    steps += ((Number) r.get("steps")).intValue();
                    last = Math.max(last, time * 1000);
                }
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("memberId", Integer.parseInt(a.userId));
            m.put("name", name(a));
            m.put("step", steps);
            m.put("time", last);
            String img = a.profile.getOrDefault("imgUrl", "").trim();
            m.put("icUrl", img.isEmpty() ? "null" : img);
            data.add(m);
        }
        return withData(data);
    }

    private Object pending(AppServer.Account me, AppServer.Call call) {
        List<Object> data = new ArrayList<>();
        for (String email : of(requests, me.email)) {
            data.add(user(server.accounts.get(email), false));
        }
        return withData(data);
    }

    /** Users other than the caller whose name or e-mail holds the key; "1001" for an empty key. */
    private Object search(AppServer.Account me, AppServer.Call call) {
        String key = call.form.getOrDefault("key", "").trim().toLowerCase(Locale.ROOT);
        if (key.isEmpty()) {
            return result("1001", "Please enter a name or e-mail");
        }
        List<Object> data = new ArrayList<>();
        for (AppServer.Account a : server.accounts.values()) {
            if (a != me && (a.email.toLowerCase(Locale.ROOT).contains(key) || name(a).toLowerCase(Locale.ROOT).contains(key))) {
                data.add(user(a, of(friends, me.email).contains(a.email)));
            }
        }
        return withData(data);
    }

    private Object add(AppServer.Account me, AppServer.Call call) {
        AppServer.Account other = server.accounts.get(call.form.getOrDefault("accountId", ""));
        if (other == null || other == me) {
            return result("1101", "No such user");
        }
        if (of(friends, me.email).contains(other.email)) {
            return result("1106", other.email + " is your friend already");
        }
        of(requests, other.email).add(me.email);
        return result("0", "Friend request sent to " + other.email);
    }

    /** Accepting makes both friends; either way the request is gone. "1101" without a request. */
    private Object answer(AppServer.Account me, AppServer.Call call, boolean accept) {
        String from = call.form.getOrDefault("accountId", "");
        if (!of(requests, me.email).remove(from)) {
            return result("1101", "No request from " + from);
        }
        if (accept) {
            of(friends, me.email).add(from);
            of(friends, from).add(me.email);
            of(requests, from).remove(me.email);
        }
        return result("0", (accept ? "Accepted " : "Refused ") + from);
    }

    private static String name(AppServer.Account a) {
        String n = a.profile.get("userName");
        return n != null && !n.isEmpty() ? n : a.email.substring(0, Math.max(0, a.email.indexOf('@')));
    }

    private static Map<String, Object> user(AppServer.Account a, boolean friend) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("userName", name(a));
        m.put("accountId", a.email);
        m.put("isFriend", friend);
        return m;
    }

    private static Map<String, Object> withData(List<Object> data) {
        Map<String, Object> r = result("0", data.size() + " found");
        r.put("data", data);
        return r;
    }

    private static Map<String, Object> result(String code, String message) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("result", code);
        r.put("message", message);
        return r;
    }
}
