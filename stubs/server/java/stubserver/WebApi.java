// Part of the server stand-in (stubs/server): it replaces the app's servers for the tests and the start example.
package stubserver;

import static stubserver.StubServer.ok;
import static stubserver.StubServer.reply;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in endpoints of the web tabs and the old forum: the city services, the forum logout, the
 * tip-offs with their replies, a forum thread with its replies, and classified posts.
 */
final class WebApi {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    private WebApi() {
    }

    static void register() {
        StubServer.api("City/serverList", c -> {
            List<Map<String, Object>> groups = c.data().list("cityservices");
            return groups.isEmpty() ? reply(209, "数据为空", null) : ok(groups);
        });
        StubServer.api("Userv2/userLoginOut", WebApi::logout);
        StubServer.api("Tipoffs/getTipoffsInfo", WebApi::tipoff);
        StubServer.api("Tipoffs/setComment", WebApi::tipoffComment);
        StubServer.file(".*/appapi/t_forum_viewthread\\.php", WebApi::thread);
        StubServer.file(".*/appapi/t_forum_replythread\\.php", WebApi::threadReply);
        StubServer.file(".*/appapi/t_forum_newthread\\.php", WebApi::newThread);
    }

    /** The forum sites' logout pages, for the web view to drop their cookies. */
    private static Object logout(StubServer.Call c) {
        Map<String, Object> out = reply(200, "成功", null);
        out.put("urllist", c.data().map("forum").getOrDefault("logouturls", new ArrayList<>()));
        return out;
    }

    /** A tip-off by id, with its handling replies ("reply") and users' replies ("comment"). */
    private static Object tipoff(StubServer.Call c) {
        Map<String, Object> t = c.data().find("tipoffs", "id", c.p("id"));
        if (t == null) return reply(209, "暂无数据", null);
        Map<String, Object> out = new LinkedHashMap<>(t);
        out.put("comment", c.data().where("tipoffcomments", "tipoffid", c.p("id")));
        return ok(out);
    }

    /** A user's reply to a tip-off; the token names the user (a login's session, or seed "tokens"). */
    private static Object tipoffComment(StubServer.Call c) {
        Object uid = c.data().map("sessions").get(c.p("token"));
        Map<String, Object> seeded = c.data().find("tokens", "token", c.p("token"));
        if (uid == null && seeded != null) uid = seeded.get("uid");
        Map<String, Object> user = c.data().find("users", "uid", String.valueOf(uid));
        if (user == null) return reply(203, "请登录", null);
        if (c.data().find("tipoffs", "id", c.p("id")) == null) return reply(209, "暂无数据", null);
        if (c.p("content") == null || c.p("content").isEmpty()) return reply(210, "参数有误", null);
        Map<String, Object> row = new LinkedHashMap<>();
        String now = LocalDateTime.now().format(TIME);
        row.put("tipoffid", c.p("id"));
        row.put("time", now.substring(0, 10));
        row.put("dateline", now.substring(11));
        row.put("content", c.p("content"));
        row.put("critics", user.get("nickname"));
        c.data().list("tipoffcomments").add(row);
        return ok(row);
    }

    /** The thread page: its subject, message and replies. */
    private static Object thread(StubServer.Call c) {
        Map<String, Object> t = c.data().find("forumthreads", "tid", c.p("tid"));
        if (t == null) return null;
        StringBuilder html = new StringBuilder("<html><head><title>").append(t.get("subject"))
                .append("</title></head><body><h3>").append(t.get("subject")).append("</h3><p>")
                .append(t.get("message")).append("</p>");
        for (Map<String, Object> r : c.data().where("forumreplies", "tid", c.p("tid"))) {
            html.append("<div>").append(r.get("author")).append("：").append(r.get("message")).append("</div>");
        }
        return html.append("</body></html>").toString();
    }

    /** A reply to a thread by a known user (20000); unknown user 40000, unknown thread 41012. */
    private static Object threadReply(StubServer.Call c) {
        Map<String, Object> user = c.data().find("users", "uid", c.p("uid"));
        if (user == null) return forumReply(40000, "用户未激活");
        if (c.data().find("forumthreads", "tid", c.p("tid")) == null) return forumReply(41012, "没有权限");
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("tid", c.p("tid"));
        row.put("uid", c.p("uid"));
        row.put("author", user.get("nickname"));
        row.put("message", c.p("message"));
        c.data().list("forumreplies").add(row);
        return forumReply(20000, "回帖成功");
    }

    /** A classified post (生活) with its fields and base64 picture, by a known user. */
    private static Object newThread(StubServer.Call c) {
        if (c.data().find("users", "uid", c.p("uid")) == null) return forumReply(40000, "用户未激活");
        Map<String, Object> row = new LinkedHashMap<>();
        for (String k : new String[]{"fid", "uid", "subject", "xiangxi", "email", "tel", "qq", "typeexpiration", "sortid", "diqu", "pic"}) {
            row.put(k, c.p(k));
        }
        row.put("tid", String.valueOf(9000 + c.data().list("lifeposts").size()));
        c.data().list("lifeposts").add(row);
        return forumReply(20000, "发贴成功");
    }

    private static Map<String, Object> forumReply(int code, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        return m;
    }
}
