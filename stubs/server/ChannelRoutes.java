// Stands in for the backend's channel list endpoints (home channels, lists and widgets), answering from data/channel/*.json.
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** api/content/list/{catalog id}: one page of the catalog's articles; its banner and component widgets come with page 1.
 *  api/navigatetag/list: the channel categories. api/content/get-tencent-recommend: a page (10) of the recommended articles. */
final class ChannelRoutes {
    private ChannelRoutes() {
    }

    @SuppressWarnings("unchecked")
    static void register() {
        try {
            Object lists = StubServer.data("channel/lists");
            if (!(lists instanceof Map)) return;
            for (Object id : ((Map<String, Object>) lists).keySet())
                StubServer.route("api/content/list/" + id, r -> contentList(String.valueOf(id), r));
            // the channel editor's categories: every tag_name of the configured channels (data/api/navigate/children.json), in order
            StubServer.route("api/navigatetag/list", r -> {
                List<Object> tags = new ArrayList<>();
                List<String> names = new ArrayList<>();
                for (Object c : StubServer.list("api/navigate/children")) {
                    Object name = ((Map<String, Object>) c).get("tag_name");
                    if (name == null || names.contains(String.valueOf(name))) continue;
                    names.add(String.valueOf(name));
                    Map<String, Object> t = new LinkedHashMap<>();
                    t.put("id", names.size());
                    t.put("name", name);
                    tags.add(t);
                }
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("meta", tags);
                return StubServer.ok(d);
            });
            // the personalised list (category 24 channels): a page of data/channel/recommend.json under a trace id
            StubServer.route("api/content/get-tencent-recommend", r -> {
                int page = Math.max(1, r.intParam("page", 1));
                Map<String, Object> result = new LinkedHashMap<>(), out = new LinkedHashMap<>();
                result.put("traceId", "rec-" + r.param("userId", "") + "-" + page);
                result.put("success", true);
                // an entry put as an object without data (e.g. {}) answers a result with no data
                Object rec = StubServer.data("channel/recommend");
                if (!(rec instanceof Map) || ((Map<?, ?>) rec).containsKey("data"))
                    result.put("data", StubServer.page(StubServer.list("channel/recommend"), page, 10));
                out.put("state", true);
                out.put("result", result);
                return out;
            });
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    static Object contentList(String id, StubServer.Req r) throws Exception {
        Map<String, Object> catalog = (Map<String, Object>) ((Map<String, Object>) StubServer.data("channel/lists")).get(id);
        List<Object> meta = (List<Object>) catalog.getOrDefault("meta", new ArrayList<>());
        // the filters the list screens send: comma lists of types and of live statuses, a month (releaseTime yyyy-MM-01)
        String types = r.param("types", null), live = r.param("liveStatus", null), month = r.param("releaseTime", "");
        List<Object> shown = new ArrayList<>();
        for (Object o : meta) {
            Map<String, Object> a = (Map<String, Object>) o;
            if (types != null && !("," + types + ",").contains("," + a.get("type") + ",")) continue;
            if (live != null && !("," + live + ",").contains("," + a.get("liveStatus") + ",")) continue;
            if (month.length() >= 7 && !String.valueOf(a.get("publishdate")).startsWith(month.substring(0, 7))) continue;
            shown.add(a);
        }
        int page = Math.max(1, r.intParam("page", 1)), per = Math.max(1, r.intParam("perPage", 20));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("meta", StubServer.page(shown, page, per));
        for (String k : new String[]{"banner", "component", "catalog", "audio"})
            data.put(k, page == 1 ? catalog.getOrDefault(k, new ArrayList<>()) : new ArrayList<>());
        // a web page channel (category 9/18) names its page: url, and tag (1/2: the page wants the member's token); pendant: the floating buttons
        for (String k : new String[]{"url", "tag", "pendant"}) if (catalog.containsKey(k)) data.put(k, catalog.get(k));
        Map<String, Object> paging = new LinkedHashMap<>();
        paging.put("currentPage", page);
        paging.put("perPage", per);
        paging.put("total", shown.size());
        paging.put("lastPage", Math.max(1, (shown.size() + per - 1) / per));
        data.put("paging", paging);
        return StubServer.ok(data);
    }
}
