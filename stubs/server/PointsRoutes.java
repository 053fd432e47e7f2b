// Stands in for the backend's member points (api/integral/member-integral) and quiz answer count (api/yunfu/answer-by-username), answering from the members' data and data/yunfu/answers.json.
package server;

import java.util.LinkedHashMap;
import java.util.Map;

/** The points widget's look-ups: the signed-in member's points (checked by token) and how many quiz answers a user name has given. */
final class PointsRoutes {
    private PointsRoutes() {
    }

    @SuppressWarnings("unchecked")
    static void register() {
        StubServer.route("api/integral/member-integral", r -> {
            Map<String, Object> m = AccountRoutes.member("userid", r.param("user_id", ""));
            if (m == null || !r.param("token", "").equals(m.get("token"))) return AccountRoutes.error(401, "登录已过期，请重新登录");
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("integral", AccountRoutes.points(m));
            return StubServer.ok(d);
        });
        StubServer.route("api/yunfu/answer-by-username", r -> {
            Object n = ((Map<String, Object>) StubServer.data("yunfu/answers")).get(r.param("username", ""));
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("answer_times", n instanceof Number ? n : 0);
            return StubServer.ok(d);
        });
    }
}
