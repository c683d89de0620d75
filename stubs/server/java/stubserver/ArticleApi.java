// Part of the server stand-in (stubs/server): it replaces the app's servers for the tests and the start example.
package stubserver;

import static stubserver.StubServer.ok;
import static stubserver.StubServer.reply;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in endpoints of one article: its page and detail, related news, comments and replies
 * (seed "comments": pid "0" = top level, else the top comment it answers; replyto = the comment
 * answered), praise of the article ("praises": nid, uid or d:device) and of comments
 * ("comment_praises": cid, uid), favourites ("favorites": uid, nid, time) and share counts
 * (the item's "sharecount").
 */
final class ArticleApi {

    private ArticleApi() {
    }

    static void register() {
        StubServer.api("News/newsInfo2Html", ArticleApi::page);
        StubServer.api("News/newsInfo", ArticleApi::detail);
        StubServer.api("News/relatedNews", ArticleApi::related);
        StubServer.api("Commentcheck/getCommentList", c -> StubServer.page(comments(c.data(), "nid", c.p("nid"), true), c));
        StubServer.api("Commentcheck/getmoreComment", c -> StubServer.page(comments(c.data(), "pid", c.p("cid"), false), c));
        StubServer.api("Commentcheck/setComment", ArticleApi::setComment);
        StubServer.api("Praise/isPraise", c -> status(c.data().list("praises"), "nid", c.p("nid"), who(c), false));
        StubServer.api("Praise/praiseOnContent", c -> status(c.data().list("praises"), "nid", c.p("nid"), who(c), true));
        StubServer.api("Praise/praiseOnComment", ArticleApi::praiseComment);
        StubServer.api("Favorite/isFavorite", c -> status(c.data().list("favorites"), "nid", c.p("nid"), c.p("uid"), false));
        StubServer.api("Favorite/doFavorite", ArticleApi::favorite);
        StubServer.api("News/addShareCount", c -> share(c.data().find("news", "nid", c.p("nid"))));
        StubServer.api("SzVideo/doShare", c -> {
            Map<String, Object> v = c.data().find("videos", "vid", c.p("vid"));
            return share(v != null ? v : c.data().find("news", "nid", c.p("vid")));
        });
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** The praising user, or the device of a guest. */
    private static String who(StubServer.Call c) {
        return !empty(c.p("uid")) ? c.p("uid") : "d:" + c.p("device");
    }

    /** The article page the detail screen loads; getimg() is called by the app when it has loaded. */
    private static Object page(StubServer.Call c) {
        Map<String, Object> n = c.data().find("news", "nid", c.p("nid"));
        if (n == null) return null;
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + n.get("title") + "</title>"
                + "<script>function getimg(){return document.images.length;}</script></head><body>"
                + "<h1>" + n.get("title") + "</h1><p>" + n.get("copyfrom") + " " + n.get("update_time") + "</p>"
                + "<p>" + n.get("outline") + "</p></body></html>";
    }

    private static Object detail(StubServer.Call c) {
        Map<String, Object> n = c.data().find("news", "nid", c.p("nid"));
        if (n == null) return reply(209, "暂无数据", null);
        Map<String, Object> d = new LinkedHashMap<>();
        for (String k : new String[]{"nid", "tid", "rtype", "title", "outline", "newsurl"}) d.put(k, n.get(k));
        return ok(d);
    }

    /** Up to five other items of the article's channel. */
    private static Object related(StubServer.Call c) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> n : c.data().where("news", "tid", c.p("tid"))) {
            if (!String.valueOf(n.get("nid")).equals(c.p("nid")) && out.size() < 5) out.add(n);
        }
        return out.isEmpty() ? reply(209, "暂无数据", out) : ok(out);
    }

    /** Comments as the app reads them: top level of an article newest first, replies oldest first. */
    private static List<Map<String, Object>> comments(Store data, String key, String value, boolean topLevel) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : data.where("comments", key, value)) {
            if (topLevel == "0".equals(String.valueOf(row.getOrDefault("pid", "0")))) out.add(bean(data, row));
        }
        if (topLevel) Collections.reverse(out);
        return out;
    }

    private static Map<String, Object> bean(Store data, Map<String, Object> row) {
        Map<String, Object> b = new LinkedHashMap<>();
        String cid = String.valueOf(row.get("cid"));
        Map<String, Object> user = data.find("users", "uid", String.valueOf(row.get("uid")));
        b.put("cid", cid);
        b.put("uid", row.get("uid"));
        b.put("nickname", user == null ? "网友" : user.get("nickname"));
        b.put("avatar_path", user == null ? "" : user.get("avatar"));
        b.put("content", row.get("content"));
        b.put("dateline", row.get("create_time"));
        b.put("praise", String.valueOf(data.where("comment_praises", "cid", cid).size()));
        b.put("count", String.valueOf(data.where("comments", "pid", cid).size()));
        b.put("commenttype", "1");
        Object to = row.get("replyto");
        if (to != null && !to.equals(row.get("pid"))) {
            Map<String, Object> answered = data.find("comments", "cid", String.valueOf(to));
            if (answered != null) b.put("replyto", Map.of("nickname", bean(data, answered).get("nickname")));
        }
        return b;
    }

    /** A comment, or with cid a reply filed under that comment's thread. */
    private static Object setComment(StubServer.Call c) {
        if (empty(c.p("uid"))) return reply(210, "请先登录", null);
        if (empty(c.p("content")) || empty(c.p("nid"))) return reply(210, "参数有误", null);
        List<Map<String, Object>> all = c.data().list("comments");
        int max = 0;
        for (Map<String, Object> row : all) max = Math.max(max, Integer.parseInt(String.valueOf(row.get("cid"))));
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("cid", String.valueOf(max + 1));
        row.put("nid", c.p("nid"));
        row.put("tid", c.p("tid"));
        row.put("type", c.p("type"));
        row.put("uid", c.p("uid"));
        row.put("pid", "0");
        if (!empty(c.p("cid"))) {
            Map<String, Object> answered = c.data().find("comments", "cid", c.p("cid"));
            if (answered == null) return reply(209, "评论不存在", null);
            String pid = String.valueOf(answered.getOrDefault("pid", "0"));
            row.put("pid", "0".equals(pid) ? c.p("cid") : pid);
            row.put("replyto", c.p("cid"));
        }
        row.put("content", c.p("content"));
        row.put("create_time", now());
        all.add(row);
        return ok(Map.of("cid", row.get("cid")));
    }

    /** Whether the user's row (key = value) is in the list; toggle adds or removes it first. */
    private static Object status(List<Map<String, Object>> rows, String key, String value, String uid, boolean toggle) {
        if (empty(value)) return reply(210, "参数有误", null);
        Map<String, Object> found = null;
        for (Map<String, Object> row : rows) {
            if (value.equals(String.valueOf(row.get(key))) && String.valueOf(uid).equals(String.valueOf(row.get("uid")))) found = row;
        }
        if (toggle && found != null) {
            rows.remove(found);
        } else if (toggle) {
            found = new LinkedHashMap<>();
            found.put(key, value);
            found.put("uid", uid);
            found.put("time", now());
            rows.add(found);
        }
        return ok(Map.of("status", found != null && rows.contains(found) ? "1" : "0"));
    }

    private static Object favorite(StubServer.Call c) {
        if (empty(c.p("uid"))) return reply(210, "请先登录", null);
        if (c.data().find("news", "nid", c.p("nid")) == null) return reply(209, "暂无数据", null);
        return status(c.data().list("favorites"), "nid", c.p("nid"), c.p("uid"), true);
    }

    /** One praise per user and comment. */
    private static Object praiseComment(StubServer.Call c) {
        if (empty(c.p("uid"))) return reply(210, "请先登录", null);
        if (c.data().find("comments", "cid", c.p("cid")) == null) return reply(209, "评论不存在", null);
        for (Map<String, Object> row : c.data().where("comment_praises", "cid", c.p("cid"))) {
            if (c.p("uid").equals(String.valueOf(row.get("uid")))) return reply(201, "已经赞过了", null);
        }
        c.data().list("comment_praises").add(new LinkedHashMap<>(Map.of("cid", c.p("cid"), "uid", c.p("uid"))));
        return ok(Map.of("praise", String.valueOf(c.data().where("comment_praises", "cid", c.p("cid")).size())));
    }

    private static Object share(Map<String, Object> item) {
        if (item == null) return reply(209, "暂无数据", null);
        return ok(Map.of("sharecount", Store.add(item, "sharecount", 1)));
    }
}
