// Stands in for the backend's staff directory (api/cucedu/*), answering from data/zc/contacts.json and keeping the phone-visibility choice.
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Departments by parent (pid, top level "0"), their staff (paged), a search by name, a member by phone, and show-phone. */
@SuppressWarnings("unchecked")
final class ContactRoutes {
    private ContactRoutes() {
    }

    static final String DATA = "zc/contacts";

    static void register() {
        StubServer.route("api/cucedu/department", r -> {
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("meta", StubServer.where(part("departments"), "pid", r.param("pid", "0")));
            return StubServer.ok(d);
        });
        StubServer.route("api/cucedu/department-user", r -> {
            List<Object> in = new ArrayList<>();
            for (Object u : part("users"))
                if (!StubServer.where((List<Object>) ((Map<String, Object>) u).get("department"), "id", r.param("department", "")).isEmpty()) in.add(u);
            return AttentionRoutes.page(in, r);
        });
        StubServer.route("api/cucedu/user", r -> {
            String name = r.param("realname", "");
            List<Object> found = new ArrayList<>();
            for (Object u : part("users"))
                if (!name.isEmpty() && String.valueOf(((Map<String, Object>) u).get("realname")).contains(name)) found.add(u);
            return AttentionRoutes.page(found, r);
        });
        StubServer.route("api/cucedu/userbyphone", r -> {
            List<Object> u = StubServer.where(part("users"), "phone", r.param("mobile", ""));
            if (u.isEmpty()) return AccountRoutes.error(404, "没有该联系人");
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("meta", u.get(0));
            return StubServer.ok(d);
        });
        // the member (mobile) shows ("1") or hides ("0") the phone to the others
        StubServer.route("api/cucedu/show-phone", r -> {
            Map<String, Object> all = (Map<String, Object>) StubServer.data(DATA);
            List<Object> u = StubServer.where((List<Object>) all.get("users"), "phone", r.param("mobile", ""));
            String show = r.param("show_mobile", "");
            if (u.isEmpty() || !(show.equals("0") || show.equals("1"))) return AccountRoutes.error(400, "参数错误");
            ((Map<String, Object>) u.get(0)).put("showphone", show);
            StubServer.put(DATA, StubServer.write(all));
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("meta", show);
            return StubServer.ok(d);
        });
    }

    static List<Object> part(String key) throws Exception {
        return (List<Object>) ((Map<String, Object>) StubServer.data(DATA)).get(key);
    }
}
