// Stands in for the backend's detail and interaction endpoints (articles, reads, likes, comments, favourites, interest tags, subscriptions, micro-lives), answering from data/detail, data/interest and the channel lists, keeping what is posted.
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * api/content/show/{id}: an article (its list entry with its detail body, its page's address as url); a/{id}.html its page; api/content/read counts a read;
 * api/content/support gets/adds/drops a user's like; api/comment/{id} pages an article's comments (data
 * and posted, newest first); api/comment posts one, api/comment/delete deletes one's own; api/comment/support likes a comment; api/collection/...
 * a member's favourites; api/member/tag interest tags; the subscription panel's follow request;
 * api/content/component/{id} an article's related news; api/comment/reply-list/{id} a comment's replies (api/comment/reply, which AccountRoutes takes, posts one);
 * api/content/component/{id} of widget 1006 a live channel's program week;
 * api/content/component/{id} of widget 1007/1013 the albums a video page's look-back block names (they open as album pages);
 * an author's follow status and following (api/spider/auth, community/communityUser/client/checkIsAttentioned, api/spider/attention).
 */
final class DetailRoutes {
    static final Map<String, Set<String>> LIKES = new ConcurrentHashMap<>();
    static final Map<String, Set<String>> COMMENT_LIKES = new ConcurrentHashMap<>();
    /** Each member's collection (favourites): source id -> the item posted. */
    static final Map<String, Map<String, Map<String, Object>>> COLLECTIONS = new ConcurrentHashMap<>();

    private DetailRoutes() {
    }

    @SuppressWarnings("unchecked")
    static void register() {
        try {
            Object bodies = StubServer.data("detail/articles");
            if (!(bodies instanceof Map)) return;
            for (String id : ((Map<String, Object>) bodies).keySet()) {
                StubServer.route("api/content/show/" + id, r -> {
                    Map<String, Object> a = article(id);
                    return a == null ? null : StubServer.ok(a);
                });
                StubServer.route("api/comment/" + id, r -> comments(id, r));
                StubServer.route("a/" + id + ".html", r -> page(id));
                Object cs = ((Map<String, Object>) ((Map<String, Object>) bodies).get(id)).get("components");
                for (Object c : cs instanceof List ? (List<Object>) cs : new ArrayList<>())
                    StubServer.route("api/content/component/" + ((Map<String, Object>) c).get("id"), lookBack(c) ? r -> StubServer.ok(Map.of("catalog", ((Map<String, Object>) c).get("catalog")))
                            : "1006".equals(String.valueOf(((Map<String, Object>) c).get("widget"))) ? DetailRoutes::programs : DetailRoutes::related);
                // a collection entry's id is its article's id: deleting it names the member
                StubServer.route("api/collection/" + id, r -> {
                    Map<String, Map<String, Object>> c = collection(r.param("user_id", ""));
                    return c.remove(id) == null ? fail("未收藏") : StubServer.ok(new LinkedHashMap<>());
                });
            }
            for (Object m : StubServer.list("api/member/members")) {
                String uid = String.valueOf(((Map<String, Object>) m).get("userid"));
                StubServer.route("api/collection/" + uid, r -> "POST".equals(r.method) ? collect(uid, r) : collected(uid, r));
                StubServer.route("api/collection/" + uid + "/is-collection", r -> {
                    Map<String, Object> meta = new LinkedHashMap<>(), d = new LinkedHashMap<>();
                    Map<String, Object> c = collection(uid).get(r.param("source_id", ""));
                    meta.put("is_collection", c == null ? 0 : 1);
                    meta.put("id", c == null ? 0 : c.get("id"));
                    d.put("meta", meta);
                    return StubServer.ok(d);
                });
            }
            // all replies of a comment (the list shows two inline): its replies(), paged by 10
            Object cd = StubServer.data("detail/comments");
            for (Object l : cd instanceof Map ? ((Map<String, Object>) cd).values() : new ArrayList<>())
                for (Object c : (List<Object>) l)
                    StubServer.route("api/comment/reply-list/" + ((Map<String, Object>) c).get("commentid"), r -> {
                        List<Object> replies = replies((Map<String, Object>) c);
                        int page = Math.max(1, r.intParam("page", 1));
                        Map<String, Object> res = StubServer.ok(StubServer.page(replies, page, 10));
                        res.put("page", page);
                        res.put("pages", Math.max(1, (replies.size() + 9) / 10));
                        res.put("total", replies.size());
                        return res;
                    });
            // an article author's account: the spider CMS names the member in the status lookup by its
            // access_token header, in a follow by the access_token field; follows are AttentionRoutes' data
            // the spider CMS's token of a signed-in member (its member token, by which the follows are kept)
            StubServer.route("api/spider/auth", r -> {
                Map<String, Object> m = AccountRoutes.member("token", r.param("token", "")), d = new LinkedHashMap<>();
                if (m == null || !String.valueOf(m.get("userid")).equals(r.param("user_id", ""))) return AccountRoutes.error(401, "请先登录");
                d.put("access_token", m.get("token"));
                return StubServer.ok(d);
            });
            StubServer.route("community/communityUser/client/checkIsAttentioned", r -> {
                List<Object> f = AttentionRoutes.followed(String.valueOf(r.header("access_token")));
                if (f == null) return AccountRoutes.error(401, "请先登录");
                Map<String, Object> res = new LinkedHashMap<>();
                res.put("success", true);
                res.put("data", f.contains(r.param("attentionedId", "")));
                return res;
            });
            StubServer.route("api/spider/attention", r -> {
                Map<String, Object> all = (Map<String, Object>) StubServer.data(AttentionRoutes.DATA);
                Map<String, Object> m = AccountRoutes.member("token", r.param("access_token", ""));
                String id = r.param("hisUserId", "");
                if (m == null) return AccountRoutes.error(401, "请先登录");
                if (StubServer.where(AttentionRoutes.accounts(), "userId", id).isEmpty()) return AccountRoutes.error(404, "账号不存在");
                List<Object> f = (List<Object>) ((Map<String, Object>) all.get("follows")).computeIfAbsent(String.valueOf(m.get("userid")), k -> new ArrayList<>());
                if (f.contains(id)) return AccountRoutes.error(400, "已关注该用户");
                f.add(id);
                StubServer.put(AttentionRoutes.DATA, StubServer.write(all));
                return StubServer.ok(new LinkedHashMap<>());
            });
            StubServer.route("api/content/read", DetailRoutes::read);
            StubServer.route("api/content/support", DetailRoutes::support);
            // the spider CMS's praise count of an article: its likes
            StubServer.route("api/praise/getPraiseCount", r -> {
                Map<String, Object> res = new LinkedHashMap<>(), d = new LinkedHashMap<>();
                d.put("praiseCount", likes(r.param("relationId", "")).size());
                res.put("state", 200);
                res.put("success", true);
                res.put("data", d);
                return res;
            });
            // a drama's episodes (drama_id: the drama's article) and one episode to play (article_id of catalog_id, the drama), from data/detail/dramas.json
            StubServer.route("api/content/drama-content", r -> {
                Object eps = ((Map<String, Object>) StubServer.data("detail/dramas")).get(r.param("drama_id", ""));
                return eps == null ? fail("没有该剧集") : StubServer.ok(Map.of("meta", eps));
            });
            StubServer.route("api/content/drama-info", r -> {
                Object eps = ((Map<String, Object>) StubServer.data("detail/dramas")).get(r.param("catalog_id", ""));
                List<Object> ep = eps == null ? new ArrayList<>() : StubServer.where((List<Object>) eps, "id", r.param("article_id", ""));
                return ep.isEmpty() ? fail("没有该集") : StubServer.ok(ep.get(0));
            });
            // the subscription panel: the member (uid header) follows the chosen users (userList, a JSON list of {userId, ...})
            StubServer.route("community/communityUser/client/attention", r -> {
                Object users = StubServer.parse(r.param("userList", "[]"));
                Map<String, Object> res = new LinkedHashMap<>();
                boolean ok = users instanceof List && !((List<?>) users).isEmpty();
                res.put("state", ok ? 200 : 400);
                res.put("message", ok ? "success" : "请选择关注的用户");
                res.put("data", ok ? ((List<?>) users).size() : 0);
                return res;
            });
            // interest tags offered after the first sign-in; the member's choice (comma-separated names) is kept
            StubServer.route("api/member/tag", r -> {
                if ("POST".equals(r.method))
                    return r.param("user_id", "").isEmpty() || r.param("preference", "").isEmpty() ? fail("请选择兴趣标签") : StubServer.ok(new LinkedHashMap<>());
                List<Object> all = StubServer.list("interest/tags");
                int per = Math.max(1, r.intParam("perPage", 20)), page = Math.max(1, r.intParam("page", 1));
                Map<String, Object> d = new LinkedHashMap<>(), paging = new LinkedHashMap<>();
                d.put("meta", StubServer.page(all, page, per));
                paging.put("currentPage", page);
                paging.put("lastPage", Math.max(1, (all.size() + per - 1) / per));
                d.put("paging", paging);
                return StubServer.ok(d);
            });
            // a micro-live (HeBeiXMLDetailActivity): its detail and its seats (camera positions), state 200 as its parser reads
            StubServer.route("api/micro/live/seat/live", r -> micro(r.param("articleId", ""), "live"));
            StubServer.route("api/micro/live/seat/getList", r -> {
                Object seats = micro(r.param("articleId", ""), "seats");
                if (((Map<String, Object>) seats).get("data") instanceof List) {
                    Map<String, Object> d = new LinkedHashMap<>();
                    d.put("pageRecords", ((Map<String, Object>) seats).get("data"));
                    ((Map<String, Object>) seats).put("data", d);
                }
                return seats;
            });
            StubServer.route("api/comment", DetailRoutes::postComment);
            StubServer.route("api/comment/support", DetailRoutes::commentSupport);
            // a member deletes a comment of their own (kept as posted, so a reset forgets it)
            StubServer.route("api/comment/delete", r -> {
                String cid = r.param("commentid", ""), uid = r.param("uid", "");
                List<Map<String, String>> posted = StubServer.posted("api/comment");
                for (int i = 0; i < posted.size(); i++)
                    if (cid.equals(String.valueOf(900000L + i)) && !uid.isEmpty() && uid.equals(posted.get(i).get("uid")))
                        return StubServer.ok(new LinkedHashMap<>());
                return fail("只能删除自己的评论");
            });
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The article's list entry (any channel list) with its detail body laid over it, or null. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> article(String id) throws Exception {
        Map<String, Object> body = (Map<String, Object>) ((Map<String, Object>) StubServer.data("detail/articles")).get(id);
        if (body == null) return null;
        Map<String, Object> a = new LinkedHashMap<>();
        Object lists = StubServer.data("channel/lists");
        if (lists instanceof Map)
            for (Object c : ((Map<String, Object>) lists).values())
                for (Object m : (List<Object>) ((Map<String, Object>) c).getOrDefault("meta", new ArrayList<>()))
                    if (id.equals(String.valueOf(((Map<String, Object>) m).get("id")))) a.putAll((Map<String, Object>) m);
        a.put("id", Long.valueOf(id));
        a.putAll(body);
        // the address of its page (what a share copies), unless it links to one of its own
        if (java.util.Objects.toString(a.get("url"), "").isEmpty()) a.put("url", StubServer.base() + "/a/" + id + ".html");
        // the author's account (the page's author header and follow button)
        if (a.get("authorId") != null) for (Object acc : StubServer.where(AttentionRoutes.accounts(), "userId", String.valueOf(a.get("authorId")))) a.put("spider", acc);
        a.put("commentCount", comments(id).size());
        a.put("supportCount", likes(id).size());
        return a;
    }

    /** An article's page (a/{id}.html, its url): its title and body. */
    static String page(String id) throws Exception {
        Map<String, Object> a = article(id);
        String title = String.valueOf(a.getOrDefault("title", ""));
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title + "</h1>"
                + a.getOrDefault("content", "") + "</body></html>";
    }

    /** A look-back component (1007 grid, 1013 row): the albums (catalogs) it names, which open as album pages. */
    static boolean lookBack(Object c) {
        Object w = ((Map<?, ?>) c).get("widget");
        return "1007".equals(String.valueOf(w)) || "1013".equals(String.valueOf(w));
    }

    /** A live channel's program guide (component 1006): the week around today (3 days each side), each day the channel's daily
     *  schedule (data/detail/programs.json, by article_id) dated that day; a program's id is its day (epoch days) * 100 + its place. */
    @SuppressWarnings("unchecked")
    static Object programs(StubServer.Req r) throws Exception {
        List<Object> daily = (List<Object>) ((Map<String, Object>) StubServer.data("detail/programs")).get(r.param("article_id", ""));
        if (daily == null) return AccountRoutes.error(404, "没有节目单");
        List<Object> days = new ArrayList<>();
        java.time.LocalDate today = java.time.LocalDate.now();
        for (int d = -3; d <= 3; d++) {
            java.time.LocalDate day = today.plusDays(d);
            List<Object> programs = new ArrayList<>();
            for (int i = 0; i < daily.size(); i++) {
                Map<String, Object> p = (Map<String, Object>) daily.get(i), item = new LinkedHashMap<>();
                item.put("id", day.toEpochDay() * 100 + i);
                item.put("name", p.get("name"));
                item.put("starttime", day + " " + p.get("start") + ":00");
                item.put("endtime", ("24:00".equals(p.get("end")) ? day.plusDays(1) + " 00:00" : day + " " + p.get("end")) + ":00");
                programs.add(item);
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("date", day.format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE));
            m.put("title", day.format(java.time.format.DateTimeFormatter.ofPattern("MM月dd日")));
            m.put("week", "周" + "一二三四五六日".charAt(day.getDayOfWeek().getValue() - 1));
            m.put("program", programs);
            days.add(m);
        }
        return StubServer.ok(days);
    }

    /** A related-news component of an article (article_id): the other articles of the channel list holding it, perPage of them (5 when 0). */
    @SuppressWarnings("unchecked")
    static Object related(StubServer.Req r) throws Exception {
        String id = r.param("article_id", "");
        List<Object> out = new ArrayList<>();
        for (Object c : ((Map<String, Object>) StubServer.data("channel/lists")).values()) {
            List<Object> meta = (List<Object>) ((Map<String, Object>) c).getOrDefault("meta", new ArrayList<>());
            if (StubServer.where(meta, "id", id).isEmpty()) continue;
            for (Object m : meta) {
                if (id.equals(String.valueOf(((Map<String, Object>) m).get("id")))) continue;
                Map<String, Object> a = new LinkedHashMap<>((Map<String, Object>) m);
                a.put("hitCount_format", String.valueOf(a.getOrDefault("hitCount", 0))); // the rows show the count as the server formats it
                out.add(a);
            }
            break;
        }
        int per = r.intParam("perPage", 0) > 0 ? r.intParam("perPage", 0) : 5;
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("meta", StubServer.page(out, Math.max(1, r.intParam("page", 1)), per));
        return StubServer.ok(d);
    }

    /** A part (the live, or its seats) of a micro-live in data/detail/microlive.json, as {state, data}; state 404 when unknown. */
    @SuppressWarnings("unchecked")
    static Object micro(String id, String part) throws Exception {
        Object m = ((Map<String, Object>) StubServer.data("detail/microlive")).get(id);
        Map<String, Object> res = new LinkedHashMap<>();
        res.put("state", m == null ? 404 : 200);
        res.put("data", m == null ? null : ((Map<String, Object>) m).get(part));
        return res;
    }

    static Set<String> likes(String id) {
        return LIKES.computeIfAbsent(id, k -> ConcurrentHashMap.newKeySet());
    }

    /** The article's comments, newest first: those posted since the start (kept by the server), then the data file's. */
    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> comments(String id) throws Exception {
        List<Map<String, Object>> l = new ArrayList<>();
        List<Map<String, String>> posted = StubServer.posted("api/comment");
        for (int i = posted.size() - 1; i >= 0; i--) {
            Map<String, String> p = posted.get(i);
            if (!id.equals(p.get("id")) || invalid(p) != null || deleted(900000L + i, p.get("uid"))) continue;
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("commentid", 900000L + i);
            for (String k : new String[]{"content", "uid", "nickname", "avatar"}) c.put(k, p.getOrDefault(k, "").trim());
            c.put("created_format", "刚刚");
            l.add(c);
        }
        Object d = StubServer.data("detail/comments");
        if (d instanceof Map && ((Map<String, Object>) d).get(id) instanceof List)
            for (Object c : (List<Object>) ((Map<String, Object>) d).get(id)) l.add((Map<String, Object>) c);
        return l;
    }

    /** A comment's replies, oldest first: its "replays" in the data file, then those posted to it (api/comment/reply) since the start. */
    @SuppressWarnings("unchecked")
    static List<Object> replies(Map<String, Object> c) {
        List<Object> l = new ArrayList<>(c.get("replays") instanceof List ? (List<Object>) c.get("replays") : new ArrayList<>());
        List<Map<String, String>> posted = StubServer.posted("api/comment/reply");
        for (int i = 0; i < posted.size(); i++) {
            Map<String, String> p = posted.get(i);
            if (!String.valueOf(c.get("commentid")).equals(p.get("comment_id")) || invalid(p) != null) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("reply_id", String.valueOf(800000L + i));
            m.put("uid", p.get("uid"));
            m.put("nickName", p.getOrDefault("nickname", ""));
            m.put("avatar", p.getOrDefault("avatar", ""));
            m.put("content", p.get("content").trim());
            m.put("create_format", "刚刚");
            m.put("reply_nickname", p.getOrDefault("reply_nickname", ""));
            m.put("supports", 0);
            l.add(m);
        }
        return l;
    }

    /** Whether the member who posted comment cid has deleted it. */
    static boolean deleted(long cid, String uid) {
        for (Map<String, String> d : StubServer.posted("api/comment/delete"))
            if (String.valueOf(cid).equals(d.get("commentid")) && uid.equals(d.get("uid"))) return true;
        return false;
    }

    /** Why a posted comment is refused, or null. */
    static String invalid(Map<String, String> p) {
        if (p.getOrDefault("uid", "").isEmpty()) return "请先登录";
        if (p.getOrDefault("content", "").trim().isEmpty()) return "评论内容不能为空";
        return null;
    }

    static Object comments(String id, StubServer.Req r) throws Exception {
        List<Map<String, Object>> all = comments(id);
        int per = 10, page = Math.max(1, r.intParam("page", 1));
        String uid = r.param("uid", "");
        List<Object> out = new ArrayList<>();
        for (Object o : StubServer.page(all, page, per)) {
            Map<String, Object> c = new LinkedHashMap<>((Map<String, Object>) o);
            Set<String> liked = COMMENT_LIKES.getOrDefault(String.valueOf(c.get("commentid")), new LinkedHashSet<>());
            c.put("supports", ((Number) c.getOrDefault("supports", 0L)).longValue() + liked.size());
            c.put("issupport", liked.contains(uid) ? 1 : 0);
            c.put("replays", replies(c));
            out.add(c);
        }
        Map<String, Object> res = StubServer.ok(out);
        res.put("page", page);
        res.put("pages", Math.max(1, (all.size() + per - 1) / per));
        res.put("total", all.size());
        return res;
    }

    static Object postComment(StubServer.Req r) throws Exception {
        String id = r.param("id", ""), why = invalid(r.params);
        if (why == null && ("5".equals(r.param("type", "")) ? CommunityRoutes.published(id) : article(id)) == null) why = "内容不存在"; // type 5: a tip-off
        return why == null ? StubServer.ok(comments(id).get(0)) : fail(why);
    }

    static Map<String, Map<String, Object>> collection(String uid) {
        return COLLECTIONS.computeIfAbsent(uid, k -> java.util.Collections.synchronizedMap(new LinkedHashMap<>()));
    }

    static Map<String, Object> fail(String message) {
        Map<String, Object> res = new LinkedHashMap<>();
        res.put("state", false);
        res.put("message", message);
        return res;
    }

    /** Adds an article to the member's collection (its id is the article's). */
    static Object collect(String uid, StubServer.Req r) throws Exception {
        String sid = r.param("source_id", "");
        if (article(sid) == null) return fail("内容不存在");
        Map<String, Object> c = new LinkedHashMap<>(r.params);
        c.put("id", Long.valueOf(sid));
        collection(uid).put(sid, c);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("meta", c);
        return StubServer.ok(d);
    }

    /** A page of the member's collection (of the content types named in type, a comma list, when given: the list's tabs). */
    static Object collected(String uid, StubServer.Req r) {
        List<Object> all = new ArrayList<>(collection(uid).values());
        List<String> types = java.util.Arrays.asList(r.param("type", "").split(","));
        if (!r.param("type", "").isEmpty()) all.removeIf(o -> !types.contains(String.valueOf(((Map<?, ?>) o).get("type"))));
        int per = Math.max(1, r.intParam("perPage", 20)), page = Math.max(1, r.intParam("page", 1));
        Map<String, Object> d = new LinkedHashMap<>(), paging = new LinkedHashMap<>();
        d.put("meta", StubServer.page(all, page, per));
        paging.put("page", page);
        paging.put("lastPage", Math.max(1, (all.size() + per - 1) / per));
        Map<String, Object> res = StubServer.ok(d);
        res.put("paging", paging);
        return res;
    }

    static Object read(StubServer.Req r) throws Exception {
        String id = r.param("article_id", "");
        Map<String, Object> a = article(id);
        if (a == null) return null;
        long reads = StubServer.where(StubServer.posted(r.path), "article_id", id).size();
        Map<String, Object> d = new LinkedHashMap<>();
        long n = ((Number) a.getOrDefault("hitCount", 0L)).longValue() + reads;
        d.put("reads", n);
        d.put("reads_format", n < 10000 ? String.valueOf(n) : String.format("%.1f万", n / 10000.0));
        return StubServer.ok(d);
    }

    static Object support(StubServer.Req r) {
        String id = r.param("article_id", ""), uid = r.param("uid", "");
        Set<String> s = likes(id);
        if ("POST".equals(r.method) && !uid.isEmpty()) s.add(uid);
        else if ("DELETE".equals(r.method)) s.remove(uid);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("isSupport", s.contains(uid) ? 1 : 0);
        d.put("supportCount", s.size());
        return StubServer.ok(d);
    }

    static Object commentSupport(StubServer.Req r) {
        Set<String> s = COMMENT_LIKES.computeIfAbsent(r.param("id", ""), k -> ConcurrentHashMap.newKeySet());
        if ("DELETE".equals(r.method)) s.remove(r.param("uid", ""));
        else s.add(r.param("uid", ""));
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("supports", s.size());
        return StubServer.ok(d);
    }
}
