// Part of the server stand-in (stubs/server): it replaces the app's servers for the tests and the start example.
package stubserver;

import static stubserver.StubServer.ok;
import static stubserver.StubServer.reply;

import java.util.List;
import java.util.Map;

/**
 * Stand-in endpoints of the start screen: the three channel lists (news channels with their city
 * children, the 视听 channels, the third list), their version and the gray flag.
 */
final class StartApi {

    private StartApi() {
    }

    static void register() {
        // The three channel lists differ by type: none is the news list, 1 the 视听 list, 2 the third.
        StubServer.api("Type/getTypeListCacheNews", c -> channels(c, LISTS[Math.max(0, Math.min(2, c.num("type", 0)))]));
        StubServer.file(".*/Public/news/json/title/([012])\\.json", c -> channels(c, LISTS[Integer.parseInt(c.groups().get(0))]));
        // Changes whenever any channel list changes.
        StubServer.api("Version/getTitleVersion", c -> ok(Map.of("version",
                String.valueOf(Json.write(c.data().map("channels")).hashCode() & 0x7fffffff))));
        StubServer.api("Version/getNeedGray", c -> ok(Map.of("gray", String.valueOf(c.data().map("config").getOrDefault("gray", "0")))));
        StubServer.api("Version/getWelcomePic", c -> ok(c.data().map("config").get("welcome")));
    }

    private static final String[] LISTS = {"news", "shiting", "adp"};

    private static Object channels(StubServer.Call c, String list) {
        List<?> rows = (List<?>) c.data().map("channels").get(list);
        return rows == null || rows.isEmpty() ? reply(209, "暂无数据", null) : ok(rows);
    }
}
