// Stands in for the backend's staff directory (api/cucedu/*) and the member's organisations and their messages (api/member/org-structure/*), answering from data/zc and keeping the choices made.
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
        registerOrgs();
        registerOrgStructure();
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

    static final String ORGS = "zc/orgs";

    /** The member's organisations; the messages of their joining (paged), a message's log, reading one, agreeing or refusing a request. */
    static void registerOrgs() {
        StubServer.route("api/member/org-structure/my-org", r -> {
            List<Object> mine = new ArrayList<>();
            for (Object o : (List<Object>) orgs().get("orgs"))
                if (((List<Object>) ((Map<String, Object>) o).get("members")).contains(r.param("user_id", ""))) mine.add(o);
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("meta", mine);
            return StubServer.ok(d);
        });
        StubServer.route("api/member/org-structure/message-list", r -> {
            List<Object> mine = StubServer.where((List<Object>) orgs().get("messages"), "user_id", r.param("user_id", ""));
            int page = r.intParam("page", 1), per = Math.max(1, r.intParam("perPage", 15));
            Map<String, Object> d = new LinkedHashMap<>(), paging = new LinkedHashMap<>();
            d.put("meta", StubServer.page(mine, page, per));
            paging.put("currentPage", page);
            paging.put("lastPage", Math.max(1, (mine.size() + per - 1) / per));
            d.put("paging", paging);
            return StubServer.ok(d);
        });
        StubServer.route("api/member/org-structure/message-log", r -> {
            Map<String, Object> m = message(orgs(), r.param("id", ""), null);
            if (m == null) return AccountRoutes.error(404, "消息不存在");
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("meta", m.get("log"));
            return StubServer.ok(d);
        });
        StubServer.route("api/member/org-structure/read-message", r -> {
            Map<String, Object> all = orgs(), m = message(all, r.param("id", ""), r.param("user_id", ""));
            if (m == null) return AccountRoutes.error(404, "消息不存在");
            m.put("wait_read", false);
            StubServer.put(ORGS, StubServer.write(all));
            return StubServer.ok(new LinkedHashMap<>());
        });
        StubServer.route("api/member/org-structure/deal-opration", r -> {
            Map<String, Object> all = orgs(), m = message(all, r.param("id", ""), r.param("user_id", ""));
            String status = r.param("user_status", "");
            if (m == null || !"3".equals(m.get("user_status")) || !(status.equals("1") || status.equals("2"))) return AccountRoutes.error(422, "操作失败");
            m.put("user_status", status);
            Map<String, Object> step = new LinkedHashMap<>();
            step.put("content", status.equals("1") ? "管理员同意了申请" : "管理员拒绝了申请");
            step.put("create_time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
            ((List<Object>) m.get("log")).add(step);
            StubServer.put(ORGS, StubServer.write(all));
            return StubServer.ok(new LinkedHashMap<>());
        });
    }

    /** An organisation's levels (pid, top "0"): its sub-organisations, its crumbs, its members (by their member data), who may be added; joining, leaving, renaming, adding and removing members. */
    static void registerOrgStructure() {
        StubServer.route("api/member/org-structure/org-list", r -> {
            List<Object> found = new ArrayList<>();
            for (Object o : StubServer.where((List<Object>) orgs().get("orgs"), "pid", r.param("org_id", "0")))
                if (String.valueOf(((Map<String, Object>) o).get("org_name")).contains(r.param("org_name", ""))) found.add(o);
            return AttentionRoutes.page(found, r);
        });
        StubServer.route("api/member/org-structure/org-crumbs", r -> {
            List<Object> crumbs = new ArrayList<>();
            for (Map<String, Object> o = org(orgs(), r.param("org_id", "")); o != null; o = org(orgs(), String.valueOf(o.get("pid")))) crumbs.add(0, o);
            if (crumbs.isEmpty()) return AccountRoutes.error(404, "组织不存在");
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("meta", crumbs);
            return StubServer.ok(d);
        });
        StubServer.route("api/member/org-structure/member-list-by-orgid", r -> {
            Map<String, Object> o = org(orgs(), r.param("org_id", ""));
            List<Object> shown = new ArrayList<>();
            for (Object id : o == null ? new ArrayList<>() : (List<Object>) o.get("members"))
                if (!id.equals(r.param("user_id", "")) && AccountRoutes.member("userid", String.valueOf(id)) != null) shown.add(person(AccountRoutes.member("userid", String.valueOf(id))));
            return AttentionRoutes.page(shown, r);
        });
        StubServer.route("api/member/get-member-list", r -> {
            List<Object> found = new ArrayList<>();
            for (Map<String, Object> m : AccountRoutes.members())
                if (String.valueOf(m.get("nickname")).contains(r.param("keyword", ""))) found.add(person(m));
            return AttentionRoutes.page(found, r);
        });
        StubServer.route("api/member/org-structure/user-verify", r -> {
            Map<String, Object> o = org(orgs(), r.param("org_id", ""));
            if (o == null || AccountRoutes.member("userid", r.param("user_id", "")) == null || ((List<Object>) o.get("members")).contains(r.param("user_id", "")))
                return AccountRoutes.error(422, "该用户无法加入组织");
            return StubServer.ok(new LinkedHashMap<>());
        });
        StubServer.route("api/member/org-structure/batch-save", r -> change(r, r.param("org_id", ""), null, (o, members) -> {
            for (String id : r.param("user_ids", "").split(","))
                if (AccountRoutes.member("userid", id) != null && !members.contains(id)) members.add(id);
        }));
        StubServer.route("api/member/org-structure/join-org", r -> change(r, r.param("org_id", ""), null, (o, members) -> {
            if (!members.contains(r.param("user_id", ""))) members.add(r.param("user_id", ""));
        }));
        StubServer.route("api/member/org-structure/out-org", r -> change(r, r.param("org_id", ""), r.param("user_id", ""), (o, members) -> members.remove(r.param("user_id", ""))));
        StubServer.route("api/member/org-structure/update-org", r -> change(r, r.param("org_id", ""), r.param("user_id", ""), (o, members) -> o.put("org_name", r.param("org_name", o.get("org_name").toString()))));
        StubServer.route("api/member/org-structure/delete-org-member", r -> change(r, r.param("org_id", ""), r.param("user_id", ""), (o, members) -> members.remove(r.param("be_user_id", ""))));
    }

    interface Change {
        void apply(Map<String, Object> org, List<Object> members) throws Exception;
    }

    /** Changes the organisation (for one of its members, unless member is null) and keeps it. */
    static Object change(StubServer.Req r, String orgId, String member, Change change) throws Exception {
        Map<String, Object> all = orgs(), o = org(all, orgId);
        if (o == null || member != null && !((List<Object>) o.get("members")).contains(member)) return AccountRoutes.error(422, "操作失败");
        change.apply(o, (List<Object>) o.get("members"));
        StubServer.put(ORGS, StubServer.write(all));
        return StubServer.ok(new LinkedHashMap<>());
    }

    static Map<String, Object> org(Map<String, Object> all, String id) {
        List<Object> o = StubServer.where((List<Object>) all.get("orgs"), "org_id", id);
        return o.isEmpty() ? null : (Map<String, Object>) o.get(0);
    }

    /** A member as the organisation's lists show one. */
    static Map<String, Object> person(Map<String, Object> m) {
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("id", m.get("userid"));
        p.put("nickname", m.get("nickname"));
        p.put("avatar", m.get("avatar"));
        return p;
    }

    static Map<String, Object> orgs() throws Exception {
        return (Map<String, Object>) StubServer.data(ORGS);
    }

    /** The message with id (of the member userId, unless null). */
    static Map<String, Object> message(Map<String, Object> all, String id, String userId) {
        for (Object o : (List<Object>) all.get("messages")) {
            Map<String, Object> m = (Map<String, Object>) o;
            if (String.valueOf(m.get("id")).equals(id) && (userId == null || userId.equals(m.get("user_id")))) return m;
        }
        return null;
    }

    static List<Object> part(String key) throws Exception {
        return (List<Object>) ((Map<String, Object>) StubServer.data(DATA)).get(key);
    }
}
