// Stands in for the hotline work-order service (api/polity/*, service/JXT/*), the letter types of the asking form (api/politics/class/*) and the departments to ask (api/politics/child_tag_by_interaction, media-author-list), the member's questions (api/politics/my-politics), a question's handling and the rating of its replies (api/politics/interaction-score), a reply's thread (api/politics/questioning-list/{reply id}) and its asker's follow-ups to it (api/politics/politics-reply with a parentId, handed on by HelpRoutes), answering from data/politics and the orders posted.
package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The orders: list filtered by type, telephone and title; detail by id; publish (multipart form); the public ranking, paged. */
final class PoliticsRoutes {
    static final List<Map<String, Object>> ORDERS = new ArrayList<>();
    private static final Pattern PART = Pattern.compile("name=\"(\\w+)\"\\r\\n(?:Content-[^\\r]*\\r\\n)*\\r\\n([^\\r]*)\\r\\n--");

    private PoliticsRoutes() {
    }

    @SuppressWarnings("unchecked")
    static void register() {
        // the letter types of a politics type (the asking form's picker); the questions go to api/politics/add-politics (HelpRoutes)
        try {
            for (Map.Entry<String, Object> t : ((Map<String, Object>) StubServer.data("politics/letter_types")).entrySet()) {
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("meta", t.getValue());
                StubServer.route("api/politics/class/" + t.getKey(), r -> StubServer.ok(d));
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // the departments one may address a question to: their tags, and those of a tag whose name contains the keyword
        StubServer.route("api/politics/child_tag_by_interaction", r -> StubServer.ok(meta(departments().get("tags"))));
        StubServer.route("api/politics/media-author-list", r -> {
            List<Object> out = new ArrayList<>();
            String tag = r.param("tag_id", ""), name = r.param("username_by_like", "");
            for (Object o : (List<Object>) departments().get("authors")) {
                Map<String, Object> a = (Map<String, Object>) o;
                if ((tag.isEmpty() || tag.equals(a.get("tagId"))) && String.valueOf(a.get("userName")).contains(name)) out.add(a);
            }
            return StubServer.ok(meta(out));
        });
        // the member's own questions of a politics type (those sent to api/politics/add-politics, kept by HelpRoutes), paged
        StubServer.route("api/politics/my-politics", r -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> p : HelpRoutes.posts())
                if (r.param("userId", "-").equals(String.valueOf(p.get("userId"))) && r.param("type", "1").equals(String.valueOf(p.get("type")))) {
                    // the list rows' own fields, as the list reads them
                    p.putIfAbsent("topFlag", "0");
                    p.putIfAbsent("createTime_format", p.get("createTime"));
                    p.putIfAbsent("hitCount_format", String.valueOf(p.getOrDefault("hitCount", 0)));
                    p.putIfAbsent("commentCount_format", String.valueOf(p.getOrDefault("commentCount", 0)));
                    out.add(p);
                }
            int page = Math.max(1, r.intParam("pageNumber", 1)), size = Math.max(1, r.intParam("pageSize", 15));
            Map<String, Object> d = meta(StubServer.page(out, page, size)), paging = new LinkedHashMap<>();
            paging.put("currentPage", page);
            paging.put("lastPage", Math.max(1, (out.size() + size - 1) / size));
            d.put("paging", paging);
            return StubServer.ok(d);
        });
        // a member rates the replies to a question: kept (StubServer.posted), shown on the question's detail (handling)
        StubServer.route("api/politics/interaction-score", r -> {
            if (r.param("userId", "").isEmpty()) return DetailRoutes.fail("请先登录");
            if (r.intParam("score", 0) < 1 || r.intParam("score", 0) > 5) return DetailRoutes.fail("请先打分");
            return HelpRoutes.find(r.param("id", "")) == null ? DetailRoutes.fail("内容不存在") : StubServer.ok(new LinkedHashMap<>());
        });
        // a department's reply to a question (interactionId) with its thread: data/politics/handling's, then the follow-ups (type 1) posted to it, oldest first
        try {
            for (Object h : ((Map<String, Object>) StubServer.data("politics/handling")).values())
                for (Object o : (List<Object>) ((Map<String, Object>) h).getOrDefault("replyList", new ArrayList<>())) {
                    String id = String.valueOf(((Map<String, Object>) o).get("id"));
                    StubServer.route("api/politics/questioning-list/" + id, r -> {
                        Map<String, Object> reply = reply(r.param("interactionId", ""), id);
                        if (reply == null) return DetailRoutes.fail("内容不存在");
                        List<Object> thread = new ArrayList<>((List<Object>) reply.getOrDefault("meta", new ArrayList<>()));
                        for (Map<String, String> f : StubServer.posted("api/politics/politics-reply"))
                            if (id.equals(f.get("parentId")) && r.param("interactionId", "").equals(f.get("interactionId")) && !f.getOrDefault("content", "").trim().isEmpty())
                                thread.add(Map.of("type", 1, "content", f.get("content").trim()));
                        reply.put("meta", thread);
                        return StubServer.ok(reply);
                    });
                }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        StubServer.route("api/polity/list", r -> {
            List<Object> out = new ArrayList<>();
            String type = r.param("TypeIndex", null), tel = r.param("Telephone", null), title = r.param("Title", "");
            for (Map<String, Object> o : orders())
                if ((type == null || type.equals(o.get("BusinessClassify"))) && (tel == null || tel.equals(o.get("Telephone")))
                        && String.valueOf(o.get("Title")).contains(title)) out.add(o);
            return StubServer.ok(out);
        });
        StubServer.route("api/polity/add", r -> {
            Map<String, String> f = new LinkedHashMap<>();
            Matcher m = PART.matcher(r.body);
            while (m.find()) f.put(m.group(1), m.group(2));
            Map<String, Object> res = new LinkedHashMap<>();
            if (f.getOrDefault("Title", "").isEmpty() || f.getOrDefault("Content", "").isEmpty()) {
                res.put("code", "1001");
                res.put("message", "标题和内容不能为空");
                return res;
            }
            Map<String, Object> o = new LinkedHashMap<>(f);
            o.put("OrderID", new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%03d", orders().size() + 1));
            o.put("StateName", "新事务");
            o.put("AddTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            o.put("SourceInfo", "APP");
            o.put("Images", (r.body.split("filename=\"", -1).length - 1));
            add(o);
            res.put("code", "1000");
            res.put("data", o.get("OrderID"));
            return res;
        });
        StubServer.route("service/JXT/publicOrderList", r -> {
            int num = Math.max(1, r.intParam("pageNum", 1)), size = Math.max(1, r.intParam("pageSize", 10));
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> o : orders()) {
                Map<String, Object> c = new LinkedHashMap<>();
                for (String k : new String[]{"Content", "Title", "Telephone", "DeptName", "gdtime", "AddTime", "JianChaInfo", "SourceInfo", "StateName", "BusinessClassify"})
                    c.put(Character.toLowerCase(k.charAt(0)) + k.substring(1), o.get(k));
                c.put("orderNumber", o.get("OrderID"));
                rows.add(c);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("pageNum", num);
            data.put("pageSize", size);
            data.put("totalSize", rows.size());
            data.put("totalPages", (rows.size() + size - 1) / size);
            data.put("content", StubServer.page(rows, num, size));
            Map<String, Object> res = new LinkedHashMap<>();
            res.put("code", 1000);
            res.put("data", data);
            return res;
        });
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> departments() throws Exception {
        return (Map<String, Object>) StubServer.data("politics/departments");
    }

    /** The question p (from api/politics/show/{id}) with its pictures, handling steps and replies (data/politics/handling, by id) and the score member gave its replies (0: none). */
    @SuppressWarnings("unchecked")
    static Map<String, Object> handling(Map<String, Object> p, String member) throws Exception {
        String id = String.valueOf(p.get("id"));
        Object h = ((Map<String, Object>) StubServer.data("politics/handling")).get(id);
        if (h != null) p.putAll((Map<String, Object>) h);
        int score = 0;
        for (Map<String, String> s : StubServer.posted("api/politics/interaction-score"))
            if (id.equals(s.get("id")) && !member.isEmpty() && member.equals(s.get("userId")) && String.valueOf(s.get("score")).matches("[1-5]"))
                score = Integer.parseInt(s.get("score"));
        p.put("score", score);
        return p;
    }

    /** The reply of id to the question (data/politics/handling), or null. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> reply(String question, String id) throws Exception {
        Object h = ((Map<String, Object>) StubServer.data("politics/handling")).get(question);
        if (h != null) for (Object o : (List<Object>) ((Map<String, Object>) h).getOrDefault("replyList", new ArrayList<>()))
            if (id.equals(String.valueOf(((Map<String, Object>) o).get("id")))) return (Map<String, Object>) o;
        return null;
    }

    /** The asker's follow-up to a reply (interactionId: the question, parentId: the reply): kept (StubServer.posted), listed in the reply's thread. */
    static Map<String, Object> followUp(StubServer.Req r) throws Exception {
        if (r.param("content", "").trim().isEmpty()) return DetailRoutes.fail("追问内容不能为空");
        return reply(r.param("interactionId", ""), r.param("parentId", "")) == null ? DetailRoutes.fail("内容不存在") : StubServer.ok(new LinkedHashMap<>());
    }

    static Map<String, Object> meta(Object list) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("meta", list);
        return d;
    }

    /** The orders, newest first; read from the data file on first use (its {base} needs the running port); posted ones kept until StubServer.reset. */
    @SuppressWarnings("unchecked")
    static synchronized List<Map<String, Object>> orders() throws Exception {
        if (StubServer.posted("api/polity/add").isEmpty()) ORDERS.removeIf(o -> o.containsKey("Images"));
        if (ORDERS.isEmpty()) for (Object o : (List<Object>) StubServer.data("politics/orders")) add((Map<String, Object>) o);
        return ORDERS;
    }

    /** Keeps the order and answers its detail under api/polity/detail/{OrderID}. */
    static void add(Map<String, Object> o) {
        ORDERS.add(ORDERS.isEmpty() || o.containsKey("Images") ? 0 : ORDERS.size(), o);
        List<Object> one = new ArrayList<>();
        one.add(o);
        StubServer.route("api/polity/detail/" + o.get("OrderID"), r -> StubServer.ok(one));
    }
}
