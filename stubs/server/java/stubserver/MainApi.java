// Part of the server stand-in (stubs/server): it replaces the app's servers for the tests and the start example.
package stubserver;

import static stubserver.StubServer.ok;
import static stubserver.StubServer.reply;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in endpoints of the main screen: the signed-in user's info, the app config (festive/gray
 * title, floating audio bar and web window), the newest version, its package file (served with
 * Range by StubServer) and the floating window's page.
 */
final class MainApi {

    private MainApi() {
    }

    static void register() {
        StubServer.api("User/getUserInfo", MainApi::userInfo);
        StubServer.api("Version/getConfig", MainApi::config);
        StubServer.api("Version/getVersion", c -> ok(c.data().map("main").get("version")));
        StubServer.file(".*/app/files/apk/([\\w.]+)\\.apk", MainApi::apk);
        StubServer.file(".*/Public/pop/(\\w+)\\.html", MainApi::popPage);
    }

    /** The user, with the login type of the session whose token is sent (as login gave it). */
    private static Object userInfo(StubServer.Call c) {
        Map<String, Object> u = c.data().find("users", "uid", c.p("uid"));
        if (u == null) return reply(201, "用户不存在", null);
        Map<String, Object> out = UserApi.view(c, u);
        if (String.valueOf(u.get("uid")).equals(String.valueOf(c.data().map("sessions").get(c.p("token"))))) {
            out.put("logintype", c.data().map("logintypes").get(c.p("token")));
        }
        return ok(out);
    }

    /** The main screen's config, with the gray flag of the start's config. */
    private static Object config(StubServer.Call c) {
        Map<String, Object> out = new LinkedHashMap<>(castMap((Map<?, ?>) c.data().map("main").get("config")));
        out.put("gray", String.valueOf(c.data().map("config").getOrDefault("gray", "0")));
        return ok(out);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> castMap(Map<?, ?> m) {
        return (Map<String, Object>) m;
    }

    /** The package of the stored version (by its file name): its bytes follow from the version name and size. */
    private static Object apk(StubServer.Call c) {
        Map<String, Object> v = castMap((Map<?, ?>) c.data().map("main").get("version"));
        String url = String.valueOf(v.get("url"));
        if (!url.endsWith("/" + c.groups().get(0) + ".apk")) return null;
        byte[] seed = String.valueOf(v.get("versionname")).getBytes(StandardCharsets.UTF_8);
        byte[] out = new byte[Integer.parseInt(String.valueOf(v.get("size")))];
        for (int i = 0; i < out.length; i++) out[i] = (byte) (seed[i % seed.length] + i / seed.length);
        return out;
    }

    private static Object popPage(StubServer.Call c) {
        Object n = c.data().map("main").get(c.groups().get(0));
        if (!(n instanceof Map<?, ?> page)) return null;
        return "<html><head><meta charset=\"utf-8\"><title>" + page.get("title") + "</title></head><body><h3>"
                + page.get("title") + "</h3><p>" + page.get("content") + "</p></body></html>";
    }
}
