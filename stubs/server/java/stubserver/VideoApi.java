// Part of the server stand-in (stubs/server): it replaces the app's servers for the tests and the start example.
package stubserver;

import static stubserver.StubServer.ok;
import static stubserver.StubServer.reply;

import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in endpoints of the videos (SzVideo/*, their comments and reports), the live rooms
 * (categoryLiveRooms.action and the room page) and the video upload server (token, upload,
 * transcode status). Seed keys: videoChannels, videos, videoComments, videoReasons, liveRooms.
 * What users do is kept in videoLikes, videoCollects, videoFollows, videoCommentLikes,
 * videoReports, videoUploads. A user is the uid when sent, else the device.
 */
final class VideoApi {

    private VideoApi() {
    }

    static void register() {
        StubServer.api("SzVideo/getChannel", c -> ok(c.data().list("videoChannels")));
        StubServer.api("SzVideo/getVideo", VideoApi::getVideo);
        StubServer.api("SzVideo/VideoDetail", VideoApi::detail);
        StubServer.api("SzVideo/doVideoLike", c -> toggle(c, "videoLikes"));
        StubServer.api("SzVideo/doCollect", c -> toggle(c, "videoCollects"));
        StubServer.api("SzVideo/playCount", VideoApi::playCount);
        StubServer.api("SzVideo/doFocus", VideoApi::focus);
        StubServer.api("SzVideo/getRelationVideo", VideoApi::related);
        StubServer.api("SzVideo/myVideo", VideoApi::myVideo);
        StubServer.api("SzVideo/getUserStat", VideoApi::userStat);
        StubServer.api("SzVideo/delSelfVideo", VideoApi::delete);
        StubServer.api("SzVideo/upVideo", VideoApi::upVideo);
        StubServer.api("SzVideo/getReasonList", c -> ok(c.data().list("videoReasons")));
        StubServer.api("SzVideo/reportVideo", VideoApi::report);
        StubServer.api("Comment/getVideoComments", VideoApi::comments);
        StubServer.api("Comment/commentPraise", VideoApi::commentPraise);
        StubServer.Handler newsComment = StubServer.handler("Commentcheck/setComment");
        StubServer.api("Commentcheck/setComment", c -> c.p("szvid") != null || newsComment == null ? setComment(c) : newsComment.handle(c));
        StubServer.file(".*/apiserver/categoryLiveRooms\\.action", VideoApi::liveRooms);
        StubServer.file(".*/getRoomPlayPage\\.action", VideoApi::roomPage);
        StubServer.file(".*/vt_upload/api/uploadVideoFile/tk\\.action", VideoApi::token);
        StubServer.file(".*/vt_upload/api/uploadVideoFile\\.action", VideoApi::upload);
        StubServer.file(".*/vt_upload/api/getTranscodeStatus\\.action", VideoApi::transcodeStatus);
        StubServer.file(".*/vt_upload/cover/(\\w+)\\.jpg", VideoApi::cover);
    }

    private static String who(StubServer.Call c) {
        String uid = c.p("uid");
        return uid != null && !uid.isEmpty() ? uid : "d:" + c.p("device");
    }

    private static boolean has(Store data, String list, String vid, String who) {
        for (Map<String, Object> r : data.where(list, "vid", vid)) {
            if (who.equals(r.get("who"))) return true;
        }
        return false;
    }

    private static String count(Store data, String list, String vid) {
        return String.valueOf(data.where(list, "vid", vid).size());
    }

    /** A video as the app reads it, with its counts and what this user did to it. */
    private static Map<String, Object> item(StubServer.Call c, Map<String, Object> v) {
        Map<String, Object> out = new LinkedHashMap<>(v);
        String vid = String.valueOf(v.get("vid"));
        String who = who(c);
        Map<String, Object> author = c.data().find("users", "uid", String.valueOf(v.get("authorid")));
        if (author != null) {
            out.put("editorname", author.get("nickname"));
            out.put("avatar_path", author.get("avatar"));
        }
        out.put("praisenum", count(c.data(), "videoLikes", vid));
        out.put("ispraise", has(c.data(), "videoLikes", vid, who) ? "1" : "0");
        out.put("collectnum", count(c.data(), "videoCollects", vid));
        out.put("iscollected", has(c.data(), "videoCollects", vid, who) ? "1" : "0");
        out.put("comcount", String.valueOf(c.data().where("videoComments", "vid", vid).size()));
        out.put("sharenum", String.valueOf(v.getOrDefault("sharenum", "0")));
        out.put("viewnum", String.valueOf(v.getOrDefault("viewnum", "0")));
        return out;
    }

    private static List<Map<String, Object>> items(StubServer.Call c, List<Map<String, Object>> rows) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> v : rows) out.add(item(c, v));
        return out;
    }

    /** Published videos of a channel, those whose title holds the keyword if one is sent. */
    private static Object getVideo(StubServer.Call c) {
        String keyword = c.p("keyword");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> v : c.data().where("videos", "cid", c.p("cid"))) {
            if (!"1".equals(String.valueOf(v.get("status")))) continue;
            if (keyword != null && !keyword.isEmpty() && !String.valueOf(v.get("title")).contains(keyword)) continue;
            rows.add(v);
        }
        return StubServer.page(items(c, rows), c);
    }

    private static Object detail(StubServer.Call c) {
        Map<String, Object> v = c.data().find("videos", "vid", c.p("vid"));
        if (v == null) return reply(209, "视频不存在", null);
        Map<String, Object> it = item(c, v);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("share_num", it.get("sharenum"));
        data.put("dis_num", it.get("comcount"));
        data.put("like_num", it.get("praisenum"));
        data.put("isliked", it.get("ispraise"));
        data.put("collect_num", it.get("collectnum"));
        data.put("iscollected", it.get("iscollected"));
        data.put("isfocus", follows(c.data(), who(c), String.valueOf(v.get("authorid"))) ? "1" : "0");
        return ok(data);
    }

    /** Likes or collects the video, or takes it back; flag "-1" means taken back. */
    private static Object toggle(StubServer.Call c, String list) {
        String vid = c.p("vid");
        if (c.data().find("videos", "vid", vid) == null) return reply(209, "视频不存在", null);
        String who = who(c);
        boolean had = c.data().list(list).removeIf(r -> vid.equals(String.valueOf(r.get("vid"))) && who.equals(r.get("who")));
        if (!had) {
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("vid", vid);
            r.put("who", who);
            c.data().list(list).add(r);
        }
        Map<String, Object> out = ok(null);
        out.put("msg", had ? "已取消" : "成功");
        out.put("flag", had ? "-1" : "1");
        return out;
    }

    /** A short video's play (vid), or a news video's (nid: the 视听 video pager) counted on its news item. */
    private static Object playCount(StubServer.Call c) {
        boolean news = c.p("vid") == null;
        if (news) NewsApi.news(c.data());
        Map<String, Object> v = news ? c.data().find("news", "nid", c.p("nid")) : c.data().find("videos", "vid", c.p("vid"));
        if (v == null) return reply(209, "视频不存在", null);
        Store.add(v, news ? "viewcount" : "viewnum", 1);
        return ok(null);
    }

    private static boolean follows(Store data, String from, String to) {
        for (Map<String, Object> f : data.where("videoFollows", "from", from)) {
            if (String.valueOf(f.get("to")).equals(to)) return true;
        }
        return false;
    }

    /** Follows the author (to_uid), or stops following. */
    private static Object focus(StubServer.Call c) {
        String from = c.p("from_uid") != null && !c.p("from_uid").isEmpty() ? c.p("from_uid") : "d:" + c.p("from_device");
        String to = c.p("to_uid");
        if (to == null || to.isEmpty()) return reply(210, "参数有误", null);
        boolean had = c.data().list("videoFollows").removeIf(f -> from.equals(f.get("from")) && to.equals(String.valueOf(f.get("to"))));
        if (!had) {
            Map<String, Object> f = new LinkedHashMap<>();
            f.put("from", from);
            f.put("to", to);
            c.data().list("videoFollows").add(f);
        }
        return ok(null);
    }

    /** The other published videos of the video's channel. */
    private static Object related(StubServer.Call c) {
        Map<String, Object> v = c.data().find("videos", "vid", c.p("vid"));
        if (v == null) return reply(209, "暂无数据", new ArrayList<>());
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> o : c.data().where("videos", "cid", String.valueOf(v.get("cid")))) {
            if (o != v && "1".equals(String.valueOf(o.get("status")))) rows.add(o);
        }
        return StubServer.page(items(c, rows), c);
    }

    /** The user's own videos, newest first, whatever their review status. */
    private static Object myVideo(StubServer.Call c) {
        if (c.p("uid") == null) return reply(209, "请先登录", new ArrayList<>());
        List<Map<String, Object>> rows = new ArrayList<>(c.data().where("videos", "authorid", c.p("uid")));
        java.util.Collections.reverse(rows);
        return StubServer.page(items(c, rows), c);
    }

    /** How many times the user's videos were collected. */
    private static Object userStat(StubServer.Call c) {
        if (c.p("uid") == null) return reply(209, "请先登录", null);
        int n = 0;
        for (Map<String, Object> v : c.data().where("videos", "authorid", c.p("uid"))) {
            n += c.data().where("videoCollects", "vid", String.valueOf(v.get("vid"))).size();
        }
        return ok(Map.of("collect_nums", String.valueOf(n)));
    }

    private static Object delete(StubServer.Call c) {
        Map<String, Object> v = c.data().find("videos", "vid", c.p("vid"));
        if (v == null || c.p("uid") == null || !c.p("uid").equals(String.valueOf(v.get("authorid")))) {
            return reply(210, "删除失败", null);
        }
        c.data().list("videos").remove(v);
        return reply(200, "删除成功", null);
    }

    /** A published video: kept as under review, its cover (Base64 JPEG) served as an image. */
    private static Object upVideo(StubServer.Call c) {
        if (c.p("uid") == null || c.p("video") == null) return reply(210, "参数有误", null);
        int next = 1;
        for (Map<String, Object> v : c.data().list("videos")) {
            try {
                next = Math.max(next, Integer.parseInt(String.valueOf(v.get("vid"))) + 1);
            } catch (NumberFormatException ignored) {
                // a vid that is not a number does not count
            }
        }
        String vid = String.valueOf(next);
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("vid", vid);
        v.put("cid", c.p("cid"));
        v.put("title", c.p("title"));
        v.put("desc", c.p("desc"));
        v.put("videourl", c.p("video"));
        v.put("video_length", c.p("video_length"));
        v.put("location", c.p("location"));
        v.put("fileId", c.p("fileId"));
        v.put("authorid", c.p("uid"));
        v.put("status", "-1");
        v.put("viewnum", "0");
        v.put("sharenum", "0");
        v.put("mainpic", "https://upload.video.example/vt_upload/cover/" + vid + ".jpg");
        v.put("share_url", "https://app.example/video/" + vid + ".html");
        c.data().list("videos").add(v);
        if (c.p("pic") != null) c.data().map("videoCovers").put(vid, c.p("pic"));
        return reply(200, "发布成功，请等待审核", null);
    }

    private static Object cover(StubServer.Call c) {
        Object pic = c.data().map("videoCovers").get(c.groups().get(0));
        if (pic == null) return null;
        try {
            return Base64.getMimeDecoder().decode(String.valueOf(pic).replace(' ', '+'));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static Object report(StubServer.Call c) {
        if (c.data().find("videoReasons", "id", c.p("rid")) == null || c.data().find("videos", "vid", c.p("vid")) == null) {
            return reply(210, "举报失败", null);
        }
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("rid", c.p("rid"));
        r.put("vid", c.p("vid"));
        r.put("cid", c.p("cid"));
        r.put("who", who(c));
        c.data().list("videoReports").add(r);
        return reply(200, "举报成功", null);
    }

    /** Comments of a video under pid (0: top level), newest first, with replies counted in total. */
    private static Object comments(StubServer.Call c) {
        String pid = c.p("pid") == null ? "0" : c.p("pid");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> m : c.data().where("videoComments", "vid", c.p("vid"))) {
            if (!pid.equals(String.valueOf(m.get("pid")))) continue;
            Map<String, Object> out = new LinkedHashMap<>(m);
            String id = String.valueOf(m.get("id"));
            Map<String, Object> u = c.data().find("users", "uid", String.valueOf(m.get("uid")));
            out.put("username", u == null ? "网友" : u.get("nickname"));
            out.put("avatar_path", u == null ? "" : u.get("avatar"));
            out.put("ctime_format", m.get("ctime"));
            out.put("like_num", String.valueOf(c.data().where("videoCommentLikes", "id", id).size()));
            boolean liked = false;
            for (Map<String, Object> l : c.data().where("videoCommentLikes", "id", id)) {
                if (who(c).equals(l.get("who"))) liked = true;
            }
            out.put("isliked", liked ? "1" : "0");
            out.put("total", String.valueOf(c.data().where("videoComments", "pid", id).size()));
            rows.add(0, out);
        }
        return StubServer.page(rows, c);
    }

    private static Object commentPraise(StubServer.Call c) {
        String id = c.p("comm_id");
        if (c.data().find("videoComments", "id", id) == null) return reply(209, "评论不存在", null);
        String who = who(c);
        List<Map<String, Object>> likes = c.data().list("videoCommentLikes");
        boolean had = likes.removeIf(l -> id.equals(String.valueOf(l.get("id"))) && who.equals(l.get("who")));
        if (!had) {
            Map<String, Object> l = new LinkedHashMap<>();
            l.put("id", id);
            l.put("who", who);
            likes.add(l);
        }
        Map<String, Object> out = ok(null);
        out.put("flag", had ? "0" : "1");
        out.put("like_nums", String.valueOf(c.data().where("videoCommentLikes", "id", id).size()));
        return out;
    }

    /** A comment of a signed-in user on a video (szvid); cid: the comment replied to. */
    private static Object setComment(StubServer.Call c) {
        String uid = c.p("uid");
        String content = c.p("content");
        if (uid == null || uid.isEmpty()) return reply(209, "请先登录", null);
        if (content == null || content.trim().isEmpty()) return reply(210, "评论内容不能为空", null);
        String now = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date());
        List<Map<String, Object>> all = c.data().list("videoComments");
        int id = 1;
        for (Map<String, Object> x : all) id = Math.max(id, Integer.parseInt(String.valueOf(x.get("id"))) + 1);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", String.valueOf(id));
        m.put("pid", c.p("cid") == null ? "0" : c.p("cid"));
        m.put("vid", c.p("szvid"));
        m.put("uid", uid);
        m.put("content", content);
        m.put("ctime", now);
        m.put("status", "1");
        all.add(m);
        return reply(200, "评论成功", null);
    }

    /** {list:[rooms]} of the category, pageNo/pageSize. */
    private static Object liveRooms(StubServer.Call c) {
        List<Map<String, Object>> rows = c.data().where("liveRooms", "categoryId", c.p("categoryId"));
        int size = Math.max(1, c.num("pageSize", 15));
        int from = (Math.max(1, c.num("pageNo", 1)) - 1) * size;
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("list", from >= rows.size() ? new ArrayList<>() : new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size))));
        out.put("total", rows.size());
        return out;
    }

    private static Object roomPage(StubServer.Call c) {
        Map<String, Object> r = c.data().find("liveRooms", "roomID", c.p("roomID"));
        if (r == null) return null;
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + r.get("roomTitle") + "</title></head><body>"
                + "<h1>" + r.get("roomTitle") + "</h1><p>" + r.get("roomDescription") + "</p>"
                + "<p>" + r.get("userName") + " " + r.get("timeDescription") + "</p>"
                + "<video src=\"https://files.example/live/" + r.get("roomID") + ".m3u8\" controls></video>"
                + "<script>var u=window.jzAppLive&&JSON.parse(window.jzAppLive.getUserInfo());</script></body></html>";
    }

    private static Object token(StubServer.Call c) {
        if (c.p("name") == null || c.p("sign") == null) return Map.of("success", false);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("success", true);
        out.put("token", "tk" + (c.data().list("videoUploads").size() + 1) + "_" + c.p("name").hashCode());
        return out;
    }

    /** GET checks the token; POST receives the file and answers its id and address. */
    private static Object upload(StubServer.Call c) {
        if (c.p("token") == null || !c.p("token").startsWith("tk")) return Map.of("result", "1");
        if (!"POST".equals(c.method())) return Map.of("result", "0");
        List<Map<String, Object>> uploads = c.data().list("videoUploads");
        long fileId = 5000 + uploads.size();
        Map<String, Object> u = new LinkedHashMap<>();
        u.put("fileId", fileId);
        u.put("name", c.p("name"));
        u.put("size", c.p("size"));
        u.put("polls", 0);
        u.put("videoUrl", "https://files.example/video/upload/" + fileId + ".mp4");
        uploads.add(u);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("result", "0");
        out.put("fileId", fileId);
        out.put("videoUrl", u.get("videoUrl"));
        return out;
    }

    /** The server's transcode of an upload goes 50 % a poll; status 1 while running, 4 when done. */
    private static Object transcodeStatus(StubServer.Call c) {
        Map<String, Object> u = c.data().find("videoUploads", "fileId", c.p("fileId"));
        if (u == null) return Map.of("result", "1");
        int polls = ((Number) u.get("polls")).intValue() + 1;
        u.put("polls", polls);
        int progress = Math.min(100, polls * 50);
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("status", progress >= 100 ? 4 : 1);
        item.put("progress", progress);
        item.put("videoUrl", u.get("videoUrl"));
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("result", "0");
        out.put("data", List.of(item));
        return out;
    }
}
