// Part of the server stand-in (stubs/server): it replaces the app's servers for the tests and the start example.
package stubserver;

import static stubserver.StubServer.ok;
import static stubserver.StubServer.reply;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Stand-in for the ad service behind the app's ad library (com.quabevik / com.xxx): a publisher's
 * domain lookup, the plan of an ad slot ("box" root, sized to the slot and size asked for), the
 * banners' pictures (solid placeholder PNGs made here), the impression log, the tracking call and
 * the landing pages; and the app server's column ad of a channel (Version/getColumnAdList). Data:
 * seed "adpublishers", "adcolumns", "adslots"; what the log and tracking receive goes to "adlogs"
 * and "adtracks".
 */
final class AdApi {

    static final String HOST = "https://ad-center.example";
    private static final Pattern RECORD = Pattern.compile("(\\d+),(\\d+),(\\d+),(\\d+),");

    private AdApi() {
    }

    static void register() {
        StubServer.api("Version/getColumnAdList", AdApi::columnAd);
        StubServer.file("/domain\\.php", AdApi::domain);
        StubServer.file("/plan\\.php", AdApi::plan);
        StubServer.file("/creative/(\\w+)/(\\w+)\\.png", c -> picture(c, c.groups().get(0), c.groups().get(1)));
        StubServer.file("/log\\.php", AdApi::log);
        StubServer.file("/track\\.php", c -> {
            c.data().list("adtracks").add(new LinkedHashMap<>(c.params()));
            return "OK";
        });
        StubServer.file("/landing/(\\w+)\\.html", AdApi::landing);
    }

    /** The channel's column ad: the slot, its row position (from 1) and its picture type. */
    private static Object columnAd(StubServer.Call c) {
        Map<String, Object> ad = c.data().find("adcolumns", "tid", c.p("tid"));
        if (ad == null) return reply(209, "暂无数据", new ArrayList<>());
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("adid", ad.get("adid"));
        row.put("position", ad.get("position"));
        row.put("pictype", ad.get("pictype"));
        return ok(List.of(row));
    }

    /** The base the plan requests are built on (it ends in "&": the library appends the query). */
    private static Object domain(StubServer.Call c) {
        Map<String, Object> info = new LinkedHashMap<>();
        if (c.data().find("adpublishers", "id", c.p("id")) != null) {
            info.put("domain", HOST + "/plan.php?pid=" + c.p("id") + "&");
        }
        return Map.of("info", info);
    }

