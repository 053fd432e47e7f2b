// Stands in for the backend's followed-accounts video column (catalog 2187, category 75): api/content/list/2187 by access_token and types.
package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class VideoRowRoutes {
    private VideoRowRoutes() {
    }

    /** The catalog's posts by the accounts (spider_user) the member (access_token) follows, of the asked types; no member: 401. */
    @SuppressWarnings("unchecked")
    static void register() {
        StubServer.route("api/content/list/2187", r -> {
            List<Object> followed = AttentionRoutes.followed(r.param("access_token", ""));
            if (followed == null) return AccountRoutes.error(401, "请先登录");
            List<Object> shown = new ArrayList<>();
            for (Object o : (List<Object>) ((Map<String, Object>) ((Map<String, Object>) StubServer.data("channel/lists")).get("2187")).get("meta")) {
                Map<String, Object> a = (Map<String, Object>) o;
                if (followed.contains(String.valueOf(((Map<String, Object>) a.get("spider_user")).get("userId")))
                        && ("," + r.param("types", "") + ",").contains("," + a.get("type") + ",")) shown.add(a);
            }
            return AttentionRoutes.page(shown, r);
        });
    }
}
