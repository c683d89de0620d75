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
import java.util.TreeMap;

/**
 * Stand-in endpoints of the "my" pages: favourites ("favorites"), reading history (seed "history"
 * rows {uid, nid, days} plus every Stat/setView call a user made in this run), a user's comments,
 * messages per user ("messages"), subscription accounts by type ("writertypes", extra accounts in
 * "mewriters", accounts' news in "mewriternews") with follows ("follows"), and the mailbox letters
 * ("letters").
 */
final class MeApi {

    private MeApi() {
    }

    static void register() {
        StubServer.api("Favorite/getFavoriteListv3", MeApi::favorites);
        StubServer.api("History/getHistoryList", MeApi::history);
        StubServer.api("History/clearHistory", MeApi::clearHistory);
        StubServer.api("Commentcheck/getMyCommentList", MeApi::myComments);
        StubServer.api("User/mymessages", c -> StubServer.page(newestFirst(c.data().where("messages", "uid", c.p("uid"))), c));
        StubServer.api("Writer/getTypeListCache", MeApi::types);
        StubServer.api("Writercheck/writerList", MeApi::writerList);
        StubServer.api("Usercheck/focusOnUser", c -> focus(c, true));
        StubServer.api("Usercheck/removeFocus", c -> focus(c, false));
        StubServer.file(".*/ftsjxx/get/list/(\\d+)_(\\d+)\\.json", MeApi::letters);
        StubServer.file(".*/ftsjxx/get/detail/(\\d+)\\.html", MeApi::letterPage);
        StubServer.file(".*/ftsjxx/get/query", c -> {
            List<Map<String, Object>> mine = newestFirst(c.data().where("letters", "uid", c.p("uid")));
            return mine.isEmpty() ? reply(209, "暂无信件", mine) : ok(mine);
        });
        StubServer.file(".*/ftsjxx/post/write", MeApi::writeLetter);
    }

    private static List<Map<String, Object>> newestFirst(List<Map<String, Object>> rows) {
        List<Map<String, Object>> out = new ArrayList<>(rows);
        Collections.reverse(out);
        return out;
    }

    /** A news item as the lists read it (medianews, ids of accounts, left out), or null. */
    private static Map<String, Object> item(Store data, Object nid) {
        for (Map<String, Object> n : NewsApi.news(data)) {
            if (String.valueOf(n.get("nid")).equals(String.valueOf(nid))) {
                Map<String, Object> out = new LinkedHashMap<>(n);
                out.remove("medianews");
                return out;
            }
        }
        return null;
    }

