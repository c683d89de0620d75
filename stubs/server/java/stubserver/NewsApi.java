// Part of the server stand-in (stubs/server): it replaces the app's servers for the tests and the start example.
package stubserver;

import static stubserver.StubServer.ok;
import static stubserver.StubServer.reply;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in endpoints of the news lists: the static list and banner files, the list API of tid 303,
 * the channel's picture side, comment/praise counts, view counts, the writer strip and the text read
 * aloud (one item, and the listen list).
 */
final class NewsApi {

    /** Rows per static list file. */
    static final int FILE_PAGE_SIZE = 15;

    private NewsApi() {
    }

    static void register() {
        StubServer.file(".*/Public/news/json/(\\w+)/\\1_(\\d+)\\.json", NewsApi::listFile);
        StubServer.file(".*/Public/flash/json/(\\w+)/1\\.json", NewsApi::flashFile);
        StubServer.api("News/getNewsListCachev2", c -> StubServer.page(rows(c, c.p("tid")), c));
        StubServer.api("Type/getSelfTypeInfo", NewsApi::typeInfo);
        StubServer.api("Stat/getStat", NewsApi::stat);
        StubServer.api("Stat/setView", NewsApi::setView);
        StubServer.api("Writercheck/writerMore", c -> ok(writers(c.data(), c.data().list("writers"), c.p("uid"))));
        StubServer.api("Song/getSingleSongNews", NewsApi::readable);
        StubServer.api("Song/getSongNewsList", NewsApi::listenList);
    }

    /** The news items, with the extra channel rows of seed "channelnews" moved in on first use. */
    static List<Map<String, Object>> news(Store data) {
        List<Map<String, Object>> more = data.list("channelnews");
        if (!more.isEmpty()) {
            data.list("news").addAll(more);
            more.clear();
        }
        return data.list("news");
    }

