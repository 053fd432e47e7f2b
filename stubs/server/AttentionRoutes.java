// Stands in for the backend's follow endpoints (followed accounts, their posts, unfollow, accounts to follow, account categories, an account's page, a member's short video upload and post), answering from data/lanmelor/attention.json and the channel lists.
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A member (by access_token) follows accounts (data/lanmelor/attention.json "follows"); the feeds are the channel articles whose authorId is followed. */
@SuppressWarnings("unchecked")
final class AttentionRoutes {
    private AttentionRoutes() {
    }

    static final String DATA = "lanmelor/attention";

    static void register() {
        // the account categories of the "subscribe" channel 294 (or a member's), and each category's accounts
        StubServer.route("api/content/list/294", r -> tags());
        // the self-media channel's list also names the board its members' videos are posted to (catid)
        StubServer.route("api/content/list/290", r -> {
            Map<String, Object> res = (Map<String, Object>) ChannelRoutes.contentList("290", r);
            ((Map<String, Object>) res.get("data")).put("catid", ((Map<String, Object>) ((Map<String, Object>) StubServer.data("channel/lists")).get("290")).get("catid"));
            return res;
        });
        StubServer.route("api/spider/number-type", r -> tags());
        try {
            for (Object t : (List<Object>) ((Map<String, Object>) StubServer.data(DATA)).get("tags")) {
                Object id = ((Map<String, Object>) t).get("authorTagId");
                StubServer.route("api/spider/number/" + id, r -> page(seen(StubServer.where(accounts(), "tagId", String.valueOf(id)), r), r));
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        try {
            for (Object a : accounts()) author(String.valueOf(((Map<String, Object>) a).get("userId")));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        StubServer.route("api/content/list/291", r -> feed(r));
        StubServer.route("api/content/attention/list", r -> feed(r));
        StubServer.route("api/spider/attention-number", r -> {
            List<Object> followed = followed(r.param("access_token", ""));
            if (followed == null) return AccountRoutes.error(401, "请先登录");
            List<Object> shown = new ArrayList<>();
            for (Object a : accounts()) if (followed.contains(((Map<String, Object>) a).get("userId"))) shown.add(a);
            return page(shown, r);
        });
        StubServer.route("api/spider/un-attention", r -> {
            Map<String, Object> all = (Map<String, Object>) StubServer.data(DATA);
            Map<String, Object> m = AccountRoutes.member("token", r.param("access_token", ""));
            List<Object> followed = m == null ? null : (List<Object>) ((Map<String, Object>) all.get("follows")).get(String.valueOf(m.get("userid")));
            if (followed == null || !followed.remove(r.param("hisUserId", ""))) return AccountRoutes.error(400, "未关注该用户");
            StubServer.put(DATA, StubServer.write(all));
            return StubServer.ok(new LinkedHashMap<>());
        });
        // which of the accounts in spider_list (comma-separated ids) the member follows: {meta:{id:1|0}}
        StubServer.route("api/spider/judge-attention-number", r -> {
            List<Object> followed = followed(r.param("access_token", ""));
            if (followed == null) return AccountRoutes.error(401, "请先登录");
            Map<String, Object> meta = new LinkedHashMap<>();
            for (String id : r.param("spider_list", "").split(",")) if (!id.isEmpty()) meta.put(id, followed.contains(id) ? 1 : 0);
            return StubServer.ok(Map.of("meta", meta));
        });
        // accounts to follow, for a visitor: {success, data:{hasNextPage, pageRecords}} (pageNumber, pageSize)
        StubServer.route("community/communityUser/client/guessYouLike", r -> {
            List<Object> all = accounts();
            int page = Math.max(1, r.intParam("pageNumber", 1)), size = Math.max(1, r.intParam("pageSize", 10));
            Map<String, Object> d = new LinkedHashMap<>(), res = new LinkedHashMap<>();
            d.put("hasNextPage", page * size < all.size());
            d.put("pageRecords", StubServer.page(all, page, size));
            res.put("success", true);
            res.put("data", d);
            return res;
        });
        // a member's short video: the spider CMS's video storage (access_token header), then the community post naming it (kept as posted)
        StubServer.route("utils/videoStorage/upload/video", r -> {
            Map<String, Object> v = new LinkedHashMap<>(), res = new LinkedHashMap<>();
            boolean member = AccountRoutes.member("token", String.valueOf(r.header("access_token"))) != null;
            int n = StubServer.posted(r.path).size();
            v.put("videoId", "v" + n);
            v.put("oriainalVideoUrl", StubServer.base() + "/upload/v" + n + ".mp4");
            res.put("success", member);
            if (member) res.put("data", List.of(v));
            return res;
        });
        StubServer.route("api/community", r -> AccountRoutes.member("token", r.param("access_token", "")) == null
                ? Map.of("state", false, "message", "请先登录") : StubServer.ok(new LinkedHashMap<>()));
    }

    static Object tags() throws Exception {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("meta", ((Map<String, Object>) StubServer.data(DATA)).get("tags"));
        return StubServer.ok(d);
    }

    static List<Object> accounts() throws Exception {
        return (List<Object>) ((Map<String, Object>) StubServer.data(DATA)).get("accounts");
    }

    static Map<String, Object> account(String id) throws Exception {
        return (Map<String, Object>) StubServer.where(accounts(), "userId", id).get(0);
    }

    /** The accounts as the member of the request's access_token sees them: isAttention, whether the member follows each. */
    static List<Object> seen(List<Object> accounts, StubServer.Req r) throws Exception {
        List<Object> followed = followed(r.param("access_token", ""));
        List<Object> out = new ArrayList<>();
        for (Object a : accounts) {
            Map<String, Object> m = new LinkedHashMap<>((Map<String, Object>) a);
            m.put("isAttention", followed != null && followed.contains(m.get("userId")));
            out.add(m);
        }
        return out;
    }

    /** The user ids the token's member follows; null for an unknown token. */
    static List<Object> followed(String token) throws Exception {
        Map<String, Object> m = token.isEmpty() ? null : AccountRoutes.member("token", token);
        if (m == null) return null;
        Object l = ((Map<String, Object>) ((Map<String, Object>) StubServer.data(DATA)).get("follows")).get(String.valueOf(m.get("userid")));
        return l == null ? new ArrayList<>() : (List<Object>) l;
    }

    /** The posts of the followed accounts, newest first, from every channel list. */
    static Object feed(StubServer.Req r) throws Exception {
        List<Object> followed = followed(r.param("access_token", ""));
        if (followed == null) return AccountRoutes.error(401, "请先登录");
        return page(posts(followed), r);
    }

    /** The posts (from every channel list) whose authorId is one of authors, newest first, each naming its account as "spider". */
    static List<Object> posts(List<Object> authors) throws Exception {
        List<Object> posts = new ArrayList<>();
        List<Object> ids = new ArrayList<>();
        for (Object c : ((Map<String, Object>) StubServer.data("channel/lists")).values())
            for (Object o : (List<Object>) ((Map<String, Object>) c).getOrDefault("meta", new ArrayList<>())) {
                Map<String, Object> a = (Map<String, Object>) o;
                if (authors.contains(String.valueOf(a.get("authorId"))) && !ids.contains(a.get("id"))) {
                    ids.add(a.get("id"));
                    // the row names its account (spider): the follow lists show it
                    Map<String, Object> post = new LinkedHashMap<>(a);
                    post.putIfAbsent("hitCount_format", String.valueOf(a.getOrDefault("hitCount", 0)));
                    for (Object acc : accounts())
                        if (a.get("authorId").equals(((Map<String, Object>) acc).get("userId"))) post.put("spider", acc);
                    posts.add(post);
                }
            }
        posts.sort((a, b) -> String.valueOf(((Map<String, Object>) b).get("publishdate")).compareTo(String.valueOf(((Map<String, Object>) a).get("publishdate"))));
        return posts;
    }

    /** The author page: the account's profile (hasAttention for the token's member), its menus, a menu's content, its posts by type (5 short videos, else the others). */
    static void author(String id) {
        StubServer.route("api/spider/number-info/" + id, r -> {
            Map<String, Object> d = new LinkedHashMap<>(), meta = new LinkedHashMap<>(account(id));
            List<Object> followed = followed(r.param("access_token", ""));
            meta.remove("menu");
            meta.put("hasAttention", followed != null && followed.contains(id));
            d.put("meta", meta);
            return StubServer.ok(d);
        });
        StubServer.route("api/spider/number-menu/" + id, r -> {
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("meta", account(id).get("menu"));
            return StubServer.ok(d);
        });
        StubServer.route("api/spider/number-menu-content/" + id, r -> {
            boolean video = "default_video".equals(r.param("menu_id", ""));
            List<Object> shown = new ArrayList<>();
            for (Object p : posts(List.<Object>of(id))) if (!video || "5".equals(String.valueOf(((Map<String, Object>) p).get("type")))) shown.add(p);
            Map<String, Object> res = (Map<String, Object>) page(shown, r), d = (Map<String, Object>) res.get("data"), meta = new LinkedHashMap<>();
            meta.put("article", d.get("meta"));
            d.put("meta", meta);
            return res;
        });
        StubServer.route("api/spider/number-article/" + id, r -> {
            boolean video = r.intParam("type", 1) == 5;
            List<Object> shown = new ArrayList<>();
            for (Object p : posts(List.<Object>of(id))) if (video == "5".equals(String.valueOf(((Map<String, Object>) p).get("type")))) shown.add(p);
            return page(shown, r);
        });
    }

    /** data.meta (page, perPage) with data.paging. */
    static Object page(List<Object> items, StubServer.Req r) {
        int page = Math.max(1, r.intParam("page", 1)), per = Math.max(1, r.intParam("perPage", 20));
        Map<String, Object> d = new LinkedHashMap<>(), paging = new LinkedHashMap<>();
        d.put("meta", StubServer.page(items, page, per));
        paging.put("currentPage", page);
        paging.put("perPage", per);
        paging.put("total", items.size());
        paging.put("lastPage", Math.max(1, (items.size() + per - 1) / per));
        d.put("paging", paging);
        return StubServer.ok(d);
    }
}
