// Part of the server stand-in (stubs/server): it replaces the app's servers for the tests and the start example.
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the ad service's full-screen side (behind the app's ad library): the "full" root of a
 * full-screen slot's plan (seed "fullslots": one ad a slot, its seconds on screen, the seconds between
 * two shows, its kind "picture", "video" or "html5"), its creative files (a placeholder PNG, a small
 * MP4 container without frames, an html5 zip package whose page raises an alert; all made here) and
 * its landing page. AdApi's plan.php hands full-screen slots to plan() here.
 */
final class FullAdApi {

    private FullAdApi() {
    }

    static void register() {
        StubServer.file("/fullad/(\\w+)\\.(png|mp4|zip|html)", FullAdApi::file);
    }

    /** The full-screen slot the plan request asks for (c), or null. */
    static Map<String, Object> slot(StubServer.Call c) {
        return c.data().find("fullslots", "cid", c.p("c"));
    }

    /** The plan (its "sys" already made by AdApi) with the slot's one ad filling the size asked for. */
    static Object plan(StubServer.Call c, Map<String, Object> slot, Map<String, Object> plan) {
        int w = c.num("w", 720);
        int h = c.num("h", 1280);
        String cid = String.valueOf(slot.get("cid"));
        String kind = String.valueOf(slot.get("kind"));
        String base = AdApi.HOST + "/fullad/" + cid;
        Map<String, Object> slice = new LinkedHashMap<>();
        slice.put("width", w);
        slice.put("height", h);
        slice.put("x", 0);
        slice.put("y", 0);
        slice.put("click", slot.get("link"));
        if (kind.equals("video")) {
            Map<String, Object> video = new LinkedHashMap<>();
            video.put("md5", md5(mp4()) + ".mp4");
            video.put("videourl", base + ".mp4");
            video.put("autoplay", 1);
            video.put("volume", 0);
            video.put("playgravity", 2);
            video.put("mutegravity", 3);
            video.put("fullbtn", 1);
            video.put("fullgravity", 0);
            slice.put("video", video);
        } else if (kind.equals("html5")) {
            Map<String, Object> html5 = new LinkedHashMap<>();
            html5.put("md5", md5(zip(slot)) + ".zip");
            html5.put("packageurl", base + ".zip");
            slice.put("html5", html5);
        } else {
            slice.put("md5", md5(AdApi.png(w, h, slot)));
            slice.put("src", base + ".png?w=" + w + "&h=" + h);
        }
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long now = System.currentTimeMillis();
        Map<String, Object> banner = new LinkedHashMap<>();
        banner.put("intval", slot.get("intval"));
        banner.put("bid", slot.get("bid"));
        banner.put("percent", 2);
        banner.put("action", 0);
        banner.put("sday", day.format(new Date(now - 86400000L)));
        banner.put("eday", day.format(new Date(now + 30 * 86400000L)));
        banner.put("w", w);
        banner.put("h", h);
        banner.put("countdown", 1);
        banner.put("timecolor", "#FFFFFFFF");
        banner.put("closebtn", 0);
        banner.put("extinfo", slot.get("link"));
        banner.put("slice", List.of(slice));
        Map<String, Object> group = new LinkedHashMap<>();
        group.put("sid", slot.get("sid"));
        group.put("percent", 100);
        group.put("impression", 0);
        group.put("showintval", slot.get("showintval"));
        group.put("banner", List.of(banner));
        Map<String, Object> option = new LinkedHashMap<>();
        option.put("bgcolor", "#FF000000");
        option.put("transition", 0);
        option.put("intval", slot.get("intval"));
        option.put("cid", cid);
        option.put("c", 100);
        option.put("ic", 1);
        plan.put("option", option);
        plan.put("full", List.of(group));
        return plan;
    }

    private static Object file(StubServer.Call c) {
        Map<String, Object> slot = c.data().find("fullslots", "cid", c.groups().get(0));
        if (slot == null) return null;
        switch (c.groups().get(1)) {
            case "png":
                return AdApi.png(c.num("w", 720), c.num("h", 1280), slot);
            case "mp4":
                return mp4();
            case "zip":
                return zip(slot);
            default:
                return page(slot, "");
        }
    }

    private static String page(Map<String, Object> slot, String script) {
        return "<html><head><meta charset=\"utf-8\"><title>" + slot.get("title") + "</title></head><body><h3>"
                + slot.get("title") + "</h3>" + script + "</body></html>";
    }

    /** An MP4 file with its type box and an empty movie box: enough for a player stand-in to open. */
    static byte[] mp4() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1'});
        out.writeBytes(new byte[]{0, 0, 0, 8, 'm', 'o', 'o', 'v'});
        return out.toByteArray();
    }

    /** The html5 package: index.html, whose script shows the slot's title in an alert. */
    static byte[] zip(Map<String, Object> slot) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            ZipEntry entry = new ZipEntry("index.html");
            entry.setTime(0);
            zip.putNextEntry(entry);
            zip.write(page(slot, "<script>alert('" + slot.get("title") + "');</script>").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private static String md5(byte[] bytes) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(bytes));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