    /** data = {list: [{data: news}]}, the user's latest favourite first. */
    private static Object favorites(StubServer.Call c) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> f : newestFirst(c.data().where("favorites", "uid", c.p("uid")))) {
            Map<String, Object> n = item(c.data(), f.get("nid"));
            if (n != null) rows.add(Map.of("data", n));
        }
        Map<String, Object> r = StubServer.page(rows, c);
        if ((int) r.get("code") == 200) r.put("data", Map.of("list", r.get("data")));
        return r;
    }

    /** The user's reads: {days ago -> nids, latest first}, without those cleared. */
    private static TreeMap<Integer, List<Object>> reads(StubServer.Call c) {
        TreeMap<Integer, List<Object>> days = new TreeMap<>();
        Object cleared = c.data().map("historycleared").get(c.p("uid"));
        List<StubServer.Call> calls = StubServer.requests();
        for (int k = calls.size() - 1; k >= (cleared == null ? 0 : (int) cleared); k--) {
            StubServer.Call v = calls.get(k);
            if (String.valueOf(v.p("s")).matches("/*Stat/setView.*") && c.p("uid") != null && c.p("uid").equals(v.p("uid"))) {
                days.computeIfAbsent(0, d -> new ArrayList<>()).add(v.p("nid"));
            }
        }
        for (Map<String, Object> h : newestFirst(c.data().where("history", "uid", c.p("uid")))) {
            days.computeIfAbsent(Integer.parseInt(String.valueOf(h.get("days"))), d -> new ArrayList<>()).add(h.get("nid"));
        }
        return days;
    }

    /** One page of [{flag: days ago, newslist}], an item once per day, PageSize items a page. */
    private static Object history(StubServer.Call c) {
        List<Object[]> flat = new ArrayList<>();
        reads(c).forEach((day, nids) -> {
            List<Object> seen = new ArrayList<>();
            for (Object nid : nids) {
                Map<String, Object> n = item(c.data(), nid);
                if (n != null && !seen.contains(nid)) {
                    seen.add(nid);
                    flat.add(new Object[]{day, n});
                }
            }
        });
        Map<String, Object> r = StubServer.page(flat, c);
        if ((int) r.get("code") != 200) return r;
        List<Map<String, Object>> groups = new ArrayList<>();
        for (Object o : (List<?>) r.get("data")) {
            Object[] e = (Object[]) o;
            Map<String, Object> last = groups.isEmpty() ? null : groups.get(groups.size() - 1);
            if (last == null || !last.get("flag").equals(String.valueOf(e[0]))) {
                last = new LinkedHashMap<>();
                last.put("flag", String.valueOf(e[0]));
                last.put("newslist", new ArrayList<>());
                groups.add(last);
            }
            @SuppressWarnings("unchecked") List<Object> list = (List<Object>) last.get("newslist");
            list.add(e[1]);
        }
        r.put("data", groups);
        return r;
    }

    private static Object clearHistory(StubServer.Call c) {
        if (c.p("uid") == null) return reply(210, "请先登录", null);
        c.data().map("historycleared").put(c.p("uid"), StubServer.requests().size());
        c.data().list("history").removeIf(h -> c.p("uid").equals(String.valueOf(h.get("uid"))));
        return ok(null);
    }

    /** The user's comments, newest first, each with the news it is on and whom it answers. */
    private static Object myComments(StubServer.Call c) {
        List<Map<String, Object>> rows = new ArrayList<>();
        Map<String, Object> user = c.data().find("users", "uid", c.p("uid"));
        for (Map<String, Object> row : newestFirst(c.data().where("comments", "uid", c.p("uid")))) {
            Map<String, Object> b = new LinkedHashMap<>();
            b.put("cid", row.get("cid"));
            b.put("uid", row.get("uid"));
            b.put("nickname", user == null ? "网友" : user.get("nickname"));
            b.put("content", row.get("content"));
            b.put("dateline", row.get("create_time"));
            Map<String, Object> to = row.get("replyto") == null ? null : c.data().find("comments", "cid", String.valueOf(row.get("replyto")));
            Map<String, Object> toUser = to == null ? null : c.data().find("users", "uid", String.valueOf(to.get("uid")));
            if (toUser != null) b.put("replyto", Map.of("nickname", toUser.get("nickname")));
            b.put("info", item(c.data(), row.get("nid")));
            rows.add(b);
        }
        return StubServer.page(rows, c);
    }

    /** The accounts: "writers" with "mewriters" (and "mewriternews" into "news") moved in on first use. */
    private static List<Map<String, Object>> writers(Store data) {
        for (String[] k : new String[][]{{"mewriters", "writers"}, {"mewriternews", "news"}}) {
            data.list(k[1]).addAll(data.list(k[0]));
            data.list(k[0]).clear();
        }
        return data.list("writers");
    }

    private static Object types(StubServer.Call c) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> t : c.data().list("writertypes")) out.add(Map.of("id", t.get("id"), "name", t.get("name")));
        return out.isEmpty() ? reply(209, "暂无数据", out) : ok(out);
    }

    /** who = type id ("0" all); flag=1 only those the user follows. */
    private static Object writerList(StubServer.Call c) {
        Map<String, Object> type = c.data().find("writertypes", "id", c.p("who"));
        List<?> dids = type == null ? null : (List<?>) type.get("dids");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> w : writers(c.data())) {
            String did = String.valueOf(w.get("did"));
            boolean follows = WriterApi.follows(c.data(), c.p("uid"), did);
            if ((dids != null && !dids.contains(did)) || ("1".equals(c.p("flag")) && !follows)) continue;
            Map<String, Object> x = new LinkedHashMap<>(w);
            x.put("isfocus", follows ? "1" : "0");
            rows.add(x);
        }
        return StubServer.page(rows, c);
    }

    /** 210 without user or account, 204 for one's own account, 203 when there is nothing to change. */
    private static Object focus(StubServer.Call c, boolean on) {
        String uid = c.p("uid");
        String did = c.p("focusid");
        writers(c.data());
        if (uid == null || c.data().find("writers", "did", did) == null) return reply(210, "参数有误", null);
        if (uid.equals(did)) return reply(204, "不能关注本人", null);
        if (WriterApi.follows(c.data(), uid, did) == on) return reply(203, on ? "订阅失败" : "取消失败", null);
        if (on) {
            Map<String, Object> f = new LinkedHashMap<>();
            f.put("uid", uid);
            f.put("did", did);
            c.data().list("follows").add(f);
        } else {
            c.data().list("follows").removeIf(f -> uid.equals(String.valueOf(f.get("uid"))) && did.equals(String.valueOf(f.get("did"))));
        }
        return ok(null);
    }

    /** Page N of the letters, newest first, N_SIZE rows a page (the file name says both). */
    private static Object letters(StubServer.Call c) {
        int size = Math.max(1, Integer.parseInt(c.groups().get(0)));
        int page = Integer.parseInt(c.groups().get(1));
        List<Map<String, Object>> rows = newestFirst(c.data().list("letters"));
        int from = (page - 1) * size;
        if (rows.isEmpty()) return reply(209, "暂无数据", rows);
        if (page < 1 || from >= rows.size()) return reply(202, "已到最后", new ArrayList<>());
        return ok(new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size))));
    }

    private static Object letterPage(StubServer.Call c) {
        Map<String, Object> l = c.data().find("letters", "Itemid", c.groups().get(0));
        if (l == null) return null;
        String reply = String.valueOf(l.getOrDefault("Reply", ""));
        return "<html><head><meta charset=\"utf-8\"><title>" + l.get("Title") + "</title></head><body><h3>" + l.get("Title")
                + "</h3><p>" + l.get("Submittime1") + "</p><p>" + l.get("Content") + "</p><h4>回复</h4><p>"
                + (reply.isEmpty() ? "暂未回复" : reply) + "</p></body></html>";
    }

    /** A signed-in user's letter joins the list at once, without a reply. */
    private static Object writeLetter(StubServer.Call c) {
        if (c.data().find("users", "uid", c.p("uid")) == null) return reply(210, "请先登录", null);
        if (c.p("title") == null || c.p("title").trim().isEmpty() || c.p("content") == null || c.p("content").trim().isEmpty()) {
            return reply(210, "请填写标题和内容", null);
        }
        int max = 0;
        for (Map<String, Object> l : c.data().list("letters")) max = Math.max(max, Integer.parseInt(String.valueOf(l.get("Itemid"))));
        Map<String, Object> l = new LinkedHashMap<>();
        l.put("Id", String.valueOf(max + 1));
        l.put("Itemid", String.valueOf(max + 1));
        l.put("Title", c.p("title").trim());
        l.put("Submittime1", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        l.put("Content", c.p("content").trim());
        l.put("Reply", "");
        l.put("Type", "1");
        l.put("Imgurl", "");
        l.put("uid", c.p("uid"));
        c.data().list("letters").add(l);
        return ok(Map.of("Itemid", l.get("Itemid")));
    }
}
