// Part of the server stand-in (stubs/server): it replaces the app's servers for the tests and the start example.
package stubserver;

import static stubserver.StubServer.ok;
import static stubserver.StubServer.reply;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in endpoints of the writers (订阅号): a writer's page data, with whether the asking user
 * follows it.
 */
final class WriterApi {

    private WriterApi() {
    }

    static void register() {
        StubServer.api("Writer/writerInfo", WriterApi::writerInfo);
    }

    /** uid = the writer's did; nowuid = the logged-in user, if any. */
    private static Object writerInfo(StubServer.Call c) {
        Map<String, Object> w = c.data().find("writers", "did", c.p("uid"));
        if (w == null) return reply(209, "暂无数据", null);
        Map<String, Object> out = new LinkedHashMap<>(w);
        out.put("isfocus", follows(c.data(), c.p("nowuid"), c.p("uid")) ? "1" : "0");
        return ok(out);
    }

    static boolean follows(Store data, String uid, String did) {
        for (Map<String, Object> f : data.where("follows", "uid", uid)) {
            if (String.valueOf(f.get("did")).equals(did)) return true;
        }
        return false;
    }
}
