// Stands in for the help board's backend (api/politics/* of the help board and news consult, the helper group, follows, picture uploads: api/avatar): answers from data/help/help.json and what was posted since the start.
package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Everything the users change (new posts, "ask too", replies, accepted answers, follows, drafts, join requests) is
 * worked out from the posts kept by StubServer, so StubServer.reset() undoes it.
 */
final class HelpRoutes {
    private static final int FIRST_NEW_ID = 8001;

    private HelpRoutes() {
    }

    @SuppressWarnings("unchecked")
    static void register() {
        try {
            for (Object p : (List<Object>) help().get("posts")) routesOf(((Map<String, Object>) p).get("id"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        StubServer.route("api/politics/list", HelpRoutes::list);
        StubServer.route("api/politics/statistics", r -> {
            Map<String, Object> counts = new LinkedHashMap<>(), res = new LinkedHashMap<>(), result = new LinkedHashMap<>();
            int asks = 0, solved = 0, published = 0;
            for (Map<String, Object> p : posts())
                if (num(p, "type") == 9 && visible(p, "")) {
                    if (num(p, "innerType") == 1) asks++;
                    if (num(p, "innerType") == 2) published++;
                    if (num(p, "resolvedState") == 1) solved++;
                }
            counts.put("totalCount", asks);
            counts.put("dayCount", solved);
            counts.put("pushCount", published);
            result.put("data", counts);
            res.put("state", true);
            res.put("result", result);
            return res;
        });
        StubServer.route("api/politics/add-politics", r -> {
            String why = invalidPost(r.params);
            if (why != null) return fail(why);
            List<Map<String, String>> added = valid(StubServer.posted(r.path));
            Object id = FIRST_NEW_ID + added.size() - 1;
            routesOf(id);
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("id", id);
            Map<String, Object> res = StubServer.ok(d);
            res.put("message", "提交成功，请等待审核");
            return res;
        });
        StubServer.route("api/politics/save-draft", r -> r.param("userId", "").isEmpty() ? fail("请先登录") : StubServer.ok(new LinkedHashMap<>()));
        StubServer.route("api/politics/get-draft", r -> {
            Map<String, String> draft = null;
            for (Map<String, String> p : StubServer.posted("api/politics/save-draft"))
                if (draftKey(p).equals(draftKey(r.params))) draft = p;
            return draft == null ? fail("没有草稿") : StubServer.ok(draft);
        });
        StubServer.route("api/agree/save", r -> find(r.param("relation_id", "")) == null ? fail("内容不存在") : StubServer.ok(new LinkedHashMap<>()));
        StubServer.route("api/agree/cancel", r -> StubServer.ok(new LinkedHashMap<>()));
        // an answer to a help post; with a parentId, a politics question's follow-up to a reply (PoliticsRoutes)
        StubServer.route("api/politics/politics-reply", r -> {
            if (!r.param("parentId", "").isEmpty()) return PoliticsRoutes.followUp(r);
            if (r.param("content", "").trim().isEmpty()) return fail("答复内容不能为空");
            return find(r.param("interactionId", "")) == null ? fail("内容不存在") : StubServer.ok(new LinkedHashMap<>());
        });
        StubServer.route("api/comment/accept", r -> {
            Map<String, Object> p = find(r.param("rela_id", ""));
            if (p == null) return fail("内容不存在");
            return r.param("uid", "").equals(String.valueOf(p.get("userId"))) ? StubServer.ok(new LinkedHashMap<>()) : fail("只有提问人可以采纳");
        });
        StubServer.route("api/member/find-user", r -> {
            List<Map<String, Object>> helpers = helpers(r.param("user_id", ""));
            String order = r.param("order_field", "fansCount");
            helpers.sort(Comparator.comparingLong((Map<String, Object> h) -> num(h, order)).reversed());
            Map<String, Object> meta = new LinkedHashMap<>(), d = new LinkedHashMap<>();
            meta.put("pageSize", helpers.size());
            meta.put("list", StubServer.page(helpers, r.intParam("page_number", 1), r.intParam("page_size", 10)));
            d.put("meta", meta);
            return StubServer.ok(d);
        });
        // type 1: the helpers the member follows; else the members following them
        StubServer.route("api/member/attention", r -> {
            String uid = r.param("user_id", "");
            Set<String> mine = follows().getOrDefault(uid, new LinkedHashSet<>());
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> h : helpers(uid)) {
                String id = String.valueOf(h.get("id"));
                boolean followsMe = follows().getOrDefault(id, new LinkedHashSet<>()).contains(uid);
                if (r.intParam("type", 1) == 1 ? !mine.contains(id) : !followsMe) continue;
                Map<String, Object> m = new LinkedHashMap<>(h);
                m.put("nickName", h.get("nickname"));
                m.put("fansCount_format", String.valueOf(h.get("fansCount"))); // the rows show the count as the server formats it
                m.put("isMutual", mine.contains(id) && followsMe);
                out.add(m);
            }
            int per = Math.max(1, r.intParam("perPage", 20));
            Map<String, Object> d = new LinkedHashMap<>(), paging = new LinkedHashMap<>();
            d.put("meta", StubServer.page(out, r.intParam("page", 1), per));
            paging.put("lastPage", Math.max(1, (out.size() + per - 1) / per));
            d.put("paging", paging);
            return StubServer.ok(d);
        });
        StubServer.route("api/member/attention-save", r -> r.param("attention_uid", "").isEmpty() || r.param("attentioned_uids", "").isEmpty()
                ? fail("请选择关注的用户") : ok("关注成功"));
        StubServer.route("api/member/attention-delete", r -> r.param("attention_uid", "").isEmpty() ? fail("请先登录") : ok("已取消关注"));
        // a picture upload (multipart, the member in the query): the stored picture's address (the join form's ID-card photos)
        StubServer.route("api/avatar", r -> {
            if (r.param("user_id", "").isEmpty()) return fail("请先登录");
            Map<String, Object> d = new LinkedHashMap<>(), meta = new LinkedHashMap<>();
            meta.put("avatarURL", StubServer.base() + "/upload/avatar/" + StubServer.posted(r.path).size() + ".jpg");
            d.put("meta", meta);
            return StubServer.ok(d);
        });
        StubServer.route("api/apply-record/submit-apply", r -> {
            for (String k : new String[]{"name", "phone", "occupation", "introduction", "id_portrait", "id_emblem"})
                if (r.param(k, "").trim().isEmpty()) return fail("请填写完整的申请信息");
            return "0".equals(r.param("member_id", "0")) ? fail("请先登录") : ok("申请已提交，请等待审核");
        });
    }

    /** A post's detail and its comment list. */
    private static void routesOf(Object id) {
        StubServer.route("api/politics/show/" + id, r -> {
            Map<String, Object> p = find(String.valueOf(id));
            if (p == null) return null;
            String uid = r.param("userId", "");
            p.put("isAgreed", agrees(String.valueOf(id)).contains(uid));
            p.put("isPraise", DetailRoutes.likes(String.valueOf(id)).contains(uid));
            return StubServer.ok(PoliticsRoutes.handling(p, uid));
        });
        StubServer.route("api/comment/" + id, r -> DetailRoutes.comments(String.valueOf(id), r));
    }

    /** One page of posts of the asked types (and inner type), newest first or most asked first; a member's own posts with querySingleUser. */
    static Object list(StubServer.Req r) throws Exception {
        Set<String> types = new LinkedHashSet<>(List.of(r.param("types", String.valueOf(r.intParam("type", 9))).split(",")));
        String viewer = r.param("userId", ""), title = r.param("title", "");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> p : posts()) {
            // type 0 (the politics search's default): posts of every type
            if (!types.contains("0") && !types.contains(String.valueOf(p.get("type")))) continue;
            if (r.intParam("innerType", 0) > 0 && num(p, "innerType") != r.intParam("innerType", 0)) continue;
            if (!r.param("authorId", "").isEmpty() && !r.param("authorId", "").equals(String.valueOf(p.get("targetDepartment")))) continue;
            if (r.param("querySingleUser", "0").matches("1|true") && !"1".equals(r.param("watchOther", ""))
                    && !viewer.equals(String.valueOf(p.get("userId")))) continue;
            if ("1".equals(r.param("watchOther", "")) && !r.param("solveUserId", "").equals(String.valueOf(p.get("usedId")))) continue;
            if (!String.valueOf(p.get("title")).contains(title) || !visible(p, viewer)) continue;
            out.add(p);
        }
        out.sort(Comparator.comparing((Map<String, Object> p) -> String.valueOf(p.get("createTime"))).reversed());
        if ("agreeCount".equals(r.param("orderField", ""))) out.sort(Comparator.comparingLong((Map<String, Object> p) -> num(p, "agreeCount")).reversed());
        int size = Math.max(1, r.intParam("pageSize", 20)), page = Math.max(1, r.intParam("pageNumber", 1));
        Map<String, Object> d = new LinkedHashMap<>(), paging = new LinkedHashMap<>();
        d.put("meta", StubServer.page(out, page, size));
        paging.put("pageNumber", page);
        paging.put("pageSize", size);
        paging.put("total", out.size());
        paging.put("hasNextPage", page * size < out.size());
        d.put("paging", paging);
        return StubServer.ok(d);
    }

    /** Posts under review (11) or refused (13) are shown to their author only. */
    private static boolean visible(Map<String, Object> p, String viewer) {
        long status = num(p, "operationStatus");
        return (status != 11 && status != 13) || viewer.equals(String.valueOf(p.get("userId")));
    }

    /** The data file's posts and the ones posted since, with the answers, accepted answers, "ask too" and comment counts applied. */
    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> posts() throws Exception {
        List<Map<String, Object>> all = new ArrayList<>();
        for (Object o : (List<Object>) help().get("posts")) all.add(new LinkedHashMap<>((Map<String, Object>) o));
        List<Map<String, String>> added = valid(StubServer.posted("api/politics/add-politics"));
        for (int i = 0; i < added.size(); i++) {
            Map<String, String> a = added.get(i);
            Map<String, Object> p = new LinkedHashMap<>();
            p.put("id", FIRST_NEW_ID + i);
            for (String k : new String[]{"title", "content", "userId", "nickName", "avatar", "mobile", "targetDepartment"}) p.put(k, a.getOrDefault(k, "").trim());
            for (String k : new String[]{"type", "innerType", "showMobile"}) p.put(k, Long.valueOf(a.getOrDefault(k, "0")));
            String now = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
            p.put("createTime", now);
            p.put("pushTime_format", now.substring(5));
            p.put("pushTimePeriod", "刚刚");
            p.put("operationStatus", 11);
            all.add(p);
        }
        for (Map<String, Object> p : all) {
            String id = String.valueOf(p.get("id"));
            p.put("agreeCount", num(p, "agreeCount") + agrees(id).size());
            p.put("commentCount", num(p, "commentCount") + DetailRoutes.comments(id).size());
            p.putIfAbsent("expand", "");
            // the politics list rows' own fields (the politics search lists every type)
            p.putIfAbsent("topFlag", "0");
            p.putIfAbsent("hitCount_format", String.valueOf(p.getOrDefault("hitCount", 0)));
            p.putIfAbsent("commentCount_format", String.valueOf(p.get("commentCount")));
            for (Map<String, String> a : StubServer.posted("api/politics/politics-reply"))
                if (id.equals(a.get("interactionId")) && a.getOrDefault("parentId", "").isEmpty() && !a.getOrDefault("content", "").trim().isEmpty()) {
                    p.put("replyInfo", Map.of("content", a.get("content").trim()));
                    p.put("usedId", a.getOrDefault("relaId", ""));
                    p.put("usedName", a.getOrDefault("nickName", ""));
                }
            for (Map<String, String> a : StubServer.posted("api/comment/accept"))
                if (id.equals(a.get("rela_id")) && String.valueOf(p.get("userId")).equals(a.get("uid"))) {
                    p.put("resolvedState", 1);
                    p.put("replyInfo", Map.of("content", a.getOrDefault("content", "")));
                }
        }
        return all;
    }

    static Map<String, Object> find(String id) throws Exception {
        for (Map<String, Object> p : posts()) if (id.equals(String.valueOf(p.get("id")))) return p;
        return null;
    }

    /** Why a new post is refused, or null. */
    static String invalidPost(Map<String, String> p) {
        if (p.getOrDefault("userId", "").isEmpty()) return "请先登录";
        if (p.getOrDefault("title", "").trim().isEmpty()) return "标题不能为空";
        if (p.getOrDefault("content", "").trim().isEmpty()) return "内容不能为空";
        return null;
    }

    private static List<Map<String, String>> valid(List<Map<String, String>> posted) {
        List<Map<String, String>> out = new ArrayList<>();
        synchronized (posted) {
            for (Map<String, String> p : posted) if (invalidPost(p) == null) out.add(p);
        }
        return out;
    }

    /** The members who asked the same about a post (api/agree/save, then cancel). */
    static Set<String> agrees(String id) {
        Set<String> who = new LinkedHashSet<>();
        List<Map<String, String>> saved = StubServer.posted("api/agree/save"), cancelled = StubServer.posted("api/agree/cancel");
        for (Map<String, String> a : saved) if (id.equals(a.get("relation_id"))) who.add(a.get("user_id"));
        for (Map<String, String> a : cancelled) if (id.equals(a.get("relation_id"))) who.remove(a.get("user_id"));
        return who;
    }

    /** Member id -> the ids it follows (attention-save, minus attention-delete; posts in order). */
    static Map<String, Set<String>> follows() {
        Map<String, Set<String>> f = new LinkedHashMap<>();
        List<Map<String, String>> all = new ArrayList<>(StubServer.posted("api/member/attention-save"));
        for (Map<String, String> a : all)
            for (String id : a.getOrDefault("attentioned_uids", "").split(","))
                if (!id.isEmpty()) f.computeIfAbsent(a.getOrDefault("attention_uid", ""), k -> new LinkedHashSet<>()).add(id);
        for (Map<String, String> a : StubServer.posted("api/member/attention-delete"))
            f.getOrDefault(a.getOrDefault("attention_uid", ""), new LinkedHashSet<>()).remove(a.getOrDefault("attentioned_uid", ""));
        return f;
    }

    /** The helper group, each with isAttention for the member uid. */
    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> helpers(String uid) throws Exception {
        Set<String> mine = follows().getOrDefault(uid, new LinkedHashSet<>());
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object o : (List<Object>) help().get("helpers")) {
            Map<String, Object> h = new LinkedHashMap<>((Map<String, Object>) o);
            h.put("isAttention", mine.contains(String.valueOf(h.get("id"))));
            out.add(h);
        }
        return out;
    }

    private static String draftKey(Map<String, String> p) {
        return p.getOrDefault("userId", "") + "|" + p.getOrDefault("type", "") + "|" + p.getOrDefault("innerType", "");
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> help() throws Exception {
        return (Map<String, Object>) StubServer.data("help/help");
    }

    private static long num(Map<String, Object> m, String key) {
        Object v = m.get(key);
        return v instanceof Number ? ((Number) v).longValue() : v == null ? 0 : Long.parseLong(String.valueOf(v));
    }

    private static Map<String, Object> ok(String message) {
        Map<String, Object> res = StubServer.ok(new LinkedHashMap<>());
        res.put("message", message);
        return res;
    }

    private static Map<String, Object> fail(String message) {
        Map<String, Object> res = new LinkedHashMap<>();
        res.put("state", false);
        res.put("message", message);
        return res;
    }
}
