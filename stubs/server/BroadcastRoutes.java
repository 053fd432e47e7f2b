// Stands in for the backend's radio and TV endpoints (stations, recommendations, day schedules, reminders) and earthquake warnings, answering from data/broadcast/broadcast.json and data/alerts/earthquakes.json.
package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * api/content/list/{radio or TV catalog}: the channels; api/content/cms-catalog-tree: the programs of the given channels
 * (parent_ids), most heard first; api/content/cast-list (rid, date) and api/content/get-live-info (sourceId, day..dayEnd):
 * a channel's schedule for those days, built from its daily slots; api/appointment/add|cancel: reminders kept while it runs;
 * api/comment/{channel id}: its live comments; api/earthquake/detail (id): one earthquake early warning.
 */
final class BroadcastRoutes {
    static final List<Map<String, Object>> REMINDERS = new ArrayList<>();

    private BroadcastRoutes() {
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> data() throws Exception {
        return (Map<String, Object>) StubServer.data("broadcast/broadcast");
    }

    @SuppressWarnings("unchecked")
    static void register() {
        try {
            for (String id : ((Map<String, Object>) data().get("channels")).keySet()) {
                // a channel's live comments, the same as an article's (DetailRoutes)
                for (Object c : (List<Object>) ((Map<String, Object>) data().get("channels")).get(id)) {
                    String cid = String.valueOf(((Map<String, Object>) c).get("id"));
                    StubServer.route("api/comment/" + cid, r -> DetailRoutes.comments(cid, r));
                }
                StubServer.route("api/content/list/" + id, r -> {
                    List<Object> all = (List<Object>) ((Map<String, Object>) data().get("channels")).get(id);
                    int page = Math.max(1, r.intParam("page", 1)), per = Math.max(1, r.intParam("perPage", 20));
                    Map<String, Object> d = new LinkedHashMap<>();
                    d.put("meta", StubServer.page(all, page, per));
                    return StubServer.ok(d);
                });
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        StubServer.route("api/content/cms-catalog-tree", r -> {
            List<String> parents = Arrays.asList(r.param("parent_ids", "").split(","));
            List<Map<String, Object>> out = new ArrayList<>();
            for (Object o : (List<Object>) data().get("programs"))
                if (parents.contains(String.valueOf(((Map<String, Object>) o).get("parent")))) out.add((Map<String, Object>) o);
            boolean asc = "ASC".equalsIgnoreCase(r.param("order_direction", "DESC"));
            out.sort((a, b) -> Long.compare((Long) a.get("hitCount"), (Long) b.get("hitCount")) * (asc ? 1 : -1));
            Map<String, Object> m = new LinkedHashMap<>(), res = new LinkedHashMap<>();
            res.put("data", out);
            m.put("state", true);
            m.put("result", res);
            return m;
        });
        StubServer.route("api/content/cast-list", r -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("success", true);
            m.put("data", day(r.param("rid", ""), r.param("date", "")));
            return m;
        });
        StubServer.route("api/content/get-live-info", r -> {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
            Map<String, Object> days = new LinkedHashMap<>(), res = new LinkedHashMap<>(), m = new LinkedHashMap<>();
            String end = r.param("dayEnd", r.param("day", ""));
            for (Date d = f.parse(r.param("day", end)); !d.after(f.parse(end)); d = new Date(d.getTime() + 86_400_000L))
                days.put(f.format(d), day(r.param("sourceId", ""), f.format(d)));
            res.put("data", days);
            m.put("state", true);
            m.put("result", res);
            return m;
        });
        // an earthquake early warning by its id (the push message's quakeId), from data/alerts/earthquakes.json
        StubServer.route("api/earthquake/detail", r -> {
            List<Object> one = StubServer.where(StubServer.list("alerts/earthquakes"), "id", r.param("id", ""));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("state", one.isEmpty() ? 404 : 200);
            m.put("success", !one.isEmpty());
            m.put("message", one.isEmpty() ? "no such earthquake" : "success");
            m.put("data", one.isEmpty() ? null : one.get(0));
            return m;
        });
        StubServer.route("api/appointment/add", r -> {
            Map<String, Object> a = new LinkedHashMap<>(r.params);
            synchronized (REMINDERS) {
                a.put("id", (long) REMINDERS.size() + 1);
                REMINDERS.add(a);
            }
            return StubServer.ok(a);
        });
        StubServer.route("api/appointment/cancel", r -> {
            synchronized (REMINDERS) {
                REMINDERS.removeIf(a -> String.valueOf(a.get("id")).equals(r.param("id", "-")) || (r.params.get("id") == null
                        && String.valueOf(a.get("playbill_id")).equals(r.param("playbill_id", "-"))));
            }
            return StubServer.ok(null);
        });
    }

    /** The programs of channel key on day (yyyy-MM-dd), from its daily slots. */
    @SuppressWarnings("unchecked")
    static List<Object> day(String key, String day) throws Exception {
        List<Object> slots = (List<Object>) ((Map<String, Object>) data().get("schedules")).get(key);
        List<Object> out = new ArrayList<>();
        if (slots == null) return out;
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        long now = System.currentTimeMillis();
        for (int i = 0; i < slots.size(); i++) {
            List<String> s = (List<String>) slots.get(i);
            long start = f.parse(day + " " + s.get(1)).getTime(), end = f.parse(day + " " + s.get(2)).getTime();
            Map<String, Object> p = new LinkedHashMap<>();
            p.put("id", Math.abs((key + day).hashCode() % 100000) * 100L + i);
            p.put("title", s.get(0));
            p.put("name", s.get(0));
            p.put("time", s.get(1));
            p.put("start", start);
            p.put("end", end);
            p.put("startTime", f.format(new Date(start)) + ":00");
            p.put("endTime", f.format(new Date(end)) + ":00");
            p.put("startDateTime", p.get("startTime"));
            p.put("endDateTime", p.get("endTime"));
            p.put("record", end < now ? 1 : 0);
            p.put("recordUrl", end < now ? StubServer.base() + "/media/" + key + "/" + start + ".m3u8" : "");
            p.put("state", now < start ? 0 : now < end ? 1 : 2);
            out.add(p);
        }
        return out;
    }
}
