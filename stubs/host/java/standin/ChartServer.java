package standin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in app server (stands in for the app server's data-chart endpoints): a user's
 * day, week and month from the sport, sleep and heart records the app uploaded, in the server's
 * (the JVM's) time zone. Form fields userId and date (yyyy-MM-dd: the day, the week's or the
 * month's first day).
 * health/childSport/getmDay: {"result":"0","data":{"date","hours":[24 x {"hour","steps","cal"
 * (kcal),"dist" (m),"sportDuration" (s)}],"sleeps":[{"startTime","endTime" (s),"deep","light",
 * "awake" (s)}] (those ending that day),"hearts":[{"time" (s),"value"}]}};
 * health/childSport/getWeek (7 days) and getMmonth (the month's days): {"result":"0","data":
 * {"date","days":[{"date","steps","cal","dist","sportDuration","sleepDuration" (s),"heartAvg"}]}};
 * "1001" without userId or date.
 */
public class ChartServer {

    private final AppServer server;

    ChartServer(AppServer server) {
        this.server = server;
        server.route("/health/childSport/getmDay", call -> period(call, 0));
        server.route("/health/childSport/getWeek", call -> period(call, 1));
        server.route("/health/childSport/getMmonth", call -> period(call, 2));
    }

    private Object period(AppServer.Call call, int kind) throws Exception {
        String user = call.form.get("userId");
        String date = call.form.get("date");
        Map<String, Object> r = new LinkedHashMap<>();
        if (user == null || user.isEmpty() || date == null || date.isEmpty()) {
            r.put("result", "1001");
            r.put("message", "userId and date are required");
            return r;
        }
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        c.setTime(f.parse(date));
        Map<String, Object> data;
        if (kind == 0) {
            data = day(user, c.getTimeInMillis() / 1000, nextDay(c));
        } else {
            data = new LinkedHashMap<>();
            List<Object> days = new ArrayList<>();
            int n = kind == 1 ? 7 : c.getActualMaximum(Calendar.DAY_OF_MONTH);
            for (int i = 0; i < n; i++) {
                String name = f.format(c.getTime());
                Map<String, Object> d = day(user, c.getTimeInMillis() / 1000, nextDay(c));
                Map<String, Object> total = new LinkedHashMap<>();
                total.put("date", name);
                long steps = 0, cal = 0, dist = 0, seconds = 0, sleep = 0, heart = 0;
                for (Object o : (List<?>) d.get("hours")) {
                    Map<?, ?> h = (Map<?, ?>) o;
                    steps += (Long) h.get("steps");
                    cal += Math.round((Double) h.get("cal") * 1000);
                    dist += (Long) h.get("dist");
                    seconds += (Long) h.get("sportDuration");
                }
                for (Object o : (List<?>) d.get("sleeps")) {
                    Map<?, ?> s = (Map<?, ?>) o;
                    sleep += (Long) s.get("deep") + (Long) s.get("light");
                }
                List<?> hearts = (List<?>) d.get("hearts");
                for (Object o : hearts) heart += (Long) ((Map<?, ?>) o).get("value");
                total.put("steps", steps);
                total.put("cal", cal / 1000.0);
                total.put("dist", dist);
                total.put("sportDuration", seconds);
                total.put("sleepDuration", sleep);
                total.put("heartAvg", hearts.isEmpty() ? 0 : heart / hearts.size());
                days.add(total);
            }
            data.put("days", days);
        }
        data.put("date", date);
        r.put("result", "0");
        r.put("message", "Data of " + user);
        r.put("data", data);
        return r;
    }

    /** Moves the calendar a day on; the day's end (exclusive), in seconds. */
    private static long nextDay(Calendar c) {
        c.add(Calendar.DAY_OF_MONTH, 1);
        return c.getTimeInMillis() / 1000;
    }

    private static long num(Map<String, Object> rec, String key) {
        Object v = rec.get(key);
        return v == null ? 0 : ((Number) v).longValue();
    }

    private Map<String, Object> day(String user, long from, long to) {
        Map<String, Object> data = new LinkedHashMap<>();
        long[][] hours = new long[24][4];
        Calendar c = Calendar.getInstance();
        for (Map<String, Object> rec : server.sportRecords.getOrDefault(user, Collections.emptyList())) {
            long time = num(rec, "time");
            if (time < from || time >= to) continue;
            c.setTimeInMillis(time * 1000);
            long[] h = hours[c.get(Calendar.HOUR_OF_DAY)];
            h[0] += num(rec, "steps");
            h[1] += num(rec, "calorie");
            h[2] += num(rec, "steps") * server.strideCm / 100;
            h[3] += num(rec, "duration");
        }
        List<Object> hourList = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            Map<String, Object> h = new LinkedHashMap<>();
            h.put("hour", (long) i);
            h.put("steps", hours[i][0]);
            h.put("cal", hours[i][1] / 1000.0);
            h.put("dist", hours[i][2]);
            h.put("sportDuration", hours[i][3]);
            hourList.add(h);
        }
        data.put("hours", hourList);
        // A sleep runs from a 16 record to the next 17; each record's stage (0 deep, 1 light,
        // 2 awake) lasts until the next record.
        List<Object> sleeps = new ArrayList<>();
        Map<String, Object> open = null;
        long stageTime = 0;
        int stage = -1;
        for (Map<String, Object> rec : server.sleepRecords.getOrDefault(user, Collections.emptyList())) {
            int status = (int) num(rec, "status");
            long time = num(rec, "time");
            if (open != null && stage >= 0 && stage <= 2) {
                String key = stage == 0 ? "deep" : stage == 1 ? "light" : "awake";
                open.put(key, (Long) open.get(key) + time - stageTime);
            }
            stage = status;
            stageTime = time;
            if (status == 16) {
                open = new LinkedHashMap<>();
                open.put("startTime", time);
                open.put("endTime", time);
                open.put("deep", 0L);
                open.put("light", 0L);
                open.put("awake", 0L);
            } else if (status == 17 && open != null) {
                open.put("endTime", time);
                if (time >= from && time < to) sleeps.add(open);
                open = null;
            }
        }
        data.put("sleeps", sleeps);
        List<Object> hearts = new ArrayList<>();
        for (Map<String, Object> rec : server.heartRecords.getOrDefault(user, Collections.emptyList())) {
            long time = num(rec, "time");
            if (time < from || time >= to) continue;
            Map<String, Object> h = new LinkedHashMap<>();
            h.put("time", time);
            h.put("value", num(rec, "value"));
            hearts.add(h);
        }
        data.put("hearts", hearts);
        return data;
    }
}
