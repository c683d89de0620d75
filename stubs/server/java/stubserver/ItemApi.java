// Part of the server stand-in (stubs/server): it replaces the app's servers for the tests and the start example.
package stubserver;

import static stubserver.StubServer.ok;
import static stubserver.StubServer.reply;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in endpoints of the other item screens and of search: the H5 page of an item, the pictures
 * of an album (seed "albums": nid -> captioned pictures; else the item's own pictures), a topic's
 * header and column files (seed "subjects": sid -> title, outline, imgurl, newsurl, columns with
 * their nids), the news search over titles and the account search over names (seed "searchnews"
 * and "searchwriters" join "news" and "writers" on first use).
 */
final class ItemApi {

    private ItemApi() {
    }

    static void register() {
        StubServer.api("Public/newsview", ItemApi::page);
        StubServer.api("News/newsPhotos", ItemApi::photos);
        StubServer.file(".*/Public/subject/json/(\\w+)/\\1\\.json", ItemApi::subject);
        StubServer.file(".*/Public/subject/json/(\\w+)/\\1_(\\w+)\\.json", ItemApi::column);
        StubServer.api("Search/getSearchv2", ItemApi::searchNews);
        StubServer.api("Writer/writerSearch", ItemApi::searchWriters);
    }

    private static List<Map<String, Object>> news(Store data) {
        List<Map<String, Object>> news = NewsApi.news(data);
        news.addAll(data.list("searchnews"));
        data.list("searchnews").clear();
        return news;
    }

    private static Map<String, Object> item(Store data, String nid) {
        news(data);
        return data.find("news", "nid", nid);
    }

    /** The page of an item that is shown as a web page (H5 items). */
    private static Object page(StubServer.Call c) {
        Map<String, Object> n = item(c.data(), c.p("nid"));
        if (n == null) return null;
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + n.get("title") + "</title></head><body>"
                + "<h1>" + n.get("title") + "</h1><p>" + n.getOrDefault("content", n.get("outline")) + "</p></body></html>";
    }

    private static Object photos(StubServer.Call c) {
        Map<String, Object> n = item(c.data(), c.p("nid"));
        if (n == null) return reply(209, "暂无数据", null);
        Object pics = c.data().map("albums").get(c.p("nid"));
        if (pics == null) {
            List<Map<String, Object>> own = new ArrayList<>();
            for (Object img : (List<?>) n.getOrDefault("imgs", new ArrayList<>())) {
                Map<String, Object> p = new LinkedHashMap<>();
                p.put("imgurl", img);
                p.put("content", n.get("outline"));
                own.add(p);
            }
            pics = own;
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("nid", n.get("nid"));
        data.put("title", n.get("title"));
        data.put("pics", pics);
        return ok(data);
    }

    /** A topic's header and its columns (cid, cname); no such topic, no file. */
    private static Object subject(StubServer.Call c) {
        Map<?, ?> s = (Map<?, ?>) c.data().map("subjects").get(c.groups().get(0));
        if (s == null) return null;
        Map<String, Object> data = new LinkedHashMap<>();
        for (String k : new String[]{"title", "outline", "imgurl", "newsurl"}) data.put(k, s.get(k));
        List<Map<String, Object>> columns = new ArrayList<>();
        for (Object o : (List<?>) s.get("columns")) {
            Map<String, Object> col = new LinkedHashMap<>();
            col.put("cid", ((Map<?, ?>) o).get("cid"));
            col.put("cname", ((Map<?, ?>) o).get("cname"));
            columns.add(col);
        }
        data.put("columns", columns);
        return ok(data);
    }

    /** The items of one column of a topic; a column without items answers 209. */
    private static Object column(StubServer.Call c) {
        Map<?, ?> s = (Map<?, ?>) c.data().map("subjects").get(c.groups().get(0));
        if (s == null) return null;
        for (Object o : (List<?>) s.get("columns")) {
            Map<?, ?> col = (Map<?, ?>) o;
            if (!String.valueOf(col.get("cid")).equals(c.groups().get(1))) continue;
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Object nid : (List<?>) col.get("nids")) {
                Map<String, Object> n = item(c.data(), String.valueOf(nid));
                if (n != null) rows.add(n);
            }
            return rows.isEmpty() ? reply(209, "暂无数据", rows) : ok(rows);
        }
        return null;
    }

    private static Object searchNews(StubServer.Call c) {
        String word = c.p("content");
        if (word == null || word.trim().isEmpty()) return reply(210, "参数有误", null);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> n : news(c.data())) {
            if (String.valueOf(n.get("title")).contains(word.trim())) rows.add(n);
        }
        return StubServer.page(rows, c);
    }

    /** Accounts whose name holds the word, or whose type is the word, each with the user's follow. */
    private static Object searchWriters(StubServer.Call c) {
        String word = c.p("nicknameortype");
        if (word == null || word.trim().isEmpty()) return reply(210, "参数有误", null);
        List<Map<String, Object>> writers = c.data().list("writers");
        writers.addAll(c.data().list("searchwriters"));
        c.data().list("searchwriters").clear();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> w : writers) {
            if (String.valueOf(w.get("nickname")).contains(word.trim()) || word.trim().equals(String.valueOf(w.get("type")))) {
                Map<String, Object> x = new LinkedHashMap<>(w);
                x.put("isfocus", WriterApi.follows(c.data(), c.p("uid"), String.valueOf(w.get("did"))) ? "1" : "0");
                rows.add(x);
            }
        }
        return StubServer.page(rows, c);
    }
}
