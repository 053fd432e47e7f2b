// Stands in for the account server's login, SMS-code, password and picture-code endpoints: members from data/api/member/members.json, changes kept in memory.
package server;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.imageio.ImageIO;

public final class AccountRoutes {
    /** The codes texted (mobile|type) and drawn (device flag), as the server would have sent them. */
    static final Map<String, String> CODES = new ConcurrentHashMap<>();
    static List<Map<String, Object>> members;
    static final Random RANDOM = new Random();

    private AccountRoutes() {
    }

    @SuppressWarnings("unchecked")
    static void register() {
        registerPoints();
        registerNotices();
        registerCreator();
        StubServer.route("api/mobile-verify", r -> {
            String mobile = plain(r.param("mobile", "")), type = r.param("type", "");
            if (!mobile.matches("1\\d{10}")) return error(422, "请输入正确的手机号");
            boolean known = member("mobile", mobile) != null;
            if (!known && ("2".equals(type) || "9".equals(type) || "10".equals(type))) return error(404, "该手机号未注册");
            if (known && "3".equals(type)) return error(422, "该手机号已被绑定");
            CODES.put(mobile + "|" + type, String.format("%06d", RANDOM.nextInt(1000000)));
            return StubServer.ok(new LinkedHashMap<>());
        });
        StubServer.route("api/check-verify", r -> codeMatches(plain(r.param("mobile", "")), r.param("type", ""), plain(r.param("verify", "")), false)
                ? StubServer.ok(new LinkedHashMap<>()) : error(422, "验证码错误"));
        StubServer.route("api/smg-login", r -> {
            String mobile = plain(r.param("mobile", ""));
            if (!codeMatches(mobile, "5", plain(r.param("verify_msg", "")), true)) return error(422, "验证码错误");
            Map<String, Object> m = member("mobile", mobile);
            boolean isNew = m == null;
            if (isNew) {
                m = new LinkedHashMap<>();
                m.put("userid", String.valueOf(1001 + members().size()));
                m.put("mobile", mobile);
                m.put("nickname", "用户" + mobile.substring(7));
                m.put("invitationCode", "YL" + m.get("userid"));
                members().add(m);
                memberRoutes(String.valueOf(m.get("userid")));
            }
            return signedIn(m, isNew);
        });
        StubServer.route("api/login", r -> {
            Map<String, Object> m = member("mobile", plain(r.param("mobile", "")));
            if (m == null || !plain(r.param("password", "")).equals(m.get("password"))) return error(422, "账号或密码错误");
            return signedIn(m, false);
        });
        StubServer.route("api/renovation-login", r -> {
            Map<String, Object> m = member("userid", r.param("user_id", ""));
            if (m == null || !r.param("token", "").equals(m.get("token"))) return error(401, "登录已过期，请重新登录");
            return StubServer.ok(shown(m));
        });
        // forgotten password (mobile + code) or change (user_id + token + old_password)
        StubServer.route("api/password", r -> {
            String pwd = plain(r.param("password", ""));
            if (pwd.length() < 6) return error(422, "密码至少6位");
            if (!pwd.equals(plain(r.param("password_confirmation", "")))) return error(422, "两次输入的密码不一致");
            Map<String, Object> m;
            if (r.params.containsKey("user_id")) {
                m = member("userid", r.param("user_id", ""));
                if (m == null || !r.param("token", "").equals(m.get("token"))) return error(401, "登录已过期，请重新登录");
                if (!plain(r.param("old_password", "")).equals(m.get("password"))) return error(422, "原密码错误");
            } else {
                String mobile = plain(r.param("mobile", ""));
                m = member("mobile", mobile);
                if (m == null) return error(404, "该手机号未注册");
                if (!codeMatches(mobile, "2", plain(r.param("verify", "")), true)) return error(422, "验证码错误");
            }
            m.put("password", pwd);
            return StubServer.ok(new LinkedHashMap<>());
        });
        // picture code for the human check: GET draws one for the device, POST checks it
        StubServer.route("api/img-verify", r -> {
            String device = r.param("device_flag", "");
            if ("POST".equals(r.method)) {
                String code = CODES.remove("img|" + device);
                return code != null && code.equalsIgnoreCase(r.param("verify", "").trim()) ? StubServer.ok(new LinkedHashMap<>()) : error(422, "验证码错误");
            }
            String code = String.format("%04d", RANDOM.nextInt(10000));
            CODES.put("img|" + device, code);
            BufferedImage img = new BufferedImage(120, 40, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, 120, 40);
            g.setColor(Color.DARK_GRAY);
            g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 28));
            g.drawString(code, 18, 30);
            g.dispose();
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(img, "png", png);
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("img", Base64.getEncoder().encodeToString(png.toByteArray()));
            return StubServer.ok(d);
        });
        // feedback: one of the types of data/api/member/feedback.json and a text; kept (StubServer.posted)
        StubServer.route("api/feedback", r -> r.param("content", "").isEmpty()
                || StubServer.where(StubServer.list("api/member/feedback"), "id", r.param("category", "")).isEmpty()
                ? error(422, "请选择问题类型并填写反馈内容") : StubServer.ok(new LinkedHashMap<>()));
        // claiming a waiting red envelope: its money goes to the member's balance
        StubServer.route("api/redpacket/receive-redpacket", r -> {
            Map<String, Object> m = member("userid", r.param("user_id", ""));
            if (m == null) return error(404, "用户不存在");
            for (Object o : StubServer.where(StubServer.where(redPackets(), "user_id", r.param("user_id", "")), "red_code", r.param("red_code", ""))) {
                Map<String, Object> p = (Map<String, Object>) o;
                if (!"0".equals(String.valueOf(p.get("status")))) return error(422, "红包已领取");
                p.put("status", 1L);
                p.put("received_at", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '));
                double balance = m.get("balance") instanceof Number ? ((Number) m.get("balance")).doubleValue() : 0;
                m.put("balance", balance + Double.parseDouble(String.valueOf(p.get("receive_price"))));
                return StubServer.ok(new LinkedHashMap<>(p));
            }
            return error(404, "红包不存在");
        });
        // a new nickname or intro goes to review: kept as *_edit with *_audit true; the shown value stays
        StubServer.route("api/member/user-audit-info", r -> {
            Map<String, Object> m = member("userid", r.param("user_id", ""));
            if (m == null || !r.param("token", "").equals(m.get("token"))) return error(401, "登录已过期，请重新登录");
            String field = "nickName".equals(r.param("column", "")) ? "nickname" : "intro".equals(r.param("column", "")) ? "intro" : null;
            if (field == null || r.param("new_info", "").trim().isEmpty()) return error(422, "请填写要修改的内容");
            m.put(field + "_edit", r.param("new_info", "").trim());
            m.put(field + "_audit", true);
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("meta", shown(m));
            return StubServer.ok(d);
        });
        // social accounts bound to the member: social sign-in is a stand-in, so there are none
        StubServer.route("api/outward-list", r -> {
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("meta", new ArrayList<>());
            return StubServer.ok(d);
        });
        // the wallet: the red-envelope money received (nothing can be cashed out, see withdrawal)
        StubServer.route("api/redpacket/wallet-info", r -> {
            Map<String, Object> m = member("userid", r.param("user_id", ""));
            if (m == null) return error(404, "用户不存在");
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("withdraw_need_money", 1.0);
            d.put("user_balance", m.get("balance") instanceof Number ? m.get("balance") : 0);
            d.put("total_receive_money", String.valueOf(m.get("balance") instanceof Number ? m.get("balance") : 0));
            d.put("total_withdraw_money", "0");
            return StubServer.ok(d);
        });
        // the wallet's records: the red envelopes received (no withdrawal ever goes through)
        StubServer.route("api/redpacket/wallet-record", r -> {
            List<Object> rows = new ArrayList<>();
            for (Object o : StubServer.where(StubServer.where(redPackets(), "user_id", r.param("user_id", "")), "status", "1")) {
                Map<String, Object> p = (Map<String, Object>) o, row = new LinkedHashMap<>();
                row.put("title", p.get("scene_name"));
                row.put("price", p.get("receive_price"));
                row.put("created_at", p.getOrDefault("received_at", ""));
                rows.add(row);
            }
            int page = Math.max(1, r.intParam("page", 1)), per = Math.max(1, r.intParam("perPage", 20));
            Map<String, Object> d = new LinkedHashMap<>(), paging = new LinkedHashMap<>();
            paging.put("currentPage", page);
            paging.put("lastPage", Math.max(1, (rows.size() + per - 1) / per));
            d.put("meta", StubServer.page(rows, page, per));
            d.put("paging", paging);
            return StubServer.ok(d);
        });
        try {
            for (Map<String, Object> m : members()) memberRoutes(String.valueOf(m.get("userid")));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        StubServer.route("api/history/clean-by-user", r -> {
            HISTORY.remove(r.param("user_id", ""));
            return StubServer.ok(new LinkedHashMap<>());
        });
        // the code of the member who invited me: once, another member's code; the inviter's log counts it
        StubServer.route("api/member/invitation-code", r -> {
            Map<String, Object> m = member("userid", r.param("user_id", ""));
            if (m == null || !r.param("token", "").equals(m.get("token"))) return error(401, "登录已过期，请重新登录");
            if (m.get("inviterinvitationCode") != null) return error(422, "您已填写过邀请码");
            Map<String, Object> inviter = member("invitationCode", r.param("invitation_code", "").trim());
            if (inviter == null || inviter == m) return error(422, "邀请码无效");
            m.put("inviterinvitationCode", inviter.get("invitationCode"));
            INVITED.computeIfAbsent(String.valueOf(inviter.get("userid")), k -> new ArrayList<>()).add(java.time.LocalDate.now().toString());
            return StubServer.ok(new LinkedHashMap<>());
        });
        // whom I invited: per day, newest first
        StubServer.route("api/member/invite-log", r -> {
            Map<String, Object> m = member("userid", r.param("uid", ""));
            if (m == null || !r.param("token", "").equals(m.get("token"))) return error(401, "登录已过期，请重新登录");
            List<String> days = INVITED.getOrDefault(String.valueOf(m.get("userid")), new ArrayList<>());
            Map<String, Integer> perDay = new java.util.TreeMap<>(java.util.Collections.reverseOrder());
            for (String d : days) perDay.merge(d, 1, Integer::sum);
            List<Object> meta = new ArrayList<>();
            for (Map.Entry<String, Integer> e : perDay.entrySet()) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("dateTime", e.getKey());
                row.put("invitNum", String.valueOf(e.getValue()));
                meta.add(row);
            }
            int page = r.intParam("page", 1), per = r.intParam("perPage", 20);
            Map<String, Object> paging = new LinkedHashMap<>();
            paging.put("currentPage", page);
            paging.put("lastPage", Math.max(1, (meta.size() + per - 1) / per));
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("total_invitation", String.valueOf(days.size()));
            d.put("meta", StubServer.page(meta, page, per));
            d.put("paging", paging);
            return StubServer.ok(d);
        });
        // withdrawals to a payment account: payment is a stand-in, every request is refused as unpaid (kept)
        StubServer.route("api/payment/withdraw-bonus-apply", r -> error(402, "提现失败：支付服务未开通"));
        StubServer.route("api/redpacket/withdrawal", r -> error(402, "提现失败：支付服务未开通"));
        // manual appeal when the user cannot log in: kept (see StubServer.posted)
        StubServer.route("api/member/appeal", r -> r.param("content", "").isEmpty() || r.param("mobile", "").isEmpty()
                ? error(422, "请填写申诉原因和联系方式") : StubServer.ok(new LinkedHashMap<>()));
    }

    @SuppressWarnings("unchecked")
    /** Daily sign-in (5 points a day) and the point tasks and records of the signed-in member. */
    static void registerPoints() {
        StubServer.route("api/integral/sign-status", r -> {
            fresh();
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("status", SIGNED.contains(r.param("user_id", "") + "|" + java.time.LocalDate.now()) ? 1 : 0);
            return StubServer.ok(d);
        });
        // the external government-service account: binding by its phone and texted code (type 11) gives its token; unbinding drops it
        StubServer.route("api/member/qwy/sms-login", r -> {
            Map<String, Object> m = member("userid", r.param("uid", ""));
            if (m == null || !r.param("token", "").equals(m.get("token"))) return error(401, "登录已过期，请重新登录");
            String mobile = r.param("mobile", "");
            if (!codeMatches(mobile, "11", r.param("verify", ""), true)) return error(422, "验证码错误");
            return qwyBound(m, mobile);
        });
        // password binding of an external account (data/api/member/qwy-accounts.json and those registered since)
        StubServer.route("api/member/qwy/password-login", r -> {
            Map<String, Object> m = member("userid", r.param("uid", ""));
            if (m == null || !r.param("token", "").equals(m.get("token"))) return error(401, "登录已过期，请重新登录");
            Map<String, Object> a = (Map<String, Object>) qwyAccount(r.param("userName", ""));
            if (a == null || !r.param("loginPassword", "").equals(a.get("password"))) return error(422, "账号或密码错误");
            return qwyBound(m, r.param("userName", ""));
        });
        // registration of an external account: its phone's texted code (type 12), a password and the certificate
        StubServer.route("api/member/qwy/register", r -> {
            Map<String, Object> m = member("userid", r.param("uid", ""));
            if (m == null || !r.param("token", "").equals(m.get("token"))) return error(401, "登录已过期，请重新登录");
            String mobile = plain(r.param("mobile", ""));
            if (qwyAccount(mobile) != null) return error(422, "该手机号已注册");
            if (r.param("loginPassword", "").length() < 6) return error(422, "密码至少6位");
            if (!codeMatches(mobile, "12", r.param("verify", ""), true)) return error(422, "验证码错误");
            Map<String, Object> a = new LinkedHashMap<>();
            a.put("mobile", mobile);
            a.put("password", r.param("loginPassword", ""));
            for (String k : new String[]{"certType", "certNo", "userName", "certeffDate", "certexpDate"}) a.put(k, r.param(k, ""));
            List<Object> all = StubServer.list(QWY);
            all.add(a);
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("data", all);
            StubServer.put(QWY, StubServer.write(d));
            return StubServer.ok(new LinkedHashMap<>());
        });
        StubServer.route("api/member/qwy/unbound", r -> {
            Map<String, Object> m = member("userid", r.param("uid", ""));
            if (m == null || !r.param("token", "").equals(m.get("token"))) return error(401, "登录已过期，请重新登录");
            if (m.remove("qwy_token") == null) return error(422, "未绑定");
            m.put("bingQWY", false);
            return StubServer.ok(new LinkedHashMap<>());
        });
        // the member's uploaded short videos (data/api/content/my-short-videos.json): listed by status (2 published,
        // 1,4,5 in review or refused), removed by ids or by status as posted to delete_short-video
        StubServer.route("api/content/short-video-list", r -> {
            List<String> st = java.util.Arrays.asList(r.param("status", "").split(","));
            List<Object> mine = new ArrayList<>();
            for (Object o : StubServer.list("api/content/my-short-videos")) {
                Map<String, Object> v = (Map<String, Object>) o;
                if (r.param("user_id", "").equals(v.get("user_id")) && st.contains(String.valueOf(v.get("status"))) && !deletedVideo(v)) mine.add(v);
            }
            int page = r.intParam("page", 1), per = r.intParam("perPage", 10);
            Map<String, Object> d = new LinkedHashMap<>(), paging = new LinkedHashMap<>();
            d.put("meta", StubServer.page(mine, page, per));
            paging.put("page", page);
            paging.put("lastPage", Math.max(1, (mine.size() + per - 1) / per));
            d.put("paging", paging);
            return StubServer.ok(d);
        });
        StubServer.route("api/content/delete_short-video", r -> r.param("ids", "").isEmpty() && r.param("status", "").isEmpty()
                ? error(422, "请选择要删除的作品") : StubServer.ok(new LinkedHashMap<>()));
        StubServer.route("api/integral/sign", r -> {
            Map<String, Object> m = member("userid", r.param("user_id", ""));
            if (m == null || !r.param("token", "").equals(m.get("token"))) return error(401, "登录已过期，请重新登录");
            Map<String, Object> res = StubServer.ok(new LinkedHashMap<>());
            boolean first = SIGNED.add(m.get("userid") + "|" + java.time.LocalDate.now());
            int days = 0;
            for (java.time.LocalDate d = java.time.LocalDate.now(); SIGNED.contains(m.get("userid") + "|" + d); d = d.minusDays(1)) days++;
            if (first) addPoints(m, 5, "每日签到");
            ((Map<String, Object>) res.get("data")).put("day", days);
            res.put("is_sign", first ? 1 : 0);
            res.put("integral", first ? 5 : 0);
            res.put("to_integral", points(m));
            return res;
        });
        StubServer.route("api/integral/task", r -> {
            Map<String, Object> m = member("userid", r.param("user_id", ""));
            if (m == null || !r.param("token", "").equals(m.get("token"))) return error(401, "登录已过期，请重新登录");
            Map<String, Object> res = StubServer.ok(StubServer.list("api/integral/tasks"));
            res.put("integral", points(m));
            res.put("jifen_url", "");
            return res;
        });
        StubServer.route("api/integral/list", r -> {
            Map<String, Object> m = member("userid", r.param("user_id", ""));
            if (m == null || !r.param("token", "").equals(m.get("token"))) return error(401, "登录已过期，请重新登录");
            List<Object> log = new ArrayList<>(RECORDS.getOrDefault(String.valueOf(m.get("userid")), new ArrayList<>()));
            java.util.Collections.reverse(log);
            int page = r.intParam("page", 1), per = r.intParam("perPage", 10);
            Map<String, Object> paging = new LinkedHashMap<>();
            paging.put("currentPage", page);
            paging.put("lastPage", Math.max(1, (log.size() + per - 1) / per));
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("meta", StubServer.page(log, page, per));
            d.put("paging", paging);
            return StubServer.ok(d);
        });
    }

    static final java.util.Set<String> SIGNED = ConcurrentHashMap.newKeySet();
    static final Map<String, List<Object>> RECORDS = new ConcurrentHashMap<>();
    static List<Object> redPackets;

    /** The kept members, envelopes, invitations and points start again from the data files after StubServer.reset(). */
    static synchronized void fresh() {
        if (StubServer.ENTRIES.containsKey("account-routes")) return;
        members = null;
        redPackets = null;
        INVITED.clear();
        SIGNED.clear();
        RECORDS.clear();
        StubServer.put("account-routes", "{}");
    }

    static synchronized List<Object> redPackets() throws Exception {
        fresh();
        if (redPackets == null) redPackets = StubServer.list("api/redpacket/redpackets");
        return redPackets;
    }
    /** The days on which each member's code was entered by someone they invited. */
    static final Map<String, List<String>> INVITED = new ConcurrentHashMap<>();

    static long points(Map<String, Object> m) {
        Object p = m.get("redites");
        return p instanceof Number ? ((Number) p).longValue() : 0;
    }

    static void addPoints(Map<String, Object> m, int n, String why) {
        m.put("redites", points(m) + n);
        Map<String, Object> rec = new LinkedHashMap<>();
        rec.put("consumption", why);
        rec.put("logmessage", why);
        rec.put("date", java.time.LocalDate.now().toString());
        rec.put("limit", "+" + n); // the points, which both logs show (a "-" for spent ones)
        rec.put("icon", "");
        RECORDS.computeIfAbsent(String.valueOf(m.get("userid")), k -> new ArrayList<>()).add(rec);
    }

    static final Map<String, List<Map<String, Object>>> HISTORY = new ConcurrentHashMap<>();
    static final java.util.concurrent.atomic.AtomicLong HISTORY_IDS = new java.util.concurrent.atomic.AtomicLong(50000);

    /** One history entry's path: DELETE (with user_id) removes it. */
    static void historyItemRoute(Map<String, Object> h) {
        StubServer.route("api/history/" + h.get("id"), r -> {
            List<Map<String, Object>> list = HISTORY.getOrDefault(r.param("user_id", ""), new ArrayList<>());
            return list.remove(h) ? StubServer.ok(new LinkedHashMap<>()) : error(404, "记录不存在");
        });
    }

    /** Paths that carry the member's id: its data with the study level, reading history, cancelling the account (proven by a code of type 9). */
    static void memberRoutes(String id) {
        // removing collected items: the listed ids, or all with is_clean 1 (the items are DetailRoutes' collection)
        StubServer.route("api/collection/" + id + "/delete-multiple", r -> {
            Map<String, Map<String, Object>> c = DetailRoutes.collection(id);
            if ("1".equals(r.param("is_clean", ""))) c.clear();
            else for (String k : r.param("ids", "").split(",")) c.remove(k.trim());
            return StubServer.ok(new LinkedHashMap<>());
        });
        // what the member read: POST (from the detail pages) adds or moves to the top, GET lists by type, newest first
        StubServer.route("api/history/" + id, r -> {
            List<Map<String, Object>> list = HISTORY.computeIfAbsent(id, k -> java.util.Collections.synchronizedList(new ArrayList<>()));
            if ("POST".equals(r.method)) {
                list.removeIf(h -> r.param("source_id", "").equals(h.get("source_id")));
                Map<String, Object> h = new LinkedHashMap<>();
                h.put("id", HISTORY_IDS.incrementAndGet());
                for (String k : new String[]{"source_id", "type", "title", "summary", "url", "logo"}) h.put(k, r.param(k, ""));
                h.put("user_id", id);
                h.put("created_at", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '));
                list.add(0, h);
                historyItemRoute(h);
                return StubServer.ok(new LinkedHashMap<>());
            }
            List<String> types = java.util.Arrays.asList(r.param("type", "").split(","));
            List<Object> shown = new ArrayList<>();
            for (Map<String, Object> h : new ArrayList<>(list)) if (types.contains("") || types.contains(String.valueOf(h.get("type")))) shown.add(h);
            int page = r.intParam("page", 1), per = r.intParam("perPage", 10);
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("meta", StubServer.page(shown, page, per));
            Map<String, Object> res = StubServer.ok(d);
            Map<String, Object> paging = new LinkedHashMap<>();
            paging.put("page", page);
            paging.put("lastPage", Math.max(1, (shown.size() + per - 1) / per));
            res.put("paging", paging);
            return res;
        });
        // the member's money: the red-envelope bonus that could be withdrawn
        StubServer.route("api/payment/" + id + "/assets", r -> {
            Map<String, Object> m = member("userid", id);
            if (m == null) return error(404, "用户不存在");
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("bonus", String.format("%.2f", m.get("balance") instanceof Number ? ((Number) m.get("balance")).doubleValue() : 0));
            return StubServer.ok(d);
        });
        // the member's red envelopes, status 1 claimed / 0 waiting (data/api/redpacket/redpackets.json)
        StubServer.route("api/redpacket/redpacket-list-by-user/" + id, r -> {
            List<Object> mine = StubServer.where(StubServer.where(redPackets(), "user_id", id), "status", r.param("status", "1"));
            int page = r.intParam("page", 1), per = r.intParam("page_size", 10);
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("meta", StubServer.page(mine, page, per));
            return StubServer.ok(d);
        });
        // the member's own data with the study-points level (data/api/member/levels.json): the points, the level they
        // have reached (the last whose groupIntegralStart they pass) and its groupIntegralEnd
        StubServer.route("api/member/" + id, r -> {
            Map<String, Object> m = member("userid", id);
            if (m == null || !r.param("token", "").equals(m.get("token"))) return error(401, "登录已过期，请重新登录");
            Map<String, Object> meta = shown(m), d = new LinkedHashMap<>();
            meta.put("studyintegral", points(m));
            for (Object l : StubServer.list("api/member/levels"))
                if (points(m) >= ((Number) ((Map<String, Object>) l).get("groupIntegralStart")).longValue()) meta.putAll((Map<String, Object>) l);
            d.put("meta", meta);
            return StubServer.ok(d);
        });
        StubServer.route("api/member/" + id + "/logoff", r -> {
            Map<String, Object> m = member("userid", id);
            if (m == null) return error(404, "用户不存在");
            if (!codeMatches(String.valueOf(m.get("mobile")), "9", plain(r.param("verify", "")), true)) return error(422, "验证码错误");
            members().remove(m);
            return StubServer.ok(new LinkedHashMap<>());
        });
    }

    /** External accounts (registrations are kept as the entry, so StubServer.reset() drops them). */
    static final String QWY = "api/member/qwy-accounts";

    static Object qwyAccount(String mobile) throws Exception {
        List<Object> l = StubServer.where(StubServer.list(QWY), "mobile", mobile);
        return l.isEmpty() ? null : l.get(0);
    }

    /** The member is bound to the external account of mobile: its token is data.meta. */
    static Map<String, Object> qwyBound(Map<String, Object> m, String mobile) {
        m.put("bingQWY", true);
        m.put("qwy_token", "qwy-" + Integer.toHexString((mobile + m.get("userid")).hashCode()));
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("meta", m.get("qwy_token"));
        return StubServer.ok(d);
    }

    /**
     * Interaction notices from the comments kept by the server (DetailRoutes): type_new 30 lists the
     * member's own comments and replies (uid) or the replies to the member (ruid); any other type_new lists
     * the likes the member's comments received (ruid). Newest first, paged, in the form PraiseBean reads.
     */
    @SuppressWarnings("unchecked")
    static void registerNotices() {
        StubServer.route("api/comment/reply", r -> r.param("uid", "").isEmpty() || r.param("content", "").trim().isEmpty()
                ? error(422, "评论内容不能为空") : StubServer.ok(new LinkedHashMap<>(r.params)));
        // a new bound phone: the new number's texted code (type 3); the member keeps the new number
        StubServer.route("api/mobile", r -> {
            Map<String, Object> m = member("userid", r.param("user_id", ""));
            if (m == null || !r.param("token", "").equals(m.get("token"))) return error(401, "登录已过期，请重新登录");
            String mobile = plain(r.param("mobile", ""));
            if (member("mobile", mobile) != null) return error(422, "该手机号已被绑定");
            if (!codeMatches(mobile, "3", plain(r.param("verify", "")), true)) return error(422, "验证码错误");
            m.put("mobile", mobile);
            return StubServer.ok(shown(m));
        });
        // the member's own comments (homepage, "my comments"): those kept by the server, newest first, 10 a page
        StubServer.route("api/comment/user-comment", r -> {
            List<Object> mine = new ArrayList<>();
            List<Map<String, String>> posted = StubServer.posted("api/comment");
            for (int i = posted.size() - 1; i >= 0; i--) {
                Map<String, String> p = posted.get(i);
                Map<String, Object> a = DetailRoutes.invalid(p) == null ? DetailRoutes.article(p.get("id")) : null;
                if (a == null || !r.param("uid", "").equals(p.get("uid"))) continue;
                Map<String, Object> c = new LinkedHashMap<>();
                c.put("id", 900000L + i);
                c.put("content", p.get("content").trim());
                c.put("addTime_format", "刚刚");
                c.put("title", a.get("title"));
                c.put("anonymous_flag", "1".equals(p.get("anonymous_flag")) ? 1 : 0);
                c.put("articleid", a.get("id"));
                c.put("type", a.get("type"));
                mine.add(c);
            }
            int page = Math.max(1, r.intParam("page", 1));
            Map<String, Object> res = StubServer.ok(StubServer.page(mine, page, 10));
            res.put("page", page);
            res.put("pages", Math.max(1, (mine.size() + 9) / 10));
            res.put("total", mine.size());
            return res;
        });
        StubServer.route("api/message/get-comment-agree", r -> {
            String uid = r.param("uid", ""), ruid = r.param("ruid", "");
            boolean comments = "30".equals(r.param("type_new", ""));
            List<Object> out = new ArrayList<>();
            List<Map<String, String>> posted = StubServer.posted("api/comment"), replies = StubServer.posted("api/comment/reply");
            for (int i = replies.size() - 1; comments && i >= 0; i--) {
                Map<String, String> p = replies.get(i);
                if (!p.getOrDefault("content", "").trim().isEmpty() && (uid.isEmpty() ? ruid.equals(p.get("reply_uid")) : uid.equals(p.get("uid"))))
                    out.add(notice(p, 8, p.get("rela_id")));
            }
            for (int i = posted.size() - 1; i >= 0; i--) {
                Map<String, String> p = posted.get(i);
                if (DetailRoutes.invalid(p) != null || DetailRoutes.article(p.get("id")) == null) continue;
                if (comments && uid.equals(p.get("uid"))) out.add(notice(p, 30, p.get("id")));
                if (!comments && ruid.equals(p.get("uid")))
                    for (String liker : DetailRoutes.COMMENT_LIKES.getOrDefault(String.valueOf(900000L + i), java.util.Collections.emptySet())) {
                        Map<String, String> l = new LinkedHashMap<>(p);
                        Map<String, Object> who = member("userid", liker);
                        l.put("uid", liker);
                        l.put("nickname", who == null ? "" : String.valueOf(who.get("nickname")));
                        l.put("avatar", who == null ? "" : String.valueOf(who.getOrDefault("avatar", "")));
                        out.add(notice(l, 7, p.get("id")));
                    }
            }
            int page = Math.max(1, r.intParam("page_number", 1)), per = Math.max(1, r.intParam("page_size", 20));
            Map<String, Object> d = new LinkedHashMap<>(), x = new LinkedHashMap<>(), res = new LinkedHashMap<>();
            d.put("pageRecords", StubServer.page(out, page, per));
            d.put("totalRecords", out.size());
            d.put("currentPage", page);
            d.put("pageSize", per);
            d.put("hasNextPage", page * per < out.size());
            x.put("data", d);
            res.put("data", x);
            Map<String, Object> ans = StubServer.ok(null);
            ans.put("result", res);
            return ans;
        });
    }

    /** One notice: who wrote (uid, nickname, avatar), the text, its kind and the article it is about. */
    static Map<String, Object> notice(Map<String, String> p, int typeNew, String articleId) throws Exception {
        Map<String, Object> n = new LinkedHashMap<>();
        for (String k : new String[]{"uid", "nickname", "avatar", "content"}) n.put(k, p.getOrDefault(k, ""));
        n.put("ruid", p.getOrDefault("reply_uid", ""));
        n.put("addTime", "刚刚");
        n.put("typeNew", typeNew);
        Map<String, Object> a = DetailRoutes.article(String.valueOf(articleId));
        if (a != null) {
            Map<String, Object> rala = new LinkedHashMap<>();
            for (String k : new String[]{"id", "title", "logo", "type"}) rala.put(k, a.get(k));
            n.put("ralaInfo", rala);
        }
        return n;
    }

    /**
     * Creator certification: the spider CMS keeps the uploaded pictures; an application (join-spider) or the
     * uncertified creator account (non-cer-spider) of a member is kept as the entry api/member/join-spider/{spider id},
     * which the member's login data then shows (status 2 in review and type 1 person / 2 organisation; spider_user_type 4).
     */
    static void registerCreator() {
        StubServer.route("utils/fileStorage/client/upload/file", r -> {
            Map<String, Object> f = new LinkedHashMap<>(), res = new LinkedHashMap<>();
            f.put("fileUrl", StubServer.base() + "/upload/" + StubServer.posted(r.path).size() + ".jpg");
            res.put("success", true);
            res.put("data", java.util.Collections.singletonList(f));
            return res;
        });
        StubServer.route("api/member/join-spider", r -> {
            String sid = r.param("spider_userid", "");
            if (member("spider_userid", sid) == null) return error(404, "账号不存在");
            if (StubServer.get(CREATOR + sid) != null) return error(422, "申请已提交，请等待审核");
            for (String k : new String[]{"author_typeid", "author_tagid", "description", "account_introduction", "real_name", "idcard", "real_phone", "author_email"})
                if (r.param(k, "").isEmpty()) return error(422, "请填写完整的申请信息");
            Map<String, Object> a = new LinkedHashMap<>(r.params);
            a.put("status", 2);
            a.put("type", "1".equals(r.param("author_typeid", "")) ? 1 : 2);
            StubServer.put(CREATOR + sid, StubServer.write(a));
            return StubServer.ok(new LinkedHashMap<>());
        });
        StubServer.route("api/member/non-cer-spider", r -> {
            String sid = r.param("spider_userid", "");
            if (member("spider_userid", sid) == null) return error(404, "账号不存在");
            Map<String, Object> a = new LinkedHashMap<>();
            a.put("spider_user_type", "4");
            StubServer.put(CREATOR + sid, StubServer.write(a));
            return StubServer.ok(new LinkedHashMap<>());
        });
    }

    static final String CREATOR = "api/member/join-spider/";

    /** The code the server would have texted to mobile for type, or null. */
    public static String code(String mobile, String type) {
        return CODES.get(mobile + "|" + type);
    }

    /** Whether a posted delete_short-video (by id, or by status for all) removed the member's video. */
    static boolean deletedVideo(Map<String, Object> v) {
        for (Map<String, String> d : StubServer.posted("api/content/delete_short-video")) {
            if (!String.valueOf(v.get("user_id")).equals(d.get("user_id"))) continue;
            String ids = "," + d.getOrDefault("ids", "") + ",", st = "," + d.getOrDefault("status", "") + ",";
            if (ids.contains("," + v.get("id") + ",") || st.contains("," + v.get("status") + ",")) return true;
        }
        return false;
    }

    static boolean codeMatches(String mobile, String type, String code, boolean use) {
        String want = CODES.get(mobile + "|" + type);
        boolean ok = want != null && want.equals(code.trim());
        if (ok && use) CODES.remove(mobile + "|" + type);
        return ok;
    }

    @SuppressWarnings("unchecked")
    static synchronized List<Map<String, Object>> members() throws Exception {
        fresh();
        if (members == null) {
            members = new ArrayList<>();
            for (Object o : StubServer.list("api/member/members")) members.add((Map<String, Object>) o);
        }
        return members;
    }

    static Map<String, Object> member(String key, String value) throws Exception {
        for (Map<String, Object> m : members()) if (value.equals(String.valueOf(m.get(key)))) return m;
        return null;
    }

    /** The member's token (a new one on first login); the answer's data.meta is the member as the app stores it. */
    static Map<String, Object> signedIn(Map<String, Object> m, boolean isNew) {
        m.putIfAbsent("token", "tk-" + m.get("userid") + "-" + Long.toHexString(RANDOM.nextLong()));
        Map<String, Object> meta = shown(m);
        meta.put("isRegiste", isNew);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("meta", meta);
        return StubServer.ok(d);
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> shown(Map<String, Object> m) {
        Map<String, Object> c = new LinkedHashMap<>(m);
        try {
            Object a = m.get("spider_userid") == null ? null : StubServer.data(CREATOR + m.get("spider_userid"));
            if (a instanceof Map) for (String k : new String[]{"status", "type", "spider_user_type"})
                if (((Map<String, Object>) a).containsKey(k)) c.put(k, ((Map<String, Object>) a).get(k));
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        c.remove("password");
        c.remove("qwy_token");
        // the member's access credential, which the points log and the follow lists send: its token
        if (m.get("token") != null) c.put("access_token", m.get("token"));
        return c;
    }

    static Map<String, Object> error(int code, String description) {
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("code", code);
        e.put("description", description);
        Map<String, Object> res = new LinkedHashMap<>();
        res.put("state", false);
        res.put("message", description);
        res.put("error", e);
        return res;
    }

    /** The value as sent: RSA-decrypted with the app key's private half when it was encrypted. */
    static String plain(String v) {
        if (v.length() < 100) return v;
        try {
            byte[] key = StubServer.file("api/member/rsa-private-key.txt");
            Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            c.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(
                    Base64.getDecoder().decode(new String(key, StandardCharsets.UTF_8).trim()))));
            // a query the app joins without URL-encoding turns the Base64 '+' into ' '
            return new String(c.doFinal(Base64.getDecoder().decode(v.replace(' ', '+'))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return v;
        }
    }
}