    /**
     * A channel's rows as the lists send them (and rows of other channels that name it as "feed"):
     * a row's "medianews" dids become the writers.
     */
    private static List<Map<String, Object>> rows(StubServer.Call c, String tid) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> n : news(c.data())) {
            if (!String.valueOf(n.get("tid")).equals(tid) && !tid.equals(n.get("feed"))) continue;
            Map<String, Object> row = new LinkedHashMap<>(n);
            if (n.get("medianews") instanceof List<?> dids) {
                List<Map<String, Object>> ws = new ArrayList<>();
                for (Object did : dids) {
                    Map<String, Object> w = c.data().find("writers", "did", String.valueOf(did));
                    if (w != null) ws.add(w);
                }
                row.put("medianews", writers(c.data(), ws, c.p("uid")));
            }
            out.add(row);
        }
        return out;
    }

    /** The writers, each with whether the user follows it. */
    private static List<Map<String, Object>> writers(Store data, List<Map<String, Object>> ws, String uid) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> w : ws) {
            Map<String, Object> x = new LinkedHashMap<>(w);
            x.put("isfocus", WriterApi.follows(data, uid, String.valueOf(w.get("did"))) ? "1" : "0");
            out.add(x);
        }
        return out;
    }

    /** The text read aloud: the item's content (its outline when it has none). */
    private static Map<String, Object> text(Map<String, Object> n) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("nid", n.get("nid"));
        out.put("title", n.get("title"));
        out.put("content", String.valueOf(n.getOrDefault("content", n.getOrDefault("outline", ""))));
        return out;
    }

    private static Object readable(StubServer.Call c) {
        if (c.p("nid") == null || c.p("nid").isEmpty()) return reply(210, "参数有误", null);
        for (Map<String, Object> n : news(c.data())) {
            if (String.valueOf(n.get("nid")).equals(c.p("nid")) && !"0".equals(n.get("isread"))) return ok(text(n));
        }
        return reply(209, "暂无数据", null);
    }

    /** The listen list: the readable items, those of the named channel first, newest first. */
    private static Object listenList(StubServer.Call c) {
        List<Map<String, Object>> mine = new ArrayList<>();
        List<Map<String, Object>> rest = new ArrayList<>();
        for (Map<String, Object> n : news(c.data())) {
            if ("0".equals(n.get("isread"))) continue;
            (String.valueOf(n.get("tid")).equals(c.p("tid")) ? mine : rest).add(text(n));
        }
        java.util.Comparator<Map<String, Object>> newest = (a, b) -> String.valueOf(b.get("nid")).compareTo(String.valueOf(a.get("nid")));
        mine.sort(newest);
        rest.sort(newest);
        mine.addAll(rest);
        return StubServer.page(mine, c);
    }

    /** Page N of a channel's news; a page past the last one does not exist (404). */
    private static Object listFile(StubServer.Call c) {
        List<Map<String, Object>> rows = rows(c, c.groups().get(0));
        int page = Integer.parseInt(c.groups().get(1));
        int from = (page - 1) * FILE_PAGE_SIZE;
        if (page < 1 || (page > 1 && from >= rows.size())) return null;
        return ok(new ArrayList<>(rows.subList(Math.min(from, rows.size()), Math.min(rows.size(), from + FILE_PAGE_SIZE))));
    }

    /** The banner of a channel: its flash items (seed "flash": tid -> nids); none, no file. */
    private static Object flashFile(StubServer.Call c) {
        news(c.data());
        List<?> nids = (List<?>) c.data().map("flash").get(c.groups().get(0));
        if (nids == null) return null;
        List<Map<String, Object>> flash = new ArrayList<>();
        for (Object nid : nids) {
            Map<String, Object> n = c.data().find("news", "nid", String.valueOf(nid));
            if (n == null) continue;
            Map<String, Object> item = new LinkedHashMap<>();
            List<?> imgs = (List<?>) n.get("imgs");
            item.put("imgurl", imgs == null || imgs.isEmpty() ? "" : imgs.get(0));
            for (String k : new String[]{"title", "nid", "rtype", "tid", "newsurl", "did", "h5type"}) item.put(k, n.get(k));
            flash.add(item);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("flash", flash);
        data.put("interval", String.valueOf(c.data().map("config").getOrDefault("flashinterval", "4")));
        return ok(data);
    }

    /** A channel of any list, child channels included, or null. */
    static Map<String, Object> channel(Store data, String tid) {
        for (Object list : data.map("channels").values()) {
            for (Object o : (List<?>) list) {
                Map<?, ?> ch = (Map<?, ?>) o;
                List<Object> all = new ArrayList<>();
                all.add(ch);
                if (ch.get("childs") != null) all.addAll((List<?>) ch.get("childs"));
                for (Object x : all) {
                    if (String.valueOf(((Map<?, ?>) x).get("tid")).equals(tid)) {
                        @SuppressWarnings("unchecked") Map<String, Object> found = (Map<String, Object>) x;
                        return found;
                    }
                }
            }
        }
        return null;
    }

    private static Object typeInfo(StubServer.Call c) {
        Map<String, Object> ch = channel(c.data(), c.p("tid"));
        if (ch == null) return reply(209, "暂无数据", null);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("tid", ch.get("tid"));
        data.put("cnname", ch.get("cnname"));
        data.put("imgpostion", ch.getOrDefault("imgpostion", "0"));
        return ok(data);
    }

    /** Comment and praise counts of each nid in "nids" (comma separated). */
    private static Object stat(StubServer.Call c) {
        List<Map<String, Object>> out = new ArrayList<>();
        String nids = c.p("nids");
        if (nids == null || nids.isEmpty()) return reply(210, "参数有误", null);
        for (String nid : nids.split(",")) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("nid", nid);
            row.put("c_num", String.valueOf(c.data().where("comments", "nid", nid).size()));
            row.put("p_num", String.valueOf(c.data().where("praises", "nid", nid).size()));
            out.add(row);
        }
        return ok(out);
    }

    /** Adds "num" (default 1) views to the item and answers its new view count. */
    private static Object setView(StubServer.Call c) {
        news(c.data());
        Map<String, Object> n = c.data().find("news", "nid", c.p("nid"));
        if (n == null) return reply(209, "暂无数据", null);
        return ok(Map.of("viewcount", Store.add(n, "viewcount", c.num("num", 1))));
    }
}