    /** The slot's plan: every banner one picture filling the size asked for (w, h), clicking to its landing page. */
    private static Object plan(StubServer.Call c) {
        Map<String, Object> slot = c.data().find("adslots", "cid", c.p("c"));
        int w = c.num("w", 640);
        int h = c.num("h", w * 100 / 640);
        Map<String, Object> sys = new LinkedHashMap<>();
        sys.put("version", 1);
        sys.put("dropcache", 0);
        sys.put("logserverurl", HOST + "/log.php?");
        sys.put("logkey", "");
        sys.put("gpstimeout", 0);
        sys.put("imgtimeout", 3000);
        sys.put("retrieveinterval", 0);
        sys.put("loginterval", 0);
        Map<String, Object> plan = new LinkedHashMap<>();
        plan.put("sys", sys);
        Map<String, Object> full = FullAdApi.slot(c);
        if (full != null) return FullAdApi.plan(c, full, plan);
        // The slot alone decides: the library looks its domain up once a process, with whichever
        // publisher asks first (the full-screen ad's 49 before the banners' 23).
        if (slot == null) return plan;
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long now = System.currentTimeMillis();
        int seconds = 0;
        List<Object> box = new ArrayList<>();
        for (Map<String, Object> g : rows(slot, "groups")) {
            List<Object> banners = new ArrayList<>();
            for (Map<String, Object> b : rows(g, "banners")) {
                seconds += Integer.parseInt(String.valueOf(b.get("intval")));
                Map<String, Object> slice = new LinkedHashMap<>();
                slice.put("width", w);
                slice.put("height", h);
                slice.put("x", 0);
                slice.put("y", 0);
                slice.put("md5", HexFormat.of().formatHex(md5(png(w, h, b))));
                slice.put("src", HOST + "/creative/" + c.p("c") + "/" + b.get("bid") + ".png?w=" + w + "&h=" + h);
                slice.put("click", b.get("link"));
                Map<String, Object> banner = new LinkedHashMap<>();
                banner.put("intval", b.get("intval"));
                banner.put("bid", b.get("bid"));
                banner.put("percent", b.get("percent"));
                banner.put("action", 0);
                banner.put("sday", day.format(new Date(now - 86400000L)));
                banner.put("eday", day.format(new Date(now + 30 * 86400000L)));
                banner.put("w", w);
                banner.put("h", h);
                banner.put("minexpratio", 50);
                banner.put("track", HOST + "/track.php?bid=" + b.get("bid") + "&ts=__TS__");
                banner.put("slice", List.of(slice));
                banners.add(banner);
            }
            Map<String, Object> group = new LinkedHashMap<>();
            group.put("sid", g.get("sid"));
            group.put("percent", g.get("percent"));
            group.put("impression", 0);
            group.put("showfrequency", -1);
            group.put("banner", banners);
            box.add(group);
        }
        Map<String, Object> option = new LinkedHashMap<>();
        option.put("bgcolor", "#00000000");
        option.put("transition", slot.get("transition"));
        option.put("intval", seconds);
        option.put("cid", slot.get("cid"));
        option.put("c", 100);
        option.put("ic", 1);
        plan.put("option", option);
        plan.put("box", box);
        return plan;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> rows(Map<String, Object> row, String key) {
        return (List<Map<String, Object>>) row.get(key);
    }

    private static Map<String, Object> banner(Store data, String cid, String bid) {
        Map<String, Object> slot = data.find("adslots", "cid", cid);
        for (Map<String, Object> g : slot == null ? List.<Map<String, Object>>of() : rows(slot, "groups")) {
            for (Map<String, Object> b : rows(g, "banners")) {
                if (String.valueOf(b.get("bid")).equals(bid)) return b;
            }
        }
        return null;
    }

    private static Object picture(StubServer.Call c, String cid, String bid) {
        Map<String, Object> b = banner(c.data(), cid, bid);
        return b == null ? null : png(c.num("w", 640), c.num("h", 100), b);
    }

    /** One line "cid,sid,bid,type,query" for each impression; the reply "OK" lets the library drop its stored log. */
    private static Object log(StubServer.Call c) {
        for (Map.Entry<String, String> e : c.params().entrySet()) {
            Matcher m = RECORD.matcher(e.getKey() + "=" + e.getValue());
            while (m.find()) {
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("cid", m.group(1));
                r.put("sid", m.group(2));
                r.put("bid", m.group(3));
                r.put("type", m.group(4));
                c.data().list("adlogs").add(r);
            }
        }
        return "OK";
    }

    private static Object landing(StubServer.Call c) {
        for (Map<String, Object> slot : c.data().list("adslots")) {
            Map<String, Object> b = banner(c.data(), String.valueOf(slot.get("cid")), c.groups().get(0));
            if (b != null) {
                return "<html><head><meta charset=\"utf-8\"><title>" + b.get("title") + "</title></head><body><h3>"
                        + b.get("title") + "</h3></body></html>";
            }
        }
        return null;
    }

    /** A w x h PNG in the banner's colour ("#AARRGGBB"). */
    static byte[] png(int w, int h, Map<String, Object> banner) {
        w = Math.max(1, Math.min(w, 2048));
        h = Math.max(1, Math.min(h, 2048));
        long argb = Long.parseLong(String.valueOf(banner.get("color")).substring(1), 16);
        try {
            ByteArrayOutputStream pixels = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
                byte[] row = new byte[1 + 3 * w];
                for (int x = 0; x < w; x++) {
                    row[1 + 3 * x] = (byte) (argb >> 16);
                    row[2 + 3 * x] = (byte) (argb >> 8);
                    row[3 + 3 * x] = (byte) argb;
                }
                for (int y = 0; y < h; y++) z.write(row);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).array());
            chunk(out, "IDAT", pixels.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt(data.length);
        d.write(t);
        d.write(data);
        d.writeInt((int) crc.getValue());
    }

    private static byte[] md5(byte[] bytes) {
        try {
            return MessageDigest.getInstance("MD5").digest(bytes);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
