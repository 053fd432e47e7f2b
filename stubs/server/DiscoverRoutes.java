// Stands in for the backend's tip-off ranking (published tip-offs by views), answering from data/baoliao/tipoffs.json and data/baoliao/views.json.
package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The tip-off ranking of the 发现 page's rank widget and its "all" page: published tip-offs, most viewed first, paged (page, perPage). */
@SuppressWarnings("unchecked")
final class DiscoverRoutes {
    private DiscoverRoutes() {
    }

    static void register() {
        CommunityRoutes.route("api/content/tip-off/rank", r -> {
            Map<String, Object> views = (Map<String, Object>) StubServer.data("baoliao/views");
            List<Object> ranked = new ArrayList<>();
            for (Map<String, Object> t : CommunityRoutes.TIPOFFS)
                if ("2".equals(String.valueOf(t.get("status")))) {
                    Map<String, Object> m = CommunityRoutes.meta(t);
                    m.put("hitCount", ((Number) views.getOrDefault(String.valueOf(t.get("id")), 0)).longValue());
                    ranked.add(m);
                }
            ranked.sort((a, b) -> Long.compare((Long) ((Map<String, Object>) b).get("hitCount"), (Long) ((Map<String, Object>) a).get("hitCount")));
            return CommunityRoutes.lanmelorPage(ranked, r.intParam("page", 1), r.intParam("perPage", 20));
        });
    }
}
