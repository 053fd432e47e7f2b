// Stands in for the backend's circle (topics and posts), a user's live streams, tip-off submission, short-video list and system-notification endpoints, and the IM service (conversations, messages), answering from data/circle, data/ugc and data/msg and keeping what is posted.
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Circle posts and topics (spider_cms host), tip-offs (cms host), short videos and a user's system notifications (api/{user_chat_id}/msg). */
@SuppressWarnings("unchecked")
final class CommunityRoutes {
    private CommunityRoutes() {
    }

    static List<Object> topics, posts;
    /** The tip-offs' uploaded pictures, numbered from 1. */
    static final List<byte[]> UPLOADS = new java.util.concurrent.CopyOnWriteArrayList<>();
    static final List<Map<String, Object>> TIPOFFS = new java.util.concurrent.CopyOnWriteArrayList<>();

    static void register() {
        try {
            Map<String, Object> circle = (Map<String, Object>) raw("circle/circle");
            topics = (List<Object>) circle.get("topics");
            posts = (List<Object>) circle.get("posts");
            route("api/circleTopic/findPage", r -> pageOf(filter(topics, r.param("topFlag", null) == null ? null : "topFlag", r.param("topFlag", null)), r));
            route("api/circleTopic/getRecommendTopics", r -> bean(filter(topics, "topFlag", "1")));
            route("api/circleTopic/getTopicBanner", r -> bean(circle.get("banner")));
            route("api/circleDynamic/findPage", r -> pageOf(filter(filter(posts, r.param("topicId", null) == null ? null : "topicId", r.param("topicId", null)),
                    r.param("authorId", null) == null ? null : "authorId", r.param("authorId", null)), r));
            route("api/circleDynamic/personalHomePage", r -> pageOf(filter(posts, "authorId", r.param("authorId", r.param("userId", ""))), r));
            route("api/circleDynamic/recommendVideoDynamic", r -> pageOf(filter(posts, "videoNum", "1"), r));
            route("api/circleDynamic/getMyPraisedDynamicPage", r -> pageOf(filter(posts, "praiseFlag", "1"), r));
            route("api/circleDynamic/privacySet", r -> {
                Map<String, Object> p = find(posts, r.param("id", ""));
                if (p == null) return fail("no such post");
                p.put("isPublic", r.intParam("isPublic", 1));
                return bean(null);
            });
            // who liked a post (relationId), newest first as kept
            List<Object> praises = (List<Object>) circle.get("praises");
            route("api/praise/praiseUserPage", r -> pageOf(filter(praises, "relationId", r.param("relationId", "")), r));
            for (Object o : posts) post((Map<String, Object>) o);
            // a member's new post (its text, topic, pictures or video), kept first in the circle's list
            route("api/circleDynamic/save", r -> {
                Map<String, Object> m = AccountRoutes.member("userid", r.param("userId", "")), p = new LinkedHashMap<>(), author = new LinkedHashMap<>();
                if (m == null) return fail("请先登录");
                if (r.param("content", "").trim().isEmpty()) return fail("请输入动态内容");
                long id = 1;
                for (Object o : posts) id = Math.max(id, ((Number) ((Map<String, Object>) o).get("id")).longValue() + 1);
                author.put("userId", m.get("userid"));
                author.put("userNickName", m.get("nickname"));
                author.put("userName", m.get("nickname"));
                author.put("userImage", m.get("avatar"));
                author.put("userType", 1);
                p.put("id", id);
                p.put("title", "");
                p.put("content", r.param("content", "").trim());
                p.put("publishDate", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
                for (String k : new String[]{"praiseCount", "commentCount", "shareCount", "praiseFlag", "imageNum", "videoNum"}) p.put(k, 0);
                p.put("authorId", m.get("userid"));
                p.put("authorInfo", StubServer.write(author));
                p.put("isPublic", r.intParam("isPublic", 1));
                p.put("status", 1);
                p.put("shareUrl", "{base}/share/dynamic/" + id);
                media(p, r);
                posts.add(0, p);
                post(p);
                return bean(String.valueOf(id));
            });
            composerUploads();
            for (Object o : topics) {
                Object id = ((Map<String, Object>) o).get("id");
                route("api/circleTopic/" + id, r -> bean(find(topics, String.valueOf(id))));
            }
            // a user's own live streams (api/liveAudit): those they created since the last reset (newest first) and those they
            // added, less the ones deleted since the last reset
            List<Object> audits = (List<Object>) raw("live/audits");
            route("api/liveAudit/findPage", r -> {
                List<Object> mine = new ArrayList<>();
                for (Map<String, String> p : StubServer.posted("api/liveAudit/save"))
                    if (p.containsKey("id") && r.param("addUser", "").equals(p.get("addUser"))) mine.add(0, new LinkedHashMap<>(p));
                mine.addAll(filter(audits, "addUser", r.param("addUser", "")));
                mine.removeIf(a -> deleted().contains(String.valueOf(((Map<String, Object>) a).get("id"))));
                return pageOf(mine, r);
            });
            route("api/liveAudit/batchDelete", r -> r.param("ids", "").isEmpty() ? fail("ids") : bean(r.param("ids", "")));
            // a new live: its cover picture (a multipart file) is kept and given an address; the live is kept in review (auditStatus 1)
            route("api/image/uploadImage", r -> {
                if (!r.body.contains("filename=")) return fail("file");
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("returnPaths", List.of("{base}/upload/live/" + StubServer.posted(r.path).size() + ".jpg"));
                return bean(d);
            });
            route("api/liveAudit/save", r -> {
                for (String k : new String[]{"title", "imagePath", "startTime", "endTime", "addUser"})
                    if (r.param(k, "").isEmpty()) return fail(k);
                r.params.put("id", String.valueOf(7100 + StubServer.posted(r.path).size()));
                r.params.put("auditStatus", "1");
                r.params.put("addTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
                return bean(r.params.get("id"));
            });
            // tip-offs: an uploaded picture (the multipart file) is kept, numbered and served back at upload/tipoff/{number}.png;
            // a submitted tip-off is kept, in review (status 1), with the addresses of the pictures it names (resourceList)
            route("api/politics/uploadImages", r -> {
                byte[] file = file(r);
                if (file == null) return fail("file");
                UPLOADS.add(file);
                int n = UPLOADS.size();
                StubServer.route("upload/tipoff/" + n + ".png", q -> file);
                Map<String, Object> d = new LinkedHashMap<>(), m = bean(d);
                d.put("returnIDs", List.of(n));
                return m;
            });
            for (Object o : (List<Object>) raw("baoliao/tipoffs")) tipOff((Map<String, Object>) o);
            // a user's tip-offs whose status is in the comma list (2 published; 1,3,4,5 in review and the like)
            route("api/content/my-tip-off", r -> {
                List<Object> mine = new ArrayList<>();
                for (Map<String, Object> t : TIPOFFS)
                    if (r.param("user_id", "").equals(String.valueOf(t.get("uid"))) && ("," + r.param("status", "") + ",").contains("," + t.get("status") + ",")) {
                        mine.add(meta(t));
                    }
                return lanmelorPage(mine, r.intParam("page", 1), r.intParam("perPage", 15));
            });
            // a tip-off channel (category 36): the published tip-offs (status 2), paged
            for (Object c : StubServer.where(StubServer.list("api/navigate/children"), "category", "36"))
                route("api/content/list/" + ((Map<String, Object>) c).get("id"), r -> {
                    List<Object> shown = new ArrayList<>();
                    for (Map<String, Object> t : TIPOFFS) if ("2".equals(String.valueOf(t.get("status")))) shown.add(meta(t));
                    return lanmelorPage(shown, r.intParam("page", 1), r.intParam("perPage", 15));
                });
            route("api/com/revelation/add", r -> {
                if (r.param("title", "").isEmpty() || r.param("content", "").isEmpty()) return fail("title and content are required");
                Object catalog = catalogName(r.param("catalogId", ""));
                if (catalog == null) return fail("no such catalog");
                Map<String, Object> t = new LinkedHashMap<>(r.params);
                t.put("catalogName", catalog);
                t.put("id", TIPOFFS.size() + 1);
                t.put("status", 1);
                List<Object> images = new ArrayList<>();
                for (String n : r.param("resourceList", "").split(","))
                    if (n.matches("\\d+") && Integer.parseInt(n) >= 1 && Integer.parseInt(n) <= UPLOADS.size()) images.add("{base}/upload/tipoff/" + n + ".png");
                t.put("image", images);
                t.put("addTime_format", new java.text.SimpleDateFormat("MM-dd HH:mm").format(new java.util.Date()));
                tipOff(t);
                return bean(t);
            });
            // short videos: the channels' video lists (api/content/list/{id}) and the topics (CMS catalogs of type 31)
            Map<String, Object> ugc = (Map<String, Object>) raw("ugc/ugc");
            for (Map.Entry<String, Object> e : ((Map<String, Object>) ugc.get("channels")).entrySet()) {
                List<Object> list = (List<Object>) e.getValue();
                route("api/content/list/" + e.getKey(), r -> {
                    List<Object> shown = new ArrayList<>();
                    for (Object v : list) shown.add(video((Map<String, Object>) v));
                    return lanmelorPage(shown, r.intParam("page", 1), r.intParam("perPage", 15));
                });
            }
            // one short video (a push or a link opens it by id)
            route("api/content/short-video-detail", r -> {
                for (Object l : ((Map<String, Object>) ugc.get("channels")).values()) {
                    Map<String, Object> v = find((List<Object>) l, r.param("id", ""));
                    if (v != null) return StubServer.ok(video(v));
                }
                return fail("no such video");
            });
            List<Object> catalogs = (List<Object>) ugc.get("catalogs");
            route("api/content/cms-catalog-list", r -> {
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("meta", catalogs);
                return StubServer.ok(d);
            });
            route("api/content/cms-catalog-byid", r -> {
                Map<String, Object> c = find(catalogs, r.param("catalog_id", ""));
                return c == null ? fail("no such catalog") : StubServer.ok(c);
            });
            Map<String, Object> notes = (Map<String, Object>) raw("msg/notes");
            for (Map.Entry<String, Object> e : notes.entrySet()) {
                List<Object> list = (List<Object>) e.getValue();
                route("api/" + e.getKey() + "/msg", r -> lanmelorPage(list, r.intParam("page", 1), r.intParam("perPage", 15)));
                for (Object n : list) {
                    Map<String, Object> note = (Map<String, Object>) n;
                    route("api/msg/" + note.get("msg_id"), r -> {
                        note.put("is_read", 1);
                        return StubServer.ok(note);
                    });
                }
            }
            // the IM service (Tencent IM stand-in): the sign a member logs in with, their conversations, a chat's messages; sent ones are kept
            Map<String, Object> im = (Map<String, Object>) raw("msg/im");
            Map<String, Object> users = (Map<String, Object>) im.get("users");
            route("api/im/sign", r -> users.containsKey(r.param("user_chat_id", "")) ? StubServer.ok(Map.of("sign", "sig:" + r.param("user_chat_id", ""))) : fail("no such chat user"));
            route("im/login", r -> users.containsKey(r.param("identifier", "")) && r.param("userSig", "").equals("sig:" + r.param("identifier", ""))
                    ? StubServer.ok(conversations(im, r.param("identifier", ""))) : fail("bad user sig"));
            route("im/messages", r -> StubServer.ok(chat(im, r.param("identifier", ""), r.param("peer", ""))));
            route("im/send", r -> {
                if (r.param("from", "").isEmpty() || r.param("to", "").isEmpty() || r.param("text", "").trim().isEmpty()) return fail("empty message");
                r.params.put("time", String.valueOf(System.currentTimeMillis() / 1000));
                return StubServer.ok(r.params);
            });
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The messages between a and b (any peer when b is null), oldest first: the data file's, then those sent since the last reset. */
    static List<Map<String, Object>> chat(Map<String, Object> im, String a, String b) {
        List<Map<String, Object>> all = new ArrayList<>();
        for (Object o : (List<Object>) im.get("messages")) all.add((Map<String, Object>) o);
        for (Map<String, String> p : StubServer.posted("im/send")) if (p.containsKey("time")) all.add(new LinkedHashMap<>(p));
        all.removeIf(m -> !(a.equals(m.get("from")) && (b == null || b.equals(m.get("to"))) || a.equals(m.get("to")) && (b == null || b.equals(m.get("from")))));
        return all;
    }

    /** A member's conversations (peer, last message, unread count) and the users' nicknames. */
    static Map<String, Object> conversations(Map<String, Object> im, String me) {
        java.util.Set<String> peers = new java.util.LinkedHashSet<>();
        for (Map<String, Object> m : chat(im, me, null)) peers.add(String.valueOf(me.equals(m.get("from")) ? m.get("to") : m.get("from")));
        List<Object> list = new ArrayList<>();
        for (String peer : peers) {
            List<Map<String, Object>> c = chat(im, me, peer);
            Map<String, Object> e = new LinkedHashMap<>();
            e.put("peer", peer);
            e.put("last", c.get(c.size() - 1));
            e.put("unread", c.stream().filter(m -> me.equals(m.get("to")) && Boolean.TRUE.equals(m.get("unread"))).count());
            list.add(e);
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("conversations", list);
        d.put("profiles", im.get("users"));
        return d;
    }

    /** A new post's topic (looked up by topicId) and its pictures or video (imageInfo, videoInfo: JSON lists of the uploaded addresses). */
    static void media(Map<String, Object> p, StubServer.Req r) {
        Map<String, Object> topic = find(topics, r.param("topicId", ""));
        if (topic != null) {
            p.put("topicId", topic.get("id"));
            p.put("topicName", topic.get("name"));
        }
        for (String k : new String[]{"image", "video"}) {
            List<Object> l = (List<Object>) StubServer.parse(r.param(k + "Info", "[]"));
            if (l.isEmpty()) continue;
            p.put(k + "Info", r.param(k + "Info", "[]"));
            p.put(k + "Num", l.size());
        }
    }

    /** The post composer's uploads (crms mulFileUpload): each file part is kept, counted, given an address in the order sent and served back there. */
    static void composerUploads() {
        java.util.concurrent.atomic.AtomicInteger count = new java.util.concurrent.atomic.AtomicInteger();
        route("client/productMainResource/mulFileUpload", r -> {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(r.body);
            List<Object> files = new ArrayList<>();
            List<byte[]> sent = files(r);
            while (m.find()) {
                String name = m.group(1);
                Map<String, Object> f = new LinkedHashMap<>();
                f.put("previewDomain", "{base}");
                f.put("storageId", "/upload/circle/");
                f.put("resourceUrl", count.incrementAndGet() + name.substring(Math.max(0, name.lastIndexOf('.'))));
                // the file is kept and served back at its address
                byte[] file = files.size() < sent.size() ? sent.get(files.size()) : new byte[0];
                StubServer.route("upload/circle/" + f.get("resourceUrl"), q -> file);
                f.put("title", name);
                files.add(f);
            }
            return files.isEmpty() ? fail("file") : bean(files);
        });
    }

    /** Answers a post's page and its deletion. */
    static void post(Map<String, Object> p) {
        Object id = p.get("id");
        route("api/circleDynamic/getCircleDynamicById/" + id, r -> bean(find(posts, String.valueOf(id))));
        route("api/circleDynamic/delete/" + id, r -> bean(posts.remove(find(posts, String.valueOf(id)))));
    }

    /** Keeps a tip-off and answers its detail (api/content/tip-off/{id}) as data.meta. */
    static void tipOff(Map<String, Object> t) {
        TIPOFFS.add(t);
        route("api/content/tip-off/" + t.get("id"), r -> {
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("meta", meta(t));
            return StubServer.ok(d);
        });
        // its comments (posted to api/comment with type 5, kept by DetailRoutes)
        StubServer.route("api/comment/" + t.get("id"), r -> DetailRoutes.comments(String.valueOf(t.get("id")), r));
    }

    /** A short video with its counts as the server formats them: plays, likes, comments. */
    static Map<String, Object> video(Map<String, Object> v) throws Exception {
        Map<String, Object> m = new LinkedHashMap<>(v);
        String id = String.valueOf(v.get("id"));
        m.put("hitCount_format", String.valueOf(v.getOrDefault("hitCount", 0)));
        m.put("favorCount_format", String.valueOf(DetailRoutes.likes(id).size()));
        m.put("commentCount_format", String.valueOf(DetailRoutes.comments(id).size()));
        return m;
    }

    /** The published tip-off (status 2) of this id, or null. */
    static Map<String, Object> published(String id) {
        for (Map<String, Object> t : TIPOFFS) if (id.equals(String.valueOf(t.get("id"))) && "2".equals(String.valueOf(t.get("status")))) return t;
        return null;
    }

    /** The name of the channel (a bottom tab of the configuration or a child of one) of this id, or null. */
    static Object catalogName(String id) throws java.io.IOException {
        List<Object> all = new ArrayList<>(StubServer.list("api/navigate/children"));
        all.addAll((List<Object>) ((Map<String, Object>) ((Map<String, Object>) StubServer.data("api/configuration")).get("data")).get("navigate"));
        List<Object> l = StubServer.where(all, "id", id);
        return l.isEmpty() ? null : ((Map<String, Object>) l.get(0)).get("name");
    }

    /** A tip-off in the list/detail form (BaoLiaoMeta). */
    static Map<String, Object> meta(Map<String, Object> t) {
        Map<String, Object> m = new LinkedHashMap<>(t);
        m.put("nickName", t.get("nickname"));
        m.put("summary", t.get("content"));
        return m;
    }

    /** The file of a multipart request (its first part with a file name), as sent, or null. */
    static byte[] file(StubServer.Req r) {
        List<byte[]> files = files(r);
        return files.isEmpty() ? null : files.get(0);
    }

    /** The files of a multipart request (its parts with a file name), as sent, in order. */
    static List<byte[]> files(StubServer.Req r) {
        List<byte[]> files = new ArrayList<>();
        String type = String.valueOf(r.header("Content-Type")), body = new String(r.raw, java.nio.charset.StandardCharsets.ISO_8859_1);
        int b = type.indexOf("boundary=");
        if (b < 0) return files;
        String end = "\r\n--" + type.substring(b + 9).replace("\"", "");
        for (int f = body.indexOf("filename="); f >= 0; f = body.indexOf("filename=", f + 1)) {
            int from = body.indexOf("\r\n\r\n", f) + 4, to = body.indexOf(end, from);
            if (from >= 4 && to >= 0) files.add(java.util.Arrays.copyOfRange(r.raw, from, to));
        }
        return files;
    }

    /** The live ids deleted (posted to api/liveAudit/batchDelete, comma lists) since the last reset. */
    static List<String> deleted() {
        List<String> ids = new ArrayList<>();
        for (Map<String, String> p : StubServer.posted("api/liveAudit/batchDelete")) ids.addAll(List.of(p.getOrDefault("ids", "").split(",")));
        return ids;
    }

    /** A data file as written, "{base}" left in place (the port is not known before the server starts). */
    static Object raw(String rel) throws java.io.IOException {
        return StubServer.parse(new String(StubServer.file(rel + ".json"), java.nio.charset.StandardCharsets.UTF_8));
    }

    /** Routes path to h; "{base}" in the answer becomes the server's address. */
    static void route(String path, StubServer.Handler h) {
        StubServer.route(path, r -> {
            Object o = h.handle(r);
            return o == null ? null : StubServer.write(o).replace("{base}", StubServer.base());
        });
    }

    static List<Object> filter(List<Object> items, String key, String value) {
        return key == null ? items : StubServer.where(items, key, value);
    }

    static Map<String, Object> find(List<Object> items, String id) {
        List<Object> l = StubServer.where(items, "id", id);
        return l.isEmpty() ? null : (Map<String, Object>) l.get(0);
    }

    /** The circle answer form: {state, success, message, data}. */
    static Map<String, Object> bean(Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("state", 200);
        m.put("success", true);
        m.put("message", "success");
        m.put("data", data);
        return m;
    }

    static Map<String, Object> fail(String message) {
        Map<String, Object> m = bean(null);
        m.put("state", 500);
        m.put("success", false);
        m.put("message", message);
        return m;
    }

    /** One page (pageNumber, pageSize) as data.pageRecords with hasNextPage and totalRecords. */
    static Map<String, Object> pageOf(List<Object> items, StubServer.Req r) {
        int page = Math.max(1, r.intParam("pageNumber", 1)), size = Math.max(1, r.intParam("pageSize", 10));
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("hasNextPage", page * size < items.size());
        d.put("totalRecords", items.size());
        d.put("pageRecords", StubServer.page(items, page, size));
        return bean(d);
    }

    /** The lanmelor list form: data.meta and data.paging. */
    static Map<String, Object> lanmelorPage(List<Object> items, int page, int per) {
        Map<String, Object> d = new LinkedHashMap<>(), paging = new LinkedHashMap<>();
        page = Math.max(1, page);
        per = Math.max(1, per);
        d.put("meta", new ArrayList<>(StubServer.page(items, page, per)));
        paging.put("currentPage", page);
        paging.put("lastPage", Math.max(1, (items.size() + per - 1) / per));
        paging.put("total", items.size());
        d.put("paging", paging);
        return StubServer.ok(d);
    }
}
