// Stands in for the backend's search endpoints (hot words and articles, news, typed results, app services, media accounts, members, circle posts and topics), answering from the channel lists, data/ugc, data/circle, data/search/search.json, data/api/member and data/lanmelor/attention.json.
package server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * api/content/search-hot (type 1 words, 2 articles, else both: data.hotWord / data.hotArticle, named by hotName); api/content/search (query, catalog_id) and
 * api/content/search-byes (keyword, search_type = article types, catalog_id): the channel articles whose title holds
 * the keyword (channel articles, short videos of data/ugc, live events); api/third-party-app/index (name): app services;
 * api/spider/number-search (username): media accounts; api/member/user-list (search_name): members by nickname;
 * api/circleDynamic/findPage and api/circleTopic/findPage with keyWords: the circle's posts and topics holding it.
 * Lists are paged (page, perPage) under data.meta with data.paging.
 */
@SuppressWarnings("unchecked")
final class SearchRoutes {
    private SearchRoutes() {
    }

    static void register() {
        StubServer.route("api/content/search-hot", r -> {
            String type = r.param("type", "");
            Map<String, Object> d = new LinkedHashMap<>();
            if (!"2".equals(type)) {
                List<Object> words = new ArrayList<>();
                for (Object w : (List<Object>) search().get("words")) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("hotName", w);
                    words.add(m);
                }
                d.put("hotWord", words);
            }
            if (!"1".equals(type)) {
                List<Object> all = articles("", null);
                all.sort((a, b) -> Long.compare(num(b, "hitCount"), num(a, "hitCount")));
                List<Object> hot = new ArrayList<>();
                for (Object o : StubServer.page(all, 1, 10)) {
                    Map<String, Object> a = new LinkedHashMap<>((Map<String, Object>) o);
                    a.put("hotName", a.get("title"));
                    hot.add(a);
                }
                d.put("hotArticle", hot);
            }
            return StubServer.ok(d);
        });
        StubServer.route("api/content/search", r ->
                AttentionRoutes.page(articles(r.param("query", ""), r.param("catalog_id", null)), r));
        StubServer.route("api/content/search-byes", r -> {
            String types = r.param("search_type", "");
            List<Object> out = new ArrayList<>();
            for (Object o : found(r.param("keyword", ""), r.param("catalog_id", null))) {
                Map<String, Object> a = new LinkedHashMap<>((Map<String, Object>) o);
                if (!types.isEmpty() && !Arrays.asList(types.split(",")).contains(String.valueOf(a.get("type")))) continue;
                a.put("docId", a.get("id"));
                out.add(a);
            }
            return AttentionRoutes.page(out, r);
        });
        StubServer.route("api/third-party-app/index", r ->
                AttentionRoutes.page(named((List<Object>) search().get("apps"), "name", r.param("name", "")), r));
        // the circle's lists (CommunityRoutes) searched by keyWords: posts by their text or topic, topics by name or summary
        circleSearch("api/circleDynamic/findPage", "content", "topicName");
        circleSearch("api/circleTopic/findPage", "name", "summary");
        StubServer.route("api/member/user-list", r -> {
            String name = r.param("search_name", "");
            List<Object> out = new ArrayList<>();
            if (!name.isEmpty())
                for (Object o : (List<Object>) ((Map<String, Object>) StubServer.data("api/member/members")).get("data")) {
                    Map<String, Object> m = (Map<String, Object>) o, u = new LinkedHashMap<>();
                    if (!String.valueOf(m.get("nickname")).contains(name)) continue;
                    u.put("id", m.get("userid"));
                    u.put("nickName", m.get("nickname"));
                    u.put("avatar", m.get("avatar"));
                    u.put("intro", m.get("intro"));
                    u.put("fansCount", "0");
                    out.add(u);
                }
            return AttentionRoutes.page(out, r);
        });
        StubServer.route("api/spider/number-search", r ->
                AttentionRoutes.page(AttentionRoutes.seen(named(AttentionRoutes.accounts(), "userName", r.param("username", "")), r), r));
    }

    static void circleSearch(String path, String... keys) {
        StubServer.Handler all = StubServer.ROUTES.get(path);
        StubServer.route(path, r -> {
            String kw = r.param("keyWords", "");
            if (kw.isEmpty() || all == null) return all == null ? CommunityRoutes.fail("no list") : all.handle(r);
            List<Object> out = new ArrayList<>();
            for (Object o : path.contains("Dynamic") ? CommunityRoutes.posts : CommunityRoutes.topics)
                for (String k : keys)
                    if (String.valueOf(((Map<String, Object>) o).get(k)).contains(kw)) {
                        out.add(o);
                        break;
                    }
            return CommunityRoutes.pageOf(out, r);
        });
    }

    static Map<String, Object> search() throws Exception {
        return (Map<String, Object>) StubServer.data("search/search");
    }

    /** The articles of every channel list (each once) whose title holds keyword (any case), of catalog catalogId when given. */
    static List<Object> articles(String keyword, String catalogId) throws Exception {
        List<Object> out = new ArrayList<>(), ids = new ArrayList<>();
        for (Object c : ((Map<String, Object>) StubServer.data("channel/lists")).values())
            for (Object o : (List<Object>) ((Map<String, Object>) c).getOrDefault("meta", new ArrayList<>())) {
                Map<String, Object> a = (Map<String, Object>) o;
                if (ids.contains(a.get("id")) || !String.valueOf(a.get("title")).toLowerCase().contains(keyword.toLowerCase())) continue;
                if (catalogId != null && !catalogId.isEmpty() && !catalogId.equals(String.valueOf(a.get("catalogId")))) continue;
                ids.add(a.get("id"));
                out.add(a);
            }
        return out;
    }

    /** articles(), then the short videos of data/ugc and the live events of data/search whose title holds keyword (not in a catalog). */
    static List<Object> found(String keyword, String catalogId) throws Exception {
        List<Object> out = articles(keyword, catalogId), ids = new ArrayList<>();
        for (Object c : ((Map<String, Object>) ((Map<String, Object>) StubServer.data("ugc/ugc")).get("channels")).values())
            for (Object o : (List<Object>) c) {
                Map<String, Object> v = new LinkedHashMap<>((Map<String, Object>) o);
                if (ids.contains(v.get("id")) || !String.valueOf(v.get("title")).toLowerCase().contains(keyword.toLowerCase()) || catalogId != null && !catalogId.isEmpty()) continue;
                ids.add(v.get("id"));
                v.put("logo", v.get("tipImage"));
                v.put("author", v.get("tipPerson"));
                v.put("virtualHitCount", v.get("hitCount"));
                out.add(v);
            }
        for (Object o : (List<Object>) search().get("lives"))
            if (String.valueOf(((Map<String, Object>) o).get("title")).toLowerCase().contains(keyword.toLowerCase()) && (catalogId == null || catalogId.isEmpty())) out.add(o);
        return out;
    }

    static List<Object> named(List<Object> items, String key, String name) {
        List<Object> out = new ArrayList<>();
        for (Object o : items)
            if (String.valueOf(((Map<String, Object>) o).get(key)).contains(name)) out.add(o);
        return out;
    }

    static long num(Object o, String key) {
        Object v = ((Map<String, Object>) o).get(key);
        return v instanceof Number ? ((Number) v).longValue() : 0;
    }
}
