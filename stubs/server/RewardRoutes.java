// Stands in for the payment service's reward goods and who bought them (an article's tips): api/payment/vip-goods of a cps id and api/payment/get-purchased-by-cpsid, from data/api/payment/rewards.json (nothing is paid here, so the buyers are the data's).
package server;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The goods of a cps id (an article's reward amounts; without one, the membership goods of vip-goods.json) and the buyers of a cps id's goods. */
@SuppressWarnings("unchecked")
final class RewardRoutes {
    private RewardRoutes() {
    }

    static final String DATA = "api/payment/rewards";

    static void register() {
        StubServer.route("api/payment/vip-goods", r -> r.param("cps_id", "").isEmpty() ? StubServer.get("api/payment/vip-goods")
                : meta(StubServer.where(part("goods"), "spu_id", r.param("cps_id", ""))));
        StubServer.route("api/payment/get-purchased-by-cpsid", r -> meta(StubServer.where(part("purchased"), "cps_id", r.param("cps_id", ""))));
    }

    static Map<String, Object> meta(List<Object> items) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("meta", items);
        return StubServer.ok(d);
    }

    static List<Object> part(String key) throws Exception {
        return (List<Object>) ((Map<String, Object>) StubServer.data(DATA)).get(key);
    }
}
