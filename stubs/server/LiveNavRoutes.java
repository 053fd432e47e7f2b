// Stands in for the backend's live-channel tab endpoints (channel lists with their program week, day schedules, look-back addresses, program reminders), answering from data/live/livenav.json.
package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * api/content/list/{live catalog}: its channels, with page 1 the tab's navigate style and the program week (past six
 * days, today as the placeholder slot "预留位" the app fills from its own clock, tomorrow); api/content/show/{channel}:
 * one channel; api/content/playbill/{vid} (data = a day, yyyyMMdd or yyyy-MM-dd): that day's programs from the
 * channel's daily slots; api/content/look-back: the replay address of a line from start_time (to end_time);
 * api/appointment/list: a member's reminders (kept by BroadcastRoutes' add/cancel) for some channels/lives (content_id a comma list),
 * status 2 the ended ones, else those not ended; times in seconds, looked up from the live when the booking carried none; api/content/cms-catalog-byid:
 * a catalog's record (the combined live tab's names its video live, video and radio catalogs). Channels with a schedule
 * carry the program on air now as nowPlayBill.
 */
final class LiveNavRoutes {
    private LiveNavRoutes() {
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> data(String key) throws Exception {
        return (Map<String, Object>) ((Map<String, Object>) StubServer.data("live/livenav")).get(key);
    }

    @SuppressWarnings("unchecked")
    static void register() {
        try {
            for (Map.Entry<String, Object> c : data("catalogs").entrySet()) {
                Map<String, Object> catalog = (Map<String, Object>) c.getValue();
                StubServer.route("api/content/list/" + c.getKey(), r -> list((Map<String, Object>) data("catalogs").get(c.getKey()), r));
                for (Object o : (List<Object>) catalog.get("meta")) {
                    String id = String.valueOf(((Map<String, Object>) o).get("id"));
                    StubServer.route("api/content/show/" + id, r -> {
                        List<Object> one = StubServer.where((List<Object>) ((Map<String, Object>) data("catalogs").get(c.getKey())).get("meta"), "id", id);
                        return one.isEmpty() ? null : StubServer.ok(one.get(0));
                    });
                }
            }
            for (String vid : data("schedules").keySet())
                StubServer.route("api/content/playbill/" + vid, r -> playbill(vid, r));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // a catalog's own record (the combined live tab's names the catalogs of its video live, video and radio parts)
        StubServer.route("api/content/cms-catalog-byid", r -> {
            Object record = data("records").get(r.param("catalog_id", ""));
            if (record == null) return fail("栏目不存在");
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("meta", record);
            return StubServer.ok(d);
        });
        StubServer.route("api/content/look-back", r -> {
            if (r.param("url", "").isEmpty()) return fail("缺少回看地址");
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("url", r.param("url", "") + "?start=" + r.param("start_time", "0") + (r.params.containsKey("end_time") ? "&end=" + r.param("end_time", "") : ""));
            return StubServer.ok(d);
        });
        StubServer.route("api/appointment/list", r -> {
            List<Object> meta = new ArrayList<>();
            List<String> ids = java.util.Arrays.asList(r.param("content_id", "").split(","));
            long now = System.currentTimeMillis() / 1000;
            synchronized (BroadcastRoutes.REMINDERS) {
                for (Map<String, Object> a : BroadcastRoutes.REMINDERS) {
                    if (!r.param("user_id", "-").equals(a.get("user_id")) || (r.params.get("content_id") != null && !ids.contains(String.valueOf(a.get("content_id"))))) continue;
                    Map<String, Object> s = new LinkedHashMap<>(a);
                    long start = seconds(a.get("start_time"), "startTime", a), end = seconds(a.get("end_time"), "endTime", a);
                    s.put("start_time", start);
                    s.put("end_time", end = end > 0 ? end : start);
                    if ((end > 0 && end <= now) == "2".equals(r.param("status", "1"))) meta.add(s); // 2 = ended, else upcoming or on air
                }
            }
            int page = Math.max(1, r.intParam("page", 1)), per = Math.max(1, r.intParam("perPage", 20));
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("meta", StubServer.page(meta, page, per));
            return StubServer.ok(d);
        });
    }

    /** A booking's time in epoch seconds: as posted (seconds or yyyy-MM-dd HH:mm:ss), else the booked live's own key
     *  (in the micro-live details or the channel lists, itself or in its AppCustomParams.movie); 0 when unknown. */
    static long seconds(Object v, String key, Map<String, Object> a) throws Exception {
        Object t = v == null || "".equals(v) ? find(List.of(StubServer.data("detail/microlive"), StubServer.data("channel/lists")), String.valueOf(a.get("content_id")), key) : v;
        String s = t == null ? "" : String.valueOf(t);
        return s.isEmpty() ? 0 : s.matches("\\d+") ? Long.parseLong(s) : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(s).getTime() / 1000;
    }

    /** The value of key (or AppCustomParams.movie.key) of the entry with this id or articleId anywhere in o, or null. */
    @SuppressWarnings("unchecked")
    static Object find(Object o, String id, String key) {
        if (o instanceof List) for (Object e : (List<Object>) o) {
            Object f = find(e, id, key);
            if (f != null) return f;
        }
        if (!(o instanceof Map)) return null;
        Map<String, Object> m = (Map<String, Object>) o;
        Object p = m.get("AppCustomParams"), movie = p instanceof Map ? ((Map<String, Object>) p).get("movie") : null;
        Object t = m.containsKey(key) ? m.get(key) : movie instanceof Map ? ((Map<String, Object>) movie).get(key) : null;
        if (id.equals(String.valueOf(m.getOrDefault("id", m.get("articleId")))) && t != null && !"".equals(t)) return t;
        return find(new ArrayList<>(m.values()), id, key);
    }

    @SuppressWarnings("unchecked")
    static Object list(Map<String, Object> catalog, StubServer.Req r) throws Exception {
        List<Object> all = (List<Object>) catalog.get("meta");
        int page = Math.max(1, r.intParam("page", 1)), per = Math.max(1, r.intParam("perPage", 20));
        Map<String, Object> d = new LinkedHashMap<>();
        List<Object> shown = new ArrayList<>();
        for (Object o : StubServer.page(all, page, per)) {
            Map<String, Object> a = new LinkedHashMap<>((Map<String, Object>) o);
            Object onAir = onAir(String.valueOf(a.get("vid")));
            if (onAir != null) a.put("nowPlayBill", onAir);
            shown.add(a);
        }
        d.put("meta", shown);
        Map<String, Object> paging = new LinkedHashMap<>();
        paging.put("currentPage", page);
        paging.put("lastPage", Math.max(1, (all.size() + per - 1) / per));
        d.put("paging", paging);
        if (page == 1 && catalog.containsKey("navigate")) {
            d.put("navigate", catalog.get("navigate"));
            List<Object> week = new ArrayList<>();
            long day = 86_400_000L, now = System.currentTimeMillis();
            for (int i = -6; i <= 1; i++) {
                Date date = new Date(now + i * day);
                Map<String, Object> w = new LinkedHashMap<>();
                w.put("date", new SimpleDateFormat(i == 0 ? "yyyy-MM-dd" : "yyyyMMdd").format(date));
                w.put("text", i == 0 ? "预留位" : new SimpleDateFormat("dd").format(date));
                week.add(w);
            }
            d.put("week", week);
        }
        return StubServer.ok(d);
    }

    /** The program a channel (by vid) has on air now, or null. */
    @SuppressWarnings("unchecked")
    static Object onAir(String vid) throws Exception {
        if (!data("schedules").containsKey(vid)) return null;
        long now = System.currentTimeMillis();
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        for (Object p : programs(vid, new SimpleDateFormat("yyyyMMdd").format(new Date(now)))) {
            Map<String, Object> m = (Map<String, Object>) p;
            if (f.parse((String) m.get("starttime")).getTime() <= now && now < f.parse((String) m.get("endtime")).getTime() + 60_000) return m;
        }
        return null;
    }

    /** The programs of one day (or of today without a day), numbered per channel and day. */
    @SuppressWarnings("unchecked")
    static Object playbill(String vid, StubServer.Req r) throws Exception {
        String asked = r.param("data", new SimpleDateFormat("yyyyMMdd").format(new Date()));
        String day = asked.replace("-", "");
        if (!day.matches("\\d{8}")) return fail("日期格式错误");
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("date", asked);
        d.put("title", asked);
        d.put("program", programs(vid, day));
        List<Object> days = new ArrayList<>();
        days.add(d);
        return StubServer.ok(days);
    }

    /** A channel's programs on day (yyyyMMdd) from its daily slots, numbered per channel and day. */
    @SuppressWarnings("unchecked")
    static List<Object> programs(String vid, String day) throws Exception {
        SimpleDateFormat in = new SimpleDateFormat("yyyyMMdd HH:mm"), out = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        List<Object> programs = new ArrayList<>();
        List<Object> slots = (List<Object>) data("schedules").get(vid);
        for (int i = 0; i < slots.size(); i++) {
            List<String> s = (List<String>) slots.get(i);
            Map<String, Object> p = new LinkedHashMap<>();
            p.put("id", Long.parseLong(day.substring(2)) * 100 + (Math.abs(vid.hashCode()) % 10) * 10 + i);
            p.put("name", s.get(0));
            p.put("starttime", out.format(in.parse(day + " " + s.get(1))));
            p.put("endtime", out.format(in.parse(day + " " + s.get(2))));
            programs.add(p);
        }
        return programs;
    }

    static Map<String, Object> fail(String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("state", false);
        m.put("message", message);
        return m;
    }
}
