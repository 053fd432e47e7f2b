// Stands in for the backend's topic (special) and album endpoints, answering from data/topic/specials.json and the channel lists.
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * api/content/special/{id}: one page of a topic's or album's articles (looked up by id in the channel
 * lists) with its header picture (logo) and lead text (prop1); api/content/show/{article} of a topic
 * article answers the same.
 */
final class TopicRoutes {
    private TopicRoutes() {
    }

    @SuppressWarnings("unchecked")
    static void register() {
        try {
            Object specials = StubServer.data("topic/specials");
            if (!(specials instanceof Map)) return;
            for (Map.Entry<String, Object> e : ((Map<String, Object>) specials).entrySet()) {
                String id = e.getKey();
                StubServer.route("api/content/special/" + id, r -> special(id, r));
                Object article = ((Map<String, Object>) e.getValue()).get("article");
                if (article != null) StubServer.ROUTES.putIfAbsent("api/content/show/" + article, r -> special(id, r));
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    static Object special(String id, StubServer.Req r) throws Exception {
        Map<String, Object> topic = (Map<String, Object>) ((Map<String, Object>) StubServer.data("topic/specials")).get(id);
        Map<String, Object> byId = new LinkedHashMap<>();
        for (Object c : ((Map<String, Object>) StubServer.data("channel/lists")).values())
            for (Object a : (List<Object>) ((Map<String, Object>) c).getOrDefault("meta", new ArrayList<>()))
                byId.put(String.valueOf(((Map<String, Object>) a).get("id")), a);
        List<Object> items = new ArrayList<>();
        for (Object a : (List<Object>) topic.get("articles"))
            if (byId.containsKey(String.valueOf(a))) items.add(byId.get(String.valueOf(a)));
        int page = Math.max(1, r.intParam("page", 1)), per = Math.max(1, r.intParam("perPage", 20));
        Map<String, Object> data = new LinkedHashMap<>(), paging = new LinkedHashMap<>();
        data.put("logo", topic.get("logo"));
        data.put("prop1", topic.get("prop1"));
        data.put("meta", StubServer.page(items, page, per));
        paging.put("currentPage", page);
        paging.put("perPage", per);
        paging.put("total", items.size());
        paging.put("lastPage", Math.max(1, (items.size() + per - 1) / per));
        data.put("paging", paging);
        return StubServer.ok(data);
    }
}
